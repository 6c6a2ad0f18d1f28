/*
 * Holds the yearly sheet part of a DCF response: a year axis, a growth and decay window given as
 * start and end years, counts of increasing and decreasing results, and DCFCategory rows. Every
 * property is nullable and has a private setter, so outside code only reads what deserialization
 * filled in.
 */
package com.evdelin.cbs.api.model

/**
 * In the sample, years run from 2008 to 2024, which is seventeen labels, and the first category
 * holds seventeen values, one per year. The window from 2011 to 2023 falls inside that axis. The
 * second category sends raw_values only, so its values stay null.
 */
class DCFAlSheets {

    /**
     * years : ["2008","2009","2010","2011","2012","2013","2014","2015","2016","2017","2018","2019","2020","2021","2022","2023","2024"]
     * growth_decay_start_year : 2011
     * growth_decay_end_year : 2023
     * increasing_results_count : 6
     * decreasing_results_count : 4
     * categories : [{"name":"每股营业收入成本","key":"cost_to_revenue","values":["1621.94","1780.88","1995.31","2202.45","2392.48","2287.62","2859.82","2905.49","2818.29","3405.77","3924","4233.85","4449.69","4908.9","5344.28","6126.83","98"],"raw_values":["1.62194E11","1.78088E11","1.99531E11","2.20245E11","2.39248E11","2.28762E11","2.85982E11","2.90549E11","2.81829E11","3.40577E11","3.9240000000000003E11","4.2338499999999997E11","4.44969E11","4.9089E11","5.34428E11","6.12683E11","98.0"],"growth":{"name":"增长","descending_result":false},"decay":{"name":"衰减","decreasing_result":true}},{"name":"归属母公司股东资产","key":"","raw_values":["7656.1","8677.32","10707.62","12774.14","15318.92","15562.36","17323.34","18496.45","20134.11","23080.25","25766.6","29595.07","31397.62","33586.16","36604.24","40038.84","44129.17"]}]
     */

    var categories: List<DCFCategory>? = null
        private set

    var growth_decay_start_year: Int? = null
        private set
    var growth_decay_end_year: Int? = null
        private set
    var increasing_results_count: Int? = null
        private set
    var decreasing_results_count: Int? = null
        private set
    var years: List<String>? = null
        private set

}
