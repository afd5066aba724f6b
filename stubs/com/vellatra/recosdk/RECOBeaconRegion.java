// Stand-in for the RECO beacon SDK (renamed package): a region of beacons by UUID, and major and
// minor where given (-1 when not).
package com.vellatra.recosdk;

import android.os.Parcel;
import android.os.Parcelable;

public class RECOBeaconRegion implements Parcelable {
    private final String uuid;
    private final int major, minor;
    private final String identifier;
    private long expirationMillis = 60000L;

    public RECOBeaconRegion(String uuid, String identifier) {
        this(uuid, -1, -1, identifier);
    }

    public RECOBeaconRegion(String uuid, int major, int minor, String identifier) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.identifier = identifier;
    }

    public String getUniqueIdentifier() { return identifier; }
    public int getMinor() { return minor; }
    public boolean getNotifyOnEntry() { return true; }
    public boolean getNotifyOnExit() { return true; }
    public long getRegionExpirationTimeMillis() { return expirationMillis; }
    public void setRegionExpirationTimeMillis(long millis) { expirationMillis = millis; }

    public boolean containsBeacon(RECOBeacon b) {
        return b.getProximityUuid().replace("-", "").equalsIgnoreCase(uuid.replace("-", ""))
                && (major == -1 || major == b.getMajor()) && (minor == -1 || minor == b.getMinor());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RECOBeaconRegion))
            return false;
        RECOBeaconRegion r = (RECOBeaconRegion) o;
        return r.uuid.equalsIgnoreCase(uuid) && r.major == major && r.minor == minor && r.identifier.equals(identifier);
    }

    @Override
    public int hashCode() { return (uuid.toUpperCase().hashCode() * 31 + major * 65536 + minor) * 31 + identifier.hashCode(); }

    @Override
    public String toString() { return identifier + " " + uuid + " " + major + " " + minor; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeInt(major);
        out.writeInt(minor);
        out.writeString(identifier);
        out.writeLong(expirationMillis);
    }

    public static final Creator<RECOBeaconRegion> CREATOR = new Creator<RECOBeaconRegion>() {
        @Override
        public RECOBeaconRegion createFromParcel(Parcel in) {
            RECOBeaconRegion r = new RECOBeaconRegion(in.readString(), in.readInt(), in.readInt(), in.readString());
            r.expirationMillis = in.readLong();
            return r;
        }

        @Override
        public RECOBeaconRegion[] newArray(int size) { return new RECOBeaconRegion[size]; }
    };
}
