package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.StoreDetail;
import com.google.gson.Gson;

import java.io.Reader;

public class StoreDetailParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {

        // A null reader returns an empty StoreDetail, the same type as the StoreDetail parsed
        // below.
        if (reader == null)
            return new StoreDetail();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, StoreDetail.class);

        return result;
    }
}
