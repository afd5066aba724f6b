/*
 * Maps a JSON response onto a MyOneCouponDetail bean with Gson; the inherited parse(HttpResponse)
 * wraps the body and calls this.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MyOneCouponDetail;
import com.google.gson.Gson;

import java.io.Reader;

public class MyOneCouponDetailParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader returns an empty MyOneCouponDetail, not null.
        if (reader == null)
            return new MyOneCouponDetail();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, MyOneCouponDetail.class);

        return result;
    }
}
