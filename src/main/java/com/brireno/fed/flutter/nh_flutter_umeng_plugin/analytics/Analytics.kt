/*
 * Forwards page-start, page-end and event reports to the analytics SDK's MobclickAgent.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin.analytics

import android.content.Context
import com.umeng.analytics.MobclickAgent

object Analytics {

    fun trackPageBegin(pageName: String?) {
        MobclickAgent.onPageStart(pageName)
    }

    fun trackPageEnd(pageName: String?) {
        MobclickAgent.onPageEnd(pageName)
    }

    fun trackEventLabel(context: Context, eventId: String?, label: String?) {
        MobclickAgent.onEvent(context, eventId, label)
    }

    fun trackEventAttributes(context: Context, eventId: String?, attributes: Map<String, String>) {
        // The attributes are copied into a HashMap<String, Any> because onEventObject takes that
        // type.
        MobclickAgent.onEventObject(context, eventId, HashMap<String, Any>(attributes))
    }
}
