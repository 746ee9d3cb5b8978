/*
 * Smooths a stream of location fixes with two separate filters whose state is kept between calls.
 * filterLocation screens raw AMapLocation fixes. When a fix moved farther than the two fixes'
 * speeds and accuracies allow, it returns the previous fix instead. filterResult picks between
 * each new ExtendedLocation and the one it last returned. It switches at once on a gps, source or
 * building change, and otherwise holds the old result through poor-accuracy spells of up to 30
 * seconds and small jittery moves. Held results pass through adjustLocationType, whose behaviour
 * setEnabled controls, and reset clears the per-fix state of both filters.
 */
package app.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

public final class LocationSmoother
{
    /**
     * Result that filterResult is currently holding; each new result is compared against it, and
     * it is returned again whenever the new one is rejected.
     */
    ExtendedLocation lastResult;
    /**
     * Time at which filterResult last switched to a new result; the 30-second hold at the end of
     * filterResult is measured from it.
     */
    long lastSwitchTime;
    /**
     * Start of the current run of poor-accuracy results; 0 means no run is in progress.
     */
    long jumpStartTime;
    private boolean enabled;
    /**
     * Location type copied from the latest result that reached the accuracy checks;
     * adjustLocationType writes it onto held results when smoothing is disabled or the time is not
     * valid.
     */
    int defaultLocationType;
    long lastCallTime;
    /**
     * Previous fix seen by filterLocation, the baseline for its jump test; lastTickTime below is
     * when filterLocation was last called.
     */
    AMapLocation lastAmapLocation;
    long lastTickTime;
    
    public LocationSmoother() {
        this.lastResult = null;
        this.lastSwitchTime = 0L;
        this.jumpStartTime = 0L;
        this.enabled = true;
        this.defaultLocationType = 0;
        this.lastCallTime = 0L;
        this.lastAmapLocation = null;
        this.lastTickTime = 0L;
    }
    
    /**
     * Rewrites the type of a held result in place before it is returned again. With smoothing
     * enabled and a valid time, types 5 and 6 become 4 and others stay; otherwise the type becomes
     * defaultLocationType. Results failing isResultValid come back untouched.
     */
    private ExtendedLocation adjustLocationType(final ExtendedLocation extendedLocation) {
        if (!LocationUtil.isResultValid(extendedLocation)) {
            return extendedLocation;
        }
        if (this.enabled && TimeUtil.isTimeValid(extendedLocation.getTime())) {
            if (extendedLocation.getLocationType() != 5 && extendedLocation.getLocationType() != 6) {
                return extendedLocation;
            }
            extendedLocation.setLocationType(4);
            return extendedLocation;
        }
        else {
            extendedLocation.setLocationType(this.defaultLocationType);
            return extendedLocation;
        }
    }
    
    public final AMapLocation filterLocation(final AMapLocation location) {
        if (!LocationUtil.isAmapLocationValid(location)) {
            return location;
        }
        // The tick time is stored before the check. A call after a pause of more than 5 seconds
        // passes its fix through without it becoming lastAmapLocation, and the next call measures
        // its gap from this one.
        final long sinceLastTick = LocationUtil.currentTime() - this.lastTickTime;
        this.lastTickTime = LocationUtil.currentTime();
        if (sinceLastTick > 5000L) {
            return location;
        }
        if (this.lastAmapLocation == null) {
            this.lastAmapLocation = location;
            return location;
        }
        // Screening applies only when the previous fix was type 1 or came from the gps provider;
        // any other previous fix is simply replaced.
        if (1 != this.lastAmapLocation.getLocationType() && !"gps".equalsIgnoreCase(this.lastAmapLocation.getProvider())) {
            this.lastAmapLocation = location;
            return location;
        }
        // An identical altitude, latitude and longitude skips the jump test and is accepted.
        if (this.lastAmapLocation.getAltitude() != location.getAltitude() || this.lastAmapLocation.getLatitude() != location.getLatitude() || this.lastAmapLocation.getLongitude() != location.getLongitude()) {
            // Example: speeds 2 and 4, a gap of 10000 ms and accuracies 20 and 30 give
            // 6*10000/2000 + 50*2 + 3000 = 3130. A distance above 3130 then returns the held fix
            // and leaves it in place; gaps over 30 seconds skip the test.
            final long timeGap = Math.abs(location.getTime() - this.lastAmapLocation.getTime());
            if (30000L < timeGap) {
                this.lastAmapLocation = location;
                return location;
            }
            // Reject a jump farther than the speed and accuracy of both fixes can explain.
            if (LocationUtil.distance(location, this.lastAmapLocation) > (this.lastAmapLocation.getSpeed() + location.getSpeed()) * timeGap / 2000.0f + (this.lastAmapLocation.getAccuracy() + location.getAccuracy()) * 2.0f + 3000.0f) {
                return this.lastAmapLocation;
            }
        }
        this.lastAmapLocation = location;
        return location;
    }
    
    /**
     * Chooses between the new result and lastResult. Every branch that takes the new result also
     * stores it; a rejected one gets the held result back, with its type rewritten by
     * adjustLocationType.
     */
    public final ExtendedLocation filterResult(final ExtendedLocation result) {
        // After more than 30 seconds without a call, the new result is taken as is and
        // lastSwitchTime is left unchanged.
        if (LocationUtil.currentTime() - this.lastCallTime > 30000L) {
            this.lastResult = result;
            this.lastCallTime = LocationUtil.currentTime();
            return this.lastResult;
        }
        this.lastCallTime = LocationUtil.currentTime();
        if (!LocationUtil.isResultValid(this.lastResult) || !LocationUtil.isResultValid(result)) {
            this.lastSwitchTime = LocationUtil.currentTime();
            this.lastResult = result;
            return result;
        }
        float accuracyDelta;
        long sinceSwitch;
        evaluate: {
            // A result with the same timestamp as the held one and accuracy under 300 is returned
            // but not stored, so later comparisons still use the held result.
            if (!(result.getTime() == this.lastResult.getTime() && result.getAccuracy() < 300.0f)) {
                // A gps result, a change of source type, or a new non-empty building id each
                // switch to the new result at once.
                if (result.getProvider().equals("gps")) {
                    this.lastSwitchTime = LocationUtil.currentTime();
                    this.lastResult = result;
                    return result;
                }
                if (result.getSourceType() != this.lastResult.getSourceType()) {
                    this.lastSwitchTime = LocationUtil.currentTime();
                    this.lastResult = result;
                    return result;
                }
                if (!result.getBuildingId().equals(this.lastResult.getBuildingId()) && !TextUtils.isEmpty(result.getBuildingId())) {
                    this.lastSwitchTime = LocationUtil.currentTime();
                    this.lastResult = result;
                    return result;
                }
                this.defaultLocationType = result.getLocationType();
                final float distance = LocationUtil.distance(result, this.lastResult);
                final float lastAccuracy = this.lastResult.getAccuracy();
                final float accuracy = result.getAccuracy();
                accuracyDelta = accuracy - lastAccuracy;
                final long now = LocationUtil.currentTime();
                sinceSwitch = now - this.lastSwitchTime;
                // Poor accuracy: keep the previous result until it has lasted more than 30 seconds.
                if ((lastAccuracy <= 100.0f && accuracy > 299.0f) || (lastAccuracy > 299.0f && accuracy > 299.0f)) {
                    // Example: held accuracy 50 and a new 350 start the timer and return the held
                    // result. Since the held 50 stays, later results above 299 keep landing here
                    // until a call more than 30 seconds after the start. A held accuracy between
                    // 100 and 299 with a new one above 299 does not enter this branch.
                    if (this.jumpStartTime == 0L) {
                        this.jumpStartTime = now;
                    }
                    else if (now - this.jumpStartTime > 30000L) {
                        this.jumpStartTime = 0L;
                        this.lastSwitchTime = now;
                        this.lastResult = result;
                        return result;
                    }
                    this.lastResult = this.adjustLocationType(this.lastResult);
                    return this.lastResult;
                }
                // A jump from above 299 to below 100 is taken at once and ends any poor-accuracy
                // run.
                if (accuracy < 100.0f && lastAccuracy > 299.0f) {
                    this.jumpStartTime = 0L;
                    this.lastSwitchTime = now;
                    this.lastResult = result;
                    return result;
                }
                if (accuracy <= 299.0f) {
                    this.jumpStartTime = 0L;
                }
                // Only a small move, between 0.1 and 10, with accuracy worse than 5, gets the
                // jitter checks below; anything else goes to the tail after the labelled block.
                if (!(distance < 10.0f && distance > 0.1 && accuracy > 5.0f)) {
                    break evaluate;
                }
                // Example: held 600 and new 200 give a delta of -400 and a ratio of 3, so the new
                // result is taken. A delta of -300 or more keeps the previous result against such
                // a small move.
                if (!(accuracyDelta >= -300.0f)) {
                    if (lastAccuracy / accuracy >= 2.0f) {
                        this.lastSwitchTime = now;
                        this.lastResult = result;
                        return result;
                    }
                    this.lastResult = this.adjustLocationType(this.lastResult);
                    return this.lastResult;
                }
                else {
                    this.lastResult = this.adjustLocationType(this.lastResult);
                }
            }
            else {
                return result;
            }
            return this.lastResult;
        }
        // Reached for larger moves. Accuracy worse by 300 or more, such as 150 to 460, is held
        // within 30 seconds of the last switch; everything else is taken.
        if (accuracyDelta >= 300.0f) {
            if (sinceSwitch < 30000L) {
                this.lastResult = this.adjustLocationType(this.lastResult);
                return this.lastResult;
            }
            this.lastSwitchTime = LocationUtil.currentTime();
            this.lastResult = result;
            return result;
        }
        else {
            this.lastSwitchTime = LocationUtil.currentTime();
            this.lastResult = result;
            return result;
        }
    }
    
    /**
     * lastCallTime, defaultLocationType and the enabled flag survive a reset, so a call soon
     * afterwards still goes past the 30-second check in filterResult.
     */
    public final void reset() {
        this.lastResult = null;
        this.lastSwitchTime = 0L;
        this.jumpStartTime = 0L;
        this.lastAmapLocation = null;
        this.lastTickTime = 0L;
    }
    
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
