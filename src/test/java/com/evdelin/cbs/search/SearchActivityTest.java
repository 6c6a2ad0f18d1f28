/*
 * Tests the company search screen against a company table that each test waits for. The screen is
 * launched from a blank host activity and driven through its text field, result list and history
 * chips. The helpers read the screen back: codes collects the code column of the visible result
 * rows, chips collects the history labels while the history block is shown, and type sets the
 * field and then idles so posted work runs. The tests cover matching by name and by code prefix,
 * highlighting, paging, the ten-entry history, holding back results while the list is dragged,
 * sign-in for the add button, and returning a pick as an activity result.
 */
package com.evdelin.cbs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.EasyCompanyModel;
import com.evdelin.cbs.db.CBSDataBase;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity;
import com.evdelin.cbs.modules.search.activity.SearchActivity;
import com.evdelin.cbs.portfolio.edit.PortfolioEditFragment;
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** SearchActivity on the company table that the start fills from the stub server. */
public class SearchActivityTest extends AppTestBase {
    /**
     * A blank activity built before each test; open() starts SearchActivity from it and then
     * builds the screen from the intent the host recorded, since Robolectric records started
     * activities instead of launching them.
     */
    private Activity host;

    @Before
    public void companyTable() {
        // Runs before the host is built, so every query in the test sees the filled company table.
        waitForCompanyTable();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * With forResult true the screen is started for a result with request code 7, so a picked row
     * finishes it with a result instead of opening the company. Either way one recorded start is
     * consumed.
     */
    private SearchActivity open(boolean forResult) {
        if (forResult)
            SearchActivity.SearchLauncher.startForResult(host, 7, null);
        else
            SearchActivity.SearchLauncher.start(host, null);
        // getNextStartedActivity removes the intent it returns, so a later check for a started
        // activity sees only starts that come after this one.
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(Activity a) {
        // CbsRefreshRecyclerView wraps the list, so the rows are read from the inner RecyclerView.
        return ((CbsRefreshRecyclerView) a.findViewById(R.id.rv_search_company)).getRecyclerView();
    }

    /** The codes of the result rows that show. */
    private static List<String> codes(Activity a) {
        List<String> l = new ArrayList<>();
        RecyclerView rv = list(a);
        // A hidden list yields an empty result rather than stale rows, so an empty view or the
        // history counts as "no results".
        for (int i = 0; rv.isShown() && i < rv.getChildCount(); i++) {
            TextView code = rv.getChildAt(i).findViewById(R.id.tv_company_id);
            // Rows without a code view, such as the "没有更多了" footer, are skipped.
            if (code != null) l.add(code.getText().toString());
        }
        return l;
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        idle();
    }

    private static List<String> chips(Activity a) {
        ViewGroup flow = a.findViewById(R.id.fl_history);
        List<String> l = new ArrayList<>();
        // The chips are read only while the history block is shown, so a hidden history reads as
        // empty.
        if (a.findViewById(R.id.ll_history).isShown())
            for (int i = 0; i < flow.getChildCount(); i++) l.add(((TextView) flow.getChildAt(i)).getText().toString());
        return l;
    }

    @Test
    public void typingFindsHighlightsAndARowOpensTheCompanyAndJoinsTheHistory() {
        SearchActivity a = open(false);
        // The surrounding spaces are trimmed before matching. The name span covers 2 to 4: in
        // "贵州茅台" the query "茅台" sits at indices 2 and 3, and the end index is exclusive.
        type(a, " 茅台 ");
        waitFor(() -> codes(a).equals(List.of("600519")));
        assertTrue(texts(a).contains("A股 | 贵州茅台 | 600519 | 没有更多了"));
        Spanned name = (Spanned) ((TextView) list(a).getChildAt(0).findViewById(R.id.tv_company_name)).getText();
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(2, name.getSpanStart(span));
        assertEquals(4, name.getSpanEnd(span));

        // Opened without a result request, a row starts CompanyDetailActivity with the company
        // code as an extra.
        list(a).getChildAt(0).findViewById(R.id.cl_search_company).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600519", detail.getStringExtra("code"));

        // A code prefix finds by code; an emptied field shows the history.
        type(a, "0003");
        waitFor(() -> codes(a).equals(List.of("000333")));
        list(a).getChildAt(0).findViewById(R.id.cl_search_company).performClick();
        type(a, "");
        // The history lists the newest pick first, so 000333's name, picked last, comes before
        // 贵州茅台.
        waitFor(() -> chips(a).equals(List.of("美的集团", "贵州茅台")));

        // Kept across a restart; a chip opens its company; the clear button empties the history.
        a.finish();
        // A new screen shows the same chips after the first one has finished, so the history
        // outlives the activity. Chip 1 is 贵州茅台, which opens 600519.
        SearchActivity b = open(false);
        assertEquals(List.of("美的集团", "贵州茅台"), chips(b));
        ((ViewGroup) b.findViewById(R.id.fl_history)).getChildAt(1).performClick();
        assertEquals("600519", shadowOf(b).getNextStartedActivity().getStringExtra("code"));
        b.findViewById(R.id.iv_clear_history).performClick();
        assertTrue(chips(b).isEmpty());
        // A fresh screen also shows no chips, so clearing the history outlasts the screen.
        assertTrue(chips(open(false)).isEmpty());
    }

    @Test
    public void loadMorePagesByTwentyAndTheHistoryKeepsTheLatestTen() {
        // Twenty-five rows named 测试公司0 to 24, with codes T100 to T124, are written straight into
        // the database, so "测试" matches only them.
        List<EasyCompanyModel> more = new ArrayList<>();
        for (int i = 0; i < 25; i++)
            more.add(new EasyCompanyModel(900 + i, "T" + (100 + i), null, null, null, null, "SHSE", "测试公司" + i, null));
        CBSDataBase.instance.easyCompanyDao().insertList(more);
        SearchActivity a = open(false);
        type(a, "测试");
        RecyclerView rv = list(a);
        // 21 items fit one page of twenty results plus one trailing item. Scrolling to item 20
        // loads the rest, giving 25 + 1 = 26.
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        rv.scrollToPosition(20);
        waitFor(() -> rv.getAdapter().getItemCount() == 26);
        // Eleven rows, 0 to 10, are picked in order. The ten kept chips run from 测试公司10 back to
        // 测试公司1, so the oldest pick, 测试公司0, is dropped.
        for (int i = 0; i < 11; i++) {
            rv.scrollToPosition(i);
            idle();
            rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cl_search_company).performClick();
        }
        type(a, "");
        List<String> history = chips(a);
        assertEquals(10, history.size());
        assertEquals("测试公司10", history.get(0));
        assertEquals("测试公司1", history.get(9));
    }

    @Test
    public void aResultThatArrivesWhileTheListIsDraggedShowsOnceItStops() {
        SearchActivity a = open(false);
        type(a, "茅台");
        waitFor(() -> codes(a).equals(List.of("600519")));
        RecyclerView rv = list(a);
        // A press at y 50 and a move to y 150 put the list into the dragging state.
        rv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        rv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 150, 0));
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, rv.getScrollState());
        // The result for "0003" arrives during the drag; the old row stays until the release, and
        // then 000333 replaces it.
        type(a, "0003");
        idle();
        assertEquals(List.of("600519"), codes(a));
        rv.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 50, 150, 0));
        idle();
        waitFor(() -> codes(a).equals(List.of("000333")));
    }

    @Test
    public void addNeedsSignInAndAResultPickReturnsTheCompany() {
        SearchActivity a = open(false);
        type(a, "KO");
        waitFor(() -> codes(a).equals(List.of("KO")));
        // Signed out, the add button starts the sign-in screen instead of adding.
        list(a).getChildAt(0).findViewById(R.id.iv_add).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        signIn("13900000001");
        // Signed in, the same button shows a PortfolioEditFragment with an empty tag and starts no
        // activity.
        list(a).getChildAt(0).findViewById(R.id.iv_add).performClick();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("") instanceof PortfolioEditFragment);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // Closed, it no longer takes the shared portfolio presenter's answers of later tests
        ((PortfolioEditFragment) a.getSupportFragmentManager().findFragmentByTag("")).dismiss();

        // Opened by the topic editor for a result: the row returns the company.
        SearchActivity pick = open(true);
        type(pick, "可口");
        waitFor(() -> codes(pick).equals(List.of("KO")));
        list(pick).getChildAt(0).findViewById(R.id.cl_search_company).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("可口可乐", ((EasyCompanyModel) shadowOf(pick).getResultIntent().getSerializableExtra("company")).getN());
        assertEquals(null, shadowOf(pick).getNextStartedActivity());
    }

    @Test
    public void aPickedAgainEntryMovesToTheFrontAndNoMatchShowsTheEmptyView() {
        SearchActivity a = open(false);
        // 600519 is picked twice. It appears once and moves to the front, so two chips remain.
        for (String k : new String[]{"600519", "KO", "600519"}) {
            type(a, k);
            waitFor(() -> codes(a).equals(List.of(k)));
            list(a).getChildAt(0).findViewById(R.id.cl_search_company).performClick();
        }
        type(a, "");
        assertEquals(List.of("贵州茅台", "可口可乐"), chips(a));

        // A query with no match shows the empty-view text.
        type(a, "没有这家公司");
        assertTrue(texts(a).contains(a.getString(R.string.everything_is_none)));
        // The clear button empties the field, and the history shows again unchanged.
        a.findViewById(R.id.iv_clear).performClick();
        idle();
        assertEquals("", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(List.of("贵州茅台", "可口可乐"), chips(a));
    }
}
