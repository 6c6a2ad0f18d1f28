package com.evdelin.cbs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cbs.stub.ApiServer;

import com.evdelin.cbs.config.CbsDomainManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The app as it starts (CBSApplication, from the manifest) against the stub API server, which the
 * domain-file setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null)
            server = new ApiServer().start();
        System.setProperty("cbs.domain_url", server.domainUrl());
    }

    /** The start-up has loaded the domain file from the stub server. */
    @Before
    public void waitForDomain() {
        waitFor(() -> server.url().equals(CbsDomainManager.getApiDomain()));
    }

    /** The next request the stub server received on this path, skipping the others. */
    protected static okhttp3.mockwebserver.RecordedRequest request(String path) throws InterruptedException {
        for (okhttp3.mockwebserver.RecordedRequest r = server.takeRequest(); r != null; r = server.takeRequest())
            if (r.getPath().startsWith(path))
                return r;
        throw new AssertionError("no request to " + path);
    }

    /** Runs the main looper, letting network answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
