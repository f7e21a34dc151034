// Stand-in for the word-of-the-day web service (wordfr/motdujour, wordfr/listmotdujour) and for
// the other-apps list, which cannot be reached here: an HTTP server on 127.0.0.1 that serves the
// words of words.json, one a day computed from the date, and the apps of the same file.
package wordservice

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Locale

class WordService(port: Int = 0) {
    private val data = JsonParser.parseString(resource("words.json").decodeToString()).asJsonObject
    private val words = data.getAsJsonArray("words")
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The base address, to which the app appends wordfr/... */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"
    val appsUrl: String get() = url + "apps"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val path = exchange.requestURI.path
        val (status, type, body) = when {
            path == "/wordfr/motdujour" -> {
                val day = readDate(query["date"] ?: "")
                when {
                    day == null -> Triple(400, JSON, """{"error":"date illisible"}""".toByteArray())
                    day < FIRST_DAY || day > LocalDate.now() -> Triple(404, JSON, """{"error":"aucun mot ce jour"}""".toByteArray())
                    else -> Triple(200, JSON, wordOf(day).toString().toByteArray())
                }
            }
            path == "/wordfr/listmotdujour" -> Triple(200, JSON, wordList().toString().toByteArray())
            path == "/apps" -> Triple(200, JSON, apps().toString().toByteArray())
            path.startsWith("/icons/") && ICON.matches(path) -> Triple(200, "image/png", resource(path.substring(1)))
            else -> Triple(404, JSON, """{"error":"inconnu"}""".toByteArray())
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** Reads the date in each form the app sends; an empty one is today, an unreadable one null. */
    private fun readDate(text: String): LocalDate? {
        if (text.isEmpty()) return LocalDate.now()
        for (pattern in DATE_PATTERNS) {
            val format = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
            try {
                return format.parse(text)!!.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
            } catch (e: ParseException) {
                continue
            }
        }
        return null
    }

    private fun wordOf(day: LocalDate): JsonObject {
        val entry = words[Math.floorMod(ChronoUnit.DAYS.between(FIRST_DAY, day), words.size())].asJsonObject
        val word = entry.deepCopy()
        val mot = entry["mot"].asString
        word.addProperty("dicolinkUrl", "https://www.dicolink.com/mots/$mot")
        word.addProperty("date_publication", day.toString())
        word.addProperty("scorescrabble", scrabbleScore(mot))
        return word
    }

    private fun wordList(): JsonObject {
        val list = JsonArray()
        var day = LocalDate.now()
        while (day >= FIRST_DAY && list.size() < LIST_DAYS) {
            list.add(JsonObject().apply {
                addProperty("word", wordOf(day)["mot"].asString)
                addProperty("date", day.toString())
            })
            day = day.minusDays(1)
        }
        return JsonObject().apply { add("motdujour", list) }
    }

    private fun apps(): JsonObject {
        val apps = JsonArray()
        for (app in data.getAsJsonArray("apps")) {
            apps.add(app.asJsonObject.deepCopy().apply {
                addProperty("app_icon", "${url}icons/${this["idapp"].asString}.png")
            })
        }
        return JsonObject().apply { add("apps", apps) }
    }

    private fun resource(name: String): ByteArray =
        WordService::class.java.getResourceAsStream(name)!!.use { it.readBytes() }

    companion object {
        private const val JSON = "application/json; charset=utf-8"
        private const val LIST_DAYS = 60
        private val FIRST_DAY: LocalDate = LocalDate.of(2021, 5, 1)
        private val ICON = Regex("/icons/[0-9]+\\.png")
        private val DATE_PATTERNS = listOf("yyyy-MM-dd", "d-M-yyyy")

        /** French Scrabble letter values; accents do not count, other signs score nothing. */
        private val LETTER_VALUES = mapOf(
            1 to "AEILNORSTU", 2 to "DGM", 3 to "BCP", 4 to "FHV", 8 to "JQ", 10 to "KWXYZ"
        ).flatMap { (value, letters) -> letters.map { it to value } }.toMap()

        private fun scrabbleScore(word: String): Int =
            Normalizer.normalize(word.uppercase(Locale.FRENCH), Normalizer.Form.NFD)
                .sumOf { LETTER_VALUES[it] ?: 0 }
    }
}
