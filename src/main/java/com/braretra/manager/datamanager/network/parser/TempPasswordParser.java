/*
 * Deserializes a JSON response into a TempPassword bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.TempPassword;
import com.google.gson.Gson;

import java.io.Reader;

public class TempPasswordParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty TempPassword instead of null.
        if (reader == null)
            return new TempPassword();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, TempPassword.class);

        return result;
    }
}
