package com.evdelin.cbs.company;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdelin.cbs.analysis.AnalysisTestBase;
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity;

/** The company detail as search, push and the lists open it (by code), and the tabs it builds. */
public abstract class CompanyTestBase extends AnalysisTestBase {

    /** The detail of this code, opened on this tab, once its first answers are shown. */
    protected CompanyDetailActivity detail(String code, int page) throws Exception {
        CompanyDetailActivity.startByCode(host, code, page);
        return follow(host);
    }

    /** The tab of this type of the detail built in this test, once it has its view and first answer. */
    protected static <T extends Fragment> T tab(FragmentActivity detail, Class<T> type) {
        waitFor(() -> find(detail, type) != null && find(detail, type).getView() != null);
        idle();
        return find(detail, type);
    }

    private static <T extends Fragment> T find(FragmentActivity detail, Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        return null;
    }

    /** The shown view under root that shows this text, or its first clickable parent: what a tap on it reaches. */
    protected static View showing(View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown() && text.contentEquals(((android.widget.TextView) root).getText())) {
            while (!root.isClickable())
                root = (View) root.getParent();
            return root;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = showing(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A request to the stub server from outside the app (the same user on another device). */
    protected static String call(String method, String path, String token, String... form) throws java.io.IOException {
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (int i = 0; i < form.length; i += 2)
            body.add(form[i], form[i + 1]);
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.url() + path).header("Authorization", token)
                .method(method, method.equals("GET") ? null : body.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Taps the view and returns the intent the tap started, checked against the screen. */
    protected static Intent tapOpens(Activity from, View view, Class<? extends Activity> screen) {
        view.performClick();
        idle();
        Intent next = started(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
