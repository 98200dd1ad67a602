/*
 * Sends show and dismiss requests from any FragmentActivity to one HiddenFragmentDialog stored
 * under the tag "dialog", creating and attaching it on first use so later calls reuse it.
 */
package ins.lib.base.dialog

import androidx.fragment.app.FragmentActivity

object HelperDialog {
    private fun dialog(activity: FragmentActivity): HiddenFragmentDialog =
        (activity.supportFragmentManager.findFragmentByTag("dialog") ?: HiddenFragmentDialog().also {
            // commitNow attaches the fragment before returning, so onAttach has set its activity
            // by the time show runs.
            activity.supportFragmentManager.beginTransaction().add(it, "dialog").commitNow()
        }) as HiddenFragmentDialog

    fun show(
        activity: FragmentActivity,
        title: String,
        message: String,
        isConfirmable: Boolean = false,
        isYesNo: Boolean = false,
        positiveMSG: String = "OK",
        negativeMSG: String = "Cancel",
        closeOnClick: Boolean = true,
        onConfirm: ((Boolean) -> Unit)? = null,
    ) {
        dialog(activity).show(title, message, isConfirmable, isYesNo, positiveMSG, negativeMSG, closeOnClick, onConfirm)
    }

    fun dismiss(activity: FragmentActivity) {
        dialog(activity).dismiss()
    }
}
