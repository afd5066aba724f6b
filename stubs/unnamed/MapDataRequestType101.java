// Stand-in for the Naver map SDK internals: the request class for type 101.
package unnamed;

import com.nhn.android.maps.opt.MapDataRequest;

public class MapDataRequestType101 extends MapDataRequest {
}
