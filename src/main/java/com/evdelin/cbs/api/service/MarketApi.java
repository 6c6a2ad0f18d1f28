/*
 * Declares the market-data, company-analysis, topic-reading, sign-in and app-metadata endpoints
 * that ApiClientFactory.createMarketApi turns into a Retrofit proxy. Its client adds the same
 * headers as the backend one, so these requests also carry the user token whenever a user is
 * stored. Primitive int and long query arguments are always sent. Object-typed ones such as
 * Integer or String are left out when null.
 */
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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MarketApi {
    /**
     * Typed as Object, so the response gets no model class.
     */
    @GET("/api/v1/all_companies/md5")
    Call<Object> getAllCompaniesMd5();

    /**
     * page and perPage are primitives, so both always appear, e.g. page=1&per_page=20.
     */
    @GET("/api/v1/topics")
    Call<TopicsUIbean> listTopics(@Query("page") int page, @Query("per_page") int perPage);

    @GET("/api/v1/companies/{code}/roe")
    Call<ROEDetailBean> getCompanyRoe(@Path("code") String code);

    @GET("/api/v1/companies/{code}/topics")
    Call<TopicsUIbean> listCompanyTopics(@Path("code") String code, @Query("page") int page,
                                        @Query("per_page") int perPage);

    @FormUrlEncoded
    @POST("/api/v1/verification_codes")
    Call<Verification> requestVerificationCode(@Field("phone_number") String phoneNumber, @Field("category") String category);

    /**
     * name fills the path, while market and the int rank become query values; the rank is always
     * sent.
     */
    @GET("/api/v1/formulars/{name}")
    Call<MasterFormularSetBean> getMasterFormulars(@Path("name") String name,
                                                @Query("market") String market, @Query("cbs_price_score_rank") int cbsPriceScoreRank);

    /**
     * This is the only path outside /api/v1, and its leading slash resolves it from the host root.
     * from and to are passed through as given, with no conversion.
     */
    @GET("/stock_charts/history")
    Call<CompanyLineDataBean> getChartHistory(@Query("symbol") String symbol,
                                           @Query("resolution") String resolution, @Query("from") long from,
                                           @Query("to") long to, @Query("type") String type);

    /**
     * A null page drops that parameter entirely: market X with page null sends only market=X.
     */
    @GET("/api/v1/pages/industries/{industry_id}/companies")
    Call<CompaniesUnderIndustryDto> listIndustryCompanies(@Path("industry_id") String industryId, @Query("market") String market,
                                                       @Query("page") Integer page);

    /**
     * No leading slash, so this path is appended to the base URL's own path while the
     * slash-prefixed ones replace it; the other two paths written this way resolve the same way.
     */
    @GET("api/v1/banners")
    Call<BannerRespBean> getBanners();

    @GET("api/v1/companies/{code}/financial_report_url")
    Call<CompanyFinancialSheetH5URLResp> getCompanyFinancialSheetUrl(@Path("code") String code);

    /**
     * Phone number and code go as url-encoded form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/api/v1/auth/signin_or_signup")
    Call<Auth> signInOrSignUp(@Field("phone_number") String phoneNumber, @Field("otp") String otp);

    @GET("/api/v1/daily_companies")
    Call<DailyHotCompanyRespBean> getDailyHotCompanies();

    @GET("/api/v1/all_industries")
    Call<IndustryRespBean> listIndustries(@Query("market") String market);

    /**
     * code and id are both optional query values, and whichever is null is left out of the URL.
     */
    @GET("/api/v1/pages/company_detail")
    Call<CompanyDetailDto> getCompanyDetail(@Query("code") String code, @Query("id") String id);

    @GET("api/v1/all_companies")
    Call<AllCompanyRespBean> listAllCompanies();

    @GET("/api/v1/companies/{code}/pe")
    Call<CompanyPERespBean> getCompanyPe(@Path("code") String code);

    @GET("/api/v1/app_versions")
    Call<AppVersion> getAppVersions();

    @GET("/api/v1/companies/{code}/danger_signals")
    Call<CompanyDangerRespBean> getCompanyDangerSignals(@Path("code") String code);

    @GET("/api/v1/lynch_tags")
    Call<LynchTagSetBean> getLynchTags();

    @GET("/api/v1/companies/{code}/dcf")
    Call<DCFRespBean> getCompanyDcf(@Path("code") String code);

    @GET("/api/v1/hot_companies")
    Call<CompanyListDto> getHotCompanies();

    @GET("/api/v1/companies/{code}/financial_sheets")
    Call<FinanceSheetRespBean> getCompanyFinancialSheets(@Path("code") String code);

    @GET("/api/v1/pages/plans")
    Call<PlansDto> getPlans();

    @FormUrlEncoded
    @POST("/api/v1/auth/wx_login")
    Call<Auth> wxLogin(@Field("code") String code);

    /**
     * The token is URL-encoded into a single path segment, so a slash inside it does not add a
     * segment.
     */
    @GET("/api/v1/topics/{token}")
    Call<TopicBean> getTopic(@Path("token") String token);

    @GET("/api/v1/companies/{code}/fscore_signal")
    Call<GrowUPAnalyzeRespBean> getCompanyFscoreSignal(@Path("code") String code);
}
