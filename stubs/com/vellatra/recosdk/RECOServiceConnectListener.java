// Stand-in for the RECO beacon SDK (renamed package).
package com.vellatra.recosdk;

public interface RECOServiceConnectListener {
    void onServiceConnect();
    void onServiceFail(RECOErrorCode errorCode);
}
