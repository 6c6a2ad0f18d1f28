// Stand-in for the app's backend API: a MockWebServer on localhost with in-memory users, sessions, portfolios, topics, orders and notifications.
package cbs.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Start with {@code new ApiServer().start()}; {@link #url()} is the API domain (no trailing slash) and
 * {@link #domainUrl()} the domain file listing it. Errors answer {message, code}.
 */
public final class ApiServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    static final String[][] CATEGORIES = {{"company_al_sheet_updated", "财报发布通知"}, {"topic_comment", "评论我的"},
            {"topic_liked_by_others", "赞我的"}, {"company_signal_changed", "灯号变换"}};
    static final String[] ANALYSES = {"pe", "roe", "dupont", "dcf", "fscore_signal", "financial_sheets", "danger_signals", "financial_report"};
    static final Map<String, String> STATES = new HashMap<>();
    static {
        String[] s = {"order_placed", "待支付", "partially_paid", "部分支付", "paid", "已支付", "canceled", "已取消", "expired", "已过期"};
        for (int i = 0; i < s.length; i += 2) STATES.put(s[i], s[i + 1]);
    }

    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, Figures> companies = new LinkedHashMap<>();
    private final Map<String, JsonObject> companyJson = new HashMap<>();
    private final Map<Integer, JsonObject> industries = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final List<Topic> topics = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private String base, h5;
    private int nextId = 1000, orderSeq;

    public ApiServer() {
        data = GSON.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("api-data.json"), StandardCharsets.UTF_8),
                JsonObject.class);
    }

    /** Listens on 127.0.0.1, on a free port. */
    public ApiServer start() throws IOException {
        LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        base = "http://127.0.0.1:" + server.getPort();
        h5 = base + "/h5";
        load();
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The API domain, e.g. http://127.0.0.1:40123 */
    public String url() {
        return base;
    }

    /** The domain file: {"api_domain", "h5_domain", "web_domain"}. */
    public String domainUrl() {
        return base + "/domain.json";
    }

    /** The last verification code sent to this phone number, or null. */
    public synchronized String sentCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The next request received, in order; null when none arrives within 5 s. */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    public int requestCount() {
        return server.getRequestCount();
    }

    // ---- data ----
    private void load() {
        for (JsonElement e : data.getAsJsonArray("industries")) industries.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        int[] years = GSON.fromJson(data.get("years"), int[].class);
        LocalDate q0 = LocalDate.parse(data.get("first_quarter").getAsString());
        for (JsonElement e : data.getAsJsonArray("companies")) {
            JsonObject d = e.getAsJsonObject();
            JsonArray lv = d.getAsJsonArray("industry");
            Figures c = new Figures(d, years, q0, industries.get(lv.get(2).getAsInt()).get("n").getAsString(),
                    industries.get(lv.get(0).getAsInt()).getAsJsonObject("median"));
            JsonObject j = c.company();
            JsonArray guides = new JsonArray();
            for (JsonElement g : data.getAsJsonArray("guides")) {
                JsonObject x = g.getAsJsonObject().deepCopy();
                x.addProperty("url", h5 + "/companies/" + c.code + "/guides/" + x.get("key").getAsString());
                guides.add(x);
            }
            j.add("guides", guides);
            companies.put(c.code, c);
            companyJson.put(c.code, j);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject d = e.getAsJsonObject();
            User u = addUser(d.get("id").getAsInt(), d.get("phone").getAsString(), d.get("name").getAsString(), null);
            u.level = d.get("level").getAsString();
            u.expires = d.has("level_expired_at") ? d.get("level_expired_at").getAsString() : null;
            u.created = d.get("created_at").getAsString();
            if (d.has("portfolios")) {
                u.portfolios.clear();
                for (JsonElement p : d.getAsJsonArray("portfolios")) {
                    Portfolio x = new Portfolio(nextId++, p.getAsJsonObject().get("name").getAsString());
                    for (JsonElement c : p.getAsJsonObject().getAsJsonArray("codes")) x.codes.add(c.getAsString());
                    u.portfolios.add(x);
                }
            }
            // an order split into parts, the first ones paid before the start
            if (d.has("split_order")) {
                JsonObject o = d.getAsJsonObject("split_order");
                Order x = quote(u, o.get("plan").getAsString(), false);
                x.token = token();
                x.sn = "CBS" + LocalDate.now(ZONE).toString().replace("-", "") + String.format("%04d", ++orderSeq);
                orders.add(split(x));
                for (int k = 0; k < o.get("paid_parts").getAsInt(); k++) x.children.get(k).state = "paid";
                x.state = "partially_paid";
            }
        }
        for (JsonElement e : data.getAsJsonArray("topics")) {
            JsonObject d = e.getAsJsonObject();
            Topic t = new Topic(d.get("token").getAsString(), userById(d.get("user").getAsInt()), d.get("content").getAsString(),
                    millis(d.get("created_at").getAsString()));
            for (JsonElement l : d.getAsJsonArray("likes")) t.likes.add(l.getAsInt());
            for (JsonElement c : d.getAsJsonArray("comments")) {
                JsonObject x = c.getAsJsonObject();
                t.comments.add(new Comment(userById(x.get("user").getAsInt()), x.get("body").getAsString(), millis(x.get("created_at").getAsString())));
            }
            topics.add(t);
        }
        topics.sort(Comparator.comparingLong((Topic t) -> t.at).reversed());
    }

    private User addUser(int id, String phone, String name, String wx) {
        User u = new User();
        u.id = id;
        u.phone = phone;
        u.name = name;
        u.wx = wx;
        u.created = iso(System.currentTimeMillis());
        u.portfolios.add(new Portfolio(nextId++, "我的自选"));
        users.add(u);
        return u;
    }

    private User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        throw new IllegalStateException("no user " + id);
    }

    // ---- dispatch ----
    private synchronized MockResponse handle(RecordedRequest raw) {
        try {
            Object out = route(new Req(raw));
            return out instanceof MockResponse ? (MockResponse) out : json(200, out == null ? new JsonObject() : out);
        } catch (Fail f) {
            return json(f.status, o("message", f.getMessage(), "code", f.code));
        } catch (RuntimeException e) {
            return json(500, o("message", "服务器错误：" + e, "code", 10500));
        }
    }

    private static MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(tree(body)));
    }

    private Object route(Req r) {
        if (r.at("GET", "domain.json")) return o("api_domain", base, "h5_domain", h5, "web_domain", base);
        if (r.at("GET", "avatars/*")) return avatar(r.v(0));
        if (r.at("GET", "images/*")) return image("/images/" + r.v(0));
        if (r.at("GET", "stock_charts/history")) return chart(r);
        // sign-in and account
        if (r.at("POST", "api/v1/verification_codes")) return sendCode(r);
        if (r.at("POST", "api/v1/auth/signin_or_signup")) {
            String phone = need(r, "phone_number");
            useCode("signin_or_signup", phone, need(r, "otp"));
            User u = byPhone(phone);
            return o("token", login(u != null ? u : addUser(nextId++, phone, "用户" + phone.substring(7), null)));
        }
        if (r.at("POST", "api/v1/auth/wx_login")) {
            String code = need(r, "code");
            User u = users.stream().filter(x -> code.equals(x.wx)).findFirst().orElse(null);
            return o("token", login(u != null ? u : addUser(nextId, null, "微信用户" + nextId++, code)));
        }
        if (r.at("POST", "api/v1/auth/logout")) {
            user(r, true);
            sessions.remove(r.header("Authorization"));
            return null;
        }
        if (r.at("GET", "api/v1/pages/mine")) return o("me", me(user(r, true), r));
        if (r.at("PATCH", "api/v1/mine")) return updateMe(r);
        if (r.at("PATCH", "api/v1/phone_numbers")) {
            User u = user(r, true);
            String phone = need(r, "phone_number");
            useCode("update_phone_number", phone, need(r, "otp"));
            if (byPhone(phone) != null && byPhone(phone) != u) throw bad("该手机号已被绑定");
            u.phone = phone;
            return me(u, r);
        }
        // market and companies
        if (r.at("GET", "api/v1/hot_companies")) {
            User u = user(r, false);
            return o("companies", companies.values().stream().filter(c -> c.hot).map(c -> company(c, u)).collect(Collectors.toList()));
        }
        if (r.at("GET", "api/v1/daily_companies")) {
            User u = user(r, false);
            JsonObject j = o("A", arr(), "HK", arr(), "US", arr());
            for (JsonElement e : data.getAsJsonArray("daily")) {
                Figures c = company(e.getAsString());
                String region = region(c.market);
                j.getAsJsonArray(region.equals("cn") ? "A" : region.toUpperCase()).add(company(c, u));
            }
            return j;
        }
        if (r.at("GET", "api/v1/all_companies")) return o("data", easyCompanies());
        if (r.at("GET", "api/v1/all_companies/md5")) return o("md5", md5(GSON.toJson(easyCompanies())));
        if (r.at("GET", "api/v1/all_industries")) {
            String m = market(r.q("market"), true);
            Set<Integer> ids = new HashSet<>();
            for (Figures c : companies.values()) if (region(c.market).equals(m)) for (int id : c.lv) ids.add(id);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject i : industries.values())
                if (ids.contains(i.get("id").getAsInt())) l.add(o("id", i.get("id"), "l", i.get("l"), "n", i.get("n"), "p_id", i.get("p_id").getAsInt() == 0 ? null : i.get("p_id")));
            return o("industries", l);
        }
        if (r.at("GET", "api/v1/pages/industries/*/companies")) return industryCompanies(r);
        if (r.at("GET", "api/v1/pages/company_detail")) {
            User u = user(r, false);
            Figures c = r.q("code") != null ? company(r.q("code")) : companies.values().stream()
                    .filter(x -> String.valueOf(x.id).equals(r.q("id"))).findFirst().orElseThrow(() -> notFound("未找到该公司"));
            return c.detail(company(c, u), u == null ? o("logged_in", false) : me(u, r));
        }
        if (r.at("GET", "api/v1/companies/*/financial_report_url")) {
            Figures c = company(r.v(0));
            User u = user(r, false);
            return o("accessible", !c.finance && u != null && (c.hot || level(u) >= 1), "url", h5 + "/companies/" + c.code + "/financial_report");
        }
        for (String k : ANALYSES) if (r.at("GET", "api/v1/companies/*/" + k)) return analysis(r, k);
        if (r.at("GET", "api/v1/companies/*/topics")) {
            String tag = "(" + company(r.v(0)).code + ")$";
            return topicPage(r, topics.stream().filter(t -> t.content.contains(tag)).collect(Collectors.toList()));
        }
        if (r.at("GET", "api/v1/formulars/*")) return formulars(r);
        if (r.at("GET", "api/v1/banners")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                l.add(o("image_url", base + b.getAsJsonArray("image").get(0).getAsString(), "type", b.get("type"), "url", base + b.get("url").getAsString()));
            }
            return o("banners", l);
        }
        if (r.at("GET", "api/v1/lynch_tags")) return o("lynch_tags", data.get("lynch_tags"));
        if (r.at("GET", "api/v1/app_versions")) {
            String type = r.header("X-Client-Type") == null ? "android" : r.header("X-Client-Type");
            for (JsonElement e : data.getAsJsonArray("app_versions")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                if (!v.get("client_type").getAsString().equals(type)) continue;
                v.addProperty("download_url", base + v.remove("download").getAsString());
                return v;
            }
            throw notFound("没有该客户端的版本");
        }
        if (r.at("GET", "api/v1/pages/plans")) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("plans")) {
                JsonObject p = e.getAsJsonObject();
                List<JsonObject> imgs = new ArrayList<>();
                for (JsonElement i : p.getAsJsonArray("images")) {
                    JsonArray a = i.getAsJsonArray();
                    imgs.add(o("url", base + a.get(0).getAsString(), "width", a.get(1), "height", a.get(2)));
                }
                l.add(o("id", p.get("id"), "name", p.get("name"), "level", p.get("level"), "price", p.get("price").getAsString(),
                        "quarter_price", p.get("quarter_price").getAsString(), "image_urls", imgs));
            }
            return o("plans", l);
        }
        // topics
        if (r.at("GET", "api/v1/topics")) return topicPage(r, topics);
        if (r.at("POST", "api/v1/topics")) {
            User u = user(r, true);
            String content = need(r, "content");
            int n = content.replaceAll("<[^>]*>", "").trim().length();
            if (n < 6) throw bad("至少输入6个字符");
            if (n > 2000) throw bad("内容不能超过2000个字符");
            Topic t = new Topic("t" + token().substring(0, 12), u, content, System.currentTimeMillis());
            topics.add(0, t);
            return topic(t, u);
        }
        if (r.at("GET", "api/v1/topics/*")) return topic(topic(r.v(0)), user(r, false));
        if (r.at("DELETE", "api/v1/topics/*")) {
            User u = user(r, true);
            Topic t = topic(r.v(0));
            if (t.user != u) throw new Fail(403, 10003, "只能删除自己的帖子");
            topics.remove(t);
            return null;
        }
        if (r.at("POST", "api/v1/topics/*/comments")) {
            User u = user(r, true);
            Topic t = topic(r.v(0));
            Comment c = new Comment(u, need(r, "body"), System.currentTimeMillis());
            t.comments.add(c);
            if (t.user != u) notice(t.user, "topic_comment", u.name + " 评论了你的帖子", o("comment",
                    o("user_name", u.name, "user_avatar_url", avatarUrl(u), "body", c.body), "topic", o("content", t.content, "token", t.token)));
            return comment(c, u);
        }
        if (r.at("POST", "api/v1/topics/*/upvote")) {
            User u = user(r, true);
            Topic t = topic(r.v(0));
            if (t.likes.add(u.id) && t.user != u) notice(t.user, "topic_liked_by_others", u.name + " 赞了你的帖子",
                    o("fan", o("user_name", u.name, "user_avatar_url", avatarUrl(u)), "topic", o("content", t.content, "token", t.token)));
            return topic(t, u);
        }
        if (r.at("POST", "api/v1/topics/*/downvote")) {
            User u = user(r, true);
            Topic t = topic(r.v(0));
            t.likes.remove(u.id);
            return topic(t, u);
        }
        // portfolios
        if (r.at("GET", "api/v1/pages/portfolios")) {
            User u = user(r, true);
            return o("portfolios", u.portfolios.stream().map(p -> portfolio(p, u)).collect(Collectors.toList()));
        }
        if (r.at("POST", "api/v1/pages/portfolios")) {
            User u = user(r, true);
            Portfolio p = new Portfolio(nextId++, portfolioName(r, u, null));
            u.portfolios.add(p);
            return portfolio(p, u);
        }
        if (r.at("PATCH", "api/v1/pages/portfolios/*")) {
            User u = user(r, true);
            Portfolio p = portfolio(u, r.v(0), "默认分组不能修改");
            p.name = portfolioName(r, u, p);
            return portfolio(p, u);
        }
        if (r.at("DELETE", "api/v1/pages/portfolios/*")) {
            User u = user(r, true);
            u.portfolios.remove(portfolio(u, r.v(0), "默认分组不能删除"));
            return null;
        }
        if (r.at("PATCH", "api/v1/pages/portfolios/*/company_positions")) {
            User u = user(r, true);
            Portfolio p = portfolio(u, r.v(0), null);
            List<String> order = new ArrayList<>();
            for (String id : r.fl("company_ids[]"))
                for (Figures c : companies.values()) if (String.valueOf(c.id).equals(id)) order.add(c.code);
            if (order.size() != p.codes.size() || !new HashSet<>(order).equals(new HashSet<>(p.codes))) throw bad("排序数据与分组内公司不一致");
            p.codes.clear();
            p.codes.addAll(order);
            return null;
        }
        if (r.at("DELETE", "api/v1/pages/portfolios/*/companies")) {
            User u = user(r, true);
            Portfolio p = portfolio(u, r.v(0), null);
            if (r.fl("company_codes[]").isEmpty()) throw bad("请选择要删除的公司");
            p.codes.removeAll(r.fl("company_codes[]"));
            return null;
        }
        if (r.at("PATCH", "api/v1/pages/portfolios_company/*")) {
            User u = user(r, true);
            String code = company(r.v(0)).code;
            Set<Portfolio> in = new HashSet<>();
            for (String id : r.fl("portfolio_ids[]")) in.add(portfolio(u, id, null));
            for (Portfolio p : u.portfolios) {
                if (!in.contains(p)) p.codes.remove(code);
                else if (!p.codes.contains(code)) p.codes.add(code);
            }
            return null;
        }
        // notifications
        if (r.at("GET", "api/v1/notifications")) {
            User u = user(r, true);
            List<JsonObject> l = new ArrayList<>();
            int unread = 0;
            for (String[] c : CATEGORIES) {
                JsonObject j = category(u, c[0], false);
                unread += j.get("unread_count").getAsInt();
                l.add(j);
            }
            return o("categories", l, "total_unread_count", unread);
        }
        if (r.at("GET", "api/v1/notification_categories/*")) return category(user(r, true), r.v(0), true);
        if (r.at("PATCH", "api/v1/notification_categories/*")) {
            User u = user(r, true);
            category(u, r.v(0), false);
            u.readAt.put(r.v(0), System.currentTimeMillis());
            return null;
        }
        // orders
        if (r.at("GET", "api/v1/plans/*/orders/new")) {
            for (String k : new String[]{"voucher_id", "coupon_code", "user_coupon"})
                if (r.q(k) != null && !r.q(k).isEmpty()) throw bad("优惠券不可用");
            Order x = quote(user(r, true), r.v(0), flag(r.q("by_quarter")));
            return o("plan_name", x.planName, "amount", money(x.amount), "origin_price", money(x.original),
                    "upgrade_discount", (int) (x.discount / 100), "membership_start_day", x.start + "T00:00:00.000+08:00",
                    "membership_end_day", x.levelUntil, "voucher_membership_extra_days", 0);
        }
        if (r.at("POST", "api/v1/plans/*/orders")) {
            Order x = quote(user(r, true), r.v(0), flag(r.f("by_quarter")));
            x.token = token();
            x.sn = "CBS" + LocalDate.now(ZONE).toString().replace("-", "") + String.format("%04d", ++orderSeq);
            orders.add(x);
            return order(x);
        }
        if (r.at("GET", "api/v1/orders")) {
            User u = user(r, true);
            String state = r.q("state");
            List<Order> mine = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).user == u) mine.add(expire(orders.get(i)));
            List<Order> l = mine.stream().filter(x -> state == null || state.isEmpty() || x.state.equals(state)).collect(Collectors.toList());
            int page = num(r, "page", 1), per = num(r, "per_page", 20);
            return o("orders", page(l, page, per).stream().map(this::order).collect(Collectors.toList()), "orders_count", l.size(),
                    "placed_orders_count", mine.stream().filter(x -> x.state.equals("order_placed")).count(), "ui", ui(page, per, l.size()));
        }
        if (r.at("GET", "api/v1/orders/*")) return order(order(user(r, true), r.v(0)));
        if (r.at("POST", "api/v1/orders/*/split")) return order(split(order(user(r, true), r.v(0))));
        if (r.at("POST", "api/v1/orders/*/payments")) {
            Order x = order(user(r, true), r.v(0));
            String ch = need(r, "channel");
            if (x.children != null) throw bad("请分别支付子订单");
            if (!x.state.equals("order_placed")) throw bad("订单当前不可支付");
            if (!ch.equals("alipay") && !ch.equals("wx")) throw bad("不支持的支付方式");
            return o("charge", o("id", "ch_" + token().substring(0, 24), "object", "charge", "livemode", false, "paid", false,
                    "channel", ch, "order_no", x.sn, "amount", x.amount, "currency", "cny", "subject", x.planName, "body", x.wholeName,
                    "created", System.currentTimeMillis() / 1000, "time_expire", x.expires / 1000, "credential", o("object", "credential", ch, o())));
        }
        if (r.at("POST", "api/v1/orders/*/cancel")) {
            Order x = order(user(r, true), r.v(0));
            if (x.state.equals("partially_paid")) throw bad("您已经支付部分订单，无法取消");
            if (!x.state.equals("order_placed") || x.parent != null) throw bad("订单当前不可取消");
            x.state = "canceled";
            if (x.children != null) for (Order c : x.children) c.state = "canceled";
            return order(x);
        }
        throw r.known ? new Fail(405, 10005, "不支持的请求方法") : notFound("接口不存在");
    }

    // ---- account ----
    private Object sendCode(Req r) {
        String phone = need(r, "phone_number"), cat = need(r, "category");
        if (!phone.matches("1\\d{10}")) throw bad("手机号格式不正确");
        if (cat.equals("update_phone_number")) {
            if (byPhone(phone) != null && byPhone(phone) != user(r, true)) throw bad("该手机号已被绑定");
        } else if (!cat.equals("signin_or_signup")) throw bad("未知的验证码类型");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(cat + ":" + phone, code);
        lastCodes.put(phone, code);
        return o("success", true, "sent_at", System.currentTimeMillis() / 1000);
    }

    private void useCode(String cat, String phone, String otp) {
        if (!otp.equals(codes.get(cat + ":" + phone))) throw bad("验证码错误");
        codes.remove(cat + ":" + phone);
    }

    private String login(User u) {
        String t = token();
        sessions.put(t, u);
        return t;
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
    }

    private User byPhone(String phone) {
        return users.stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    /** The session's user; without a session null, or HTTP 401 when required. */
    private User user(Req r, boolean required) {
        String t = r.header("Authorization");
        User u = t == null ? null : sessions.get(t);
        if (u == null && required) throw t == null || t.isEmpty() ? new Fail(401, 10121, "请先登录") : new Fail(401, 10120, "登录已过期，请重新登录");
        return u;
    }

    /** Level index of the user, -1 for a guest; an expired membership counts as LV0. */
    private static int level(User u) {
        return u == null ? -1 : levelName(u).charAt(2) - '0';
    }

    private static String levelName(User u) {
        return u.expires != null && millis(u.expires) < System.currentTimeMillis() ? "LV0" : u.level;
    }

    private JsonObject me(User u, Req r) {
        String lv = levelName(u);
        String phone = u.phone == null ? null : u.phone.substring(0, 3) + "****" + u.phone.substring(7);
        return o("logged_in", true, "level", lv, "vip", !lv.equals("LV0"), "level_expired_at", lv.equals("LV0") ? null : u.expires,
                "avatar_url", avatarUrl(u), "display_name", u.name, "invitation_code", "CBS" + (100000 + u.id), "create_at", u.created,
                "masked_phone_number", phone, "userToken", r.header("Authorization"));
    }

    private Object updateMe(Req r) {
        User u = user(r, true);
        byte[] avatar = r.parts.get("avatar"), name = r.parts.get("user_name");
        if (avatar == null && name == null) throw bad("没有要修改的内容");
        if (name != null) {
            String n = new String(name, StandardCharsets.UTF_8).trim();
            if (n.length() < 2 || n.length() > 20) throw bad("昵称需为2到20个字符");
            u.name = n;
        }
        if (avatar != null) {
            if (avatar.length == 0) throw bad("头像图片为空");
            u.avatar = avatar;
            u.avatarVersion++;
        }
        return o("me", me(u, r));
    }

    private String avatarUrl(User u) {
        return u.avatar == null ? null : base + "/avatars/" + u.id + "?v=" + u.avatarVersion;
    }

    private Object avatar(String id) {
        for (User u : users)
            if (String.valueOf(u.id).equals(id) && u.avatar != null)
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(u.avatar));
        throw notFound("头像不存在");
    }

    /** An image the data names (path, width, height): one solid rectangle of its size, in a hue of its own. */
    private Object image(String path) {
        List<JsonArray> named = new ArrayList<>();
        for (JsonElement p : data.getAsJsonArray("plans"))
            for (JsonElement i : p.getAsJsonObject().getAsJsonArray("images")) named.add(i.getAsJsonArray());
        for (JsonElement b : data.getAsJsonArray("banners")) named.add(b.getAsJsonObject().getAsJsonArray("image"));
        for (int k = 0; k < named.size(); k++) {
            if (!named.get(k).get(0).getAsString().equals(path)) continue;
            int w = named.get(k).get(1).getAsInt(), h = named.get(k).get(2).getAsInt();
            int[] pixels = new int[w * h];
            Arrays.fill(pixels, Color.HSBtoRGB((float) k / named.size(), 0.5f, 0.9f));
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, w, h, pixels, 0, w);
            Buffer png = new Buffer();
            try {
                ImageIO.write(img, "png", png.outputStream());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
        }
        throw notFound("图片不存在");
    }

    // ---- companies ----
    private Figures company(String code) {
        Figures c = companies.get(code);
        if (c == null) throw notFound("未找到该公司");
        return c;
    }

    /** The light rank and grid cell show for a hot company or a member; others get 0. */
    private JsonObject company(Figures c, User u) {
        JsonObject j = companyJson.get(c.code).deepCopy();
        j.addProperty("cbs_price_score_rank", String.valueOf(c.hot || level(u) >= 1 ? c.rank() : 0));
        if (!c.hot && level(u) < 1 && c.cell() != null) j.addProperty("cbs_price_score", "0");
        return j;
    }

    /** A hot company is free; others need a session, then a membership. */
    private void gate(Req r, Figures c) {
        if (c.hot) return;
        User u = user(r, false);
        if (u == null) throw new Fail(401, 10121, "请先登录");
        if (level(u) < 1) throw new Fail(403, 10122, "开通会员后可查看");
    }

    private Object analysis(Req r, String k) {
        Figures c = company(r.v(0));
        gate(r, c);
        JsonObject j;
        switch (k) {
            case "pe": j = c.pe(); break;
            case "roe": j = c.roe(); break;
            case "dupont": j = c.dupont(); break;
            case "dcf": j = c.dcf(); break;
            case "fscore_signal": j = c.fscore(); break;
            case "financial_sheets": j = c.sheets(h5); break;
            case "danger_signals": j = c.finance ? null : o("danger_signals_count", c.dangerCount(), "danger_signals", c.dangers()); break;
            default: j = c.report();
        }
        if (j == null) throw new Fail(404, 10123, "暂无数据，敬请期待");
        return j;
    }

    private Object chart(Req r) {
        String sym = r.q("symbol") == null ? "" : r.q("symbol");
        Figures c = company(sym.substring(sym.indexOf(':') + 1));
        if (!sym.startsWith(c.market + ":")) throw notFound("未找到该股票");
        gate(r, c);
        String res = r.q("resolution");
        if (!"M".equals(res) && !"Q".equals(res)) throw bad("不支持的周期");
        if (r.q("type") != null && !r.q("type").equals("split_adjusted")) throw bad("不支持的复权方式");
        long from = num(r, "from", 0L), to = num(r, "to", Long.MAX_VALUE);
        if (from > to) throw bad("起止时间错误");
        return c.chart(res.equals("M"), from, to);
    }

    private List<JsonObject> easyCompanies() {
        List<JsonObject> l = new ArrayList<>();
        for (Figures c : companies.values())
            l.add(o("id", c.id, "c", c.code, "n", c.name, "mkt", c.market, "ind", c.industry, "py", c.d.get("py")));
        return l;
    }

    static String region(String market) {
        switch (market) {
            case "SHSE": case "SZSE": return "cn";
            case "HKSE": return "hk";
            case "TPE": case "ROCO": return "tw";
            default: return "us";
        }
    }

    private static String market(String m, boolean required) {
        if (m == null && !required) return null;
        if (!Arrays.asList("cn", "us", "hk", "tw").contains(m)) throw bad("未知的市场");
        return m;
    }

    private Object industryCompanies(Req r) {
        JsonObject ind = industries.get(r.v(0).matches("\\d+") ? Integer.parseInt(r.v(0)) : -1);
        if (ind == null) throw notFound("行业不存在");
        int id = ind.get("id").getAsInt(), page = num(r, "page", 1);
        String m = market(r.q("market"), false);
        User u = user(r, false);
        List<Figures> l = companies.values().stream()
                .filter(c -> Arrays.stream(c.lv).anyMatch(x -> x == id) && (m == null || region(c.market).equals(m)))
                .sorted(byScore()).collect(Collectors.toList());
        return o("id", id, "level", ind.get("l"), "name", ind.get("n"), "total_count", l.size(), "ui", ui(page, 20, l.size()),
                "companies", page(l, page, 20).stream().map(c -> company(c, u)).collect(Collectors.toList()));
    }

    private static Comparator<Figures> byScore() {
        return Comparator.comparing((Figures c) -> c.score() == null ? -1 : c.score()).reversed();
    }

    /** Master lists: each list's rule applied to the companies of the market. */
    private Object formulars(Req r) {
        String name = r.v(0);
        List<JsonObject> fs = new ArrayList<>();
        int needed = -1;
        for (JsonElement e : data.getAsJsonArray("formulars")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            int lv = x.remove("level").getAsInt();
            x.addProperty("intro_url", h5 + "/formulars/" + x.get("name").getAsString());
            fs.add(x);
            if (x.get("name").getAsString().equals(name)) needed = lv;
        }
        if (name.isEmpty()) return o("formulars", fs, "companies", arr(), "has_permission", true, "companies_count", 0);
        if (needed < 0) throw notFound("榜单不存在");
        User u = user(r, false);
        boolean allowed = level(u) >= needed;
        String m = r.q("market");
        if ("a".equals(m)) m = "cn";
        else if ("usa".equals(m)) m = "us";
        String region = market(m, false);
        int rank = num(r, "cbs_price_score_rank", -1);
        List<Figures> l = companies.values().stream().filter(c -> region == null || region(c.market).equals(region)).filter(c -> {
            switch (name) {
                case "cbs": return c.score() != null;
                case "lights": return !c.finance && (rank < 1 || c.rank() == rank);
                case "buffet_roe": for (int i = c.last - 4; i <= c.last; i++) if (c.r("roe", i) < 15) return false; return true;
                case "slope": return c.b > 0;
                case "lynch_fastgrower": return c.lynchTag().equals("FastGrowers");
                case "lynch_stalwarts": return c.lynchTag().equals("Stalwarts");
                default: return false;
            }
        }).sorted(name.equals("slope") ? Comparator.comparingDouble((Figures c) -> -c.b) : byScore()).collect(Collectors.toList());
        List<JsonObject> cs = new ArrayList<>();
        for (Figures c : l)
            cs.add(o("code", allowed ? c.code : null, "name", allowed ? c.name : null, "cbs_score", c.score() == null ? null : c.score().toString(),
                    "cbs_price_score_rank", String.valueOf(c.hot || level(u) >= 1 ? c.rank() : 0), "roe", Figures.show(c.r("roe", c.last), "%"),
                    "slope", c.slope()));
        return o("formulars", fs, "companies", cs, "has_permission", allowed, "companies_count", l.size());
    }

    // ---- topics ----
    private Topic topic(String token) {
        return topics.stream().filter(t -> t.token.equals(token)).findFirst().orElseThrow(() -> notFound("帖子不存在"));
    }

    private Object topicPage(Req r, List<Topic> l) {
        int page = num(r, "page", 1), per = num(r, "per_page", 20);
        User u = user(r, false);
        return o("topics", page(l, page, per).stream().map(t -> topic(t, u)).collect(Collectors.toList()), "ui", ui(page, per, l.size()));
    }

    private JsonObject topic(Topic t, User v) {
        return o("token", t.token, "content", t.content, "display_name", t.user.name, "avatar_url", avatarUrl(t.user),
                "published_time", ago(t.at), "likes_count", t.likes.size(), "is_liking", v != null && t.likes.contains(v.id),
                "is_me", t.user == v, "comments_count", t.comments.size(),
                "comments", t.comments.stream().map(c -> comment(c, v)).collect(Collectors.toList()));
    }

    private JsonObject comment(Comment c, User v) {
        return o("display_name", c.user.name, "avatar_url", avatarUrl(c.user), "body", c.body, "is_me", c.user == v, "published_time", ago(c.at));
    }

    private static String ago(long at) {
        long m = (System.currentTimeMillis() - at) / 60000;
        if (m < 1) return "刚刚";
        if (m < 60) return m + "分钟前";
        if (m < 1440) return m / 60 + "小时前";
        if (m < 43200) return m / 1440 + "天前";
        return Instant.ofEpochMilli(at).atOffset(ZONE).toLocalDate().toString();
    }

    // ---- portfolios ----
    private JsonObject portfolio(Portfolio p, User u) {
        return o("id", p.id, "name", p.name, "companies", p.codes.stream().map(c -> company(company(c), u)).collect(Collectors.toList()));
    }

    /** The user's portfolio by id; the first one is the default, which keeps its name and stays. */
    private Portfolio portfolio(User u, String id, String notDefault) {
        for (Portfolio p : u.portfolios)
            if (String.valueOf(p.id).equals(id)) {
                if (notDefault != null && p == u.portfolios.get(0)) throw bad(notDefault);
                return p;
            }
        throw notFound("分组不存在");
    }

    private String portfolioName(Req r, User u, Portfolio self) {
        String name = need(r, "name");
        if (name.length() > 20) throw bad("分组名称不能超过20个字符");
        for (Portfolio p : u.portfolios) if (p != self && p.name.equals(name)) throw bad("分组名称已存在");
        return name;
    }

    // ---- notifications ----
    private void notice(User to, String category, String content, JsonObject extra) {
        to.notices.add(o("category", category, "content", content, "created_at", iso(System.currentTimeMillis()), "extra", extra));
    }

    /** The user's notices of one category, newest first: own ones, then news of companies in the user's portfolios. */
    private JsonObject category(User u, String c, boolean list) {
        String name = null;
        for (String[] x : CATEGORIES) if (x[0].equals(c)) name = x[1];
        if (name == null) throw notFound("消息类型不存在");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : u.notices) if (n.get("category").getAsString().equals(c)) l.add(n);
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject n = e.getAsJsonObject();
            String code = n.get("code").getAsString();
            if (n.get("category").getAsString().equals(c) && u.portfolios.stream().anyMatch(p -> p.codes.contains(code)))
                l.add(o("content", n.get("content"), "created_at", n.get("created_at"), "extra", o("company_code", code)));
        }
        l.sort(Comparator.comparingLong((JsonObject n) -> millis(n.get("created_at").getAsString())).reversed());
        long read = u.readAt.getOrDefault(c, 0L);
        long unread = l.stream().filter(n -> millis(n.get("created_at").getAsString()) > read).count();
        List<JsonObject> out = l.stream().map(n -> o("content", n.get("content"), "created_at", n.get("created_at"), "extra", n.get("extra")))
                .collect(Collectors.toList());
        return o("category", c, "name", name, "unread_count", unread, "latest", out.isEmpty() ? null : out.get(0), "notifications", list ? out : null);
    }

    // ---- orders ----
    private JsonObject plan(String id) {
        for (JsonElement e : data.getAsJsonArray("plans")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw notFound("套餐不存在");
    }

    /** Price of a plan for the user: a renewal starts after the current term, an upgrade deducts up to a year of unused days. */
    private Order quote(User u, String planId, boolean quarter) {
        JsonObject plan = plan(planId);
        int cur = level(u), target = plan.get("level").getAsString().charAt(2) - '0';
        String name = plan.get("name").getAsString();
        if (cur > target) throw bad("当前会员已包含" + name + "功能，无需重复购买");
        Order x = new Order();
        x.user = u;
        x.days = quarter ? 90 : 365;
        x.original = plan.get(quarter ? "quarter_price" : "price").getAsLong() * 100;
        x.start = LocalDate.now(ZONE);
        if (cur == target && u.expires != null) x.start = OffsetDateTime.parse(u.expires, ISO).toLocalDate().plusDays(1);
        else if (cur >= 1 && cur < target && u.expires != null)
            for (JsonElement e : data.getAsJsonArray("plans"))
                if (e.getAsJsonObject().get("level").getAsString().equals(levelName(u))) {
                    long left = Math.min(365, ChronoUnit.DAYS.between(x.start, OffsetDateTime.parse(u.expires, ISO).toLocalDate()));
                    x.discount = Math.min(x.original, Math.round(e.getAsJsonObject().get("price").getAsLong() * 100.0 * left / 365));
                }
        x.amount = x.original - x.discount;
        x.planName = name;
        x.wholeName = name + (quarter ? "（季度）" : "（一年）");
        x.levelUntil = x.start.plusDays(x.days - 1) + "T23:59:59.000+08:00";
        x.state = "order_placed";
        x.expires = System.currentTimeMillis() + 86400000L;
        return x;
    }

    private Order order(User u, String token) {
        for (Order x : orders) {
            if (x.user != u) continue;
            if (x.token.equals(token)) return expire(x);
            if (x.children != null) for (Order c : x.children) if (c.token.equals(token)) return expire(c);
        }
        throw notFound("订单不存在");
    }

    private static Order expire(Order x) {
        if (x.state.equals("order_placed") && System.currentTimeMillis() > x.expires) x.state = "expired";
        return x;
    }

    /** Splits into parts of at most ¥2000 each. */
    private Order split(Order x) {
        if (x.parent != null || x.children != null || !x.state.equals("order_placed")) throw bad("订单当前不可拆分");
        int n = (int) ((x.amount + 199999) / 200000);
        if (n < 2) throw bad("该订单无需拆分");
        x.children = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            Order c = new Order();
            c.user = x.user;
            c.parent = x;
            c.token = token();
            c.sn = x.sn + "-" + (k + 1);
            c.planName = x.planName + "（" + (k + 1) + "/" + n + "）";
            c.wholeName = x.wholeName;
            c.amount = c.original = k < n - 1 ? x.amount / n : x.amount - x.amount / n * (n - 1);
            c.days = x.days;
            c.levelUntil = x.levelUntil;
            c.state = "order_placed";
            c.expires = x.expires;
            x.children.add(c);
        }
        return x;
    }

    private JsonObject order(Order x) {
        return o("token", x.token, "sn", x.sn, "plan_name", x.planName, "whole_plan_name", x.wholeName, "state", x.state,
                "human_state", STATES.get(x.state), "amount", money(x.amount), "original_amount", money(x.original),
                "discount_amount", money(x.discount), "membership_days", x.days, "expired_at", iso(x.expires), "level_expired_at", x.levelUntil,
                "splittable", x.parent == null && x.children == null && x.amount > 200000 && x.state.equals("order_placed"),
                "children", x.children == null ? null : x.children.stream().map(this::order).collect(Collectors.toList()));
    }

    private static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    // ---- helpers ----
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], tree(kv[i + 1]));
        return j;
    }

    static JsonArray arr(Object... items) {
        return (JsonArray) tree(Arrays.asList(items));
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static String iso(long millis) {
        return Instant.ofEpochMilli(millis).atOffset(ZONE).format(ISO);
    }

    static long millis(String iso) {
        return OffsetDateTime.parse(iso, ISO).toInstant().toEpochMilli();
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<T> page(List<T> l, int page, int per) {
        if (page < 1 || per < 1 || per > 100) throw bad("分页参数错误");
        int from = (int) Math.min(l.size(), (long) (page - 1) * per);
        return l.subList(from, Math.min(l.size(), from + per));
    }

    private static JsonObject ui(int page, int per, int total) {
        int pages = Math.max(1, (total + per - 1) / per);
        return o("current_page", page, "total_pages", pages, "next_page", page < pages ? page + 1 : null, "prev_page", page > 1 ? page - 1 : null);
    }

    private static String need(Req r, String k) {
        String v = r.f(k);
        if (v == null || v.trim().isEmpty()) throw bad("缺少参数：" + k);
        return v.trim();
    }

    private static int num(Req r, String k, int def) {
        return (int) num(r, k, (long) def);
    }

    private static long num(Req r, String k, long def) {
        String v = r.q(k);
        if (v == null) return def;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw bad("参数格式错误：" + k);
        }
    }

    private static boolean flag(String v) {
        if (v == null || v.equals("false")) return false;
        if (v.equals("true")) return true;
        throw bad("参数格式错误：by_quarter");
    }

    static Fail bad(String message) {
        return new Fail(422, 10001, message);
    }

    static Fail notFound(String message) {
        return new Fail(404, 10004, message);
    }

    static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Method, path segments, query, form fields and multipart parts of one request. */
    static final class Req {
        private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
        final RecordedRequest raw;
        final HttpUrl url;
        final Map<String, List<String>> form = new HashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();
        List<String> vars = new ArrayList<>();
        boolean known;

        Req(RecordedRequest raw) {
            this.raw = raw;
            url = raw.getRequestUrl();
            String type = raw.getHeader("Content-Type") == null ? "" : raw.getHeader("Content-Type");
            byte[] body = raw.getBody().clone().readByteArray();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    if (pair.isEmpty()) continue;
                    int e = pair.indexOf('=');
                    form.computeIfAbsent(URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), StandardCharsets.UTF_8), k -> new ArrayList<>())
                            .add(e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), StandardCharsets.UTF_8));
                }
            } else if (type.startsWith("multipart/") && type.contains("boundary=")) {
                String text = new String(body, StandardCharsets.ISO_8859_1);
                for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                    int h = part.indexOf("\r\n\r\n");
                    Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
                    if (!m.find()) continue;
                    String content = part.substring(h + 4);
                    if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                    parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }

        /** Whether the path matches the pattern ('*' takes one segment) and the method is the one given. */
        boolean at(String method, String pattern) {
            String[] p = pattern.split("/", -1);
            List<String> seg = url.pathSegments(), v = new ArrayList<>();
            if (p.length != seg.size()) return false;
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) v.add(seg.get(i));
                else if (!p[i].equals(seg.get(i))) return false;
            }
            known = true;
            if (!raw.getMethod().equals(method)) return false;
            vars = v;
            return true;
        }

        String v(int i) { return vars.get(i); }

        String q(String k) { return url.queryParameter(k); }

        String f(String k) { return form.containsKey(k) ? form.get(k).get(0) : null; }

        List<String> fl(String k) { return form.getOrDefault(k, new ArrayList<>()); }

        String header(String k) { return raw.getHeader(k); }
    }

    static final class User {
        int id, avatarVersion;
        String phone, name, level = "LV0", expires, created, wx;
        byte[] avatar;
        final List<Portfolio> portfolios = new ArrayList<>();
        final List<JsonObject> notices = new ArrayList<>();
        final Map<String, Long> readAt = new HashMap<>();
    }

    static final class Portfolio {
        final int id;
        String name;
        final List<String> codes = new ArrayList<>();

        Portfolio(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Topic {
        final String token, content;
        final User user;
        final long at;
        final List<Comment> comments = new ArrayList<>();
        final Set<Integer> likes = new LinkedHashSet<>();

        Topic(String token, User user, String content, long at) {
            this.token = token;
            this.user = user;
            this.content = content;
            this.at = at;
        }
    }

    static final class Comment {
        final User user;
        final String body;
        final long at;

        Comment(User user, String body, long at) {
            this.user = user;
            this.body = body;
            this.at = at;
        }
    }

    static final class Order {
        String token, sn, planName, wholeName, state, levelUntil;
        User user;
        Order parent;
        List<Order> children;
        LocalDate start;
        long amount, original, discount, expires;
        int days;
    }
}
