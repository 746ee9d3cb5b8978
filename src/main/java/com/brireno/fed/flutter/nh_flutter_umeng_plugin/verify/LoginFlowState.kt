/*
 * Drives the Umeng one-tap phone-number verification page, with a lazily built UI style and a
 * lazily created UMVerifyHelper behind every public call. loginWithOneKey and registerWithOneKey
 * set the button text and swap in their own custom layout, then call requestLoginToken. That
 * method installs a fresh token listener, reapplies the style and asks for a token. The secret and
 * the verified flag live in the companion object, so every instance shares them. setSecret must
 * run before the helper is first touched, because its lazy block reads the secret only then, and
 * quitLogin closes the page and clears the flag.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.brireno.fed.flutter.nh_flutter_umeng_plugin.R
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.umeng.umverify.view.UMAuthRegisterXmlConfig
import com.umeng.umverify.view.UMAuthUIConfig

class LoginFlowState(
    private val context: Context,
    private val resultListener: UMTokenResultListener
) {
    // SDK身份初始化
    private val verifyHelper: UMVerifyHelper by lazy {
        // The helper is created on first use by whichever member touches verifyHelper first.
        // requestLoginToken later replaces the resultListener passed here with its own listener
        // through setAuthListener.
        val helper = UMVerifyHelper.getInstance(context, resultListener)
        // 本机认证样式配置
        helper.setAuthSDKInfo(secret)
        helper.setAuthUIConfig(uiBuilder.create())
        helper
    }

    companion object {
        // secret对象
        private var secret: String? = null

        /**
         * Set to true only by a token result with code 600001, and cleared by quitLogin or
         * setTokenVerified(false), so it stays true across later requests from any instance.
         */
        private var tokenVerified = false

        val isVerified: Boolean
            get() = tokenVerified

        fun setSecret(secret: String) {
            LoginFlowState.secret = secret
        }

        fun setTokenVerified(value: Boolean) {
            tokenVerified = value
        }

        @Suppress("UNUSED_PARAMETER")
        fun ignoreSecret(s: String?) {

        }
    }

    /**
     * The callback receives whether the SDK reported success, the shared verified flag at that
     * moment, and the raw JSON from the SDK.
     */
    private fun requestLoginToken(callback: (Boolean, Boolean, String?) -> Unit) {
        verifyHelper.setAuthListener(object : UMTokenResultListener {
            override fun onTokenSuccess(resultJson: String?) {
                // If parsing fails, the error is logged and ret becomes null, so the flag keeps
                // its old value but the callback still reports success.
                val ret = try {
                    JSON.parseObject(resultJson, UMTokenRet::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                // Only this code marks the session verified; any other code passes through with
                // the flag unchanged.
                if (ret?.code == "600001") {
                    setTokenVerified(true)
                }
                verifyHelper.hideLoginLoading()
                callback(true, isVerified, resultJson)
            }

            override fun onTokenFailed(errResultJson: String?) {
                // execute failed task
                verifyHelper.hideLoginLoading()
                callback(false, isVerified, errResultJson)
            }
        })
        // The page opens with the style as the flow left it, its button text included.
        verifyHelper.setAuthUIConfig(uiBuilder.create())
        // The SDK is given 5000 ms to obtain the token.
        verifyHelper.getLoginToken(context, 5000)
    }

    // 初始化页面样式
    private val uiBuilder: UMAuthUIConfig.Builder by lazy {
        val builder = UMAuthUIConfig.Builder()
        // 状态栏配置 沉浸式
        builder.setStatusBarColor(Color.parseColor("#E5FFF9"))
        // 状态栏文字色
        builder.setLightColor(true)
        // 导航栏
        builder.setNavHidden(true)
        // Slogan配置
        builder.setSloganHidden(true)
        // logo图片
        builder.setLogoHidden(false)
        builder.setLogoImgPath("icon_account_logo")
        builder.setLogoWidth(100)
        builder.setLogoHeight(100)
        builder.setLogoOffsetY(78)
        builder.setNumFieldOffsetY(210)
        // 登录按钮
        builder.setLogBtnOffsetY(260)
        builder.setLogBtnBackgroundPath("login_btn")
        builder.setLogBtnMarginLeftAndRight(20)
        builder.setLogBtnHeight(48)
        builder.setLogBtnTextSize(17)

        builder.setVendorPrivacyPrefix("《")
        builder.setVendorPrivacySuffix("》")
        builder.setPrivacyBefore("我已阅读并同意")
        builder.setAppPrivacyOne("《用户协议》", "https://static.example/userAgreement/userAgreement.html")
        builder.setAppPrivacyTwo("《隐私协议》", "https://static.example/consignorMiniprogram/privacyPolicy.html")
        //设置协议字体颜色
        builder.setAppPrivacyColor(
            ContextCompat.getColor(context, R.color.gray_text_color),
            ContextCompat.getColor(context,R.color.text_color_green)
        )

        builder.setWebNavTextColor(ContextCompat.getColor(context,R.color.gray_text_color))
        builder.setPageBackgroundPath("bg_login")
        builder.setSwitchAccHidden(true)
        builder.setPrivacyState(false)
        builder.setCheckBoxHeight(16)
        builder.setCheckBoxWidth(16)
        builder.setCheckedImgPath("icon_cb_sel")
        builder.setUncheckedImgPath("icon_cb_nor")
    }

    fun accelerateLogin(result: (Boolean, String?) -> Unit) {
        // The prefetch lasts 5 * 60 * 1000 = 300000 ms. On failure the callback gets only the
        // message, not the code.
        verifyHelper.accelerateLoginPage(5 * 60 * 1000, object : UMPreLoginResultListener {
            override fun onTokenSuccess(s: String?) {
                ignoreSecret(s)
                result(true, s)
            }

            override fun onTokenFailed(code: String?, message: String?) {
                ignoreSecret(null)
                result(false, message)
            }
        })
    }

    fun checkEnvironment(env: Int) {
        // Passes env straight to the SDK, and the result arrives through whichever token listener
        // the helper holds at that point.
        verifyHelper.checkEnvAvailable(env)
    }

    fun loginWithOneKey(onAction: (VerifyAction) -> Unit, result: (Boolean, Boolean, String?) -> Unit) {
        // The text is set on the shared builder before requestLoginToken rebuilds the config, so
        // login and register each show their own label.
        uiBuilder.setLogBtnText("本机号码一键登录")
        // Clearing first keeps only this flow's custom layout attached when the user moves between
        // login and register.
        verifyHelper.removeAuthRegisterXmlConfig()
        verifyHelper.addAuthRegisterXmlConfig(
            UMAuthRegisterXmlConfig.Builder()
                .setLayout(
                    R.layout.view_custom_login,
                    LoginViewDelegate(verifyHelper, onAction)
                )
                .build()
        )
        requestLoginToken(result)
    }

    @Suppress("unused")
    fun registerWithOneKey(
        onAction: (VerifyAction) -> Unit,
        result: (Boolean, Boolean, String?) -> Unit
    ) {
        // Uses the same order as loginWithOneKey, with the register label, another layout and a
        // different view delegate.
        uiBuilder.setLogBtnText("本机号码一键注册")
        verifyHelper.removeAuthRegisterXmlConfig()
        verifyHelper.addAuthRegisterXmlConfig(
            UMAuthRegisterXmlConfig.Builder()
                .setLayout(
                    R.layout.custom_verify_view,
                    SwitchAccountViewDelegate(verifyHelper, onAction)
                )
                .build()
        )
        requestLoginToken(result)
    }

    @Suppress("unused")
    val verifyId: String
        get() = verifyHelper.getVerifyId(context)

    fun quitLogin() {
        // The shared flag is cleared first, so later requests report unverified until a new 600001
        // result arrives.
        tokenVerified = false
        verifyHelper.quitLoginPage()
    }

}
