/*
 * Gson-backed parsing that returns null for null input and for any exception thrown while parsing.
 */
package com.evdelin.framework.model;

import com.google.gson.Gson;

public class JsonParser {
    protected Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        T result = null;
        try {
            result = gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }
        return result;
    }
}
