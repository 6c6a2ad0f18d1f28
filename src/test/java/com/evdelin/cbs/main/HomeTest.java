/*
 * Checks the main screen's home tab: the hot company grid for each market, the entry tiles and
 * where each one leads, the banners, the error view shown when the API is out of reach and its
 * retry, the daily hot list and the filter pages. Rows are compared as their texts joined with " |
 * ", and each tap is checked by the intent it started. The failure test points the app's domains
 * at a closed port and then back at the stub server through the same onDomainLoaded call.
 */
package com.evdelin.cbs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.Company;
import com.evdelin.cbs.app.application.CBSApplication;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity;
import com.evdelin.cbs.modules.h5.CbsH5Activity;
import com.evdelin.cbs.modules.industry.IndustryActivity;
import com.evdelin.cbs.modules.main.activity.FilterActivity;
import com.evdelin.cbs.modules.main.activity.HotCompanyListActivity;
import com.evdelin.cbs.modules.master.MasterListActivity;
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity;
import com.evdelin.cbs.modules.search.activity.SearchActivity;
import com.evdelin.framework.dynamicdomain.bean.Domain;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** The home tab, the daily hot list and the Flutter pages it opens. */
public class HomeTest extends MainTestBase {

    @Test
    public void hotCompaniesByMarketBannersAndEntries() {
        Activity main = main(-1).get();
        // The grid loads after start, so this waits for the first hot row of the default market.
        waitFor(() -> texts(main).contains("贵州茅台 | 600519 | CBS  | 84 | 中等"));
        tap(main, "港股");
        assertTrue(texts(main).contains("腾讯控股 | 00700 | CBS  | 64 | 低价"));
        // A search tap reloads the list; the grid keeps the chosen market.
        main.findViewById(R.id.et_search_company).performClick();
        next(SearchActivity.class);
        idle();
        assertTrue(texts(main).contains("港股 | 美股 | 更多 | 腾讯控股"));
        tap(main, "美股");
        assertTrue(texts(main).contains("苹果 | AAPL"));
        tap(main, "苹果");
        assertEquals("AAPL", ((Company) next(CompanyDetailActivity.class).getSerializableExtra("company")).getCode());
        tap(main, "产业链");
        next(IndustryActivity.class);
        tap(main, "大师");
        next(MasterListActivity.class);
        tap(main, "筛选");
        // For a guest the filter tile goes to sign-in, tagged with where it came from.
        assertEquals("首页-筛选器", next(AuthActivity.class).getStringExtra("from"));
        tap(main, "行情");
        // The market-moves tile opens FilterActivity, which is built here to check that it shows
        // the up_downs page.
        Activity moves = Robolectric.buildActivity(FilterActivity.class, next(FilterActivity.class)).setup().get();
        assertTrue(texts(moves).contains("行情 | 页面：up_downs"));
        tap(main, "更多");
        next(HotCompanyListActivity.class);

        // Two of the three banners are landing pages; the topic banner is left out.
        RecyclerView home = main.findViewById(R.id.rv_hot_company);
        // The home list holds four items, and the last one (position 3) is a banner that opens the
        // masters landing page in the H5 screen.
        assertEquals(4, home.getAdapter().getItemCount());
        home.scrollToPosition(3);
        idle();
        home.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(server.url() + "/h5/activities/masters", next(CbsH5Activity.class).getStringExtra("key_intent_url"));
    }

    @Test
    public void failedLoadShowsErrorWhoseTapRetries() {
        // Once this start's domain file is in, the API goes out of reach: nothing listens on the port.
        waitFor(() -> new File(CBSApplication.getInstance().getFilesDir(), "old_domain.txt").exists());
        // All three domains now point at the unreachable address, so the first load fails.
        api("http://127.0.0.1:9");
        Activity main = main(-1).get();
        waitFor(() -> texts(main).contains("点击屏幕，重新加载"));
        assertFalse(texts(main).contains("贵州茅台"));

        // With the domains pointed back at the stub server, tapping the error text retries, and
        // the rows come back with the loading view hidden.
        api(server.url());
        tap(main, "点击屏幕，重新加载");
        waitFor(() -> texts(main).contains("贵州茅台"));
        assertEquals(View.GONE, main.findViewById(R.id.loading_view).getVisibility());
    }

    private static void api(String url) {
        // Gson reads the unquoted keys and single quotes leniently; the H5 domain is the base URL
        // plus "/h5", which the banner URLs above are built from.
        CBSApplication.getInstance().onDomainLoaded(new Gson().fromJson(
                "{api_domain:'" + url + "',h5_domain:'" + url + "/h5',web_domain:'" + url + "'}", Domain.class));
    }

    @Test
    public void dailyHotListOpensCompanyOrVipForLockedLight() {
        Activity main = main(-1).get();
        tap(main, "更多");
        Activity list = Robolectric.buildActivity(HotCompanyListActivity.class, next(HotCompanyListActivity.class)).setup().get();
        // The hot list loads after it opens, so this waits for a row of a non-hot company.
        waitFor(() -> texts(list).contains("美的集团"));
        String rows = texts(list);
        assertTrue(rows, rows.contains("贵州茅台 | 600519 | 84 | ¥"));
        assertTrue(rows, rows.contains("美的集团 | 000333"));
        tap(list, "贵州茅台");
        assertEquals("600519", ((Company) next(CompanyDetailActivity.class).getSerializableExtra("company")).getCode());
        // A guest sees the light of a company that is not hot locked.
        tap(list, list.getString(R.string.vip_to_unlock));
        next(BuyVIPActivity.class);
        tap(list, "美股");
        assertTrue(texts(list).contains("可口可乐 | KO"));
    }

    @Test
    public void filterPagesShowPageAndCompany() {
        // Signed in with a profile, the filter tile opens FilterActivity instead of sign-in.
        signInWithProfile("13900000003");
        Activity main = main(-1).get();
        tap(main, "筛选");
        Activity filter = Robolectric.buildActivity(FilterActivity.class, next(FilterActivity.class)).setup().get();
        assertTrue(texts(filter).contains("筛选器 | 页面：filter"));

        // Started with a code and name, FilterActivity shows the company PK page for that company.
        FilterActivity.launcher.start(main, "600519", "贵州茅台");
        Activity pk = Robolectric.buildActivity(FilterActivity.class, next(FilterActivity.class)).setup().get();
        assertTrue(texts(pk).contains("公司PK | 页面：company_pk\n公司：贵州茅台（600519）"));
    }
}
