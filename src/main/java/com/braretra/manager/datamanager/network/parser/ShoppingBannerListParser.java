/*
 * Maps a JSON response onto a ShoppingBannerList bean with Gson; the inherited parse(HttpResponse)
 * wraps the body and calls this.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.ShoppingBannerList;
import com.google.gson.Gson;

import java.io.Reader;

public class ShoppingBannerListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader returns an empty ShoppingBannerList, not null.
        if (reader == null)
            return new ShoppingBannerList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, ShoppingBannerList.class);

        return result;
    }
}
