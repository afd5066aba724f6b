/*
 * Process-wide holder of the beacon the app is currently reacting to and of the last blue beacon,
 * created lazily on the first getInstance. A beacon arrives either as intent extras or as a DTO
 * that is copied. For blue beacons the DTO path also copies the beacon list and tells the caller
 * whether the beacon is new. The remaining methods compare the current beacon's root id with the
 * blue beacon, or reset both.
 */
package com.braretra.zenlaro.beacon;

import android.content.Intent;

import com.braretra.manager.dto.BeaconDto;

import java.util.List;

public class BeaconManager {

    private final String logTag = "BeaconManager";
    private static BeaconManager instance;

    /**
     * Read by BeaconEventPopupActivity; null until a setBeacon call, and null again after
     * clearBeacon.
     */
    private BeaconDto currentBeaconDto = null;
    /**
     * May be the same object as currentBeaconDto (see setBeacon with an Intent).
     */
    private BeaconDto currentBlueBeaconDto = null;

    private BeaconManager() {
    }

    public static BeaconManager getInstance() {
        if (instance == null)
            instance = new BeaconManager();
        return instance;
    }

    public BeaconDto getCurrentBeaconDto() {
        return currentBeaconDto;
    }

    public BeaconDto getCurrentBlueBeaconDto() {
        return currentBlueBeaconDto;
    }

    /**
     * Missing int extras default to 0 and missing strings stay null. For a "blue" type the blue
     * beacon becomes the very same object as the current one, so a later change to one is seen
     * through the other; other types leave the blue beacon as it was.
     */
    public void setBeacon(Intent i) {
        currentBeaconDto = new BeaconDto();
        currentBeaconDto.uuid = i.getStringExtra("uuid");
        currentBeaconDto.major = i.getIntExtra("major", 0);
        currentBeaconDto.minor = i.getIntExtra("minor", 0);
        currentBeaconDto.event_seq = i.getStringExtra("seq");
        currentBeaconDto.code = i.getStringExtra("code");
        currentBeaconDto.floor = i.getStringExtra("floor");
        currentBeaconDto.type = i.getStringExtra("type");
        currentBeaconDto.beaconUrl = i.getStringExtra("url");
        currentBeaconDto.menu_id = i.getStringExtra("menuId");
        currentBeaconDto.after = i.getStringExtra("after");
        if ("blue".equalsIgnoreCase(i.getStringExtra("type"))) {
            currentBlueBeaconDto = currentBeaconDto;
        }
    }

    // Returns false only when a new blue beacon has been taken over.
    public boolean setBeacon(BeaconDto beacon) {
        // Three outcomes: null input, or a blue beacon equal to the current blue one, changes
        // nothing; any other type replaces only the current beacon; a new blue beacon replaces
        // both.
        boolean isSet = true;
        if (beacon != null) {

            // Writes "3" into the caller's object too, not only into the copy.
            beacon.code = "3";

            // The copy leaves out the root fields and the beacon list; the list is filled below
            // for new blue beacons only.
            BeaconDto newBeaconDto = new BeaconDto();
            newBeaconDto.uuid = beacon.uuid;
            newBeaconDto.major = beacon.major;
            newBeaconDto.minor = beacon.minor;
            newBeaconDto.location = beacon.location;
            newBeaconDto.location_seq = beacon.location_seq;
            newBeaconDto.type = beacon.type;
            newBeaconDto.mega = beacon.mega;
            newBeaconDto.action = beacon.action;
            newBeaconDto.beaconUrl = beacon.beaconUrl;
            newBeaconDto.menu_id = beacon.menu_id;
            newBeaconDto.event_seq = beacon.event_seq;
            newBeaconDto.floor = beacon.floor;
            newBeaconDto.code = beacon.code;
            newBeaconDto.after = beacon.after;
            newBeaconDto.major = beacon.major;
            newBeaconDto.minor = beacon.minor;

            if ("blue".equalsIgnoreCase(beacon.type)) {
                // isSameBlueBeacon is false while either current field is null, so the first blue
                // beacon always counts as new.
                if (!isSameBlueBeacon(newBeaconDto)) {
                    currentBlueBeaconDto = newBeaconDto;
                    // currentBeaconDto must be set before setBeaconList, which writes into the
                    // current beacon's own list; the other order would fill the previous beacon's
                    // list or fail on null.
                    currentBeaconDto = newBeaconDto;
                    // beacon.getBeaconList() must not be null, since setBeaconList iterates it
                    // directly.
                    setBeaconList(beacon.getBeaconList());
                    isSet = false;
                }
            } else {
                currentBeaconDto = newBeaconDto;
            }
        }
        return isSet;
    }

    /**
     * Requires a current beacon; builds a blue beacon holding only that beacon's root uuid, major
     * and minor, so the two then match in checkBeaconList.
     */
    public void setBlueBeacon() {
        currentBlueBeaconDto = new BeaconDto();
        currentBlueBeaconDto.uuid = currentBeaconDto.rootUuid;
        currentBlueBeaconDto.major = currentBeaconDto.rootMajor;
        currentBlueBeaconDto.minor = currentBeaconDto.rootMinor;
    }

    /**
     * Replaces rather than appends: the current beacon's list is cleared, then refilled with new
     * objects carrying only uuid, major, minor and identifie; an empty input leaves it empty.
     */
    public void setBeaconList(List<BeaconDto> list) {

        List<BeaconDto> beaconList = currentBeaconDto.getBeaconList();
        beaconList.clear();
        for (BeaconDto beacon : list) {
            String rootUuid = beacon.uuid;
            int rootMajor = beacon.major;
            int rootMinor = beacon.minor;
            String identifie = beacon.identifie;
            BeaconDto temp = new BeaconDto();
            temp.uuid = rootUuid;
            temp.major = rootMajor;
            temp.minor = rootMinor;
            temp.identifie = identifie;
            beaconList.add(temp);
        }
    }

    public List<BeaconDto> getBeaconList() {
        return currentBeaconDto.getBeaconList();
    }

    /**
     * Uuids are compared ignoring case, major and minor exactly; e.g. "ab",1,2 matches a blue
     * beacon "AB",1,2 but not "AB",1,3. newBeaconDto.uuid must not be null.
     */
    public boolean isSameBlueBeacon(BeaconDto newBeaconDto) {
        boolean isSble = false;
        if (currentBeaconDto != null && currentBlueBeaconDto != null
                && newBeaconDto != null) {
            String newUuid = newBeaconDto.uuid;
            int newMajor = newBeaconDto.major;
            int newMinor = newBeaconDto.minor;
            if (newUuid.equalsIgnoreCase(currentBlueBeaconDto.uuid)
                    && newMajor == currentBlueBeaconDto.major
                    && newMinor == currentBlueBeaconDto.minor) {
                isSble = true;
            }
        }
        return isSble;
    }

    /**
     * True when the current beacon's root uuid, major and minor equal the blue beacon's, under the
     * same case rule; false while either beacon is null.
     */
    public boolean checkBeaconList() {
        boolean isSame = false;
        if (currentBeaconDto != null && currentBlueBeaconDto != null) {
            String rootUuid = currentBeaconDto.rootUuid;
            int rootMajor = currentBeaconDto.rootMajor;
            int rootMinor = currentBeaconDto.rootMinor;
            if (rootUuid.equalsIgnoreCase(currentBlueBeaconDto.uuid)
                    && rootMajor == currentBlueBeaconDto.major
                    && rootMinor == currentBlueBeaconDto.minor)
                isSame = true;
        }
        return isSame;
    }

    public void clearBeacon() {
        currentBeaconDto = null;
        currentBlueBeaconDto = null;
    }
}
