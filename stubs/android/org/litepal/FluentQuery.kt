/*
 * Stand-in for LitePal (org.litepal): a query being built by LitePal.where / LitePal.order, run by
 * find or findFirst over the entity's table. The where clause's "?" take the following strings as
 * SQL parameters.
 */
package org.litepal

class FluentQuery internal constructor() {
    private var conditions: Array<out String> = emptyArray()
    private var orderBy: String? = null
    private var limit: Int? = null

    fun where(vararg conditions: String): FluentQuery = apply { this.conditions = conditions }

    fun order(column: String): FluentQuery = apply { orderBy = column }

    fun limit(value: Int): FluentQuery = apply { limit = value }

    fun <T> find(modelClass: Class<T>): List<T> = LitePal.find(modelClass, conditions, orderBy, limit)

    fun <T> findFirst(modelClass: Class<T>): T? = LitePal.find(modelClass, conditions, orderBy, 1).firstOrNull()
}
