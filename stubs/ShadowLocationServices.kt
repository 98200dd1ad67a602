/*
 * Stand-in for the device's Google Play services app, which answers the location-settings check of
 * play-services-location and which Robolectric does not have. This Robolectric shadow of
 * LocationServices.getSettingsClient(Context) answers that check from the GPS provider's state
 * (LocationManager): a successful Task when it is on, a failed one carrying a
 * ResolvableApiException that opens the location settings screen when it is off.
 * Registered for every Robolectric run in src/test/resources/robolectric.properties.
 */
package stubs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getSettingsClient(context: Context): SettingsClient = GpsSettingsClient(context)
    }

    private class GpsSettingsClient(private val context: Context) : SettingsClient {
        override fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, null)))
            }
            val resolution = PendingIntent.getActivity(
                context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE
            )
            return Tasks.forException(
                ResolvableApiException(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "GPS is off", resolution))
            )
        }

        override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> =
            throw UnsupportedOperationException("not part of this stand-in")
    }
}
