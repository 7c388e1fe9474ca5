package com.zaldazo.idogwatchdroid

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

// Reads and works a Compose screen as its user would: by the texts it shows.

fun idle() = shadowOf(Looper.getMainLooper()).idle()

private fun findRoot(view: View): RootForTest? = view as? RootForTest
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }

fun Activity.nodes(): List<SemanticsNode> {
    idle()
    return findRoot(window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
}

val SemanticsNode.text: String?
    get() = config.getOrNull(SemanticsProperties.Text)?.joinToString()

fun Activity.texts(): List<String> = nodes().mapNotNull { it.text }

fun Activity.click(label: String) {
    nodes().first { it.text == label && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    idle()
}

fun Activity.type(label: String, value: String) {
    nodes().first { it.config.getOrNull(SemanticsProperties.EditableText) != null && it.text == label }
        .config[SemanticsActions.SetText].action!!(AnnotatedString(value))
    idle()
}

/** The settings as a first start finds them. */
fun resetGlobals() {
    _globalJSONObject = JSONObject()
    _globalWIFIJSONObject = JSONObject()
    _globalUserName = "test"
    _globalUserPassword = "test"
    _globalSSID = "ExampleNetwork"
    _globalSSIDPassword = "YOUR_WIFI_PASSWORD"
}
