/*
 * Starts Main through start with the intents that other apps and the system deliver, and checks
 * where each one leads. An effect link starts Adjust and a finished-video link starts DoneVideo. A
 * shared image becomes the chosenPhoto of Main, the search action filters the effect grid, and
 * notification preferences open the settings fragment instead of the grid.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.obvotra.components.adapter.LazyGridAdapter;
import com.obvotra.components.grid.SettingsFragment;
import com.obvotra.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intents that other apps and the system send to Main. */
@RunWith(RobolectricTestRunner.class)
public class OutsideIntentsTest {

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    Main start(Intent intent) throws Exception {
        // setClass points every intent at Main whatever it carries; the activity is made visible
        // and then idled by AppStart before any check runs.
        Main main = (Main) AppStart.start(intent.setClass(RuntimeEnvironment.getApplication(), Main.class)).visible().get();
        AppStart.idle(main);
        return main;
    }

    @Test
    public void anEffectLinkOpensTheEffectInAdjust() throws Exception {
        Main main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("com.zentevan.pixanimator://effid=113")));
        Intent adjust = shadowOf(main).getNextStartedActivity();
        assertEquals(Adjust.class.getName(), adjust.getComponent().getClassName());
        // The effect id in the link, 113, selects the preview image path that Adjust receives as
        // chosenOverlay.
        assertTrue(adjust.getStringExtra("chosenOverlay").endsWith("/cdn/images/pa_previews/113.png"));
        // a query after the id, as shared links carry, opens the same effect
        main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("com.zentevan.pixanimator://effid=113?ref=share")));
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("chosenOverlay").endsWith("/pa_previews/113.png"));
    }

    @Test
    public void aSharedImageBecomesTheChosenPhoto() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8×8 ARGB PNG is written to the cache, so the shared Uri points at a real image
            // file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Main main = start(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));
        // The chosenPhoto of Main's own intent must then name a file that exists.
        assertTrue(new File(main.getIntent().getStringExtra("chosenPhoto")).isFile());
    }

    @Test
    public void theSearchActionSearchesTheEffects() throws Exception {
        Main main = start(new Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra(SearchManager.QUERY, "wave"));
        LazyGridAdapter grid = (LazyGridAdapter) ((GridView) main.findViewById(R.id.gridview_fml)).getAdapter();
        // "wave" must match exactly one effect, the one at level 103.
        assertEquals(1, grid.getCount());
        assertEquals(103, grid.getItemAt(0).level);
    }

    @Test
    public void aFinishedVideoLinkOpensTheVideo() throws Exception {
        Main main = start(new Intent().putExtra("url", "http://render.server.example/tmp/0_abc_0.mp4").putExtra("prefix", "abc"));
        Intent done = shadowOf(main).getNextStartedActivity();
        assertEquals(DoneVideo.class.getName(), done.getComponent().getClassName());
        // DoneVideo gets the file name of the video without ".mp4", "0_abc_0", rather than the
        // "abc" sent in the intent.
        assertEquals("0_abc_0", done.getStringExtra("prefix"));
    }

    @Test
    public void notificationPreferencesOpenTheSettings() throws Exception {
        Main main = start(new Intent(Intent.ACTION_MAIN).addCategory(android.app.Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        // a plain MAIN, with no category, opens the grid
        main = start(new Intent(Intent.ACTION_MAIN));
        // The same content frame is checked both times, so the notification category alone decides
        // between settings and the grid.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainLazyFragment);
    }
}
