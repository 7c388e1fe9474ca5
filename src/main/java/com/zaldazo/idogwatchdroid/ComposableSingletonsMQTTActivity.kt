package com.zaldazo.idogwatchdroid

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once and stored here, so every caller gets the same instance on each
 * recomposition instead of a new one.
 */
internal object ComposableSingletonsMQTTActivityKt {
    /**
     * ScaffoldExample is referenced lazily; it only composes when this lambda is invoked.
     */
    internal val `lambda$1223592238`: @Composable () -> Unit = { ScaffoldExample() }
    /**
     * RowScope lambdas only show a label; they must be invoked inside a Row-based content slot,
     * since the receiver is required.
     */
    internal val `lambda$980833380`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Read File"
        )
    }
    /**
     * The label text is kept exactly as written, "Schaffhold" spelling included.
     */
    internal val `lambda$_432575414`: @Composable RowScope.() -> Unit = {
        Text(
            text = "GOTO Schaffhold"
        )
    }
    internal val `lambda$1017857537`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Read File"
        )
    }
    internal val `lambda$2024780226`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Delete File"
        )
    }
    internal val `lambda$_1263264381`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Write File"
        )
    }
    internal val `lambda$_256341692`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Send FEED"
        )
    }
    internal val `lambda$750580997`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Send #STATUS"
        )
    }
    internal val `lambda$_1389719276`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Home"
        )
    }
    internal val `lambda$1859709058`: @Composable () -> Unit = { Text(text = "MQTT Log") }
    internal val `lambda$_1189097490`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Change Name"
        )
    }
    internal val `lambda$844061911`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Increment"
        )
    }
    /**
     * Takes no receiver, so it fits any plain composable slot.
     */
    internal val `lambda$227031940`: @Composable () -> Unit = { Text(text = "User Name") }
    internal val `lambda$490728965`: @Composable () -> Unit = { Text(text = "BOB") }
}
