/*
 * Runs one Retrofit call per test against a MockWebServer through a CbsCallback. Each test checks
 * what the error chain gives back: the CbsAPIError passed to handleResult, the boolean passed with
 * it, and any IntObjectPair posted on the EventBus. setUp clears the handler cached in
 * ErrorHandlerManager and installs a provider whose handler returns the static consume flag, so
 * each test decides whether errors are consumed.
 */
package app.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.lifecycle.BaseApplication;

import com.evdelin.cbs.api.CbsCallback;
import com.evdelin.cbs.event.IntObjectPair;
import com.evdelin.framework.network.error.cbs.CbsAPIError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/** The app's error chain: CbsCallback, ErrorHandlingCallback, CbsErrorParser, ErrorHandlerManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpErrorChainTest {

    interface Api {
        @GET("/api/v1/x")
        retrofit2.Call<Object> get();
    }

    /**
     * Static because the handler lambda reads it when an error arrives; setUp resets it to false.
     */
    static boolean consume;
    private final MockWebServer server = new MockWebServer();
    private IntObjectPair posted;
    /**
     * Boxed so it stays null until handleResult runs; call waits on error, not on this field.
     */
    private Boolean unhandled;
    private CbsAPIError error;

    @Subscribe
    public void onEvent(IntObjectPair pair) {
        posted = pair;
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        consume = false;
        // Clearing before setProvider makes the manager build its handler from this test's
        // provider instead of keeping one from an earlier test.
        forgetHandler();
        // The provider returns a handler, and that handler answers consume for every error.
        ErrorHandlerManager.getInstance().setProvider(() -> e -> consume);
        // Registering lets onEvent record whatever the chain posts during the call.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
        forgetHandler();
    }

    /** The manager keeps the first handler it gets, and outlives each test's app. */
    private static void forgetHandler() throws ReflectiveOperationException {
        // Reflection reaches the private errorHandler field; setting it to null makes the manager
        // build a new handler from the current provider.
        java.lang.reflect.Field cached = ErrorHandlerManager.class.getDeclaredField("errorHandler");
        cached.setAccessible(true);
        cached.set(ErrorHandlerManager.getInstance(), null);
    }

    /**
     * Each call builds a fresh Retrofit on the server's base URL and enqueues exactly one response
     * for it.
     */
    private void call(int status, String body) throws InterruptedException {
        server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
        new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class).get().enqueue(new CbsCallback<Object>() {
            @Override
            public void handleResponse(Response<Object> response) {
            }

            @Override
            public void handleResult(boolean e, CbsAPIError apiError) {
                unhandled = e;
                error = apiError;
            }
        });
        // Polls up to 500 times at 10 ms each, idling the main looper so the main-thread callback
        // can run. error is the signal, so a call that ended with a null CbsAPIError would fail as
        // a timeout.
        for (int i = 0; i < 500 && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("handleResult was not called", error);
    }

    @Test
    public void expiredSessionPostsLoginEventAndReachesTheScreen() throws Exception {
        // HTTP 401 with body code 401; the message and code in the error come from the JSON body.
        call(401, "{\"message\":\"登录过期\",\"code\":401}");
        // The test expects a pair keyed 4 on the bus for this case.
        assertEquals(4, posted.getKey());
        assertTrue(unhandled);
        assertEquals("登录过期", error.message);
        assertEquals(401, error.code);
    }

    @Test
    public void notSignedInCodeDoesNotPostLoginEvent() throws Exception {
        // Same HTTP 401 but body code 10121: nothing is posted, so the posting depends on the
        // body's code, not the status.
        call(401, "{\"message\":\"请先登录\",\"code\":10121}");
        assertNull(posted);
        assertEquals(10121, error.code);
    }

    @Test
    public void bodyThatIsNotJsonOrEmptyGivesCodeMinusOne() throws Exception {
        // A body that is not JSON gives code -1 and keeps the raw text as the message.
        call(500, "Internal Server Error");
        assertEquals(-1, error.code);
        assertEquals("Internal Server Error", error.message);
        // Cleared so the wait loop in call waits for the second result instead of reusing the
        // first.
        error = null;
        // An empty body also gives -1.
        call(502, "");
        assertEquals(-1, error.code);
    }

    @Test
    public void consumedErrorReachesHandleResultAsHandled() throws Exception {
        // With consume true the handler takes the error, and handleResult receives false.
        consume = true;
        call(422, "{\"message\":\"参数错误\",\"code\":10001}");
        assertFalse(unhandled);
        assertEquals(10001, error.code);
    }
}
