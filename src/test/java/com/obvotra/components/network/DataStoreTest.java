/*
 * Tests DataStore's cached fetches and HttpUtils.download against the stub server. The first test
 * fetches once while the api host answers. It then marks that host down, so every later answer
 * must come from the cache. This shows how the age argument and removeResponse decide between
 * cached text and an empty string.
 */
package com.obvotra.components.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvotra.stubserver.StubServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    /**
     * One day in milliseconds (24 * 3600 * 1000 = 86,400,000), passed as the age a cached answer
     * may have.
     */
    private static final Long DAY = 24 * 3600 * 1000L;

    @Test
    public void keepsAnswersInTheCacheUntilTheyAreRemoved() throws Exception {
        StubServer.start(0);
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        String url = "http://api.server.example/json/pixanimator/1?cat=new&onlyfree=true&lang=en&nouser=yes";
        String served = store.getResponse(url, DAY);
        assertTrue(served.contains("\"title\":\"Expanding Rings\""));

        StubServer.down.add("api.server.example");
        try {
            assertEquals(served, store.getResponse(url, DAY));
            // With the host down, an age limit of 0 rejects the cached copy, and the failed fetch
            // yields an empty string.
            assertEquals("", store.getResponse(url, 0L));
            store.removeResponse(url);
            assertEquals("", store.getResponse(url, DAY));
        } finally {
            // down is a static set shared by every test, so it is cleared in finally even when an
            // assert fails.
            StubServer.down.clear();
        }
    }

    @Test
    public void aDownloadAnsweredNotFoundSavesNothing() throws Exception {
        StubServer.start(0);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio.mp3");
        // The requested file is answered as not found, so download reports false and must leave no
        // file at the target path.
        assertFalse(HttpUtils.download("http://cdn.server.example/cdn/images/pa_audio/999_10.mp3", target.getPath()));
        assertFalse(target.exists());
    }
}
