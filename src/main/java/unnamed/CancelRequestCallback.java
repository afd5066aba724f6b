/*
 * Marks queued requests as cancelled when it is run as a callback. The setters choose the criteria
 * first: every request, a request key or a request type. callbackFunc then walks the pending list
 * it receives and sets the u flag of each aC entry that matches, stopping early unless told to go
 * on.
 */
package unnamed;

import com.nhn.android.maps.opt.aC;
import com.nhn.android.maps.opt.o;
import com.nhn.android.maps.opt.z;

import java.util.Vector;

public class CancelRequestCallback extends z
{
  private boolean cancelAll;
  /**
   * -1, set in the constructor, means no key filter; the same holds for requestType2, so both
   * filters may be active at once.
   */
  private int requestKey2;
  private int requestType2;
  /**
   * Shared by both setters, so the value from the last setter call applies to key and type
   * matching alike.
   */
  private boolean keepPending;

  public CancelRequestCallback()
  {
    this.requestKey2 = -1;
    this.requestType2 = -1;
  }

  /**
   * Returns info.u rather than a fresh result, so an entry flagged by an earlier pass also counts
   * as a match here.
   */
  private boolean markCancelled(aC info) {
    if (this.cancelAll) {
      info.u = true;
    }
    if ((this.requestKey2 != -1) && (info.t.getRequestKey() == this.requestKey2)) {
      info.u = true;
    }
    if ((this.requestType2 != -1) && (info.t.getRequestType() == this.requestType2)) {
      info.u = true;
    }
    return info.u;
  }

  public void setCancelAll() {
    this.cancelAll = true;
  }

  public void setRequestKey(int requestKey, boolean keepPending)
  {
    this.requestKey2 = requestKey;
    this.keepPending = keepPending;
  }

  public void setRequestType(int requestType, boolean keepPending)
  {
    this.requestType2 = requestType;
    this.keepPending = keepPending;
  }

  @Override
  public boolean isCancelRequest()
  {
    return true;
  }

  @Override
  public void callbackFunc(Object object, int opts, int resCode)
  {
    if (o.a(object)) {
      	Vector pendingRequestInfos = (Vector)object;
      	// Walks from the highest index down, so when stopping early only the match at the highest
      	// index is flagged; entries with a null t are skipped.
      	for (int i = pendingRequestInfos.size() - 1; i >= 0; i--) {
        	aC info = (aC)pendingRequestInfos.get(i);
        	if(info.t != null)
        	{  
	        	  // stop at the first match unless every match is to be cancelled
	        	  if (markCancelled(info) && !this.cancelAll && !this.keepPending)
	        	  {
	        		  return;
	        	  }
        	}
	     }
    }
   
  }
}
