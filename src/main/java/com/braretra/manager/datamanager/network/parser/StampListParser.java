/*
 * Deserializes a JSON response into a StampList bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.StampList;
import com.google.gson.Gson;

import java.io.Reader;

public class StampListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty StampList instead of null.
        if (reader == null)
            return new StampList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, StampList.class);

        return result;
    }
}
