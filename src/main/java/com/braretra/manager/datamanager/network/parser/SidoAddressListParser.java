/*
 * Turns a JSON response into a SidoAddressList bean with Gson; the inherited parse(HttpResponse)
 * supplies the reader.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.SidoAddressList;
import com.google.gson.Gson;

import java.io.Reader;

public class SidoAddressListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // With no reader, this branch returns an empty SidoAddressList rather than null.
        if (reader == null)
            return new SidoAddressList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, SidoAddressList.class);

        return result;
    }
}
