/*
 * Hands stored data to a data manager once a request finishes. setRequest records the type, key,
 * data and option. callbackFunc, on any result code other than -1, passes key, data and option to
 * the manager chosen by type.
 */
package unnamed;

import com.nhn.android.data.DataManager;
import com.nhn.android.maps.opt.T;
import com.nhn.android.maps.opt.z;

public class DataUpdateCallback extends z
{
  private int dataType;
  private int key;
  private Object data;
  private int option;

  public void setRequest(int dataType, int key, Object data, int option)
  {
    this.key = key;
    this.dataType = dataType;
    this.data = data;
    this.option = option;
  }

  @Override
  public void callbackFunc(Object object, int opts, int resCode)
  {
    if (resCode != -1)
    {
      T dataManager = null;

      // Types 0, 1 and 2 map to the same index and 5 maps to 4; any other type leaves the manager
      // null, so nothing is sent. If setRequest was never called, dataType is 0.
      if (this.dataType == 0)
        dataManager = (T)DataManager.a().b(0);
      else if (this.dataType == 1)
        dataManager = (T)DataManager.a().b(1);
      else if (this.dataType == 2)
        dataManager = (T)DataManager.a().b(2);
      else if (this.dataType == 5) {
        dataManager = (T)DataManager.a().b(4);
      }
      if (dataManager != null)
        dataManager.a(this.key, this.data, this.option);
    }
  }
}
