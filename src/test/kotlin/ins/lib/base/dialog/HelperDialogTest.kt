/*
 * Tests HelperDialog.show and dismiss against the AlertDialog that Robolectric recorded last. The
 * cases are a confirm dialog with one button, a progress dialog with a spinner and no buttons,
 * reuse of an open dialog by a later show, and a fresh dialog after dismiss. Clicks go through
 * click, which idles the main looper so their handling has finished, and each Boolean the callback
 * reports is appended to answers.
 */
package ins.lib.base.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ins.app.base.MainActivity
import ins.app.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HelperDialogTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val answers = mutableListOf<Boolean>()
    /**
     * This is a getter, so each read returns the dialog shown most recently, not the one current
     * when the test began.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun shown(id: Int) = dialog.requireViewById<View>(id).visibility == View.VISIBLE
    private fun text(id: Int) = dialog.requireViewById<TextView>(id).text.toString()
    private fun button(which: Int) = dialog.getButton(which)

    private fun click(which: Int) {
        button(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun confirmDialogHasOneButtonThatConfirmsAndClosesOnlyWithCloseOnClick() {
        HelperDialog.show(activity, "T", "M", isConfirmable = true, positiveMSG = "Go", closeOnClick = false) { answers += it }
        assertEquals("Go", button(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertEquals(View.GONE, button(AlertDialog.BUTTON_NEGATIVE).visibility)
        assertFalse(shown(R.id.progress_bar))
        click(AlertDialog.BUTTON_POSITIVE)
        // closeOnClick = false keeps the dialog open after the callback has run.
        assertTrue(dialog.isShowing)

        // With closeOnClick left at its default, the click is expected to close the dialog.
        HelperDialog.show(activity, "T", "M", isConfirmable = true) { answers += it }
        click(AlertDialog.BUTTON_POSITIVE)
        assertFalse(dialog.isShowing)
        assertEquals(listOf(true, true), answers)
    }

    @Test
    fun progressDialogShowsTheSpinnerAndASecondShowTurnsItIntoAYesNoOneInPlace() {
        HelperDialog.show(activity, "Wait", "Working")
        val first = dialog
        assertTrue(shown(R.id.progress_bar))
        assertEquals(View.GONE, button(AlertDialog.BUTTON_POSITIVE).visibility)
        assertEquals(View.GONE, button(AlertDialog.BUTTON_NEGATIVE).visibility)
        HelperDialog.show(activity, "Sure?", "Really", isYesNo = true, positiveMSG = "Yes", negativeMSG = "No", closeOnClick = false) {
            answers += it
        }
        // The second show is expected to update the dialog already showing rather than create
        // another one.
        assertSame(first, dialog)
        assertEquals("Sure?", text(R.id.dialog_title))
        assertEquals("Really", text(R.id.dialog_message))
        assertFalse(shown(R.id.progress_bar))
        assertEquals("No", button(AlertDialog.BUTTON_NEGATIVE).text.toString())
        click(AlertDialog.BUTTON_POSITIVE)
        // The dialog stays open between the two clicks because closeOnClick is false, so both
        // buttons report: positive true, then negative false.
        click(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun dismissClosesTheDialogAndTheNextShowBuildsAFreshOne() {
        HelperDialog.show(activity, "Wait", "Working")
        val first = dialog
        HelperDialog.dismiss(activity)
        // The looper is idled so that any dismissal posted to it has happened before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.isShowing)

        HelperDialog.show(activity, "Again", "Working")
        assertNotSame(first, dialog)
        assertTrue(dialog.isShowing)
        assertEquals("Again", text(R.id.dialog_title))
    }
}
