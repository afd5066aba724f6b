/*
 * Deserializes a JSON response into a PushInfo bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.PushInfo;
import com.google.gson.Gson;

import java.io.Reader;

public class PushInfoParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty PushInfo instead of null.
        if (reader == null)
            return new PushInfo();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, PushInfo.class);

        return result;
    }
}
