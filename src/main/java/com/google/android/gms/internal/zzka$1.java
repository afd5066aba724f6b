/*
 * Pending operation that keeps a ProxyRequest and, when executed, sends it through zzjy.zza with a
 * zzka$1$1 callback.
 */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.auth.api.proxy.ProxyRequest;
import com.google.android.gms.common.api.GoogleApiClient;

import unnamed.ProxyRequestOperation;

class zzka$1 extends ProxyRequestOperation
{
    final zzka this$0;
    final ProxyRequest val$a;

    zzka$1(final zzka proxyApiImpl, final GoogleApiClient googleApiClient, final ProxyRequest request) {
        super(googleApiClient);
        this.this$0 = proxyApiImpl;
        this.val$a = request;
    }

    @Override
    protected void execute(final Context context, final zzjy zzjy) {
        // The callback holds this operation, so the response it receives comes back to this
        // instance's zza.
        zzjy.zza(new zzka$1$1(this), this.val$a);
    }
}
