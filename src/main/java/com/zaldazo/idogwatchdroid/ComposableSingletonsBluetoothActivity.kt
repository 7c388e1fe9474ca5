/*
 * Stores two composable lambdas as single shared instances; the second passes the first to
 * MinSdkBox with minSdk set to Build.VERSION_CODES.M.
 */
package com.zaldazo.idogwatchdroid

import android.os.Build
import androidx.compose.runtime.Composable
import com.zaldazo.idogwatchdroid.bluetooth.ConnectGATTSample
import com.zaldazo.idogwatchdroid.shared.MinSdkBox

public object ComposableSingletonsBluetoothActivity {
  internal val connectGattSampleLambda: @Composable () -> Unit = {
    ConnectGATTSample()
  }

  /**
   * Must stay below connectGattSampleLambda, since object properties initialize in declaration
   * order and this one reads it.
   */
  internal val minSdkBoxLambda: @Composable () -> Unit = {
    MinSdkBox(minSdk = Build.VERSION_CODES.M, content = connectGattSampleLambda)
  }
}
