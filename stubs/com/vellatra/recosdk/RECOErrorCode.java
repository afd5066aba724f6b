// Stand-in for the RECO beacon SDK (renamed package): why a request failed.
package com.vellatra.recosdk;

public enum RECOErrorCode {
    BLUETOOTH_NOT_AVAILABLE, SERVICE_NOT_BOUND
}
