/*
 * Holds one average growth-rate entry: a description, a range text, the raw fraction and its
 * formatted percent, all read-only from outside.
 */
package com.evdelin.cbs.api.model

class AVGGrowthRate {

    /**
     * description : 历史同期平均值
     * range : 7.44% ~ 10.69%
     * raw_value : 0.089672034
     * value : 8.97%
     */

    var description: String? = null
        private set
    var range: String? = null
        private set
    var raw_value: Double? = null
        private set
    var value: String? = null
        private set
}
