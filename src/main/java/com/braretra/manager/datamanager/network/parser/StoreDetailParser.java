package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.StoreDetail;
import com.braretra.manager.datamanager.network.parser.model.StoreList;
import com.google.gson.Gson;

import java.io.Reader;

public class StoreDetailParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {

        // A null reader returns an empty StoreList, a different type from the StoreDetail parsed
        // below.
        if (reader == null)
            return new StoreList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, StoreDetail.class);

        return result;
    }
}
