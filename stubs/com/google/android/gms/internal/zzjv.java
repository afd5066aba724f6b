// Stand-in for Google Play services internals: receives a proxy response.
package com.google.android.gms.internal;

import com.google.android.gms.auth.api.proxy.ProxyResponse;

public abstract class zzjv {
    public abstract void zza(ProxyResponse response);
}
