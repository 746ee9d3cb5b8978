// Stand-in for the UMeng one-key login SDK's custom-view delegate (a sign-in service, not served
// here): the login page hands it each custom layout it inflates.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
