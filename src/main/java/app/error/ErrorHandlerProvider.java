/*
 * Supplies the ErrorHandler that ErrorHandlerManager caches on first successful request.
 */
package app.error;

import app.error.handler.ErrorHandler;

public interface ErrorHandlerProvider {
    ErrorHandler getErrorHandler();
}
