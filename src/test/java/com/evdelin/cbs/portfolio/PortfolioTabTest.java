package com.evdelin.cbs.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.event.IntObjectPair;
import com.evdelin.cbs.modules.main.activity.MainActivity;
import com.evdelin.cbs.main.MainTestBase;
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity;
import com.evdelin.cbs.modules.notification.view.NotificationActivity;
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity;
import com.evdelin.cbs.modules.portfolio.manage.view.PortfolioEditActivity;
import com.evdelin.cbs.modules.search.activity.SearchActivity;
import com.evdelin.cbs.portfolio.logic.PortfoliosPresenter;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's portfolio tab, signed in as a new LV0 user whose default portfolio holds two companies. */
public class PortfolioTabTest extends MainTestBase {

    /** Signs in a new user and puts the codes into the user's default portfolio; returns the token. */
    static String userWith(String phone, String... codes) throws Exception {
        String token = signInWithProfile(phone);
        String id = JsonParser.parseString(call("GET", "/api/v1/pages/portfolios", token)).getAsJsonObject()
                .getAsJsonArray("portfolios").get(0).getAsJsonObject().get("id").getAsString();
        for (String code : codes)
            call("PATCH", "/api/v1/pages/portfolios_company/" + code, token, "portfolio_ids[]", id);
        return token;
    }

    /** Types into the shown input dialog and confirms it. */
    static void input(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    @Test
    public void tabShowsThePortfoliosCompaniesAndOpensEachScreen() throws Exception {
        userWith("13612120001", "600519", "000333", "600036");
        Activity main = main(-1).get();
        tap(main, "自选");
        waitFor(() -> texts(main).contains("我的自选 | "));
        String shown = texts(main);
        assertTrue(shown, shown.contains("贵州茅台 | A股 | 600519 | "));
        // The hot company's light shows; the other's is locked for LV0 and opens the VIP screen.
        assertTrue(shown, shown.contains("美的集团 | A股 | 000333 | "));
        // The bank's row shows its own change; only its light is left out.
        assertTrue(shown, shown.contains("招商银行 | A股 | 600036 | ¥33.00 | -1.20 | "));
        tap(main, main.getString(R.string.full_index_color_know_more));
        next(BuyVIPActivity.class);
        tap(main, "贵州茅台");
        assertEquals("600519", ((com.evdelin.cbs.api.model.Company) next(CompanyDetailActivity.class).getSerializableExtra("company")).getCode());

        main.findViewById(R.id.iv_search).performClick();
        next(SearchActivity.class);
        main.findViewById(R.id.rl_notification).performClick();
        next(NotificationActivity.class);

        // A new portfolio: a blank name is refused, a name creates it and selects its empty page.
        main.findViewById(R.id.iv_add_portfolio).performClick();
        idle();
        input("  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        input("观察");
        waitFor(() -> texts(main).contains("我的自选 | 观察 | "));
        assertTrue(main.findViewById(R.id.rl_empty).isShown());
        assertEquals("观察", PortfoliosPresenter.Companion.getInstance().getPortfolioSet().getPortfolios().get(1).getName());
        main.findViewById(R.id.tv_add_company).performClick();
        next(SearchActivity.class);
        main.findViewById(R.id.tv_manage).performClick();
        assertEquals(1, next(PortfolioEditActivity.class).getIntExtra("position", -1));
    }

    @Test
    public void aNewPortfolioDialogRestoredWithoutItsListenerIsClosed() throws Exception {
        userWith("13612120006");
        ActivityController<MainActivity> controller = main(-1);
        tap(controller.get(), "自选");
        waitFor(() -> texts(controller.get()).contains("我的自选 | "));
        controller.get().findViewById(R.id.iv_add_portfolio).performClick();
        idle();
        controller.recreate();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSignInAsAUserWithFewerPortfoliosShowsTheFirstOne() throws Exception {
        String token = userWith("13612120004");
        call("POST", "/api/v1/pages/portfolios", token, "name", "第二个");
        Activity main = main(-1).get();
        tap(main, "自选");
        waitFor(() -> texts(main).contains("我的自选 | 第二个 | "));
        tap(main, "第二个");
        // Signed out, then in as another user (the sign-in screen posts evt 0).
        EventBus.getDefault().post(new IntObjectPair(1, null));
        userWith("13612120005", "600519");
        EventBus.getDefault().post(new IntObjectPair(0, null));
        waitFor(() -> texts(main).contains("贵州茅台") && !texts(main).contains("第二个"));
    }
}
