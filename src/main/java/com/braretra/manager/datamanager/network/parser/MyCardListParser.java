/*
 * Turns a JSON response into a MyCardList bean with Gson; the inherited parse(HttpResponse)
 * supplies the reader.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MyCardList;
import com.google.gson.Gson;

import java.io.Reader;

public class MyCardListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // With no reader, this branch returns an empty MyCardList rather than null.
        if (reader == null)
            return new MyCardList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, MyCardList.class);

        return result;
    }
}
