/*
 * Owns one PDFView for the Flutter viewer. It creates the view for an activity, loads a file into
 * it with either fixed defaults or the caller's options, changes its layout, and tears it down.
 * After dispose, pdfView is null and destroyed is true, so the plugin builds a new controller
 * instead of reusing this one.
 */
package com.zendatec.nbrg_pdf_viewer_flutter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.PDFView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

class PdfViewController {

    PDFView pdfView = null;
    boolean destroyed = false;
    Activity activity = null;

    PdfViewController(Activity activity) {
        pdfView = new PDFView(activity, null);
        this.activity = activity;
    }

    void dispose(MethodCall call, MethodChannel.Result result) {
        // The view is expected to have been added to a parent before dispose runs.
        if (pdfView != null) {
            ((ViewGroup)pdfView.getParent()).removeView(pdfView);
        }
        pdfView = null;
        if (result != null) {
            result.success(null);
        }
        destroyed = true;
        // The Dart side is told through the shared static channel, even when no result was passed
        // in.
        PdfViewerPlugin.channel.invokeMethod("onDestroy", null);
    }

    /**
     * Must be called before dispose, while pdfView is still set.
     */
    void loadDocument(String path, ViewerOptions options) {
        File documentFile = new File(path);
        // The null-options defaults differ from ViewerOptions' own defaults: spacing is 30 here
        // but 0 there.
        if (options == null) {
            PDFView.Configurator configurator = pdfView.fromFile(documentFile);
            configurator.enableSwipe(true);
            configurator.swipeHorizontal(false);
            configurator.enableDoubletap(true);
            configurator.spacing(30);
            configurator.defaultPage(0);
            configurator.load();
        }
        else {
            PDFView.Configurator configurator = pdfView.fromFile(documentFile);
            configurator.enableSwipe(options.enableSwipe);
            configurator.swipeHorizontal(options.swipeHorizontal);
            configurator.enableDoubletap(options.enableDoubletap);
            configurator.spacing(options.spacing);
            configurator.defaultPage(options.defaultPage);
            configurator.load();

        }
    }

    void updateLayout(FrameLayout.LayoutParams layoutParams) {
        pdfView.setLayoutParams(layoutParams);
    }
}
