/*
 * Robolectric tests of how the analysis screens react to the stub server's gates. They open the
 * screens signed out, signed in with numbers the server gates differently, on a company with no
 * data, and with no company code. Each test opens screens from host through their launchers and
 * checks the screen that follow(host) returns: toasts, started intents, visible texts, dialogs and
 * whether the screen finishes. The last test also checks, through requestsSinceMark, that the
 * server received no requests.
 */
package com.evdelin.cbs.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evdelin.cbs.R;
import com.evdelin.cbs.modules.auth.activity.AuthActivity;
import com.evdelin.cbs.modules.company.activity.*;
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server's gates as the analysis screens take them: 10121 sign in, 10122 membership, 10123 no data; no code, no request. */
public class AnalysisGatesTest extends AnalysisTestBase {
    /**
     * MIDEA's code meets the sign-in and membership gates in these tests; BANK's code meets the
     * no-data gate.
     */
    private static final String MIDEA = "000333", BANK = "600036";

    /** A non-hot company's screens, opened by the company detail's launchers. */
    private void openEach(String code, java.util.function.Consumer<Activity> check) throws Exception {
        // Each launch is followed at once by follow(host), so check works on the screen just
        // opened.
        PEDetailActivity.PEDetailLauncher.launch(host, "美的集团", code, null);
        check.accept(follow(host));
        DubangAnalyzeActivity.Companion.start(host, code, "美的集团", null, false);
        check.accept(follow(host));
        DCFDetailActivity.Companion.start(host, false, code, "美的集团", "¥", null, null, 1);
        check.accept(follow(host));
        GrowUPAnalyzeActivity.Launcher.start(host, code, "美的集团", null, false);
        check.accept(follow(host));
    }

    @Test
    public void guestIsSentToSignInAndTheScreenCloses() throws Exception {
        // Signed out, each of the four screens shows the toast 请先登录, starts AuthActivity and
        // finishes.
        openEach(MIDEA, screen -> {
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(AuthActivity.class.getName(), started(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        });
        // These two screens are checked only for finishing, not for the toast or the started
        // intent.
        FinanceAnalyzeActivity.Launcher.start(host, MIDEA, "美的集团", "空调");
        assertTrue(follow(host).isFinishing());
        CompanyDangerShowActivity.Companion.start(host, "美的集团", MIDEA);
        assertTrue(follow(host).isFinishing());
    }

    @Test
    public void failedLoadShowsRetryThatLoadsOnceSignedIn() throws Exception {
        // These two screens do not finish when the load fails; they stay open with a tap-to-reload
        // text instead.
        ROEDetailActivity.ROEDetailLauncher.launch(host, MIDEA, "美的集团", null, null, false);
        Activity roe = follow(host);
        OriginalFinanceReportActivity.Companion.start(host, MIDEA, "美的集团", null);
        Activity sheets = follow(host);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(roe).endsWith("点击屏幕，重新加载 | "));
        assertTrue(texts(sheets).endsWith("点击屏幕，重新加载 | "));
        rightButton(sheets);

        // Signing in after the screens have failed must let a tap on the loading view load them
        // without reopening.
        signIn("13900000001");
        roe.findViewById(R.id.loading_view).performClick();
        sheets.findViewById(R.id.loading_view).performClick();
        waitFor(() -> texts(roe).contains("权益乘数"));
        String texts = texts(roe);
        // The year run must appear exactly once: equal first and last positions mean the retry did
        // not add the rows twice. texts is the failure message.
        assertEquals(texts, texts.indexOf("2015 | 2016"), texts.lastIndexOf("2015 | 2016"));
        assertFalse(texts.contains("重新加载"));
        waitFor(() -> texts(sheets).contains("资产负债率"));
    }

    @Test
    public void memberContentOffersTheFreeSampleAndVip() throws Exception {
        // This number signs in a user who passes the sign-in gate but meets the membership gate.
        signIn("13700000001");
        openEach(MIDEA, screen -> {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_invalid).getVisibility());
            assertFalse(screen.isFinishing());
            screen.findViewById(R.id.tv_free_view).performClick();
            Intent sample = started(screen);
            assertEquals(screen.getClass().getName(), sample.getComponent().getClassName());
            // The free sample opens the same screen class on code 600519 instead of the gated
            // company.
            assertEquals("600519", sample.getStringExtra("code"));
            screen.findViewById(R.id.tv_action_see).performClick();
            assertEquals(BuyVIPActivity.class.getName(), started(screen).getComponent().getClassName());
        });
    }

    @Test
    public void financeReportForMembersOpensThePurchaseDialog() throws Exception {
        signIn("13700000001");
        FinanceAnalyzeActivity.Launcher.start(host, MIDEA, "美的集团", "空调");
        FragmentActivity report = follow(host);
        // The purchase dialog fragment is found under the empty tag and inspected through its
        // view.
        View dialog = ((DialogFragment) report.getSupportFragmentManager().findFragmentByTag("")).requireView();
        assertTrue(shown(dialog).contains("财务分析报告为付费内容"));
        dialog.findViewById(R.id.tv_example).performClick();
        Intent example = started(report);
        assertEquals(FinanceAnalyzeActivity.class.getName(), example.getComponent().getClassName());
        assertEquals("600519", example.getStringExtra("code"));
        assertEquals("白酒", example.getStringExtra("industry"));
        dialog.findViewById(R.id.tv_single_buy).performClick();
        // Both web pages use URLs built on the stub server's address, the domain the app loaded at
        // start.
        assertEquals(server.url() + "/000333/features/financial_report/orders/new", started(report).getStringExtra("key_intent_url"));
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals(server.url() + "/h5/buy_pro_vip", started(report).getStringExtra("key_intent_url"));
        // Closing the dialog finishes the screen behind it, as the risk list below does too.
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void riskListForMembersOpensTheUpgradeDialog() throws Exception {
        signIn("13700000001");
        CompanyDangerShowActivity.Companion.start(host, "美的集团", MIDEA);
        FragmentActivity risks = follow(host);
        View dialog = ((DialogFragment) risks.getSupportFragmentManager().findFragmentByTag("")).requireView();
        assertTrue(shown(dialog).contains("风险预警为标准版VIP内容"));
        dialog.findViewById(R.id.tv_example).performClick();
        Intent example = started(risks);
        assertEquals(CompanyDangerShowActivity.class.getName(), example.getComponent().getClassName());
        assertEquals("600519", example.getStringExtra("company_code"));
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals(BuyVIPActivity.class.getName(), started(risks).getComponent().getClassName());
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(risks.isFinishing());
    }

    @Test
    public void noDataDialogOnlyClosesTheScreen() throws Exception {
        signIn("13900000001");
        // Each no-data screen shows an AlertDialog with a different closing button: neutral for
        // this one, positive for the other two.
        DCFDetailActivity.Companion.start(host, true, BANK, "招商银行", "¥", null, null, 0);
        closesOnNoData(follow(host), DialogInterface.BUTTON_NEUTRAL, "暂无数据，敬请期待");
        FinanceAnalyzeActivity.Launcher.start(host, BANK, "招商银行", "股份制银行");
        closesOnNoData(follow(host), DialogInterface.BUTTON_POSITIVE, "马上更新，敬请期待");
        CompanyDangerShowActivity.Companion.start(host, "招商银行", BANK);
        closesOnNoData(follow(host), DialogInterface.BUTTON_POSITIVE, "暂无数据，敬请期待");
    }

    /**
     * Back must neither dismiss the dialog nor finish the screen. Only the given button closes it,
     * and idle lets the finish run before the last check.
     */
    private static void closesOnNoData(Activity screen, int button, String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shown(dialog.getWindow().getDecorView()).contains(message));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        dialog.getButton(button).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutCodeTheScreensCloseUnasked() throws Exception {
        // Started directly with name and market extras but no code, so each screen must finish
        // during setup.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(PEDetailActivity.class, DubangAnalyzeActivity.class,
                DCFDetailActivity.class, GrowUPAnalyzeActivity.class, OriginalFinanceReportActivity.class)) {
            Intent intent = new Intent(host, screen).putExtra("name", "美的集团").putExtra("market", "¥");
            assertTrue(screen.getName(), Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
        }
        // An empty code string counts as no code for this launcher.
        FinanceAnalyzeActivity.Launcher.start(host, "", "美的集团", "空调");
        assertTrue(follow(host).isFinishing());
        idle();
        // An empty list means none of these screens sent a request before closing.
        assertEquals(java.util.Collections.emptyList(), requestsSinceMark());
    }
}
