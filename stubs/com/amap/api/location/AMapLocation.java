// Stand-in for the AMap location SDK's AMapLocation (a device; the served SDK needs Android-only native libraries).
package com.amap.api.location;

import android.location.Location;

/** A fix (error code 0), or a failed attempt with its error code and reason. */
public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
