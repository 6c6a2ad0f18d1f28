package com.evdelin.cbs.api.service;

import com.evdelin.cbs.api.model.AllCompanyRespBean;
import com.evdelin.cbs.api.model.AppVersion;
import com.evdelin.cbs.api.model.Auth;
import com.evdelin.cbs.api.model.BannerRespBean;
import com.evdelin.cbs.api.model.CompaniesUnderIndustryDto;
import com.evdelin.cbs.api.model.CompanyDangerRespBean;
import com.evdelin.cbs.api.model.CompanyDetailDto;
import com.evdelin.cbs.api.model.CompanyFinancialSheetH5URLResp;
import com.evdelin.cbs.api.model.CompanyLineDataBean;
import com.evdelin.cbs.api.model.CompanyListDto;
import com.evdelin.cbs.api.model.CompanyPERespBean;
import com.evdelin.cbs.api.model.DCFRespBean;
import com.evdelin.cbs.api.model.DailyHotCompanyRespBean;
import com.evdelin.cbs.api.model.FinanceSheetRespBean;
import com.evdelin.cbs.api.model.GrowUPAnalyzeRespBean;
import com.evdelin.cbs.api.model.IndustryRespBean;
import com.evdelin.cbs.api.model.LynchTagSetBean;
import com.evdelin.cbs.api.model.MasterFormularSetBean;
import com.evdelin.cbs.api.model.PlansDto;
import com.evdelin.cbs.api.model.ROEDetailBean;
import com.evdelin.cbs.api.model.TopicBean;
import com.evdelin.cbs.api.model.TopicsUIbean;
import com.evdelin.cbs.api.model.Verification;

import retrofit2.b_2;
import retrofit2.q.d_2;
import retrofit2.q.e_2;
import retrofit2.q.m;
import retrofit2.q.q;
import retrofit2.q.r;

/**
 * Endpoints for market data, company analysis, topics and sign-in. Sign-in works with no current
 * user, because the Authorization header is only added when a user exists.
 */
public interface MarketApi {
    /**
     * The result is an untyped Object, so callers read its fields themselves.
     */
    @e_2("/api/v1/all_companies/md5")
    b_2<Object> getAllCompaniesMd5();

    /**
     * page and per_page are primitive ints, so both are always sent, even when they are 0.
     */
    @e_2("/api/v1/topics")
    b_2<TopicsUIbean> listTopics(@r("page") int page, @r("per_page") int perPage);

    @e_2("/api/v1/companies/{code}/roe")
    b_2<ROEDetailBean> getCompanyRoe(@q("code") String code);

    @e_2("/api/v1/companies/{code}/topics")
    b_2<TopicsUIbean> listCompanyTopics(@q("code") String code, @r("page") int page,
                                        @r("per_page") int perPage);

    @d_2
    @m("/api/v1/verification_codes")
    b_2<Verification> requestVerificationCode(@retrofit2.q.b_2("phone_number") String phoneNumber, @retrofit2.q.b_2("category") String category);

    @e_2("/api/v1/formulars/{name}")
    b_2<MasterFormularSetBean> getMasterFormulars(@q("name") String name,
                                                @r("market") String market, @r("cbs_price_score_rank") int cbsPriceScoreRank);

    /**
     * This path sits outside /api/v1 but still resolves against the same API domain.
     */
    @e_2("/stock_charts/history")
    b_2<CompanyLineDataBean> getChartHistory(@r("symbol") String symbol,
                                           @r("resolution") String resolution, @r("from") long from,
                                           @r("to") long to, @r("type") String type);

    /**
     * page is boxed so a caller can pass null, which leaves page out of the query.
     */
    @e_2("/api/v1/pages/industries/{industry_id}/companies")
    b_2<CompaniesUnderIndustryDto> listIndustryCompanies(@q("industry_id") String industryId, @r("market") String market,
                                                       @r("page") Integer page);

    /**
     * This path has no leading slash, so it resolves against the base URL's path rather than the
     * host root. The same applies to getCompanyFinancialSheetUrl and listAllCompanies.
     */
    @e_2("api/v1/banners")
    b_2<BannerRespBean> getBanners();

    @e_2("api/v1/companies/{code}/financial_report_url")
    b_2<CompanyFinancialSheetH5URLResp> getCompanyFinancialSheetUrl(@q("code") String code);

    /**
     * Called before sign-in, so the request usually goes out without an Authorization header.
     */
    @d_2
    @m("/api/v1/auth/signin_or_signup")
    b_2<Auth> signInOrSignUp(@retrofit2.q.b_2("phone_number") String phoneNumber, @retrofit2.q.b_2("otp") String otp);

    @e_2("/api/v1/daily_companies")
    b_2<DailyHotCompanyRespBean> getDailyHotCompanies();

    @e_2("/api/v1/all_industries")
    b_2<IndustryRespBean> listIndustries(@r("market") String market);

    @e_2("/api/v1/pages/company_detail")
    b_2<CompanyDetailDto> getCompanyDetail(@r("code") String code, @r("id") String id);

    @e_2("api/v1/all_companies")
    b_2<AllCompanyRespBean> listAllCompanies();

    @e_2("/api/v1/companies/{code}/pe")
    b_2<CompanyPERespBean> getCompanyPe(@q("code") String code);

    @e_2("/api/v1/app_versions")
    b_2<AppVersion> getAppVersions();

    @e_2("/api/v1/companies/{code}/danger_signals")
    b_2<CompanyDangerRespBean> getCompanyDangerSignals(@q("code") String code);

    @e_2("/api/v1/lynch_tags")
    b_2<LynchTagSetBean> getLynchTags();

    @e_2("/api/v1/companies/{code}/dcf")
    b_2<DCFRespBean> getCompanyDcf(@q("code") String code);

    @e_2("/api/v1/hot_companies")
    b_2<CompanyListDto> getHotCompanies();

    @e_2("/api/v1/companies/{code}/financial_sheets")
    b_2<FinanceSheetRespBean> getCompanyFinancialSheets(@q("code") String code);

    @e_2("/api/v1/pages/plans")
    b_2<PlansDto> getPlans();

    @d_2
    @m("/api/v1/auth/wx_login")
    b_2<Auth> wxLogin(@retrofit2.q.b_2("code") String code);

    @e_2("/api/v1/topics/{token}")
    b_2<TopicBean> getTopic(@q("token") String token);

    @e_2("/api/v1/companies/{code}/fscore_signal")
    b_2<GrowUPAnalyzeRespBean> getCompanyFscoreSignal(@q("code") String code);
}
