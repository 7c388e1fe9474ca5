/*
 * Robolectric tests that open the BLE screen from the main screen and drive it against shadow
 * Bluetooth objects. A fake feeder advertises, is tapped, connected and given services, and the
 * bytes of each command are read back from the shadow GATT. Setup grants the Android 12 Bluetooth
 * permissions and seeds one scan result. Each test chooses whether the adapter starts on.
 */
package com.zaldazo.idogwatchdroid

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import com.zaldazo.idogwatchdroid.bluetooth.CHARACTERISTIC_UUID
import com.zaldazo.idogwatchdroid.bluetooth.SERVICE_UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BluetoothTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter: BluetoothAdapter = app.getSystemService(BluetoothManager::class.java).adapter
    private val feeder: BluetoothDevice = adapter.getRemoteDevice("00:11:22:33:44:55")

    @Before
    fun feederAdvertises() {
        resetGlobals()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(feeder).setName("Feeder")
        // Seeding this result lists the feeder as soon as the screen starts scanning.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(feeder, null, -50, 0))
    }

    /**
     * single() also checks that exactly one GATT connection was opened to the feeder. The last
     * written bytes are decoded as text.
     */
    private fun written() = String(shadowOf(shadowOf(feeder).bluetoothGatts.single()).latestWrittenBytes)

    @Test
    fun scanConnectAndSendCommands() {
        // With the adapter on and permissions granted, BluetoothSampleBox goes straight to the
        // device list.
        shadowOf(adapter).setEnabled(true)
        val screen = openFromMain("BLE")
        assertTrue("Feeder" in screen.texts())

        screen.click("Feeder")
        val gatt = shadowOf(shadowOf(feeder).bluetoothGatts.single())
        // The shadow reports the link as up, and the state line shows 2, the BluetoothProfile
        // value for connected.
        gatt.notifyConnection(feeder.address)
        assertTrue("Connection state: 2" in screen.texts())

        val service = BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        // The service becomes visible only when discovery runs, which the refresh button starts.
        gatt.addDiscoverableService(service)
        screen.click("Connect to IoT Services (refresh)")
        // The refresh leads to "." being written, and the write callback records success.
        assertEquals(".", written())
        assertTrue("Last write succeeded: true" in screen.texts())

        screen.click("FEED DOG")
        assertEquals("s", written())
        screen.click("Send #STATUS")
        assertEquals("#STATUS", written())
        screen.type("Any BLE Command (see API manual)", "#FEED 2")
        screen.click("Send your BLE Command")
        assertEquals("#FEED 2", written())

        // Rescanning clears the selected device. Disposing the connection screen closes its GATT,
        // and the list shows the feeder again.
        screen.click("Re-Scan for BLE Devices")
        assertTrue(gatt.isClosed)
        assertTrue("Feeder" in screen.texts())
    }

    @Test
    fun enableTheAdapterThenCommandsToADeviceWithoutTheServiceDoNotCrash() {
        // The adapter starts off here, so the screen shows the Enable button instead of the list.
        val screen = openFromMain("BLE")
        screen.click("Enable")
        // The enable request is only recorded. The test turns the adapter on itself and then
        // delivers the result.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("66:77:88:99:AA:BB")))
        // When the result returns, the adapter is read again and the list appears, now including a
        // bonded device under the saved heading.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(screen.texts().containsAll(listOf("Feeder", "Saved devices", "66:77:88:99:AA:BB")))
        screen.click("Feeder")
        // This tap comes before any connection exists, so there is no characteristic and nothing
        // is written.
        screen.click("FEED DOG")
        assertTrue("FEED DOG" in screen.texts())
        val gatt = shadowOf(shadowOf(feeder).bluetoothGatts.single())
        assertEquals(null, gatt.latestWrittenBytes)
        // A device without the feeder's service: discovery completes, nothing is sent, no crash.
        gatt.notifyConnection(feeder.address)
        // Any service other than the feeder's leaves the characteristic lookup null.
        gatt.addDiscoverableService(BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
            BluetoothGattService.SERVICE_TYPE_PRIMARY))
        screen.click("Connect to IoT Services (refresh)")
        assertTrue("Connection state: 2" in screen.texts())
        assertEquals(null, gatt.latestWrittenBytes)
    }
}
