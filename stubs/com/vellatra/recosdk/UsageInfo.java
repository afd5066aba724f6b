// Stand-in for the RECO beacon SDK internals (renamed package): the scan mode the service reports.
package com.vellatra.recosdk;

public class UsageInfo {
    public final boolean backgroundMode;
    public final boolean reportEnabled;
    public final int rangingMode;

    public UsageInfo(boolean backgroundMode, boolean reportEnabled, int rangingMode) {
        this.backgroundMode = backgroundMode;
        this.reportEnabled = reportEnabled;
        this.rangingMode = rangingMode;
    }
}
