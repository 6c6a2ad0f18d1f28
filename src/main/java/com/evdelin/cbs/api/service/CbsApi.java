/*
 * Declares the account, order, portfolio, topic, notification and company-report endpoints that
 * ApiClientFactory.createBackendApi turns into a Retrofit proxy. That proxy adds the stored user
 * token when one exists. Each method only describes a request: nothing is sent until the returned
 * Call is executed or enqueued, and enqueued results arrive through the main-thread executor set
 * in the factory. Form calls use url-encoded bodies, updateMe uses multipart, and two methods take
 * a full URL from the caller instead of a fixed path.
 */
package com.evdelin.cbs.api.service;

import com.evdelin.cbs.api.model.CompanyFinanceAnalyzeBean;
import com.evdelin.cbs.api.model.CreateOrderPaymentRespBean;
import com.evdelin.cbs.api.model.DupontRespBean;
import com.evdelin.cbs.api.model.GetPortfolioSetBean;
import com.evdelin.cbs.api.model.Me;
import com.evdelin.cbs.api.model.MeDto;
import com.evdelin.cbs.api.model.MyOrders;
import com.evdelin.cbs.api.model.NewOrderInfoRespBean;
import com.evdelin.cbs.api.model.NotificationCategory;
import com.evdelin.cbs.api.model.NotificationSetRespBean;
import com.evdelin.cbs.api.model.OrderBean;
import com.evdelin.cbs.api.model.PortfolioBean;
import com.evdelin.cbs.api.model.TopicBean;
import com.evdelin.cbs.api.model.TopicComment;

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.DELETE;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CbsApi {
    /**
     * Void lets Retrofit discard the response body, and with no parameters the POST goes out with
     * an empty body. This path has no leading slash, so it resolves under any path of the base
     * URL, unlike the others here.
     */
    @POST("api/v1/auth/logout")
    Call<Void> logout();

    /**
     * Each map entry becomes one query parameter appended to the URL.
     */
    @GET("/api/v1/plans/{planId}/orders/new")
    Call<NewOrderInfoRespBean> getNewOrderInfo(@Path("planId") int planId, @QueryMap Map<String, String> query);

    @FormUrlEncoded
    @POST("/api/v1/plans/{planId}/orders")
    Call<OrderBean> createOrder(@Path("planId") int planId, @Field("by_quarter") boolean byQuarter);

    /**
     * The part name carries a filename, producing the header form-data; name="avatar";
     * filename="image.png". A null part is left out of the request, so either field can be updated
     * alone.
     */
    @Multipart
    @PATCH("/api/v1/mine")
    Call<MeDto> updateMe(@Part("avatar\"; filename=\"image.png") RequestBody image, @Part("user_name") RequestBody name);

    @FormUrlEncoded
    @POST("/api/v1/topics")
    Call<TopicBean> createTopic(@Field("content") String content);

    @FormUrlEncoded
    @PATCH("/api/v1/pages/portfolios/{id}")
    Call<PortfolioBean> updatePortfolio(@Path("id") String id, @Field("name") String name);

    /**
     * The caller passes the whole URL. Each list element is sent as its own company_ids[] field,
     * so ["a","b"] gives company_ids[]=a&company_ids[]=b.
     */
    @FormUrlEncoded
    @PATCH
    Call<Object> addCompaniesToPortfolio(@Url String url, @Field("company_ids[]") List<String> companyCodes);

    @GET("/api/v1/orders")
    Call<MyOrders> listOrders(@QueryMap Map<String, Object> query);

    @GET("/api/v1/pages/portfolios")
    Call<GetPortfolioSetBean> listPortfolios();

    @GET("/api/v1/orders/{token}")
    Call<OrderBean> getOrder(@Path("token") String token);

    @FormUrlEncoded
    @PATCH("/api/v1/phone_numbers")
    Call<Me> bindPhoneNumber(@Field("phone_number") String phoneNumber, @Field("otp") String code);

    /**
     * The whole URL comes from the caller, and each id is repeated as a separate portfolio_ids[]
     * field.
     */
    @FormUrlEncoded
    @PATCH
    Call<Object> setPortfolioIds(@Url String url, @Field("portfolio_ids[]") List<Integer> portfolioIds);

    @GET("/api/v1/notifications")
    Call<NotificationSetRespBean> listNotifications();

    /**
     * This takes no body parameters but still sends a PATCH, with an empty body.
     */
    @PATCH("/api/v1/notification_categories/{category}")
    Call<Object> getNotificationCategoryUpdate(@Path("category") String category);

    @FormUrlEncoded
    @POST("/api/v1/topics/{token}/comments")
    Call<TopicComment> createTopicComment(@Path("token") String token, @Field("body") String body);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/v1/pages/portfolios/{portfolio_id}/companies", hasBody = true)
    Call<Object> removeCompaniesFromPortfolio(@Path("portfolio_id") String portfolioId, @Field("company_codes[]") List<String> companyCodes);

    @GET("/api/v1/pages/mine")
    Call<MeDto> getMyPage();

    /**
     * With no parameters beyond the path, Retrofit sends this POST with an empty body, as it does
     * for cancel, upvote and downvote.
     */
    @POST("/api/v1/orders/{token}/split")
    Call<OrderBean> splitOrder(@Path("token") String token);

    @FormUrlEncoded
    @POST("/api/v1/orders/{token}/payments")
    Call<CreateOrderPaymentRespBean> payOrder(@Path("token") String token, @Field("channel") String channel);

    @GET("/api/v1/notification_categories/{category}")
    Call<NotificationCategory> getNotificationCategory(@Path("category") String category);

    @DELETE("/api/v1/topics/{token}")
    Call<Object> deleteTopic(@Path("token") String token);

    @POST("/api/v1/topics/{token}/downvote")
    Call<TopicBean> downvoteTopic(@Path("token") String token);

    @POST("/api/v1/topics/{token}/upvote")
    Call<TopicBean> upvoteTopic(@Path("token") String token);

    @GET("/api/v1/companies/{code}/financial_report")
    Call<CompanyFinanceAnalyzeBean> getCompanyFinancialReport(@Path("code") String code);

    @POST("/api/v1/orders/{token}/cancel")
    Call<OrderBean> cancelOrder(@Path("token") String token);

    @DELETE("/api/v1/pages/portfolios/{id}")
    Call<Object> deletePortfolio(@Path("id") String portfolioId);

    @FormUrlEncoded
    @POST("/api/v1/pages/portfolios")
    Call<PortfolioBean> createPortfolio(@Field("name") String name);

    @GET("/api/v1/companies/{code}/dupont")
    Call<DupontRespBean> getCompanyDupont(@Path("code") String code);
}
