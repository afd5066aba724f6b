// Stand-in for Google Play services internals: the result wrapping a proxy response.
package unnamed;

import com.google.android.gms.auth.api.proxy.ProxyResponse;

public class ProxyResponseResult {
    public final ProxyResponse response;

    public ProxyResponseResult(ProxyResponse response) {
        this.response = response;
    }
}
