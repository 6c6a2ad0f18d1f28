/*
 * Exercises the manage screen that the portfolio tab opens; its stock and portfolio tabs are found
 * by the fragment tags "stock" and "portfolio". Setup runs through server calls: a user holding
 * three companies, two more portfolios, and KO placed only in the third. The test removes and
 * reorders companies with touch events and reads row texts in child order. It then renames,
 * creates and deletes portfolios, confirming each step by toast and by reading portfolios back
 * from the server.
 */
package com.evdelin.cbs.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.main.MainTestBase;
import com.evdelin.cbs.modules.portfolio.manage.view.PortfolioEditActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Managing portfolios: the screen the portfolio tab's manage button opens, with its two tabs. */
public class PortfolioManageTest extends MainTestBase {

    private static PortfolioEditActivity manage(Activity main) {
        main.findViewById(R.id.tv_manage).performClick();
        // Builds the screen from the intent the main screen started, so it gets the app's own
        // extras, including which portfolio is current.
        return Robolectric.buildActivity(PortfolioEditActivity.class, next(PortfolioEditActivity.class)).setup().get();
    }

    private static RecyclerView rows(FragmentActivity a, String tag) {
        // The tab with that tag must already have created its view, or this lookup throws.
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_view);
    }

    private static String names(RecyclerView rows, int id) {
        // Idles first so pending adapter changes are laid out, then joins row texts with single
        // spaces.
        idle();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++)
            s.append(((TextView) rows.getChildAt(i).findViewById(id)).getText()).append(' ');
        return s.toString().trim();
    }

    private static JsonArray portfolios(String token) throws Exception {
        return JsonParser.parseString(call("GET", "/api/v1/pages/portfolios", token)).getAsJsonObject().getAsJsonArray("portfolios");
    }

    /** Long-presses the row and drags it down by one and a half rows. */
    private static void dragDown(RecyclerView rv, int row) {
        View v = rv.getChildAt(row);
        float x = v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        // Moves go in quarter-row steps: i from 1 to 6 gives offsets of 0.25 to 1.5 row heights,
        // so the row passes the next row's center before the up.
        for (int i = 1; i <= 6; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + v.getHeight() * i / 4f, 0));
            idle();
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + v.getHeight() * 1.5f, 0));
        idle();
    }

    @Test
    public void companiesAreRemovedAndReorderedAndPortfoliosRenamedCreatedAndDeleted() throws Exception {
        String token = PortfolioTabTest.userWith("13612120003", "600519", "000333", "00700");
        call("POST", "/api/v1/pages/portfolios", token, "name", "港美股");
        String watch = JsonParser.parseString(call("POST", "/api/v1/pages/portfolios", token, "name", "观察")).getAsJsonObject().get("id").getAsString();
        // KO goes only into the third portfolio, so that portfolio holds one company, which the
        // end of the test removes.
        call("PATCH", "/api/v1/pages/portfolios_company/KO", token, "portfolio_ids[]", watch);
        Activity main = main(-1).get();
        tap(main, "自选");
        waitFor(() -> texts(main).contains("我的自选 | 港美股 | 观察 | "));

        // Stock tab: remove the chosen company, drag the first below the next, save the order.
        PortfolioEditActivity edit = manage(main);
        RecyclerView stocks = rows(edit, "stock");
        assertEquals("贵州茅台 美的集团 腾讯控股", names(stocks, R.id.tv_stock));
        // Delete stays disabled until a company is chosen.
        assertTrue(!edit.findViewById(R.id.tv_delete).isEnabled());
        // Choosing row 1 makes delete remove the second company.
        stocks.getChildAt(1).performClick();
        edit.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("贵州茅台 腾讯控股", names(stocks, R.id.tv_stock));
        // Dragging only reorders the local list; nothing reaches the server until finish.
        dragDown(stocks, 0);
        assertEquals("腾讯控股 贵州茅台", names(stocks, R.id.tv_stock));
        edit.findViewById(R.id.tv_finish).performClick();
        // Runs the pending fragment transaction that shows the loading dialog, so loading can be
        // checked before the save completes.
        edit.getSupportFragmentManager().executePendingTransactions();
        assertTrue(loading(edit));
        waitFor(edit::isFinishing);
        assertEquals("排序成功", ShadowToast.getTextOfLatestToast());
        JsonArray companies = portfolios(token).get(0).getAsJsonObject().getAsJsonArray("companies");
        assertEquals("00700", companies.get(0).getAsJsonObject().get("code").getAsString());
        // The saved order puts 00700 first, with two companies left.
        assertEquals(2, companies.size());

        // Portfolio tab, opened from the third portfolio: the first can't be edited; rename (blank refused), create, delete.
        tap(main, "观察");
        PortfolioEditActivity lists = manage(main);
        tap(lists, "自选列表");
        RecyclerView rows = rows(lists, "portfolio");
        // The first portfolio's edit icon is hidden.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_edit).getVisibility());
        rows.getChildAt(1).findViewById(R.id.iv_edit).performClick();
        idle();
        // A blank name is refused with a toast, and no rename is sent.
        PortfolioTabTest.input(" ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        PortfolioTabTest.input("美股");
        waitFor(() -> "修改分组成功".equals(ShadowToast.getTextOfLatestToast()));
        lists.findViewById(R.id.rl_create).performClick();
        idle();
        PortfolioTabTest.input("长线");
        waitFor(() -> "创建分组成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我的自选 美股 观察 长线", names(rows, R.id.tv_portfolio));
        // Deleting takes two taps: the row's delete icon, then the confirm button it reveals in
        // the same row.
        rows.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        idle();
        rows.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除分组成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我的自选 观察 长线", names(rows, R.id.tv_portfolio));
        // Three remain on the server with 观察 at index 1, so the rename and the deletion both hit
        // the second portfolio.
        assertEquals(3, portfolios(token).size());
        assertEquals("观察", portfolios(token).get(1).getAsJsonObject().get("name").getAsString());
        // Back on the stock tab, the removal goes to 观察, the portfolio the screen was opened for.
        tap(lists, "自选股");
        // The stock tab now lists only KO, the current portfolio's single company; removing it
        // leaves that portfolio empty on the server.
        rows(lists, "stock").getChildAt(0).performClick();
        lists.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, portfolios(token).get(1).getAsJsonObject().getAsJsonArray("companies").size());
        tap(lists, "自选列表");
        // Finishing from the portfolio tab closes the screen, and the main tab already shows the
        // deletion.
        tap(lists, "完成");
        assertTrue(lists.isFinishing());
        assertTrue(texts(main).contains("我的自选 | 观察 | 长线 | "));
    }
}
