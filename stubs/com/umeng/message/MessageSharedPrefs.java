// Stand-in for the UMeng push SDK's stored settings (a push service, not served here), kept in the
// app's shared preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageSharedPrefs {
    private final SharedPreferences prefs;

    private MessageSharedPrefs(Context context) {
        prefs = context.getSharedPreferences("umeng_message_prefs", Context.MODE_PRIVATE);
    }

    public static MessageSharedPrefs getInstance(Context context) {
        return new MessageSharedPrefs(context);
    }

    public int getDisplayNotificationNumber() {
        return prefs.getInt("display_notification_number", 1);
    }

    public void setDisplayNotificationNumber(int number) {
        prefs.edit().putInt("display_notification_number", number).apply();
    }
}
