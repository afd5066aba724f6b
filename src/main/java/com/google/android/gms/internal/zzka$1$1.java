/*
 * Receives a ProxyResponse, wraps it in a ProxyResponseResult and passes that result to the zza
 * method of the zzka$1 operation given at construction.
 */
package com.google.android.gms.internal;

import com.google.android.gms.auth.api.proxy.ProxyResponse;

import unnamed.ProxyResponseResult;

class zzka$1$1 extends zzjv
{
    final zzka$1 this$1;

    zzka$1$1(final zzka$1 operation) {
        this.this$1 = operation;
    }

    @Override
    public void zza(final ProxyResponse proxyResponse) {
        this.this$1.zza(new ProxyResponseResult(proxyResponse));
    }
}
