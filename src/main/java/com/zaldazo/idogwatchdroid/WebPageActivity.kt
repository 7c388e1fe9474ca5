/*
 * Inflates a layout that holds the goHome button and appends a WebView prepared by
 * WebActivity.siteView to its main LinearLayout; goHome finishes the activity.
 */
package com.zaldazo.idogwatchdroid

import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.ComponentActivity

/**
 * The Settings screen: the iDogWatch web site, with the goHome button that closes the screen.
 */
class WebPageActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("WEB", "Inside WebPage activity")

        setContentView(R.layout.activity_web_page)
        findViewById<LinearLayout>(R.id.main).addView(
            WebActivity.siteView(WebView(this)),
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        )
        findViewById<Button>(R.id.goHome).setOnClickListener { finish() }
    }
}
