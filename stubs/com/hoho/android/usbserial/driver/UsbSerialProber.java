/*
 * Stand-in for com.hoho.android.usbserial.driver (the usb-serial-for-android library), which no
 * registry here serves: only the members this project calls, written from its callers.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

/** Finds the driver for a USB device by its vendor and product id. */
public class UsbSerialProber {
    private final ProbeTable probeTable;

    public UsbSerialProber(ProbeTable probeTable) {
        this.probeTable = probeTable;
    }

    /** Knows FTDI's chips under FTDI's own ids. */
    public static UsbSerialProber getDefaultProber() {
        // Only FTDI here. The library's default table knows other chip families too.
        ProbeTable table = new ProbeTable();
        for (int productId : FtdiSerialDriver.PRODUCT_IDS) {
            table.addProduct(FtdiSerialDriver.VENDOR_FTDI, productId, FtdiSerialDriver.class);
        }
        return new UsbSerialProber(table);
    }

    /** The driver for this device, or null when the table names none. */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        Class<? extends UsbSerialDriver> driverClass = probeTable.findDriver(device.getVendorId(), device.getProductId());
        if (driverClass == null) {
            return null;
        }
        try {
            return driverClass.getConstructor(UsbDevice.class).newInstance(device);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + driverClass.getName(), e);
        }
    }
}
