// Stand-in for the app's API server (the real one can't be had): answers every path the app posts
// from data.json and the stand-in user's state, computed from the request, and encrypts each answer
// as the real server does. Its user has no VIP and no coins; only a test's own call to grant() gives them.
package apiserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URI
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

object ApiServer {
    private class Fail(message: String) : Exception(message)

    private var server: HttpServer? = null
    private lateinit var key: String
    private lateinit var data: JsonObject
    private var coins = 0
    private var vip = false
    private val bought = HashSet<String>()
    private val loves = HashSet<String>()
    private val favorites = HashSet<String>()
    private val follows = HashSet<String>()
    val paths = mutableListOf<String>()
    @Volatile var answered = 0
    val history = HashMap<String, Long>()
    val playTime = HashMap<String, Long>()
    private var read = 0

    @Synchronized
    fun start(url: String, key: String) {
        this.key = key
        reset()
        if (server != null) return
        val uri = URI(url)
        server = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0).apply {
            createContext(uri.path) { handle(it, it.requestURI.path.removePrefix(uri.path)) }
            start()
        }
    }

    @Synchronized
    fun stop() = server?.stop(0).also { server = null }

    @Synchronized
    fun reset() {
        data = JsonParser.parseString(File("stubs/apiserver/data.json").readText()).asJsonObject
        coins = 0
        vip = false
        read = 0
        listOf(bought, loves, favorites, follows).forEach { it.clear() }
        paths.clear()
        answered = 0
        history.clear()
        playTime.clear()
    }

    @Synchronized
    fun grant(coins: Int = 0, vip: Boolean = false) {
        this.coins += coins
        this.vip = this.vip || vip
    }

    @Synchronized
    private fun handle(exchange: HttpExchange, path: String) {
        paths += path
        try {
            respond(exchange, path)
        } finally {
            answered++
        }
    }

    private fun respond(exchange: HttpExchange, path: String) {
        val params = String(exchange.requestBody.readBytes()).split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = try {
            encrypt(JsonObject().apply { addProperty("code", 200); addProperty("msg", ""); add("data", answer(path, params)) }.toString())
        } catch (e: Fail) {
            encrypt(JsonObject().apply { addProperty("code", 500); addProperty("msg", e.message) }.toString())
        } catch (e: NoSuchElementException) {
            exchange.sendResponseHeaders(404, -1)
            return exchange.close()
        }
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private val files by lazy {
        ServerSocket(0, 0, server!!.address.address).also { socket ->
            thread(isDaemon = true) {
                while (true) socket.accept().use { s ->
                    val from = s.getInputStream().bufferedReader().lineSequence().takeWhile { it.isNotEmpty() }
                        .firstOrNull { it.startsWith("Range:", true) }?.substringAfter('=')?.substringBefore('-')?.toInt() ?: 0
                    synchronized(this) {
                        paths += "app.apk"
                        runCatching { s.getOutputStream().write(("HTTP/1.1 206 Partial Content\r\nContent-Type: application/octet-stream\r\n" +
                            "Content-Length: ${65536 - from}\r\nContent-Range: bytes $from-65535/65536\r\n\r\n").toByteArray() + ByteArray(65536 - from)) }
                        answered++
                    }
                }
            }
        }
    }

    private fun encrypt(text: String): ByteArray {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv))
        return Base64.getEncoder().encode(iv + cipher.doFinal(text.toByteArray()))
    }

    private fun obj(vararg pairs: Pair<String, Any?>): JsonElement = Gson().toJsonTree(mapOf(*pairs))

    private fun page(list: List<JsonElement>, params: Map<String, String>, size: Int) =
        JsonArray().apply { list.drop(((params["page"]?.toInt() ?: 1) - 1) * size).take(size).forEach(::add) }

    private fun toggle(set: HashSet<String>, id: String) = obj("status" to (set.remove(id).not() && set.add(id)))

    private val media get() = data["media"].asJsonArray.map { it.asJsonObject }

    private fun answer(path: String, p: Map<String, String>): JsonElement = when (path) {
        "system/info" -> data["system"].asJsonObject.deepCopy().apply {
            getAsJsonObject("notice")?.let { it.addProperty("downloadUrl", "http://${server!!.address.hostString}:${files.localPort}/app.apk") }
        }
        "movie/homeTags", "novel/blockHome" -> data["tags"].asJsonObject[p["code"]] ?: throw NoSuchElementException()
        "comics/blockList" -> page(data["topics"].asJsonArray.toList(), p, 3)
        "media/list", "movie/shortList" -> page(media.filter { m ->
            (path == "media/list" || m["typeStr"].asString == "tv") && (p["type"] == null || m["type"].asString == p["type"]) &&
                p.all { (k, v) -> matches(m, k, v) }
        }, p, 6)
        "movie/detail" -> detail(media.first { it["id"].asString == p["id"] }, p["link_id"])
        "movie/doBuy" -> {
            val id = p.getValue("id")
            val money = media.first { it["id"].asString == id }["money"].asInt
            if (id !in bought) {
                if (coins < money) throw Fail("金币不足，请先充值")
                coins -= money
                bought += id
            }
            obj("status" to true)
        }
        "movie/doLove" -> toggle(loves, p.getValue("id"))
        "movie/doFavorite" -> toggle(favorites, p.getValue("id"))
        "user/follow" -> toggle(follows, p.getValue("id"))
        "movie/comments" -> page(data["comments"].asJsonObject[p["id"]]?.asJsonArray?.toList().orEmpty(), p, 10)
        "movie/history" -> obj("status" to true).also { history[p.getValue("id")] = p.getValue("duration").toLong() }
        "movie/playTime" -> obj("status" to true).also { playTime.merge(p.getValue("id"), p.getValue("duration").toLong(), Long::plus) }
        "message/unread", "message/list", "message/read" -> {
            val messages = data["messages"].asJsonArray
            if (path == "message/read") read = messages.size()
            JsonObject().apply { add("list", messages); addProperty("unread", messages.size() - read) }
        }
        "vip/list" -> data["vip"]
        else -> throw NoSuchElementException()
    }

    private fun matches(m: JsonObject, key: String, value: String) = when (key) {
        "tag" -> m["tags"].asJsonArray.any { it.asJsonObject["id"].asString == value }
        "author" -> m["author"].asJsonObject["id"].asString == value
        "keyword" -> value in m["name"].asString
        else -> true
    }

    private fun detail(m: JsonObject, linkId: String?): JsonObject {
        val id = m["id"].asString
        val isVip = m["isVip"].asBoolean
        val isGold = m["isGold"].asBoolean
        val playable = m["isFree"].asBoolean || (isVip && vip) || (isGold && id in bought)
        val lines = m["lines"].asJsonArray.map { it.asJsonObject }
        val selected = lines.firstOrNull { it["id"].asString == linkId } ?: lines.first()
        return m.deepCopy().apply {
            remove("lines")
            add("linkList", JsonArray().apply {
                lines.forEach { add(obj("id" to it["id"].asString, "name" to it["name"].asString, "isSelected" to (it === selected), "realUrl" to if (playable) it["url"].asString else "")) }
            })
            if (!playable) {
                addProperty("errorType", if (isGold) "need_buy" else "need_vip")
                addProperty("errorMsg", if (isGold) "${m["money"].asInt}金币解锁" else "开通VIP观看")
            }
            addProperty("playedDuration", history[id] ?: 0)
            addProperty("hasLove", id in loves)
            addProperty("hasFavorite", id in favorites)
            addProperty("love", (m["love"].asInt + if (id in loves) 1 else 0).toString())
            getAsJsonObject("author").addProperty("isFollow", getAsJsonObject("author")["id"].asString in follows)
        }
    }
}
