/*
 * Error payload whose public fields Gson fills straight from the JSON keys message, code and
 * download_url; toString prints all three.
 */
package com.evdelin.framework.network.error.cbs;


public class CbsAPIError implements ApiError {
    public String message;
    /**
     * Stays 0 when the JSON has no code; CbsErrorParser uses -1 for its own fallbacks.
     */
    public int code;
    public String download_url;

    @Override
    public String toString() {
        return "CbsAPIError{" +
                "message='" + message + '\'' +
                ", download_url=" + download_url +
                ", code=" + code +
                '}';
    }

    public CbsAPIError() {

    }

    public CbsAPIError(final String message, final int code) {
        this.message = message;
        this.code = code;
    }

    public CbsAPIError(final String message, final int code, final String downloadUrl) {
        this.message = message;
        this.code = code;
        this.download_url = downloadUrl;
    }
}
