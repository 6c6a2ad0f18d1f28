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

import d.b0;

import java.util.List;
import java.util.Map;

import retrofit2.b_2;
import retrofit2.q.a_2;
import retrofit2.q.d_2;
import retrofit2.q.e_2;
import retrofit2.q.g;
import retrofit2.q.j;
import retrofit2.q.l;
import retrofit2.q.m;
import retrofit2.q.o;
import retrofit2.q.q;
import retrofit2.q.s;
import retrofit2.q.v;

/**
 * Endpoints for orders, portfolios, topics, notifications and the user's own profile. Requests
 * carry the headers added in ApiClientFactory.
 */
public interface CbsApi {
    /**
     * This path has no leading slash, so it resolves against the base URL's path rather than the
     * host root. It matches the slash-rooted paths only while the API domain has no path of its
     * own.
     */
    @m("api/v1/auth/logout")
    b_2<Void> logout();

    @e_2("/api/v1/plans/{planId}/orders/new")
    b_2<NewOrderInfoRespBean> getNewOrderInfo(@q("planId") int planId, @s Map<String, String> query);

    @d_2
    @m("/api/v1/plans/{planId}/orders")
    b_2<OrderBean> createOrder(@q("planId") int planId, @retrofit2.q.b_2("by_quarter") boolean byQuarter);

    /**
     * The escaped quotes end the part name early. The part is then named avatar and carries
     * filename image.png, so it reads as a file upload under that fixed name.
     */
    @retrofit2.q.j
    @l("/api/v1/mine")
    b_2<MeDto> updateMe(@o("avatar\"; filename=\"image.png") b0 image, @o("user_name") b0 name);

    @d_2
    @m("/api/v1/topics")
    b_2<TopicBean> createTopic(@retrofit2.q.b_2("content") String content);

    @d_2
    @l("/api/v1/pages/portfolios/{id}")
    b_2<PortfolioBean> updatePortfolio(@q("id") String id, @retrofit2.q.b_2("name") String name);

    /**
     * The method annotation gives no path, so url supplies the whole endpoint. The [] is part of
     * the key sent with each list entry and must stay.
     */
    @d_2
    @l
    b_2<Object> addCompaniesToPortfolio(@v String url, @retrofit2.q.b_2("company_ids[]") List<String> companyCodes);

    @e_2("/api/v1/orders")
    b_2<MyOrders> listOrders(@s Map<String, Object> query);

    @e_2("/api/v1/pages/portfolios")
    b_2<GetPortfolioSetBean> listPortfolios();

    @e_2("/api/v1/orders/{token}")
    b_2<OrderBean> getOrder(@q("token") String token);

    @d_2
    @l("/api/v1/phone_numbers")
    b_2<Me> bindPhoneNumber(@retrofit2.q.b_2("phone_number") String phoneNumber, @retrofit2.q.b_2("otp") String code);

    /**
     * Same pattern as addCompaniesToPortfolio: url gives the endpoint, and each ID goes out under
     * portfolio_ids[].
     */
    @d_2
    @l
    b_2<Object> setPortfolioIds(@v String url, @retrofit2.q.b_2("portfolio_ids[]") List<Integer> portfolioIds);

    @e_2("/api/v1/notifications")
    b_2<NotificationSetRespBean> listNotifications();

    /**
     * Same path as getNotificationCategory. Only the request method differs, and no body is sent.
     */
    @l("/api/v1/notification_categories/{category}")
    b_2<Object> getNotificationCategoryUpdate(@q("category") String category);

    @d_2
    @m("/api/v1/topics/{token}/comments")
    b_2<TopicComment> createTopicComment(@q("token") String token, @retrofit2.q.b_2("body") String body);

    /**
     * hasBody = true lets this DELETE carry the company_codes[] form fields. Without it, the
     * fields could not be sent.
     */
    @d_2
    @g(method = "DELETE", path = "/api/v1/pages/portfolios/{portfolio_id}/companies", hasBody = true)
    b_2<Object> removeCompaniesFromPortfolio(@q("portfolio_id") String portfolioId, @retrofit2.q.b_2("company_codes[]") List<String> companyCodes);

    @e_2("/api/v1/pages/mine")
    b_2<MeDto> getMyPage();

    @m("/api/v1/orders/{token}/split")
    b_2<OrderBean> splitOrder(@q("token") String token);

    @d_2
    @m("/api/v1/orders/{token}/payments")
    b_2<CreateOrderPaymentRespBean> payOrder(@q("token") String token, @retrofit2.q.b_2("channel") String channel);

    @e_2("/api/v1/notification_categories/{category}")
    b_2<NotificationCategory> getNotificationCategory(@q("category") String category);

    @a_2("/api/v1/topics/{token}")
    b_2<Object> deleteTopic(@q("token") String token);

    @m("/api/v1/topics/{token}/downvote")
    b_2<TopicBean> downvoteTopic(@q("token") String token);

    @m("/api/v1/topics/{token}/upvote")
    b_2<TopicBean> upvoteTopic(@q("token") String token);

    @e_2("/api/v1/companies/{code}/financial_report")
    b_2<CompanyFinanceAnalyzeBean> getCompanyFinancialReport(@q("code") String code);

    @m("/api/v1/orders/{token}/cancel")
    b_2<OrderBean> cancelOrder(@q("token") String token);

    @a_2("/api/v1/pages/portfolios/{id}")
    b_2<Object> deletePortfolio(@q("id") String portfolioId);

    @d_2
    @m("/api/v1/pages/portfolios")
    b_2<PortfolioBean> createPortfolio(@retrofit2.q.b_2("name") String name);

    @e_2("/api/v1/companies/{code}/dupont")
    b_2<DupontRespBean> getCompanyDupont(@q("code") String code);
}
