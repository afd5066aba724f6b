/*
 * Turns a JSON response into a RoadAddressList bean with Gson; the inherited parse(HttpResponse)
 * supplies the reader.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.RoadAddressList;
import com.google.gson.Gson;

import java.io.Reader;

public class RoadAddressListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // With no reader, this branch returns an empty RoadAddressList rather than null.
        if (reader == null)
            return new RoadAddressList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, RoadAddressList.class);

        return result;
    }
}
