/*
 * Turns a JSON response into a MyOnesterBnfAply bean with Gson; the inherited parse(HttpResponse)
 * supplies the reader.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MyOnesterBnfAply;
import com.google.gson.Gson;

import java.io.Reader;

public class MyOnesterBnfAplyParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // With no reader, this branch returns an empty MyOnesterBnfAply rather than null.
        if (reader == null)
            return new MyOnesterBnfAply();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, MyOnesterBnfAply.class);

        return result;
    }
}
