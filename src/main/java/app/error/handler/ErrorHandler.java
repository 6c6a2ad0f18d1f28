package app.error.handler;

import com.evdelin.framework.network.error.cbs.CbsAPIError;

/**
 * The app-wide handler of API errors; true when it consumed the error.
 */
public interface ErrorHandler {
    boolean handle(CbsAPIError error);
}
