/*
 * Opens the terminal screen from MainActivity with an FTDI chip simulated on Robolectric's shadow
 * UsbManager, registered before the screen starts so that its setup finds it. Bytes the screen
 * writes are read back from the shadow connection's outgoing stream, and device packets are fed in
 * through its incoming data.
 */
package com.zaldazo.idogwatchdroid.simple_usb_terminal

import android.app.Activity
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.widget.TextView
import com.zaldazo.idogwatchdroid.R
import com.zaldazo.idogwatchdroid.idle
import com.zaldazo.idogwatchdroid.openFromMain
import com.zaldazo.idogwatchdroid.waitFor
import java.io.DataInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class USBTerminalTest {
    private val usbManager = RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)

    private val Activity.received get() = findViewById<TextView>(R.id.receive_text).text.toString()

    /** An FTDI FT232R whose packets to the phone are a reply with the chip's two status bytes before it. */
    private fun attachFtdiChip(packetSize: Int, vendorId: Int = 0x0403, productId: Int = 0x6001) {
        val usbInterface = UsbInterface(0, 0, "serial", 0xff, 0xff, 0xff)
        // 0x81 is an IN endpoint and 0x02 an OUT one; the IN endpoint's max packet size caps what
        // one driver read takes, status bytes included.
        usbInterface.setEndpoints(arrayOf(
            UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, packetSize, 0),
            UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)))
        val configuration = UsbConfiguration(1, "serial", 0, 0).apply { setInterfaces(arrayOf(usbInterface)) }
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "FTDI", "FT232R", "1.0",
            arrayOf(configuration), "A1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "A1" })
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true)
    }

    @Test
    fun typedCommandReachesTheDeviceAndItsReplyShows() {
        val reply = "Fed: 1 portion\r\n"
        // The reply is 16 characters, so a packetSize of 18 holds the two status bytes and the
        // whole reply in one packet.
        attachFtdiChip(packetSize = 2 + reply.length)
        val terminal = openFromMain("Terminal")
        assertEquals("connected\n", terminal.received)

        terminal.findViewById<TextView>(R.id.send_text).text = "#STATUS"
        terminal.findViewById<TextView>(R.id.send_btn).performClick()
        // Follows the screen's socket field, then that object's connection field, by reflection to
        // reach the connection whose shadow records writes.
        val connection = ReflectionHelpers.getField<UsbDeviceConnection>(
            ReflectionHelpers.getField<Any>(terminal, "socket"), "connection")
        val sent = ByteArray("#STATUS\r\n".length)
        // readFully blocks until all 9 bytes arrive, so this checks that the command goes out
        // ending in CR LF.
        DataInputStream(shadowOf(connection).outgoingDataStream).readFully(sent)
        assertEquals("#STATUS\r\n", String(sent))

        // The two leading bytes fill the place of the chip's status bytes, which the driver's read
        // skips.
        shadowOf(connection).writeIncomingData(byteArrayOf(0x01, 0x60) + reply.toByteArray())
        // The reply is read on another thread, so the main looper runs until its text shows.
        waitFor { terminal.received == "connected\n" + reply }

        terminal.findViewById<TextView>(R.id.disconnect_usb).performClick()
        Thread.sleep(100)
        idle()
        assertEquals("connected\n" + reply + "disconnected\n", terminal.received)
    }

    @Test
    fun theCustomProbersDeviceConnectsToo() {
        // These ids are not among the default prober's FTDI ids, so connecting needs a probe table
        // that lists them.
        attachFtdiChip(packetSize = 64, vendorId = 0x1234, productId = 0xabcd)
        assertEquals("connected\n", openFromMain("Terminal").received)
    }

    @Test
    fun noDeviceAttached() {
        val terminal = openFromMain("Terminal")
        assertEquals("no USB serial device\n", terminal.received)
        terminal.findViewById<TextView>(R.id.goHome).performClick()
        assertTrue(terminal.isFinishing)
    }
}
