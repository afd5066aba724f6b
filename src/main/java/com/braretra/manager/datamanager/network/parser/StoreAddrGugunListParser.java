/*
 * Maps a JSON response onto a StoreAddrGugunList bean with Gson; the inherited parse(HttpResponse)
 * wraps the body and calls this.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.StoreAddrGugunList;
import com.google.gson.Gson;

import java.io.Reader;

public class StoreAddrGugunListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader returns an empty StoreAddrGugunList, not null.
        if (reader == null)
            return new StoreAddrGugunList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, StoreAddrGugunList.class);

        return result;
    }
}
