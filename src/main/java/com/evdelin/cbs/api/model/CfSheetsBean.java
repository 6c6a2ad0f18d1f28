/*
 * A mutable record that holds one set of cash-flow figures for a company and period, with a
 * private field, a getter and a setter per value and no other logic. Callers fill an instance
 * through the setters and read it back through the getters, and nothing links one field to
 * another. Money amounts are kept as text or as untyped objects rather than as numbers, so any
 * arithmetic or comparison must first convert them outside this class. Equality and hashing are by
 * identity, because the class does not override equals or hashCode.
 */
package com.evdelin.cbs.api.model;

public class CfSheetsBean {

    /**
     * Amount fields typed String keep whatever text was set, without parsing or checking, and stay
     * null until their setter runs. For example, "-1250.5" and "n/a" are both stored as given, so
     * a caller converting them must handle text that is not a number.
     */
    private String capital_expenditure;
    private String cash_flow_for_dividends;
    private String cash_flow_from_discontinued_operations;
    private String cash_flow_from_financing;
    private String cash_flow_from_investing;
    private String cash_flow_from_operations;
    private String cash_flow_from_others;
    private String cash_from_discontinued_investing_activities;
    private String cash_from_other_investing_activities;
    /**
     * Fields typed Object accept a value of any type, such as a String, a Number or null. A reader
     * has to check the runtime type before casting, or the cast fails with ClassCastException.
     */
    private Object cash_payments;
    private Object cash_receipts_from_operating_activities;
    private String change_in_deferred_tax;
    private String change_in_inventory;
    private String change_in_payables_and_accrued_expense;
    private String change_in_prepaid_assets;
    private String change_in_receivables;
    private String change_in_working_capital;
    /**
     * Both timestamps are plain strings with no format or order enforced, so created_at may even
     * be later than updated_at.
     */
    private String created_at;
    private String depreciation_depletion_and_amortization;
    private Object dividends_paid;
    private Object dividends_received;
    /**
     * The int fields default to 0 when never set, so an unset end_month, end_year, id or
     * company_id cannot be told apart from one set to 0. No range check applies: end_month accepts
     * 13 or -1 just as it accepts 6.
     */
    private int end_month;
    private int end_year;
    private String free_cash_flow;
    private int id;
    private Object interest_paid;
    private Object interest_received;
    /**
     * The three period flags are set independently and all default to false. Nothing makes them
     * exclusive, so a record can be marked annual, quarterly and trailing at once, or none of
     * these.
     */
    private boolean is_annual;
    private boolean is_quarterly;
    private boolean is_ttm;
    private String issuance_of_stock;
    private Object other_cash_payments_from_operating_activities;
    private Object other_cash_receipts_from_operating_activities;
    private String other_financing;
    private Object payments_on_behalf_of_employees;
    private Object payments_to_suppliers_for_goods_and_services;
    private String purchase_of_business;
    private String purchase_of_investment;
    private String purchase_of_property_plant_equipment;
    private Object receipts_from_customers;
    private Object receipts_from_government_grants;
    private String repurchase_of_stock;
    private String sale_of_business;
    private String sale_of_investment;
    private String sale_of_property_plant_equipment;
    private String stock_based_compensation;
    private Object taxes_refund_paid;
    private String updated_at;
    /**
     * Stored apart from id, so the record's own key and the company it belongs to are separate
     * numbers.
     */
    private int company_id;
    /**
     * Unlike market, which is a String, country is typed Object and may hold any value a setter
     * passes in.
     */
    private Object country;
    private String market;
    /**
     * Net change in cash is stored as given and not derived from the operating, investing and
     * financing fields, so the stored values need not add up.
     */
    private String net_change_in_cash;
    private String net_foreign_currency_exchange_gain;
    private String net_income;
    private String net_income_from_continuing_operations;
    private String net_intangibles_purchase_and_sale;
    private String net_issuance_of_debt;
    private String net_issuance_of_preferred_stock;

    /**
     * The underscore names follow the JavaBeans get/set pattern, so bean introspection sees a
     * property named capital_expenditure for this pair, with the first letter lowered after the
     * "get" prefix.
     */
    public String getCapital_expenditure() {
        return capital_expenditure;
    }

    public String getCash_flow_for_dividends() {
        return cash_flow_for_dividends;
    }

    public String getCash_flow_from_discontinued_operations() {
        return cash_flow_from_discontinued_operations;
    }

    public String getCash_flow_from_financing() {
        return cash_flow_from_financing;
    }

    public String getCash_flow_from_investing() {
        return cash_flow_from_investing;
    }

    public String getCash_flow_from_operations() {
        return cash_flow_from_operations;
    }

    public String getCash_flow_from_others() {
        return cash_flow_from_others;
    }

    public String getCash_from_discontinued_investing_activities() {
        return cash_from_discontinued_investing_activities;
    }

    public String getCash_from_other_investing_activities() {
        return cash_from_other_investing_activities;
    }

    /**
     * Returns the stored object itself, so if it is mutable, a change made through the returned
     * reference also changes this record.
     */
    public Object getCash_payments() {
        return cash_payments;
    }

    public Object getCash_receipts_from_operating_activities() {
        return cash_receipts_from_operating_activities;
    }

    public String getChange_in_deferred_tax() {
        return change_in_deferred_tax;
    }

    public String getChange_in_inventory() {
        return change_in_inventory;
    }

    public String getChange_in_payables_and_accrued_expense() {
        return change_in_payables_and_accrued_expense;
    }

    public String getChange_in_prepaid_assets() {
        return change_in_prepaid_assets;
    }

    public String getChange_in_receivables() {
        return change_in_receivables;
    }

    public String getChange_in_working_capital() {
        return change_in_working_capital;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDepreciation_depletion_and_amortization() {
        return depreciation_depletion_and_amortization;
    }

    public Object getDividends_paid() {
        return dividends_paid;
    }

    public Object getDividends_received() {
        return dividends_received;
    }

    /**
     * Returns 0 both for a month set to 0 and for one never set.
     */
    public int getEnd_month() {
        return end_month;
    }

    public int getEnd_year() {
        return end_year;
    }

    public String getFree_cash_flow() {
        return free_cash_flow;
    }

    /**
     * Returns 0 until setId runs, so 0 cannot serve as a sign that an id has been assigned.
     */
    public int getId() {
        return id;
    }

    public Object getInterest_paid() {
        return interest_paid;
    }

    public Object getInterest_received() {
        return interest_received;
    }

    /**
     * The getter takes the "is" prefix because the field is a primitive boolean, so the bean
     * property name is is_annual and the accessor reads as isIs_annual.
     */
    public boolean isIs_annual() {
        return is_annual;
    }

    public boolean isIs_quarterly() {
        return is_quarterly;
    }

    /**
     * Reports only this flag; to find a record's period type, read all three flags, since the
     * class does not keep them consistent.
     */
    public boolean isIs_ttm() {
        return is_ttm;
    }

    public String getIssuance_of_stock() {
        return issuance_of_stock;
    }

    public Object getOther_cash_payments_from_operating_activities() {
        return other_cash_payments_from_operating_activities;
    }

    public Object getOther_cash_receipts_from_operating_activities() {
        return other_cash_receipts_from_operating_activities;
    }

    public String getOther_financing() {
        return other_financing;
    }

    public Object getPayments_on_behalf_of_employees() {
        return payments_on_behalf_of_employees;
    }

    public Object getPayments_to_suppliers_for_goods_and_services() {
        return payments_to_suppliers_for_goods_and_services;
    }

    public String getPurchase_of_business() {
        return purchase_of_business;
    }

    public String getPurchase_of_investment() {
        return purchase_of_investment;
    }

    public String getPurchase_of_property_plant_equipment() {
        return purchase_of_property_plant_equipment;
    }

    public Object getReceipts_from_customers() {
        return receipts_from_customers;
    }

    public Object getReceipts_from_government_grants() {
        return receipts_from_government_grants;
    }

    public String getRepurchase_of_stock() {
        return repurchase_of_stock;
    }

    public String getSale_of_business() {
        return sale_of_business;
    }

    public String getSale_of_investment() {
        return sale_of_investment;
    }

    public String getSale_of_property_plant_equipment() {
        return sale_of_property_plant_equipment;
    }

    public String getStock_based_compensation() {
        return stock_based_compensation;
    }

    public Object getTaxes_refund_paid() {
        return taxes_refund_paid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getCompany_id() {
        return company_id;
    }

    /**
     * Returns Object; callers that expect text must check the type before casting.
     */
    public Object getCountry() {
        return country;
    }

    public String getMarket() {
        return market;
    }

    public String getNet_change_in_cash() {
        return net_change_in_cash;
    }

    public String getNet_foreign_currency_exchange_gain() {
        return net_foreign_currency_exchange_gain;
    }

    public String getNet_income() {
        return net_income;
    }

    public String getNet_income_from_continuing_operations() {
        return net_income_from_continuing_operations;
    }

    public String getNet_intangibles_purchase_and_sale() {
        return net_intangibles_purchase_and_sale;
    }

    public String getNet_issuance_of_debt() {
        return net_issuance_of_debt;
    }

    public String getNet_issuance_of_preferred_stock() {
        return net_issuance_of_preferred_stock;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check, so passing
     * null clears the value.
     */
    public void setCapital_expenditure(String capital_expenditure) {
        this.capital_expenditure = capital_expenditure;
    }

    public void setCash_flow_for_dividends(String cash_flow_for_dividends) {
        this.cash_flow_for_dividends = cash_flow_for_dividends;
    }

    public void setCash_flow_from_discontinued_operations(String cash_flow_from_discontinued_operations) {
        this.cash_flow_from_discontinued_operations = cash_flow_from_discontinued_operations;
    }

    public void setCash_flow_from_financing(String cash_flow_from_financing) {
        this.cash_flow_from_financing = cash_flow_from_financing;
    }

    public void setCash_flow_from_investing(String cash_flow_from_investing) {
        this.cash_flow_from_investing = cash_flow_from_investing;
    }

    public void setCash_flow_from_operations(String cash_flow_from_operations) {
        this.cash_flow_from_operations = cash_flow_from_operations;
    }

    public void setCash_flow_from_others(String cash_flow_from_others) {
        this.cash_flow_from_others = cash_flow_from_others;
    }

    public void setCash_from_discontinued_investing_activities(String cash_from_discontinued_investing_activities) {
        this.cash_from_discontinued_investing_activities = cash_from_discontinued_investing_activities;
    }

    public void setCash_from_other_investing_activities(String cash_from_other_investing_activities) {
        this.cash_from_other_investing_activities = cash_from_other_investing_activities;
    }

    /**
     * Keeps the caller's reference rather than a copy, so the caller and this record share the
     * same object.
     */
    public void setCash_payments(Object cash_payments) {
        this.cash_payments = cash_payments;
    }

    public void setCash_receipts_from_operating_activities(Object cash_receipts_from_operating_activities) {
        this.cash_receipts_from_operating_activities = cash_receipts_from_operating_activities;
    }

    public void setChange_in_deferred_tax(String change_in_deferred_tax) {
        this.change_in_deferred_tax = change_in_deferred_tax;
    }

    public void setChange_in_inventory(String change_in_inventory) {
        this.change_in_inventory = change_in_inventory;
    }

    public void setChange_in_payables_and_accrued_expense(String change_in_payables_and_accrued_expense) {
        this.change_in_payables_and_accrued_expense = change_in_payables_and_accrued_expense;
    }

    public void setChange_in_prepaid_assets(String change_in_prepaid_assets) {
        this.change_in_prepaid_assets = change_in_prepaid_assets;
    }

    public void setChange_in_receivables(String change_in_receivables) {
        this.change_in_receivables = change_in_receivables;
    }

    public void setChange_in_working_capital(String change_in_working_capital) {
        this.change_in_working_capital = change_in_working_capital;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDepreciation_depletion_and_amortization(String depreciation_depletion_and_amortization) {
        this.depreciation_depletion_and_amortization = depreciation_depletion_and_amortization;
    }

    public void setDividends_paid(Object dividends_paid) {
        this.dividends_paid = dividends_paid;
    }

    public void setDividends_received(Object dividends_received) {
        this.dividends_received = dividends_received;
    }

    /**
     * No bounds check, so the value is stored even when it is not a valid calendar month.
     */
    public void setEnd_month(int end_month) {
        this.end_month = end_month;
    }

    public void setEnd_year(int end_year) {
        this.end_year = end_year;
    }

    public void setFree_cash_flow(String free_cash_flow) {
        this.free_cash_flow = free_cash_flow;
    }

    /**
     * Overwrites the key with no guard, so the same instance can be given a new id at any time.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setInterest_paid(Object interest_paid) {
        this.interest_paid = interest_paid;
    }

    public void setInterest_received(Object interest_received) {
        this.interest_received = interest_received;
    }

    /**
     * Changing this flag leaves is_quarterly and is_ttm as they are; set all three together when a
     * record's period type changes.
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

    public void setIssuance_of_stock(String issuance_of_stock) {
        this.issuance_of_stock = issuance_of_stock;
    }

    public void setOther_cash_payments_from_operating_activities(Object other_cash_payments_from_operating_activities) {
        this.other_cash_payments_from_operating_activities = other_cash_payments_from_operating_activities;
    }

    public void setOther_cash_receipts_from_operating_activities(Object other_cash_receipts_from_operating_activities) {
        this.other_cash_receipts_from_operating_activities = other_cash_receipts_from_operating_activities;
    }

    public void setOther_financing(String other_financing) {
        this.other_financing = other_financing;
    }

    public void setPayments_on_behalf_of_employees(Object payments_on_behalf_of_employees) {
        this.payments_on_behalf_of_employees = payments_on_behalf_of_employees;
    }

    public void setPayments_to_suppliers_for_goods_and_services(Object payments_to_suppliers_for_goods_and_services) {
        this.payments_to_suppliers_for_goods_and_services = payments_to_suppliers_for_goods_and_services;
    }

    public void setPurchase_of_business(String purchase_of_business) {
        this.purchase_of_business = purchase_of_business;
    }

    public void setPurchase_of_investment(String purchase_of_investment) {
        this.purchase_of_investment = purchase_of_investment;
    }

    public void setPurchase_of_property_plant_equipment(String purchase_of_property_plant_equipment) {
        this.purchase_of_property_plant_equipment = purchase_of_property_plant_equipment;
    }

    public void setReceipts_from_customers(Object receipts_from_customers) {
        this.receipts_from_customers = receipts_from_customers;
    }

    public void setReceipts_from_government_grants(Object receipts_from_government_grants) {
        this.receipts_from_government_grants = receipts_from_government_grants;
    }

    public void setRepurchase_of_stock(String repurchase_of_stock) {
        this.repurchase_of_stock = repurchase_of_stock;
    }

    public void setSale_of_business(String sale_of_business) {
        this.sale_of_business = sale_of_business;
    }

    public void setSale_of_investment(String sale_of_investment) {
        this.sale_of_investment = sale_of_investment;
    }

    public void setSale_of_property_plant_equipment(String sale_of_property_plant_equipment) {
        this.sale_of_property_plant_equipment = sale_of_property_plant_equipment;
    }

    public void setStock_based_compensation(String stock_based_compensation) {
        this.stock_based_compensation = stock_based_compensation;
    }

    public void setTaxes_refund_paid(Object taxes_refund_paid) {
        this.taxes_refund_paid = taxes_refund_paid;
    }

    /**
     * No check that this timestamp follows created_at; both strings are stored as given.
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Independent of id; setting one does not affect the other.
     */
    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    /**
     * Any object, including null, is accepted and kept by reference.
     */
    public void setCountry(Object country) {
        this.country = country;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNet_change_in_cash(String net_change_in_cash) {
        this.net_change_in_cash = net_change_in_cash;
    }

    public void setNet_foreign_currency_exchange_gain(String net_foreign_currency_exchange_gain) {
        this.net_foreign_currency_exchange_gain = net_foreign_currency_exchange_gain;
    }

    public void setNet_income(String net_income) {
        this.net_income = net_income;
    }

    public void setNet_income_from_continuing_operations(String net_income_from_continuing_operations) {
        this.net_income_from_continuing_operations = net_income_from_continuing_operations;
    }

    public void setNet_intangibles_purchase_and_sale(String net_intangibles_purchase_and_sale) {
        this.net_intangibles_purchase_and_sale = net_intangibles_purchase_and_sale;
    }

    public void setNet_issuance_of_debt(String net_issuance_of_debt) {
        this.net_issuance_of_debt = net_issuance_of_debt;
    }

    /**
     * Like the other String setters, stores the text unchanged and does not parse it as a number.
     */
    public void setNet_issuance_of_preferred_stock(String net_issuance_of_preferred_stock) {
        this.net_issuance_of_preferred_stock = net_issuance_of_preferred_stock;
    }
}
