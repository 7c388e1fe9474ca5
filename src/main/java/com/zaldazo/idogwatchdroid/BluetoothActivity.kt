/*
 * A Compose activity that logs its start and then sets its whole screen to a lambda kept on a
 * shared singleton object.
 */
package com.zaldazo.idogwatchdroid

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class BluetoothActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i("WEB","Inside Bluetooth activity")

        setContent(content = ComposableSingletonsBluetoothActivity.minSdkBoxLambda)
    }
}
