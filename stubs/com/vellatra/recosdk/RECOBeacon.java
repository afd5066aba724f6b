// Stand-in for the RECO beacon SDK (renamed package): one beacon seen by a scan.
package com.vellatra.recosdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class RECOBeacon implements Parcelable {
    public static final Comparator<RECOBeacon> COMPARATOR = new Comparator<RECOBeacon>() {
        @Override
        public int compare(RECOBeacon a, RECOBeacon b) {
            return a.major != b.major ? Integer.compare(a.major, b.major) : Integer.compare(a.minor, b.minor);
        }
    };
    private final String uuid;
    private final int major, minor, txPower;
    private int buffer;

    public RECOBeacon(String uuid, int major, int minor, int txPower) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
    }

    public String getProximityUuid() { return uuid; }
    public int getMajor() { return major; }
    public int getMinor() { return minor; }
    public int getBuffer() { return buffer; }
    public void setBuffer(int buffer) { this.buffer = buffer; }

    @Override
    public boolean equals(Object o) {
        return o instanceof RECOBeacon && ((RECOBeacon) o).uuid.equalsIgnoreCase(uuid)
                && ((RECOBeacon) o).major == major && ((RECOBeacon) o).minor == minor;
    }

    @Override
    public int hashCode() { return uuid.toUpperCase().hashCode() * 31 + major * 65536 + minor; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeInt(major);
        out.writeInt(minor);
        out.writeInt(txPower);
    }

    public static final Creator<RECOBeacon> CREATOR = new Creator<RECOBeacon>() {
        @Override
        public RECOBeacon createFromParcel(Parcel in) {
            return new RECOBeacon(in.readString(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public RECOBeacon[] newArray(int size) { return new RECOBeacon[size]; }
    };
}
