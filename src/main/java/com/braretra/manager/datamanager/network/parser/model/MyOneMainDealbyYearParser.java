/*
 * Turns a JSON reader into a MyOneMainDealbyYear using Gson, and returns an empty object when no
 * reader is given.
 */
package com.braretra.manager.datamanager.network.parser.model;

import com.braretra.manager.datamanager.network.parser.OneApiInputStreamParser;
import com.google.gson.Gson;

import java.io.Reader;

public class MyOneMainDealbyYearParser extends OneApiInputStreamParser {
    
    @Override
    public BaseBean parse(Reader in) {
        // A null reader yields an object with every field null instead of null.
        if (in == null) {
            return new MyOneMainDealbyYear();
        } 
        Gson gson = new Gson();
        // Malformed JSON makes fromJson throw an unchecked exception, and an empty stream makes it
        // return null.
        return gson.fromJson(in,MyOneMainDealbyYear.class);
    }

}
