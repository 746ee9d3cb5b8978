/*
 * Wires the buttons of a custom UMVerify login page so that each tap reports a VerifyAction
 * through the supplied callback and then closes the page with quitLoginPage. The callback always
 * runs before the page is dismissed.
 */
package com.brireno.fed.flutter.nh_flutter_umeng_plugin.verify

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.brireno.fed.flutter.nh_flutter_umeng_plugin.R
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.view.UMAbstractPnsViewDelegate

class LoginViewDelegate(
        private val verify: UMVerifyHelper,
        private val action: (VerifyAction) -> Unit
) : UMAbstractPnsViewDelegate() {

    private fun onLoginCodeClicked(view: View) {
        action(VerifyAction.LOGIN_CODE)
        verify.quitLoginPage()
    }

    private fun onLoginClicked(view: View) {
        action(VerifyAction.LOGIN)
        verify.quitLoginPage()
    }

    private fun onRegisterCompanyClicked(view: View) {
        action(VerifyAction.AUTH)
        verify.quitLoginPage()
    }

    override fun onViewCreated(view: View?) {
        // A null root or a view missing from the layout is skipped, and that button then gets no
        // handler.
        view?.findViewById<LinearLayout>(R.id.left_btn)?.setOnClickListener(::onLoginCodeClicked)
        view?.findViewById<LinearLayout>(R.id.right_btn)?.setOnClickListener(::onLoginClicked)
        view?.findViewById<TextView>(R.id.register_company_btn)?.setOnClickListener(::onRegisterCompanyClicked)
    }
}
