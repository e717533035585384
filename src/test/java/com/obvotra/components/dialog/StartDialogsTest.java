/*
 * Checks the dialogs Main shows at launch, through AppStart.launch against StubServer, by reading
 * what ShadowDialog recorded. Server news shows as alerts until read, tracked by the lastReadedNew
 * preference. The rating CustomDialog depends on launch_count, date_firstlaunch and
 * dont_show_again. Each test seeds or reads these in the app's default preferences and resets
 * ShadowDialog between launches.
 */
package com.obvotra.components.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;

import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.Main;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What Main's start shows besides the grid: unread news from the server, and the rating prompt once it is due. */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {

    /**
     * The same default preferences Main reads, so values written here steer the next launch.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void server() throws Exception {
        StubServer.start(0);
    }

    /**
     * Keeps only alert dialogs still showing, in the order ShadowDialog recorded them.
     */
    static List<String> newsTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing()) titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        return titles;
    }

    @Test
    public void unreadNewsShowsOnceAndItsButtonOpensTheLink() throws Exception {
        Main main = (Main) AppStart.launch();
        // Two news items show, and lastReadedNew becomes 2. That is why the second launch below
        // shows none.
        assertEquals(List.of("New: Heart Burst", "Welcome to PixAnimator"), newsTitles());
        assertEquals(2, prefs.getInt("lastReadedNew", 0));
        // The neutral button of the effect news must start the app's deep link for effect 113 once
        // the main looper has idled.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && "New: Heart Burst".equals(shadowOf((AlertDialog) dialog).getTitle().toString()))
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppStart.idle(main);
        assertEquals("com.zentevan.pixanimator://effid=113", shadowOf(main).getNextStartedActivity().getDataString());

        // Resetting drops the dialogs recorded so far, so the empty result comes from the second
        // launch only.
        ShadowDialog.reset();
        AppStart.launch();
        assertEquals(List.of(), newsTitles());
    }

    @Test
    public void theRatingPromptComesAfterTwentyLaunchesAndTenDaysAndNoThanksEndsIt() throws Exception {
        // 19 stored launches plus this one make 20, and a first launch 11 days back (950,400,000
        // ms) is past ten days. lastReadedNew at 99 keeps news away, so the latest dialog is the
        // rating prompt.
        prefs.edit().putLong("launch_count", 19).putLong("date_firstlaunch", System.currentTimeMillis() - 11 * 24 * 3600 * 1000L)
                .putInt("lastReadedNew", 99).commit();
        Main main = (Main) AppStart.launch();
        CustomDialog rater = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(rater.isShowing());
        List<View> bars = new ArrayList<>();
        // Finds the no-thanks button by its label; clicking it must set dont_show_again.
        rater.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) bars, main.getString(R.string.no_thanks), View.FIND_VIEWS_WITH_TEXT);
        bars.get(0).performClick();
        assertTrue(prefs.getBoolean("dont_show_again", false));

        ShadowDialog.reset();
        AppStart.launch();
        // Yields a message only if the rating prompt showed again, so a failure names the cause.
        assertEquals(null, ShadowDialog.getLatestDialog() instanceof CustomDialog ? "rating prompt again" : null);

        // the 100th launch of a user who never said no thanks shows the prompt once, not twice
        prefs.edit().putLong("launch_count", 99).putBoolean("dont_show_again", false).commit();
        ShadowDialog.reset();
        AppStart.launch();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog && d.isShowing()).count());
    }
}
