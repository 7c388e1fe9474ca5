/*
 * A serial terminal for the first attached USB device that either prober recognises. connect asks
 * for permission if needed, opens the device and wraps its first port in a SerialSocket. The
 * activity is the socket's listener, so connect results, errors and received bytes are appended to
 * receive_text. The permission answer arrives as a broadcast that calls connect again, so connect
 * can run twice per attempt. socket is set while a connection is open and cleared on disconnect or
 * failure; send and disconnect check it.
 */
package com.zaldazo.idogwatchdroid.simple_usb_terminal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.zaldazo.idogwatchdroid.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * A terminal on the first USB serial device attached: what it sends shows in receive_text, what
 * is typed in send_text goes to it, line by line.
 */
public class USBTerminalActivity extends Activity implements SerialListener {
    private static final String NEWLINE = "\r\n";

    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of false treats a missing extra as a refusal.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                // With permission now held, connect repeats the whole device search and this time
                // reaches openDevice.
                connect();
            } else {
                status("USB permission denied");
            }
        }
    };
    private String permissionAction;
    private TextView receiveText;
    private TextView sendText;
    private SerialSocket socket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usbterminal);
        receiveText = findViewById(R.id.receive_text);
        receiveText.setMovementMethod(ScrollingMovementMethod.getInstance());
        sendText = findViewById(R.id.send_text);
        findViewById(R.id.send_btn).setOnClickListener(v -> send(sendText.getText().toString()));
        findViewById(R.id.disconnect_usb).setOnClickListener(v -> disconnect());
        findViewById(R.id.goHome).setOnClickListener(v -> finish());

        // Prefixing the package name keeps this action apart from other apps' actions.
        permissionAction = getPackageName() + ".GRANT_USB";
        // RECEIVER_NOT_EXPORTED limits delivery to this app and the system. The request intent
        // names this package, so it still arrives.
        ContextCompat.registerReceiver(this, permissionReceiver, new IntentFilter(permissionAction),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // The receiver is registered before connect, so it already exists when a permission answer
        // comes back.
        connect();
    }

    @Override
    protected void onDestroy() {
        // Releases the port as the activity ends. unregisterReceiver pairs with the registration
        // in onCreate.
        disconnect();
        unregisterReceiver(permissionReceiver);
        super.onDestroy();
    }

    private void connect() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        UsbSerialDriver driver = null;
        // Devices are tried in the map's iteration order, and the first match ends the loop. For
        // each device the default prober is tried before the custom one.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            driver = UsbSerialProber.getDefaultProber().probeDevice(device);
            if (driver == null) {
                driver = CustomProber.getCustomProber().probeDevice(device);
            }
            // driver holds the last probe's result, so after the loop it is null only when no
            // device matched.
            if (driver != null) break;
        }
        if (driver == null) {
            status("no USB serial device");
            return;
        }
        UsbDevice device = driver.getDevice();
        if (!usbManager.hasPermission(device)) {
            // The answer comes back to permissionReceiver, which connects again.
            Intent intent = new Intent(permissionAction).setPackage(getPackageName());
            // From Android 12 a PendingIntent must declare its mutability. It is mutable here so
            // the system can add EXTRA_PERMISSION_GRANTED to it.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            usbManager.requestPermission(device, PendingIntent.getBroadcast(this, 0, intent, flags));
            return;
        }
        UsbDeviceConnection connection = usbManager.openDevice(device);
        // openDevice returns null when the device cannot be opened, even with permission.
        if (connection == null) {
            status("connection failed: the device could not be opened");
            return;
        }
        // Only the driver's first port is used; any other ports on the device are left alone.
        socket = new SerialSocket(connection, driver.getPorts().get(0));
        // The result comes back through onSerialConnect or onSerialConnectError on this activity.
        socket.connect(this);
    }

    private void disconnect() {
        // A second call does nothing because the first call clears socket. The status line appears
        // only when a connection was actually dropped.
        if (socket != null) {
            socket.disconnect();
            socket = null;
            status("disconnected");
        }
    }

    private void send(String text) {
        if (socket == null) {
            status("not connected");
            return;
        }
        try {
            // Each send is one line: the text in UTF-8 followed by CR LF. For example, "#STATUS"
            // goes out as 9 bytes, and an empty field sends only the line break.
            socket.write((text + NEWLINE).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure is handled like a lost link: it is reported and the socket is
            // dropped.
            onSerialIoError(e);
        }
    }

    private void status(String text) {
        // Status lines end with a plain newline. Received data is appended as it arrives, with
        // nothing added.
        receiveText.append(text + "\n");
    }

    @Override
    public void onSerialConnect() {
        status("connected");
    }

    @Override
    public void onSerialConnectError(Exception e) {
        // On failure SerialSocket has already closed its port before calling back, so only the
        // reference is cleared here.
        socket = null;
        status("connection failed: " + e.getMessage());
    }

    @Override
    public void onSerialRead(byte[] data) {
        receiveText.append(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public void onSerialRead(ArrayDeque<byte[]> datas) {
        // Each chunk of the batch is replayed in order through the single-chunk handler.
        for (byte[] data : datas) {
            onSerialRead(data);
        }
    }

    @Override
    public void onSerialIoError(Exception e) {
        // disconnect then clears socket, so later sends report "not connected" until connect runs
        // again.
        status("connection lost: " + e.getMessage());
        disconnect();
    }
}
