/*
 * Turns a failed Retrofit response into a CbsAPIError with Gson, falling back to code -1 with the
 * raw body text, or with a network error string when reading fails.
 */
package com.evdelin.framework.network.error.cbs;

import com.evdelin.framework.utils.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenvavel.framework.R;

import java.io.IOException;

import retrofit2.Response;

public class CbsErrorParser {
    public static CbsAPIError parseError(Response<?> response) {
        String json = "";
        try {
            Gson gson = new Gson();
            json = new String(response.errorBody().bytes());
            CbsAPIError error = gson.fromJson(json, CbsAPIError.class);
            // Gson returns null for an empty body; the raw text then becomes the message.
            return error != null ? error : new CbsAPIError(json, -1);
        } catch (JsonSyntaxException e) {
            return new CbsAPIError(json, -1);
        } catch (IOException e) {
            return new CbsAPIError(ColorUtils.getString(R.string.network_error), -1);
        }
    }


}
