/*
 * Maps a JSON response onto a ShoppingBrandList bean with Gson; the inherited parse(HttpResponse)
 * wraps the body and calls this.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.ShoppingBrandList;
import com.google.gson.Gson;

import java.io.Reader;

public class ShoppingBrandListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader returns an empty ShoppingBrandList, not null.
        if (reader == null)
            return new ShoppingBrandList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, ShoppingBrandList.class);

        return result;
    }
}
