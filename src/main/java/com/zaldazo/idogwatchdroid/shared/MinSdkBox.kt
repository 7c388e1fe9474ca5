package com.zaldazo.idogwatchdroid.shared

import android.os.Build
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composes content only when the device's API level is at least minSdk, else says which level it needs.
 */
@Composable
fun MinSdkBox(minSdk: Int, content: @Composable () -> Unit) {
    // Compares the running device's API level; below it, content is not composed at all.
    if (Build.VERSION.SDK_INT >= minSdk) {
        content()
    } else {
        Text("This screen needs Android API level $minSdk or higher")
    }
}
