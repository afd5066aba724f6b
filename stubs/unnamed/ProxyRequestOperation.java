// Stand-in for Google Play services internals: a pending proxy call on a client; keeps its result.
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzjy;

public abstract class ProxyRequestOperation {
    protected final GoogleApiClient client;
    private ProxyResponseResult result;

    protected ProxyRequestOperation(GoogleApiClient client) {
        this.client = client;
    }

    protected abstract void execute(Context context, zzjy service);

    public void zza(ProxyResponseResult result) { this.result = result; }
}
