// Stand-in for the Naver map SDK internals (com.nhn.android.maps.opt): a pending request.
package com.nhn.android.maps.opt;

import com.nhn.android.data.IDataObject;

public class aC {
    public boolean u;
    public IDataObject t;
}
