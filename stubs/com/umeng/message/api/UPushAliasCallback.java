// Stand-in for the UMeng push SDK's alias callback (a push service, not served here).
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
