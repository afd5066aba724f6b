/*
 * Describes one map data request for whatever consumes IDataObject: the create factory picks a
 * subclass by integer type, and one of the init methods then fills the handler, key and type and,
 * for some types, the request URL. The coordinate-to-address and map-info initialisers build a
 * query URL on one of two MapApiConfig hosts, depending on whether an API key is configured.
 * signUrl then either appends the key or passes the URL through ServiceMACManager. The IDataObject
 * getters return the stored fields, while the cookie, cancel and log getters return fixed values.
 */
package com.nhn.android.maps.opt;

import android.os.Handler;

import com.naver.api.security.client.ServiceMACManager;
import com.nhn.android.data.IDataObject;

import unnamed.MapDataRequestType0;
import unnamed.MapDataRequestType8;
import unnamed.MapDataRequestType1;
import unnamed.MapDataRequestType12;
import unnamed.MapDataRequestType101;
import unnamed.MapDataRequestType54;
import unnamed.MapDataRequestType2;

public class MapDataRequest implements IDataObject {
    public String requestUrl;
    /**
     * Set by initWithRequest to the wrapped request, or by initWithPriorityPayload to a boxed
     * Integer.
     */
    public Object payload;

    public Handler uiHandler;
    public int requestKey;
    public int requestType;
    public long cacheControl;
    public boolean valueLcsRequest;
    public int priority;

    /**
     * Returns a new subclass instance for the listed type codes and null for any other code, so
     * callers must check the result before calling an init method.
     */
    public static MapDataRequest create(int requestType) {
        MapDataRequest request = null;
        switch (requestType) {
            case 101:
                request = new MapDataRequestType101();
                break;
            case 0:
                request = new MapDataRequestType0();
                break;
            case 54:
                request = new MapDataRequestType54();
                break;
            case 1:
                request = new MapDataRequestType1();
                break;
            case 2:
                request = new MapDataRequestType2();
                break;
            case 8:
                request = new MapDataRequestType8();
                break;
            case 12:
                request = new MapDataRequestType12();
                break;
        }

        return request;
    }

    /**
     * Must run only after requestUrl is complete, because it appends to or transforms the whole
     * string. If getEncryptUrl throws, the stack trace is printed and requestUrl keeps its
     * unsigned value.
     */
    private void signUrl() {
        if (MapApiConfig.apiKey != null) {
            requestUrl += "&key=" + MapApiConfig.apiKey;
        } else {
            try {
                requestUrl = ServiceMACManager.getEncryptUrl(requestUrl);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void callbackFunc(Object result, int priority, int type) {
    }

    @Override
    public long getCacheControl() {
        return this.cacheControl;
    }

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public int getRequestKey() {
        return this.requestKey;
    }

    @Override
    public int getRequestType() {
        return this.requestType;
    }

    @Override
    public String getRequestUrl() {
        return this.requestUrl;
    }

    @Override
    public Handler getUIHandler() {
        return this.uiHandler;
    }

    @Override
    public boolean getValueLcsRequest() {
        return this.valueLcsRequest;
    }

    @Override
    public boolean getValueSendBCookie() {
        return false;
    }

    @Override
    public boolean isCancelRequest() {
        return false;
    }

    @Override
    public boolean isSPLogRequest() {
        return false;
    }

    /**
     * Only type 8 copies the wrapped request's URL. For any other type requestUrl keeps whatever
     * it held, which is null on a fresh object.
     */
    public void initWithRequest(int requestType, IDataObject request) {
        this.requestType = requestType;
        this.payload = request;
        if (requestType == 8)
            this.requestUrl = request.getRequestUrl();
    }

    public void init(Handler handler, int requestKey, int requestType) {
        this.uiHandler = handler;
        this.requestKey = requestKey;
        this.requestType = requestType;
    }

    /**
     * The URL is built only when requestType is 2; any other type just stores the handler, key and
     * type. Coordinates go in lon,lat order through StringBuilder's double formatting, so a
     * longitude of 127 appears as 127.0.
     */
    public void initCoordToAddrRequest(Handler handler, int requestKey,
            int requestType, double lon, double lat) {
        this.uiHandler = handler;
        this.requestKey = requestKey;
        this.requestType = requestType;
        if (requestType == 2) {
            StringBuilder builder = new StringBuilder();
            builder.append("http://");

            // With an API key the query goes to apiHost with uri, target and type parameters;
            // without one it goes to extServiceHost's extservice path. Both branches then share
            // the output and caller suffix.
            if (MapApiConfig.apiKey != null) {
                builder.append(MapApiConfig.apiHost);
                builder.append("/map/searchCoordToAddr.xml?coord=");
                builder.append(lon);
                builder.append(",");
                builder.append(lat);
                builder.append("&uri=");
                builder.append(MapApiConfig.getUri());
                builder.append("&target=map&type=ANDROID");
            } else {
                builder.append(MapApiConfig.extServiceHost);
                builder.append("/__extservice__/map/searchCoordToAddr.xml?coord=");
                builder.append(lon);
                builder.append(",");
                builder.append(lat);
            }

            builder.append("&output=xml&caller=");
            builder.append(MapApiConfig.caller);
            this.requestUrl = builder.toString();
            signUrl();
        }
    }

    public void initVisMapInfoRequest(Handler handler, int requestKey,
            int requestType, int sharedIdProperty) {
        this.uiHandler = handler;
        this.requestKey = requestKey;
        this.requestType = requestType;
        // The URL is built only for type 1; the host choice mirrors initCoordToAddrRequest.
        if (requestType == 1) {
            StringBuilder builder = new StringBuilder();
            builder.append("http://");

            if (MapApiConfig.apiKey != null) {
                builder.append(MapApiConfig.apiHost);
                builder
                        .append("/map/visMapInfo.xml?request=getVersion&apiVersion=2.0&device=android");
                builder.append("&uri=");
                builder.append(MapApiConfig.getUri());
                builder.append("&target=map&type=ANDROID");
            } else {
                builder.append(MapApiConfig.extServiceHost);
                builder
                        .append("/__extservice__/map/visMapInfo.xml?request=getVersion&apiVersion=2.0&device=android");
            }

            builder.append("&output=xml&caller=");
            builder.append(MapApiConfig.caller);
            this.requestUrl = builder.toString();
            signUrl();
        }
    }

    public void initWithPriorityPayload(Handler handler, int requestKey,
            int requestType, int payload) {
        this.uiHandler = handler;
        this.requestKey = requestKey;
        this.requestType = requestType;
        // Integer.MAX_VALUE, the highest value getPriority can report. This initialiser never sets
        // requestUrl.
        this.priority = 2147483647;
        this.payload = payload;
    }

    @Override
    public void setCacheControl(long cacheControl) {
        this.cacheControl = cacheControl;
    }
}
