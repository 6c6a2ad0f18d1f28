/*
 * Drives the orders list screen against the mock web server. Orders are created through OrderLogic
 * on the main looper, and the list is opened from a bare host activity. Assertions read both the
 * rendered rows and the list requests, which are matched by method, path and session token. The
 * first test pages forward by scrolling to the footer, then back to page one with a pull gesture.
 * The second checks which actions each order state allows, following each tap to the started
 * intent and then the opened screen.
 */
package com.evdelin.cbs.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdelin.cbs.R;
import com.evdelin.cbs.app.application.CBSApplication;
import com.evdelin.cbs.modules.orders.activity.ChildrenOrdersActivity;
import com.evdelin.cbs.modules.orders.activity.OrdersListActivity;
import com.evdelin.cbs.modules.orders.activity.PayOrderActivity;
import com.evdelin.cbs.order.logic.OrderLogic;
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

/** My orders: pages, refresh, pay and cancel by the order's state. */
public class OrdersListTest extends OrdersTestBase {

    /** Places orders through the app's OrderLogic, as the confirmation screen does. */
    private static void placeOrders(int planId, int count) {
        // Each handled message adds its what here; the wait below ends only once count messages
        // have arrived, so every createOrder must report back once.
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(m.what));
        OrderLogic logic = new OrderLogic(CBSApplication.getInstance(), handler);
        for (int i = 0; i < count; i++)
            logic.createOrder(planId, false);
        waitFor(() -> messages.size() == count);
        Reference.reachabilityFence(handler); // OrderLogic holds it weakly
        // Counts only messages whose what is 115; with count messages in total, this fails if any
        // createOrder reported a different code.
        assertEquals(count, messages.stream().filter(m -> m == 115).count());
    }

    /**
     * Needs a signed-in member first, and returns only once the first load has filled the adapter,
     * so callers can read rows without waiting.
     */
    private OrdersListActivity orders() {
        Activity host = host();
        OrdersListActivity.Companion.start(host);
        OrdersListActivity list = open(OrdersListActivity.class);
        waitFor(() -> rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return ((CbsRefreshRecyclerView) list.findViewById(R.id.recycler_content)).getRecyclerView();
    }

    /**
     * The row must be laid out, because findViewHolderForAdapterPosition returns null for a
     * position with no holder and this line would then throw.
     */
    private static void tap(Activity list, int row, int id) {
        rows(list).findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        idle();
    }

    private static String page(String token) throws InterruptedException {
        // Takes requests in arrival order until a GET on the orders path with this token, so each
        // call yields the next list load, not the latest one.
        return request("GET", "/api/v1/orders?", token).getRequestUrl().queryParameter("page");
    }

    @Test
    public void ordersLoadByPagesWithRefreshAndLoadMore() throws Exception {
        String token = member("13811000011");
        // 21 orders leave exactly one for page two: 20 rows plus the footer first, then 21 plus
        // the footer after load-more.
        placeOrders(2, 21);
        OrdersListActivity list = orders();
        assertEquals("1", page(token));
        assertEquals(20 + 1, rows(list).getAdapter().getItemCount()); // and the load-more footer
        assertTrue(texts(list), texts(list).matches(".*标准版（一年） \\| 待支付 \\| 订单编号 \\| CBS\\d+ .* \\| 订单金额 \\| ¥999.00 \\| 取消订单 \\| 去支付 .*"));

        // Position 20 is the footer, and reaching it triggers the page 2 load.
        rows(list).scrollToPosition(20);
        idle();
        assertEquals("2", page(token));
        waitFor(() -> rows(list).getAdapter().getItemCount() == 21 + 1);

        // The pull goes to the refresh wrapper, not the inner RecyclerView: down at y 10, then
        // moves to 40 and 900 and up at 900, 50 ms apart, a downward drag of 890 px that starts
        // refresh only from the top.
        View pull = list.findViewById(R.id.recycler_content);
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 900, 900};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        rows(list).scrollToPosition(0);
        idle();
        for (int i = 0; i < ys.length; i++)
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        idle();
        assertEquals("1", page(token));
        // Refresh replaces the list with page one, so the count falls from 22 back to 21.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 20 + 1);
    }

    @Test
    public void payAndCancelFollowTheOrderState() throws Exception {
        member("13900000005"); // an order split in three, the first part paid
        OrdersListActivity partly = orders();
        assertTrue(texts(partly), texts(partly).contains("专业版（一年） | 部分支付"));
        // Cancel on a partly paid order only shows a toast and sends no cancel.
        tap(partly, 0, R.id.tv_cancel);
        assertEquals("您已经支付部分订单，\n当前订单无法取消", ShadowToast.getTextOfLatestToast());
        // Confirm on the split order opens its child orders instead of a pay screen.
        tap(partly, 0, R.id.tv_confirm);
        ChildrenOrdersActivity children = open(ChildrenOrdersActivity.class);
        waitFor(() -> texts(children).contains("去支付"));
        assertTrue(texts(children), texts(children).matches(".*-1 \\| 1962.66 \\| 已支付 \\| CBS\\d+-2 \\| 1962.66 \\| 待支付 \\| 去支付 \\| .*"));

        String token = member("13900000001"); // LV1 upgrading: the order is paid at its amount, not its original
        placeOrders(3, 1);
        OrdersListActivity list = orders();
        tap(list, 0, R.id.tv_confirm);
        PayOrderActivity pay = open(PayOrderActivity.class);
        // The pay screen receives the order amount, 5888.00 minus the 999 upgrade deduction =
        // 4889.00.
        assertEquals("4889.00", pay.getIntent().getStringExtra("amount"));

        // The pay screen stays open while cancel is tapped on the list behind it; its token extra
        // names the same single order placed above.
        tap(list, 0, R.id.tv_cancel);
        String order = pay.getIntent().getStringExtra("token");
        // Consumes the cancel POST for this order before the toast and row checks.
        request("POST", "/api/v1/orders/" + order + "/cancel", token);
        waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> texts(list).startsWith("我的订单 | 专业版（一年） | 已取消"));
        // A cancelled row hides its whole action bar.
        assertEquals(View.GONE, rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_action).getVisibility());
    }
}
