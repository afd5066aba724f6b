// Stand-in for the RECO beacon SDK internals: the Parcelable creator of RegionStateTracker.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellatra.recosdk.RegionStateTracker;

public class RegionStateTrackerCreator implements Parcelable.Creator<RegionStateTracker> {
    @Override
    public RegionStateTracker createFromParcel(Parcel in) { return new RegionStateTracker(in); }

    @Override
    public RegionStateTracker[] newArray(int size) { return new RegionStateTracker[size]; }
}
