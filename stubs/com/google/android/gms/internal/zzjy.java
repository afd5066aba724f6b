// Stand-in for Google Play services internals: the proxy service; no Google services here, so a
// request is answered with a 503 response.
package com.google.android.gms.internal;

import com.google.android.gms.auth.api.proxy.ProxyRequest;
import com.google.android.gms.auth.api.proxy.ProxyResponse;

public class zzjy {
    public void zza(zzjv callback, ProxyRequest request) {
        callback.zza(new ProxyResponse(503, new byte[0]));
    }
}
