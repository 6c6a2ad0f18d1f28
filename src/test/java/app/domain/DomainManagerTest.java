/*
 * Robolectric tests of DomainManager's domain files: reading the saved old file, replacing it with
 * one downloaded from a MockWebServer, and keeping the old domain when the download fails. The
 * download helper registers the server URL, starts the download and pumps the main looper. It
 * stops once the callback has set a domain and the temporary new file is gone. The tests then
 * check the files directly at the paths from DynamicDomainFileUtil.
 */
package app.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.domain.callback.DomainCallback;
import app.lifecycle.BaseApplication;

import com.evdelin.framework.dynamicdomain.bean.Domain;
import com.evdelin.framework.dynamicdomain.util.DynamicDomainFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DomainManagerTest {

    /**
     * Saved domain JSON with the api_domain and h5_domain keys that readOldDomain parses.
     */
    private static final String OLD = "{\"api_domain\":\"http://old.test\",\"h5_domain\":\"http://old.test/h5\"}";

    /**
     * Each test gets a fresh instance, so this is null until the callback in download fires.
     */
    private Domain loaded;

    @Test
    public void readsOldDomainThenReplacesItWithTheDownloadedOne() throws Exception {
        DomainManager manager = DomainManager.getInstance();
        // Checked before writeOld, so the test expects that no old file exists when it starts.
        assertNull(manager.readOldDomain());
        writeOld();
        assertEquals("http://old.test", manager.readOldDomain().getApiDomain());

        String fresh = "{\"api_domain\":\"http://new.test\",\"h5_domain\":\"http://new.test/h5\"}";
        download(new MockResponse().setBody(fresh));

        assertEquals("http://new.test", loaded.getApiDomain());
        // After a good download, the downloaded body replaces the old file byte for byte and the
        // new file is removed.
        assertEquals(fresh, new String(Files.readAllBytes(new File(DynamicDomainFileUtil.getOldFilePath()).toPath())));
        assertFalse(new File(DynamicDomainFileUtil.getNewFilePath()).exists());
        assertEquals("http://new.test/h5", manager.readOldDomain().getH5Domain());
    }

    @Test
    public void aDomainFileThatIsNotFoundKeepsTheOldDomain() throws Exception {
        writeOld();
        // A 404 with a JSON body must not replace the domain; the callback still delivers the old
        // one.
        download(new MockResponse().setResponseCode(404).setBody("{\"message\":\"not found\",\"code\":404}"));
        assertEquals("http://old.test", loaded.getApiDomain());
    }

    private static void writeOld() throws Exception {
        try (FileWriter w = new FileWriter(DynamicDomainFileUtil.getOldFilePath())) {
            w.write(OLD);
        }
    }

    /** Serves the response as the domain file and waits until a domain is loaded and no new file is left. */
    private void download(MockResponse response) throws Exception {
        DomainManager manager = DomainManager.getInstance();
        MockWebServer server = new MockWebServer();
        server.enqueue(response);
        server.start();
        manager.setCallback(new DomainCallback() {
            @Override
            public void onDomainLoaded(Domain domain) {
                loaded = domain;
            }

            @Override
            public void onError() {
            }
        });
        // The full URL of the domain file is registered before downloadDomain starts the fetch.
        manager.registerUpdate(server.url("/domain.json").toString());
        manager.downloadDomain();
        File newFile = new File(DynamicDomainFileUtil.getNewFilePath());
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // posted callbacks run. Waiting for the new file to vanish as well makes sure the move to
        // the old path has finished before the assertions.
        for (int i = 0; i < 500 && (loaded == null || newFile.exists()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Shut down only after the wait, so the server stays up for the whole download.
        server.shutdown();
    }
}
