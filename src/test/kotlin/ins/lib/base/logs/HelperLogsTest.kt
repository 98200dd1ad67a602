/*
 * Tests HelperLogs against the log file in the app's files folder, named after app_name plus .txt.
 * The cases are appending timestamped lines, trimming an oversized file, exporting to Downloads
 * through MediaStore, clearing the log, and switching to another file.
 */
package ins.lib.base.logs

import android.content.ContentUris
import android.provider.MediaStore
import ins.app.base.MainActivity
import ins.app.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HelperLogsTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val logFile = File(activity.filesDir, activity.getString(R.string.app_name) + ".txt")
    /**
     * Matches one log line of the form yyyy-MM-dd HH:mm:ss [tag]: message, where group 1 is the
     * tag and group 2 the message.
     */
    private val line = Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d \[(.*)]: (.*)""")

    @Test
    fun addLogAppendsTimestampedLinesToTheAppNameFile() {
        HelperLogs.addLog(activity, "gps", "on")
        val last = logFile.readLines().last()
        assertTrue(last, line.matches(last))
        assertEquals(listOf("gps", "on"), line.find(last)!!.groupValues.drop(1))
    }

    @Test
    fun aFilePastTheLimitKeepsItsNewestFifthsOnTheNextLine() {
        logFile.writeText((1..10_000).joinToString("") { "line %05d %s\n".format(it, "x".repeat(50)) })
        HelperLogs.addLog(activity, "t", "after")
        val lines = logFile.readLines()
        assertEquals(8_001, lines.size)
        assertTrue(lines.first().startsWith("line 02001 "))
        assertTrue(lines.last().endsWith("[t]: after"))
    }

    @Test
    fun exportCopiesTheFileToDownloadsAndAnswersFalseWithoutOne() {
        assertTrue(HelperLogs.exportLogsToDownloads(activity))
        val downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        // The last row returned is taken to be the export just made.
        val id = activity.contentResolver.query(downloads, arrayOf(MediaStore.MediaColumns._ID), null, null, null)!!
            .use { it.moveToLast(); it.getLong(0) }
        val exported = activity.contentResolver.openInputStream(ContentUris.withAppendedId(downloads, id))!!
            .use { it.readBytes() }
        assertEquals(logFile.readText(), String(exported))

        HelperLogs.clearLogs(activity)
        assertFalse(logFile.exists())
        // Once the log file is cleared, export has nothing to copy and answers false.
        assertFalse(HelperLogs.exportLogsToDownloads(activity))
    }

    @Test
    fun afterChangeFileNewLinesGoToTheNewFile() {
        HelperLogs.changeFile(activity, "other")
        HelperLogs.addLog(activity, "t", "moved")
        assertTrue(File(activity.filesDir, "other.txt").readText().endsWith("[t]: moved\n"))
        assertFalse(logFile.readText().contains("moved"))
    }
}
