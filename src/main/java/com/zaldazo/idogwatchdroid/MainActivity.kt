/*
 * Runs the launcher screen and keeps user and WiFi settings in top-level mutable globals backed by
 * two JSON files in app-private storage. On create, the activity loads user.json into
 * _globalJSONObject and the user name and password globals, then loads wifi.json into
 * _globalWIFIJSONObject and the SSID globals; a missing file is written from the current in-memory
 * values. getUserCredentials then copies ssid and ssidPassword into the user object, but only when
 * its status is "Valid User". The Compose UI shows the logo, the remembered user name and buttons
 * that start other activities through intents built once in onCreate.
 */
package com.zaldazo.idogwatchdroid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldazo.idogwatchdroid.simple_usb_terminal.USBTerminalActivity
import com.zaldazo.idogwatchdroid.ui.theme.IDogWatchDROIDTheme
import org.json.JSONObject
import java.io.FileNotFoundException

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        Log.i("WEB","Start Main activity")

        //Load the current saved values
        ReadJSONFile2(this)
        // Must run after the user file load and before getUserCredentials, which merges this WiFi
        // object into the user object; on a first run user.json holds "{}", so that merge is
        // skipped.
        ReadJSONWIFI(this)

        //Get the user credentials
        getUserCredentials()

        // Declare an intents
        val BluetoothIntent = Intent(this, BluetoothActivity::class.java)
        // Button labels map to intents as Bluetooth to WebIntent, BLE to BluetoothIntent, Settings
        // to WebPageIntent, Terminal to USBTerminalIntent and MQTT settings to MQTTIntent.
        val WebPageIntent = Intent(this, WebPageActivity::class.java)
        val USBTerminalIntent = Intent(this, USBTerminalActivity::class.java)
        val MQTTIntent = Intent(this, MQTTActivity::class.java)
        val WebIntent = Intent(this, WebActivity::class.java)

        //Let's get/display screen height pixels
        val realMetrics = DisplayMetrics()
        // Width and height are only logged; the layout below uses the fixed dp and sp sizes from
        // the globals at the end of this file.
        windowManager.defaultDisplay.getMetrics(realMetrics)
        val width = realMetrics.widthPixels
        val height = realMetrics.heightPixels
        Log.i("WEB","Width $width  = Height $height")

        setContent {
            // The name is read from _globalUserName once when the content is first composed; it
            // changes on screen only when the user button below copies the global into this state.
            var userName by remember { mutableStateOf(_globalUserName) }


            setContent {
                Column(
                    modifier = Modifier.padding(_paddingSize),
                    verticalArrangement = Arrangement.spacedBy(_verticalSpacing),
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
                        fontSize = _buttonFontSize  // or any size, e.g., 20.sp,
                        )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top // or Alignment.CenterVertically if you want to center it vertically within the row's height
                    ) {
                        ElevatedButton(
                            onClick = {
                                userName = _globalUserName
                            }) {
                            Text(text = "User: ",fontSize = 14.sp)
                        }

                        Text(
                            text = "User: ${userName}",
                            fontSize = 14.sp  // or any size, e.g., 20.sp
                        )
                    }


                    Button(
                        onClick = {
                            //================================== BLUETOOTH =================================
                            Log.i("WEB","start WEB activity");
                            startActivity(WebIntent);
                        }) {
                            Text(text = "Bluetooth",fontSize = _buttonFontSize)
                    }
                        Button(onClick = {
                            //BLE
                            Log.i("WEB","start Bluetooth Activity");
                            startActivity(BluetoothIntent);
                    }) {
                        Text(text = "BLE",fontSize = _buttonFontSize)
                    }
                    // The log line names MQTTActivity while the intent started is WebPageIntent; a
                    // failing startActivity, such as one for an activity missing from the
                    // manifest, is printed to stdout instead of crashing the app.
                    FilledTonalButton(
                        onClick = {  //settings
                            try{
                                println("trying to startActivity: ${MQTTActivity.toString()}")
                                startActivity(WebPageIntent);
                            }catch ( e: Exception){
                                println(e)
                            }

                        },
                        enabled = true) {
                        Text(text = "Settings", fontSize = _buttonFontSize)
                    }

                    // The log call comes after startActivity, so it appears only when the launch
                    // did not throw.
                    FilledTonalButton(
                        onClick = {  //USBTerminal
                            try{
                                println("trying to startActivity: ${USBTerminalIntent.toString()}")
                                startActivity(USBTerminalIntent);
                                Log.i("WEB","start USBTerminal");
                            }catch ( e: Exception){
                                println(e)
                            }

                        },
                        enabled = true) {
                        Text(text = "Terminal", fontSize = _buttonFontSize)
                    }
                    Button(
                        onClick = {  //MQTTIntent
                            try{
                                println("trying to startActivity: ${MQTTIntent.toString()}")
                                startActivity(MQTTIntent);
                                Log.i("WEB","WebPage settings");
                            }catch ( e: Exception){
                                println(e)
                            }
                        },
                        enabled = true) {
                        Text(text = "MQTT settings",fontSize = _buttonFontSize)
                    }


                }
            }
        }
    }
}

var _globalValidData: Boolean = false
/**
 * Holds the parsed user.json contents plus the ssid and ssidPassword keys merged in by
 * getUserCredentials; WriteJSONFile2 saves the whole object, merged keys included.
 */
var _globalJSONObject = JSONObject()
var _globalDeviceName: String = "Buddy"
/**
 * These two defaults are what WriteJSONWIFIFile2 saves when wifi.json does not exist yet.
 */
var _globalSSID: String = "ExampleNetwork"
var _globalSSIDPassword: String = "YOUR_WIFI_PASSWORD"
/**
 * Replaced from the mqtt_user and mqtt_password keys of user.json; if the file or a key is
 * missing, the default stays.
 */
var _globalUserName: String = "test"
var _globalUserPassword: String = "test"
var _globalWIFIJSONObject = JSONObject()
/**
 * Shared text and spacing sizes read by the main screen's column and buttons.
 */
var _buttonFontSize: TextUnit = 25.sp
var _paddingSize = 20.dp
var _verticalSpacing = 9.dp

fun getUserName(): String {
    Log.i("WEB", "getUserName: $_globalUserName")
    return _globalUserName
}

fun getUserPassword(): String {
    return _globalUserPassword
}

/**
 * JSONObject.get throws when "status" is absent, which is caught and logged, so an empty object
 * gives false. Since == calls equals, {"status":"Valid User"} gives true, while {"status":1} or
 * {"status":"valid user"} gives false.
 */
fun isValidJSONObject(): Boolean {
    try {
        var status = _globalJSONObject.get("status")
        if (status == "Valid User") return true
    } catch (ex: Exception) {
        Log.i("WEB", "Exception: $ex")
    }
    return false
}

/**
 * Existing keys are overwritten; if wifiJSON lacks "ssidPassword", ssid has already been stored
 * before get throws, and the exception reaches the caller.
 */
fun addWIFIToJSONObject(wifiJSON: JSONObject) {
    //insert ssid and ssidpassword
    _globalJSONObject.put("ssid", wifiJSON.get("ssid"))
    _globalJSONObject.put("ssidPassword", wifiJSON.get("ssidPassword"))

}

/**
 * The merge is kept only in memory until WriteJSONFile2 saves the user object.
 */
fun getUserCredentials() {
    // A valid user object also carries the WiFi credentials, so the one object holds user and WiFi.
    try {
        if (isValidJSONObject()) addWIFIToJSONObject(_globalWIFIJSONObject)
    } catch (e: Exception) {
        Log.i("WEB", "Error: ${e.message}")
    }
}

/**
 * Read and write functions share these names, so renaming one changes which file both sides use
 * inside the app's private files directory.
 */
val _globalUserJSONFilename = "user.json"
val _globalWifiJSONFilename = "wifi.json"
@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

/**
 * Renders App from Scaffold.kt rather than Greeting.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    IDogWatchDROIDTheme {
        App()
    }
}

/**
 * The write runs as a side effect each time this composable is composed, using the context taken
 * from LocalContext.
 */
@Composable
fun WriteJSONFile() {
    val context = LocalContext.current
    WriteJSONFile2(context)
}

/**
 * MODE_PRIVATE replaces any existing file. Errors are logged and swallowed, so callers cannot tell
 * whether the save happened.
 */
fun WriteJSONFile2(context: Context) {
    val filename = _globalUserJSONFilename
    val jsonString = _globalJSONObject.toString()

    try {
        Log.i("WEB", "Saving in $filename")

        context.openFileOutput(filename, Context.MODE_PRIVATE).use {
            it.write(jsonString.toByteArray(Charsets.UTF_8))
        }
    } catch (e: Exception) {
        Log.i("WEB", e.toString())
    }
}

@Composable
fun WriteJSONWIFIFile() {
    val context = LocalContext.current
    WriteJSONWIFIFile2(context)
}

/**
 * The object is filled from _globalSSID and _globalSSIDPassword first, so callers change those
 * globals rather than the object; the object stays changed even when the write fails.
 */
fun WriteJSONWIFIFile2(context: Context) {
    val filename = _globalWifiJSONFilename
    _globalWIFIJSONObject.put("ssid", _globalSSID)
    _globalWIFIJSONObject.put("ssidPassword", _globalSSIDPassword)

    val jsonString = _globalWIFIJSONObject.toString()
    try {
        Log.i("WEB", "Saving in $filename")

        context.openFileOutput(filename, Context.MODE_PRIVATE).use {
            it.write(jsonString.toByteArray(Charsets.UTF_8))
        }
    } catch (e: Exception) {
        Log.i("WEB", e.toString())
    }

}

@Composable
fun ReadJSONFile() {
    val context = LocalContext.current
    ReadJSONFile2(context)
}

/**
 * A missing file is created from the defaults; any other failure, including malformed JSON, is
 * logged and leaves the defaults in place. The object is replaced before the keys are read, so
 * {"ssid":"A"} sets _globalSSID to "A", the missing ssidPassword then throws, and the password
 * keeps its earlier value. A number is stored through toString, so 5 becomes "5" and a JSON null
 * becomes "null".
 */
fun ReadJSONWIFI(context: Context) {
    val filename = _globalWifiJSONFilename
    try {
        val jsonString = context.openFileInput(filename).bufferedReader().use {
            it.readText()
        }
        Log.i("WEB", "Read worked $filename")
        _globalWIFIJSONObject = JSONObject(jsonString)
        _globalSSID = _globalWIFIJSONObject.get("ssid").toString()
        _globalSSIDPassword = _globalWIFIJSONObject.get("ssidPassword").toString()
    } catch (e: FileNotFoundException) {
        Log.i("WEB", "*** Cannot find file $filename")
        WriteJSONWIFIFile2(context)
    } catch (e: Exception) {
        Log.i("WEB", "Error: ${e.message}")
    }
}

/**
 * Replaces _globalJSONObject as a whole, dropping any WiFi keys merged earlier until
 * getUserCredentials runs again. A missing file is written back from the current object, which is
 * "{}" on a first launch.
 */
fun ReadJSONFile2(context: Context) {
    val filename = _globalUserJSONFilename
    try {
        val jsonString = context.openFileInput(filename).bufferedReader().use {
            it.readText()
        }
        Log.i("WEB", "Read worked $filename")
        _globalJSONObject = JSONObject(jsonString)
        //insert username & password
        _globalUserName = _globalJSONObject.get("mqtt_user").toString()
        _globalUserPassword = _globalJSONObject.get("mqtt_password").toString()

    } catch (e: FileNotFoundException) {
        Log.i("WEB", "*** Cannot find file $filename")
        WriteJSONFile2(context)
    } catch (e: Exception) {
        Log.i("WEB", "Error: ${e.message}")
    }
}

/**
 * foundFile is a plain local reset on each composition, and the match is exact, so with an empty
 * list only "Found user.json = false" is shown.
 */
@Composable
fun ListofAllFiles() {
    var foundFile = false
    val filename = _globalUserJSONFilename
    val context = LocalContext.current
    var files by remember { mutableStateOf(emptyList<String>()) }

    // Show the remembered list of files and report whether "filename" is among them
    for (file in files) {
        Text(file, modifier = Modifier.padding(top = 4.dp))
        Log.i("WEB", file)
        if (file == filename) {
            foundFile = true
        }
    }
    Text("Found ${filename} = $foundFile")
}

/**
 * Context.deleteFile reports a missing file through its Boolean result, which is ignored here.
 * Only user.json is removed, and the next ReadJSONFile2 rewrites it from the in-memory object.
 */
@Composable
fun DeleteJSONFile() {
    val filename = _globalUserJSONFilename
    val context = LocalContext.current
    try {
        context.deleteFile(filename)
    } catch (e: Exception) {
    }

}
