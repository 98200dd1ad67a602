/*
 * Tests HiddenFragGPS.activateLocation, which reports a LocationStatus to its callback. The cases
 * are permission refusals, a second request while one is pending, a grant that leads on to the
 * location settings check, and the settings resolution shown when GPS is off. The fragment is
 * added with commitNow, so it is attached before any test calls it. Permissions and the GPS
 * provider state are set through Robolectric shadows, and each answer is collected in answers.
 */
package ins.lib.base.ble

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import ins.app.base.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HiddenFragGPSTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val fragment = HiddenFragGPS().also {
        activity.supportFragmentManager.beginTransaction().add(it, "gps").commitNow()
    }
    private val answers = mutableListOf<LocationStatus>()
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Sets the shadow LocationManager's GPS provider on or off, which is the state the settings
     * check reads.
     */
    private fun gps(on: Boolean) = shadowOf(activity.getSystemService(LocationManager::class.java))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    private fun activate() {
        fragment.activateLocation { answers += it }
        // Idling lets work posted to the main looper run before the test looks at answers.
        looper.idle()
    }

    /** Answers the permission request as the user does in the system's dialog, granting those given. */
    private fun answerPermissions(vararg granted: String) {
        // Takes the request the fragment last made through the activity, so its request code and
        // permission order are echoed back.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(*granted)
        val results = request.requestedPermissions.map {
            if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // Results follow the requested order. Any permission not in granted is reported denied, so
        // calling with no arguments refuses them all.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        looper.idle()
    }

    @Test
    fun refusalWithNoRationaleLeftAnswersGpsError() {
        activate()
        answerPermissions()
        assertEquals(listOf(LocationStatus.GPS_ERROR), answers)
    }

    @Test
    fun refusalWhileARationaleMayShowAnswersGpsPerm() {
        fragment.neededPermissions.forEach {
            shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, true)
        }
        activate()
        answerPermissions()
        assertEquals(listOf(LocationStatus.GPS_PERM), answers)
    }

    @Test
    fun grantingOnlyApproximateAndRefusingPreciseOnceAnswersGpsPerm() {
        // A granted permission has no rationale; only the refused one may show it.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        activate()
        answerPermissions(ACCESS_COARSE_LOCATION)
        assertEquals(listOf(LocationStatus.GPS_PERM), answers)
    }

    @Test
    fun aSecondRequestWhileOneIsPendingIsAnsweredEmptyAndAnswersGpsPerm() {
        activate()
        // The second call is made while the first request is still unanswered, and only one
        // answer, GPS_PERM, is expected.
        activate()
        assertEquals(listOf(LocationStatus.GPS_PERM), answers)
    }

    @Test
    fun grantThroughTheRequestGoesOnToTheSettingsCheckAndAnswersGpsEnabled() {
        gps(true)
        activate()
        // Nothing is reported until the permission dialog is answered.
        assertTrue(answers.isEmpty())
        answerPermissions(*fragment.neededPermissions)
        assertEquals(listOf(LocationStatus.GPS_ENABLED), answers)
    }

    @Test
    fun withGpsOffTheResolutionShowsAndItsResultReadsTheProvider200msLater() {
        shadowOf(activity.application).grantPermissions(*fragment.neededPermissions)
        // Runs the same sequence twice: once with GPS turned on while the resolution screen is
        // shown, and once with it left off.
        for (onAfterResolution in listOf(true, false)) {
            gps(false)
            activate()
            val resolution = shadowOf(activity).lastIntentSenderRequest
            gps(onAfterResolution)
            // RESULT_OK is reported either way, so the answer must come from the provider's state
            // rather than from the result code.
            shadowOf(activity).callOnActivityResult(resolution.requestCode, Activity.RESULT_OK, null)
            // Waiting 199 ms and then 1 ms pins the provider read to exactly 200 ms after the
            // result.
            looper.idleFor(Duration.ofMillis(199))
            assertTrue(answers.isEmpty())
            looper.idleFor(Duration.ofMillis(1))
            val expected = if (onAfterResolution) LocationStatus.GPS_ENABLED else LocationStatus.GPS_DISABLED
            assertEquals(listOf(expected), answers)
            answers.clear()
        }
    }
}
