/*
 * Top-level DCF response tying the parts together: al_sheets holds the DCFAlSheets year table,
 * avg_growth_rates holds AVGGrowthRate entries, and expectedDCFWithPrices holds
 * ExpectedDCFWithPrice entries. Each property is nullable and has a private setter.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

class DCFRespBean {

    /**
     * al_sheets : {"years":["2008","2009","2010","2011","2012","2013","2014","2015","2016","2017","2018","2019","2020","2021","2022","2023","2024"],"growth_decay_start_year":2011,"growth_decay_end_year":2023,"increasing_results_count":6,"decreasing_results_count":4,"categories":[{"name":"每股营业收入成本","key":"cost_to_revenue","values":["1621.94","1780.88","1995.31","2202.45","2392.48","2287.62","2859.82","2905.49","2818.29","3405.77","3924","4233.85","4449.69","4908.9","5344.28","6126.83","98"],"raw_values":["1.62194E11","1.78088E11","1.99531E11","2.20245E11","2.39248E11","2.28762E11","2.85982E11","2.90549E11","2.81829E11","3.40577E11","3.9240000000000003E11","4.2338499999999997E11","4.44969E11","4.9089E11","5.34428E11","6.12683E11","98.0"],"growth":{"name":"增长","descending_result":false},"decay":{"name":"衰减","decreasing_result":true}},{"name":"归属母公司股东资产","key":"","raw_values":["7656.1","8677.32","10707.62","12774.14","15318.92","15562.36","17323.34","18496.45","20134.11","23080.25","25766.6","29595.07","31397.62","33586.16","36604.24","40038.84","44129.17"]}]}
     * avg_growth_rates : [{"description":"历史同期平均值","range":"7.44% ~ 10.69%","raw_value":0.089672034,"value":"8.97%"},{"description":"近 5 年复合增长率","range":"7.1% ~ 9.76%","raw_value":0.085757501,"value":"8.58%"},{"description":"前 5 年算数平均增长率","range":"16.06% ~ 18.9%","raw_value":0.170789765,"value":"17.08%"},{"description":"后 5 年算数平均增长率","range":"5.93% ~ 8.44%","raw_value":0.071872511,"value":"7.19%"},{"description":"前 5 年复合增长率","range":"15.71% ~ 22.92%","raw_value":0.192041716,"value":"19.2%"},{"description":"后 5 年复合增长率","range":"5.84% ~ 7.51%","raw_value":0.067205009,"value":"6.72%"}]
     * expected_growth_rates_with_dcf_price_with : []
     */

    var al_sheets: DCFAlSheets? = null
        private set

    /**
     * The long JSON key is mapped to a shorter name. The type is ArrayList rather than List. The
     * sample sends an empty array, which yields an empty list, not null.
     */
    @SerializedName("expected_growth_rates_with_dcf_price_with") var expectedDCFWithPrices: ArrayList<ExpectedDCFWithPrice>? = null
        private set
    /**
     * The sample has six entries, each pairing a raw fraction with its percent text, such as
     * 0.089672034 with 8.97%, plus a range such as 7.44% ~ 10.69%.
     */
    var avg_growth_rates: List<AVGGrowthRate>? = null
        private set

}
