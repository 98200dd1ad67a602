/*
 * Wraps Bluetooth LE scanning in a Flow. Each collection starts its own scan with its own
 * callback, and the scan results feed the flow's channel. A scan failure closes the flow with an
 * exception.
 */
package ins.lib.base.ble

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object HelperBluetooth {

    /**
     * Scans for Bluetooth LE devices while collected and emits each scan result; the scan stops
     * when the collector ends.
     */
    fun realTimeBeacon(
        context: Context
    ): Flow<ScanResult> = callbackFlow {
        val scanner = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
            .adapter.bluetoothLeScanner
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // trySend does not suspend, so the scanner's callback thread never waits on a slow
                // collector.
                trySend(result)
            }

            override fun onScanFailed(errorCode: Int) {
                close(IllegalStateException("Bluetooth LE scan failed: $errorCode"))
            }
        }
        scanner.startScan(callback)
        // This runs when the collector stops or the flow closes, so each scan started here is
        // stopped with the same callback.
        awaitClose { scanner.stopScan(callback) }
    }
}
