// Stand-in for the RECO beacon SDK internals: the Parcelable creator of RegionRangingResult.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellatra.recosdk.RegionRangingResult;

public class RegionRangingResultCreator implements Parcelable.Creator<RegionRangingResult> {
    @Override
    public RegionRangingResult createFromParcel(Parcel in) { return new RegionRangingResult(in); }

    @Override
    public RegionRangingResult[] newArray(int size) { return new RegionRangingResult[size]; }
}
