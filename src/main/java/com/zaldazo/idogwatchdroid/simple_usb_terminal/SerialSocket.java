package com.zaldazo.idogwatchdroid.simple_usb_terminal;

import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;
import android.os.Looper;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;

/**
 * Opens a USB serial port at 115200 baud 8N1, reads it on its own thread and hands connect, data
 * and errors to the SerialListener on the main thread; writes go straight to the port.
 */
class SerialSocket implements Runnable {
    private static final int BAUD_RATE = 115200;
    private static final int WRITE_WAIT_MILLIS = 2000;

    /**
     * Listener calls are posted here so the listener may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UsbDeviceConnection connection;
    private final UsbSerialPort port;
    private SerialListener listener;
    /**
     * volatile so the reader thread sees a close made on another thread.
     */
    private volatile boolean closed;

    SerialSocket(UsbDeviceConnection connection, UsbSerialPort port) {
        this.connection = connection;
        this.port = port;
    }

    void connect(SerialListener listener) {
        this.listener = listener;
        try {
            port.open(connection);
            // 8 data bits, 1 stop bit, no parity.
            port.setParameters(BAUD_RATE, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
        } catch (Exception e) {
            // Closes the port if open worked but setParameters failed; no reader thread has
            // started yet.
            disconnect();
            listener.onSerialConnectError(e);
            return;
        }
        // The reader starts only once the port is open and set up.
        new Thread(this, "SerialSocket").start();
        listener.onSerialConnect();
    }

    void disconnect() {
        // The reader's read fails once the port is closed: that is no error.
        closed = true;
        try {
            port.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Runs on the caller's thread and may block up to WRITE_WAIT_MILLIS, 2 s.
     */
    void write(byte[] data) throws IOException {
        port.write(data, WRITE_WAIT_MILLIS);
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                // A timeout of 0 blocks until data arrives or the port closes.
                int length = port.read(buffer, 0);
                if (length > 0) {
                    // Copied because the next read reuses buffer before the posted callback runs.
                    byte[] data = Arrays.copyOf(buffer, length);
                    mainHandler.post(() -> listener.onSerialRead(data));
                }
            }
        } catch (Exception e) {
            if (!closed) {
                mainHandler.post(() -> listener.onSerialIoError(e));
            }
        }
    }
}
