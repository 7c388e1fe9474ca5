/*
 * Drives one feeder over BLE GATT. ConnectGATTSample switches between the scan list and the
 * connection screen by remembering which device was chosen. ConnectDeviceScreen keeps a
 * DeviceConnectionState in Compose state and hands that holder to BleGattCallback, so the screen
 * redraws from whatever is stored there. The connection follows the lifecycle: it is opened or
 * resumed on start and dropped on stop. Each command button looks up the command characteristic in
 * the current GATT and hands it, with the state holder, to a send helper.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.zaldazo.idogwatchdroid._globalJSONObject
import com.zaldazo.idogwatchdroid._globalWIFIJSONObject
import com.zaldazo.idogwatchdroid.bluetooth.ComposableSingletonsConnectGATTSampleKt as Labels
import java.util.UUID
import org.json.JSONObject

private const val TAG = "ConnectGATTSample"

/** The feeder's GATT service and the characteristic that takes its commands. */
val SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
val CHARACTERISTIC_UUID: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")

/**
 * Lists the BLE devices until one is chosen, then connects to it and offers the feeder's commands.
 */
@Composable
fun ConnectGATTSample() {
    // Null shows the scan list. Choosing a device switches to the connection screen, and onClose
    // sets it back to null to scan again.
    var selectedDevice by remember { mutableStateOf<BluetoothDevice?>(null) }
    BluetoothSampleBox {
        val device = selectedDevice
        if (device == null) {
            FindDevicesScreen { selectedDevice = it }
        } else {
            ConnectDeviceScreen(device) { selectedDevice = null }
        }
    }
}

@SuppressLint("MissingPermission")
@Composable
private fun ConnectDeviceScreen(device: BluetoothDevice, onClose: () -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on device, so choosing another device starts from none: no GATT, connection state -1
    // and MTU -1.
    val state = remember(device) { mutableStateOf(DeviceConnectionState.none) }
    // rememberUpdatedState lets the long-lived callback call the latest lambda without restarting
    // the effect; for now the lambda only logs each state.
    val currentOnStateChange = rememberUpdatedState<(DeviceConnectionState) -> Unit> {
        Log.d(TAG, "State: $it")
    }
    var command by remember { mutableStateOf("") }

    // Connects while the screen is started; BleDisposableResult closes the connection when it leaves.
    DisposableEffect(lifecycleOwner, device) {
        // A new callback is made for each effect run, but it writes into the same state holder
        // this screen reads.
        val callback = BleGattCallback(TAG, state, currentOnStateChange, SERVICE_UUID, CHARACTERISTIC_UUID)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                val gatt = state.value.gatt
                // The first start opens the link with autoConnect false, which is a direct
                // connection attempt. Later starts call connect on the same BluetoothGatt instead
                // of opening another one.
                if (gatt == null) {
                    // copy keeps the other fields and stores the handle, which the stop branch and
                    // the command buttons later read back through state.
                    state.value = state.value.copy(gatt = device.connectGatt(context, false, callback))
                } else {
                    gatt.connect()
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                // disconnect keeps the BluetoothGatt in state, so the next ON_START takes the
                // connect branch.
                state.value.gatt?.disconnect()
            }
        }
        // Adding an observer replays the events up to the current lifecycle state, so a screen
        // that is already started connects at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        BleDisposableResult(lifecycleOwner, observer, state)
    }

    // Null until the device has answered and its services are discovered: commands wait for it.
    val characteristic = state.value.gatt?.getService(SERVICE_UUID)?.getCharacteristic(CHARACTERISTIC_UUID)
    // Each button passes its writer here. Without a characteristic the writer is never called and
    // the tap is dropped, not saved for later.
    val send: ((BluetoothGattCharacteristic) -> Unit) -> Unit = { write -> characteristic?.let(write) }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("Device: ${device.name} ${device.address}")
        Text("Connection state: ${state.value.connectionState}")
        Text("MTU: ${state.value.mtu}")
        // The list is empty until discovery has filled it; joinToString separates the UUIDs with
        // ", ".
        Text("Services: ${state.value.services.joinToString { it.uuid.toString() }}")
        Text("Last write succeeded: ${state.value.writeSucceeded}")
        Text("Last read: ${state.value.readValue}")

        // Discovery does not go through send, because the characteristic can only be found after
        // discovery.
        Button(onClick = { discoverServices(state) }, content = Labels.connectServicesText)
        Button(onClick = { send { sendSCommand(it, state) } }, content = Labels.feedDogText)
        Button(onClick = { send { sendStatusRequest(it, state) } }, content = Labels.statusText)
        Button(
            onClick = { send { sendToggleSocketCommand(it, JSONObject().put("cmd", "toggleSocket"), state) } },
            content = Labels.toggleSocketText
        )
        Button(
            onClick = { send { sendStrCommand(it, _globalWIFIJSONObject.toString(), state) } },
            content = Labels.wifiCredentialsText
        )
        Button(
            onClick = { send { sendStrCommand(it, _globalJSONObject.toString(), state) } },
            content = Labels.userCredentialsText
        )
        Button(onClick = { send { sendStrCommand(it, "R", state) } }, content = Labels.apWifiModeText)
        Button(onClick = { send { sendStrCommand(it, "r", state) } }, content = Labels.rebootText)
        OutlinedTextField(
            value = command,
            onValueChange = { command = it },
            label = Labels.commandLabel,
            placeholder = Labels.commandPlaceholder
        )
        // Sends the field's current text exactly as typed, even when it is empty.
        Button(onClick = { send { sendStrCommand(it, command, state) } }, content = Labels.sendCommandText)
        // Clearing the selected device removes this screen from composition, which disposes the
        // connection effect.
        Button(onClick = onClose, content = Labels.rescanText)
    }
}
