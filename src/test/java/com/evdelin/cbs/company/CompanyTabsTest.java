/*
 * Drives the company detail's three tabs through Robolectric against the stub server: page 0 is
 * the topic list with its analysis header, page 1 the price chart and page 2 the risk signals.
 * Each test opens the detail with detail(code, page), waits for the tab's fragment with tab(),
 * reads its text and taps rows through tapOpens(), which asserts which screen the tap started.
 * Gated content is checked twice: first as a guest, then after signIn, which runs before the
 * second detail() call so that the new screen opens signed in. The topics test posts its own
 * topics through call() and deletes them in a finally block.
 */
package com.evdelin.cbs.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.Company;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.company.activity.*;
import com.evdelin.cbs.modules.company.dcf.CompanyTopicsFragment;
import com.evdelin.cbs.modules.company.dcf.RiskWarningFragment;
import com.evdelin.cbs.modules.company.dcf.StockPriceFragment;
import com.evdelin.cbs.modules.company.popup.NoticeFragment;
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity;
import com.evdelin.cbs.modules.topics.TopicEditActivity;
import com.evdelin.cbs.util.CbsUtilsKtKt;
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/** Jobs 2-4: the detail's analysis, price and risk tabs, with the gates they show. */
public class CompanyTabsTest extends CompanyTestBase {

    /**
     * The tab's recycler_content is a CbsRefreshRecyclerView wrapper, and the inner RecyclerView
     * is the one whose adapter positions row() reads.
     */
    private static RecyclerView topicList(CompanyTopicsFragment tab) {
        return ((CbsRefreshRecyclerView) tab.requireView().findViewById(R.id.recycler_content)).getRecyclerView();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so the list
     * scrolls there and idles before the holder is read; a position that is still not bound after
     * idle throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void analysisTabHeaderOpensEachScreenAndTopicsAskGuestsToSignIn() throws Exception {
        CompanyDetailActivity detail = detail("600519", 0);
        Company company = detail.company;
        RecyclerView list = topicList(tab(detail, CompanyTopicsFragment.class));
        // More than two items means the header at 0 and at least the first topic at 1 exist before
        // row() reads them.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        View header = row(list, 0);
        List<String> shown = shown(header);
        // The header must show the total score of the loaded detail's cbscores entry at index 4,
        // and the valuation level name computed from the company's price-score rank after it is
        // parsed as an int.
        assertTrue(shown.toString(), shown.contains(detail.getCompanyLogic().getCompanyDetail().getCbscores().get(4).getTotal_score()));
        assertTrue(shown.toString(), shown.contains(CbsUtilsKtKt.getValuationLevelName(Integer.parseInt(company.getCbs_price_score_rank()))));

        // The company info row hands over the whole Company as a serializable extra, not only the
        // code.
        assertEquals("600519", ((Company) tapOpens(detail, header.findViewById(R.id.company_info_layout), CompanyDetailFinanceActivity.class)
                .getSerializableExtra("company")).getCode());
        tapOpens(detail, header.findViewById(R.id.share_layout), CompanyDetailSynthesisActivity.class);
        android.content.Intent pe = tapOpens(detail, header.findViewById(R.id.company_pe_detail_layout), PEDetailActivity.class);
        assertEquals("600519", pe.getStringExtra("code"));
        // The PE intent is built into a real screen so that its right title button can be tapped,
        // and that button opens the H5 guide page of this code under the server's URL.
        PEDetailActivity peScreen = org.robolectric.Robolectric.buildActivity(PEDetailActivity.class, pe).setup().get();
        rightButton(peScreen);
        assertEquals(server.url() + "/h5/companies/600519/guides/", started(peScreen).getStringExtra("key_intent_url"));
        // For a guest, the finance report row goes to sign-in rather than to a report screen.
        tapOpens(detail, header.findViewById(R.id.ll_finance_report), AuthActivity.class);
        tapOpens(detail, header.findViewById(R.id.original_report_layout), OriginalFinanceReportActivity.class);
        tapOpens(detail, header.findViewById(R.id.grow_analyze_layout), GrowUPAnalyzeActivity.class);
        tapOpens(detail, header.findViewById(R.id.ro_layout), ROEDetailActivity.class);
        // The RIM and grow-decay rows both open DCFDetailActivity and differ only in the "pos"
        // extra (0 and 1); the default of -1 makes a missing extra fail.
        assertEquals(0, tapOpens(detail, header.findViewById(R.id.rim_layout), DCFDetailActivity.class).getIntExtra("pos", -1));
        assertEquals(1, tapOpens(detail, header.findViewById(R.id.grow_decay_layout), DCFDetailActivity.class).getIntExtra("pos", -1));
        assertEquals("公司详情页-问大家", tapOpens(detail, header.findViewById(R.id.ask_text), AuthActivity.class).getStringExtra("from"));

        // Row 1 is the first topic, and it must show its author and a count of 1 from the stub
        // data.
        View topic = row(list, 1);
        assertTrue(shown(topic).toString(), shown(topic).containsAll(java.util.Arrays.asList("长线老张", "1")));
        // Like and comment both send a guest to sign-in, told apart by the "from" extra.
        assertEquals("公司详情页-点赞", tapOpens(detail, topic.findViewById(R.id.like_layout), AuthActivity.class).getStringExtra("from"));
        assertEquals("公司详情页-回答", tapOpens(detail, topic.findViewById(R.id.new_comment_layout), AuthActivity.class).getStringExtra("from"));
    }

    @Test
    public void topicsLoadTheNextPageAndOwnTopicsAreLikedCommentedAndDeleted() throws Exception {
        // The token returned for this user is used to post and later delete topics from outside
        // the app.
        String token = signIn("13788800802");
        List<String> mine = new ArrayList<>();
        // Eleven topics at ten per page leave one for page 2, so the load-more path runs; each
        // response's "token" field is kept for cleanup.
        for (int i = 1; i <= 11; i++)
            mine.add(com.google.gson.JsonParser.parseString(call("POST", "/api/v1/topics", token,
                    "content", "<div>$可口可乐(KO)$ 分红第" + i + "年</div>")).getAsJsonObject().get("token").getAsString());
        // The finally block deletes the posted topics even when an assertion fails, so no later
        // test sees them.
        try {
            CompanyDetailActivity detail = detail("KO", 0);
            CbsRefreshRecyclerView refresh = tab(detail, CompanyTopicsFragment.class).requireView().findViewById(R.id.recycler_content);
            RecyclerView list = refresh.getRecyclerView();
            // The header and ten topics, then the eleventh from page 2 once the list ends
            waitFor(() -> refresh.getAdapter().getItemCount() >= 11);
            // Scrolling to the last item and then far past it reaches the end of the list, which
            // makes the list ask for the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            list.scrollBy(0, 100000);
            // Twelve items are the header plus all eleven topics.
            waitFor(() -> refresh.getAdapter().getItemCount() == 12);
            assertTrue(request("/api/v1/companies/KO/topics?page=2").getPath().endsWith("per_page=10"));

            // Row 1 holds the topic posted last (mine.get(10)), so the newest topic is listed
            // first, as the token check below confirms.
            View topic = row(list, 1);
            TextView likes = topic.findViewById(R.id.like_count);
            // The count changes only after the server answers, so each tap is followed by a wait:
            // the first tap raises it to 1 and the second lowers it to 0.
            topic.findViewById(R.id.like_layout).performClick();
            waitFor(() -> likes.getText().toString().equals("1"));
            topic.findViewById(R.id.like_layout).performClick();
            waitFor(() -> likes.getText().toString().equals("0"));
            // Signed in, a comment tap opens the topic editor carrying the topic's token instead
            // of sign-in.
            assertEquals(mine.get(10), tapOpens(detail, topic.findViewById(R.id.new_comment_layout), TopicEditActivity.class).getStringExtra("token"));
            assertEquals("KO", ((Company) tapOpens(detail, row(list, 0).findViewById(R.id.ask_text), TopicEditActivity.class)
                    .getSerializableExtra("company")).getCode());

            // The action button of a topic the user owns shows a dialog fragment added under the
            // empty tag, and showing() finds its delete entry by text.
            row(list, 1).findViewById(R.id.action).performClick();
            idle();
            View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("")).requireView();
            showing(dialog, "删除").performClick();
            // Deleting brings the count back from 12 to 11.
            waitFor(() -> refresh.getAdapter().getItemCount() == 11);
        } finally {
            // Every posted topic is deleted through the API.
            for (String t : mine)
                call("DELETE", "/api/v1/topics/" + t, token);
        }
    }

    @Test
    public void priceTabShowsTheStaveForTheChosenDuration() throws Exception {
        // Page 1 opens the detail on the price tab.
        CompanyDetailActivity detail = detail("600519", 1);
        View price = tab(detail, StockPriceFragment.class).requireView();
        Company company = detail.company;
        List<String> shown = shown(price);
        // The expected strings are built from the same company fields and formatter the tab uses.
        assertTrue(shown.toString(), shown.contains("▪ 当前股价  ¥" + CbsUtilsKtKt.formatPrice(company.getPrice())));
        assertTrue(shown.toString(), shown.contains("▪ 市盈率PE  " + company.getPe_ratio()));
        assertTrue(shown.toString(), shown.contains(company.getPlus_two_std_pe_price()));
        // ±1SD are for members: a guest is asked to sign in, on a hot company too
        assertEquals(2, shown.stream().filter("登录可见"::equals).count());
        // showing() climbs from the label to its first clickable parent, which is what a tap would
        // reach.
        tapOpens(detail, showing(price, "登录可见"), AuthActivity.class);
        // The recorded path is prefixed with the server URL so that HttpUrl can parse its query;
        // the default range is 3.5 × 365 × 86400 = 110,376,000 seconds.
        HttpUrl first = HttpUrl.get(server.url() + request("/stock_charts/history").getPath());
        assertEquals("SHSE:600519", first.queryParameter("symbol"));
        // the app subtracts in Float: seconds to within 256
        assertEquals(110376000, Long.parseLong(first.queryParameter("to")) - Long.parseLong(first.queryParameter("from")), 256);
        // month ends of the last 3.5 years, up to today
        com.evdelin.cbs.modules.company.CompanyLineChart chart = price.findViewById(R.id.line_chart);
        // The chart gets its data after the history answer arrives, so this waits until the data
        // is set.
        waitFor(() -> chart.getData() != null);
        // 3.5 years of month ends is 3.5 × 12 = 42 points, and the delta of 1 allows for where
        // today falls within its month.
        assertEquals(42, ((c.b.a.a.e.k) chart.getData().a(5)).w0().size(), 1);

        ((ViewGroup) price.findViewById(R.id.stave_tab_layout)).getChildAt(3).performClick();
        // The fourth duration tab asks again for a wider range: 10 × 365 × 86400 = 315,360,000
        // seconds.
        HttpUrl tenYears = HttpUrl.get(server.url() + request("/stock_charts/history").getPath());
        assertEquals(315360000, Long.parseLong(tenYears.queryParameter("to")) - Long.parseLong(tenYears.queryParameter("from")), 256);
        // The reload prompt must go away, so the new range loaded without an error.
        waitFor(() -> !shown(price).contains("点击屏幕，重新加载"));
    }

    @Test
    public void priceTabOfANonHotCompanyLeadsGuestsToSignInAndOthersToVipOrTheSample() throws Exception {
        // 000333 is not a hot company, so a guest sees the sign-in label and its action leads to
        // sign-in.
        CompanyDetailActivity signedOut = detail("000333", 1);
        View guest = tab(signedOut, StockPriceFragment.class).requireView();
        assertTrue(shown(guest).contains("登录可见"));
        tapOpens(signedOut, guest.findViewById(R.id.tv_action_see), AuthActivity.class);

        // After signIn without VIP the same tab shows the members-only label and an action row
        // that leads to purchase.
        signIn("13700000001");
        CompanyDetailActivity detail = detail("000333", 1);
        View member = tab(detail, StockPriceFragment.class).requireView();
        assertEquals(View.VISIBLE, member.findViewById(R.id.rl_stock_price_action_see).getVisibility());
        assertTrue(shown(member).contains("会员可见"));
        tapOpens(detail, member.findViewById(R.id.tv_action_see), BuyVIPActivity.class);
        // The free view opens the sample company 600519 on the same price tab (page 1).
        android.content.Intent sample = tapOpens(detail, member.findViewById(R.id.tv_free_view), CompanyDetailActivity.class);
        assertEquals("600519", sample.getStringExtra("code"));
        assertEquals(1, sample.getIntExtra("page", -1));
    }

    @Test
    public void riskTabListsTheSignalsAndEachRowOpensItsNotice() throws Exception {
        // Page 2 opens the risk tab.
        CompanyDetailActivity detail = detail("00700", 2);
        RecyclerView list = tab(detail, RiskWarningFragment.class).requireView().findViewById(R.id.recycler_content);
        // Rows appear only after the signals load, so this waits for an adapter and at least one
        // laid-out child.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.tvTitle)).getText().toString().trim();
        // The status of a signal must be one of the four labels the tab uses.
        assertTrue(java.util.Arrays.asList("雷", "中等", "安全", "未知").contains(((TextView) first.findViewById(R.id.tvStatus)).getText().toString()));
        first.performClick();
        idle();
        // Tapping a row adds a NoticeFragment under the empty tag, and its view must repeat that
        // row's title.
        NoticeFragment notice = (NoticeFragment) detail.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(shown(notice.requireView()).contains(title));

        // For the bank code 600036 the tab shows the banking-invalid layout and never requests
        // danger_signals at all.
        View bank = tab(detail("600036", 2), RiskWarningFragment.class).requireView();
        assertEquals(View.VISIBLE, bank.findViewById(R.id.layout_banking_invalid).getVisibility());
        assertTrue(requestsSinceMark().stream().noneMatch(p -> p.contains("/600036/danger_signals")));
    }

    @Test
    public void riskTabShowsTheSignInAndUnlockViewsOfTheGates() throws Exception {
        CompanyDetailActivity guest = detail("000333", 2);
        View risk = tab(guest, RiskWarningFragment.class).requireView();
        // The gate view appears after the tab's first answer, so this waits for it; a guest gets
        // no free-view link.
        waitFor(() -> risk.findViewById(R.id.layout_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, risk.findViewById(R.id.tv_free_view).getVisibility());
        tapOpens(guest, risk.findViewById(R.id.tv_action_see), AuthActivity.class);

        signIn("13700000001");
        CompanyDetailActivity member = detail("000333", 2);
        View locked = tab(member, RiskWarningFragment.class).requireView();
        waitFor(() -> locked.findViewById(R.id.layout_login).getVisibility() == View.VISIBLE);
        // A signed-in non-VIP user sees the unlock text, a purchase action and a free view of the
        // sample on the risk tab (page 2).
        assertTrue(shown(locked).contains("升级会员解锁"));
        tapOpens(member, locked.findViewById(R.id.tv_action_see), BuyVIPActivity.class);
        android.content.Intent sample = tapOpens(member, locked.findViewById(R.id.tv_free_view), CompanyDetailActivity.class);
        assertEquals("600519", sample.getStringExtra("code"));
        assertEquals(2, sample.getIntExtra("page", -1));
    }
}
