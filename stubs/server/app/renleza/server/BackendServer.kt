// Stand-in for the app's HTTP back end: its media API, the error-log and ping (firewall) hosts, and
// the stream, image and subtitle hosts, as one small server on a loopback port of this machine.
// Content comes from backend-data.json beside it ("{host}" there becomes this server's address);
// what the app posts (favourites, locked categories, error logs) is kept and served back.
// The activation-code login is a licence check: this server refuses every code.
// Tests start it in-process: val server = BackendServer(); val baseUrl = server.start(); ...; server.stop()
package app.renleza.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class BackendServer(private val port: Int = 0) {

    data class Request(val method: String, val path: String, val query: Map<String, String>)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private lateinit var server: HttpServer
    private lateinit var executor: ExecutorService
    private lateinit var data: JsonObject
    private val failures = ConcurrentHashMap<String, Int>()

    /** "http://127.0.0.1:port", without a trailing slash; set by start. */
    lateinit var host: String
        private set

    /** Every request, in the order it came. */
    val requests = CopyOnWriteArrayList<Request>()

    /** Requests to the ping (firewall) paths, {firewall}/api/media/... */
    val pings get() = requests.filter { it.path.startsWith("/api/media/") }

    /** Requests for streams: /{movie|series|live}/{user}/{password}/{id}.{container} */
    val streams get() = requests.filter { STREAM.matches(it.path) }

    /** The server's favourites, FavouriteData objects; the app's bulk upload replaces them. */
    @Volatile
    var favourites: List<JsonObject> = emptyList()
        private set

    /** Ids of the locked categories; the app's upload replaces them. */
    @Volatile
    var lockedCategories: Set<Int> = emptySet()
        private set

    /** The bodies of the error logs the app posted (BulkErrors). */
    val errorLogs = CopyOnWriteArrayList<JsonObject>()

    /** Answers the next `times` requests whose path starts with pathPrefix with an HTTP 500. */
    fun failNext(pathPrefix: String, times: Int = 1) {
        failures[pathPrefix] = times
    }

    /** Starts the server and returns its base URL, "http://127.0.0.1:port/". */
    fun start(): String {
        val loopback = InetAddress.getByName("127.0.0.1")
        server = HttpServer.create(InetSocketAddress(loopback, port), 0)
        host = "http://127.0.0.1:${server.address.port}"
        val text = javaClass.getResource("/backend-data.json")!!.readText().replace("{host}", host)
        data = JsonParser.parseString(text).asJsonObject
        favourites = data["favourites"].asJsonArray.map { it.asJsonObject }
        lockedCategories = data["categories"].asJsonArray.map { it.asJsonObject }
            .filter { it["locked"].asBoolean }.map { it["id"].asInt }.toSet()
        executor = Executors.newCachedThreadPool()
        server.executor = executor
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                runCatching { reply(exchange, 500, envelope(null, e.toString())) }
            } finally {
                exchange.close()
            }
        }
        server.start()
        return "$host/"
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    /** The remote config values that point the app at this server, host key "local". */
    fun remoteConfig(): JsonObject = data["remote_config"].deepCopy().asJsonObject

    /**
     * Writes the remote config values to file and names it in the system property that the
     * Firebase Remote Config stand-in reads, remoteconfig.file.
     */
    fun writeRemoteConfig(config: JsonObject = remoteConfig(), file: File = File.createTempFile("remote-config", ".json")): File {
        file.writeText(gson.toJson(config))
        System.setProperty("remoteconfig.file", file.path)
        return file
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        requests += Request(exchange.requestMethod, path, query)
        val failing = failures.keys.firstOrNull { path.startsWith(it) }
        if (failing != null) {
            if (failures.merge(failing, -1, Int::plus)!! <= 0) failures.remove(failing)
            return reply(exchange, 500, envelope(null, "Server error"))
        }
        val body = if (exchange.requestMethod == "POST")
            JsonParser.parseString(exchange.requestBody.reader().readText()) else null
        val stream = STREAM.matchEntire(path)
        when {
            path == "/api/active-codes/actions/get-data" ->
                reply(exchange, 401, envelope(null, "The activation code is not valid"))
            path == "/api/mobile/qr_codes" -> reply(exchange, 200, envelope(data["settings"]))
            path == "/api/mobile/get-categories" ->
                reply(exchange, 200, envelope(array(categories().filter { query["type"] in listOf(null, it["category_type"].asString) })))
            path == "/api/mobile/lock_categories" -> {
                if (body != null) lockedCategories = body.asJsonObject["category_id"].asJsonArray.map { it.asInt }.toSet()
                reply(exchange, 200, envelope(array(categories())))
            }
            path == "/api/mobile/get-movies-streams" -> reply(exchange, 200, envelope(data["movies"]))
            path == "/api/mobile/get-movies-streams/single" ->
                found(exchange, data["movies"].asJsonArray.find { it.asJsonObject["id"].asString == query["movie_id"] })
            path == "/api/mobile/get-series-streams" ->
                reply(exchange, 200, envelope(array(data["series"].asJsonArray.map { it.asJsonObject["series"].asJsonObject })))
            path == "/api/mobile/get-series-streams/single" -> found(exchange,
                data["series"].asJsonArray.find { it.asJsonObject["series"].asJsonObject["id"].asString == query["series_id"] })
            path == "/api/mobile/get-live-streams" -> reply(exchange, 200, envelope(data["channels"]))
            path == "/api/mobile/get-last-updated-streams" -> reply(exchange, 200, envelope(data["last_updates"]))
            path == "/api/mobile/favourites/bulk" && body != null -> {
                favourites = body.asJsonObject["streams"].asJsonArray.mapIndexed { index, stream ->
                    stream.deepCopy().asJsonObject.apply {
                        addProperty("id", index + 1)
                        addProperty("fav", 1)
                        addProperty("code", query["code"])
                    }
                }
                reply(exchange, 200, envelope(array(favourites)))
            }
            path == "/api/mobile/favourites" -> reply(exchange, 200, envelope(array(favourites)))
            path == "/api/logs" && body != null -> {
                errorLogs += body.asJsonObject
                reply(exchange, 200, JsonObject().apply {
                    addProperty("status", true)
                    addProperty("message", "${body.asJsonObject["error_description"]?.asJsonArray?.size()} errors logged")
                })
            }
            path.startsWith("/api/media/") -> reply(exchange, 200, JsonObject().apply { addProperty("success", true) })
            path.startsWith("/images/") && path.endsWith(".png") ->
                reply(exchange, 200, StreamMedia.png(path), "image/png")
            path.startsWith("/subtitles/") && path.endsWith(".srt") ->
                reply(exchange, 200, StreamMedia.subRip(path.substringAfterLast('/').removeSuffix(".srt")), "application/x-subrip")
            stream != null && stream.groupValues[2].toInt() in streamIds(stream.groupValues[1]) ->
                replyRange(exchange, StreamMedia.matroska("${stream.groupValues[1]} ${stream.groupValues[2]}"))
            else -> reply(exchange, 404, envelope(null, "Not found"))
        }
    }

    private fun categories() = data["categories"].asJsonArray.map { element ->
        element.deepCopy().asJsonObject.apply { addProperty("locked", this["id"].asInt in lockedCategories) }
    }

    private fun streamIds(type: String): Set<Int> = when (type) {
        "movie" -> data["movies"].asJsonArray.map { it.asJsonObject["id"].asInt }
        "live" -> data["channels"].asJsonArray.map { it.asJsonObject["id"].asInt }
        else -> data["series"].asJsonArray.flatMap { series ->
            series.asJsonObject["seasons"].asJsonObject.entrySet().flatMap { (_, episodes) ->
                episodes.asJsonArray.map { it.asJsonObject["stream_id"].asInt }
            }
        }
    }.toSet()

    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach(::add) }

    private fun found(exchange: HttpExchange, item: JsonElement?) =
        if (item == null) reply(exchange, 404, envelope(null, "Not found")) else reply(exchange, 200, envelope(item))

    /**
     * The answer the app decrypts: data is Base64 of AES/CBC/PKCS5 (the app's key and IV) of
     * Base64 of the JSON, the inverse of EncryptionManager.decrypt. Text beyond ASCII travels as
     * JSON escapes, so it reads the same whatever the app's default charset.
     */
    private fun envelope(payload: JsonElement?, message: String = "") = JsonObject().apply {
        addProperty("success", payload != null)
        addProperty("is_encrypted", true)
        addProperty("force_logout", false)
        addProperty("message", message)
        addProperty("data", payload?.let { encrypt(it) }.orEmpty())
    }

    private fun encrypt(payload: JsonElement): String {
        val json = buildString {
            gson.toJson(payload).forEach { if (it.code < 128) append(it) else append("\\u%04x".format(it.code)) }
        }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(IV.toByteArray()))
        val encoder = Base64.getEncoder()
        return encoder.encodeToString(cipher.doFinal(encoder.encode(json.toByteArray())))
    }

    private fun reply(exchange: HttpExchange, status: Int, json: JsonObject) =
        reply(exchange, status, gson.toJson(json).toByteArray(), "application/json; charset=utf-8")

    private fun reply(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders["Content-Type"] = type
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** Streams answer byte ranges, as players ask for them after a seek. */
    private fun replyRange(exchange: HttpExchange, media: ByteArray) {
        exchange.responseHeaders["Accept-Ranges"] = "bytes"
        val range = Regex("bytes=(\\d+)-(\\d*)").matchEntire(exchange.requestHeaders.getFirst("Range").orEmpty())
            ?: return reply(exchange, 200, media, "video/x-matroska")
        val from = range.groupValues[1].toInt()
        val to = (range.groupValues[2].toIntOrNull() ?: Int.MAX_VALUE).coerceAtMost(media.size - 1)
        if (from > to) {
            exchange.responseHeaders["Content-Range"] = "bytes */${media.size}"
            return reply(exchange, 416, ByteArray(0), "video/x-matroska")
        }
        exchange.responseHeaders["Content-Range"] = "bytes $from-$to/${media.size}"
        reply(exchange, 206, media.copyOfRange(from, to + 1), "video/x-matroska")
    }

    companion object {
        private const val KEY = "12345678901234567890123456789012"
        private const val IV = "0000000000000000"
        private val STREAM = Regex("/(movie|series|live)/[^/]+/[^/]+/(\\d+)\\.\\w+")

        /**
         * Starts the server (port from the first argument, else any free one), writes the remote
         * config that points at it (to the second argument, else a temporary file), prints the base
         * URL and the remote config file, and serves until the process ends.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.getOrNull(0)?.toInt() ?: 0)
            println(server.start())
            println(server.writeRemoteConfig(file = args.getOrNull(1)?.let(::File) ?: File.createTempFile("remote-config", ".json")))
            Thread.currentThread().join()
        }
    }
}
