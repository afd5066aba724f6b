/*
 * Deserializes a JSON response into a RecommendInfo bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.RecommendInfo;
import com.google.gson.Gson;

import java.io.Reader;

public class RecommendInfoParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty RecommendInfo instead of null.
        if (reader == null)
            return new RecommendInfo();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, RecommendInfo.class);

        return result;
    }
}
