package com.brireno.fed.flutter.nh_flutter_umeng_plugin.push

import android.content.Context
import android.content.Intent
import com.brireno.fed.flutter.nh_flutter_push_plugin.umeng.PushDelegate
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

/**
 * A tapped push opens the app's launch activity with the whole message as extra
 * [PushDelegate.MESSAGE_EXTRA_KEY]; a running activity gets it in onNewIntent.
 */
class LaunchClickHandler : UmengNotificationClickHandler() {

    override fun launchApp(context: Context, msg: UMessage) {
        // With no launch activity there is nothing to open, so the tap is dropped.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK is needed because the context need not be an activity. CLEAR_TOP with
        // SINGLE_TOP reuses a running launch activity.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        // The raw message is sent as JSON text.
        intent.putExtra(PushDelegate.MESSAGE_EXTRA_KEY, msg.raw.toString())
        context.startActivity(intent)
    }
}
