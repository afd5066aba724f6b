/*
 * Parses a successful response stream with ae straight into an L and posts it to handler d with
 * what value b. A response carrying errInfo, a failed parse (error 1125) or a result code other
 * than 1030 is posted as a g error instead.
 */
package unnamed;

import android.os.Message;

import com.nhn.android.maps.opt.L;
import com.nhn.android.maps.opt.ae;
import com.nhn.android.maps.opt.g;
import com.nhn.android.maps.opt.z;

import java.io.InputStream;

public class StreamResultCallback extends z
{
  	@Override
	public void callbackFunc(Object object, int opts, int resCode)
	{		
		if (object != null && resCode == 1030)
		{
			InputStream is = (InputStream)object;
			L result = null;
			// Exceptions are ignored, leaving result null so that the 1125 branch runs.
			try {
				result = (L)new ae(is, 1).a();
				is.close();
			} catch (Exception e) {
			}
			if (result != null) {
				if (result.errInfo != null) { // 서버응답이 정상이 아닌경우
					g error = new g(result);
					Message msg = Message.obtain(d, b, error);
					d.sendMessage(msg);			
				} else { // 서버 응답이 정상인 경우
					Message msg = Message.obtain(d, b, result);
					d.sendMessage(msg);
				}
			} else {
				g error =
					new g(1125, null);
				Message msg = Message.obtain(d, b, error);
				d.sendMessage(msg);		
			}
		} else {
			g error =
				new g(resCode, null);
			Message msg = Message.obtain(d, b, error);
			d.sendMessage(msg);			
		}

	}
}
