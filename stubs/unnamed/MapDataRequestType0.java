// Stand-in for the Naver map SDK internals: the request class for type 0.
package unnamed;

import com.nhn.android.maps.opt.MapDataRequest;

public class MapDataRequestType0 extends MapDataRequest {
}
