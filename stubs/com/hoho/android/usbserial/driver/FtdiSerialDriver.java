/*
 * Stand-in for com.hoho.android.usbserial.driver (the usb-serial-for-android library), which no
 * registry here serves: only the members this project calls, written from its callers.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** FTDI's USB serial chips: a port for each USB interface. */
public class FtdiSerialDriver implements UsbSerialDriver {
    static final int VENDOR_FTDI = 0x0403;
    /** FT232R, FT2232H, FT4232H, FT232H, FT231X. */
    static final int[] PRODUCT_IDS = {0x6001, 0x6010, 0x6011, 0x6014, 0x6015};

    private final UsbDevice device;
    private final List<UsbSerialPort> ports = new ArrayList<>();

    public FtdiSerialDriver(UsbDevice device) {
        this.device = device;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            ports.add(new FtdiSerialPort(device.getInterface(i), i + 1, device.getInterfaceCount() > 1));
        }
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return ports;
    }

    private static class FtdiSerialPort implements UsbSerialPort {
        private static final int REQUEST_TYPE_OUT = UsbConstants.USB_TYPE_VENDOR | UsbConstants.USB_DIR_OUT;
        private static final int SIO_RESET = 0;
        private static final int SIO_SET_BAUD_RATE = 3;
        private static final int SIO_SET_DATA = 4;
        private static final int CONTROL_TIMEOUT_MILLIS = 5000;
        /** The chip puts two modem and line status bytes before each packet it sends. */
        private static final int STATUS_BYTES = 2;
        /** FTDI's codes for the eighths of a baud rate divisor. */
        private static final int[] FRACTION_CODES = {0, 3, 2, 4, 1, 5, 6, 7};

        private final UsbInterface usbInterface;
        private final int portIndex;
        private final boolean multiPort;
        private UsbDeviceConnection connection;
        private UsbEndpoint writeEndpoint;
        private UsbRequest readRequest;
        private byte[] packet;

        FtdiSerialPort(UsbInterface usbInterface, int portIndex, boolean multiPort) {
            this.usbInterface = usbInterface;
            this.portIndex = portIndex;
            this.multiPort = multiPort;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            this.connection = connection;
            if (!connection.claimInterface(usbInterface, true)) {
                throw new IOException("Could not claim USB interface " + usbInterface.getId());
            }
            UsbEndpoint readEndpoint = null;
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) readEndpoint = endpoint;
                else writeEndpoint = endpoint;
            }
            if (readEndpoint == null || writeEndpoint == null) {
                throw new IOException("USB interface " + usbInterface.getId() + " has no bulk endpoints");
            }
            control(SIO_RESET, 0, portIndex);
            readRequest = new UsbRequest();
            readRequest.initialize(connection, readEndpoint);
            packet = new byte[readEndpoint.getMaxPacketSize()];
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // The divisor of the chip's 3 MHz clock in eighths: the whole part in the low 14 bits of
            // value, the eighths' code in its top 2 bits and, for the third bit, in index (beside the
            // port on chips with several ports).
            int eighths = (24_000_000 + baudRate / 2) / baudRate;
            int code = FRACTION_CODES[eighths & 7];
            int value = eighths >> 3 | (code & 3) << 14;
            int index = multiPort ? (code >> 2) << 8 | portIndex : code >> 2;
            control(SIO_SET_BAUD_RATE, value, index);
            // Data bits, then FTDI's parity (0 none to 4 space) and stop bits (0 for one, 2 for two).
            control(SIO_SET_DATA, dataBits | parity << 8 | (stopBits == STOPBITS_1 ? 0 : 2) << 11, portIndex);
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            // One packet at a time, so that its status bytes are the first two.
            ByteBuffer buffer = ByteBuffer.wrap(packet);
            // Unlike the library, this stub ignores timeout and waits without limit. It reads one
            // packet per call, where the library strips the status bytes of several.
            if (!readRequest.queue(buffer) || connection.requestWait() != readRequest) {
                throw new IOException("USB read failed");
            }
            int length = Math.min(Math.max(buffer.position() - STATUS_BYTES, 0), dest.length);
            System.arraycopy(packet, STATUS_BYTES, dest, 0, length);
            return length;
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            // This stub sends the whole array in one bulk transfer, where the library writes long
            // data in chunks.
            int written = connection.bulkTransfer(writeEndpoint, src, src.length, timeout);
            if (written != src.length) {
                throw new IOException("USB write failed: " + written + " of " + src.length + " bytes");
            }
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Port is not open");
            }
            if (readRequest != null) {
                readRequest.close();
            }
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }

        private void control(int request, int value, int index) throws IOException {
            if (connection.controlTransfer(REQUEST_TYPE_OUT, request, value, index, null, 0, CONTROL_TIMEOUT_MILLIS) < 0) {
                throw new IOException("USB control request " + request + " failed");
            }
        }
    }
}
