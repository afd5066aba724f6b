/*
 * Deserializes a JSON response into a OneTownList bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.OneTownList;
import com.google.gson.Gson;

import java.io.Reader;

public class OnetownListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty OneTownList instead of null.
        if (reader == null)
            return new OneTownList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, OneTownList.class);

        return result;
    }
}
