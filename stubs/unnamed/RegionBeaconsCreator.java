// Stand-in for the RECO beacon SDK internals: the Parcelable creator of RegionBeacons.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellatra.recosdk.RegionBeacons;

public class RegionBeaconsCreator implements Parcelable.Creator<RegionBeacons> {
    @Override
    public RegionBeacons createFromParcel(Parcel in) { return new RegionBeacons(in); }

    @Override
    public RegionBeacons[] newArray(int size) { return new RegionBeacons[size]; }
}
