/*
 * Supplies one shared ErrorHandler, fetched lazily from a registered ErrorHandlerProvider.
 */
package app.error;

import android.util.Log;

import app.error.handler.ErrorHandler;

public class ErrorHandlerManager {
    private static final String TAG = "b";
    private static ErrorHandlerManager instance;
    private ErrorHandler errorHandler;
    private ErrorHandlerProvider provider;

    public synchronized static ErrorHandlerManager getInstance() {
        if (instance == null)
            instance = new ErrorHandlerManager();
        return instance;
    }

    public void setProvider(ErrorHandlerProvider provider) {
        this.provider = provider;
    }

    /**
     * The first non-null handler from the provider is cached, and later provider changes do not
     * replace it. While none exists, each call asks the provider again, logs, and returns null.
     */
    public ErrorHandler getErrorHandler() {
        if (errorHandler == null && provider != null)
            errorHandler = provider.getErrorHandler();
        if (errorHandler == null)
            Log.e(TAG, "please init CallbackErrorHandler!");
        return errorHandler;
    }
}
