/*
 * Deserializes a JSON response into a MyOnesterMain bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MyOnesterMain;
import com.google.gson.Gson;

import java.io.Reader;

public class MyOnesterParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty MyOnesterMain instead of null.
        if (reader == null)
            return new MyOnesterMain();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, MyOnesterMain.class);

        return result;
    }
}
