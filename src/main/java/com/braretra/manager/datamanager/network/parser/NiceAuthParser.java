/*
 * Deserializes a JSON response into a NiceAuth bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.NiceAuth;
import com.google.gson.Gson;

import java.io.Reader;

public class NiceAuthParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty NiceAuth instead of null.
        if (reader == null)
            return new NiceAuth();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, NiceAuth.class);

        return result;
    }
}
