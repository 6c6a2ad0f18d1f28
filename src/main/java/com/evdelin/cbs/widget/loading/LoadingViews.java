/*
 * Static helpers that put a LoadingStateView into either a framework LoadingView or a dialog.
 */
package com.evdelin.cbs.widget.loading;

import android.content.Context;

import com.evdelin.cbs.R;
import com.evdelin.cbs.widget.dialog.DialogController;
import com.evdelin.framework.widget.LoadingView;

public class LoadingViews {

    public static void setupLoadingView(Context context, LoadingView loadingView) {
        // A null context or loadingView leaves everything untouched.
        if (context == null || loadingView == null)  return;

        loadingView.setCustomView(new LoadingStateView(context));
        loadingView.setLoadingBackgroundColor(R.color.loading_background_color);
        loadingView.setLoadingText(null);
    }

    public static DialogController createLoadingWidget(Context context) {
        LoadingStateView loadingStateView = new LoadingStateView(context);
        // The dialog variant shows only the indicator, with the caption hidden.
        loadingStateView.setLoadingTextVisibility(false);

        return new DialogController(context, false, loadingStateView);
    }
}
