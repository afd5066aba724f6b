// Stand-in for the Naver map SDK internals: the request class for type 54.
package unnamed;

import com.nhn.android.maps.opt.MapDataRequest;

public class MapDataRequestType54 extends MapDataRequest {
}
