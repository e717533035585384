/*
 * Launches Main while the stub server refuses the api host, then lifts that before any check, so
 * only the launch's first load fails. The grid fragment is taken from the content frame, and its
 * retry panel and effects grid are read. Clicking the panel and idling the looper must reload the
 * grid from the now-answering server.
 */
package com.obvotra.components.network;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.Main;
import com.obvotra.pixanimator.MainLazyFragment;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the api server stopped the free grid shows its retry panel; once it answers again, Retry loads the effects. */
@RunWith(RobolectricTestRunner.class)
public class ServerStoppedTest {

    @Test
    public void theGridOffersRetryWhileTheServerIsStopped() throws Exception {
        StubServer.start(0);
        StubServer.down.add("api.server.example");
        Main main;
        try {
            main = (Main) AppStart.launch();
        } finally {
            // Cleared in finally so a failed launch cannot leave the api host down for later
            // tests, and before the retry click so that click can succeed.
            StubServer.down.clear();
        }
        MainLazyFragment grid = (MainLazyFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View retry = grid.getView().findViewById(R.id.refresh_layout);
        GridView effects = grid.getView().findViewById(R.id.gridview_fml);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(0, effects.getAdapter().getCount());

        retry.performClick();
        AppStart.idle(main);
        assertEquals(View.GONE, retry.getVisibility());
        // The reloaded grid must hold nine effects from the stub's list.
        assertEquals(9, effects.getAdapter().getCount());
    }
}
