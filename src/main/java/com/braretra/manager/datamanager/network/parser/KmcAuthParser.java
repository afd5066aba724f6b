/*
 * Maps a JSON response body onto KmcAuth through Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.KmcAuth;
import com.google.gson.Gson;

import java.io.Reader;

public class KmcAuthParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader data) {
        // A null reader yields a default KmcAuth, so the caller still gets a bean to inspect.
        if (data == null) {
            return new KmcAuth();
        }

        return new Gson().fromJson(data, KmcAuth.class);
    }
}
