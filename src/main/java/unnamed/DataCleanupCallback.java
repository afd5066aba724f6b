/*
 * Looks up a data manager by the Integer held in the inherited field f and calls its b method.
 * Types 0, 1 and 2 use the manager at the same index, type 5 uses index 4, and any other value
 * does nothing.
 */
package unnamed;

import com.nhn.android.data.DataManager;
import com.nhn.android.maps.opt.T;
import com.nhn.android.maps.opt.z;

public class DataCleanupCallback extends z
{
  @Override
  public void callbackFunc(Object object, int opts, int resCode)
  {
    
    try
    {
    	if (this.f != null) {
        T dataManager = null;

        switch (((Integer)this.f).intValue())
        {
        	case 0:
        		dataManager = (T)DataManager.a().b(0);
        		break;
        	case 1:
        		dataManager = (T)DataManager.a().b(1);
        		break;
        	case 2:
        		dataManager = (T)DataManager.a().b(2);
        		break;
        	case 5:
        		dataManager = (T)DataManager.a().b(4);
        }
        

        if (dataManager != null)
          dataManager.b();
      }
    	
      return;
    } catch (Exception e) {
      // Any exception, such as a ClassCastException when f is not an Integer, is printed and not
      // rethrown.
      e.printStackTrace();
    }
  }
}
