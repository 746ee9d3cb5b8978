/*
 * Sets the text, gray color and click handler of two text views on a UMVerify page. A tap reports
 * REGISTER or LOGIN through the callback, clears the shared token-verified flag in LoginFlowState,
 * and then closes the page. Unlike the login delegate, both handlers reset that flag.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brireno.fed.flutter.nh_flutter_umeng_plugin.R
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAbstractPnsViewDelegate

class SwitchAccountViewDelegate(
        private val verify: UMVerifyHelper,
        private val action: (VerifyAction) -> Unit
) : UMAbstractPnsViewDelegate() {

    private fun onRegisterClicked(view: View) {
        action(VerifyAction.REGISTER)
        // The flag is cleared before quitLoginPage runs, so it is already false by the time the
        // page is closed.
        LoginFlowState.setTokenVerified(false)
        verify.quitLoginPage()
    }

    private fun onLoginClicked(view: View) {
        action(VerifyAction.LOGIN)
        LoginFlowState.setTokenVerified(false)
        verify.quitLoginPage()
    }

    override fun onViewCreated(view: View?) {
        // Either view may be absent from the layout; the safe calls then leave it untouched.
        view?.findViewById<TextView>(R.id.left_text)?.apply {
            setText(R.string.reg_other_number)
            setTextColor(ContextCompat.getColor(context, R.color.gray_text_color))
            setOnClickListener(::onRegisterClicked)
        }
        view?.findViewById<TextView>(R.id.right_text)?.apply {
            setText(R.string.has_account)
            setTextColor(ContextCompat.getColor(context, R.color.gray_text_color))
            setOnClickListener(::onLoginClicked)
        }
    }
}
