/*
 * Turns a JSON response into a VipCardAplyInfo bean with Gson; the inherited parse(HttpResponse)
 * supplies the reader.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.VipCardAplyInfo;
import com.google.gson.Gson;

import java.io.Reader;

public class VipCardViewParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // With no reader, this branch returns an empty VipCardAplyInfo rather than null.
        if (reader == null)
            return new VipCardAplyInfo();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, VipCardAplyInfo.class);

        return result;
    }
}
