package com.evdelin.framework.network.error.cbs;

import common.app.base.util.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenvavel.framework.R;

import java.io.IOException;

import retrofit2.l;

public class CbsErrorParser {
    /**
     * Bad JSON and read failures never propagate: both give code -1, carrying the raw text or a
     * network error message.
     */
    public static CbsAPIError parseError(l<?> response) {
        String json = "";
        try {
            Gson gson = new Gson();
            json = new String(response.c().t());
            // Gson returns null for an empty string, so callers may get null here.
            return gson.fromJson(json, CbsAPIError.class);
        } catch (JsonSyntaxException e) {
            return new CbsAPIError(json, -1);
        } catch (IOException e) {
            return new CbsAPIError(ColorUtils.getString(R.string.network_error), -1);
        }
    }


}
