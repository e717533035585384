/*
 * Turns on the debug dialog setting and launches the app, then marks one host as down in
 * StubServer.down so a video request from Options fails in DoneVideo. Once DoneVideo shows its
 * retry view, the latest alert must be titled "Error!" and hold a non-empty log. A long press on
 * the log must copy exactly its text to the clipboard.
 */
package com.obvotra.components.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.DoneVideo;
import com.obvotra.pixanimator.Options;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** With the debug dialog setting on, a failed video shows the collected log, which a long press copies. */
@RunWith(RobolectricTestRunner.class)
public class LogDialogTest {

    /**
     * StubServer.down is shared static state, so it is cleared after each test to keep later tests
     * from meeting a down host.
     */
    @After
    public void serverBack() {
        StubServer.down.clear();
    }

    @Test
    public void aFailedVideoShowsTheLogThatALongPressCopies() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the setting is in place before launch reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("debug_dialog_pref", true).commit();
        StubServer.start(0);
        AppStart.launch();
        StubServer.down.add("go.server.example");
        File photo = new File(app.getExternalCacheDir(), "adjusted.png");
        // createNewFile leaves an empty file, handed to Options as the chosen photo.
        photo.createNewFile();
        Options options = Robolectric.buildActivity(Options.class, new Intent().putExtra("chosenPhoto", photo.getPath())).setup().get();
        shadowOf(options).clickMenuItem(R.id.menu_go);
        DoneVideo video = Robolectric.buildActivity(DoneVideo.class, shadowOf(options).getNextStartedActivity()).setup().get();
        // Polls up to 600 rounds of about 100 ms for the retry view. If it never appears, the loop
        // just ends, and the assertions below fail.
        for (int i = 0; i < 600 && video.findViewById(R.id.retry).getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error!", shadowOf(log).getTitle().toString());
        TextView text = (TextView) shadowOf(log).getView();
        assertTrue(text.getText().length() > 0);
        text.performLongClick();
        assertEquals(text.getText().toString(),
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }
}
