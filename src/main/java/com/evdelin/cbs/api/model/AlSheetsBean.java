/*
 * Holds one company's financial metrics for a single reporting period as a mutable data holder
 * with no logic of its own. Every field is private and is reached only through a matching get/is
 * and set method that reads or writes it directly. Values go in through the setters in any order
 * and come out through the getters unchanged, with no validation, rounding or cross-field updates.
 * Most numbers sit in double fields beside String twins prefixed display_, several metrics are
 * held only as String or Object, and five lists of CompanyStateDescBean hold per-category entries.
 * Nothing ties the fields together, so a caller that changes a number must also set its display_
 * twin itself.
 */
package com.evdelin.cbs.api.model;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every double at
 * 0.0, every int at 0, every boolean false and every String, Object and List null until a setter
 * runs. Because equals and hashCode are not overridden, two instances with identical field values
 * still compare unequal, so a HashSet or HashMap treats them as distinct entries.
 */
public class AlSheetsBean {

    /**
     * Numeric metrics use primitive double, so an unset value reads as 0.0 and cannot be told
     * apart from a real zero; a caller that needs to know whether a ratio was supplied has to
     * track that outside this class.
     */
    private double ap_ratio;
    /**
     * ap_turnover_date is a double, while ap_turnover_ratio on the next line is an Object, so
     * these two values need different handling when read.
     */
    private double ap_turnover_date;
    /**
     * Typed Object unlike its neighbours, so it can hold a boxed number, a String or null; code
     * reading it must test the runtime type before any arithmetic, since a cast such as (Double)
     * getAp_turnover_ratio() throws ClassCastException when a String was stored.
     */
    private Object ap_turnover_ratio;
    private double begin_period_cash;
    private double cash_reinvestment_ratio;
    /**
     * Another Object field; the same runtime type check described for ap_turnover_ratio applies
     * before using it as a number.
     */
    private Object cash_equivalent_increase;
    /**
     * Some metrics are held as String rather than double, which lets them carry null when absent;
     * they are never parsed here, so converting one to a number is left to the caller, and
     * Double.parseDouble on non-numeric text throws NumberFormatException there.
     */
    private String cash_flow_for_dividends_growth;
    private double cash_ratio;
    private double cashflow_adequacy_ratio;
    private double cashflow_ratio;
    /**
     * company_id and id are separate int keys; both read 0 until set, so a 0 may just mean the
     * setter was never called.
     */
    private int company_id;
    private String country;
    /**
     * created_at and updated_at are raw String with no parsing or ordering check, so an updated_at
     * earlier than created_at is accepted as given.
     */
    private String created_at;
    private double current_ratio;
    private double debt_ratio;
    /**
     * Each of the 41 display_ fields is a String twin of a field in this class with the same
     * suffix, e.g. display_ap_ratio beside ap_ratio and display_roe beside roe. Each pair is
     * stored independently, so setting ap_ratio to 0.25 leaves display_ap_ratio unchanged until
     * its own setter runs.
     */
    private String display_ap_ratio;
    private String display_ap_turnover_date;
    private String display_cash_ratio;
    private String display_cash_reinvestment_ratio;
    private String display_cashflow_adequacy_ratio;
    private String display_cashflow_ratio;
    private String display_current_ratio;
    private String display_debt_ratio;
    private String display_eps;
    private String display_fixed_assets_turnover_ratio;
    private String display_gross_margin_ratio;
    /**
     * This twin pairs with interest_coverage, which is itself a String, making it the one display_
     * field whose base value is also text; every other base field of a display_ twin is a double.
     */
    private String display_interest_coverage;
    private String display_inventories_ratio;
    private String display_inventories_turnover_date;
    private String display_inventories_turnover_ratio;
    private String display_longterm_ratio;
    private String display_money_needed_date;
    private String display_net_assets_growth;
    private String display_net_profit_growth;
    private String display_net_profit_ratio;
    private String display_operating_profit_growth;
    private String display_operating_profit_ratio;
    private String display_operating_revenue_growth;
    private String display_other_current_assets_ratio;
    private String display_pre_tax_net_income_ratio;
    private String display_quick_ratio;
    private String display_receiv_ratio;
    private String display_receivable_turnover_date;
    private String display_receivable_turnover_ratio;
    private String display_roa;
    private String display_roe;
    private String display_safety_ratio;
    private String display_scale_charges_ratio;
    private String display_t_assets_turnover_ratio;
    private String display_t_sh_equity_ratio;
    private String display_tca_ratio;
    private String display_tcl_ratio;
    private String display_tnca_ratio;
    private String display_tncl_ratio;
    private String display_total_equity_ratio;
    private String display_total_turnover_date;
    /**
     * end_year and end_month mark the period end; they are plain ints with no range check, so a
     * month of 13 is stored as given, and 0 is also what an unset field reads.
     */
    private int end_month;
    /**
     * end_period_cash_equivalent and begin_period_cash are separate doubles; nothing here checks
     * that their difference matches cash_equivalent_increase, which is an Object.
     */
    private double end_period_cash_equivalent;
    private int end_year;
    private double eps;
    /**
     * f_score, m_score and z_score are Strings, so an absent score can be null, whereas a missing
     * double metric reads 0.0.
     */
    private String f_score;
    private double finance_cash_flow;
    private double fixed_assets_turnover_ratio;
    private double free_cash_flow;
    /**
     * free_cash_flow is a double while free_cash_flow_per_share is a String, so comparing or
     * combining the two requires parsing the second first.
     */
    private String free_cash_flow_per_share;
    private double gross_margin_ratio;
    private int id;
    /**
     * Held as String unlike the double ratios around it, so null can mark an absent value.
     */
    private String interest_coverage;
    private double inventories_ratio;
    private double inventories_turnover_date;
    private double inventories_turnover_ratio;
    private double invest_cash_flow;
    /**
     * The four is_ flags are independent primitives defaulting to false; nothing keeps is_annual,
     * is_quarterly and is_ttm mutually exclusive, so all three may be true at once, or all false.
     */
    private boolean is_annual;
    private boolean is_finance;
    private boolean is_quarterly;
    private boolean is_ttm;
    private double longterm_ratio;
    private String m_score;
    private String market;
    private double money_needed_date;
    private double net_assets_growth;
    /**
     * The four net_*_cash_flow fields are Object while operate_cash_flow, invest_cash_flow and
     * finance_cash_flow are double, so the net and plain form of a flow have different types and
     * need separate handling.
     */
    private Object net_cash_flow;
    private Object net_finance_cash_flow;
    private Object net_invest_cash_flow;
    private Object net_operate_cash_flow;
    private double net_profit_growth;
    private double net_profit_ratio;
    private String ocf_growth;
    private double operate_cash_flow;
    /**
     * operating_income_ratio is a String even though operating_profit_ratio just below it is a
     * double.
     */
    private String operating_income_ratio;
    private double operating_profit_growth;
    private double operating_profit_ratio;
    private double operating_revenue_growth;
    private double other_current_assets_ratio;
    /**
     * pb_ratio, pe_ratio and peg_ratio are Strings and may be null, unlike the double ratios
     * declared around them.
     */
    private String pb_ratio;
    private String pe_ratio;
    private String peg_ratio;
    private double pre_tax_net_income_ratio;
    private double quick_ratio;
    private double receiv_ratio;
    private double receivable_turnover_date;
    private double receivable_turnover_ratio;
    private double roa;
    private double roe;
    private double safety_ratio;
    private double scale_charges_ratio;
    /**
     * t_assets_ratio and t_liab_equity_ratio are Object like the other loosely typed fields and
     * need the same runtime type check before numeric use.
     */
    private Object t_assets_ratio;
    private double t_assets_turnover_ratio;
    private Object t_liab_equity_ratio;
    private double t_sh_equity_ratio;
    private double tca_ratio;
    private double tcl_ratio;
    private double tnca_ratio;
    private double tncl_ratio;
    private double total_equity_ratio;
    private double total_turnover_date;
    private String updated_at;
    /**
     * yoy_eps_growth has no display_ twin, unlike eps, so any text form of it has to be produced
     * by the caller.
     */
    private double yoy_eps_growth;
    private String z_score;
    /**
     * The five category lists are null until set; each getter returns the stored reference itself,
     * not a copy, so adding to getProfit_ability() changes this bean, and iterating it before
     * setProfit_ability was called throws NullPointerException.
     */
    private List<CompanyStateDescBean> profit_ability;
    private List<CompanyStateDescBean> operation_ability;
    private List<CompanyStateDescBean> debt_paying_ability;
    private List<CompanyStateDescBean> cash_ability;
    private List<CompanyStateDescBean> financial_structure;

    /**
     * Accessor names are get or is plus the field name with its first letter upper-cased, so the
     * JavaBeans naming rule derives a property name equal to the field, e.g. getAp_ratio gives
     * ap_ratio; renaming a method breaks that match.
     */
    public double getAp_ratio() {
        return ap_ratio;
    }

    public double getAp_turnover_date() {
        return ap_turnover_date;
    }

    /**
     * Returns whatever was stored, possibly null or a non-numeric object, since the field type is
     * Object.
     */
    public Object getAp_turnover_ratio() {
        return ap_turnover_ratio;
    }

    public double getBegin_period_cash() {
        return begin_period_cash;
    }

    /**
     * Hands back the stored list reference; it may be null, and changes made through it show up in
     * this bean.
     */
    public List<CompanyStateDescBean> getCash_ability() {
        return cash_ability;
    }

    public Object getCash_equivalent_increase() {
        return cash_equivalent_increase;
    }

    public String getCash_flow_for_dividends_growth() {
        return cash_flow_for_dividends_growth;
    }

    public double getCash_ratio() {
        return cash_ratio;
    }

    public double getCash_reinvestment_ratio() {
        return cash_reinvestment_ratio;
    }

    public double getCashflow_adequacy_ratio() {
        return cashflow_adequacy_ratio;
    }

    public double getCashflow_ratio() {
        return cashflow_ratio;
    }

    /**
     * Reads 0 when setCompany_id was never called.
     */
    public int getCompany_id() {
        return company_id;
    }

    public String getCountry() {
        return country;
    }

    public String getCreated_at() {
        return created_at;
    }

    public double getCurrent_ratio() {
        return current_ratio;
    }

    public List<CompanyStateDescBean> getDebt_paying_ability() {
        return debt_paying_ability;
    }

    public double getDebt_ratio() {
        return debt_ratio;
    }

    /**
     * Returns the text last passed to setDisplay_ap_ratio, or null; it is not computed from
     * getAp_ratio().
     */
    public String getDisplay_ap_ratio() {
        return display_ap_ratio;
    }

    public String getDisplay_ap_turnover_date() {
        return display_ap_turnover_date;
    }

    public String getDisplay_cash_ratio() {
        return display_cash_ratio;
    }

    public String getDisplay_cash_reinvestment_ratio() {
        return display_cash_reinvestment_ratio;
    }

    public String getDisplay_cashflow_adequacy_ratio() {
        return display_cashflow_adequacy_ratio;
    }

    public String getDisplay_cashflow_ratio() {
        return display_cashflow_ratio;
    }

    public String getDisplay_current_ratio() {
        return display_current_ratio;
    }

    public String getDisplay_debt_ratio() {
        return display_debt_ratio;
    }

    /**
     * Returns the text twin of eps as set, independent of the value getEps() returns.
     */
    public String getDisplay_eps() {
        return display_eps;
    }

    public String getDisplay_fixed_assets_turnover_ratio() {
        return display_fixed_assets_turnover_ratio;
    }

    public String getDisplay_gross_margin_ratio() {
        return display_gross_margin_ratio;
    }

    /**
     * Text twin of a metric that is itself a String, as noted on display_interest_coverage.
     */
    public String getDisplay_interest_coverage() {
        return display_interest_coverage;
    }

    public String getDisplay_inventories_ratio() {
        return display_inventories_ratio;
    }

    public String getDisplay_inventories_turnover_date() {
        return display_inventories_turnover_date;
    }

    public String getDisplay_inventories_turnover_ratio() {
        return display_inventories_turnover_ratio;
    }

    public String getDisplay_longterm_ratio() {
        return display_longterm_ratio;
    }

    public String getDisplay_money_needed_date() {
        return display_money_needed_date;
    }

    public String getDisplay_net_assets_growth() {
        return display_net_assets_growth;
    }

    public String getDisplay_net_profit_growth() {
        return display_net_profit_growth;
    }

    public String getDisplay_net_profit_ratio() {
        return display_net_profit_ratio;
    }

    public String getDisplay_operating_profit_growth() {
        return display_operating_profit_growth;
    }

    public String getDisplay_operating_profit_ratio() {
        return display_operating_profit_ratio;
    }

    public String getDisplay_operating_revenue_growth() {
        return display_operating_revenue_growth;
    }

    public String getDisplay_other_current_assets_ratio() {
        return display_other_current_assets_ratio;
    }

    public String getDisplay_pre_tax_net_income_ratio() {
        return display_pre_tax_net_income_ratio;
    }

    public String getDisplay_quick_ratio() {
        return display_quick_ratio;
    }

    public String getDisplay_receiv_ratio() {
        return display_receiv_ratio;
    }

    public String getDisplay_receivable_turnover_date() {
        return display_receivable_turnover_date;
    }

    public String getDisplay_receivable_turnover_ratio() {
        return display_receivable_turnover_ratio;
    }

    public String getDisplay_roa() {
        return display_roa;
    }

    public String getDisplay_roe() {
        return display_roe;
    }

    public String getDisplay_safety_ratio() {
        return display_safety_ratio;
    }

    public String getDisplay_scale_charges_ratio() {
        return display_scale_charges_ratio;
    }

    public String getDisplay_t_assets_turnover_ratio() {
        return display_t_assets_turnover_ratio;
    }

    public String getDisplay_t_sh_equity_ratio() {
        return display_t_sh_equity_ratio;
    }

    public String getDisplay_tca_ratio() {
        return display_tca_ratio;
    }

    public String getDisplay_tcl_ratio() {
        return display_tcl_ratio;
    }

    public String getDisplay_tnca_ratio() {
        return display_tnca_ratio;
    }

    public String getDisplay_tncl_ratio() {
        return display_tncl_ratio;
    }

    public String getDisplay_total_equity_ratio() {
        return display_total_equity_ratio;
    }

    public String getDisplay_total_turnover_date() {
        return display_total_turnover_date;
    }

    /**
     * No range is enforced, so this returns any int that was stored, or 0 if none.
     */
    public int getEnd_month() {
        return end_month;
    }

    public double getEnd_period_cash_equivalent() {
        return end_period_cash_equivalent;
    }

    public int getEnd_year() {
        return end_year;
    }

    public double getEps() {
        return eps;
    }

    /**
     * May be null, unlike a double getter, when setF_score was never called or was given null.
     */
    public String getF_score() {
        return f_score;
    }

    public double getFinance_cash_flow() {
        return finance_cash_flow;
    }

    /**
     * Returns the same reference passed to setFinancial_structure, so changes made through either
     * are visible through both.
     */
    public List<CompanyStateDescBean> getFinancial_structure() {
        return financial_structure;
    }

    public double getFixed_assets_turnover_ratio() {
        return fixed_assets_turnover_ratio;
    }

    public double getFree_cash_flow() {
        return free_cash_flow;
    }

    public String getFree_cash_flow_per_share() {
        return free_cash_flow_per_share;
    }

    public double getGross_margin_ratio() {
        return gross_margin_ratio;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a String, so callers comparing coverage values must parse it first.
     */
    public String getInterest_coverage() {
        return interest_coverage;
    }

    public double getInventories_ratio() {
        return inventories_ratio;
    }

    public double getInventories_turnover_date() {
        return inventories_turnover_date;
    }

    public double getInventories_turnover_ratio() {
        return inventories_turnover_ratio;
    }

    public double getInvest_cash_flow() {
        return invest_cash_flow;
    }

    public double getLongterm_ratio() {
        return longterm_ratio;
    }

    public String getM_score() {
        return m_score;
    }

    public String getMarket() {
        return market;
    }

    public double getMoney_needed_date() {
        return money_needed_date;
    }

    public double getNet_assets_growth() {
        return net_assets_growth;
    }

    /**
     * Returns Object; a numeric caller must check instanceof Number before calling doubleValue on
     * it.
     */
    public Object getNet_cash_flow() {
        return net_cash_flow;
    }

    public Object getNet_finance_cash_flow() {
        return net_finance_cash_flow;
    }

    public Object getNet_invest_cash_flow() {
        return net_invest_cash_flow;
    }

    public Object getNet_operate_cash_flow() {
        return net_operate_cash_flow;
    }

    public double getNet_profit_growth() {
        return net_profit_growth;
    }

    public double getNet_profit_ratio() {
        return net_profit_ratio;
    }

    public String getOcf_growth() {
        return ocf_growth;
    }

    public double getOperate_cash_flow() {
        return operate_cash_flow;
    }

    public String getOperating_income_ratio() {
        return operating_income_ratio;
    }

    public double getOperating_profit_growth() {
        return operating_profit_growth;
    }

    public double getOperating_profit_ratio() {
        return operating_profit_ratio;
    }

    public double getOperating_revenue_growth() {
        return operating_revenue_growth;
    }

    public List<CompanyStateDescBean> getOperation_ability() {
        return operation_ability;
    }

    public double getOther_current_assets_ratio() {
        return other_current_assets_ratio;
    }

    public String getPb_ratio() {
        return pb_ratio;
    }

    public String getPe_ratio() {
        return pe_ratio;
    }

    public String getPeg_ratio() {
        return peg_ratio;
    }

    public double getPre_tax_net_income_ratio() {
        return pre_tax_net_income_ratio;
    }

    public List<CompanyStateDescBean> getProfit_ability() {
        return profit_ability;
    }

    public double getQuick_ratio() {
        return quick_ratio;
    }

    public double getReceiv_ratio() {
        return receiv_ratio;
    }

    public double getReceivable_turnover_date() {
        return receivable_turnover_date;
    }

    public double getReceivable_turnover_ratio() {
        return receivable_turnover_ratio;
    }

    /**
     * Returns the double as stored, 0.0 if never set, with no way to tell the two apart.
     */
    public double getRoa() {
        return roa;
    }

    public double getRoe() {
        return roe;
    }

    public double getSafety_ratio() {
        return safety_ratio;
    }

    public double getScale_charges_ratio() {
        return scale_charges_ratio;
    }

    public Object getT_assets_ratio() {
        return t_assets_ratio;
    }

    public double getT_assets_turnover_ratio() {
        return t_assets_turnover_ratio;
    }

    public Object getT_liab_equity_ratio() {
        return t_liab_equity_ratio;
    }

    public double getT_sh_equity_ratio() {
        return t_sh_equity_ratio;
    }

    public double getTca_ratio() {
        return tca_ratio;
    }

    public double getTcl_ratio() {
        return tcl_ratio;
    }

    public double getTnca_ratio() {
        return tnca_ratio;
    }

    public double getTncl_ratio() {
        return tncl_ratio;
    }

    public double getTotal_equity_ratio() {
        return total_equity_ratio;
    }

    /**
     * Returns the stored double; getDisplay_total_turnover_date may disagree with it if only one
     * of the pair was updated.
     */
    public double getTotal_turnover_date() {
        return total_turnover_date;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public double getYoy_eps_growth() {
        return yoy_eps_growth;
    }

    public String getZ_score() {
        return z_score;
    }

    /**
     * Boolean getters put the is prefix before a field that already starts with is_, giving
     * isIs_annual; the JavaBeans rule still maps it to property is_annual.
     */
    public boolean isIs_annual() {
        return is_annual;
    }

    public boolean isIs_finance() {
        return is_finance;
    }

    /**
     * Reads false by default; a true here says nothing about is_annual or is_ttm, which are stored
     * separately.
     */
    public boolean isIs_quarterly() {
        return is_quarterly;
    }

    public boolean isIs_ttm() {
        return is_ttm;
    }

    /**
     * Setters assign without checks, so NaN, infinities and negative values are stored as given;
     * e.g. setAp_ratio(Double.NaN) makes getAp_ratio() return NaN, which compares unequal even to
     * itself.
     */
    public void setAp_ratio(double ap_ratio) {
        this.ap_ratio = ap_ratio;
    }

    public void setAp_turnover_date(double ap_turnover_date) {
        this.ap_turnover_date = ap_turnover_date;
    }

    /**
     * Accepts any object including null, and getAp_turnover_ratio returns that same reference.
     */
    public void setAp_turnover_ratio(Object ap_turnover_ratio) {
        this.ap_turnover_ratio = ap_turnover_ratio;
    }

    public void setBegin_period_cash(double begin_period_cash) {
        this.begin_period_cash = begin_period_cash;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes the caller makes to that
     * list show up through getCash_ability; passing null returns the field to its unset state.
     */
    public void setCash_ability(List<CompanyStateDescBean> cash_ability) {
        this.cash_ability = cash_ability;
    }

    public void setCash_equivalent_increase(Object cash_equivalent_increase) {
        this.cash_equivalent_increase = cash_equivalent_increase;
    }

    public void setCash_flow_for_dividends_growth(String cash_flow_for_dividends_growth) {
        this.cash_flow_for_dividends_growth = cash_flow_for_dividends_growth;
    }

    public void setCash_ratio(double cash_ratio) {
        this.cash_ratio = cash_ratio;
    }

    public void setCash_reinvestment_ratio(double cash_reinvestment_ratio) {
        this.cash_reinvestment_ratio = cash_reinvestment_ratio;
    }

    public void setCashflow_adequacy_ratio(double cashflow_adequacy_ratio) {
        this.cashflow_adequacy_ratio = cashflow_adequacy_ratio;
    }

    public void setCashflow_ratio(double cashflow_ratio) {
        this.cashflow_ratio = cashflow_ratio;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Stores the timestamp text as given; nothing checks its format.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrent_ratio(double current_ratio) {
        this.current_ratio = current_ratio;
    }

    public void setDebt_paying_ability(List<CompanyStateDescBean> debt_paying_ability) {
        this.debt_paying_ability = debt_paying_ability;
    }

    public void setDebt_ratio(double debt_ratio) {
        this.debt_ratio = debt_ratio;
    }

    /**
     * Sets only the text twin; ap_ratio keeps its own value, so a caller changing both must call
     * both setters.
     */
    public void setDisplay_ap_ratio(String display_ap_ratio) {
        this.display_ap_ratio = display_ap_ratio;
    }

    public void setDisplay_ap_turnover_date(String display_ap_turnover_date) {
        this.display_ap_turnover_date = display_ap_turnover_date;
    }

    public void setDisplay_cash_ratio(String display_cash_ratio) {
        this.display_cash_ratio = display_cash_ratio;
    }

    public void setDisplay_cash_reinvestment_ratio(String display_cash_reinvestment_ratio) {
        this.display_cash_reinvestment_ratio = display_cash_reinvestment_ratio;
    }

    public void setDisplay_cashflow_adequacy_ratio(String display_cashflow_adequacy_ratio) {
        this.display_cashflow_adequacy_ratio = display_cashflow_adequacy_ratio;
    }

    public void setDisplay_cashflow_ratio(String display_cashflow_ratio) {
        this.display_cashflow_ratio = display_cashflow_ratio;
    }

    public void setDisplay_current_ratio(String display_current_ratio) {
        this.display_current_ratio = display_current_ratio;
    }

    public void setDisplay_debt_ratio(String display_debt_ratio) {
        this.display_debt_ratio = display_debt_ratio;
    }

    public void setDisplay_eps(String display_eps) {
        this.display_eps = display_eps;
    }

    public void setDisplay_fixed_assets_turnover_ratio(String display_fixed_assets_turnover_ratio) {
        this.display_fixed_assets_turnover_ratio = display_fixed_assets_turnover_ratio;
    }

    public void setDisplay_gross_margin_ratio(String display_gross_margin_ratio) {
        this.display_gross_margin_ratio = display_gross_margin_ratio;
    }

    /**
     * Stores text only; the String base value is set separately through setInterest_coverage.
     */
    public void setDisplay_interest_coverage(String display_interest_coverage) {
        this.display_interest_coverage = display_interest_coverage;
    }

    public void setDisplay_inventories_ratio(String display_inventories_ratio) {
        this.display_inventories_ratio = display_inventories_ratio;
    }

    public void setDisplay_inventories_turnover_date(String display_inventories_turnover_date) {
        this.display_inventories_turnover_date = display_inventories_turnover_date;
    }

    public void setDisplay_inventories_turnover_ratio(String display_inventories_turnover_ratio) {
        this.display_inventories_turnover_ratio = display_inventories_turnover_ratio;
    }

    public void setDisplay_longterm_ratio(String display_longterm_ratio) {
        this.display_longterm_ratio = display_longterm_ratio;
    }

    public void setDisplay_money_needed_date(String display_money_needed_date) {
        this.display_money_needed_date = display_money_needed_date;
    }

    public void setDisplay_net_assets_growth(String display_net_assets_growth) {
        this.display_net_assets_growth = display_net_assets_growth;
    }

    public void setDisplay_net_profit_growth(String display_net_profit_growth) {
        this.display_net_profit_growth = display_net_profit_growth;
    }

    public void setDisplay_net_profit_ratio(String display_net_profit_ratio) {
        this.display_net_profit_ratio = display_net_profit_ratio;
    }

    public void setDisplay_operating_profit_growth(String display_operating_profit_growth) {
        this.display_operating_profit_growth = display_operating_profit_growth;
    }

    public void setDisplay_operating_profit_ratio(String display_operating_profit_ratio) {
        this.display_operating_profit_ratio = display_operating_profit_ratio;
    }

    public void setDisplay_operating_revenue_growth(String display_operating_revenue_growth) {
        this.display_operating_revenue_growth = display_operating_revenue_growth;
    }

    public void setDisplay_other_current_assets_ratio(String display_other_current_assets_ratio) {
        this.display_other_current_assets_ratio = display_other_current_assets_ratio;
    }

    public void setDisplay_pre_tax_net_income_ratio(String display_pre_tax_net_income_ratio) {
        this.display_pre_tax_net_income_ratio = display_pre_tax_net_income_ratio;
    }

    public void setDisplay_quick_ratio(String display_quick_ratio) {
        this.display_quick_ratio = display_quick_ratio;
    }

    public void setDisplay_receiv_ratio(String display_receiv_ratio) {
        this.display_receiv_ratio = display_receiv_ratio;
    }

    public void setDisplay_receivable_turnover_date(String display_receivable_turnover_date) {
        this.display_receivable_turnover_date = display_receivable_turnover_date;
    }

    public void setDisplay_receivable_turnover_ratio(String display_receivable_turnover_ratio) {
        this.display_receivable_turnover_ratio = display_receivable_turnover_ratio;
    }

    public void setDisplay_roa(String display_roa) {
        this.display_roa = display_roa;
    }

    public void setDisplay_roe(String display_roe) {
        this.display_roe = display_roe;
    }

    public void setDisplay_safety_ratio(String display_safety_ratio) {
        this.display_safety_ratio = display_safety_ratio;
    }

    public void setDisplay_scale_charges_ratio(String display_scale_charges_ratio) {
        this.display_scale_charges_ratio = display_scale_charges_ratio;
    }

    public void setDisplay_t_assets_turnover_ratio(String display_t_assets_turnover_ratio) {
        this.display_t_assets_turnover_ratio = display_t_assets_turnover_ratio;
    }

    public void setDisplay_t_sh_equity_ratio(String display_t_sh_equity_ratio) {
        this.display_t_sh_equity_ratio = display_t_sh_equity_ratio;
    }

    public void setDisplay_tca_ratio(String display_tca_ratio) {
        this.display_tca_ratio = display_tca_ratio;
    }

    public void setDisplay_tcl_ratio(String display_tcl_ratio) {
        this.display_tcl_ratio = display_tcl_ratio;
    }

    public void setDisplay_tnca_ratio(String display_tnca_ratio) {
        this.display_tnca_ratio = display_tnca_ratio;
    }

    public void setDisplay_tncl_ratio(String display_tncl_ratio) {
        this.display_tncl_ratio = display_tncl_ratio;
    }

    public void setDisplay_total_equity_ratio(String display_total_equity_ratio) {
        this.display_total_equity_ratio = display_total_equity_ratio;
    }

    public void setDisplay_total_turnover_date(String display_total_turnover_date) {
        this.display_total_turnover_date = display_total_turnover_date;
    }

    /**
     * Accepts any int, including 0 or values above 12, with no check.
     */
    public void setEnd_month(int end_month) {
        this.end_month = end_month;
    }

    public void setEnd_period_cash_equivalent(double end_period_cash_equivalent) {
        this.end_period_cash_equivalent = end_period_cash_equivalent;
    }

    public void setEnd_year(int end_year) {
        this.end_year = end_year;
    }

    /**
     * Changes eps only; display_eps and yoy_eps_growth keep their previous values.
     */
    public void setEps(double eps) {
        this.eps = eps;
    }

    public void setF_score(String f_score) {
        this.f_score = f_score;
    }

    public void setFinance_cash_flow(double finance_cash_flow) {
        this.finance_cash_flow = finance_cash_flow;
    }

    public void setFinancial_structure(List<CompanyStateDescBean> financial_structure) {
        this.financial_structure = financial_structure;
    }

    public void setFixed_assets_turnover_ratio(double fixed_assets_turnover_ratio) {
        this.fixed_assets_turnover_ratio = fixed_assets_turnover_ratio;
    }

    public void setFree_cash_flow(double free_cash_flow) {
        this.free_cash_flow = free_cash_flow;
    }

    public void setFree_cash_flow_per_share(String free_cash_flow_per_share) {
        this.free_cash_flow_per_share = free_cash_flow_per_share;
    }

    public void setGross_margin_ratio(double gross_margin_ratio) {
        this.gross_margin_ratio = gross_margin_ratio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterest_coverage(String interest_coverage) {
        this.interest_coverage = interest_coverage;
    }

    public void setInventories_ratio(double inventories_ratio) {
        this.inventories_ratio = inventories_ratio;
    }

    public void setInventories_turnover_date(double inventories_turnover_date) {
        this.inventories_turnover_date = inventories_turnover_date;
    }

    public void setInventories_turnover_ratio(double inventories_turnover_ratio) {
        this.inventories_turnover_ratio = inventories_turnover_ratio;
    }

    public void setInvest_cash_flow(double invest_cash_flow) {
        this.invest_cash_flow = invest_cash_flow;
    }

    /**
     * Sets this flag alone; is_quarterly and is_ttm keep their values, so switching a period from
     * quarterly to annual also needs setIs_quarterly(false).
     */
    public void setIs_annual(boolean is_annual) {
        this.is_annual = is_annual;
    }

    public void setIs_finance(boolean is_finance) {
        this.is_finance = is_finance;
    }

    public void setIs_quarterly(boolean is_quarterly) {
        this.is_quarterly = is_quarterly;
    }

    public void setIs_ttm(boolean is_ttm) {
        this.is_ttm = is_ttm;
    }

    public void setLongterm_ratio(double longterm_ratio) {
        this.longterm_ratio = longterm_ratio;
    }

    public void setM_score(String m_score) {
        this.m_score = m_score;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMoney_needed_date(double money_needed_date) {
        this.money_needed_date = money_needed_date;
    }

    public void setNet_assets_growth(double net_assets_growth) {
        this.net_assets_growth = net_assets_growth;
    }

    /**
     * Takes Object, so a String here and a Double in net_invest_cash_flow are both accepted, which
     * is why readers must check the type of each value.
     */
    public void setNet_cash_flow(Object net_cash_flow) {
        this.net_cash_flow = net_cash_flow;
    }

    public void setNet_finance_cash_flow(Object net_finance_cash_flow) {
        this.net_finance_cash_flow = net_finance_cash_flow;
    }

    public void setNet_invest_cash_flow(Object net_invest_cash_flow) {
        this.net_invest_cash_flow = net_invest_cash_flow;
    }

    public void setNet_operate_cash_flow(Object net_operate_cash_flow) {
        this.net_operate_cash_flow = net_operate_cash_flow;
    }

    public void setNet_profit_growth(double net_profit_growth) {
        this.net_profit_growth = net_profit_growth;
    }

    public void setNet_profit_ratio(double net_profit_ratio) {
        this.net_profit_ratio = net_profit_ratio;
    }

    public void setOcf_growth(String ocf_growth) {
        this.ocf_growth = ocf_growth;
    }

    public void setOperate_cash_flow(double operate_cash_flow) {
        this.operate_cash_flow = operate_cash_flow;
    }

    public void setOperating_income_ratio(String operating_income_ratio) {
        this.operating_income_ratio = operating_income_ratio;
    }

    public void setOperating_profit_growth(double operating_profit_growth) {
        this.operating_profit_growth = operating_profit_growth;
    }

    public void setOperating_profit_ratio(double operating_profit_ratio) {
        this.operating_profit_ratio = operating_profit_ratio;
    }

    public void setOperating_revenue_growth(double operating_revenue_growth) {
        this.operating_revenue_growth = operating_revenue_growth;
    }

    /**
     * Replaces the held reference; the previous list is dropped by this bean but not cleared.
     */
    public void setOperation_ability(List<CompanyStateDescBean> operation_ability) {
        this.operation_ability = operation_ability;
    }

    public void setOther_current_assets_ratio(double other_current_assets_ratio) {
        this.other_current_assets_ratio = other_current_assets_ratio;
    }

    public void setPb_ratio(String pb_ratio) {
        this.pb_ratio = pb_ratio;
    }

    public void setPe_ratio(String pe_ratio) {
        this.pe_ratio = pe_ratio;
    }

    public void setPeg_ratio(String peg_ratio) {
        this.peg_ratio = peg_ratio;
    }

    public void setPre_tax_net_income_ratio(double pre_tax_net_income_ratio) {
        this.pre_tax_net_income_ratio = pre_tax_net_income_ratio;
    }

    /**
     * The passed list is kept by reference, as with the other list setters.
     */
    public void setProfit_ability(List<CompanyStateDescBean> profit_ability) {
        this.profit_ability = profit_ability;
    }

    public void setQuick_ratio(double quick_ratio) {
        this.quick_ratio = quick_ratio;
    }

    public void setReceiv_ratio(double receiv_ratio) {
        this.receiv_ratio = receiv_ratio;
    }

    public void setReceivable_turnover_date(double receivable_turnover_date) {
        this.receivable_turnover_date = receivable_turnover_date;
    }

    public void setReceivable_turnover_ratio(double receivable_turnover_ratio) {
        this.receivable_turnover_ratio = receivable_turnover_ratio;
    }

    /**
     * Stores the double unchecked; display_roa is left as it was.
     */
    public void setRoa(double roa) {
        this.roa = roa;
    }

    public void setRoe(double roe) {
        this.roe = roe;
    }

    public void setSafety_ratio(double safety_ratio) {
        this.safety_ratio = safety_ratio;
    }

    public void setScale_charges_ratio(double scale_charges_ratio) {
        this.scale_charges_ratio = scale_charges_ratio;
    }

    /**
     * Any Object or null is stored as given.
     */
    public void setT_assets_ratio(Object t_assets_ratio) {
        this.t_assets_ratio = t_assets_ratio;
    }

    public void setT_assets_turnover_ratio(double t_assets_turnover_ratio) {
        this.t_assets_turnover_ratio = t_assets_turnover_ratio;
    }

    public void setT_liab_equity_ratio(Object t_liab_equity_ratio) {
        this.t_liab_equity_ratio = t_liab_equity_ratio;
    }

    public void setT_sh_equity_ratio(double t_sh_equity_ratio) {
        this.t_sh_equity_ratio = t_sh_equity_ratio;
    }

    public void setTca_ratio(double tca_ratio) {
        this.tca_ratio = tca_ratio;
    }

    public void setTcl_ratio(double tcl_ratio) {
        this.tcl_ratio = tcl_ratio;
    }

    public void setTnca_ratio(double tnca_ratio) {
        this.tnca_ratio = tnca_ratio;
    }

    public void setTncl_ratio(double tncl_ratio) {
        this.tncl_ratio = tncl_ratio;
    }

    public void setTotal_equity_ratio(double total_equity_ratio) {
        this.total_equity_ratio = total_equity_ratio;
    }

    public void setTotal_turnover_date(double total_turnover_date) {
        this.total_turnover_date = total_turnover_date;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setYoy_eps_growth(double yoy_eps_growth) {
        this.yoy_eps_growth = yoy_eps_growth;
    }

    /**
     * Stores the score text unparsed; non-numeric text is accepted here and fails only where a
     * caller converts it.
     */
    public void setZ_score(String z_score) {
        this.z_score = z_score;
    }
}
