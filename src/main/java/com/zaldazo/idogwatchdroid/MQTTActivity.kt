/*
 * An Android activity that connects to an MQTT broker over SSL, subscribes to a topic built from
 * the current user name, publishes command strings when buttons are tapped, and logs each event in
 * a scrolling TextView. onCreate builds the view tree in code, then creates the client, installs
 * its callback and starts an asynchronous connect. On success it sets the offline buffer,
 * subscribes and publishes a greeting. MQTT callbacks and publish results all reach the screen
 * through addToHistory, which posts to the log view's UI thread. The Compose functions are a
 * second UI that reads and writes _globalUserName and the related _global values that topic names
 * and credentials come from.
 */
package com.zaldazo.idogwatchdroid

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.android.material.snackbar.Snackbar
import info.mqtt.android.service.MqttAndroidClient
import info.mqtt.android.service.QoS
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage

class MQTTActivity : ComponentActivity() {

    /**
     * SERVER_URI is used both to create the client and in log lines; the ssl scheme with port 8883
     * makes the connection go over TLS. PUBLISH_MESSAGE only seeds _globalHistoryText.
     */
    companion object {
        private const val PUBLISH_MESSAGE = "Bobs Your Uncle"
        private const val SERVER_URI = "ssl://mqtt.example:8883"
    }

    private var hasNotificationPermissionGranted = false
    /**
     * Assigned in onCreate and used by publishMessage, subscribeToTopic and onDestroy. Any of
     * those running before onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var mqttAndroidClient: MqttAndroidClient

    /**
     * Public entry point that forwards to the private publishMessage. It has the same connected
     * check, so if the client is offline it shows a Snackbar rather than publishing.
     */
    fun publishMQTTMessage(message: String) {
        publishMessage(message)
    }

    /**
     * textView1 is the log view built in onCreate. textview comes from the inflated XML layout,
     * and that layout is replaced later in onCreate, so only drawText still touches textview.
     */
    private lateinit var textView1: TextView
    private lateinit var textview: TextView

    /**
     * Initial text of the History field in TextInputs. It is read only when that field's state is
     * first remembered, so later changes do not reach a field already on screen.
     */
    var _globalHistoryText = PUBLISH_MESSAGE

    // Scrolls the text view so that its last line is visible
    fun scrollTextView() {
        try {
            val layout = textView1.layout
            if (layout != null) {
                // The bottom pixel of the last line, minus the current scroll offset and the
                // visible height, gives how far the text runs below the view. For example, bottom
                // 900, scrollY 200 and height 500 give 200, so the view scrolls down by 200. A
                // value of zero or less means the last line is already visible, and nothing moves.
                val bottom:Int = layout.getLineBottom(textView1.lineCount - 1)

                var scrollAmount2 = bottom - textView1.scrollY - textView1.height;

                if (scrollAmount2 > 0)
                    textView1.scrollBy(0, scrollAmount2)
            }
        } catch (e: Exception) {
            // Any exception while measuring, such as from an out-of-range line index, replaces the
            // whole log with this text instead of propagating.
            textView1.setText("Start Over")
        }
    }


    /**
     * Each entry is separated by a blank line, and the view is re-scrolled after every append so
     * the newest entry stays in sight. This touches a View, so it must run on the UI thread;
     * addToHistory ensures that by posting.
     */
    fun addTextToTextView(text: String) {
        textView1.append("\n\n" + text)
        scrollTextView()
    }

    fun clearTextView() {
        textView1.setText("")

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        enableEdgeToEdge()


        // The XML layout is set first so that textview can be found. The setContentView(layout)
        // call further down replaces it, which leaves textview outside the displayed hierarchy.
        setContentView(R.layout.activity_mqttactivity2)

        textview = findViewById(R.id.textViewMQTT)


        textview.maxLines = 25

        // Root vertical container that holds the buttons and log view built below; it becomes the
        // content view once all of them are added.
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val clearButton = Button(this).apply {
            text = "Clear Window"
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topMargin = 50 // Set top margin to 50 pixels
                }

            setOnClickListener {
                clearTextView()
            }
        }
        layout.addView(clearButton)

        // maxLines 30 limits the visible height. ScrollingMovementMethod lets scrollBy in
        // scrollTextView move the text, and bottom gravity keeps short content anchored at the
        // bottom.
        textView1 = TextView(this).apply {
            text = "Welcome to iDogWatch Android MQTT Listener"
            maxLines = 30

            gravity = Gravity.BOTTOM

            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .also {
                        it.topMargin = 50 // Set top margin to 50 pixels
                    }

            movementMethod = ScrollingMovementMethod()

            setOnClickListener {
            }
        }
        layout.addView(textView1)

        val statusButton = Button(this).apply {
            text = "#STATUS"
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .also {
                        it.topMargin = 50 // Set top margin to 50 pixels
                    }

            // This appends "#STATUS" directly, without the blank-line separator. If the client is
            // connected, publishMessage then logs its own "Message Published" entry.
            setOnClickListener {
                textView1.append("#STATUS")
                publishMessage("#STATUS")
            }
        }
        layout.addView(statusButton)

        val feedButton = Button(this).apply {
            text = "#FEED"
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .also {
                        it.topMargin = 50 // Set top margin to 50 pixels
                    }

            setOnClickListener {
                publishMessage("#FEED")
            }
        }
        layout.addView(feedButton)


        val goHomeButton = Button(this).apply {
            text = "GO HOME"
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .also {
                        it.topMargin = 50 // Set top margin to 50 pixels
                    }

            setOnClickListener {
                finish()
            }
        }
        layout.addView(goHomeButton)


        // Replaces the inflated XML layout with the view tree built above; the buttons and
        // textView1 shown to the user all come from this tree.
        setContentView(layout)

        Log.i("WEB", "starting new MQTT client " + SERVER_URI)

        // The client id comes from the current time, so each onCreate produces a new id. Because
        // the session is not clean, broker-side session state is tied to that id and is not
        // carried over from an earlier id.
        mqttAndroidClient = MqttAndroidClient(applicationContext, SERVER_URI, getUniqueClientId())
        mqttAndroidClient.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String) {
                // After an automatic reconnect, the code subscribes again here. After the first
                // connect, subscribing is done in the connect listener's onSuccess instead.
                if (reconnect) {
                    addToHistory("Reconnected: $serverURI")
                    subscribeToTopic()
                } else {
                    addToHistory("Connected: $serverURI")
                }
            }

            @Throws(Exception::class)
            override fun messageArrived(topic: String, message: MqttMessage) {
                // The payload bytes are decoded with the platform default charset.
                addToHistory("Incoming message: " + String(message.payload))
            }

            override fun connectionLost(cause: Throwable?) {
                addToHistory("The Connection was lost.")
            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
            }
        })

        val options: MqttConnectOptions = MqttConnectOptions()
        // With automatic reconnect on, the client retries by itself and reports through
        // connectComplete with reconnect set to true. The user name comes from getUserName() and
        // the password from _globalUserPassword.
        options.setAutomaticReconnect(true)
        options.setCleanSession(false)
        options.setUserName(getUserName())
        options.setPassword(_globalUserPassword.toCharArray())
        System.out.println(options)
        addToHistory("User = $_globalUserName ")

        addToHistory("Connecting: " + SERVER_URI)

        // connect returns at once. The listener runs later, possibly off the main thread, which is
        // why all of its output goes through addToHistory.
        mqttAndroidClient.connect(options, null, object : IMqttActionListener {

            override fun onSuccess(asyncActionToken: IMqttToken) {
                // While disconnected, up to 100 outgoing messages are held in memory only. Because
                // deleting the oldest is off, a publish made when the buffer is full is rejected
                // rather than pushing out an older message.
                val disconnectedBufferOptions = DisconnectedBufferOptions().apply {
                    isBufferEnabled = true
                    bufferSize = 100
                    isPersistBuffer = false
                    isDeleteOldestMessages = false
                }

                mqttAndroidClient.setBufferOpts(disconnectedBufferOptions)
                // Order matters: the buffer is configured first, then the subscription is made,
                // and only then the greeting is published. Since the publish and subscribe topics
                // are the same, the greeting can come back as an incoming message.
                subscribeToTopic()
                publishMessage("Bobs your Uncle")
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                addToHistory("BOB Failed to connect: $SERVER_URI")
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // The client is always initialised by the time onDestroy runs, because onCreate assigns
        // it.
        mqttAndroidClient.disconnect()
    }

    private fun getUniqueClientId(): String {
        // Millisecond time, e.g. "ANDROID_" followed by the current epoch milliseconds. Two
        // clients created in the same millisecond would get the same id.
        return "ANDROID_" + System.currentTimeMillis()
    }

    private fun getPublishTopic(): String {
        // Built from the current _globalUserName at each call, e.g. user Alice gives
        // "usersP/bark/Alice". Changing the name later affects future publishes, but not a
        // subscription already made.
        return "usersP/bark/$_globalUserName"
    }

    private fun getSubscriptionTopic(): String {
        // Same string as the publish topic, so the app subscribes to the same topic it publishes
        // to.
        return "usersP/bark/$_globalUserName"
    }

    private fun getSubscriptionPassword(): String {
        return _globalUserPassword
    }

    /**
     * Logs first, then posts the UI update to textView1's message queue. This lets callbacks from
     * MQTT threads update the view safely and keeps entries in the order the calls were made.
     */
    private fun addToHistory(mainText: String) {
        Log.i("WEB", mainText)

        textView1.post {
            addTextToTextView(mainText)
        }
    }

    fun subscribeToTopic() {
        // The first subscription reports success or failure through the action listener.
        // QoS.AtMostOnce is level 0, so there is no delivery acknowledgement.
        mqttAndroidClient.subscribe(getSubscriptionTopic(), QoS.AtMostOnce.value, null, object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken) {
                addToHistory("Subscribed! " + getSubscriptionTopic())
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                addToHistory("Failed to subscribe $exception")
            }
        })

        // This second subscribe to the same topic attaches a per-message listener that logs
        // message.toString(), which renders the payload as text.
        mqttAndroidClient.subscribe(getSubscriptionTopic(), QoS.AtMostOnce.value) { topic, message ->
            addToHistory(message.toString())
        }
    }

    /**
     * The payload is the string's bytes in the platform default charset.
     */
    private fun publishMessage(msgString: String) {
        val publishMessage = MqttMessage()
        publishMessage.payload = msgString.toByteArray()

        // Publishing only happens while connected. When offline, the message is dropped and a
        // Snackbar is shown, so the offline buffer set up in onSuccess never receives messages
        // from here.
        if (mqttAndroidClient.isConnected) {
            mqttAndroidClient.publish(getPublishTopic(), publishMessage)
            addToHistory("Message Published >" + msgString + "<")

            // Connectivity is checked again right after publish. The buffered count is reported
            // only if the connection dropped between the two checks.
            if (!mqttAndroidClient.isConnected) {
                addToHistory("${mqttAndroidClient.bufferedMessageCount} messages in buffer.")
            }

        } else {
            // The Snackbar is anchored to the window's root content view, and its "Action" label
            // has no click handler.
            Snackbar.make(findViewById<View>(android.R.id.content), "Not connected", Snackbar.LENGTH_SHORT)
                .setAction("Action", null)
                .show()
        }
    }

    private fun drawButtons2() {
        // Calling setContent with an empty body replaces whatever view was shown with an empty
        // composition.
        setContent {
        }
    }

    private fun drawText() {
        var introTextView = TextView(this)
        introTextView.setText("Bobs Your\nUncle")
        // Everything inside this composition, including setText and setting the movement method on
        // the XML textview, runs again on every recomposition.
        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(_paddingSize),
                verticalArrangement = Arrangement.spacedBy(_verticalSpacing),
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    fontSize = _buttonFontSize,
                    text = "Test User"
                )

                var textView = "JAVA IS A TECHNOLOGY OF CHOICE FOR BUILDING APPLICATIONS USING MANAGED CODES THAT CAN EXECUTE ON MOBILE DEVICES.\n" +
                        "\n                Android is an open source software platform and Linux-based operating system for mobile devices. The Android platform allows developers \n                to write managed code using Java to manage and control the Android device. Android applications can be developed by using the Java \n                programming language and the Android SDK. So, familiarity with the basics of the Java programming language is a prerequisite for \n                programming on the Android platform. This article discusses where Java fits in mobile application development and how we can use Java \n                and Android SDK to write applications that can work on Android devices.\n                Android is an open source software platform and Linux-based operating system for mobile devices. The Android platform allows developers \n                to write managed code using Java to manage and control the Android device. Android applications can be developed by using the Java \n                programming language and the Android SDK. So, familiarity with the basics of the Java programming language is a prerequisite for \n                programming on the Android platform. This article discusses where Java fits in mobile application development and how we can use Java \n                and Android SDK to write applications that can work on Android devices.\n                Android is an open source software platform and Linux-based operating system for mobile devices. The Android platform allows developers \n                to write managed code using Java to manage and control the Android device. Android applications can be developed by using the Java \n                programming language and the Android SDK. So, familiarity with the basics of the Java programming language is a prerequisite for \n                programming on the Android platform. This article discusses where Java fits in mobile application development and how we can use Java \n                and Android SDK to write applications that can work on Android devices.\n                \n                \n                THE CHOICE OF JAVA"



                textview.setText(textView)

                textview.movementMethod = ScrollingMovementMethod();

                // Each click appends a line to the XML textview and calls invalidate() so it is
                // redrawn.
                Button(modifier = Modifier, onClick = {
                    textview.append("\nTest User was Here")
                    textview.invalidate()
                }) { Text(text = "") }

            }

        }
    }

    private fun drawButtons() {

        // This composition replaces the current content view. It reads _globalUserName for its
        // header text when composed.
        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(_paddingSize),
                verticalArrangement = Arrangement.spacedBy(_verticalSpacing),
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    fontSize = _buttonFontSize,
                    text = ""
                )

                // Each flag is set by a button. On the next composition, the matching JSON
                // composable is called and the flag is reset in the same pass. That reset triggers
                // another recomposition in which the call is skipped, so each click runs it for
                // one pass only.
                var isShowDeleteButton by remember { mutableStateOf(false) }
                var isShowReadButton by remember { mutableStateOf(false) }
                var isShowWriteButton by remember { mutableStateOf(false) }


                Text(
                    fontSize = _buttonFontSize,
                    text = "iDogWatch MQTT Messaging"
                )

                Text(
                    fontSize = _buttonFontSize,
                    text = "User: $_globalUserName"
                )

                if (isShowDeleteButton) {
                    isShowDeleteButton = false
                    DeleteJSONFile()
                }

                if (isShowReadButton) {
                    isShowReadButton = false
                    ReadJSONFile()
                }

                if (isShowWriteButton) {
                    isShowWriteButton = false
                    WriteJSONFile()
                }

                // Runs on every composition, so the file listing is rebuilt whenever any state
                // read here changes.
                ListofAllFiles()


                Button(modifier = Modifier, onClick = {


                }) { Text(text = "Information") }


                Button(modifier = Modifier, onClick = {

                    isShowReadButton = true


                }) { Text(text = "Read JSON") }


                Button(modifier = Modifier, onClick = {

                    isShowDeleteButton = true


                }) { Text(text = "Delete JSON") }


                Button(modifier = Modifier, onClick = {

                    isShowWriteButton = true


                }) { Text(text = "Write JSON") }



                Button(modifier = Modifier, onClick = {
                    publishMessage("#FEED")

                }) { Text(text = "#FEED") }

                Button(modifier = Modifier, onClick = {
                    publishMessage("#STATUS")

                }) { Text(text = "#STATUS") }

                ElevatedButton(onClick = {
                    finish()
                }) { Text(text = "GO HOME") }

                TextInputs()

            }

        }
    }

    /**
     * count, passedText and inputText use rememberSaveable, so they survive configuration changes.
     * The TextFieldValue states below use plain remember and are rebuilt from the _global values
     * when the activity is recreated.
     */
    @Composable
    fun TextInputs() {

        var count by rememberSaveable { mutableStateOf(0) }
        var passedText by rememberSaveable { mutableStateOf(_globalUserName) }
        var inputText by rememberSaveable { mutableStateOf(_globalUserName) }


        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            var historyText = remember { mutableStateOf(TextFieldValue(_globalHistoryText)) }
            var passwordText = remember { mutableStateOf(TextFieldValue(_globalUserPassword)) }
            var iDogWatchName = remember { mutableStateOf(TextFieldValue(_globalDeviceName)) }
            var mobiledeviceName = remember { mutableStateOf(TextFieldValue(_globalSSID)) }
            var mobiledevicePW = remember { mutableStateOf(TextFieldValue(_globalSSIDPassword)) }
            val offsetX = remember { mutableStateOf(0f) }

            // onValueChange ignores edits, so the History field always shows the value captured in
            // historyText.
            TextField(
                value = historyText.value,
                onValueChange = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .scrollable(
                        orientation = Orientation.Horizontal,
                        state = rememberScrollableState { delta ->
                            offsetX.value += delta
                            // The scroll delta is added to offsetX, and the full delta is returned
                            // to report that it was all consumed.
                            delta
                        }
                    ),
                label = { Text("History") },
                singleLine = false,
                maxLines = 20
            )


            Text(text = "")
            Text(text = "")


            Text(text = "User: $passedText")

            // The name depends on count. With 0 it is Alice, with 1 it is Carol, and with 2 or
            // more it is "Bobs Your Uncle". For example, pressing Increase twice and then Change
            // User sets the name to "Bobs Your Uncle". The result is also written to
            // _globalUserName, so topics built after that use the new name.
            Button(modifier = Modifier, onClick = {
                passedText = when {
                    count == 0 -> "Alice"
                    count == 1 -> "Carol"
                    count > 1 -> "Bobs Your Uncle"
                    else -> "Alice"
                }
                _globalUserName = passedText

            }) { Text(text = "Change User") }


            Text(text = "Count: $count")

            Button(modifier = Modifier, onClick = {
                count += 1

            }) { Text(text = "Increase") }

            // Edits are written straight into _globalUserName, which getPublishTopic and
            // getSubscriptionTopic read each time they are called.
            OutlinedTextField(
                value = _globalUserName,
                onValueChange = { newValue -> _globalUserName = newValue },
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth(),
                label = { Text("User Name") },
                placeholder = { Text("Enter User Name") }

            )

        }

    }


    /**
     * Studio preview that renders TextInputs inside a top-aligned Column, using whatever _global
     * values are present at preview time.
     */
    @Preview(showBackground = true)
    @Composable
    fun PreviewInputs() {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            TextInputs()
        }
    }


}
