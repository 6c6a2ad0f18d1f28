/*
 * Shows a loading indicator with an optional caption as the custom state view of a
 * StatefulFrameLayout. initView inflates the layout into this view and caches both children, which
 * stay null until it runs. The loadingTextVisible flag keeps the caller's caption choice: onShow
 * reapplies it, while onHide hides both views without changing the flag.
 */
package com.evdelin.cbs.widget.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evdelin.cbs.R;
import com.evdelin.framework.widget.StatefulFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingStateView extends StatefulFrameLayout {
    private AVLoadingIndicatorView indicatorView;
    private TextView loadingText;
    private boolean loadingTextVisible = true;

    public LoadingStateView(Context context) {
        super(context);
    }

    private void updateTextVisibility() {
        if (loadingTextVisible) {
            loadingText.setVisibility(VISIBLE);
        } else {
            loadingText.setVisibility(GONE);
        }
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.loading_state_view, this, true);
        indicatorView = findViewById(R.id.indicatorView);
        loadingText = findViewById(R.id.loadingText);
    }

    @Override
    public void onShow() {
        indicatorView.setVisibility(VISIBLE);
        updateTextVisibility();
    }

    @Override
    public void onHide() {
        indicatorView.setVisibility(GONE);
        loadingText.setVisibility(GONE);
    }

    /**
     * Takes effect at once and is kept for later onShow calls.
     */
    public void setLoadingTextVisibility(boolean visible) {
        loadingTextVisible = visible;
        updateTextVisibility();
    }
}
