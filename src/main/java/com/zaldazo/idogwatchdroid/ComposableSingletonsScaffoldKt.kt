/*
 * Builds the Material 3 scaffold pieces for one screen: a top bar with the app title, a bottom bar
 * with a centred caption, and a body column with an image, a version line and five buttons. Each
 * piece is a composable lambda stored once in an object, so the same lambda instance is passed on
 * every recomposition. The bars pull in appBarTitle and bottomBarText as their slot content, and
 * scaffoldContent uses the five label lambdas as button content. Each click handler writes a log
 * line or prints to standard output.
 */
package com.zaldazo.idogwatchdroid

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * TopAppBar and topAppBarColors are experimental Material 3 APIs, and opting in on the object
 * covers every lambda inside it.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsScaffoldKt {
    val appBarTitle: @Composable () -> Unit = {
        Text("iDogWatch.com")
    }

    /**
     * The container colour and the title colour are read from the current MaterialTheme when the
     * bar composes, so a theme change recolours it.
     */
    val topAppBar: @Composable () -> Unit = {
        TopAppBar(
            title = appBarTitle,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                titleContentColor = MaterialTheme.colorScheme.primary,
            ),
        )
    }

    /**
     * The RowScope receiver matches the content slot of BottomAppBar. fillMaxWidth lets
     * TextAlign.Center centre the text across the whole bar rather than within the text's own
     * width.
     */
    val bottomBarText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Internet of Things (IoT) Connectivity",
            Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
    }

    /**
     * It uses the same primaryContainer and primary pair as the top bar, so the two bars match.
     */
    val bottomAppBar: @Composable () -> Unit = {
        BottomAppBar(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.primary,
            content = bottomBarText,
        )
    }

    /**
     * "Feed Now" is the content description that accessibility services read for the plus icon.
     */
    val addIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, "Feed Now")
    }

    /**
     * The five label lambdas share _buttonFontSize and take a RowScope receiver to fit the content
     * slot of Button and FilledTonalButton.
     */
    val retrieveCredentialsText: @Composable RowScope.() -> Unit = {
        Text("Retrieve User Credentials", fontSize = _buttonFontSize)
    }

    val bluetoothText: @Composable RowScope.() -> Unit = {
        Text("Device Bluetooth BLE", fontSize = _buttonFontSize)
    }

    val mqttText: @Composable RowScope.() -> Unit = {
        Text("MQTT Messaging Viewer", fontSize = _buttonFontSize)
    }

    val serialUsbText: @Composable RowScope.() -> Unit = {
        Text("Serial USB Monitor", fontSize = _buttonFontSize)
    }

    val feedingWebText: @Composable RowScope.() -> Unit = {
        Text("Feeding Web Page", fontSize = _buttonFontSize)
    }

    /**
     * innerPadding is the space the scaffold reserves for the bars, and applying it to the Column
     * keeps the body from drawing under them. Children stack top to bottom with 16 dp gaps and
     * align to the start edge.
     */
    val scaffoldContent: @Composable (PaddingValues) -> Unit = { innerPadding: PaddingValues ->
        Column(
            Modifier.padding(innerPadding),
            Arrangement.spacedBy(16.dp),
            Alignment.Start,
        ) {
            // The image is laid out in a 400 dp square, and the string is its accessibility
            // description.
            Image(
                painterResource(R.drawable.idogwatch2026),
                "Description of my PNG image",
                Modifier.size(400.dp),
            )
            Text("iDogWatch for Android 9.4(d)", fontSize = _buttonFontSize)

            // The first positional argument is onClick, and this click writes an info entry tagged
            // WEB.
            Button(
                { Log.i("WEB", "start WEB activity") },
                content = retrieveCredentialsText,
            )

            Button(
                { Log.i("WEB", "start Bluetooth Activity") },
                content = bluetoothText,
            )

            FilledTonalButton(
                onClick = {
                    try {
                        // Printing MQTTActivity.Companion forces that class to load and calls
                        // toString on its companion. A failure there is caught below and printed
                        // rather than crashing the click.
                        println("trying to startActivity: " + MQTTActivity.Companion)
                    } catch (ex: Exception) {
                        // The exception is printed rather than rethrown, so the click handler
                        // returns normally.
                        println(ex)
                    }
                },
                enabled = true,
                content = mqttText,
            )

            FilledTonalButton(
                onClick = {
                    try {
                        // Log.i sits inside the try, so any exception is printed and the click
                        // ends without crashing.
                        Log.i("WEB", "start USBTerminal")
                    } catch (ex: Exception) {
                        println(ex)
                    }
                },
                enabled = true,
                content = serialUsbText,
            )

            // This uses the same try-and-print pattern as the two tonal buttons but draws as a
            // filled Button.
            Button(
                onClick = {
                    try {
                        Log.i("WEB", "WebPage settings")
                    } catch (ex: Exception) {
                        println(ex)
                    }
                },
                enabled = true,
                content = feedingWebText,
            )
        }
    }
}
