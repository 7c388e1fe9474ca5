/*
 * Callbacks a serial connection reports to its listener: connection success or failure, received
 * bytes and I/O errors.
 */
package com.zaldazo.idogwatchdroid.simple_usb_terminal;

import java.util.ArrayDeque;

interface SerialListener {
    void onSerialConnect();
    void onSerialConnectError(Exception e);
    void onSerialRead(byte[] data);
    /**
     * Batch variant that delivers several received byte chunks at once in a queue.
     */
    void onSerialRead(ArrayDeque<byte[]> datas);
    void onSerialIoError(Exception e);
}
