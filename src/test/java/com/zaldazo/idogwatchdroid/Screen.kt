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
import androidx.core.view.children
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// Reads and works a Compose screen as its user would: by the texts it shows.

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main thread until the condition holds: the network and the device answer on threads of their own. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 1000 rounds of 10 ms sleep, about ten seconds.
    repeat(1000) {
        // Work posted to the main looper from other threads runs only here.
        idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** This view and all the views inside it. */
fun View.tree(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.tree() } ?: emptySequence())

/** Taps a button of MainActivity, as a user does, and starts the screen that it asks for. */
fun startFromMain(button: String): ActivityController<out Activity> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.click(button)
    // Robolectric records the intent but starts nothing. This is null if the button started no
    // activity.
    val intent = shadowOf(main).nextStartedActivity
    val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(screen, intent).setup()
}

fun openFromMain(button: String): Activity = startFromMain(button).get()

fun Activity.nodes(): List<SemanticsNode> {
    idle()
    // Nodes are merged, so a button's node carries the texts inside it. Throws if the window holds
    // no Compose root.
    return window.decorView.tree().filterIsInstance<RootForTest>().first().semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
}

/** A node's texts: a button's or a list item's merge the texts inside it. */
val SemanticsNode.texts: List<String>
    get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun Activity.texts(): List<String> = nodes().flatMap { it.texts }

fun Activity.click(label: String) {
    // Runs the click action directly, with no touch event. Throws when no clickable node shows the
    // label.
    nodes().first { label in it.texts && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    idle()
}

fun Activity.type(label: String, value: String) {
    // The field's label must be among its merged texts.
    nodes().first { it.config.getOrNull(SemanticsProperties.EditableText) != null && label in it.texts }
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
