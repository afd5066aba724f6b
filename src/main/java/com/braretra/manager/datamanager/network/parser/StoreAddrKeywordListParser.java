/*
 * Turns a JSON response into a StoreAddrKeywordList bean with Gson; the inherited
 * parse(HttpResponse) supplies the reader.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.StoreAddrKeywordList;
import com.google.gson.Gson;

import java.io.Reader;

public class StoreAddrKeywordListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {

        // Unlike most sibling parsers, a null reader returns null, so callers must check for it.
        if (reader == null)
            return null;

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, StoreAddrKeywordList.class);

        return result;
    }
}
