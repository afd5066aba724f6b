/*
 * Deserializes a JSON response into a MemberIpinCi bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MemberIpinCi;
import com.google.gson.Gson;

import java.io.Reader;

public class MemberIpinCiParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty MemberIpinCi instead of null.
        if (reader == null)
            return new MemberIpinCi();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, MemberIpinCi.class);

        return result;
    }
}
