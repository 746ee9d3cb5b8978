// Stand-in for the UMeng push SDK's registration callback (a push service, not served here).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
