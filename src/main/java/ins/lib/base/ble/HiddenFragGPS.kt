package ins.lib.base.ble

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

/**
 * Fragment with no UI whose launchers are registered in onCreate, so activateLocation must run
 * after creation.
 */
class HiddenFragGPS : Fragment() {
    private var launcherGPS: ActivityResultLauncher<IntentSenderRequest>? = null

    private lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>
    private var gpsEnabledCallback: ((LocationStatus) -> Unit)? = null

    val neededPermissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    } else {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launchers must be registered during onCreate; registering after the fragment is created
        // throws.
        permissionsLauncher = this.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            // An interrupted request answers with no permissions at all, which grants nothing.
            val areGranted = permissions.isNotEmpty() && permissions.values.all { it }

            // If any refused permission reports no rationale, the refusal is treated as permanent.
            var neverAskAgain = false
            for (perm in neededPermissions) {
                if (permissions[perm] == false && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), perm)) {
                    neverAskAgain = true
                    break
                }
            }

            // A full grant re-enters activateLocation, which now passes the permission check and
            // continues to the settings check.
            if (!areGranted && neverAskAgain) {
                // Caso o usuário nunca vá aceitar (Bloqueando de primeira)
                gpsEnabledCallback?.invoke(LocationStatus.GPS_ERROR)
            } else if (!areGranted) {
                // Caso o usuário negue UMA VEZ
                gpsEnabledCallback?.invoke(LocationStatus.GPS_PERM)
            } else {
                // TODAS as permissões garantidas? Hora de ver o GPS ou aguardar tela
                gpsEnabledCallback?.let { callback ->
                    activateLocation(callback)
                }
            }
        }

        // The result code is ignored; the GPS provider state is read instead, 200 ms later.
        launcherGPS = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            Handler(Looper.getMainLooper()).postDelayed({
                val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    gpsEnabledCallback?.invoke(LocationStatus.GPS_DISABLED)
                } else {
                    gpsEnabledCallback?.invoke(LocationStatus.GPS_ENABLED)
                }
            }, 200)
        }
    }

    /**
     * Esta função checa se as permissões relacionadas ao GPS estão concedidas. Ela utiliza o launcher para solicitar as permissões configuradas anteriormente.
     * Em seguida, usa uma requisição para as configurações de localização do usuário, verificando se o GPS está habilitado e solicitando a ativação se necessário.
     * O status final é coletado e encaminhado via callback.
     *
     * @property onResult @see LocationStatus
     */
    fun activateLocation(onResult: (LocationStatus) -> Unit) {
        // Stored so both launchers report to this caller; a newer call replaces the earlier one.
        this.gpsEnabledCallback = onResult

        // Existe alguma permissão negada?
        val missing = neededPermissions.any { p ->
            ActivityCompat.checkSelfPermission(requireContext(), p) != PackageManager.PERMISSION_GRANTED
        }

        // Returns without reporting; the permission callback reports or resumes later.
        if (missing) {
            permissionsLauncher.launch(neededPermissions)
            return
        }

        // High accuracy with a 5000 ms interval, used only to test the settings here.
        val locationRequest = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            5000
        ).build()

        //Chamar e popular a view de requisição de localização.
        val locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build()

        val settingsClient = LocationServices.getSettingsClient(requireContext())
        val task = settingsClient.checkLocationSettings(locationSettingsRequest)

        // Settings already satisfy the request, so no dialog is shown.
        task.addOnSuccessListener {
            onResult(LocationStatus.GPS_ENABLED)
        }

        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                val intentSenderRequest = IntentSenderRequest.Builder(e.resolution).build()
                launcherGPS?.launch(intentSenderRequest)
            } else {
                onResult(LocationStatus.GPS_DISABLED)
            }
        }
    }
}
