// Stand-in for the RECO beacon SDK (renamed package): where the device is relative to a region.
package com.vellatra.recosdk;

import android.os.Parcel;
import android.os.Parcelable;

public enum RECOBeaconRegionState implements Parcelable {
    RECOBeaconRegionUnknown, RECOBeaconRegionInside, RECOBeaconRegionOutside;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) { out.writeString(name()); }

    public static final Creator<RECOBeaconRegionState> CREATOR = new Creator<RECOBeaconRegionState>() {
        @Override
        public RECOBeaconRegionState createFromParcel(Parcel in) { return valueOf(in.readString()); }

        @Override
        public RECOBeaconRegionState[] newArray(int size) { return new RECOBeaconRegionState[size]; }
    };
}
