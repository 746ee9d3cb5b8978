/*
 * Handles the "launch", "resize" and "close" calls for a PDF view laid over the activity's
 * content. registerWith must run first. It creates the static channel, which the controller also
 * uses to send "onDestroy", and binds one plugin instance to the registrar's activity. launch
 * reuses the current controller or makes a new one, attaches the view or lays it out again, and
 * then loads the document; close disposes the controller and drops it.
 */
package com.zendatec.nbrg_pdf_viewer_flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.widget.FrameLayout;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class PdfViewerPlugin implements MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener {
  static MethodChannel channel;
  private Activity activity;
  private PdfViewController viewer;


  private FrameLayout.LayoutParams buildLayoutParams(MethodCall call) {
    FrameLayout.LayoutParams params;
    // The rect values are in dp and are converted to pixels; only the left and top margins are
    // set. A missing key throws NullPointerException when it is unboxed.
    Map rect = call.argument("rect");
    if (rect != null) {
      params = new FrameLayout.LayoutParams(
              dpToPx(activity, ((Number) rect.get("width")).intValue()),
              dpToPx(activity, ((Number) rect.get("height")).intValue()));
      params.setMargins(
              dpToPx(activity, ((Number) rect.get("left")).intValue()),
              dpToPx(activity, ((Number) rect.get("top")).intValue()),
              0, 0);
    } else {
      // Without a rect, the view takes the full display size in pixels with no margins.
      Display display = activity.getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);

      int width = size.x;
      int height = size.y;

      params = new FrameLayout.LayoutParams(width, height);
    }
    return params;
  }

  private void close(MethodCall call, MethodChannel.Result result) {
    if (viewer != null) {
      viewer.dispose(call, result);
      viewer = null;
    } else {
      result.success(null);
    }
  }

  private int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncation rounds to the nearest pixel: 100 dp at density 2.625 gives
    // 262.5 + 0.5, which truncates to 263.
    return (int) (dp * density + 0.5f);
  }

  private PdfViewerPlugin(Activity activity) {
    this.activity = activity;
  }

  private void launch(MethodCall call, MethodChannel.Result result) {
    String path = call.argument("path");
    //if there is no viewer or it was closed
    if (viewer == null || viewer.destroyed) {
      viewer = new PdfViewController(activity);
    }

    FrameLayout.LayoutParams params = buildLayoutParams(call);
    // A viewer that is still open is already shown: it takes the new layout instead.
    if (viewer.pdfView.getParent() == null) {
      activity.addContentView(viewer.pdfView, params);
    } else {
      viewer.updateLayout(params);
    }

    // Options are parsed only when enableSwipe is present, and fromCall then reads all five keys;
    // otherwise the controller's fixed defaults apply.
    ViewerOptions options = call.argument("enableSwipe") == null ? null : ViewerOptions.fromCall(call);
    viewer.loadDocument(path, options);

    // Success is sent once loading has been started, not once it has finished.
    result.success(null);
  }

  public static void registerWith(PluginRegistry.Registrar registrar) {
    channel = new MethodChannel(registrar.messenger(), "nbrg_pdf_viewer_flutter");
    PdfViewerPlugin plugin = new PdfViewerPlugin(registrar.activity());
    registrar.addActivityResultListener(plugin);
    channel.setMethodCallHandler(plugin);
  }

  private void resize(MethodCall call, MethodChannel.Result result) {
    if (viewer != null) {
      FrameLayout.LayoutParams params = buildLayoutParams(call);
      viewer.updateLayout(params);
    }
    // Resizing with no viewer still succeeds and changes nothing.
    result.success(null);
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every activity result is reported as handled while a viewer is held, whatever its request
    // code.
    if (viewer != null) {
      return true;
    }
    return false;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "launch":
        launch(call, result);
        break;
      case "resize":
        resize(call, result);
        break;
      case "close":
        close(call, result);
        break;
      default:
        result.notImplemented();
        break;
    }
  }
}
