/*
 * Holds the five PDF display settings sent from Dart. fromCall reads them from the call arguments,
 * and the no-argument defaults are used only when the call is null.
 */
package com.zendatec.nbrg_pdf_viewer_flutter;

import io.flutter.plugin.common.MethodCall;

class ViewerOptions {
   int defaultPage;
   int spacing;
   boolean swipeHorizontal;
   boolean enableSwipe;
   boolean enableDoubletap ;

    private ViewerOptions() {
        this.enableDoubletap = true;
        this.swipeHorizontal = false;
        this.enableSwipe = true;
        this.spacing = 0;
        this.defaultPage = 0;

    }

    public static ViewerOptions fromCall(MethodCall call) {
        // The defaults are double tap and swipe on, vertical scrolling, spacing 0 and the first
        // page.
        if (call == null) {
            return new ViewerOptions();
        }

        // Each value is cast and then unboxed, so a missing key throws NullPointerException. A
        // spacing or page number that does not decode as an Integer throws ClassCastException.
        return new ViewerOptions(
                (boolean) call.argument("enableDoubletap"),
                (boolean) call.argument("swipeHorizontal"),
                (boolean) call.argument("enableSwipe"),
                (int) call.argument("spacing"),
                (int) call.argument("defaultPage"));
    }

    private ViewerOptions(
            boolean enableDoubletap,
            boolean swipeHorizontal,
            boolean enableSwipe,
            int spacing,
            int defaultPage) {
        this.enableDoubletap = enableDoubletap;
        this.swipeHorizontal = swipeHorizontal;
        this.enableSwipe = enableSwipe;
        this.spacing = spacing;
        this.defaultPage = defaultPage;
    }
}
