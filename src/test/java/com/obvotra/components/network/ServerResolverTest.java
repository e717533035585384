/*
 * Checks how ServerResolver fills AppConfig's static lb, api and cdn fields by asking the
 * load-balancer hosts. The stub server's down set cuts hosts off. Before each test the fields go
 * back to their get_ placeholder values and both failure flags are cleared. Each test then
 * refreshes the lb server before the api or cdn server.
 */
package com.obvotra.components.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obvotra.components.util.AppConfig;
import com.obvotra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerResolverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** AppConfig's servers are static: earlier tests of this JVM may have resolved them already. */
    @Before
    public void startServerAndReset() throws Exception {
        StubServer.start(0);
        StubServer.down.clear();
        AppConfig.lbServer = "get_lb";
        AppConfig.apiServer = "get_api";
        AppConfig.cdnServer = "get_cdn";
        // Both flags are reset so no test sees a failure marked by another.
        AppConfig.lbServerFailed = AppConfig.lb1ServerFailed = false;
    }

    @Test
    public void resolvesTheServersThroughLb1() {
        assertTrue(ServerResolver.refreshLbServer(context));
        assertTrue(ServerResolver.refreshApiServer(context));
        assertTrue(ServerResolver.refreshCdnServer(context));
        assertEquals("http://lb1.server.example", AppConfig.lbServer);
        // Resolving the api server also builds pixanimatorJsonUrl from the api host and the
        // get_pixanimator path.
        assertEquals("http://api.server.example/json/get_pixanimator/", AppConfig.pixanimatorJsonUrl);
        assertEquals("http://cdn.server.example", ServerResolver.getCdnServer(context));
    }

    @Test
    public void fallsBackToLb2WhenLb1StopsAnswering() {
        assertTrue(ServerResolver.refreshLbServer(context));
        StubServer.down.add("lb1.server.example");
        assertTrue(ServerResolver.refreshCdnServer(context));
        // lb1 went down after it was chosen; the cdn refresh still succeeds and marks
        // lbServerFailed.
        assertTrue(AppConfig.lbServerFailed);
        assertEquals("http://cdn.server.example", AppConfig.cdnServer);

        // lbServer is put back to its placeholder so the second lookup starts unresolved, while
        // lb1 is still down.
        AppConfig.lbServer = "get_lb";
        assertTrue(ServerResolver.refreshLbServer(context));
        assertEquals("http://lb2.server.example", AppConfig.lbServer);
    }

    @Test
    public void keepsTheDefaultsWhenNoLbAnswers() {
        StubServer.down.add("lb1.server.example");
        StubServer.down.add("lb2.server.example");
        assertFalse(ServerResolver.refreshLbServer(context));
        assertFalse(ServerResolver.refreshApiServer(context));
        assertEquals("get_lb", AppConfig.lbServer);
        // With nothing resolved, lbServer keeps its placeholder while getApiServer still returns a
        // built-in api host.
        assertEquals("http://api.server.example", ServerResolver.getApiServer(context));
    }
}
