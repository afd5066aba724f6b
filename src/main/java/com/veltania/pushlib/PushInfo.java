/*
 * Serializable set of string push fields plus a wall-clock trigger time in milliseconds, written
 * to .pus files and used to schedule alarms.
 */
package com.veltania.pushlib;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PushInfo implements Serializable {
    /**
     * Fixed so that existing .pus files still deserialize after compatible class changes.
     */
    private static final long serialVersionUID = -6403831888884770754L;

    private Map<String, String> aData;

    private long when;

    public PushInfo() {
        aData = new HashMap<String, String>();
    }

    public void setPushInfo(String key, String value) {
        aData.put(key, value);
    }


    public String getPushInfo(String key) {
        return aData.get(key);
    }

    public long getWhen() {
        return when;
    }

    public void setWhen(long when) {
        this.when = when;
    }
}
