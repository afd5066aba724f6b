/*
 * Keeps the beacons ranged for one region, each with a countdown: addBeacon refills it, ageBeacons
 * lowers it, and getBeacons returns the same list sorted in place under its lock.
 */
package com.vellatra.recosdk;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Buffer for the RECOBeacon, that are currently ranged by the RECOBeaconService.
 *
 */
public final class BeaconBuffer {

    private ArrayList<RECOBeacon> beacons;

    protected BeaconBuffer() {
        beacons = new ArrayList<>();
    }

    protected final ArrayList<RECOBeacon> getBeacons() {
        synchronized (beacons) {
            Collections.sort(beacons, RECOBeacon.COMPARATOR);
        }
        return beacons;
    }

    public final void addBeacon(RECOBeacon majorMinor) {
        synchronized (beacons) {
            // Replacing an equal entry keeps one copy per beacon, and the countdown of 5 means an
            // unrefreshed beacon survives five ageBeacons calls and is dropped on the sixth.
            if (beacons.contains(majorMinor)) {
                beacons.remove(majorMinor);
            }
            majorMinor.setBuffer(5);
            beacons.add(majorMinor);
        }
    }

    protected final BeaconBuffer ageBeacons() {
        synchronized (beacons) {
            for (int x = 0; x < beacons.size(); x++) {
                int buffer = beacons.get(x).getBuffer();
                if (buffer == 0) {
                    beacons.remove(x);
                    x--;
                } else {
                    beacons.get(x).setBuffer(buffer - 1);
                }
            }
        }

        return this;
    }
}
