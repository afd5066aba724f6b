/*
 * Message body that pairs a region with its state tracker and a beacon collection; the service
 * sends it with code 5, and in some cases code 3. writeToParcel and the Parcel constructor use the
 * same field order: region, tracker, then the beacons as an array.
 */
package com.vellatra.recosdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import unnamed.RegionRangingResultCreator;

/**
 * State of a region together with the beacons seen in it.
 *
 */

public final class RegionRangingResult implements Parcelable {

	private RECOBeaconRegion region;
	private RegionStateTracker regionState;
	private Collection<RECOBeacon> beacons;

	protected RegionRangingResult(
			RECOBeaconRegion region, RegionStateTracker regionState, Collection<RECOBeacon> beacons) {
		this.region = region;
		this.regionState = regionState;
		// Kept by reference. The service passes null here for exit reports, and the list of
		// beacons seen in the window for entry reports.
		this.beacons = beacons;
	}

	public final RECOBeaconRegion getRegion() {
		return region;
	}


	public final RegionStateTracker getRegionState() {
		return regionState;
	}

	public final Collection<RECOBeacon> getBeacons() {
		return beacons;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(region, flags);
		out.writeParcelable(regionState, flags);
		out.writeParcelableArray(beacons.toArray(new RECOBeacon[beacons.size()]), flags);
	}

	public static final Parcelable.Creator<RegionRangingResult> CREATOR = new RegionRangingResultCreator();

	public RegionRangingResult(Parcel in) {
		region = in.readParcelable(getClass().getClassLoader());
		regionState = in.readParcelable(getClass().getClassLoader());
		Parcelable[] parcelables = in.readParcelableArray(getClass().getClassLoader());
		// Arrays.copyOf with RECOBeacon[].class turns the Parcelable[] into a typed array before
		// it is wrapped in a new ArrayList.
		RECOBeacon[] beacons = Arrays.copyOf(parcelables, parcelables.length, RECOBeacon[].class);
		this.beacons = new ArrayList<>(Arrays.asList(beacons));
	}
}
