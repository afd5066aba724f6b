// Stand-in for the Naver map SDK internals: the request class for type 2.
package unnamed;

import com.nhn.android.maps.opt.MapDataRequest;

public class MapDataRequestType2 extends MapDataRequest {
}
