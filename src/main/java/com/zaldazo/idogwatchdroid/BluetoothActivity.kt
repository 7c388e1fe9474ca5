package com.zaldazo.idogwatchdroid

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class BluetoothActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i("WEB","Inside Bluetooth activity")

        // The content lambda is empty, so this activity shows a blank screen; only the log line
        // above marks that it started.
        setContent {

        }
    }
}
