package com.zaldazo.idogwatchdroid

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldazo.idogwatchdroid.simple_usb_terminal.USBTerminalActivity

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        Log.i("WEB","Start Main activity")

        //Load the current saved values
        ReadJSONFile2(this)
        // Both saved files are read before the credentials are fetched and before any intent or
        // screen is built, so later steps see the loaded values.
        ReadJSONWIFI(this)

        //Get the user credentials
        getUserCredentials()

        // Declare an intents
        val BluetoothIntent = Intent(this, BluetoothActivity::class.java)
        val WebPageIntent = Intent(this, WebPageActivity::class.java)
        val USBTerminalIntent = Intent(this, USBTerminalActivity::class.java)
        val MQTTIntent = Intent(this, MQTTActivity::class.java)
        val WebIntent = Intent(this, WebActivity::class.java)

        //Let's get/display screen height pixels
        val realMetrics = DisplayMetrics()
        // defaultDisplay and getMetrics are deprecated on newer API levels; the width and height
        // are only logged and never used for layout.
        windowManager.defaultDisplay.getMetrics(realMetrics)
        val width = realMetrics.widthPixels
        val height = realMetrics.heightPixels
        Log.i("WEB","Width $width  = Height $height")

        setContent {
            // The name is read from globalUserName once when the content is first composed; it
            // changes on screen only when the user button below copies the global into this state.
            val (userName,setUserName) = remember { mutableStateOf(globalUserName) }


            // This setContent is called from inside the outer content block, so it replaces that
            // composition; userName is still captured from the outer remember, and tapping the
            // user button updates it and recomposes this layout.
            setContent {
                Column(
                    modifier = Modifier.padding(paddingSize),
                    verticalArrangement = Arrangement.spacedBy(verticalSpacing),
                    horizontalAlignment = Alignment.Start
                ) {
                    //The iDogWatch logo
                    Image(
                        painter = painterResource(id = R.drawable.idogwatch2026),
                        contentDescription = "iDogWatch.com for Android",
                        modifier = Modifier.size(350.dp)
                    )

                    Text(
                        text = "iDogWatch for Android 9.10(g)",
                        fontSize = buttonFontSize  // or any size, e.g., 20.sp,
                        )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top // or Alignment.CenterVertically if you want to center it vertically within the row's height
                    ) {
                        ElevatedButton(
                            onClick = {
                                setUserName(globalUserName)
                            }) {
                            Text(text = "User: ",fontSize = 14.sp)
                        }

                        Text(
                            text = "User: ${userName}",
                            fontSize = 14.sp  // or any size, e.g., 20.sp
                        )
                    }


                    // The button labelled Bluetooth opens WebActivity, not BluetoothActivity; the
                    // BLE button below is the one that opens BluetoothActivity.
                    Button(
                        onClick = {
                            //================================== BLUETOOTH =================================
                            Log.i("WEB","start WEB activity");
                            startActivity(WebIntent);
                        }) {
                            Text(text = "Bluetooth",fontSize = buttonFontSize)
                    }
                        Button(onClick = {
                            //BLE
                            Log.i("WEB","start Bluetooth Activity");
                            startActivity(BluetoothIntent);
                    }) {
                        Text(text = "BLE",fontSize = buttonFontSize)
                    }
                    FilledTonalButton(
                        onClick = {  //settings
                            try{
                                // This logs the MQTTActivity class, although the intent started
                                // here is WebPageIntent for the settings page.
                                println("trying to startActivity: ${MQTTActivity.toString()}")
                                // A failed launch, such as an activity missing from the manifest,
                                // is caught and printed, so the tap does nothing and the app keeps
                                // running.
                                startActivity(WebPageIntent);
                            }catch ( e: Exception){
                                println(e)
                            }

                        },
                        enabled = true) {
                        Text(text = "Settings", fontSize = buttonFontSize)
                    }

                    FilledTonalButton(
                        onClick = {  //USBTerminal
                            try{
                                println("trying to startActivity: ${USBTerminalIntent.toString()}")
                                startActivity(USBTerminalIntent);
                                // This log is written only after startActivity returns without
                                // throwing.
                                Log.i("WEB","start USBTerminal");
                            }catch ( e: Exception){
                                println(e)
                            }

                        },
                        enabled = true) {
                        Text(text = "Terminal", fontSize = buttonFontSize)
                    }
                    Button(
                        onClick = {  //MQTTIntent
                            try{
                                println("trying to startActivity: ${MQTTIntent.toString()}")
                                startActivity(MQTTIntent);
                                // The log text says WebPage settings, but the activity launched
                                // here is MQTTActivity.
                                Log.i("WEB","WebPage settings");
                            }catch ( e: Exception){
                                println(e)
                            }
                        },
                        enabled = true) {
                        Text(text = "MQTT settings",fontSize = buttonFontSize)
                    }


                }
            }
        }
    }
}
