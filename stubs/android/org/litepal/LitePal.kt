/*
 * Stand-in for LitePal (org.litepal): stores LitePalSupport entities in the SQLite database
 * "litepal.db" of the app. Each entity class gets a table named after it, made on first use from
 * its declared Long/Int/Short/Byte/Boolean/Double/Float/String fields, plus an "id" primary key;
 * columns of fields added later are added to an existing table. Rows are read back into new
 * instances (built with the constructor of fewest parameters, then every column field set).
 * Conditions are a clause followed by the strings bound to its "?". Needs initialize (done by
 * LitePalProvider) before the first use.
 */
package org.litepal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import org.litepal.crud.LitePalSupport

object LitePal {
    private const val DB_NAME = "litepal.db"

    private var context: Context? = null
    private var helper: SQLiteOpenHelper? = null
    private val tables = HashMap<Class<*>, Table>()

    @JvmStatic
    fun initialize(context: Context) = synchronized(this) {
        helper?.close()
        helper = null
        tables.clear()
        this.context = context.applicationContext
    }

    @JvmStatic
    fun where(vararg conditions: String): FluentQuery = FluentQuery().where(*conditions)

    @JvmStatic
    fun order(column: String): FluentQuery = FluentQuery().order(column)

    @JvmStatic
    fun <T> findAll(modelClass: Class<T>): List<T> = find(modelClass, emptyArray(), null, null)

    /** Deletes the rows matching the conditions (all rows without any); returns how many. */
    @JvmStatic
    fun deleteAll(modelClass: Class<*>, vararg conditions: String): Int {
        val table = table(modelClass)
        return database().delete(table.name, conditions.firstOrNull(), args(conditions))
    }

    /** Sets the given columns in the rows matching the conditions; returns how many rows. */
    @JvmStatic
    fun updateAll(modelClass: Class<*>, values: ContentValues, vararg conditions: String): Int {
        val table = table(modelClass)
        return database().update(table.name, values, conditions.firstOrNull(), args(conditions))
    }

    internal fun save(entity: LitePalSupport) {
        val table = table(entity.javaClass)
        val values = table.values(entity)
        val db = database()
        if (entity.baseObjId > 0 && db.update(table.name, values, "id = ?", arrayOf(entity.baseObjId.toString())) > 0) return
        table.setId(entity, db.insertOrThrow(table.name, null, values))
    }

    internal fun <T> find(modelClass: Class<T>, conditions: Array<out String>, order: String?, limit: Int?): List<T> {
        val table = table(modelClass)
        return database().query(table.name, null, conditions.firstOrNull(), args(conditions), null, null, order, limit?.toString())
            .use { cursor -> generateSequence { if (cursor.moveToNext()) table.read(cursor) else null }.toList() }
            .map { modelClass.cast(it) }
    }

    private fun args(conditions: Array<out String>): Array<String>? =
        if (conditions.size > 1) Array(conditions.size - 1) { conditions[it + 1] } else null

    private fun database(): SQLiteDatabase = synchronized(this) {
        val h = helper ?: object : SQLiteOpenHelper(
            context ?: error("LitePal is not initialized: declare org.litepal.LitePalProvider in the manifest"),
            DB_NAME, null, 1,
        ) {
            override fun onCreate(db: SQLiteDatabase) {}  // tables are made per entity class on first use
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.also { helper = it }
        h.writableDatabase
    }

    private fun table(modelClass: Class<*>): Table = synchronized(this) {
        // A class's table is made, and new columns are added to it, the first time the class is
        // used, with no configuration. Real LitePal reads the mapped classes, database name and
        // version from litepal.xml in the assets, and changes tables only when that version rises.
        // Here the helper's version stays 1, and columns are only ever added, never removed or
        // retyped.
        tables.getOrPut(modelClass) { Table(modelClass).also { it.create(database()) } }
    }

    /** An entity class's table: its column fields, and its own "id" field if it declares one. */
    private class Table(private val modelClass: Class<*>) {
        val name: String = modelClass.simpleName
        private val idField: Field?
        private val columns: List<Field>

        init {
            val fields = generateSequence(modelClass) { it.superclass }
                .takeWhile { it != LitePalSupport::class.java && it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
                .filter { sqlType(it.type) != null }
                .onEach { it.isAccessible = true }
                .toList()
            idField = fields.firstOrNull { it.name.equals("id", ignoreCase = true) }
            columns = fields - listOfNotNull(idField).toSet()
        }

        fun create(db: SQLiteDatabase) {
            val defs = columns.joinToString("") { ", ${it.name} ${sqlType(it.type)}" }
            db.execSQL("CREATE TABLE IF NOT EXISTS $name (id INTEGER PRIMARY KEY AUTOINCREMENT$defs)")
            val existing = db.rawQuery("PRAGMA table_info($name)", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow("name")).lowercase() else null }.toSet()
            }
            columns.filter { it.name.lowercase() !in existing }
                .forEach { db.execSQL("ALTER TABLE $name ADD COLUMN ${it.name} ${sqlType(it.type)}") }
        }

        fun values(entity: Any) = ContentValues().apply {
            for (field in columns) {
                when (val v = field.get(entity)) {
                    null -> putNull(field.name)
                    is Long -> put(field.name, v)
                    is Int -> put(field.name, v)
                    is Short -> put(field.name, v)
                    is Byte -> put(field.name, v)
                    is Boolean -> put(field.name, v)
                    is Double -> put(field.name, v)
                    is Float -> put(field.name, v)
                    else -> put(field.name, v.toString())
                }
            }
        }

        fun read(cursor: Cursor): Any {
            val entity = newInstance()
            for (field in columns) {
                val index = cursor.getColumnIndex(field.name)
                if (index < 0) continue
                val value = readColumn(cursor, index, field.type)
                if (value != null || !field.type.isPrimitive) field.set(entity, value)
            }
            setId(entity, cursor.getLong(cursor.getColumnIndexOrThrow("id")))
            return entity
        }

        fun setId(entity: Any, id: Long) {
            (entity as LitePalSupport).baseObjId = id
            idField?.set(entity, if (idField.type.kotlinObjectType() == Int::class.javaObjectType) id.toInt() else id)
        }

        private fun newInstance(): Any {
            val constructor = modelClass.declaredConstructors.filter { !it.isSynthetic }.minBy { it.parameterCount }
            constructor.isAccessible = true
            return constructor.newInstance(*constructor.parameterTypes.map { defaultOf(it) }.toTypedArray())
        }
    }

    private fun Class<*>.kotlinObjectType(): Class<*> = if (isPrimitive) kotlin.javaObjectType else this

    /**
     * Only fields of these types become columns. A field of any other type is left out and never
     * stored, so a java.util.Date or char field is lost on save and reload, while real LitePal
     * stores both.
     */
    private fun sqlType(type: Class<*>): String? = when (type.kotlinObjectType()) {
        Long::class.javaObjectType, Int::class.javaObjectType, Short::class.javaObjectType,
        Byte::class.javaObjectType, Boolean::class.javaObjectType -> "INTEGER"
        Double::class.javaObjectType, Float::class.javaObjectType -> "REAL"
        String::class.java -> "TEXT"
        else -> null
    }

    private fun readColumn(cursor: Cursor, index: Int, type: Class<*>): Any? {
        if (cursor.isNull(index)) return null
        return when (type.kotlinObjectType()) {
            Long::class.javaObjectType -> cursor.getLong(index)
            Int::class.javaObjectType -> cursor.getInt(index)
            Short::class.javaObjectType -> cursor.getShort(index)
            Byte::class.javaObjectType -> cursor.getInt(index).toByte()
            Boolean::class.javaObjectType -> cursor.getInt(index) != 0
            Double::class.javaObjectType -> cursor.getDouble(index)
            Float::class.javaObjectType -> cursor.getFloat(index)
            else -> cursor.getString(index)
        }
    }

    /** The value a constructor parameter gets before the columns are set: zero, false, "" or null. */
    private fun defaultOf(type: Class<*>): Any? = when (type.kotlinObjectType()) {
        Long::class.javaObjectType -> 0L
        Int::class.javaObjectType -> 0
        Short::class.javaObjectType -> 0.toShort()
        Byte::class.javaObjectType -> 0.toByte()
        Boolean::class.javaObjectType -> false
        Double::class.javaObjectType -> 0.0
        Float::class.javaObjectType -> 0f
        Char::class.javaObjectType -> '\u0000'
        String::class.java -> ""
        else -> null
    }
}
