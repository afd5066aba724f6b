/*
 * Turns a JSON response into a RoadJibunAddress bean with Gson; the inherited parse(HttpResponse)
 * supplies the reader.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.RoadJibunAddress;
import com.google.gson.Gson;

import java.io.Reader;

public class RoadJibunAddressParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // With no reader, this branch returns an empty RoadJibunAddress rather than null.
        if (reader == null)
            return new RoadJibunAddress();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, RoadJibunAddress.class);

        return result;
    }
}
