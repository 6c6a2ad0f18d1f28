package com.evdelin.cbs.config;

import com.evdelin.framework.dynamicdomain.bean.Domain;

/**
 * The domains the app talks to, as the domain file gives them (CBSApplication loads it), and the
 * H5 pages under them.
 */
public class CbsDomainManager {
    /** Until a domain file is loaded: a base Retrofit accepts, where no request can arrive. */
    private static final String NONE = "http://domain.invalid";
    private static final CbsDomainManager instance = new CbsDomainManager();
    private static Domain domain;

    public static CbsDomainManager getInstance() {
        return instance;
    }

    public static void setDomain(Domain loaded) {
        domain = loaded;
    }

    public static String getApiDomain() {
        return domain != null && domain.getApiDomain() != null ? domain.getApiDomain() : NONE;
    }

    public static String getWebsiteUrl() {
        return domain != null && domain.getWeb() != null ? domain.getWeb() : NONE;
    }

    private static String h5(String path) {
        return (domain != null && domain.getH5Domain() != null ? domain.getH5Domain() : NONE) + path;
    }

    public String getAboutUsUrl() {
        return h5("/about");
    }

    public String getAgreementUrl() {
        return h5("/agreement");
    }

    public String getPrivacyUrl() {
        return h5("/privacy");
    }

    public String getContactUsUrl() {
        return h5("/contact");
    }

    public String getUserSpecification() {
        return h5("/specification");
    }

    public String getPricingFAQUrl() {
        return h5("/pricing_faq");
    }

    public String getPeUrl() {
        return h5("/pe");
    }

    public String getDupontUrl() {
        return h5("/dupont");
    }

    public String getBuyProVipUrl() {
        return h5("/buy_pro_vip");
    }
}
