/*
 * Opens the analysis screens the way a user does, by clicking a cell in the first row of the
 * detail's topics tab and following the intent it starts, then checks them against the detail the
 * screen fetched. The assessment tests cover the lock states: guest, bank, non-member, sample and
 * a member signing in while the screen is open. The stock test starts the trend screen straight
 * from its launcher and also checks the chart request. The finance test catches the radar's draw
 * calls on a Canvas to see which labels it paints.
 */
package com.evdelin.cbs.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.evdelin.cbs.R;
import com.evdelin.cbs.api.model.CbscoresBean;
import com.evdelin.cbs.api.model.Company;
import com.evdelin.cbs.event.IntObjectPair;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.company.activity.*;
import com.evdelin.cbs.modules.company.dcf.CompanyTopicsFragment;
import com.evdelin.cbs.modules.h5.CbsH5Activity;
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity;
import com.evdelin.cbs.util.CbsUtilsKtKt;
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/** Jobs 5-7: the assessment and finance screens from the analysis grid, the stock trend from its intent. */
public class CompanyScreensTest extends CompanyTestBase {

    /** The screen the analysis grid's cell opens for this company. */
    private <T extends Activity> T fromGrid(String code, int cell) throws Exception {
        CompanyDetailActivity detail = detail(code, 0);
        // The grid is the topics fragment's list, wrapped in a CbsRefreshRecyclerView.
        androidx.recyclerview.widget.RecyclerView list = ((CbsRefreshRecyclerView) tab(detail, CompanyTopicsFragment.class)
                .requireView().findViewById(R.id.recycler_content)).getRecyclerView();
        // The list fills asynchronously, so the test waits for the first row before clicking the
        // cell in it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(cell).performClick();
        return follow(detail);
    }

    @Test
    public void assessmentMarksTheGridCellOfTheScoreAndPrice() throws Exception {
        CompanyDetailSynthesisActivity synthesis = fromGrid("600519", R.id.share_layout);
        Company company = synthesis.mCompany;
        String score = null;
        // Picks the TTM score; if several entries are TTM, the last one wins.
        for (CbscoresBean s : synthesis.mCompanyLogic.getCompanyDetail().getCbscores())
            if (s.isIs_ttm())
                score = s.getTotal_score();
        assertTrue(texts(synthesis).contains("贵州茅台-灯号"));
        // The 1-based price score becomes a 0-based cell index.
        int cell = Integer.parseInt(company.getCbs_price_score()) - 1;
        // The grid is five wide, with row 0 at the bottom: score 7 gives cell 6, row 4 - 6/5 = 3,
        // column 6%5 = 1, child 3*5+1 = 16.
        View marked = ((android.view.ViewGroup) synthesis.findViewById(R.id.cbs_grid_layout)).getChildAt((4 - cell / 5) * 5 + cell % 5);
        assertTrue(shown(marked).contains("CBS:" + CbsUtilsKtKt.formatPrice(score)));
        int rank = Integer.parseInt(company.getCbs_price_score_rank());
        // The rank from the Company picks the level name the screen has to show.
        assertTrue(texts(synthesis).contains("综合评估当前处于：" + CbsUtilsKtKt.getValuationLevelName(rank)));
        rightButton(synthesis);
        assertTrue(started(synthesis).getStringExtra("key_intent_url").endsWith("/companies/600519/guides/cbs_price_score_rank"));
    }

    @Test
    public void assessmentGatesGuestsAndNonMembersWhoseSampleOpensByCode() throws Exception {
        CompanyDetailSynthesisActivity guest = fromGrid("000333", R.id.share_layout);
        // Guests see the grid hidden and the level shown as 暂无.
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.cbs_grid_layout).getVisibility());
        assertTrue(texts(guest), texts(guest).contains("综合评估当前处于：暂无"));
        tapOpens(guest, guest.findViewById(R.id.tv_action_see), AuthActivity.class);
        CompanyDetailSynthesisActivity bank = fromGrid("600036", R.id.share_layout);
        // For 600036 the screen shows layout_finance_invalid.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.layout_finance_invalid).getVisibility());

        signIn("13700000001");
        CompanyDetailSynthesisActivity member = fromGrid("000333", R.id.share_layout);
        assertTrue(texts(member), texts(member).contains("财报红绿灯为会员内容，可免费查看样例"));
        // A signed-in user without membership is sent to the purchase screen, not to sign-in.
        tapOpens(member, member.findViewById(R.id.tv_action_see), BuyVIPActivity.class);
        member.findViewById(R.id.tv_free_view).performClick();
        CompanyDetailSynthesisActivity sample = follow(member);
        // The free sample always opens code 600519, whatever company the screen was on.
        assertEquals("600519", sample.getIntent().getStringExtra("code"));
        assertEquals(View.VISIBLE, sample.findViewById(R.id.cbs_grid_layout).getVisibility());
        assertTrue(texts(sample).contains("贵州茅台-灯号"));

        // Signed in there as a member (the sign-in screen posts evt 0): the status shows with its icon.
        signInWithProfile("13900000003");
        EventBus.getDefault().post(new IntObjectPair(0, null));
        // The member screen opened earlier shows its grid once the event arrives, without being
        // reopened.
        waitFor(() -> member.findViewById(R.id.cbs_grid_layout).isShown());
        assertTrue(member.findViewById(R.id.iv_status).isShown());
    }

    @Test
    public void financeScreenShowsTheLatestFiveYearsOfScoresAndRatios() throws Exception {
        CompanyDetailFinanceActivity finance = fromGrid("600519", R.id.company_info_layout);
        // Index 4 is the last of the five yearly scores, the one the header shows.
        List<CbscoresBean> scores = finance.mCompanyLogic.getCompanyDetail().getCbscores();
        String texts = texts(finance);
        assertTrue(texts, texts.contains("CBS财报评分 " + scores.get(4).getTotal_score()));
        assertTrue(texts, texts.contains("评分 | 2015 | 2016 | 2017 | 2018 | 2019 | "));
        assertTrue(texts, texts.contains("财务指标 | 2015 | 2016 | 2017 | 2018 | 2019 | "));
        assertTrue(texts, texts.contains("现金流量比率 | 86.14% | 100.81% | 57.40% | 97.41% | 110.24% | "));
        for (String ability : CbsUtilsKtKt.getAbilityNames())
            assertTrue(texts, texts.contains(ability + " | "));
        assertEquals(View.VISIBLE, finance.findViewById(R.id.radar_chart).getVisibility());
        // The radar draws the five names, each in a colour other than its box's.
        List<String> shown = new ArrayList<>();
        // The Canvas keeps the colour of the last round rectangle and collects only text drawn in
        // a different colour, so values inside the boxes drop out and the names remain.
        finance.findViewById(R.id.radar_chart).draw(new Canvas() {
            int box;

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                box = paint.getColor();
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.getColor() != box) shown.add(text);
            }
        });
        // The names have to come out in the same order as getAbilityNames.
        assertEquals(Arrays.asList(CbsUtilsKtKt.getAbilityNames()), shown);
    }

    @Test
    public void stockTrendOpensFromItsIntentWithThePriceTabsStave() throws Exception {
        // Launcher index 2 opens CompanyDetailStockActivity, the type follow's result is assigned
        // to.
        CompanyDetailBaseActivity.CompanyDetailLauncher.launch(host, 2, "600519");
        CompanyDetailStockActivity stock = follow(host);
        String texts = texts(stock);
        assertTrue(texts, texts.contains("股价趋势"));
        assertTrue(texts, texts.contains("▪ 当前股价  ¥" + CbsUtilsKtKt.formatPrice(stock.mCompany.getPrice())));
        assertTrue(texts, texts.contains(stock.mCompany.getPlus_zero_std_reg_price()));
        // The history chart request names the stock by exchange prefix and code in its symbol
        // parameter.
        assertEquals("SHSE:600519", HttpUrl.get(server.url() + request("/stock_charts/history").getPath()).queryParameter("symbol"));

        CompanyDetailBaseActivity.CompanyDetailLauncher.launch(host, 2, "000333");
        CompanyDetailStockActivity locked = follow(host);
        // For 000333 the guest sees the locked overlay, and its action opens sign-in.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.rl_stock_price_action_see).getVisibility());
        tapOpens(locked, locked.findViewById(R.id.tv_action_see), AuthActivity.class);
    }
}
