/*
 * Exercises CbsH5Activity's handling of one H5 page: the URL it loads, the title and progress it
 * takes from the WebChromeClient, the back and close buttons, the error view with its retry, and
 * the JS bridge's prompt channel. Robolectric's ShadowWebView records loads, reloads and goBack
 * calls, so the tests call the chrome and view clients' callbacks directly and then read what the
 * activity did.
 */
package com.evdelin.cbs.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdelin.cbs.AppTestBase;
import com.evdelin.cbs.R;
import com.evdelin.cbs.modules.h5.CbsH5Activity;
import com.evdelin.cbs.widget.CBSWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** CbsH5Activity: a page of the server's H5 domain in the app's web view. */
public class CbsH5ActivityTest extends AppTestBase {

    /**
     * The screen is started through its Launcher from a plain host, then built from the captured
     * intent, so the extras are exactly the ones Launcher sets.
     */
    private static CbsH5Activity open(String url, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CbsH5Activity.Launcher.startWithTitle(host, url, title);
        return Robolectric.buildActivity(CbsH5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void thePageLoadsWithItsTitleAndBackStepsThroughItsHistoryThenCloses() throws Exception {
        String url = server.url() + "/h5/formulars/cbs";
        // With a null title the screen takes the page's title from onReceivedTitle.
        CbsH5Activity a = open(url, null);
        CBSWebView web = a.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(web);
        assertEquals(url, page.getLastLoadedUrl());
        WebChromeClient chrome = page.getWebChromeClient();
        chrome.onReceivedTitle(web, "综合评分榜介绍");
        assertEquals("综合评分榜介绍", title(a));

        ProgressBar progress = a.findViewById(R.id.progress_bar);
        // The progress bar follows the reported progress and hides at 100.
        chrome.onProgressChanged(web, 60);
        assertEquals(60, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // The bridge script went in and was told the page is ready.
        assertEquals("javascript:window.jsonRPC.ready();", page.getLastLoadedUrl());
        assertTrue(new String(a.getAssets().open("jsbridge/jsbridge.js").readAllBytes()).contains("window.jsonRPC = {"));

        // Back steps through the web history while the view can go back, and finishes the screen
        // only when it cannot.
        page.setCanGoBack(true);
        a.findViewById(R.id.back_button).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(a.isFinishing());
        page.setCanGoBack(false);
        a.findViewById(R.id.back_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aGivenTitleStaysTheErrorViewReloadsAndThePageCanCloseThroughTheBridge() {
        CbsH5Activity a = open(server.url() + "/h5/about", "关于我们");
        CBSWebView web = a.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(web);
        page.getWebChromeClient().onReceivedTitle(web, "页面标题");
        // A title passed at launch wins over the one the page reports.
        assertEquals("关于我们", title(a));

        // A load error swaps the web view for the error layout; tapping that layout swaps them
        // back and reloads exactly once.
        page.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", server.url() + "/h5/about");
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        a.findViewById(R.id.error_layout).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.error_layout).getVisibility());
        assertEquals(1, page.getReloadInvocations());

        // What jsbridge.js prompts for jsonRPC.invoke('goBack'): with no history the page closes.
        String rpc = "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"goBack\",\"params\":\"{}\"}";
        // The prompt message is the bridge scheme followed by the Base64 of the JSON-RPC request.
        String message = "yixinjsbridge://dispatch/" + Base64.getEncoder().encodeToString(rpc.getBytes(StandardCharsets.UTF_8));
        boolean[] confirmed = {false};
        // onJsPrompt must claim the prompt and confirm its result; the goBack runs later, so
        // idle() comes before the finishing check.
        assertTrue(page.getWebChromeClient().onJsPrompt(web, web.getUrl(), message, "", new JsPromptResult(r -> confirmed[0] = true)));
        assertTrue(confirmed[0]);
        idle();
        assertTrue(a.isFinishing());

        CbsH5Activity b = open(server.url() + "/h5/about", null);
        // The close button finishes the screen whatever the history holds.
        b.findViewById(R.id.close_button).performClick();
        assertTrue(b.isFinishing());
    }
}
