/*
 * Builds a USB serial prober whose probe table holds a single vendor/product pair, so this prober
 * matches only that device and drives it with the FTDI driver.
 */
package com.zaldazo.idogwatchdroid.simple_usb_terminal;

import com.hoho.android.usbserial.driver.FtdiSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialProber;

class CustomProber {

    /**
     * A fresh table and prober are built on every call, so callers share no state.
     */
    static UsbSerialProber getCustomProber() {
        ProbeTable customTable = new ProbeTable();
        customTable.addProduct(0x1234, 0xabcd, FtdiSerialDriver.class); // vendor/product id mapped to the FTDI driver
        return new UsbSerialProber(customTable);
    }
}
