/*
 * Holds one company record as a plain mutable bean: every value sits in a private field with a
 * matching public getter and setter, and no method reads one field to compute another. Most
 * values, including prices, ratios and scores, are kept as String, so they stay in whatever text
 * form the caller supplied and are never parsed or checked here. Counts, identifiers and flags are
 * primitives, and the tag list and guides are held by reference. The type is Serializable, and
 * toString renders every field in one fixed order for logging.
 */
package com.evdelin.cbs.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A company
 */

public class Company implements Serializable
{

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing
     * or retyping any field changes it, and bytes written before such a change no longer
     * deserialize into this class.
     */
    private String area;
    private String category;
    /**
     * Score, rank, price and ratio values are text, not numbers: nothing here converts them, so
     * they are stored and returned exactly as given, and any arithmetic on them must parse them
     * first.
     */
    private String cbs_price_score;
    private String cbs_price_score_rank;
    /**
     * Unlike the String fields, this int starts at 0 rather than null, so a record whose level was
     * never set cannot be told apart from one explicitly set to 0.
     */
    private int cbs_price_score_rank_access_level;
    private String cbs_score;
    private String code;
    /**
     * Also a primitive: a count that was never set reads as 0.
     */
    private int danger_signals_count;
    private String enterprise_value;
    private String eps;
    private String equity_value;
    private String gross_margin_ratio;
    private String human_equity_value;
    /**
     * The id is a long and defaults to 0, which is what getId returns before setId is called.
     */
    private long id;
    private String industry;
    private String industry_rank;
    /**
     * The three industry ids are independent ints; nothing checks that they agree with each other
     * or with the industry text.
     */
    private int lv_1_industry_id;
    private int lv_2_industry_id;
    private int lv_3_industry_id;
    private String market;
    /**
     * The std fields come as pe_times and reg_price variants at each level from minus_two to
     * plus_two, except that the plus_two price field is named plus_two_std_pe_price; each is
     * stored separately as text, and nothing derives one from another or from pe_ratio or price.
     */
    private String minus_one_std_pe_times;
    private String minus_one_std_reg_price;
    private String minus_two_std_pe_times;
    private String minus_two_std_reg_price;
    private String name;
    private String net_profit_ratio;
    private String operating_profit_ratio;
    private String pb_ratio;
    private String pe_ratio;
    private String plus_one_std_pe_times;
    private String plus_one_std_reg_price;
    private String plus_two_std_pe_price;
    private String plus_two_std_pe_times;
    private String plus_zero_std_pe_times;
    private String plus_zero_std_reg_price;
    private String price;
    private String price_change;
    private String price_updated_at;
    private String risk_tip;
    private String roe;
    /**
     * Flags are primitive booleans defaulting to false, so an unset flag and an explicit false
     * look the same.
     */
    private boolean is_finance;
    private boolean is_hot;
    private boolean is_listed;
    private boolean is_st;
    private boolean is_stib;
    /**
     * Both lists may be null until set; when the object is serialized, each list and every element
     * in it must itself be serializable, or writing throws NotSerializableException.
     */
    private List<String> peter_lynch_tag_list;
    private List<CompanyGuideBean> guides;
    private String price_change_ytd;

    /**
     * Accessors append the snake_case field name unchanged after get, set or is, so bean
     * introspection reports properties such as cbs_price_score rather than camelCase names;
     * renaming a field without its accessors breaks that pairing.
     */
    public String getArea()
    {
        return area;
    }

    public String getCategory()
    {
        return category;
    }

    public String getCbs_price_score()
    {
        return cbs_price_score;
    }

    public String getCbs_price_score_rank()
    {
        return cbs_price_score_rank;
    }

    public int getCbs_price_score_rank_access_level()
    {
        return cbs_price_score_rank_access_level;
    }

    public String getCbs_score()
    {
        return cbs_score;
    }

    public String getCode()
    {
        return code;
    }

    public int getDanger_signals_count()
    {
        return danger_signals_count;
    }

    public String getEnterprise_value()
    {
        return enterprise_value;
    }

    public String getEps()
    {
        return eps;
    }

    public String getEquity_value()
    {
        return equity_value;
    }

    public String getGross_margin_ratio()
    {
        return gross_margin_ratio;
    }

    public String getHuman_equity_value()
    {
        return human_equity_value;
    }

    public long getId()
    {
        return id;
    }

    public String getIndustry()
    {
        return industry;
    }

    public String getIndustry_rank()
    {
        return industry_rank;
    }

    public int getLv_1_industry_id()
    {
        return lv_1_industry_id;
    }

    public int getLv_2_industry_id()
    {
        return lv_2_industry_id;
    }

    public int getLv_3_industry_id()
    {
        return lv_3_industry_id;
    }

    public String getMarket()
    {
        return market;
    }

    public String getMinus_one_std_pe_times()
    {
        return minus_one_std_pe_times;
    }

    public String getMinus_one_std_reg_price()
    {
        return minus_one_std_reg_price;
    }

    public String getMinus_two_std_pe_times()
    {
        return minus_two_std_pe_times;
    }

    public String getMinus_two_std_reg_price()
    {
        return minus_two_std_reg_price;
    }

    public String getName()
    {
        return name;
    }

    public String getNet_profit_ratio()
    {
        return net_profit_ratio;
    }

    public String getOperating_profit_ratio()
    {
        return operating_profit_ratio;
    }

    public String getPb_ratio()
    {
        return pb_ratio;
    }

    public String getPe_ratio()
    {
        return pe_ratio;
    }

    public String getPlus_one_std_pe_times()
    {
        return plus_one_std_pe_times;
    }

    public String getPlus_one_std_reg_price()
    {
        return plus_one_std_reg_price;
    }

    public String getPlus_two_std_pe_price()
    {
        return plus_two_std_pe_price;
    }

    public String getPlus_two_std_pe_times()
    {
        return plus_two_std_pe_times;
    }

    public String getPlus_zero_std_pe_times()
    {
        return plus_zero_std_pe_times;
    }

    public String getPlus_zero_std_reg_price()
    {
        return plus_zero_std_reg_price;
    }

    public String getPrice()
    {
        return price;
    }

    public String getPrice_change()
    {
        return price_change;
    }

    public String getPrice_updated_at()
    {
        return price_updated_at;
    }

    public String getRisk_tip()
    {
        return risk_tip;
    }

    public String getRoe()
    {
        return roe;
    }

    /**
     * Boolean accessors keep the is_ prefix inside the name, giving isIs_finance, which bean
     * introspection reads as the property is_finance.
     */
    public boolean isIs_finance()
    {
        return is_finance;
    }

    public boolean isIs_hot()
    {
        return is_hot;
    }

    public boolean isIs_listed()
    {
        return is_listed;
    }

    public boolean isIs_st()
    {
        return is_st;
    }

    public boolean isIs_stib()
    {
        return is_stib;
    }

    /**
     * Returns the same list object the setter received, so changes a caller makes through it also
     * change this company.
     */
    public List<String> getPeter_lynch_tag_list()
    {
        return peter_lynch_tag_list;
    }

    public List<CompanyGuideBean> getGuides()
    {
        return guides;
    }

    public String getPrice_change_ytd()
    {
        return price_change_ytd;
    }

    /**
     * Setters assign without validation, so null or malformed text is accepted and kept as is.
     */
    public void setArea(String area)
    {
        this.area = area;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setCbs_price_score(String cbs_price_score)
    {
        this.cbs_price_score = cbs_price_score;
    }

    public void setCbs_price_score_rank(String cbs_price_score_rank)
    {
        this.cbs_price_score_rank = cbs_price_score_rank;
    }

    public void setCbs_price_score_rank_access_level(int cbs_price_score_rank_access_level)
    {
        this.cbs_price_score_rank_access_level = cbs_price_score_rank_access_level;
    }

    public void setCbs_score(String cbs_score)
    {
        this.cbs_score = cbs_score;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setDanger_signals_count(int danger_signals_count)
    {
        this.danger_signals_count = danger_signals_count;
    }

    public void setEnterprise_value(String enterprise_value)
    {
        this.enterprise_value = enterprise_value;
    }

    public void setEps(String eps)
    {
        this.eps = eps;
    }

    public void setEquity_value(String equity_value)
    {
        this.equity_value = equity_value;
    }

    public void setGross_margin_ratio(String gross_margin_ratio)
    {
        this.gross_margin_ratio = gross_margin_ratio;
    }

    public void setHuman_equity_value(String human_equity_value)
    {
        this.human_equity_value = human_equity_value;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setIndustry(String industry)
    {
        this.industry = industry;
    }

    public void setIndustry_rank(String industry_rank)
    {
        this.industry_rank = industry_rank;
    }

    public void setIs_finance(boolean is_finance)
    {
        this.is_finance = is_finance;
    }

    public void setIs_hot(boolean is_hot)
    {
        this.is_hot = is_hot;
    }

    public void setIs_listed(boolean is_listed)
    {
        this.is_listed = is_listed;
    }

    public void setIs_st(boolean is_st)
    {
        this.is_st = is_st;
    }

    public void setIs_stib(boolean is_stib)
    {
        this.is_stib = is_stib;
    }

    public void setLv_1_industry_id(int lv_1_industry_id)
    {
        this.lv_1_industry_id = lv_1_industry_id;
    }

    public void setLv_2_industry_id(int lv_2_industry_id)
    {
        this.lv_2_industry_id = lv_2_industry_id;
    }

    public void setLv_3_industry_id(int lv_3_industry_id)
    {
        this.lv_3_industry_id = lv_3_industry_id;
    }

    public void setMarket(String market)
    {
        this.market = market;
    }

    public void setMinus_one_std_pe_times(String minus_one_std_pe_times)
    {
        this.minus_one_std_pe_times = minus_one_std_pe_times;
    }

    public void setMinus_one_std_reg_price(String minus_one_std_reg_price)
    {
        this.minus_one_std_reg_price = minus_one_std_reg_price;
    }

    public void setMinus_two_std_pe_times(String minus_two_std_pe_times)
    {
        this.minus_two_std_pe_times = minus_two_std_pe_times;
    }

    public void setMinus_two_std_reg_price(String minus_two_std_reg_price)
    {
        this.minus_two_std_reg_price = minus_two_std_reg_price;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNet_profit_ratio(String net_profit_ratio)
    {
        this.net_profit_ratio = net_profit_ratio;
    }

    public void setOperating_profit_ratio(String operating_profit_ratio)
    {
        this.operating_profit_ratio = operating_profit_ratio;
    }

    public void setPb_ratio(String pb_ratio)
    {
        this.pb_ratio = pb_ratio;
    }

    public void setPe_ratio(String pe_ratio)
    {
        this.pe_ratio = pe_ratio;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show through
     * getPeter_lynch_tag_list and toString.
     */
    public void setPeter_lynch_tag_list(List<String> peter_lynch_tag_list)
    {
        this.peter_lynch_tag_list = peter_lynch_tag_list;
    }

    public void setPlus_one_std_pe_times(String plus_one_std_pe_times)
    {
        this.plus_one_std_pe_times = plus_one_std_pe_times;
    }

    public void setPlus_one_std_reg_price(String plus_one_std_reg_price)
    {
        this.plus_one_std_reg_price = plus_one_std_reg_price;
    }

    public void setPlus_two_std_pe_price(String plus_two_std_pe_price)
    {
        this.plus_two_std_pe_price = plus_two_std_pe_price;
    }

    public void setPlus_two_std_pe_times(String plus_two_std_pe_times)
    {
        this.plus_two_std_pe_times = plus_two_std_pe_times;
    }

    public void setPlus_zero_std_pe_times(String plus_zero_std_pe_times)
    {
        this.plus_zero_std_pe_times = plus_zero_std_pe_times;
    }

    public void setPlus_zero_std_reg_price(String plus_zero_std_reg_price)
    {
        this.plus_zero_std_reg_price = plus_zero_std_reg_price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setPrice_change(String price_change)
    {
        this.price_change = price_change;
    }

    public void setPrice_updated_at(String price_updated_at)
    {
        this.price_updated_at = price_updated_at;
    }

    public void setRisk_tip(String risk_tip)
    {
        this.risk_tip = risk_tip;
    }

    public void setRoe(String roe)
    {
        this.roe = roe;
    }

    /**
     * Same reference rule as the tag list: the guides list is shared with the caller, not copied.
     */
    public void setGuides(List<CompanyGuideBean> guides)
    {
        this.guides = guides;
    }

    public void setPrice_change_ytd(String price_change_ytd)
    {
        this.price_change_ytd = price_change_ytd;
    }
    /**
     * Declared apart from the other fields but handled the same way: a plain String with its own
     * accessors, and it is also printed by toString.
     */
    private String main_business;

    public String getMain_business()
    {
        return main_business;
    }

    public void setMain_business(String main_business)
    {
        this.main_business = main_business;
    }

    @Override
    public String toString()
    {
        // Builds the text by concatenation in an order that differs from the declaration order:
        // String values are wrapped in single quotes, numbers and booleans are not, and lists
        // appear through their own toString. A null String or list prints as null, so this never
        // fails on unset fields; for example, a company with only id 7 set begins Company{id=7,
        // name='null', code='null' and ends guides=null}.
        return "Company{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", market='" + market + '\'' +
                ", industry='" + industry + '\'' +
                ", category='" + category + '\'' +
                ", cbs_price_score='" + cbs_price_score + '\'' +
                ", cbs_price_score_rank='" + cbs_price_score_rank + '\'' +
                ", cbs_price_score_rank_access_level=" + cbs_price_score_rank_access_level +
                ", cbs_score='" + cbs_score + '\'' +
                ", price='" + price + '\'' +
                ", price_change='" + price_change + '\'' +
                ", roe='" + roe + '\'' +
                ", equity_value='" + equity_value + '\'' +
                ", enterprise_value='" + enterprise_value + '\'' +
                ", gross_margin_ratio='" + gross_margin_ratio + '\'' +
                ", operating_profit_ratio='" + operating_profit_ratio + '\'' +
                ", net_profit_ratio='" + net_profit_ratio + '\'' +
                ", eps='" + eps + '\'' +
                ", lv_1_industry_id=" + lv_1_industry_id +
                ", lv_2_industry_id=" + lv_2_industry_id +
                ", lv_3_industry_id=" + lv_3_industry_id +
                ", area='" + area + '\'' +
                ", pe_ratio='" + pe_ratio + '\'' +
                ", pb_ratio='" + pb_ratio + '\'' +
                ", is_finance=" + is_finance +
                ", is_listed=" + is_listed +
                ", is_stib=" + is_stib +
                ", is_st=" + is_st +
                ", main_business='" + main_business + '\'' +
                ", industry_rank='" + industry_rank + '\'' +
                ", is_hot=" + is_hot +
                ", peter_lynch_tag_list=" + peter_lynch_tag_list +
                ", danger_signals_count=" + danger_signals_count +
                ", risk_tip='" + risk_tip + '\'' +
                ", plus_two_std_pe_times='" + plus_two_std_pe_times + '\'' +
                ", plus_one_std_pe_times='" + plus_one_std_pe_times + '\'' +
                ", plus_zero_std_pe_times='" + plus_zero_std_pe_times + '\'' +
                ", minus_one_std_pe_times='" + minus_one_std_pe_times + '\'' +
                ", minus_two_std_pe_times='" + minus_two_std_pe_times + '\'' +
                ", plus_two_std_pe_price='" + plus_two_std_pe_price + '\'' +
                ", plus_one_std_reg_price='" + plus_one_std_reg_price + '\'' +
                ", plus_zero_std_reg_price='" + plus_zero_std_reg_price + '\'' +
                ", minus_one_std_reg_price='" + minus_one_std_reg_price + '\'' +
                ", minus_two_std_reg_price='" + minus_two_std_reg_price + '\'' +
                ", price_change_ytd='" + price_change_ytd + '\'' +
                ", human_equity_value='" + human_equity_value + '\'' +
                ", price_updated_at='" + price_updated_at + '\'' +
                ", guides=" + guides +
                '}';
    }
}
