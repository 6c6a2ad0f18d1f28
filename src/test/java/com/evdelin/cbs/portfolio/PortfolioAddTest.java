/*
 * Checks the add-to-portfolio dialog reached from search on the portfolio tab. A user holding
 * 600519 gets a second portfolio through the server, and search is built from the intent the main
 * screen started. Each add call types a code, waits for that row and taps its add button. Dialog
 * rows are read by child position, row 0 being the entry that creates a portfolio, and a row's
 * check state is its container's selected flag. Each result is confirmed by toast and by reading
 * portfolios back from the server.
 */
package com.evdelin.cbs.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.main.MainTestBase;
import com.evdelin.cbs.modules.search.activity.SearchActivity;
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Adding a company to portfolios: the dialog that search opens from the portfolio tab. */
public class PortfolioAddTest extends MainTestBase {

    /** Searches for the code and taps the add button of its row; returns the dialog's rows. */
    private static RecyclerView add(SearchActivity search, String code) {
        ((EditText) search.findViewById(R.id.et_search)).setText(code);
        idle();
        RecyclerView list = ((CbsRefreshRecyclerView) search.findViewById(R.id.rv_search_company)).getRecyclerView();
        // Waits until the first result shows exactly this code, so rows left from an earlier
        // search are never tapped.
        waitFor(() -> list.getChildCount() > 0 && code.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_company_id)).getText().toString()));
        list.getChildAt(0).findViewById(R.id.iv_add).performClick();
        idle();
        return dialog(search).getDialog().findViewById(R.id.recycler_portfolios);
    }

    private static DialogFragment dialog(SearchActivity search) {
        // The dialog is added under the empty tag, and the lookup returns null once it is
        // dismissed, which the waits below rely on.
        return (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("");
    }

    private static boolean checked(RecyclerView rows, int i) {
        // Rows are addressed by child index, so this holds only while every row is laid out.
        return rows.getChildAt(i).findViewById(R.id.container).isSelected();
    }

    @Test
    public void holdingPortfoliosStartCheckedTheFirstRowCreatesOneAndConfirmSendsTheChosenIds() throws Exception {
        waitForCompanyTable();
        String token = PortfolioTabTest.userWith("13612120002", "600519");
        call("POST", "/api/v1/pages/portfolios", token, "name", "港美股");
        Activity main = main(-1).get();
        tap(main, "自选");
        waitFor(() -> texts(main).contains("我的自选 | 港美股 | "));
        main.findViewById(R.id.iv_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(SearchActivity.class)).setup().get();

        RecyclerView rows = add(search, "600519");
        // Row 1, the portfolio already holding 600519, starts checked; row 2, the one just
        // created, does not.
        assertTrue(checked(rows, 1));
        assertFalse(checked(rows, 2));
        rows.getChildAt(0).performClick();
        idle();
        PortfolioTabTest.input("长期");
        // Creating adds a row: the create entry plus three portfolios gives 4.
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // Unchecks row 1 and checks row 3, the new portfolio, so confirm moves the company from
        // the first portfolio to the third.
        rows.getChildAt(1).performClick();
        rows.getChildAt(3).performClick();
        dialog(search).getDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> dialog(search) == null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonArray portfolios = JsonParser.parseString(call("GET", "/api/v1/pages/portfolios", token)).getAsJsonObject().getAsJsonArray("portfolios");
        // Server order is dialog order less the create row: dialog row n is server index n − 1.
        assertEquals(0, portfolios.get(0).getAsJsonObject().getAsJsonArray("companies").size());
        assertEquals("长期", portfolios.get(2).getAsJsonObject().get("name").getAsString());
        assertEquals("600519", portfolios.get(2).getAsJsonObject().getAsJsonArray("companies").get(0).getAsJsonObject().get("code").getAsString());

        // A company no portfolio holds yet: nothing checked, and the answer says added.
        RecyclerView none = add(search, "KO");
        assertFalse(checked(none, 1) || checked(none, 2) || checked(none, 3));
        // Row 2 is server index 1, whose id the request body below must carry.
        none.getChildAt(2).performClick();
        dialog(search).getDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> dialog(search) == null);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The body is form-encoded, with the brackets of portfolio_ids[] escaped as %5B%5D and a
        // single value, the chosen id.
        assertEquals("portfolio_ids%5B%5D=" + portfolios.get(1).getAsJsonObject().get("id").getAsString(),
                request("/api/v1/pages/portfolios_company/KO").getBody().readUtf8());
    }
}
