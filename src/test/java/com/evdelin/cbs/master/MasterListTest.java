/*
 * Opens MasterListActivity from a bare host activity, picks a formula row by its name, and builds
 * the detail screen from the intent that row starts. Rows, header tabs and the requests the stub
 * server recorded are then checked. A member sees company names, a watermark and no buy-VIP bar. A
 * guest sees locked rows that, like the bar, start BuyVIPActivity. A formula the server rejects
 * gives a toast and the reload view. Header market tabs change market= and status tabs change
 * cbs_price_score_rank=.
 */
package com.evdelin.cbs.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.FormularBean;
import com.evdelin.cbs.modules.master.MasterListActivity;
import com.evdelin.cbs.modules.master.MasterListDetailActivity;
import com.evdelin.cbs.widget.MasterListWaterView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The master lists: the formulas, then one formula's companies. */
public class MasterListTest extends AppTestBase {
    /**
     * Compared against the class name of the component a click starts.
     */
    private static final String BUY_VIP = "com.evdelin.cbs.modules.orders.activity.BuyVIPActivity";

    /**
     * Plain activity to start screens from, so their intents can be read from its shadow.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The master lists screen as the home entry opens it, then the detail of the row with this name. */
    private static MasterListDetailActivity openDetail(String humanName) {
        Activity host = host();
        MasterListActivity.Companion.start(host);
        MasterListActivity list = Robolectric.buildActivity(MasterListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> !rows(list, R.id.tv_name).isEmpty());
        // The list's first texts: the title, then 综合评分榜 with its subtitle and update note, then
        // 灯号榜.
        assertTrue(texts(list).startsWith("大师榜单 | 综合评分榜 | 按企业综合评分排序 | 每日更新 | 灯号榜 |"));
        RecyclerView rv = list.findViewById(R.id.recycler_content);
        // The row is chosen by the position of humanName among the visible tv_name texts.
        rv.getChildAt(rows(list, R.id.tv_name).indexOf(humanName)).performClick();
        return Robolectric.buildActivity(MasterListDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The texts of the views with this id in the list rows that show. */
    private static List<String> rows(Activity a, int id) {
        // Children are walked in layout order, so only laid-out items count; items without this
        // id, or with it hidden, are skipped.
        List<String> l = new ArrayList<>();
        RecyclerView rv = a.findViewById(R.id.recycler_content);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && t.isShown()) l.add(t.getText().toString());
        }
        return l;
    }

    private static View header(Activity a, int id) {
        // Child 0 of the recycler is the header with the market and status tabs, so it holds only
        // while the list is scrolled to the top.
        return ((RecyclerView) a.findViewById(R.id.recycler_content)).getChildAt(0).findViewById(id);
    }

    @Test
    public void aMemberSeesEachMarketsCompaniesWithTheWatermarkAndTheIntro() throws Exception {
        signInWithProfile("13900000001");
        MasterListDetailActivity a = openDetail("综合评分榜");
        waitFor(() -> !rows(a, R.id.mCompanyNameView).isEmpty());
        // For a member the default is market=a with rank -1, giving two A-share companies.
        assertEquals(List.of("贵州茅台", "美的集团"), rows(a, R.id.mCompanyNameView));
        assertEquals("/api/v1/formulars/cbs?market=a&cbs_price_score_rank=-1", request("/api/v1/formulars/cbs").getPath());
        MasterListWaterView water = a.findViewById(R.id.water_bg);
        // waterStr is private and read by reflection: it holds the member number and level shown
        // as the watermark.
        Field text = MasterListWaterView.class.getDeclaredField("waterStr");
        text.setAccessible(true);
        assertEquals(View.VISIBLE, water.getVisibility());
        assertEquals("CBS100002      标准会员", text.get(water));
        assertEquals(View.GONE, a.findViewById(R.id.rl_buy_vip).getVisibility());

        ((ViewGroup) header(a, R.id.cbs_tab)).getChildAt(1).performClick();
        // Header market tab 1 asks for market=hk and leaves a single Hong Kong company.
        waitFor(() -> rows(a, R.id.mCompanyNameView).equals(List.of("腾讯控股")));
        assertEquals("/api/v1/formulars/cbs?market=hk&cbs_price_score_rank=-1", request("/api/v1/formulars/cbs").getPath());
        ((RecyclerView) a.findViewById(R.id.recycler_content)).getChildAt(1).performClick();
        assertEquals("00700", shadowOf(a).getNextStartedActivity().getStringExtra("code"));

        // The action bar's right button opens the formula's intro as an H5 URL on the stub server.
        TextView intro = a.getMCustomActionBar().getRightButton();
        assertEquals("榜单介绍", intro.getText().toString());
        intro.performClick();
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(server.url() + "/h5/formulars/cbs", h5.getStringExtra("key_intent_url"));
    }

    @Test
    public void aGuestSeesLockedRowsThatOpenTheVipScreenAndTheStatusTabsReload() throws Exception {
        MasterListDetailActivity a = openDetail("灯号榜");
        // A guest on 灯号榜 gets rows that show only mInvisibleName, requested with rank 4 by
        // default.
        waitFor(() -> !rows(a, R.id.mInvisibleName).isEmpty());
        assertTrue(rows(a, R.id.mCompanyNameView).isEmpty());
        assertEquals("/api/v1/formulars/lights?market=a&cbs_price_score_rank=4", request("/api/v1/formulars/lights").getPath());
        assertEquals(View.GONE, a.findViewById(R.id.water_bg).getVisibility());
        RecyclerView rv = a.findViewById(R.id.recycler_content);
        // Child 1 is the first locked row.
        rv.getChildAt(1).findViewById(R.id.mInvisibleName).performClick();
        assertEquals(BUY_VIP, shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rl_buy_vip).performClick();
        assertEquals(BUY_VIP, shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The intro page trails the rows, with the list's size.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        // At the end of the list the last laid-out child is the intro footer: tv_count gives the
        // list size, and its WebView loads the formula's H5 page.
        View last = rv.getChildAt(rv.getChildCount() - 1);
        assertTrue(((TextView) last.findViewById(R.id.tv_count)).getText().toString().matches("该榜单共\\d+只股票"));
        assertEquals(server.url() + "/h5/formulars/lights", shadowOf((WebView) last.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Back at the top so the header is child 0 again; status tab 0 then requests rank 5.
        rv.scrollToPosition(0);
        idle();
        ((ViewGroup) header(a, R.id.ll_status)).getChildAt(0).performClick();
        idle();
        assertEquals("/api/v1/formulars/lights?market=a&cbs_price_score_rank=5", request("/api/v1/formulars/lights").getPath());
        ((ViewGroup) header(a, R.id.cbs_tab)).getChildAt(2).performClick();
        idle();
        // Switching the market to usa puts the rank back to 4, and the status tab at index 1 is
        // selected again.
        assertEquals("/api/v1/formulars/lights?market=usa&cbs_price_score_rank=4", request("/api/v1/formulars/lights").getPath());
        idle();
        assertTrue(((ViewGroup) header(a, R.id.ll_status)).getChildAt(1).isSelected());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsToast() {
        Activity host = host();
        // The formula is built from JSON with name retired; the server's error shows as the toast
        // 榜单不存在 and the detail screen offers reload.
        MasterListDetailActivity.Companion.start(host, new Gson().fromJson("{\"name\":\"retired\",\"human_name\":\"旧榜单\"}", FormularBean.class));
        MasterListDetailActivity a = Robolectric.buildActivity(MasterListDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> "榜单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(a), texts(a).contains("点击屏幕，重新加载"));
    }
}
