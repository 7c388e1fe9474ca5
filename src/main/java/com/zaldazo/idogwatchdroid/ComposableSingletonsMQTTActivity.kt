/*
 * Keeps the MQTT screen's button and label content as single shared composable lambdas, so callers
 * reuse one instance per recomposition instead of building a new lambda each time.
 */
package com.zaldazo.idogwatchdroid

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMQTTActivityKt {
    /**
     * Wraps ScaffoldExample as a no-argument composable value so it can be passed wherever a
     * content lambda is expected.
     */
    internal val scaffoldExample: @Composable () -> Unit = { ScaffoldExample() }
    /**
     * The RowScope receiver matches a Material3 Button's content slot, so each RowScope value here
     * can be passed directly as button content.
     */
    internal val scaffoldReadFileText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Read File"
        )
    }
    internal val gotoScaffoldText: @Composable RowScope.() -> Unit = {
        Text(
            text = "GOTO Schaffhold"
        )
    }
    /**
     * Shows the same "Read File" text as scaffoldReadFileText but is a separate instance.
     */
    internal val readFileText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Read File"
        )
    }
    internal val deleteFileText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Delete File"
        )
    }
    internal val writeFileText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Write File"
        )
    }
    internal val sendFeedText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Send FEED"
        )
    }
    internal val sendStatusText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Send #STATUS"
        )
    }
    internal val homeText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Home"
        )
    }
    /**
     * Without a RowScope receiver, this fits slots such as a text field label rather than button
     * content.
     */
    internal val mqttLogLabel: @Composable () -> Unit = { Text(text = "MQTT Log") }
    internal val changeNameText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Change Name"
        )
    }
    internal val incrementText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Increment"
        )
    }
    internal val userNameLabel: @Composable () -> Unit = { Text(text = "User Name") }
    internal val bobText: @Composable () -> Unit = { Text(text = "BOB") }
}
