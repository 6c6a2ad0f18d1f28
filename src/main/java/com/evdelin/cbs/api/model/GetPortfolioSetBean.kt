/*
 * Holds a portfolio list together with a UiBean; code outside the class can only read them.
 */
package com.evdelin.cbs.api.model

class GetPortfolioSetBean {
    var portfolios: ArrayList<PortfolioBean>? = null
        private set
    var ui: UiBean? = null
        private set
}
