/*
 * Maps a JSON response onto a OneTownLocationList bean with Gson; the inherited
 * parse(HttpResponse) wraps the body and calls this.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.OneTownLocationList;
import com.google.gson.Gson;

import java.io.Reader;

public class OnetownLocationListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader returns an empty OneTownLocationList, not null.
        if (reader == null)
            return new OneTownLocationList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, OneTownLocationList.class);

        return result;
    }
}
