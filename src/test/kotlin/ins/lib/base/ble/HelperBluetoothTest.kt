/*
 * Checks MainActivity.watch() against Robolectric's shadow Bluetooth LE scanner. While watch()
 * runs, it is expected to register exactly one scan callback and append each result's RSSI to the
 * activity's private list. Cancelling it must unregister that callback.
 */
package ins.lib.base.ble

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES
import android.content.Context
import ins.app.base.MainActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelperBluetoothTest {
    @Test
    fun watchAppendsEachScanResultsRssiAndCancellingStopsTheScan() = runBlocking {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // The field is private, so it is read by reflection once, before watching. The later check
        // therefore holds only if watch() appends to this same list object.
        @Suppress("UNCHECKED_CAST")
        val list = MainActivity::class.java.getDeclaredField("list").apply { isAccessible = true }
            .get(activity) as List<Int>

        val watching = launch { activity.watch() }
        // runBlocking uses one thread, so these yields let the launched watch() reach startScan
        // before the callbacks are read.
        repeat(10) { yield() }
        val callbacks: Set<ScanCallback> = scanner.scanCallbacks
        assertEquals(1, callbacks.size)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        val record = ScanRecord.parseFromBytes(byteArrayOf(2, 1, 6))
        callbacks.forEach {
            it.onScanResult(CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, record, -48, 1L))
            it.onScanResult(CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, record, -71, 2L))
        }
        repeat(10) { yield() }
        assertEquals(listOf(-48, -71), list)

        // join waits until cancellation has finished, so the cleanup it triggers has run before
        // the assertion.
        watching.cancel()
        watching.join()
        assertTrue(scanner.scanCallbacks.isEmpty())
    }
}
