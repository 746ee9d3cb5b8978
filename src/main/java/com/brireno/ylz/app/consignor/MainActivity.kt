package com.brireno.ylz.app.consignor

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.UMengFlutterPlugin
import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() {

    private val tag = "YlzConsignor"

    private var pushMessage: String? = null

    /**
     * A push opened from a cold start arrives in the launch intent; it is held until the Flutter
     * UI is ready to receive it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pushMessage = intent?.getStringExtra("pushMessage")
    }

    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        // Sent only once the Flutter UI is displayed, since the event sink is null until the Dart
        // side listens.
        flushPendingMessage()
    }

    /**
     * A running activity gets later pushes here; these are forwarded at once because Flutter is
     * already up.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val message = intent.getStringExtra("pushMessage")
        Log.i(tag, "activity  onNewIntent--->${message}")

        if(!TextUtils.isEmpty(message)) {
            UMengFlutterPlugin.eventSink?.success(message)
        }
    }

    private fun flushPendingMessage() {
        val message = pushMessage
        val sink = UMengFlutterPlugin.eventSink
        // An empty string passes this check, unlike the isEmpty check in onNewIntent. Once sent,
        // the message is cleared so that a later display does not send it again.
        if(message != null && sink != null) {
            sink.success(message)
            pushMessage = null
        }
    }
}
