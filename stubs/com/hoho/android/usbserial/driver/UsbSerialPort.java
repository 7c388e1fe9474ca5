/*
 * Stand-in for com.hoho.android.usbserial.driver (the usb-serial-for-android library), which no
 * registry here serves: only the members this project calls, written from its callers.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.Closeable;
import java.io.IOException;

/** One serial port of a USB device. */
public interface UsbSerialPort extends Closeable {
    int STOPBITS_1 = 1;
    int PARITY_NONE = 0;

    /** Claims the port's interface on the opened device; close() gives it and the connection back. */
    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Waits for the next data from the device and puts it at the start of dest; gives its length. */
    int read(byte[] dest, int timeout) throws IOException;

    void write(byte[] src, int timeout) throws IOException;
}
