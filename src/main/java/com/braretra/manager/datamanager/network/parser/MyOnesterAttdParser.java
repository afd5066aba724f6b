/*
 * Deserializes a JSON response into a MyOnesterAttd bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MyOnesterAttd;
import com.google.gson.Gson;

import java.io.Reader;

public class MyOnesterAttdParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty MyOnesterAttd instead of null.
        if (reader == null)
            return new MyOnesterAttd();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, MyOnesterAttd.class);

        return result;
    }
}
