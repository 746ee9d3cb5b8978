// Stand-in for the UMeng one-key login SDK's pre-login listener (a sign-in service, not served here).
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String code, String message);
}
