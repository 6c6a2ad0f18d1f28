/*
 * Holds one set of scores as private fields with a getter and setter per field and no logic
 * between them, so values read back exactly as set; the five component scores are int while
 * total_score is String.
 */
package com.evdelin.cbs.api.model;

/**
 * 评分数据
 */
public class CbscoresBean {
    /**
     * Each flag defaults to false, and setting one never changes the others, so several can be
     * true at once.
     */
    private boolean is_annual;
    private boolean is_finance;
    private boolean is_quarterly;
    private boolean is_ttm;
    /**
     * Component scores are int, so an unset score reads 0 and cannot be told apart from a real 0.
     */
    private int total_cashflow_score;
    private int total_debt_pay_score;
    private int total_debt_ratio_score;
    private int total_profit_score;
    /**
     * Text, and not computed from the five int scores: with them set to 10, 20, 30, 40 and 50,
     * getTotal_score still returns null until setTotal_score is called.
     */
    private String total_score;
    private int total_turnover_score;
    /**
     * Neither field is range-checked, and each reads 0 when never set.
     */
    private int end_month;
    private int end_year;

    public int getEnd_month() {
        return end_month;
    }

    public int getEnd_year() {
        return end_year;
    }

    public int getTotal_cashflow_score() {
        return total_cashflow_score;
    }

    public int getTotal_debt_pay_score() {
        return total_debt_pay_score;
    }

    public int getTotal_debt_ratio_score() {
        return total_debt_ratio_score;
    }

    public int getTotal_profit_score() {
        return total_profit_score;
    }

    public String getTotal_score() {
        return total_score;
    }

    public int getTotal_turnover_score() {
        return total_turnover_score;
    }

    public boolean isIs_annual() {
        return is_annual;
    }

    public boolean isIs_finance() {
        return is_finance;
    }

    public boolean isIs_quarterly() {
        return is_quarterly;
    }

    public boolean isIs_ttm() {
        return is_ttm;
    }

    public void setEnd_month(int end_month) {
        this.end_month = end_month;
    }

    public void setEnd_year(int end_year) {
        this.end_year = end_year;
    }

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

    public void setTotal_cashflow_score(int total_cashflow_score) {
        this.total_cashflow_score = total_cashflow_score;
    }

    public void setTotal_debt_pay_score(int total_debt_pay_score) {
        this.total_debt_pay_score = total_debt_pay_score;
    }

    public void setTotal_debt_ratio_score(int total_debt_ratio_score) {
        this.total_debt_ratio_score = total_debt_ratio_score;
    }

    public void setTotal_profit_score(int total_profit_score) {
        this.total_profit_score = total_profit_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public void setTotal_turnover_score(int total_turnover_score) {
        this.total_turnover_score = total_turnover_score;
    }
}
