/*
 * Checks IndustryActivity against the stub server's industries: the company list of one industry,
 * a three-level picker panel whose picks stay pending until Confirm, a market switcher that
 * reloads the industries, and the lock label on each company row. Tests open the screen through
 * its Launcher from a plain host, either with all nulls, which shows the first industry of the
 * default market, or with a preset market and level ids. They read the company names off the
 * visible rows and check the paths of the list requests the server recorded.
 */
package com.evdelin.cbs.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.Company;
import com.evdelin.cbs.base.Market;
import com.evdelin.cbs.modules.industry.IndustryActivity;
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** IndustryActivity and its fragment against the stub server's industries. */
public class IndustryActivityTest extends AppTestBase {

    /**
     * Null arguments leave the market, the level ids and the name unset.
     */
    private static IndustryActivity open(Market market, Integer lv1, Integer lv2, Integer lv3, String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IndustryActivity.Launcher.start(host, market, lv1, lv2, lv3, name);
        return Robolectric.buildActivity(IndustryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView companies(Activity a) {
        return ((CbsRefreshRecyclerView) a.findViewById(R.id.recycler_content)).getRecyclerView();
    }

    /** The company names the list shows. */
    private static List<String> names(Activity a) {
        List<String> l = new ArrayList<>();
        RecyclerView rv = companies(a);
        // A hidden list yields an empty result, so a wait on names() cannot pass on rows that are
        // not shown; rows without a name view are skipped.
        for (int i = 0; rv.isShown() && i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.item_store_name);
            if (name != null) l.add(name.getText().toString());
        }
        return l;
    }

    private static String level(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_level)).getText().toString();
    }

    /** Clicks the row of a level list (1-3) that shows this text, once the list shows it. */
    private static void pick(Activity a, int level, String text) {
        // Level 1 and 2 map to their own lists, and any other value falls to the third.
        RecyclerView rv = a.findViewById(level == 1 ? R.id.list_industry1 : level == 2 ? R.id.list_industry2 : R.id.list_industry3);
        waitFor(() -> row(rv, text) != null);
        row(rv, text).performClick();
        idle();
    }

    /**
     * Every child is cast to TextView, so a level list whose rows are not plain TextViews would
     * fail here.
     */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i)).getText().toString().equals(text))
                return rv.getChildAt(i);
        return null;
    }

    /** Reopens the panel and presses Confirm without a pick: the committed industry (1) loads again. */
    private static void confirmWithoutPick(Activity a) throws InterruptedException {
        a.findViewById(R.id.tv_level).performClick();
        a.findViewById(R.id.tv_confirm).performClick();
        idle();
        // The path must still be industry 1 of the cn market, page 1, which proves that no pending
        // pick was committed.
        assertEquals("/api/v1/pages/industries/1/companies?market=cn&page=1", request("/api/v1/pages/industries/").getPath());
    }

    @Test
    public void theFirstIndustryOfAMarketShowsAndThePanelsChangeIt() throws Exception {
        // Opened with nothing set, the screen shows the cn market's first industry.
        IndustryActivity a = open(null, null, null, null, null);
        waitFor(() -> names(a).equals(List.of("贵州茅台")));
        assertEquals("食品饮料", level(a));
        assertEquals("/api/v1/pages/industries/1/companies?market=cn&page=1", request("/api/v1/pages/industries/1/").getPath());

        // Picks stay pending: Cancel leaves the list; Confirm loads the deepest pick.
        confirmWithoutPick(a);
        a.findViewById(R.id.tv_level).performClick();
        pick(a, 1, "家用电器");
        pick(a, 2, "白色家电");
        // Cancel closes the panel (rl_industry gone) and keeps the list as it was.
        a.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(List.of("贵州茅台"), names(a));
        assertEquals(View.GONE, a.findViewById(R.id.rl_industry).getVisibility());
        // Confirming with no pick after the cancel proves that the cancelled picks were dropped.
        confirmWithoutPick(a);
        a.findViewById(R.id.tv_level).performClick();
        pick(a, 1, "家用电器");
        pick(a, 2, "白色家电");
        // The level-3 "全部" row keeps the level-2 industry, so the label shows the level-2 name.
        pick(a, 3, "全部");
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> names(a).equals(List.of("美的集团")));
        assertEquals("白色家电", level(a));

        // Another market reloads its industries and takes the first.
        a.findViewById(R.id.tv_market).performClick();
        a.findViewById(R.id.tv_market_hk).performClick();
        waitFor(() -> names(a).equals(List.of("腾讯控股")));
        assertEquals("港股", ((TextView) a.findViewById(R.id.tv_market)).getText().toString());
        assertEquals("信息技术", level(a));

        // A row tap starts the company detail with the whole Company as an extra.
        companies(a).getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("00700", ((Company) detail.getSerializableExtra("company")).getCode());

        a.findViewById(R.id.tv_market).performClick();
        a.findViewById(R.id.tv_market_tw).performClick();
        waitFor(() -> names(a).equals(List.of("台积电")));
        assertEquals("半导体", level(a));
    }

    @Test
    public void openedFromACompanyShowsItsIndustryAndALockedLightAsksForSignInThenVip() {
        // The preset ids and name are shown without any pick.
        IndustryActivity a = open(Market.CN, 2, 21, 211, "空调");
        waitFor(() -> names(a).equals(List.of("美的集团")));
        assertEquals("空调", level(a));
        assertEquals("A股", ((TextView) a.findViewById(R.id.tv_market)).getText().toString());
        a.findViewById(R.id.tv_level).performClick();
        // Re-picking the preset level-3 industry and confirming loads the same list again.
        pick(a, 3, "空调");
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> names(a).equals(List.of("美的集团")));

        TextView light = companies(a).getChildAt(0).findViewById(R.id.item_light_index);
        // For a guest the lock label asks for sign-in, and a tap opens AuthActivity.
        assertEquals("[登录]", light.getText().toString());
        light.performClick();
        assertEquals("com.evdelin.cbs.modules.auth.activity.AuthActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Once signed in without VIP, a fresh screen shows the pro label, whose tap opens
        // purchase.
        signIn("13700000001");
        IndustryActivity b = open(Market.CN, 2, 21, 211, "空调");
        waitFor(() -> names(b).equals(List.of("美的集团")));
        light = companies(b).getChildAt(0).findViewById(R.id.item_light_index);
        assertEquals("[专业版]", light.getText().toString());
        light.performClick();
        assertEquals("com.evdelin.cbs.modules.orders.activity.BuyVIPActivity", shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
