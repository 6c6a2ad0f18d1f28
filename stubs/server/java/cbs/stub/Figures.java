// Stand-in for the app's backend: one company of the data file and the analyses computed from its figures.
package cbs.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static cbs.stub.ApiServer.arr;
import static cbs.stub.ApiServer.o;

final class Figures {
    /** key → name, unit */
    static final Map<String, String[]> META = new LinkedHashMap<>();
    static {
        for (String s : ("roe:净资产收益率:%,roa:总资产收益率:%,gross_margin_ratio:毛利率:%,operating_profit_ratio:营业利润率:%,"
                + "net_profit_ratio:净利率:%,t_assets_turnover_ratio:总资产周转率:次,receivable_turnover_ratio:应收账款周转率:次,"
                + "receivable_turnover_date:平均收现日数:天,inventories_turnover_ratio:存货周转率:次,inventories_turnover_date:平均销货日数:天,"
                + "ae_ratio:权益乘数:倍,current_ratio:流动比率:倍,quick_ratio:速动比率:倍,interest_coverage:利息保障倍数:倍,"
                + "tca_ratio:流动资产占比:%,tnca_ratio:非流动资产占比:%,debt_ratio:资产负债率:%,cashflow_ratio:现金流量比率:%,"
                + "longterm_ratio:长期资金占不动产比率:%,cash_ratio:货币资金占比:%,rec_ratio:应收账款占比:%,inv_ratio:存货占比:%,"
                + "fa_ratio:固定资产占比:%,gw_ratio:商誉占比:%,tcl_ratio:流动负债占比:%,tncl_ratio:长期负债占比:%,equity_ratio:股东权益占比:%,"
                + "eps:每股收益:元,bps:每股净资产:元,rps:每股营业收入:元,cfps:每股经营现金流:元,cfo_np:经营现金流/净利润:倍,"
                + "rev:营业收入:亿,np:净利润:亿,cfo:经营活动现金流:亿,cfi:投资活动现金流:亿,cff:筹资活动现金流:亿,fcf:自由现金流:亿,cash:期末现金:亿").split(",")) {
            String[] p = s.split(":");
            META.put(p[0], new String[]{p[1], p[2]});
        }
    }
    static final String[] DUPONT = {"roe", "net_profit_ratio", "t_assets_turnover_ratio", "ae_ratio", "gross_margin_ratio",
            "operating_profit_ratio", "receivable_turnover_ratio", "receivable_turnover_date", "inventories_turnover_ratio",
            "inventories_turnover_date", "current_ratio", "quick_ratio", "interest_coverage", "tca_ratio", "tnca_ratio", "debt_ratio"};
    static final String[] ABILITIES = {"现金流", "营运能力", "盈利能力", "财务结构", "偿债能力"};
    static final String[] ABILITY_KEYS = {"cfo_np", "t_assets_turnover_ratio", "roe", "debt_ratio", "current_ratio"};
    static final double DISCOUNT = 0.09, TERMINAL = 0.03;

    final JsonObject d, median;
    final String code, name, market, industry;
    final long id;
    final boolean hot, finance;
    final int[] years, lv = new int[3];
    final int last;
    final double[] q;
    final LocalDate q0;
    final double price, a, b, s;
    private final Map<String, double[]> f = new HashMap<>();

    Figures(JsonObject d, int[] years, LocalDate q0, String industry, JsonObject median) {
        this.d = d;
        this.years = years;
        this.q0 = q0;
        this.industry = industry;
        this.median = median;
        last = years.length - 1;
        id = d.get("id").getAsLong();
        code = d.get("code").getAsString();
        name = d.get("name").getAsString();
        market = d.get("market").getAsString();
        hot = d.get("hot").getAsBoolean();
        finance = d.get("finance").getAsBoolean();
        price = d.get("price").getAsDouble();
        for (int i = 0; i < 3; i++) lv[i] = d.getAsJsonArray("industry").get(i).getAsInt();
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("f").entrySet()) f.put(e.getKey(), nums(e.getValue()));
        q = nums(d.get("quarters"));
        // trend of the log price against time in years: ln p = a + b t, residual deviation s
        int m = q.length;
        double mt = 0, my = 0, stt = 0, sty = 0, ss = 0;
        for (int i = 0; i < m; i++) { mt += i / 4.0 / m; my += Math.log(q[i]) / m; }
        for (int i = 0; i < m; i++) { stt += Math.pow(i / 4.0 - mt, 2); sty += (i / 4.0 - mt) * (Math.log(q[i]) - my); }
        b = sty / stt;
        a = my - b * mt;
        for (int i = 0; i < m; i++) ss += Math.pow(Math.log(q[i]) - a - b * i / 4.0, 2);
        s = Math.sqrt(ss / (m - 2));
    }

    private static double[] nums(JsonElement e) {
        JsonArray j = e.getAsJsonArray();
        double[] r = new double[j.size()];
        for (int i = 0; i < r.length; i++) r[i] = j.get(i).getAsDouble();
        return r;
    }

    double v(String k, int i) { return f.get(k)[i]; }

    static Double div(double x, double y) { return y == 0 ? null : x / y; }

    static Double pct(double x, double y) { return y == 0 ? null : x * 100 / y; }

    /** A figure or ratio of year index i; null where the company does not report it. */
    Double r(String k, int i) {
        switch (k) {
            case "roe": return pct(v("np", i), v("eq", i));
            case "roa": return pct(v("np", i), v("ta", i));
            case "gross_margin_ratio": return v("cost", i) == 0 ? null : pct(v("rev", i) - v("cost", i), v("rev", i));
            case "operating_profit_ratio": return pct(v("op", i), v("rev", i));
            case "net_profit_ratio": return pct(v("np", i), v("rev", i));
            case "t_assets_turnover_ratio": return div(v("rev", i), v("ta", i));
            case "receivable_turnover_ratio": return div(v("rev", i), v("rec", i));
            case "inventories_turnover_ratio": return div(v("cost", i), v("inv", i));
            case "receivable_turnover_date": case "inventories_turnover_date": {
                Double t = r(k.replace("_date", "_ratio"), i);
                return t == null ? null : 365 / t;
            }
            case "ae_ratio": return div(v("ta", i), v("eq", i));
            case "current_ratio": return div(v("ca", i), v("cl", i));
            case "quick_ratio": return div(v("ca", i) - v("inv", i), v("cl", i));
            case "interest_coverage": return div(v("op", i) + v("int", i), v("int", i));
            case "tca_ratio": return v("ca", i) == 0 ? null : pct(v("ca", i), v("ta", i));
            case "tnca_ratio": return v("ca", i) == 0 ? null : pct(v("ta", i) - v("ca", i), v("ta", i));
            case "debt_ratio": return pct(v("tl", i), v("ta", i));
            case "cashflow_ratio": return pct(v("cfo", i), v("cl", i));
            case "longterm_ratio": return pct(v("eq", i) + v("tl", i) - v("cl", i), v("fa", i));
            case "cash_ratio": return pct(v("cash", i), v("ta", i));
            case "rec_ratio": return finance ? null : pct(v("rec", i), v("ta", i));
            case "inv_ratio": return finance ? null : pct(v("inv", i), v("ta", i));
            case "fa_ratio": return pct(v("fa", i), v("ta", i));
            case "gw_ratio": return pct(v("gw", i), v("ta", i));
            case "tcl_ratio": return v("cl", i) == 0 ? null : pct(v("cl", i), v("ta", i));
            case "tncl_ratio": return v("cl", i) == 0 ? null : pct(v("tl", i) - v("cl", i), v("ta", i));
            case "equity_ratio": return pct(v("eq", i), v("ta", i));
            case "eps": return div(v("np", i), v("shares", i));
            case "bps": return div(v("eq", i), v("shares", i));
            case "rps": return div(v("rev", i), v("shares", i));
            case "cfps": return div(v("cfo", i), v("shares", i));
            case "cfo_np": return div(v("cfo", i), v("np", i));
            case "fcf": return v("cfo", i) + v("cfi", i);
            default: return v(k, i);
        }
    }

    static String num(Double x) { return x == null ? null : String.format(Locale.US, "%.2f", x); }

    static String raw(Double x) { return x == null ? "0" : String.format(Locale.US, "%.4f", x); }

    static String show(Double x, String unit) {
        if (x == null) return "--";
        return num(x) + (unit.equals("%") || unit.equals("亿") ? unit : "");
    }

    String show(String k, int i) { return show(r(k, i), META.get(k)[1]); }

    String year(int i) { return String.valueOf(years[i]); }

    /** Display, raw and year lists of one figure over the last n years. */
    JsonObject series(String k, int n) {
        List<String> disp = new ArrayList<>(), rw = new ArrayList<>(), ys = new ArrayList<>();
        for (int i = years.length - n; i < years.length; i++) { disp.add(show(k, i)); rw.add(raw(r(k, i))); ys.add(year(i)); }
        return o("display", disp, "raw", rw, "end_year", ys);
    }

    String med(String k) {
        JsonElement e = median == null ? null : median.get(k);
        return e == null ? "--" : show(e.getAsDouble(), META.get(k)[1]);
    }

    // ---- valuation ----
    double trend(double t) { return Math.exp(a + b * t); }

    double now() { return (q.length - 1) / 4.0; }

    /** 1 观望, 2 过热, 3 中等, 4 低价, 5 低估: where the price sits against the trend bands */
    int rank() {
        double z = Math.log(price / trend(now())) / s;
        return z > 2 ? 2 : z > 1 ? 1 : z >= -1 ? 3 : z >= -2 ? 4 : 5;
    }

    /** The light-grid cell 1..25: rows by the CBS score (20..100, bottom to top), columns by the price (过热 to 低估). */
    Integer cell() {
        return score() == null ? null : (score() + 19) / 20 * 5 - 4 + new int[]{1, 0, 2, 3, 4}[rank() - 1];
    }

    double eps() { return r("eps", last); }

    String slope() { return num((Math.exp(b) - 1) * 100) + "%"; }

    LocalDate quarterEnd(int i) {
        return q0.withDayOfMonth(1).plusMonths(3L * i).with(TemporalAdjusters.lastDayOfMonth());
    }

    /** Net profit growth class of the last five years. */
    String lynchTag() {
        for (int i = 0; i < last; i++) if (v("np", i) <= 0 && v("np", last) > 0) return "Turnarounds";
        double g = Math.pow(v("np", last) / v("np", 0), 1.0 / last) - 1;
        return g > 0.15 ? "FastGrowers" : g >= 0.06 ? "Stalwarts" : "SlowGrowers";
    }

    /** Five ability scores 1..5 of year i, order of ABILITIES. */
    int[] scores(int i) {
        int[] r = new int[5];
        double[][] steps = {{1.2, 1, 0.8, 0.5}, {1.0, 0.7, 0.5, 0.3}, {20, 15, 10, 5}, {30, 45, 60, 75}, {2, 1.5, 1.2, 1}};
        for (int k = 0; k < 5; k++) {
            Double x = r(ABILITY_KEYS[k], i);
            r[k] = 1;
            if (x == null) continue;
            for (int j = 0; j < 4; j++) {
                boolean ok = k == 3 ? x <= steps[k][j] : x >= steps[k][j];
                if (ok) { r[k] = 5 - j; break; }
            }
        }
        return r;
    }

    Integer score() {
        if (finance) return null;
        return Arrays.stream(scores(last)).sum() * 4;
    }

    /** Risk signals scanned from the last annual reports: bad, not_bad or good. */
    List<JsonObject> dangers() {
        List<JsonObject> l = new ArrayList<>();
        int i = last, p = last - 1, n = 0;
        for (int k = last - 2; k <= last; k++) if (v("cfo", k) < v("np", k)) n++;
        l.add(danger("现金流背离", "经营现金流长期低于净利润，利润可能未变成实际收益。", n >= 2 ? "bad" : n == 1 ? "not_bad" : "good",
                n > 0 ? "近 3 年中有 " + n + " 年经营现金流低于净利润" : null));
        Double cr = r("current_ratio", i);
        l.add(danger("短期偿债风险", "流动资产能否覆盖一年内到期的债务。", cr == null ? "good" : cr < 1 ? "bad" : cr < 1.5 ? "not_bad" : "good",
                cr != null && cr < 1.5 ? "流动比率为 " + num(cr) : null));
        double rev = v("rev", i) / v("rev", p) - 1;
        l.add(growthDanger("应收账款风险", "应收账款增长应与收入增长匹配。", "rec", rev));
        l.add(growthDanger("存货相关风险", "存货增长应与收入增长匹配。", "inv", rev));
        double gw = v("gw", i) * 100 / v("eq", i);
        l.add(danger("商誉风险", "商誉占净资产比例过高时存在减值风险。", gw > 30 ? "bad" : gw > 10 ? "not_bad" : "good",
                gw > 10 ? "商誉占净资产 " + num(gw) + "%" : null));
        double dr = r("debt_ratio", i);
        l.add(danger("杠杆风险", "资产负债率反映债务负担。", dr > 70 ? "bad" : dr > 50 ? "not_bad" : "good",
                dr > 50 ? "资产负债率为 " + num(dr) + "%" : null));
        double op = v("op", i) / v("np", i);
        l.add(danger("利润来源风险", "利润应主要来自主营业务。", op < 0.8 ? "bad" : "good",
                op < 0.8 ? "营业利润仅为净利润的 " + num(op * 100) + "%" : null));
        return l;
    }

    private JsonObject growthDanger(String title, String tip, String k, double revGrowth) {
        if (v(k, last - 1) == 0) return danger(title, tip, "good", null);
        double g = v(k, last) / v(k, last - 1) - 1, gap = (g - revGrowth) * 100;
        return danger(title, tip, gap > 20 ? "bad" : gap > 10 ? "not_bad" : "good",
                gap > 10 ? "增速高于营业收入增速 " + num(gap) + " 个百分点" : null);
    }

    private static JsonObject danger(String title, String tip, String result, String detail) {
        return o("title", title, "tip", tip, "scan_result", result,
                "scan_result_details", detail == null ? null : Collections.singletonList(detail));
    }

    int dangerCount() {
        if (finance) return 0;
        int n = 0;
        for (JsonObject j : dangers()) if (j.get("scan_result").getAsString().equals("bad")) n++;
        return n;
    }

    String riskTip() {
        int n = dangerCount();
        return n == 0 ? null : "该公司存在 " + n + " 项风险信号，请留意投资风险";
    }

    // ---- answers ----
    JsonObject company() {
        double eps = eps(), t = trend(now()), mcap = price * v("shares", last);
        JsonObject j = o("id", id, "code", code, "name", name, "market", market, "area", d.get("area").getAsString(),
                "industry", industry, "lv_1_industry_id", lv[0], "lv_2_industry_id", lv[1], "lv_3_industry_id", lv[2],
                "is_hot", hot, "is_finance", finance, "is_listed", true, "is_st", false, "is_stib", false,
                "main_business", d.get("main_business").getAsString(), "price", num(price),
                "price_change", num((price / d.get("prev_close").getAsDouble() - 1) * 100),
                "price_change_ytd", num((price / q[q.length - 1 - (q.length - 1) % 4 - 1] - 1) * 100),
                "price_updated_at", d.get("price_updated_at").getAsString(), "eps", num(eps), "pe_ratio", num(price / eps),
                "pb_ratio", num(price / r("bps", last)), "roe", num(r("roe", last)), "gross_margin_ratio", num(r("gross_margin_ratio", last)),
                "net_profit_ratio", num(r("net_profit_ratio", last)), "operating_profit_ratio", num(r("operating_profit_ratio", last)),
                "equity_value", num(mcap), "human_equity_value", Math.round(mcap) + "亿",
                "enterprise_value", num(mcap + v("tl", last) - v("cash", last)),
                "cbs_score", score() == null ? null : String.valueOf(score()), "cbs_price_score", cell() == null ? null : String.valueOf(cell()),
                "cbs_price_score_rank_access_level", hot ? 0 : 1, "danger_signals_count", dangerCount(), "risk_tip", riskTip(),
                "peter_lynch_tag_list", Collections.singletonList(lynchTag()));
        String[] names = {"minus_two_std", "minus_one_std", "plus_zero_std", "plus_one_std", "plus_two_std"};
        for (int k = 0; k < 5; k++) {
            double pr = t * Math.exp((k - 2) * s);
            j.addProperty(names[k] + (k == 4 ? "_pe_price" : "_reg_price"), num(pr));
            j.addProperty(names[k] + "_pe_times", num(pr / eps));
        }
        return j;
    }

    JsonObject detail(JsonObject company, JsonObject me) {
        List<JsonObject> al = new ArrayList<>(), sc = new ArrayList<>();
        for (int i = 0; i < years.length; i++) {
            JsonObject y = o("id", id * 100 + i, "company_id", id, "end_year", years[i], "end_month", 12, "is_annual", true,
                    "is_finance", finance, "market", market);
            for (String k : DUPONT) { y.addProperty(k, r(k, i)); y.addProperty("display_" + k, show(k, i)); }
            y.addProperty("eps", r("eps", i));
            y.addProperty("display_eps", show("eps", i));
            y.addProperty("cashflow_ratio", r("cashflow_ratio", i));
            y.addProperty("display_cashflow_ratio", show("cashflow_ratio", i));
            al.add(y);
            if (finance) continue;
            int[] x = scores(i);
            sc.add(o("end_year", years[i], "end_month", 12, "is_annual", true, "is_finance", false, "total_cashflow_score", x[0],
                    "total_turnover_score", x[1], "total_profit_score", x[2], "total_debt_ratio_score", x[3],
                    "total_debt_pay_score", x[4], "total_score", String.valueOf(Arrays.stream(x).sum() * 4), "is_ttm", i == last));
        }
        return o("company", company, "cbscores", sc, "al_sheets", al, "bs_sheets", arr(), "pl_sheets", arr(), "cf_sheets", arr(),
                "comments", arr(), "me", me);
    }

    /** PE at each quarter end against the EPS of the year before; null when none can be computed. */
    JsonObject pe() {
        Map<String, String> vals = new LinkedHashMap<>();
        List<Double> l = new ArrayList<>();
        for (int i = 0; i < q.length; i++) {
            LocalDate day = quarterEnd(i);
            int y = Arrays.binarySearch(years, day.getYear() - 1);
            if (y < 0 || r("eps", y) <= 0) continue;
            double pe = q[i] / r("eps", y);
            vals.put(day.toString(), num(pe));
            l.add(pe);
        }
        if (l.isEmpty() || eps() <= 0) return null;
        double now = price / eps();
        int below = 0;
        for (double x : l) if (x <= now) below++;
        Collections.sort(l);
        double med = l.size() % 2 == 1 ? l.get(l.size() / 2) : (l.get(l.size() / 2 - 1) + l.get(l.size() / 2)) / 2;
        return o("pe_ttm", num(now), "median_of_ten_years", num(med), "percentile_of_ten_years", num(below * 100.0 / l.size()) + "%",
                "pe_values", vals);
    }

    JsonObject roe() {
        double r3 = 0, r5 = 0;
        for (int i = 0; i < 5; i++) { double x = r("roe", last - i); r5 += x / 5; if (i < 3) r3 += x / 3; }
        List<JsonObject> det = new ArrayList<>();
        for (String k : new String[]{"roe", "net_profit_ratio", "t_assets_turnover_ratio", "ae_ratio"}) {
            Double x = r(k, last), p = r(k, last - 1);
            det.add(o("name", META.get(k)[0], "trend", x == null || p == null ? null : x >= p ? "up" : "down",
                    "industrial_medium", med(k), "values", series(k, 5)));
        }
        return o("overall", Arrays.asList(o("name", "最新 ROE（" + years[last] + "）", "display", show("roe", last)),
                o("name", "近三年平均", "display", show(r3, "%")), o("name", "近五年平均", "display", show(r5, "%"))), "details", det);
    }

    JsonObject dupont() {
        if (finance) return null;
        List<JsonObject> l = new ArrayList<>();
        for (String k : DUPONT) {
            List<String> vs = new ArrayList<>();
            for (int i = last - 2; i <= last; i++) if (r(k, i) != null) vs.add(raw(r(k, i)));
            if (vs.size() < 3) continue;
            String unit = META.get(k)[1];
            l.add(o("id", k, "name", META.get(k)[0], "unit", unit.equals("元") ? "" : unit, "values", vs));
        }
        // the factor whose log change moved ROE most
        String main = null;
        double best = 0;
        for (String k : new String[]{"net_profit_ratio", "t_assets_turnover_ratio", "ae_ratio"}) {
            double c = Math.log(r(k, last) / r(k, last - 1));
            if (Math.abs(c) > Math.abs(best)) { best = c; main = k; }
        }
        return o("dupont", l, "roe_change", Collections.singletonList("ROE 由 " + years[last - 1] + " 年的 " + show("roe", last - 1)
                        + " 变为 " + years[last] + " 年的 " + show("roe", last) + "，"),
                "roe_change_main_reason", Collections.singletonList("主要原因是" + META.get(main)[0] + (best > 0 ? "上升" : "下降") + "。"));
    }

    /** Present value of ten years of EPS growing at g, then a terminal growth. */
    double dcf(double g) {
        double e = eps(), pv = 0;
        for (int t = 1; t <= 10; t++) { e *= 1 + g; pv += e / Math.pow(1 + DISCOUNT, t); }
        return pv + e * (1 + TERMINAL) / (DISCOUNT - TERMINAL) / Math.pow(1 + DISCOUNT, 10);
    }

    double impliedGrowth(double p) {
        double lo = -0.5, hi = 1.0;
        for (int k = 0; k < 60; k++) { double m = (lo + hi) / 2; if (dcf(m) < p) lo = m; else hi = m; }
        return (lo + hi) / 2;
    }

    JsonObject dcf() {
        if (finance || eps() <= 0) return null;
        List<JsonObject> ex = new ArrayList<>();
        // highest rate first: the app lists them top down and reverses them for its left-to-right row
        for (int g = 30; g >= 0; g -= 5)
            ex.add(expected("growth_rate_at_fixed_interval", g / 100.0, dcf(g / 100.0)));
        double lo = Double.MAX_VALUE, hi = 0;
        for (int i = q.length - 4; i < q.length; i++) { lo = Math.min(lo, q[i]); hi = Math.max(hi, q[i]); }
        ex.add(expected("growth_rate_with_current_price", impliedGrowth(price), price));
        ex.add(expected("growth_rate_with_min_price", impliedGrowth(lo), lo));
        ex.add(expected("growth_rate_with_max_price", impliedGrowth(hi), hi));
        List<JsonObject> avg = new ArrayList<>();
        for (int n : new int[]{5, 3}) {
            double e0 = r("eps", last - n), g = e0 > 0 ? Math.pow(eps() / e0, 1.0 / n) - 1 : Double.NaN;
            avg.add(o("description", "avg_growth_rate_in_past_" + n + "_years", "range", "（" + years[last - n] + "-" + years[last] + "）",
                    "raw_value", Double.isNaN(g) ? null : g, "value", Double.isNaN(g) ? "--" : num(g * 100) + "%"));
        }
        return o("expected_growth_rates_with_dcf_price_with", ex, "avg_growth_rates", avg, "al_sheets", growthSheets());
    }

    private static JsonObject expected(String what, double g, double p) {
        return o("description", what, "raw_value", raw(g), "value", num(g * 100) + "%", "dcf_price", num(p));
    }

    /** Five-year direction of main figures; debt ratio improves when it falls. */
    JsonObject growthSheets() {
        List<JsonObject> cats = new ArrayList<>();
        int up = 0, down = 0;
        for (String k : new String[]{"eps", "rps", "bps", "cfps", "roe", "gross_margin_ratio", "net_profit_ratio", "debt_ratio"}) {
            int sign = k.equals("debt_ratio") ? -1 : 1;
            boolean better = true, worse = true;
            List<String> disp = new ArrayList<>(), rw = new ArrayList<>();
            for (int i = 0; i <= last; i++) {
                disp.add(show(k, i));
                rw.add(raw(r(k, i)));
                if (i > 0 && r(k, i) != null && r(k, i - 1) != null) {
                    double c = sign * (r(k, i) - r(k, i - 1));
                    better &= c > 0;
                    worse &= c < 0;
                }
            }
            if (r(k, last) == null || r(k, 0) == null) continue;
            double total = sign * (r(k, last) - r(k, 0));
            String n = META.get(k)[0], u = sign > 0 ? "上升" : "下降", dn = sign > 0 ? "下降" : "上升";
            if (total > 0) up++;
            if (total < 0) down++;
            cats.add(o("name", n, "key", k, "is_main", k.endsWith("ps"), "values", disp, "raw_values", rw,
                    "growth", o("name", n + u, "increasing_result", total > 0, "ascending_result", better),
                    "decay", o("name", n + dn, "decreasing_result", total < 0, "descending_result", worse)));
        }
        List<String> ys = new ArrayList<>();
        for (int i = 0; i <= last; i++) ys.add(year(i));
        return o("years", ys, "categories", cats, "growth_decay_start_year", years[0], "growth_decay_end_year", years[last],
                "increasing_results_count", up, "decreasing_results_count", down);
    }

    /** Piotroski's nine signals on the last two annual reports. */
    JsonObject fscore() {
        if (finance) return null;
        int i = last, p = last - 1;
        Object[][] groups = {
                {"盈利能力", "总资产收益率为正", r("roa", i) > 0, "经营现金流为正", v("cfo", i) > 0,
                        "总资产收益率同比提升", r("roa", i) > r("roa", p), "经营现金流高于净利润", v("cfo", i) > v("np", i)},
                {"财务杠杆与流动性", "长期负债率同比下降", (v("tl", i) - v("cl", i)) / v("ta", i) < (v("tl", p) - v("cl", p)) / v("ta", p),
                        "流动比率同比提升", r("current_ratio", i) > r("current_ratio", p), "未增发新股", v("shares", i) <= v("shares", p)},
                {"运营效率", "毛利率同比提升", r("gross_margin_ratio", i) > r("gross_margin_ratio", p),
                        "总资产周转率同比提升", r("t_assets_turnover_ratio", i) > r("t_assets_turnover_ratio", p)}};
        int total = 0;
        List<JsonObject> res = new ArrayList<>();
        for (Object[] g : groups) {
            List<JsonObject> items = new ArrayList<>();
            for (int k = 1; k < g.length; k += 2) {
                boolean ok = (Boolean) g[k + 1];
                if (ok) total++;
                items.add(o("name", g[k], "value", ok ? "1" : "0"));
            }
            res.add(o("title", g[0], "items", items));
        }
        return o("total_score", String.valueOf(total), "total_score_name", total >= 7 ? "优秀" : total >= 4 ? "一般" : "较弱",
                "description", years[i] + " 年报九项信号中有 " + total + " 项为正", "annotation", "F-Score 满分 9 分，7 分以上表示财务状况改善明显",
                "results", res);
    }

    JsonObject sheets(String h5) {
        List<String> ys = new ArrayList<>();
        for (int i = last - 4; i <= last; i++) ys.add(year(i));
        String[][][] subjects = {
                {{"financial_ratios"}, {"financial_structure", "财务结构", "debt_ratio", "longterm_ratio"},
                        {"debt_paying_ability", "偿债能力", "current_ratio", "quick_ratio", "interest_coverage"},
                        {"operation_ability", "经营能力", "receivable_turnover_ratio", "receivable_turnover_date", "inventories_turnover_ratio",
                                "inventories_turnover_date", "t_assets_turnover_ratio"},
                        {"profit_ability", "获利能力", "roe", "roa", "gross_margin_ratio", "operating_profit_ratio", "net_profit_ratio"},
                        {"cash_ability", "现金流量", "cashflow_ratio", "cfo_np"}},
                {{"asset_ratios"}, {"assets", "资产", "cash_ratio", "rec_ratio", "inv_ratio", "tca_ratio", "fa_ratio", "gw_ratio"},
                        {"liabilities", "负债及股东权益", "tcl_ratio", "tncl_ratio", "debt_ratio", "equity_ratio"}},
                {{"cash_flow"}, {"begin_period_cash", "期初现金"}, {"operate_cash_flow", "经营活动", "cfo"},
                        {"invest_cash_flow", "投资活动", "cfi", "fcf"}, {"finance_cash_flow", "筹资活动", "cff"},
                        {"end_period_cash_equivalent", "期末现金"}}};
        List<JsonObject> out = new ArrayList<>();
        for (String[][] sub : subjects) {
            List<JsonObject> cats = new ArrayList<>();
            for (int c = 1; c < sub.length; c++) {
                String[] cat = sub[c];
                List<JsonObject> items = new ArrayList<>();
                for (int k = 2; k < cat.length; k++) items.add(item(cat[k], META.get(cat[k])[0], cat[k], 0, h5));
                JsonObject j = o("key", cat[0], "name", cat[1], "type", sub[0][0], "items", items);
                if (cat[0].endsWith("cash") || cat[0].endsWith("equivalent")) {
                    JsonObject v = item("cash", cat[1], cat[0], cat[0].startsWith("begin") ? 1 : 0, h5);
                    j.add("raw_values", v.get("raw_values"));
                    j.add("display_values", v.get("display_values"));
                }
                cats.add(j);
            }
            out.add(o("key", sub[0][0], "years", ys, "categories", cats));
        }
        return o("risk_tip", riskTip(), "annual", o("subjects", out));
    }

    /** One row of five years of figure k, shifted back by lag years. */
    private JsonObject item(String k, String label, String key, int lag, String h5) {
        List<String> disp = new ArrayList<>(), rw = new ArrayList<>();
        for (int i = last - 4; i <= last; i++) { disp.add(show(k, i - lag)); rw.add(raw(r(k, i - lag))); }
        return o("key", key, "name", label, "display_values", disp, "raw_values", rw, "wiki_url", h5 + "/wiki/" + key);
    }

    JsonObject report() {
        if (finance) return null;
        int[] x = scores(last);
        List<JsonObject> inds = new ArrayList<>();
        List<String> good = new ArrayList<>(), weak = new ArrayList<>();
        for (int k = 0; k < 5; k++) {
            String key = ABILITY_KEYS[k], n = META.get(key)[0];
            if (x[k] >= 4) good.add(ABILITIES[k]);
            if (x[k] <= 2) weak.add(ABILITIES[k]);
            List<String> trend = new ArrayList<>();
            for (int i = last - 4; i <= last; i++) trend.add(raw(r(key, i)));
            JsonObject row = o("row_name", n, "table_data", Arrays.asList(
                    o("category", "company", "content", Collections.singletonList(show(key, last)), "extra", trend),
                    o("category", "industry", "content", Collections.singletonList(med(key)))));
            inds.add(o("title", ABILITIES[k], "score", x[k] * 20, "items", Arrays.asList(
                    o("category", "text", "content", Collections.singletonList(years[last] + " 年" + n + "为"),
                            "extra", Collections.singletonList(show(key, last))),
                    o("category", "table", "table_heads", Collections.singletonList(years[last] + " 年"),
                            "table_rows", Collections.singletonList(row)))));
        }
        List<String> sum = new ArrayList<>();
        sum.add(name + " " + years[last] + " 年综合评分 " + score() + " 分。");
        if (!good.isEmpty()) sum.add("优势：" + String.join("、", good) + "。");
        if (!weak.isEmpty()) sum.add("短板：" + String.join("、", weak) + "。");
        return o("indicators", inds, "summary", sum);
    }

    /** Chart points at quarter ends, or at month ends interpolated on the log scale, the last quarter that of `to` (or of today if sooner). */
    JsonObject chart(boolean monthly, long from, long to) {
        List<Object> t = new ArrayList<>(), c = new ArrayList<>(), tr = new ArrayList<>(), m1 = new ArrayList<>(), p1 = new ArrayList<>(),
                m2 = new ArrayList<>(), p2 = new ArrayList<>();
        int step = monthly ? 1 : 3;
        LocalDate end = Instant.ofEpochSecond(Math.min(to, Instant.now().getEpochSecond())).atOffset(ZoneOffset.ofHours(8)).toLocalDate();
        LocalDate start = end.withDayOfMonth(1).plusMonths(2 - (end.getMonthValue() - 1) % 3).minusMonths(3L * (q.length - 1));
        for (int mth = 0; mth <= 3 * (q.length - 1); mth += step) {
            int i = mth / 3;
            double frac = (mth % 3) / 3.0, p = frac == 0 ? q[i] : q[i] * Math.pow(q[i + 1] / q[i], frac);
            long at = start.plusMonths(mth).with(TemporalAdjusters.lastDayOfMonth())
                    .atStartOfDay(ZoneOffset.ofHours(8)).toEpochSecond();
            if (at < from || at > to) continue;
            double x = trend(mth / 12.0);
            t.add(at);
            c.add((float) p);
            tr.add((float) x);
            m1.add((float) (x * Math.exp(-s)));
            p1.add((float) (x * Math.exp(s)));
            m2.add((float) (x * Math.exp(-2 * s)));
            p2.add((float) (x * Math.exp(2 * s)));
        }
        return o("t", t, "c", c, "tr", tr, "tr_minus_1_std", m1, "tr_plus_1_std", p1, "tr_minus_2_std", m2, "tr_plus_2_std", p2);
    }
}
