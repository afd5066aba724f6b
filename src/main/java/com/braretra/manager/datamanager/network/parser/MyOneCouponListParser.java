/*
 * Maps a JSON response onto a MyOneCouponList bean with Gson; the inherited parse(HttpResponse)
 * wraps the body and calls this.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MyOneCouponList;
import com.google.gson.Gson;

import java.io.Reader;

public class MyOneCouponListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader returns an empty MyOneCouponList, not null.
        if (reader == null)
            return new MyOneCouponList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, MyOneCouponList.class);

        return result;
    }
}
