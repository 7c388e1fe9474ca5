/*
 * Shows the caller's content only after three checks have passed, in this order: the device has an
 * adapter, the runtime permissions are granted, and the adapter is on. Each check lives in Compose
 * state. Permission state starts from checkSelfPermission and is requested while it is false.
 * Turning the adapter on goes through a system activity, and the adapter is read again when that
 * activity returns.
 */
package com.zaldazo.idogwatchdroid.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

/**
 * Asks for the Bluetooth permissions, offers to enable the adapter while it is off, then composes
 * content with the adapter.
 */
@Composable
fun BluetoothSampleBox(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(BluetoothAdapter) -> Unit
) {
    val context = LocalContext.current
    // remember keeps the lookup across recompositions. The result is null when there is no
    // BluetoothManager or no adapter.
    val adapter = remember { context.getSystemService(BluetoothManager::class.java)?.adapter }
    // From Android 12 (S), scanning and connecting need BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
    // Earlier levels need fine location instead to see scan results.
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
    var granted by remember {
        mutableStateOf(permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        })
    }
    var enabled by remember { mutableStateOf(adapter?.isEnabled == true) }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> granted = result.values.all { it } }
    val enableLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { enabled = adapter?.isEnabled == true }

    // The effect is keyed on granted: it asks on first composition and again only when granted
    // changes. A refusal leaves the key false and unchanged, so the request is not repeated while
    // the box stays composed.
    LaunchedEffect(granted) {
        if (!granted) permissionLauncher.launch(permissions)
    }

    Box(modifier.fillMaxSize().padding(16.dp)) {
        // The when branches are tried top to bottom. The else branch is reached only with a
        // non-null adapter, permissions held and the adapter last read as enabled, so content
        // never receives a null adapter.
        when {
            adapter == null -> Text("This device has no Bluetooth")
            !granted -> Text("Bluetooth permissions are needed")
            !enabled -> Button(
                onClick = { enableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)) },
                content = ComposableSingletonsBluetoothSampleBoxKt.enableText
            )
            else -> content(adapter)
        }
    }
}
