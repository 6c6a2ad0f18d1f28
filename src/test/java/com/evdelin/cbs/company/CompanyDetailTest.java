/*
 * Opens the company detail screen by code and checks its header against the Company it fetched,
 * the intent each link starts, and how guests and signed-in users differ. requestsSinceMark counts
 * the report-URL requests, so one load or one retry must ask exactly once. The portfolio test
 * needs the user signed in and the portfolios loaded before the dialog opens. The unknown-code
 * test shows the server's message as a toast and checks the error view reloads when clicked.
 */
package com.evdelin.cbs.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.Company;
import com.evdelin.cbs.manager.LynchTagsManager;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity;
import com.evdelin.cbs.modules.h5.CbsH5Activity;
import com.evdelin.cbs.modules.industry.IndustryActivity;
import com.evdelin.cbs.modules.main.activity.FilterActivity;
import com.evdelin.cbs.modules.more.activity.SupportActivity;
import com.evdelin.cbs.modules.search.activity.SearchActivity;
import com.evdelin.cbs.portfolio.edit.PortfolioEditFragment;
import com.evdelin.cbs.portfolio.logic.PortfoliosPresenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 1: the company detail, its header, links and actions; an unknown code. */
public class CompanyDetailTest extends CompanyTestBase {

    @Test
    public void detailByCodeShowsTheCompanyFetchedOnceAndItsLinks() throws Exception {
        // Tag names load asynchronously, so the test waits for them before the header looks the
        // first tag's name up.
        LynchTagsManager.Companion.getInstance().refresh();
        waitFor(() -> LynchTagsManager.Companion.getInstance().getName("Stalwarts") != null);
        CompanyDetailActivity detail = detail("000333", 0);
        Company company = detail.company;
        String texts = texts(detail);
        System.out.println(texts);
        // The header shows name, code, market and price, with the price taken from the fetched
        // Company.
        assertTrue(texts, texts.contains("美的集团 | 000333 | A股 | ¥" + company.getPrice()));
        assertTrue(texts, texts.contains("PE " + company.getPe_ratio()));
        assertTrue(texts, texts.contains("所属行业：" + company.getIndustry() + "   看同行"));
        assertTrue(texts, texts.contains(LynchTagsManager.Companion.getInstance().getName(company.getPeter_lynch_tag_list().get(0))));
        // One load asks once
        List<String> asked = requestsSinceMark();
        assertEquals(asked.toString(), 1, asked.stream().filter(p -> p.endsWith("/financial_report_url")).count());

        tapOpens(detail, detail.findViewById(R.id.et_search), SearchActivity.class);
        tapOpens(detail, detail.findViewById(R.id.iv_support), SupportActivity.class);
        Intent industry = tapOpens(detail, detail.findViewById(R.id.tv_industry), IndustryActivity.class);
        // The industry screen gets the level-3 industry id; the -1 default would show a missing
        // extra.
        assertEquals(company.getLv_3_industry_id(), industry.getIntExtra("third_Industry", -1));
        assertTrue(tapOpens(detail, detail.findViewById(R.id.tv_more_msg), CbsH5Activity.class)
                .getStringExtra("key_intent_url").endsWith("/companies/000333/guides/infos"));
        // The risk tip row is only checked when the company has one; its dialog must show the tip
        // text.
        if (company.getRisk_tip() != null) {
            detail.findViewById(R.id.rl_risk_tip).performClick();
            assertTrue(shown(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).contains(company.getRisk_tip()));
        }
        // A guest is asked to sign in first
        assertEquals("公司pk限制", tapOpens(detail, detail.findViewById(R.id.ll_company_pk), AuthActivity.class).getStringExtra("from"));
        tapOpens(detail, detail.findViewById(R.id.ll_add_portfolio), AuthActivity.class);
    }

    @Test
    public void signedInPkOpensTheFilterAndThePortfolioLabelFollowsTheDialog() throws Exception {
        signIn("13788800801");
        // Loads the portfolios first so the edit dialog has a list to pick from.
        PortfoliosPresenter.Companion.getInstance().loadPortfolios();
        CompanyDetailActivity detail = detail("00700", 0);
        // The label reads 加自选 while the company is in no portfolio.
        assertTrue(texts(detail).contains("加自选"));
        Intent pk = tapOpens(detail, detail.findViewById(R.id.ll_company_pk), FilterActivity.class);
        assertEquals("00700", pk.getStringExtra("code"));
        assertEquals("腾讯控股", pk.getStringExtra("name"));

        detail.findViewById(R.id.ll_add_portfolio).performClick();
        idle();
        View dialog = ((PortfolioEditFragment) detail.getSupportFragmentManager().findFragmentByTag("")).requireView();
        RecyclerView portfolios = dialog.findViewById(R.id.recycler_portfolios);
        // Ticks the second portfolio in the dialog and confirms.
        portfolios.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The label changes to 设自选 once the server has saved the choice.
        waitFor(() -> texts(detail).contains("设自选"));
    }

    @Test
    public void unknownCodeShowsTheServersMessageAndTheErrorViewRetries() throws Exception {
        CompanyDetailActivity detail = detail("999999", 0);
        // The toast carries the server's message for the unknown code.
        assertEquals("未找到该公司", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(detail).endsWith("点击屏幕，重新加载 | "));
        requestsSinceMark();
        // Clicking the error view reloads, and the reload fails again into the same error view.
        detail.findViewById(R.id.loading_view).performClick();
        waitFor(() -> texts(detail).endsWith("点击屏幕，重新加载 | "));
        List<String> asked = requestsSinceMark();
        // Exactly one report-URL request per retry.
        assertEquals(asked.toString(), 1, asked.stream().filter(p -> p.endsWith("/financial_report_url")).count());
    }
}
