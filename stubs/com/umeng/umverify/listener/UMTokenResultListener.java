// Stand-in for the UMeng one-key login SDK's token listener (a sign-in service, not served here).
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String resultJson);

    void onTokenFailed(String resultJson);
}
