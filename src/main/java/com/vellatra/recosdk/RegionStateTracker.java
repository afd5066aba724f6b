/*
 * Records a monitored region's current and previous state, whether the last setState call changed
 * it, and when a beacon of the region was last seen. The service calls updateLastSeen on each
 * sighting and isExpired before declaring an exit. It then reads isStateChanged and
 * getPreviousState to choose which messages to send.
 */
package com.vellatra.recosdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.RegionStateTrackerCreator;

/** 
 * Tracks the current and previous state of a monitored region.
 * 
 */

public final class RegionStateTracker implements Parcelable {

	/**
	 * -1 means no sighting since creation or since the last expiry.
	 */
	private long lastSeenTime;
	private RECOBeaconRegionState previousState;
	private RECOBeaconRegionState state;
	private boolean stateChanged;
    private ArrayList<RECOBeacon> beacons;

	protected RegionStateTracker() {
        lastSeenTime = -1L;
		previousState = null;
		state = RECOBeaconRegionState.RECOBeaconRegionUnknown;
		stateChanged = false;
        beacons = new ArrayList<>();
	}

	protected final void setState(RECOBeaconRegionState s) {
		previousState = state;
		state = s;
		// Setting the same state again clears the flag, so only a transition is reported.
		if ( previousState != state ) {
			stateChanged = true;
		} else {
			stateChanged = false;
		}
	}

	protected final boolean isStateChanged() {
		return stateChanged;
	}

	protected final boolean updateLastSeen(long now) {
        lastSeenTime = now;
        setState(RECOBeaconRegionState.RECOBeaconRegionInside);
        return true;
	}

    protected final boolean isExpired(long someSecondsAgo, long regionExpirationTimeMills) {
        // Last seen at 1000 and checked at 7000 with expiration 5000 gives 6000 > 5000, so the
        // region expires and the time resets to -1. The next call is then false until a new
        // sighting.
        boolean expired = lastSeenTime != -1 && someSecondsAgo - lastSeenTime > regionExpirationTimeMills;
        if (expired) {
            lastSeenTime = -1L;
        }
        return expired;
    }

	public final RECOBeaconRegionState getState() {
		return state;
	}

	protected final RECOBeaconRegionState getPreviousState() {
		return previousState;
	}

    protected final ArrayList<RECOBeacon> getBeacons() {
        synchronized (this.beacons) {
            Collections.sort(this.beacons, RECOBeacon.COMPARATOR);
        }
        return beacons;
    }

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// Only the state is written, so a tracker rebuilt from a Parcel has no previous state, no
		// change flag, no last-seen time and no beacons.
		out.writeParcelable(state, flags);
	}

	public static final Creator<RegionStateTracker> CREATOR = new RegionStateTrackerCreator();

	public RegionStateTracker(Parcel in) {
		lastSeenTime = -1L;
		beacons = new ArrayList<>();
		state = in.readParcelable(getClass().getClassLoader());
	}
}
