/*
 * Stand-in for the app's backend (https://api.app.example/): a small HTTP server on 127.0.0.1 for
 * tests and manual runs, built on the JDK's com.sun.net.httpserver and Gson. It serves the paths
 * the app calls (see Routes.kt) with state kept in memory, answers in the app's BaseResponse
 * envelope ({"code": "000000", "result": ..., "msg": ...}) and refuses unknown tokens and missing
 * fields with their own codes. It is no payment service (orders stay unpaid, nobody becomes VIP)
 * and no language model (the chat proxy builds its answer from the request).
 *
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.BackendStandIn
 *      -Dexec.classpathScope=test -Dexec.args=8765     (port 0 picks a free one)
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A failure answered in the envelope: [code] is the envelope's code, [status] the HTTP status. */
class ApiError(val code: String, msg: String, val status: Int = 200) : Exception(msg)

/** A reply sent as it is, outside the envelope (the chat proxy's shape, stored files). */
class Raw(val body: Any, val contentType: String = "application/json; charset=utf-8")

class Upload(val name: String, val contentType: String, val bytes: ByteArray)

/** One incoming call: query, form, JSON object and multipart fields all land in [params]. */
class Call(
    val method: String,
    val path: String,
    val headers: Headers,
    val params: Map<String, Any?>,
    val files: Map<String, Upload>,
    val body: String,
) {
    fun opt(key: String): String? = params[key]?.let(::text)?.takeIf { it.isNotBlank() }

    fun need(key: String): String = opt(key) ?: throw ApiError(MISSING, "$key is required")

    fun needLong(key: String): Long = need(key).toLongOrNull() ?: throw ApiError(MISSING, "$key must be a number")

    fun int(key: String, def: Int): Int = opt(key)?.toIntOrNull() ?: def

    companion object {
        const val MISSING = "100001"

        /** Gson reads JSON numbers as Double: 5.0 goes back to "5". */
        fun text(v: Any): String = if (v is Double && v % 1.0 == 0.0) v.toLong().toString() else v.toString()
    }
}

class BackendStandIn private constructor(private val server: HttpServer, val routes: Routes) {
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trimStart('/')
        val reply: Any? = try {
            val call = parse(ex, path)
            routes.failures[path]?.let { throw ApiError("500000", "failure set by the test", it) }
            val route = routes.table[path]
            when {
                route != null -> route(call)
                path.startsWith(Routes.FILES) -> routes.file(path.removePrefix(Routes.FILES))
                else -> throw ApiError("404000", "no such path: $path", 404)
            }.let { it as? Raw ?: envelope(SUCCESS, it, "success") }
        } catch (e: ApiError) {
            ex.sendText(e.status, envelope(e.code, null, e.message))
            return
        } catch (e: Exception) {
            ex.sendText(500, envelope("500000", null, e.toString()))
            return
        }
        val raw = reply as Raw
        when (val body = raw.body) {
            is ByteArray -> ex.send(200, raw.contentType, body)
            is String -> ex.send(200, raw.contentType, body.toByteArray())
            else -> ex.sendText(200, body)
        }
    }

    /** The BaseResponse envelope; the app reads its text as msg in some places and as message in others. */
    private fun envelope(code: String, result: Any?, msg: String?) =
        Raw(linkedMapOf("code" to code, "result" to result, "msg" to msg, "message" to msg))

    private fun HttpExchange.sendText(status: Int, body: Any) {
        val value = if (body is Raw) body.body else body
        send(status, "application/json; charset=utf-8", gson.toJson(value).toByteArray())
    }

    private fun HttpExchange.send(status: Int, type: String, bytes: ByteArray) {
        responseHeaders.set("Content-Type", type)
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun parse(ex: HttpExchange, path: String): Call {
        val params = LinkedHashMap<String, Any?>()
        val files = LinkedHashMap<String, Upload>()
        ex.requestURI.rawQuery?.let { params.putAll(form(it)) }
        val bytes = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        var body = ""
        when {
            type.startsWith("multipart/") -> multipart(bytes, type, params, files)
            type.startsWith("application/x-www-form-urlencoded") -> params.putAll(form(String(bytes)))
            bytes.isNotEmpty() -> {
                body = String(bytes)
                runCatching { JsonParser.parseString(body) }.getOrNull()?.takeIf { it.isJsonObject }?.let {
                    @Suppress("UNCHECKED_CAST")
                    params.putAll(gson.fromJson(it, Map::class.java) as Map<String, Any?>)
                }
            }
        }
        return Call(ex.requestMethod, path, ex.requestHeaders, params, files, body)
    }

    private fun form(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    /** Splits a multipart/form-data body on its boundary; parts with a filename become uploads. */
    private fun multipart(bytes: ByteArray, type: String, params: MutableMap<String, Any?>, files: MutableMap<String, Upload>) {
        val boundary = type.substringAfter("boundary=").trim('"')
        val text = String(bytes, Charsets.ISO_8859_1)
        text.split("--$boundary").drop(1).filterNot { it.startsWith("--") }.forEach { part ->
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@forEach
            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: return@forEach
            val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val partType = head.lines().firstOrNull { it.startsWith("Content-Type", true) }
                ?.substringAfter(':')?.trim() ?: "text/plain"
            val raw = content.toByteArray(Charsets.ISO_8859_1)
            // A part with a file name, or with a type other than text (Retrofit's @PartMap sends
            // none), is a file.
            if (filename != null || !partType.startsWith("text/")) files[name] = Upload(filename ?: name, partType, raw)
            else params[name] = String(raw)
        }
    }

    companion object {
        const val SUCCESS = "000000"
        val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

        fun start(port: Int = 0): BackendStandIn {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val standIn = BackendStandIn(server, Routes())
            standIn.routes.baseUrl = { standIn.baseUrl }
            server.createContext("/") { ex -> try { standIn.handle(ex) } finally { ex.close() } }
            server.start()
            return standIn
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("stub.port")?.toIntOrNull() ?: 8765
            val standIn = start(port)
            println("Backend stand-in on ${standIn.baseUrl} (run the app with -Dcoin.baseUrl=${standIn.baseUrl})")
            Thread.currentThread().join()
        }
    }
}
