/*
 * One DCF row: a name and key, an is_main flag, formatted values beside raw_values strings, and
 * optional growth and decay results, all read-only from outside.
 */
package com.evdelin.cbs.api.model

/**
 * Both value lists hold strings, and raw ones use forms such as 1.62194E11, so they need parsing
 * as Double, not Int. is_main stays null when its key is absent, as in the sample.
 */
class DCFCategory {

    /**
     * name : 每股营业收入成本
     * key : cost_to_revenue
     * values : ["1621.94","1780.88","1995.31","2202.45","2392.48","2287.62","2859.82","2905.49","2818.29","3405.77","3924","4233.85","4449.69","4908.9","5344.28","6126.83","98"]
     * raw_values : ["1.62194E11","1.78088E11","1.99531E11","2.20245E11","2.39248E11","2.28762E11","2.85982E11","2.90549E11","2.81829E11","3.40577E11","3.9240000000000003E11","4.2338499999999997E11","4.44969E11","4.9089E11","5.34428E11","6.12683E11","98.0"]
     * growth : {"name":"增长","descending_result":false}
     * decay : {"name":"衰减","decreasing_result":true}
     */

    var name: String? = null
        private set
    var key: String? = null
        private set
    var is_main: Boolean? = null
        private set
    var values: List<String>? = null
        private set
    var raw_values: List<String>? = null
        private set
    var growth: Growth? = null
        private set
    var decay: Decay? = null
        private set
}
