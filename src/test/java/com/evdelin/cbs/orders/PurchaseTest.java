/*
 * Walks the VIP purchase flow screen by screen. Each test opens a screen from a bare host activity
 * the way the app launches it. It then asserts on rendered texts, on the intents the app starts,
 * and on the requests the server records, matched by method, path and token. Member phone numbers
 * choose server-side accounts whose level or order state changes the plan button's label and
 * action. Payment goes through pay, which returns the result set by Pingpp.setTestResult; the base
 * resets it to cancel after each test, so a test sets success or fail before paying.
 */
package com.evdelin.cbs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.config.CbsDomainManager;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.h5.CbsH5Activity;
import com.evdelin.cbs.modules.main.activity.MainActivity;
import com.evdelin.cbs.modules.more.activity.SupportActivity;
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity;
import com.evdelin.cbs.modules.orders.activity.ChildrenOrdersActivity;
import com.evdelin.cbs.modules.orders.activity.OrdersListActivity;
import com.evdelin.cbs.modules.orders.activity.PayOrderActivity;
import com.evdelin.cbs.modules.orders.activity.PayResultStateActivity;
import com.evdelin.cbs.modules.orders.activity.PlaceOrderActivity;
import com.evdelin.framework.utils.DensityUtils;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VIP purchase: plans, order confirmation, payment through Ping++, its result, child orders. */
public class PurchaseTest extends OrdersTestBase {

    /**
     * Returns once the first plan image is taller than 100 px, which needs the plan page data to
     * have sized it; before that, the heights and labels callers assert are not set.
     */
    private BuyVIPActivity buyVip() {
        Activity host = host();
        BuyVIPActivity.Companion.launch(host, "会员", "个人中心");
        BuyVIPActivity buy = open(BuyVIPActivity.class);
        waitFor(() -> ((LinearLayout) buy.findViewById(R.id.ll_content)).getChildAt(0).getLayoutParams().height > 100);
        return buy;
    }

    private static String label(Activity buy) {
        return ((TextView) buy.findViewById(R.id.btn_buy)).getText().toString();
    }

    @Test
    public void buyVipShowsPlansAndAsksSignedOutUserToSignIn() throws Exception {
        BuyVIPActivity buy = buyVip();
        LinearLayout images = buy.findViewById(R.id.ll_content);
        // Image width is the screen less 30 dp; each height is width divided by the image's aspect
        // ratio, so a 750×1400 image gets width × 1400 / 750, truncated to int.
        float width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(30);
        // professional first: its image sizes from /api/v1/pages/plans (750×1400, 750×1000)
        assertEquals((int) (width / (750f / 1400f)), images.getChildAt(0).getLayoutParams().height);
        assertEquals((int) (width / (750f / 1000f)), images.getChildAt(1).getLayoutParams().height);
        assertEquals("¥ 5888，立即购买", label(buy));
        // Keeps the second image's first drawable so the wait below can tell a newly loaded image
        // from the one already shown.
        android.widget.ImageView second = (android.widget.ImageView) images.getChildAt(1);
        waitFor(() -> second.getDrawable() != null);
        android.graphics.drawable.Drawable professional = second.getDrawable();

        // Switching to the year plan resizes the first image to a 750×1200 ratio and changes the
        // price label.
        buy.findViewById(R.id.tv_year_vip).performClick();
        assertEquals((int) (width / (750f / 1200f)), images.getChildAt(0).getLayoutParams().height);
        // the year plan's own image replaces the professional one
        waitFor(() -> second.getDrawable() != null && second.getDrawable() != professional);
        assertEquals("¥ 999，立即购买", label(buy));

        // When signed out, buy opens sign-in with a from extra naming the purchase page instead of
        // starting an order.
        buy.findViewById(R.id.btn_buy).performClick();
        assertEquals("会员购买页", started(AuthActivity.class).getStringExtra("from"));
        // The action bar's right button opens the pricing FAQ URL in the H5 screen, and the guide
        // link opens support.
        buy.getMCustomActionBar().getRightButton().performClick();
        assertEquals(CbsDomainManager.getInstance().getPricingFAQUrl(), started(CbsH5Activity.class).getStringExtra("key_intent_url"));
        buy.findViewById(R.id.tv_professional_guide).performClick();
        started(SupportActivity.class);
    }

    @Test
    public void buyVipFollowsTheLevelFromTheServer() throws Exception {
        String token = member("13811000001");
        BuyVIPActivity buy = buyVip();
        buy.findViewById(R.id.btn_buy).performClick();
        // Before choosing a screen, buy asks for orders in the partially_paid state; with none, it
        // starts confirmation for plan 3, or for plan 2 once the year tab is chosen.
        assertEquals("partially_paid", request("GET", "/api/v1/orders?", token).getRequestUrl().queryParameter("state"));
        assertEquals(3, started(PlaceOrderActivity.class).getIntExtra("planId", 0));
        buy.findViewById(R.id.tv_year_vip).performClick();
        buy.findViewById(R.id.btn_buy).performClick();
        assertEquals(2, started(PlaceOrderActivity.class).getIntExtra("planId", 0));

        member("13900000001"); // LV1
        BuyVIPActivity standard = buyVip();
        assertEquals("¥ 5888，立即购买", label(standard));
        standard.findViewById(R.id.tv_year_vip).performClick();
        assertEquals(" ¥ 999，立即续费", label(standard));

        member("13900000003"); // LV3: the standard plan is not sold
        BuyVIPActivity professional = buyVip();
        assertEquals("¥ 5888，立即续费", label(professional));
        professional.findViewById(R.id.tv_year_vip).performClick();
        assertEquals("专业版已包含标准版功能，无需重复购买", label(professional));
        // Clears intents already started so the null check below proves that this tap started
        // nothing.
        shadowOf(professional).clearNextStartedActivities();
        professional.findViewById(R.id.btn_buy).performClick();
        // Runs the click's queued work before checking for a started screen.
        idle();
        assertNull(shadowOf(professional).getNextStartedActivity());

        member("13900000005"); // an order partly paid
        BuyVIPActivity partly = buyVip();
        // With a partly paid order on the server, buy leads to the orders list instead of
        // confirmation.
        partly.findViewById(R.id.btn_buy).performClick();
        started(OrdersListActivity.class);
    }

    @Test
    public void placeOrderShowsInfoOnceAndSubmitCreatesTheOrder() throws Exception {
        String token = member("13900000001"); // LV1 upgrading: a year of the standard plan deducted
        Activity host = host();
        PlaceOrderActivity.Launcher.start(host, 3, false);
        PlaceOrderActivity place = open(PlaceOrderActivity.class);
        waitFor(() -> texts(place).contains("实付金额"));
        // The rows read 5888.00 original minus 999 deduction = 4889.00 to pay; the service dates
        // vary, so only their format is matched.
        assertTrue(texts(place), texts(place).matches(".*产品名称 \\| 专业版 \\| 服务期限 \\| \\d{4}-\\d\\d-\\d\\d 至 \\d{4}-\\d\\d-\\d\\d \\| "
                + "原价 \\| ¥5888.00 \\| 升级抵扣 \\| ¥999 \\| 实付金额 \\| ¥4889.00 \\| .*"));

        place.findViewById(R.id.btn_submit).performClick();
        // The create request body holds only by_quarter=false, the flag passed to start above.
        assertEquals("by_quarter=false", request("POST", "/api/v1/plans/3/orders", token).getBody().readUtf8());
        Intent pay = started(PayOrderActivity.class);
        assertEquals("4889.00", pay.getStringExtra("amount"));
        // Splitting the screen text on the paid-amount label and subtracting one counts its
        // occurrences, so 1 shows the info was not rendered again on submit.
        assertEquals(1, texts(place).split("实付金额").length - 1);
    }

    @Test
    public void failedOrderInfoToastsAndCloses() {
        member("13900000003"); // LV3 buying the standard plan: the server refuses
        Activity host = host();
        PlaceOrderActivity.Launcher.start(host, 2, false);
        PlaceOrderActivity place = open(PlaceOrderActivity.class);
        // The screen closes itself when the order info request fails; the wait ends as soon as
        // finish is called.
        waitFor(place::isFinishing);
        assertEquals("获取订单信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payHandsTheChargeToPingppAndFollowsItsResult() throws Exception {
        String token = member("13811000002");
        PayOrderActivity pay = placeOrder(2);
        // Plan 2 costs 999, and the split option stays hidden; it appears for the 5888 order in
        // splitOrderPaysEachChild.
        assertEquals(android.view.View.GONE, pay.findViewById(R.id.tv_split).getVisibility());
        // Choosing WeChat makes the charge request carry channel=wx.
        pay.findViewById(R.id.rl_wechat).performClick();
        pay(pay); // the stand-in answers cancel
        assertEquals("channel=wx", request("POST", "/api/v1/orders/", token).getBody().readUtf8());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // After a cancelled payment the screen stays open and its button label is back, so the
        // same order can be paid again.
        assertFalse(pay.isFinishing());
        assertEquals("确认支付", ((TextView) pay.findViewById(R.id.btn_pay)).getText().toString());

        Pingpp.setTestResult("success");
        pay(pay);
        Intent result = started(PayResultStateActivity.class);
        assertTrue(result.getBooleanExtra("success", false));
        // A successful payment finishes the pay screen after starting the result screen.
        assertTrue(pay.isFinishing());

        Pingpp.setTestResult("fail");
        // Fail is set before a fresh order is placed; that order's pay screen keeps its default
        // channel, which the request below shows is alipay.
        PayOrderActivity again = placeOrder(2);
        pay(again);
        assertFalse(started(PayResultStateActivity.class).getBooleanExtra("success", true));
        // Requests are read in arrival order, so the charge from the successful payment must be
        // skipped to reach the failed one.
        request("POST", "/api/v1/orders/", token); // the successful one
        assertEquals("channel=alipay", request("POST", "/api/v1/orders/", token).getBody().readUtf8());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultScreenLeadsOnBySuccessAndChildren() {
        Activity host = host();
        // The arguments are success and child count; with 0 children the back button opens the
        // main screen on tab 3.
        PayResultStateActivity.Companion.start(host, true, 0);
        PayResultStateActivity done = open(PayResultStateActivity.class);
        assertTrue(texts(done), texts(done).contains("支付成功 | 你已经成功购买星河会员 | 返回个人中心"));
        done.findViewById(R.id.tv_back_mine).performClick();
        assertEquals(3, started(MainActivity.class).getIntExtra("tab", -1));

        // With child orders left, the same button finishes the screen instead of starting another.
        PayResultStateActivity.Companion.start(host, true, 2);
        PayResultStateActivity more = open(PayResultStateActivity.class);
        assertTrue(texts(more).contains("支付成功 | 继续支付剩余子订单"));
        more.findViewById(R.id.tv_back_mine).performClick();
        assertTrue(more.isFinishing());

        // On failure, support opens the support screen and repay simply finishes.
        PayResultStateActivity.Companion.start(host, false, 1);
        PayResultStateActivity failed = open(PayResultStateActivity.class);
        assertTrue(texts(failed).contains("支付失败！"));
        failed.findViewById(R.id.tv_support).performClick();
        started(SupportActivity.class);
        failed.findViewById(R.id.tv_repay).performClick();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void splitOrderPaysEachChild() throws Exception {
        String token = member("13811000003");
        PayOrderActivity pay = placeOrder(3); // ¥5888: above 2000
        String order = pay.getIntent().getStringExtra("token");
        assertTrue(texts(pay).contains("金额超过2000元"));
        // Split asks first in an AlertDialog, and only its positive button sends the split
        // request.
        pay.findViewById(R.id.tv_split).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        request("POST", "/api/v1/orders/" + order + "/split", token);
        // Once split, the pay screen finishes and the app opens the child orders.
        waitFor(pay::isFinishing);

        ChildrenOrdersActivity children = open(ChildrenOrdersActivity.class);
        waitFor(() -> texts(children).contains("去支付"));
        // 5888 splits three ways: 1962.66 × 2 + 1962.68 = 5888.00, so the last child takes the 2
        // cents left over.
        assertTrue(texts(children), texts(children).contains("-1 | 1962.66 | 待支付 | 去支付 | CBS")
                && texts(children).contains("-3 | 1962.68 | 待支付 | 去支付"));

        RecyclerView list = children.findViewById(R.id.recycler_content);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_pay).performClick();
        PayOrderActivity child = open(PayOrderActivity.class);
        // The child's pay screen gets the child's own amount, not the parent's 5888.
        assertEquals("1962.66", child.getIntent().getStringExtra("amount"));
        Pingpp.setTestResult("success");
        pay(child);
        // The result screen is told of 3 children, the count that shows the continue-paying text
        // in resultScreenLeadsOnBySuccessAndChildren.
        assertEquals(3, started(PayResultStateActivity.class).getIntExtra("child_count", 0));
        // The children screen, still open behind, now shows the first child as paid.
        assertTrue(texts(children).contains("-1 | 1962.66 | 已支付 | CBS"));
    }
}
