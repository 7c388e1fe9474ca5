/*
 * A Robolectric run that takes MainActivity through create, start and resume, then prints each
 * semantics node of its Compose tree as an image, a button or a text line.
 */
package com.zaldazo.idogwatchdroid

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app as the launcher does and prints what its main screen shows (README: start). */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("=== iDogWatchDROID: MainActivity ===")
        for (node in activity.nodes()) {
            // A content description marks an image. A node with text and a click action prints as
            // a button, and text alone prints plainly. Nodes with neither are skipped.
            val image = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()
            val text = node.texts.joinToString().ifEmpty { null }
            when {
                image != null -> println("[image] $image")
                text != null && SemanticsActions.OnClick in node.config -> println("[button] $text")
                text != null -> println(text)
            }
        }
    }
}
