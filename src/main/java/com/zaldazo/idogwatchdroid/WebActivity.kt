/*
 * Shows the web site full-screen in a WebView hosted by Compose. siteView takes a WebView it did
 * not create, sets it up and starts loading the page. WebPageActivity reuses siteView to put the
 * same view into a classic layout.
 */
package com.zaldazo.idogwatchdroid

import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Shows the iDogWatch web site.
 */
class WebActivity : ComponentActivity() {

    companion object {
        const val SITE_URL = "https://idogwatch.com"

        // Keeps the site's links inside the WebView.
        fun siteView(webView: WebView) = webView.apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(SITE_URL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("WEB", "Inside Web activity")

        setContent {
            // The factory runs when the view first enters composition, not on each recomposition,
            // so the page is loaded once per shown view.
            AndroidView(factory = { siteView(WebView(it)) }, modifier = Modifier.fillMaxSize())
        }
    }
}
