/*
 * Maps a JSON response onto a StoreAddrSidoList bean with Gson; the inherited parse(HttpResponse)
 * wraps the body and calls this.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.StoreAddrSidoList;
import com.google.gson.Gson;

import java.io.Reader;

public class StoreAddrSidoListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader returns an empty StoreAddrSidoList, not null.
        if (reader == null)
            return new StoreAddrSidoList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, StoreAddrSidoList.class);

        return result;
    }
}
