package ins.lib.base.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import ins.app.base.R

/**
 * Headless fragment that owns at most one AlertDialog. Calling show() while it is visible updates
 * that dialog in place rather than stacking a second one.
 */
class HiddenFragmentDialog : Fragment() {

    // Initializing a null variable
    // for the fragment
    private var dialog: AlertDialog? = null
    private var messageTextView: TextView? = null
    private var titleTextView: TextView? = null
    private var progessBarView: View? = null
    private lateinit var appActivity: Activity
    private var appContext: Context? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext
        appActivity = context as Activity
    }

    fun show(
        title: String,
        message: String,
        isConfirmable: Boolean = false,
        isYesNo: Boolean = false,
        positiveMSG: String = "OK",
        negativeMSG: String = "Cancel",
        closeOnClick: Boolean = true,
        onConfirm: ((Boolean) -> Unit)? = null,
    ) {
        // Showing a dialog on a finishing or destroyed activity fails, so the call is dropped.
        if (appActivity.isFinishing || appActivity.isDestroyed) {
            return
        }

        if (dialog?.isShowing == true) {
            titleTextView?.text = title
            messageTextView?.text = message
            // If the dialog is already visible, we can just update the message without recreating it
            refreshDialog(positiveMSG, negativeMSG, isConfirmable, isYesNo, closeOnClick, onConfirm)
            return
        }

        // setting custom layout to dialog
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.custom_dialog_layout, null)

        messageTextView = view.findViewById(R.id.dialog_message)
        messageTextView?.text = message

        titleTextView = view.findViewById(R.id.dialog_title)
        titleTextView?.text = title

        progessBarView = view.findViewById(R.id.progress_bar)

        // creating a alert dialog builder
        val builder = AlertDialog.Builder(requireContext()).setView(view).setCancelable(false)
            .setOnDismissListener {
                // Reset state so the next show() builds a fresh dialog
                dialog = null
                messageTextView = null
            }.setPositiveButton(
                "placeholder",
                null
            ) // This is a placeholder button that will be replaced in refreshDialog.
            .setNegativeButton(
                "placeholder",
                null
            ) // This is a placeholder button that will be replaced in refreshDialog.

        // Create the dialog and show it
        dialog = builder.create()

        // Display dialog
        dialog?.show()

        // Here we can listen when displays the dialog
        // to adjust our buttons the way we need
        refreshDialog(positiveMSG, negativeMSG, isConfirmable, isYesNo, closeOnClick, onConfirm)
    }


    private fun refreshDialog(
        positiveMSG: String, negativeMSG: String, isConfirmable: Boolean, isYesNo: Boolean, closeOnClick: Boolean, onConfirm: ((Boolean) -> Unit)? = null
    ) {
        // Initializing the buttons from the dialog.
        // IF the dialog is null then the buttons will be null as well.
        val positiveButton: Button? = dialog?.getButton(AlertDialog.BUTTON_POSITIVE)
        // getButton returns buttons only after the dialog is shown, and only for buttons declared
        // on the builder. That is why placeholders are set and this runs after show().
        val negativeButton: Button? = dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)

        // Yes/No dialog: both buttons report the user's choice; a confirmable dialog shows only the positive button
        if (isYesNo) {
            // isYesNo takes precedence over isConfirmable when both are set.
            positiveButton?.text = positiveMSG
            // Replacing the button's own click listener bypasses AlertDialog's automatic dismiss,
            // so closeOnClick alone decides whether the dialog closes.
            positiveButton?.setOnClickListener {
                onConfirm?.invoke(true)
                if (closeOnClick) dismiss()
            }

            negativeButton?.text = negativeMSG
            negativeButton?.setOnClickListener {
                onConfirm?.invoke(false)
                if (closeOnClick) dismiss()
            }

            // Here we set the visibility of the buttons to visible, so the user can interact with the dialog
            positiveButton?.visibility = View.VISIBLE
            negativeButton?.visibility = View.VISIBLE
            // Here we set the visibility of the progress bar to gone, so it does not interfere with the user interaction
            progessBarView?.visibility = View.GONE
        } else if (isConfirmable) {
            positiveButton?.text = positiveMSG
            positiveButton?.setOnClickListener {
                onConfirm?.invoke(true)
                if (closeOnClick) dismiss()
            }

            // Here we set the visibility of the buttons to visible, so the user can interact with the dialog
            positiveButton?.visibility = View.VISIBLE
            // Here we set the visibility of the progress bar to gone, so it does not interfere with the user interaction
            negativeButton?.visibility = View.GONE
            progessBarView?.visibility = View.GONE
        } else {
            // With neither flag set, this is a progress-only dialog with no buttons. It is
            // non-cancelable, so only dismiss() closes it.
            positiveButton?.visibility = View.GONE
            negativeButton?.visibility = View.GONE
            progessBarView?.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when no dialog exists. Otherwise the dismiss listener clears the dialog, so the
     * next show() builds a fresh one.
     */
    fun dismiss() {
        dialog?.dismiss()
    }
}
