/*
 * Tests HelperUpdate against a small HTTP server on 127.0.0.1. The server returns whatever bytes
 * the test puts in pages under a path and answers 404 otherwise. The helpers work on their own
 * threads and call back on the main looper, so answer pumps that looper until the callback has
 * fired, and each test then checks the pair it received.
 */
package ins.lib.base.update

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import ins.app.base.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class HelperUpdateTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val pages = mutableMapOf<String, ByteArray>()
    /**
     * Port 0 lets the system pick a free port, which is read back through server.address. Each
     * test gets its own server, stopped in stop().
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = pages[exchange.requestURI.path]
            if (body == null) {
                // A length of -1 sends no body. HttpURLConnection then throws on the 404 when the
                // helper opens the stream.
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun url(path: String) = URL("http://127.0.0.1:${server.address.port}$path")

    private fun serve(path: String, body: String) = url(path).also { pages[path] = body.toByteArray() }

    /** Runs the main looper, as the app does, until the helper calls back there. */
    private fun <A, B> answer(call: ((A, B) -> Unit) -> Unit): Pair<A, B> {
        // The AtomicReference keeps the value visible whichever thread sets it.
        val answer = AtomicReference<Pair<A, B>>()
        call { a, b -> answer.set(Pair(a, b)) }
        // Gives up after 10 seconds and returns null, which then fails the test's comparison or
        // destructuring.
        val deadline = System.currentTimeMillis() + 10_000
        while (answer.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping gives the helper's thread time to finish and post its callback between
            // idles.
            Thread.sleep(10)
        }
        return answer.get()
    }

    @Test
    fun searchUpdateComparesTheOfferedVersionWithTheInstalledOne() {
        val newer = serve("/new.json", """{"versionCode": 2, "url": "x"}""")
        val same = serve("/same.json", """{"versionCode": 1, "url": "x"}""")
        // The installed versionCode must be 1 for both results: offered 2 reads as an update,
        // while offered 1 does not.
        assertEquals(Pair(true, ""), answer { HelperUpdate.searchUpdate(activity, newer, it) })
        assertEquals(Pair(false, ""), answer { HelperUpdate.searchUpdate(activity, same, it) })
    }

    @Test
    fun searchUpdateAnswersFalseWithTheReasonWhenTheDescriptionCannotBeRead() {
        val notJson = serve("/bad.json", "no update here")
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the connection is refused.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        for (description in listOf(notJson, URL("http://127.0.0.1:$closedPort/update.json"))) {
            val (available, message) = answer { HelperUpdate.searchUpdate(activity, description, it) }
            assertFalse(available)
            assertTrue(message.isNotEmpty())
        }
    }

    @Test
    fun downloadedPackageIsReadableBehindTheUriAndHandedToTheInstaller() {
        // 70,000 bytes exceeds copyTo's 8 KiB buffer, so the copy must loop. Each byte is its
        // index times 7, truncated to a byte.
        val apk = ByteArray(70_000) { (it * 7).toByte() }
        pages["/app.apk"] = apk
        val description = serve("/update.json", """{"versionCode": 2, "url": "${url("/app.apk")}"}""")

        val (done, uri) = answer { HelperUpdate.downloadUpdate(activity, description, it) }
        assertTrue(done)
        // Reading through the content resolver checks that the FileProvider Uri resolves to the
        // saved file.
        assertArrayEquals(apk, activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() })

        HelperUpdate.installUpdate(activity, uri)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(uri, intent.data)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun downloadOfAMissingPackageAnswersFalseAndAnEmptyUri() {
        val description = serve("/update.json", """{"versionCode": 2, "url": "${url("/gone.apk")}"}""")
        // The 404 for the package makes downloadUpdate fall back to the empty Uri and report
        // false.
        assertEquals(Pair(false, Uri.parse("")), answer { HelperUpdate.downloadUpdate(activity, description, it) })
    }
}
