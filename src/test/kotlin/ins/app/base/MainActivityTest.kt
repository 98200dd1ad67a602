/*
 * Robolectric tests drive MainActivity through its real views: the header and footer text, the
 * level button, the navigation drawer opened from the toolbar icon, the back key, the web-site
 * item and two view bindings. Each test gets a freshly set-up activity from the controller. The
 * helpers choose and drawFrames imitate a user's tap and the passing frames that drawer animations
 * need.
 */
package ins.app.base

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.internal.NavigationMenuItemView
import com.google.android.material.navigation.NavigationView
import ins.app.base.databinding.CustomDialogLayoutBinding
import ins.app.base.databinding.MenuHeaderBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test builds its own controller.
     * setup() drives the activity through create, start, resume and visible.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * This is read through the controller each time, so after recreate() it returns the new
     * activity rather than the destroyed one.
     */
    private val activity get() = controller.get()

    private fun text(id: Int) = activity.requireViewById<TextView>(id).text.toString()

    /** Taps the drawer entry of that id as a user does, through NavigationView's own list. */
    private fun choose(itemId: Int) {
        // The NavigationView's first child is the RecyclerView listing the menu items. Only items
        // currently laid out as children can be found, and first throws if the id is not among
        // them.
        val list = activity.requireViewById<NavigationView>(R.id.nav_view).getChildAt(0) as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { (it as? NavigationMenuItemView)?.itemData?.itemId == itemId }
            .performClick()
        // Idling runs whatever the click posted to the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Robolectric draws no frames by itself, and a drawer slides only as frames are drawn. */
    private fun drawFrames() = repeat(60) {
        // 16 ms per step is about one frame at 60 frames per second, so 60 steps let roughly a
        // second of animation pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        // Drawing the decor view gives animations the draw passes they advance on.
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun firstScreenShowsUserLevelAndBarsAndLogsTheStart() {
        assertEquals("Sam", text(R.id.headerText))
        assertEquals("Level: 1", text(R.id.footerText))
        val barColour = activity.getColor(R.color.olyntech_background)
        assertEquals(barColour, activity.window.statusBarColor)
        assertEquals(barColour, activity.window.navigationBarColor)
        val log = File(activity.filesDir, activity.getString(R.string.app_name) + ".txt").readText()
        // trimEnd drops the trailing newline after the last logged line.
        assertTrue(log, log.trimEnd().endsWith("[test]: onCreate Launched"))
    }

    @Test
    fun levelButtonCountsUpAndUserAndLevelSurviveRotation() {
        // Two clicks are expected to raise the level from 1 to 3, choosing nav_3 to make the user
        // Sam3, and recreate() to restore both values.
        activity.requireViewById<View>(R.id.dummyBTN).performClick()
        assertEquals("Level: 2", text(R.id.footerText))
        activity.requireViewById<View>(R.id.dummyBTN).performClick()
        choose(R.id.nav_3)
        controller.recreate()
        assertEquals("Level: 3", text(R.id.footerText))
        assertEquals("Sam3", text(R.id.headerText))
    }

    @Test
    fun toolbarIconOpensDrawerAndItemSetsUserMarksItAndClosesIt() {
        val drawer = activity.requireViewById<DrawerLayout>(R.id.drawer_view)
        val navView = activity.requireViewById<NavigationView>(R.id.nav_view)
        // The click below expects the toolbar's first ImageButton child to be the icon that opens
        // the drawer.
        val toolbar = activity.requireViewById<View>(R.id.toolbar) as androidx.appcompat.widget.Toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        drawFrames()
        assertTrue(drawer.isDrawerOpen(navView))

        choose(R.id.prof_2)
        drawFrames()
        assertEquals("Sam5", text(R.id.headerText))
        assertEquals(R.id.prof_2, navView.checkedItem?.itemId)
        assertFalse(drawer.isDrawerOpen(navView))
    }

    @Test
    fun backClosesAnOpenDrawerFirstAndThenLeaves() {
        val drawer = activity.requireViewById<DrawerLayout>(R.id.drawer_view)
        val navView = activity.requireViewById<NavigationView>(R.id.nav_view)
        drawer.openDrawer(navView)
        drawFrames()
        // The first back press must only close the drawer; only the second one finishes the
        // activity.
        activity.onBackPressedDispatcher.onBackPressed()
        drawFrames()
        assertFalse(drawer.isDrawerOpen(navView))
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun webSiteItemOpensBrowserOnTheSite() {
        choose(R.id.web_site)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://" + activity.getString(R.string.web_site), intent.dataString)
    }

    @Test
    fun bindingsBindTheirLayouts() {
        val dialog = CustomDialogLayoutBinding.inflate(activity.layoutInflater)
        assertEquals(R.id.progress_bar, dialog.progressBar.id)
        assertEquals(R.id.dialog_title, dialog.dialogTitle.id)
        val header = MenuHeaderBinding.inflate(activity.layoutInflater)
        assertEquals(activity.getString(R.string.web_site), header.webSite.text.toString())
    }
}
