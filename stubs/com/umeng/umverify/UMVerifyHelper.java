// Stand-in for the UMeng one-key login SDK (a sign-in service, not served here). Opening the login
// page inflates the registered custom layouts, hands each to its delegate and reports "600001" (page
// shown); it never issues a token by itself: a run that plays the operator calls the listeners it
// reaches through current().
package com.umeng.umverify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UMVerifyHelper {
    private static UMVerifyHelper current;

    private final UMTokenResultListener tokenListener;
    private final String verifyId = UUID.randomUUID().toString();
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final List<View> loginPage = new ArrayList<>();
    private UMTokenResultListener authListener;
    private UMAuthUIConfig uiConfig;
    private String sdkInfo;

    private UMVerifyHelper(UMTokenResultListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        current = new UMVerifyHelper(listener);
        return current;
    }

    /** The helper the app built last. */
    public static UMVerifyHelper current() {
        return current;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public String getAuthSDKInfo() {
        return sdkInfo;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    public UMAuthUIConfig getAuthUIConfig() {
        return uiConfig;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        authListener = listener;
    }

    public UMTokenResultListener getAuthListener() {
        return authListener;
    }

    /** The listener given to getInstance. */
    public UMTokenResultListener getTokenListener() {
        return tokenListener;
    }

    public void checkEnvAvailable(int type) {
        // The stand-in has no operator network to probe: every type counts as available.
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        listener.onTokenSuccess("{\"timeout\":" + timeout + "}");
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    /** Opens the login page with the custom layouts and reports that it is shown. */
    public void getLoginToken(Context ctx, int timeout) {
        loginPage.clear();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for (UMAuthRegisterXmlConfig config : xmlConfigs) {
            View view = inflater.inflate(config.getLayoutId(), null);
            loginPage.add(view);
            config.getDelegate().onViewCreated(view);
        }
        if (authListener != null) {
            authListener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"login page shown\"}");
        }
    }

    /** The custom views on the open login page; empty once it is closed. */
    public List<View> getLoginPage() {
        return loginPage;
    }

    public void hideLoginLoading() {
        // The stand-in's page shows no loading indicator.
    }

    public void quitLoginPage() {
        loginPage.clear();
    }

    public String getVerifyId(Context ctx) {
        return verifyId;
    }
}
