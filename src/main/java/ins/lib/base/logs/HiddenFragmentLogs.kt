/*
 * Keeps a text log in the app's private files directory, appends timestamped UTF-8 lines, drops
 * the oldest lines once the file passes a size cap, and copies the file into the public Downloads
 * folder on request. The file name and File are top-level state shared by every instance. onAttach
 * sets them and changeFile replaces them, so onAttach must run before any other method reads them.
 */
package ins.lib.base.logs

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import ins.app.base.R
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlin.text.Charsets

private lateinit var logFileName: String

private lateinit var logFile: File

/**
 * Size cap in bytes, compared with File.length().
 */
private const val maxLogSize = 512000

class HiddenFragmentLogs : Fragment() {

    override fun onAttach(
        context: Context
    ) {
        super.onAttach(context)
        logFileName = resources.getString(R.string.app_name)
        logFile = File(context.filesDir, "$logFileName.txt")
    }

    fun addLog(
        tag: String,
        message: String
    ) {
        try {
            // The check runs before the append, so the file can end up above the cap by the line
            // being written.
            if (logFile.exists() && logFile.length() > maxLogSize)
                trimLogFile()

            val timestamp = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            ).format(
                Date()
            )
            val logLine = "$timestamp [$tag]: $message\n"
            // Opened in append mode on each call and closed by use, so each line is flushed before
            // addLog returns.
            BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(
                        logFile, true
                    ), Charsets.UTF_8
                ), DEFAULT_BUFFER_SIZE
            ).use {
                it.write(logLine)
            }
        } catch (e: Exception) {
            Log.e("LogsManager", "Failed to write to log file", e)
        }
    }

    // Keeps only the newest 80% of the lines
    private fun trimLogFile() {
        try {
            val lines = logFile.readLines(Charsets.UTF_8)
            // With one line, 0.8 truncates to 0, so single-line or empty files are left as they
            // are.
            if (lines.size > 1) {
                // Example: 10 lines give 8 to keep, so subList(2, 10) drops the two oldest.
                val linesToKeep = (lines.size * 0.8).toInt()
                val newContent =
                    lines.subList(lines.size - linesToKeep, lines.size).joinToString("\n") + "\n"
                logFile.writeText(newContent, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            Log.e("LogsManager", "Failed to trim log file", e)
        }
    }

    fun exportLogsToDownloads(): Boolean {
        if (!logFile.exists()) {
            Log.w("LogsManager", "Log file does not exist, nothing to export.")
            return false
        }
        val timestamp = Instant.now().atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"))
        // Adding the timestamp gives each export its own name, so repeated exports do not collide.
        val exportFileName = "${logFileName}_$timestamp.txt"
        try {
            // Below Android Q the copy goes straight to the public Downloads path. From Q on it
            // goes through a MediaStore Downloads entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val downloadsPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (!downloadsPath.exists())
                    downloadsPath.mkdirs()
                val exportFile = File(downloadsPath, exportFileName)
                logFile.copyTo(exportFile, overwrite = true)
            } else {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, exportFileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS
                    )
                }
                val resolver = context?.contentResolver
                val uri =
                    resolver?.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                if (uri == null) {
                    Log.e("LogsManager", "MediaStore URI is null.")
                    return false
                }
                // A null stream falls through to run, which logs the error and returns false.
                resolver?.openOutputStream(uri)?.use { output ->
                    FileInputStream(logFile).use { it.copyTo(output) }
                } ?: run {
                    Log.e("LogsManager", "Failed to get output stream.")
                    return false
                }
            }
        } catch (e: Exception) {
            Log.e("LogsManager", "Failed to export log file", e)
            return false
        }
        Log.i("LogsManager", "Logs successfully exported to Download folder.")
        return true
    }

    /**
     * A later addLog creates the file again, because FileOutputStream in append mode makes a
     * missing file.
     */
    fun clearLogs() {
        if (logFile.exists())
            logFile.delete()
    }

    fun changeFile(
        newFileName: String
    ) {
        // Earlier entries stay in the old file. Later addLog, export and clear calls use the new
        // name and file.
        logFileName = newFileName
        logFile = File(context?.filesDir, "$logFileName.txt")
    }
}
