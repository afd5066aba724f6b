/*
 * Deserializes a JSON response into a ShoppingList bean with Gson, reached through the inherited
 * parse(HttpResponse).
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.ShoppingList;
import com.google.gson.Gson;

import java.io.Reader;

public class ShoppingListParser extends OneApiInputStreamParser {
    @Override
    public BaseBean parse(Reader reader) {
        // A null reader yields an empty ShoppingList instead of null.
        if (reader == null)
            return new ShoppingList();

        Gson gson = new Gson();
        BaseBean result = gson.fromJson(reader, ShoppingList.class);

        return result;
    }
}
