/*
 * Holds one record of financial statement figures: revenue, costs, profits, margins, interest and
 * the like, plus an id, company_id, market, three period flags and an end year and month. Nearly
 * all amounts are Strings, so the class does no parsing, rounding or arithmetic and passes values
 * through exactly as given; callers convert them. It has no constructor logic, validation or
 * cross-field checks.
 */
package com.evdelin.cbs.api.model;

public class PlSheetsBean {

    /**
     * A primitive int, so a record whose id was never set reads as 0 rather than null.
     */
    private int id;
    /**
     * Free-form text; this class checks no set of allowed values.
     */
    private String market;
    /**
     * The three period flags are separate booleans that default to false. Nothing stops more than
     * one from being true, or none.
     */
    private boolean is_annual;
    private boolean is_quarterly;
    private boolean is_ttm;
    /**
     * Kept as text, so its formatting, including any sign, decimals or empty value, is preserved,
     * and an unset value stays null.
     */
    private String revenue;
    private String cost_of_goods_sold;
    /**
     * Stored apart from revenue and cost_of_goods_sold; the class never recomputes it from them.
     */
    private String gross_profit;
    private String research_and_development;
    private String selling_general_and_admin_expense;
    private String operating_income;
    private String non_operating_income;
    private String other_operating_expense;
    /**
     * Held independently of operating_income and non_operating_income; no sum is checked or
     * derived.
     */
    private String pre_tax_income;
    private String tax_provision;
    private String impairment_of_capital_assets;
    private String net_income_continuing_operations;
    private String net_income_discontinued_operations;
    /**
     * Set and read as given; it is not derived from the continuing and discontinued figures above.
     */
    private String net_income;
    private String preferred_dividends;
    private String gain_on_sale_of_security;
    /**
     * The percentage fields are Strings too; this class applies no scaling, so callers see the
     * value exactly as it was set.
     */
    private String operating_margin_percent;
    private String gross_margin_percent;
    private String net_margin_percent;
    private String tax_rate_percent;
    private String interest_expense;
    private String interest_income;
    private String net_interest_income;
    /**
     * Kept as given alongside eps_diluted; neither is derived here from net_income or from a share
     * count.
     */
    private String eps_basic;
    private String eps_diluted;
    private String ebitda;
    private String write_off;
    private String restructuring_and_mergern_acquisition;
    private String depreciation_depletion_and_amortization;
    /**
     * end_year and end_month are plain ints with no range check, so an unset pair reads as 0 and
     * 0.
     */
    private int end_year;
    private int end_month;
    /**
     * Held as text like the other amounts, not as a number.
     */
    private String shares_outstanding_diluted_average;
    /**
     * updated_at and created_at are raw strings; no date parsing or time-zone handling happens
     * here.
     */
    private String updated_at;
    private String created_at;
    /**
     * Links to a company only by number, not by object, and reads as 0 when unset.
     */
    private int company_id;
    /**
     * Typed Object, so it accepts any value, from a String to a map or null; callers must check
     * its runtime type before use.
     */
    private Object country;
    /**
     * Held as text like the other amounts, and never added into net_income here.
     */
    private String other_income_expense;
    private String other_income_minority_interest;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * Boolean getters put is in front of the full field name, giving isIs_annual, isIs_quarterly
     * and isIs_ttm.
     */
    public boolean isIs_annual() {
        return is_annual;
    }

    public void setIs_annual(boolean is_annual) {
        this.is_annual = is_annual;
    }

    public boolean isIs_quarterly() {
        return is_quarterly;
    }

    public void setIs_quarterly(boolean is_quarterly) {
        this.is_quarterly = is_quarterly;
    }

    public boolean isIs_ttm() {
        return is_ttm;
    }

    public void setIs_ttm(boolean is_ttm) {
        this.is_ttm = is_ttm;
    }

    public String getRevenue() {
        return revenue;
    }

    /**
     * Setters like this one accept any string, including null or non-numeric text; nothing is
     * checked on the way in.
     */
    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getCost_of_goods_sold() {
        return cost_of_goods_sold;
    }

    public void setCost_of_goods_sold(String cost_of_goods_sold) {
        this.cost_of_goods_sold = cost_of_goods_sold;
    }

    public String getGross_profit() {
        return gross_profit;
    }

    public void setGross_profit(String gross_profit) {
        this.gross_profit = gross_profit;
    }

    public String getResearch_and_development() {
        return research_and_development;
    }

    public void setResearch_and_development(String research_and_development) {
        this.research_and_development = research_and_development;
    }

    public String getSelling_general_and_admin_expense() {
        return selling_general_and_admin_expense;
    }

    public void setSelling_general_and_admin_expense(String selling_general_and_admin_expense) {
        this.selling_general_and_admin_expense = selling_general_and_admin_expense;
    }

    public String getOperating_income() {
        return operating_income;
    }

    public void setOperating_income(String operating_income) {
        this.operating_income = operating_income;
    }

    public String getNon_operating_income() {
        return non_operating_income;
    }

    public void setNon_operating_income(String non_operating_income) {
        this.non_operating_income = non_operating_income;
    }

    public String getOther_operating_expense() {
        return other_operating_expense;
    }

    public void setOther_operating_expense(String other_operating_expense) {
        this.other_operating_expense = other_operating_expense;
    }

    public String getPre_tax_income() {
        return pre_tax_income;
    }

    public void setPre_tax_income(String pre_tax_income) {
        this.pre_tax_income = pre_tax_income;
    }

    public String getTax_provision() {
        return tax_provision;
    }

    public void setTax_provision(String tax_provision) {
        this.tax_provision = tax_provision;
    }

    public String getImpairment_of_capital_assets() {
        return impairment_of_capital_assets;
    }

    public void setImpairment_of_capital_assets(String impairment_of_capital_assets) {
        this.impairment_of_capital_assets = impairment_of_capital_assets;
    }

    public String getNet_income_continuing_operations() {
        return net_income_continuing_operations;
    }

    public void setNet_income_continuing_operations(String net_income_continuing_operations) {
        this.net_income_continuing_operations = net_income_continuing_operations;
    }

    public String getNet_income_discontinued_operations() {
        return net_income_discontinued_operations;
    }

    public void setNet_income_discontinued_operations(String net_income_discontinued_operations) {
        this.net_income_discontinued_operations = net_income_discontinued_operations;
    }

    public String getNet_income() {
        return net_income;
    }

    public void setNet_income(String net_income) {
        this.net_income = net_income;
    }

    public String getPreferred_dividends() {
        return preferred_dividends;
    }

    public void setPreferred_dividends(String preferred_dividends) {
        this.preferred_dividends = preferred_dividends;
    }

    public String getGain_on_sale_of_security() {
        return gain_on_sale_of_security;
    }

    public void setGain_on_sale_of_security(String gain_on_sale_of_security) {
        this.gain_on_sale_of_security = gain_on_sale_of_security;
    }

    public String getOperating_margin_percent() {
        return operating_margin_percent;
    }

    public void setOperating_margin_percent(String operating_margin_percent) {
        this.operating_margin_percent = operating_margin_percent;
    }

    public String getGross_margin_percent() {
        return gross_margin_percent;
    }

    public void setGross_margin_percent(String gross_margin_percent) {
        this.gross_margin_percent = gross_margin_percent;
    }

    public String getNet_margin_percent() {
        return net_margin_percent;
    }

    public void setNet_margin_percent(String net_margin_percent) {
        this.net_margin_percent = net_margin_percent;
    }

    public String getTax_rate_percent() {
        return tax_rate_percent;
    }

    public void setTax_rate_percent(String tax_rate_percent) {
        this.tax_rate_percent = tax_rate_percent;
    }

    public String getInterest_expense() {
        return interest_expense;
    }

    public void setInterest_expense(String interest_expense) {
        this.interest_expense = interest_expense;
    }

    public String getInterest_income() {
        return interest_income;
    }

    public void setInterest_income(String interest_income) {
        this.interest_income = interest_income;
    }

    public String getNet_interest_income() {
        return net_interest_income;
    }

    public void setNet_interest_income(String net_interest_income) {
        this.net_interest_income = net_interest_income;
    }

    public String getEps_basic() {
        return eps_basic;
    }

    public void setEps_basic(String eps_basic) {
        this.eps_basic = eps_basic;
    }

    public String getEps_diluted() {
        return eps_diluted;
    }

    public void setEps_diluted(String eps_diluted) {
        this.eps_diluted = eps_diluted;
    }

    public String getEbitda() {
        return ebitda;
    }

    public void setEbitda(String ebitda) {
        this.ebitda = ebitda;
    }

    public String getWrite_off() {
        return write_off;
    }

    public void setWrite_off(String write_off) {
        this.write_off = write_off;
    }

    public String getRestructuring_and_mergern_acquisition() {
        return restructuring_and_mergern_acquisition;
    }

    public void setRestructuring_and_mergern_acquisition(String restructuring_and_mergern_acquisition) {
        this.restructuring_and_mergern_acquisition = restructuring_and_mergern_acquisition;
    }

    public String getDepreciation_depletion_and_amortization() {
        return depreciation_depletion_and_amortization;
    }

    public void setDepreciation_depletion_and_amortization(String depreciation_depletion_and_amortization) {
        this.depreciation_depletion_and_amortization = depreciation_depletion_and_amortization;
    }

    public int getEnd_year() {
        return end_year;
    }

    public void setEnd_year(int end_year) {
        this.end_year = end_year;
    }

    public int getEnd_month() {
        return end_month;
    }

    /**
     * Accepts any int; nothing keeps the month within 1 to 12.
     */
    public void setEnd_month(int end_month) {
        this.end_month = end_month;
    }

    public String getShares_outstanding_diluted_average() {
        return shares_outstanding_diluted_average;
    }

    public void setShares_outstanding_diluted_average(String shares_outstanding_diluted_average) {
        this.shares_outstanding_diluted_average = shares_outstanding_diluted_average;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    /**
     * Returns the stored reference itself, whatever its type; no copy or cast is made.
     */
    public Object getCountry() {
        return country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public String getOther_income_expense() {
        return other_income_expense;
    }

    public void setOther_income_expense(String other_income_expense) {
        this.other_income_expense = other_income_expense;
    }

    public String getOther_income_minority_interest() {
        return other_income_minority_interest;
    }

    public void setOther_income_minority_interest(String other_income_minority_interest) {
        this.other_income_minority_interest = other_income_minority_interest;
    }
}
