/*
 * Retrofit callback base that routes failures through handleResult, consulting the global
 * ErrorHandler before passing API errors on to the subclass. Subclasses must still supply
 * onResponse.
 */
package app.error.callback;

import android.util.Log;

import app.error.ErrorHandlerManager;

import com.evdelin.framework.network.error.cbs.CbsAPIError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ErrorHandlingCallback<T> implements Callback<T> {
    private static final String TAG = "a";

    public abstract void handleResponse(Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable e) {
        // Cancelled calls end silently and never reach handleResult.
        if (call.isCanceled()) {
            Log.e(TAG, "call is canceled, hahaha");
            return;
        }
        // Transport failures carry code -1 and skip the global handler, going straight to
        // handleResult with error true.
        CbsAPIError cbsAPIError = new CbsAPIError(e.getMessage(), -1);
        handleResult(true, cbsAPIError);
    }

    protected void handleError(CbsAPIError e) {
        boolean consumed = ErrorHandlerManager.getInstance().getErrorHandler().handle(e);
        if (!consumed)
            handleResult(true, e);
        else
            handleResult(false, e);
    }

    /**
     * error 为 true 时表示错误未被全局处理，需要在这里处理
     */
    public abstract void handleResult(boolean error, CbsAPIError e);
}
