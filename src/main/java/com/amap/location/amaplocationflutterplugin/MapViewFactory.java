/*
 * Creates the native view Flutter asks for, choosing its class from the viewType given at
 * construction. Creation args are decoded with StandardMessageCodec and passed on as a
 * String-keyed map.
 */
package com.amap.location.amaplocationflutterplugin;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class MapViewFactory extends PlatformViewFactory {
  private int viewType;

  public MapViewFactory(BinaryMessenger messenger, int viewType) {
    super(StandardMessageCodec.INSTANCE);
    this.viewType = viewType;
  }

  @Override
  public PlatformView create(Context context, int id, Object args) {
    Map<String, Object> params = (Map<String, Object>) args;
    // Type 1 gives the geofence view, 2 the address picker and 3 the preview. Any other value also
    // gives the geofence view.
    if (viewType == 1) {
      return new AmapGeoFenceView(context, params);
    } else if (viewType == 2) {
      return new AddressSearchView(context, params);
    } else if (viewType == 3) {
      return new AddressPreviewView(context, params);
    } else {
      return new AmapGeoFenceView(context, params);
    }
  }
}
