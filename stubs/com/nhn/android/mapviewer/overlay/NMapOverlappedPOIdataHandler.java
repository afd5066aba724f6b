// Stand-in for the Naver map SDK (com.nhn.android.mapviewer.overlay): the overlapped-markers
// resource interface.
package com.nhn.android.mapviewer.overlay;

public class NMapOverlappedPOIdataHandler {
    public interface ResourceProvider {
    }
}
