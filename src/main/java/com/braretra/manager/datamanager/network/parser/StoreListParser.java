/*
 * Deserializes a JSON response into a StoreList bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.StoreList;
import com.google.gson.Gson;

import java.io.Reader;

public class StoreListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {

        // A null reader yields an empty StoreList instead of null.
        if (reader == null)
            return new StoreList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, StoreList.class);

        return result;
    }
}
