/*
 * Deserializes a JSON response into a MyMobileCard bean with Gson, called through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MyMobileCard;
import com.google.gson.Gson;

import java.io.Reader;

public class MyMobileCardParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader gives back an empty MyMobileCard instead of null.
        if (reader == null)
            return new MyMobileCard();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, MyMobileCard.class);

        return result;
    }
}
