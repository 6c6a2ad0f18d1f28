/*
 * Holds one balance-sheet record as private mutable fields, each reached only through its own
 * getter and setter, with no logic linking any two of them. Values go in through the setters and
 * come back unchanged through the getters, so whatever text, number or object is stored is exactly
 * what is read. Most figures are text, the ids and period end are int, and three is_ fields are
 * booleans. The class has only the default constructor, no validation, no locking and no equals,
 * hashCode or toString of its own.
 */
package com.evdelin.cbs.api.model;

/**
 * 资产负债表数据
 */
public class BsSheetsBean {
    /**
     * Figures like this one are stored as String, so the bean never parses, rounds or adds them; a
     * caller needing arithmetic must parse the text and decide how to treat null, empty or
     * non-numeric values, which pass through here untouched.
     */
    private String accounts_payable;
    private String accounts_payable_and_accrued_expense;
    private String accounts_receivable;
    private String accumulated_depreciation;
    private String accumulated_other_comprehensive_income_loss;
    private String additional_paid_in_capital;
    private String buildings_and_improvements;
    private String capital_lease_obligation;
    private String cash_and_cash_equivalents;
    /**
     * This combined figure is its own stored field and nothing here sums cash_and_cash_equivalents
     * and marketable_securities into it: setting those two to "10" and "5" leaves this one null
     * until its own setter is called, and later changes to either part do not update it.
     */
    private String cash_cash_equivalents_marketable_securities;
    private String common_stock;
    /**
     * A primitive int, so an instance whose setter was never called reads 0, not null, and a
     * caller cannot tell a missing company_id from one set to 0.
     */
    private int company_id;
    private String construction_in_progress;
    /**
     * Typed Object, so any value, null included, can be stored; readers must check the runtime
     * type before casting, and a wrong cast fails with ClassCastException at the reader, not here.
     */
    private Object country;
    /**
     * Kept as raw text with no parsing or format check, and no other setter refreshes it;
     * created_at and updated_at change only when their own setters are called.
     */
    private String created_at;
    private String current_accrued_expense;
    private String current_deferred_revenue;
    private String current_deferred_taxes_liabilities;
    private String current_portion_of_long_term_debt;
    /**
     * Stored, not computed: with total_liabilities "150" and total_equity "50" this still returns
     * null until setDebt_to_equity is called, and the same holds for equity_to_asset, so both can
     * disagree with the totals.
     */
    private String debt_to_equity;
    private String deferred_tax_and_revenue;
    /**
     * No range check on the period end: setEnd_month(13) or a negative year is kept and returned
     * as given, and an unset month or year reads 0.
     */
    private int end_month;
    private int end_year;
    private String equity_to_asset;
    private String goodwill;
    private String gross_property_plant_and_equipment;
    /**
     * Record id as int, 0 when never set, held apart from company_id; nothing here keeps ids
     * distinct or unique across instances.
     */
    private int id;
    private String intangible_assets;
    /**
     * The five inventories_ parts and total_inventories are independent fields, so setting parts
     * to "1", "2" and "3" leaves total_inventories at whatever was last set, or null.
     */
    private String inventories_finished_goods;
    private String inventories_inventories_adjustments;
    private String inventories_other;
    private String inventories_raw_materials_and_components;
    private String inventories_work_in_process;
    private String investments_and_advances;
    /**
     * Three independent flags, each false until set; nothing stops all three being true or all
     * false, so a reader that picks one must decide what to do in those cases.
     */
    private boolean is_annual;
    private boolean is_quarterly;
    private boolean is_ttm;
    private String land_and_improvements;
    private String long_term_debt;
    /**
     * Not derived from long_term_debt or capital_lease_obligation; each of the three holds only
     * what its own setter last stored.
     */
    private String long_term_debt_and_capital_lease_obligation;
    private String machinery_furniture_equipment;
    /**
     * Free text with no allowed set of values and no normalisation of case or spacing.
     */
    private String market;
    private String marketable_securities;
    private String minority_interest;
    private String non_current_deferred_liabilities;
    private String notes_receivable;
    private String other_current_assets;
    private String other_current_liabilities;
    private String other_current_payables;
    private String other_current_receivables;
    private String other_gross_ppe;
    private String other_long_term_assets;
    private String other_long_term_liabilities;
    private String other_stockholders_equity;
    private String pension_and_retirement_benefit;
    private String preferred_stock;
    /**
     * Not computed from the gross figure and accumulated_depreciation: gross "100" and
     * depreciation "30" do not yield "70" here; this field stays null until set directly.
     */
    private String property_plant_and_equipment;
    private String retained_earnings;
    /**
     * Totals are stored like any other figure; total_assets is not checked against
     * total_liabilities plus total_equity or against the current and long-term items, so values
     * can be set that do not balance.
     */
    private String total_assets;
    private String total_current_assets;
    private String total_current_liabilities;
    private String total_equity;
    private String total_inventories;
    private String total_liabilities;
    private String total_receivables;
    /**
     * Held apart from total_equity and minority_interest; the bean relates none of the three, so
     * each must be set on its own.
     */
    private String total_stockholders_equity;
    private String total_tax_payable;
    private String treasury_stock;
    private String updated_at;

    /**
     * Getters return each field as stored with no default substitution, so on a fresh instance
     * every String getter returns null.
     */
    public String getAccounts_payable() {
        return accounts_payable;
    }

    public String getAccounts_payable_and_accrued_expense() {
        return accounts_payable_and_accrued_expense;
    }

    public String getAccounts_receivable() {
        return accounts_receivable;
    }

    public String getAccumulated_depreciation() {
        return accumulated_depreciation;
    }

    public String getAccumulated_other_comprehensive_income_loss() {
        return accumulated_other_comprehensive_income_loss;
    }

    public String getAdditional_paid_in_capital() {
        return additional_paid_in_capital;
    }

    public String getBuildings_and_improvements() {
        return buildings_and_improvements;
    }

    public String getCapital_lease_obligation() {
        return capital_lease_obligation;
    }

    public String getCash_and_cash_equivalents() {
        return cash_and_cash_equivalents;
    }

    public String getCash_cash_equivalents_marketable_securities() {
        return cash_cash_equivalents_marketable_securities;
    }

    public String getCommon_stock() {
        return common_stock;
    }

    /**
     * Returns the int as stored, which is 0 on a fresh instance.
     */
    public int getCompany_id() {
        return company_id;
    }

    public String getConstruction_in_progress() {
        return construction_in_progress;
    }

    /**
     * Returns the stored reference itself, so if it is a mutable object, changes made through it
     * are seen by this bean too.
     */
    public Object getCountry() {
        return country;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCurrent_accrued_expense() {
        return current_accrued_expense;
    }

    public String getCurrent_deferred_revenue() {
        return current_deferred_revenue;
    }

    public String getCurrent_deferred_taxes_liabilities() {
        return current_deferred_taxes_liabilities;
    }

    public String getCurrent_portion_of_long_term_debt() {
        return current_portion_of_long_term_debt;
    }

    public String getDebt_to_equity() {
        return debt_to_equity;
    }

    public String getDeferred_tax_and_revenue() {
        return deferred_tax_and_revenue;
    }

    /**
     * Month as stored, not checked to lie in 1 to 12.
     */
    public int getEnd_month() {
        return end_month;
    }

    public int getEnd_year() {
        return end_year;
    }

    public String getEquity_to_asset() {
        return equity_to_asset;
    }

    public String getGoodwill() {
        return goodwill;
    }

    public String getGross_property_plant_and_equipment() {
        return gross_property_plant_and_equipment;
    }

    public int getId() {
        return id;
    }

    public String getIntangible_assets() {
        return intangible_assets;
    }

    public String getInventories_finished_goods() {
        return inventories_finished_goods;
    }

    public String getInventories_inventories_adjustments() {
        return inventories_inventories_adjustments;
    }

    public String getInventories_other() {
        return inventories_other;
    }

    public String getInventories_raw_materials_and_components() {
        return inventories_raw_materials_and_components;
    }

    public String getInventories_work_in_process() {
        return inventories_work_in_process;
    }

    public String getInvestments_and_advances() {
        return investments_and_advances;
    }

    public String getLand_and_improvements() {
        return land_and_improvements;
    }

    public String getLong_term_debt() {
        return long_term_debt;
    }

    public String getLong_term_debt_and_capital_lease_obligation() {
        return long_term_debt_and_capital_lease_obligation;
    }

    public String getMachinery_furniture_equipment() {
        return machinery_furniture_equipment;
    }

    public String getMarket() {
        return market;
    }

    public String getMarketable_securities() {
        return marketable_securities;
    }

    public String getMinority_interest() {
        return minority_interest;
    }

    public String getNon_current_deferred_liabilities() {
        return non_current_deferred_liabilities;
    }

    public String getNotes_receivable() {
        return notes_receivable;
    }

    public String getOther_current_assets() {
        return other_current_assets;
    }

    public String getOther_current_liabilities() {
        return other_current_liabilities;
    }

    public String getOther_current_payables() {
        return other_current_payables;
    }

    public String getOther_current_receivables() {
        return other_current_receivables;
    }

    public String getOther_gross_ppe() {
        return other_gross_ppe;
    }

    public String getOther_long_term_assets() {
        return other_long_term_assets;
    }

    public String getOther_long_term_liabilities() {
        return other_long_term_liabilities;
    }

    public String getOther_stockholders_equity() {
        return other_stockholders_equity;
    }

    public String getPension_and_retirement_benefit() {
        return pension_and_retirement_benefit;
    }

    public String getPreferred_stock() {
        return preferred_stock;
    }

    public String getProperty_plant_and_equipment() {
        return property_plant_and_equipment;
    }

    public String getRetained_earnings() {
        return retained_earnings;
    }

    public String getTotal_assets() {
        return total_assets;
    }

    public String getTotal_current_assets() {
        return total_current_assets;
    }

    public String getTotal_current_liabilities() {
        return total_current_liabilities;
    }

    public String getTotal_equity() {
        return total_equity;
    }

    public String getTotal_inventories() {
        return total_inventories;
    }

    public String getTotal_liabilities() {
        return total_liabilities;
    }

    public String getTotal_receivables() {
        return total_receivables;
    }

    public String getTotal_stockholders_equity() {
        return total_stockholders_equity;
    }

    public String getTotal_tax_payable() {
        return total_tax_payable;
    }

    public String getTreasury_stock() {
        return treasury_stock;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Named isIs_annual because JavaBeans prefixes boolean getters with "is" and capitalises the
     * field name; introspection maps it back to the property is_annual, matching setIs_annual.
     */
    public boolean isIs_annual() {
        return is_annual;
    }

    public boolean isIs_quarterly() {
        return is_quarterly;
    }

    public boolean isIs_ttm() {
        return is_ttm;
    }

    /**
     * Setters store the argument as given, null and empty strings included, with no trimming; each
     * call replaces the earlier value, so setAccounts_payable("5") then setAccounts_payable(null)
     * leaves null.
     */
    public void setAccounts_payable(String accounts_payable) {
        this.accounts_payable = accounts_payable;
    }

    public void setAccounts_payable_and_accrued_expense(String accounts_payable_and_accrued_expense) {
        this.accounts_payable_and_accrued_expense = accounts_payable_and_accrued_expense;
    }

    public void setAccounts_receivable(String accounts_receivable) {
        this.accounts_receivable = accounts_receivable;
    }

    public void setAccumulated_depreciation(String accumulated_depreciation) {
        this.accumulated_depreciation = accumulated_depreciation;
    }

    public void setAccumulated_other_comprehensive_income_loss(String accumulated_other_comprehensive_income_loss) {
        this.accumulated_other_comprehensive_income_loss = accumulated_other_comprehensive_income_loss;
    }

    public void setAdditional_paid_in_capital(String additional_paid_in_capital) {
        this.additional_paid_in_capital = additional_paid_in_capital;
    }

    public void setBuildings_and_improvements(String buildings_and_improvements) {
        this.buildings_and_improvements = buildings_and_improvements;
    }

    public void setCapital_lease_obligation(String capital_lease_obligation) {
        this.capital_lease_obligation = capital_lease_obligation;
    }

    public void setCash_and_cash_equivalents(String cash_and_cash_equivalents) {
        this.cash_and_cash_equivalents = cash_and_cash_equivalents;
    }

    public void setCash_cash_equivalents_marketable_securities(String cash_cash_equivalents_marketable_securities) {
        this.cash_cash_equivalents_marketable_securities = cash_cash_equivalents_marketable_securities;
    }

    public void setCommon_stock(String common_stock) {
        this.common_stock = common_stock;
    }

    /**
     * Accepts any int, negatives included, and 0 here looks the same as never having been set.
     */
    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setConstruction_in_progress(String construction_in_progress) {
        this.construction_in_progress = construction_in_progress;
    }

    /**
     * Stores the reference it is given, so caller and bean then share that object.
     */
    public void setCountry(Object country) {
        this.country = country;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrent_accrued_expense(String current_accrued_expense) {
        this.current_accrued_expense = current_accrued_expense;
    }

    public void setCurrent_deferred_revenue(String current_deferred_revenue) {
        this.current_deferred_revenue = current_deferred_revenue;
    }

    public void setCurrent_deferred_taxes_liabilities(String current_deferred_taxes_liabilities) {
        this.current_deferred_taxes_liabilities = current_deferred_taxes_liabilities;
    }

    public void setCurrent_portion_of_long_term_debt(String current_portion_of_long_term_debt) {
        this.current_portion_of_long_term_debt = current_portion_of_long_term_debt;
    }

    public void setDebt_to_equity(String debt_to_equity) {
        this.debt_to_equity = debt_to_equity;
    }

    public void setDeferred_tax_and_revenue(String deferred_tax_and_revenue) {
        this.deferred_tax_and_revenue = deferred_tax_and_revenue;
    }

    /**
     * Stores the month as given with no bounds check.
     */
    public void setEnd_month(int end_month) {
        this.end_month = end_month;
    }

    public void setEnd_year(int end_year) {
        this.end_year = end_year;
    }

    public void setEquity_to_asset(String equity_to_asset) {
        this.equity_to_asset = equity_to_asset;
    }

    public void setGoodwill(String goodwill) {
        this.goodwill = goodwill;
    }

    public void setGross_property_plant_and_equipment(String gross_property_plant_and_equipment) {
        this.gross_property_plant_and_equipment = gross_property_plant_and_equipment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntangible_assets(String intangible_assets) {
        this.intangible_assets = intangible_assets;
    }

    public void setInventories_finished_goods(String inventories_finished_goods) {
        this.inventories_finished_goods = inventories_finished_goods;
    }

    public void setInventories_inventories_adjustments(String inventories_inventories_adjustments) {
        this.inventories_inventories_adjustments = inventories_inventories_adjustments;
    }

    public void setInventories_other(String inventories_other) {
        this.inventories_other = inventories_other;
    }

    public void setInventories_raw_materials_and_components(String inventories_raw_materials_and_components) {
        this.inventories_raw_materials_and_components = inventories_raw_materials_and_components;
    }

    public void setInventories_work_in_process(String inventories_work_in_process) {
        this.inventories_work_in_process = inventories_work_in_process;
    }

    public void setInvestments_and_advances(String investments_and_advances) {
        this.investments_and_advances = investments_and_advances;
    }

    /**
     * Setting one flag leaves the other two as they were: setIs_annual(true) does not clear
     * is_quarterly or is_ttm.
     */
    public void setIs_annual(boolean is_annual) {
        this.is_annual = is_annual;
    }

    public void setIs_quarterly(boolean is_quarterly) {
        this.is_quarterly = is_quarterly;
    }

    public void setIs_ttm(boolean is_ttm) {
        this.is_ttm = is_ttm;
    }

    public void setLand_and_improvements(String land_and_improvements) {
        this.land_and_improvements = land_and_improvements;
    }

    public void setLong_term_debt(String long_term_debt) {
        this.long_term_debt = long_term_debt;
    }

    public void setLong_term_debt_and_capital_lease_obligation(String long_term_debt_and_capital_lease_obligation) {
        this.long_term_debt_and_capital_lease_obligation = long_term_debt_and_capital_lease_obligation;
    }

    public void setMachinery_furniture_equipment(String machinery_furniture_equipment) {
        this.machinery_furniture_equipment = machinery_furniture_equipment;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMarketable_securities(String marketable_securities) {
        this.marketable_securities = marketable_securities;
    }

    public void setMinority_interest(String minority_interest) {
        this.minority_interest = minority_interest;
    }

    public void setNon_current_deferred_liabilities(String non_current_deferred_liabilities) {
        this.non_current_deferred_liabilities = non_current_deferred_liabilities;
    }

    public void setNotes_receivable(String notes_receivable) {
        this.notes_receivable = notes_receivable;
    }

    public void setOther_current_assets(String other_current_assets) {
        this.other_current_assets = other_current_assets;
    }

    public void setOther_current_liabilities(String other_current_liabilities) {
        this.other_current_liabilities = other_current_liabilities;
    }

    public void setOther_current_payables(String other_current_payables) {
        this.other_current_payables = other_current_payables;
    }

    public void setOther_current_receivables(String other_current_receivables) {
        this.other_current_receivables = other_current_receivables;
    }

    public void setOther_gross_ppe(String other_gross_ppe) {
        this.other_gross_ppe = other_gross_ppe;
    }

    public void setOther_long_term_assets(String other_long_term_assets) {
        this.other_long_term_assets = other_long_term_assets;
    }

    public void setOther_long_term_liabilities(String other_long_term_liabilities) {
        this.other_long_term_liabilities = other_long_term_liabilities;
    }

    public void setOther_stockholders_equity(String other_stockholders_equity) {
        this.other_stockholders_equity = other_stockholders_equity;
    }

    public void setPension_and_retirement_benefit(String pension_and_retirement_benefit) {
        this.pension_and_retirement_benefit = pension_and_retirement_benefit;
    }

    public void setPreferred_stock(String preferred_stock) {
        this.preferred_stock = preferred_stock;
    }

    public void setProperty_plant_and_equipment(String property_plant_and_equipment) {
        this.property_plant_and_equipment = property_plant_and_equipment;
    }

    public void setRetained_earnings(String retained_earnings) {
        this.retained_earnings = retained_earnings;
    }

    /**
     * Changing a total here does not update any part, other total or ratio field.
     */
    public void setTotal_assets(String total_assets) {
        this.total_assets = total_assets;
    }

    public void setTotal_current_assets(String total_current_assets) {
        this.total_current_assets = total_current_assets;
    }

    public void setTotal_current_liabilities(String total_current_liabilities) {
        this.total_current_liabilities = total_current_liabilities;
    }

    public void setTotal_equity(String total_equity) {
        this.total_equity = total_equity;
    }

    public void setTotal_inventories(String total_inventories) {
        this.total_inventories = total_inventories;
    }

    public void setTotal_liabilities(String total_liabilities) {
        this.total_liabilities = total_liabilities;
    }

    public void setTotal_receivables(String total_receivables) {
        this.total_receivables = total_receivables;
    }

    public void setTotal_stockholders_equity(String total_stockholders_equity) {
        this.total_stockholders_equity = total_stockholders_equity;
    }

    public void setTotal_tax_payable(String total_tax_payable) {
        this.total_tax_payable = total_tax_payable;
    }

    public void setTreasury_stock(String treasury_stock) {
        this.treasury_stock = treasury_stock;
    }

    /**
     * With no equals of its own, two instances holding identical values still compare unequal, and
     * since nothing is locked, an instance written on one thread and read on another needs the
     * callers to order those calls.
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
