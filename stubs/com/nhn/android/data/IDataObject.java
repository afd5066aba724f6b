// Stand-in for the Naver map SDK internals (com.nhn.android.data): a request the data layer runs.
package com.nhn.android.data;

import android.os.Handler;

public interface IDataObject {
    void callbackFunc(Object result, int priority, int type);
    long getCacheControl();
    String getCookie();
    int getPriority();
    int getRequestKey();
    int getRequestType();
    String getRequestUrl();
    Handler getUIHandler();
    boolean getValueLcsRequest();
    boolean getValueSendBCookie();
    boolean isCancelRequest();
    boolean isSPLogRequest();
    void setCacheControl(long cacheControl);
}
