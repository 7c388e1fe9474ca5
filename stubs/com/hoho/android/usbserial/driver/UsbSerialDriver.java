/*
 * Stand-in for com.hoho.android.usbserial.driver (the usb-serial-for-android library), which no
 * registry here serves: only the members this project calls, written from its callers.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
