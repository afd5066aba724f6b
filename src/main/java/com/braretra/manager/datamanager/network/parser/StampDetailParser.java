/*
 * Deserializes a JSON response into a StampDetail bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.StampDetail;
import com.google.gson.Gson;

import java.io.Reader;

public class StampDetailParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty StampDetail instead of null.
        if (reader == null)
            return new StampDetail();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, StampDetail.class);

        return result;
    }
}
