/*
 * Drives each analysis screen the way the company detail would: a static launcher starts it from
 * the bare host activity, and follow() builds that activity and waits until its loading view
 * hides. Each test then checks which endpoint the screen asked the stub server for, compares the
 * visible texts against the stub's figures, and clicks buttons to check the intent each one
 * starts. started() consumes the next started intent, so every click is paired with one started()
 * or one null check. The dupont test marks the server's request log before opening the bank case,
 * so that case only counts its own requests.
 */
package com.evdelin.cbs.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.modules.company.PELineChart;
import com.evdelin.cbs.modules.company.activity.*;
import com.evdelin.cbs.modules.h5.CbsH5Activity;

import org.junit.Test;

import java.util.List;

/** One job each: the screen from its launcher, what it shows of the stub server's answer, where its links go. */
public class AnalysisScreensTest extends AnalysisTestBase {
    /**
     * Name passed to the launchers with code 600519; the screens echo it in headings, so the
     * expected strings below embed it.
     */
    private static final String MOUTAI = "贵州茅台";

    /**
     * Teaching and wiki links are compared as whole absolute URLs, so this prefixes the stub
     * server's root and "/h5"; h5("/pe") yields server.url() + "/h5/pe".
     */
    private String h5(String path) {
        return server.url() + "/h5" + path;
    }

    @Test
    public void peShowsLineRowsAndLinks() throws Exception {
        // The null argument leaves the screen without a teaching URL, which is why the right
        // button further down starts nothing.
        PEDetailActivity.PEDetailLauncher.launch(host, MOUTAI, "600519", null);
        Activity pe = follow(host);
        // Proves the screen fetched the PE series for the code it was launched with, not for some
        // default.
        assertEquals("/api/v1/companies/600519/pe", request("/api/v1/companies/").getPath());
        String texts = texts(pe);
        // texts() joins visible texts with " | ", so one contains() call fixes the values and
        // their order: current PE, its percentile over ten years, then the ten-year median.
        assertTrue(texts, texts.contains("贵州茅台市盈率TTM走势图 | 当前市盈率 | 33.84 | 与近10年全部PE数据比较 | 71.43% | 近10年PE中位数 | 30.33"));
        PELineChart chart = pe.findViewById(R.id.line_chart);
        // The casts follow the chart library's own types to the entry list. The 21 entries and the
        // label on entry 20, the last one, show that the whole series from the stub answer reached
        // the chart.
        List<?> points = ((c.b.a.a.e.k) chart.getData().a(0)).w0();
        assertEquals(21, points.size());
        assertEquals("2020-03-31", ((c.b.a.a.e.i) points.get(20)).a());

        rightButton(pe);
        assertNull("no teaching page without its url", shadowOf(pe).getNextStartedActivity());
        // The history link needs no launch argument: it opens the H5 screen on the server's /h5/pe
        // page.
        pe.findViewById(R.id.tv_to_history).performClick();
        assertEquals(h5("/pe"), started(pe).getStringExtra("key_intent_url"));
    }

    @Test
    public void roeShowsOverallAndMetricRowsAndOpensDupont() throws Exception {
        ROEDetailActivity.ROEDetailLauncher.launch(host, "600519", MOUTAI, null, h5("/companies/600519/guides/dupont"), false);
        Activity roe = follow(host);
        String texts = texts(roe);
        // The overall block shows the latest ROE with its year, then the three-year and five-year
        // averages, each value printed before its label.
        assertTrue(texts, texts.contains("29.03% | 最新 ROE（2019） | 29.09% | 近三年平均 | 26.56% | 近五年平均"));
        // Metric rows start with the year header, then the metric name, the industry median and
        // one value per year from 2015 to 2019.
        assertTrue(texts, texts.contains("2015 | 2016 | 2017 | 2018 | 2019 | 净资产收益率 | 行业中位数 14.20% | 23.45% | 22.06% | 28.23% | 30.01% | 29.03% | 净利率"));
        assertTrue(texts, texts.contains("权益乘数 | 行业中位数 1.55 | 1.31 | 1.49 | 1.40 | 1.36 | 1.29"));

        // The dupont button hands the code, the name and the guide URL given at launch on to the
        // dupont screen unchanged.
        roe.findViewById(R.id.btn_dubang).performClick();
        Intent dupont = started(roe);
        assertEquals(DubangAnalyzeActivity.class.getName(), dupont.getComponent().getClassName());
        assertEquals("600519", dupont.getStringExtra("code"));
        assertEquals(MOUTAI, dupont.getStringExtra("name"));
        assertEquals(h5("/companies/600519/guides/dupont"), dupont.getStringExtra("dupont_url"));
    }

    @Test
    public void dupontTreeShowsNodesAndRoeChangeAndFinanceCompanyTheStaticView() throws Exception {
        // No teaching URL is passed, and the last flag false selects the ordinary tree, not the
        // finance-company view opened further down.
        DubangAnalyzeActivity.Companion.start(host, "600519", MOUTAI, null, false);
        Activity dupont = follow(host);
        assertEquals("/api/v1/companies/600519/dupont", request("/api/v1/companies/").getPath());
        assertEquals("ROE 由 2018 年的 30.01% 变为 2019 年的 29.03%，主要原因是权益乘数下降。",
                ((TextView) dupont.findViewById(R.id.tv_roe_reason)).getText().toString());
        List<String> tree = shown(dupont.findViewById(R.id.tree_layout));
        // Exact count of visible tree texts, node labels and section captions together; adding or
        // hiding one node changes it.
        assertEquals(32, tree.size());
        // Each node shows its name, a newline, then the value to four decimals with its unit.
        assertTrue(tree.toString(), tree.contains("净资产收益率\n29.0345%") && tree.contains("权益乘数\n1.2896倍")
                && tree.contains("(财务能力)") && tree.contains("资产负债率\n22.4590%"));
        rightButton(dupont);
        // The right button opens /h5/dupont even though start was given null, so this screen
        // builds that link without the launch arguments.
        assertEquals(server.url() + "/h5/dupont", started(dupont).getStringExtra("key_intent_url"));

        // Drains the log up to a fresh mark, so the next call returns only what the bank screen
        // asks for.
        requestsSinceMark();
        // The last flag true selects the static view for financial companies.
        DubangAnalyzeActivity.Companion.start(host, "600036", "招商银行", null, true);
        Activity bank = follow(host);
        assertTrue(texts(bank).contains("银行、保险等金融类公司的财务结构特殊"));
        // An empty list proves the static view makes no /api/v1/companies/ request at all.
        assertEquals(java.util.Collections.emptyList(), requestsSinceMark());
    }

    @Test
    public void dcfValueAndGrowthViewsSwitchToEachOther() throws Exception {
        // The fifth argument, the DCF teaching URL, is null, while the growth guide URL is set;
        // the two right-button checks below depend on that split.
        DCFDetailActivity.Companion.start(host, false, "600519", MOUTAI, "¥", null, h5("/companies/600519/guides/growth_and_decay"), 0);
        FragmentActivity dcf = follow(host);
        String texts = texts(dcf);
        // The price row maps fixed growth rates from 0% to 30% in steps of 5% to prices, and last
        // year's low and high are shown with the growth rates they imply.
        assertTrue(texts, texts.startsWith("贵州茅台-DCF | DCF 教学 | 目前股价1110.00元，市场预期 EPS 增长率 11.87% | "
                + "价格 | 448.38 | 656.05 | 962.00 | 1407.98 | 2050.88 | 2967.18 | 4258.59 | 成长率 | 0.00% | 5.00% | 10.00% | 15.00% | 20.00% | 25.00% | 30.00% | "
                + "过去一年最低价 ¥980.00 \n 预期 EPS 增长率 10.24% | 过去一年最高价 ¥1180.00 \n 预期 EPS 增长率 12.68% | 若成长率 30.00%，则合理价 4258.59"));
        assertTrue(texts, texts.contains("过去三年（2016-2019）EPS 平均增长率为：35.12%"));
        rightButton(dcf);
        // The DCF view has no teaching URL, so its right button starts nothing.
        assertNull("no teaching page without its url", shadowOf(dcf).getNextStartedActivity());

        // Clicking ll_growth switches the same activity to the growth view, so the texts are read
        // again from the same screen.
        dcf.findViewById(R.id.ll_growth).performClick();
        texts = texts(dcf);
        assertTrue(texts, texts.startsWith("贵州茅台-增长与衰退 | 分析教学 | 查看DCF内在价值 > | 5条增长信号 | 3条衰退信号"));
        assertTrue(texts, texts.contains("五年总体\n上升/好转") && texts.contains("每股收益上升") && !texts.contains("过去一年最低价"));
        // sl_decrease swaps the signal list to the decline side; the growth item has to disappear
        // from it.
        dcf.findViewById(R.id.sl_decrease).performClick();
        texts = texts(dcf);
        assertTrue(texts, texts.contains("五年总体\n下降/变差") && texts.contains("每股收益下降") && !texts.contains("每股收益上升"));
        rightButton(dcf);
        // In the growth view the right button uses the growth guide URL passed at launch.
        assertEquals(h5("/companies/600519/guides/growth_and_decay"), started(dcf).getStringExtra("key_intent_url"));

        // ll_DCF_detail switches back to the DCF view in place.
        dcf.findViewById(R.id.ll_DCF_detail).performClick();
        assertTrue(texts(dcf).startsWith("贵州茅台-DCF | DCF 教学 | 目前股价1110.00元"));
    }

    @Test
    public void growthScoreShowsTotalAndCheckedItems() throws Exception {
        GrowUPAnalyzeActivity.Launcher.start(host, "AAPL", "苹果", h5("/companies/AAPL/guides/fscore_signal"), false);
        Activity grow = follow(host);
        assertEquals("/api/v1/companies/AAPL/fscore_signal", request("/api/v1/companies/").getPath());
        String texts = texts(grow);
        // The header gives the score (7), its grade and a sentence saying 7 of nine signals are
        // positive, followed by the first signal group.
        assertTrue(texts, texts.startsWith("苹果 | 指标说明 | 7 | 优秀 | 2019 年报九项信号中有 7 项为正 | 盈利能力 | 总资产收益率为正 | "));
        // one check box a signal, the checked ones those the server counts
        List<Integer> boxes = new java.util.ArrayList<>();
        collectBoxes(grow.findViewById(R.id.ll_growup_result), boxes);
        // The count covers every ImageView under ll_growup_result, so any extra image there would
        // break the nine expected.
        assertEquals(9, boxes.size());
        // The checked drawable count has to equal the score the server reports in the header.
        assertEquals(7, java.util.Collections.frequency(boxes, R.drawable.cbs_base_icon_checked));
        rightButton(grow);
        assertEquals(h5("/companies/AAPL/guides/fscore_signal"), started(grow).getStringExtra("key_intent_url"));
    }

    /**
     * Walks the tree depth first and records, for each ImageView, the resource id its drawable was
     * loaded from, read through Robolectric's shadow.
     */
    private static void collectBoxes(View v, List<Integer> out) {
        if (v instanceof android.widget.ImageView)
            out.add(shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                collectBoxes(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void originalSheetsShowTabsYearsAndColouredItemsAndOpenWiki() throws Exception {
        OriginalFinanceReportActivity.Companion.start(host, "600519", MOUTAI, h5("/companies/600519/guides/financial_reports"));
        Activity sheets = follow(host);
        String texts = texts(sheets);
        // The default tab is the ratio sheet: the tab names, the year header 2015 to 2019, then
        // the first section and its first value.
        assertTrue(texts, texts.contains("五大财务比率 | 资产负债比率 | 现金流量 | 年份 | 2015 | 2016 | 2017 | 2018 | 2019 | 财务结构 | 资产负债率 | 23.41%"));

        sheets.findViewById(R.id.tv_tab_cash_flow_chart).performClick();
        RecyclerView list = sheets.findViewById(R.id.recycler_content);
        // Lets the RecyclerView lay out the cash-flow rows before they are searched.
        idle();
        View invest = null;
        // Picks the row whose texts include the investing cash-flow label; if several rows match,
        // the last one wins.
        for (int i = 0; i < list.getChildCount(); i++)
            if (shown(list.getChildAt(i)).contains("投资活动现金流"))
                invest = list.getChildAt(i);
        // Index 1 of ll_values is the cell the test treats as the first value; for this row it
        // reads -20.00亿.
        TextView first = (TextView) ((android.view.ViewGroup) invest.findViewById(R.id.ll_values)).getChildAt(1);
        assertEquals("-20.00亿", first.getText().toString());
        // The negative figure is drawn in color_green1.
        assertEquals(sheets.getResources().getColor(R.color.color_green1), first.getCurrentTextColor());
        TextView opening = (TextView) ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.ll_values)).getChildAt(1);
        // The first row's value cell is drawn in color_red4, unlike the negative investing figure.
        assertEquals(sheets.getResources().getColor(R.color.color_red4), opening.getCurrentTextColor());

        // Clicking an item row opens its wiki page, here /h5/wiki/cfi.
        invest.performClick();
        assertEquals(h5("/wiki/cfi"), started(sheets).getStringExtra("key_intent_url"));
        rightButton(sheets);
        assertEquals(h5("/companies/600519/guides/financial_reports"), started(sheets).getStringExtra("key_intent_url"));
    }

    @Test
    public void financeReportInvalidShowsItsStaticView() throws Exception {
        FinanceReportInvalidActivity.Launcher.start(host);
        assertTrue(texts(follow(host)).contains("该公司的财报分析暂不可查看"));
    }

    @Test
    public void financeReportShowsScoredSectionsAndSummary() throws Exception {
        // The industry argument is what the peer comparison line quotes in brackets.
        FinanceAnalyzeActivity.Launcher.start(host, "600519", MOUTAI, "白酒");
        Activity report = follow(host);
        assertEquals("/api/v1/companies/600519/financial_report", request("/api/v1/companies/").getPath());
        String texts = texts(report);
        assertTrue(texts, texts.contains("贵州茅台财务分析报告 | 现金流(80分) | 2019 年经营现金流/净利润为 1.10 | 贵州茅台 与【白酒】同行对比"));
        // shown() reaches content scrolled off screen, so the summary at the bottom of ll_content
        // is checked as well.
        List<String> all = shown(report.findViewById(R.id.ll_content));
        assertTrue(all.toString(), all.contains("盈利能力(100分)") && all.contains("总结") && all.contains("贵州茅台 2019 年综合评分 84 分。"));
    }

    @Test
    public void riskListShowsSignalsUnderTheCountHeader() throws Exception {
        CompanyDangerShowActivity.Companion.start(host, "腾讯控股", "00700");
        Activity risks = follow(host);
        assertEquals("/api/v1/companies/00700/danger_signals", request("/api/v1/companies/").getPath());
        String texts = texts(risks);
        // The header gives the company name and the signal count before the list starts.
        assertTrue(texts, texts.startsWith("风险预警 | 腾讯控股 | 当前有2条风险 | "));
        // Each signal shows its level label before its sentence.
        assertTrue(texts, texts.contains("| 雷 | 流动比率为 0.89 |") && texts.contains("| 中等 | 商誉占净资产 12.24% |"));
        assertTrue(texts, texts.endsWith("以上内容仅供参考，不构成投资建议 | "));
        // The hint text uses cbs_danger_color.
        assertEquals(risks.getResources().getColor(R.color.cbs_danger_color), ((TextView) risks.findViewById(R.id.tvFirmHint)).getCurrentTextColor());
        // The screen stays open after loading, so an answer with signals does not close it.
        assertFalse(risks.isFinishing());
    }
}
