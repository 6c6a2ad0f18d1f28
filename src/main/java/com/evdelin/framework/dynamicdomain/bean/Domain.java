/*
 * Holds the five host names read from a domain JSON file; DomainParser builds it with
 * JsonParser.fromJson, and callers then read each host through the getters below.
 */
package com.evdelin.framework.dynamicdomain.bean;

import androidx.annotation.Keep;

import com.evdelin.framework.model.JsonBean;

@Keep
public class Domain implements JsonBean {

    /** otc接口的域名 */
    private String otc_api_domain;
    /** 币币接口的域名 */
    private String exchange_api_domain;
    /** web页面的域名 */
    private String web_domain;
    /** api接口的域名 */
    private String api_domain;
    /** h5页面的域名 */
    private String h5_domain;

    public String getApiDomain() {
        return api_domain;
    }

    public String getExtrangeApi() {
        return exchange_api_domain;
    }

    public String getH5Domain() {
        return h5_domain;
    }

    public String getOtcApi() {
        return otc_api_domain;
    }

    public String getWeb() {
        return web_domain;
    }

    @Override
    public String toString() {
        // Prints all five fields under their raw field names; a value that was never set shows as
        // null.
        return "Domain{" +
                "otc_api_domain='" + otc_api_domain + '\'' +
                ", exchange_api_domain='" + exchange_api_domain + '\'' +
                ", web_domain='" + web_domain + '\'' +
                ", api_domain='" + api_domain + '\'' +
                ", h5_domain='" + h5_domain + '\'' +
                '}';
    }
}
