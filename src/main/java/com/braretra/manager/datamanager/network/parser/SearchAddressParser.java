/*
 * Deserializes a JSON response into a SearchAddress bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.SearchAddress;
import com.google.gson.Gson;

import java.io.Reader;

public class SearchAddressParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {

        // Unlike most sibling parsers, a null reader returns null, so callers must check for it.
        if (reader == null)
            return null;

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, SearchAddress.class);

        return result;
    }
}
