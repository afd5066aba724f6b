/*
 * Forwards every response to the NMapTileData held in the inherited field f. On result code 1030
 * with aO.k set, it also resets the aG data. It then queues a DataUpdateCallback (request 12)
 * through DataManager, carrying the tile's a() and b() values, and finally closes the data.
 */
package unnamed;

import com.nhn.android.data.DataManager;
import com.nhn.android.maps.mapcore.NMapTileData;
import com.nhn.android.maps.opt.aG;
import com.nhn.android.maps.opt.aO;
import com.nhn.android.maps.opt.o;
import com.nhn.android.maps.opt.z;

import java.io.IOException;

public class TileDataCallback extends z
{
	@Override
	public void callbackFunc(Object object, int options, int resCode)
	{
		if (object != null && resCode == 1030) {
			
			NMapTileData tileData = (NMapTileData)this.f;
			tileData.callbackFunc(object, options, resCode);
			
			if (aO.k) {

				aG data = (aG)object;
				data.reset();
								
				// When o.a rejects the callback obtained for request 12, the method returns here
				// without queuing an update.
				DataUpdateCallback du = (DataUpdateCallback)z.a(12);
				if (!o.a((Object)du)) {
					return;
				}
				du.a(null, b, 12);
				du.setRequest(tileData.a(), tileData.b(), object, options);
				DataManager.a().a(null, 12, du);
			}
			try {
				((aG)object).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else {
			NMapTileData tileData = (NMapTileData)this.f;
			tileData.callbackFunc(object, options, resCode);
		}
    }
}
