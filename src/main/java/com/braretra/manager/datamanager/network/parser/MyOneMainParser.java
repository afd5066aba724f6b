/*
 * Deserializes a JSON response into a MyOneMain bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MyOneMain;
import com.google.gson.Gson;

import java.io.Reader;

public class MyOneMainParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty MyOneMain instead of null.
        if (reader == null)
            return new MyOneMain();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, MyOneMain.class);

        return result;
    }
}
