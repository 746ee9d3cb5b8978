// Stand-in for the UMeng push SDK's enable/disable callback (a push service, not served here).
package com.umeng.message.api;

public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
