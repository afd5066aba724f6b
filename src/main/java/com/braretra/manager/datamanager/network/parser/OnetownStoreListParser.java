/*
 * Maps a JSON response onto a OneTownStoreList bean with Gson; the inherited parse(HttpResponse)
 * wraps the body and calls this.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.OneTownStoreList;
import com.google.gson.Gson;

import java.io.Reader;

public class OnetownStoreListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader returns an empty OneTownStoreList, not null.
        if (reader == null)
            return new OneTownStoreList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, OneTownStoreList.class);

        return result;
    }
}
