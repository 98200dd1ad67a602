/*
 * Routes log calls to a headless fragment that is added to the given activity under the tag "logs"
 * the first time and found by that tag afterwards. Each public method forwards to that fragment.
 */
package ins.lib.base.logs

import androidx.fragment.app.FragmentActivity

object HelperLogs {

    private fun logs(
        act: FragmentActivity
    ): HiddenFragmentLogs {
        var fragment =
            act.supportFragmentManager.findFragmentByTag("logs") as HiddenFragmentLogs?
        if (fragment == null) {
            fragment = HiddenFragmentLogs()
            // commitNow attaches the fragment before returning, so onAttach has set the log file
            // before the forwarded call reads it.
            act
                .supportFragmentManager
                .beginTransaction()
                .add(fragment, "logs")
                .commitNow()
        }
        return fragment
    }

    fun addLog(
        activity: FragmentActivity,
        tag: String,
        message: String
    ) {
        logs(activity).addLog(tag, message)
    }

    fun exportLogsToDownloads(
        activity: FragmentActivity
    ) = logs(activity).exportLogsToDownloads()

    fun clearLogs(
        activity: FragmentActivity
    ) = logs(activity).clearLogs()

    fun changeFile(
        activity: FragmentActivity,
        newFileName: String
    ) = logs(activity).changeFile(newFileName)
}
