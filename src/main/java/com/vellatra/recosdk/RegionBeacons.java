/*
 * Carries one region and its ranged beacons across a Messenger as a Parcelable. writeToParcel
 * writes the region and then the beacons as an array, and the Parcel constructor reads them back
 * in that same order.
 */
package com.vellatra.recosdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import unnamed.RegionBeaconsCreator;

/**
 * Parcelable class holding the beacons ranged in a given RECOBeaconRegion.
 *
 */

public final class RegionBeacons implements Parcelable {

    private RECOBeaconRegion region;
    private Collection<RECOBeacon> beacons;

    protected RegionBeacons(
            RECOBeaconRegion region, Collection<RECOBeacon> beacons) {
        this.region = region;
        // Stores the given collection itself rather than a copy.
        this.beacons = beacons;
    }

    public final RECOBeaconRegion getRegion() {
        return region;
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
        out.writeParcelableArray(beacons.toArray(new RECOBeacon[beacons.size()]), flags);
    }

    public static final Parcelable.Creator<RegionBeacons> CREATOR = new RegionBeaconsCreator();

    public RegionBeacons(Parcel in) {
        region = in.readParcelable(getClass().getClassLoader());
        Parcelable[] parcelables = in.readParcelableArray(getClass().getClassLoader());
        // Copying into a RECOBeacon[] gives typed elements, and wrapping them in a new ArrayList
        // yields a list that can grow or shrink.
        RECOBeacon[] beacons = Arrays.copyOf(parcelables, parcelables.length, RECOBeacon[].class);
        this.beacons = new ArrayList<>(Arrays.asList(beacons));
    }
}
