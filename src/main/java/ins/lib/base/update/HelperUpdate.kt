/*
 * Updates the app in three steps that the caller chains. searchUpdate compares the description's
 * versionCode with the installed one. downloadUpdate fetches the package its url names into
 * files/updates/update.apk and answers with a FileProvider content Uri. installUpdate hands that
 * Uri to the system installer with read permission granted, so the installer can open the file.
 */
package ins.lib.base.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import org.json.JSONObject
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * Reads an update description, {"versionCode": 2, "url": "<absolute URL of the package>"}, off the
 * main thread and answers on it.
 */
object HelperUpdate {

    fun searchUpdate(
        activity: Activity,
        url: URL,
        callback: (Boolean, String) -> Unit
    ) {
        thread {
            val (available, error) = try {
                val installed = PackageInfoCompat.getLongVersionCode(
                    activity.packageManager.getPackageInfo(activity.packageName, 0)
                )
                // An update is available only when the offered versionCode is strictly greater:
                // offered 2 over installed 1 gives true, while offered 1 over installed 1 gives
                // false.
                Pair(JSONObject(url.readText()).getLong("versionCode") > installed, "")
            } catch (e: Exception) {
                // Any failure, whether network, JSON or package lookup, answers false with the
                // exception text, so an empty string means the check succeeded.
                Pair(false, e.toString())
            }
            activity.runOnUiThread { callback(available, error) }
        }
    }

    fun downloadUpdate(
        activity: Activity,
        url: URL,
        callback: (Boolean, Uri) -> Unit
    ) {
        thread {
            // The provider shares only the updates folder of the app's files (res/xml/update_paths.xml).
            val uri = try {
                val file = File(activity.filesDir, "updates/update.apk")
                file.parentFile?.mkdirs()
                URL(JSONObject(url.readText()).getString("url")).openStream().use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
            } catch (e: Exception) {
                // An empty Uri marks failure, and the Boolean the callback receives is derived by
                // comparing against it.
                Uri.parse("")
            }
            activity.runOnUiThread { callback(uri != Uri.parse(""), uri) }
        }
    }

    fun installUpdate(
        activity: Activity,
        uri: Uri
    ) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}
