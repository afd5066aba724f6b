// Stand-in for the Naver map SDK internals: the request class for type 1.
package unnamed;

import com.nhn.android.maps.opt.MapDataRequest;

public class MapDataRequestType1 extends MapDataRequest {
}
