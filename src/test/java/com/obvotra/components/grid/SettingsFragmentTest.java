/*
 * Launches Main against the stub server and picks drawer position 8. It then works on the view of
 * the fragment that fills the content frame. Each control is clicked in turn and its effect read
 * back through SettingsFragment's static readers, the default shared preferences, the intents
 * recorded by the shadow activity, the latest toast and dialog, and Glide's bitmap pool.
 * getNextStartedActivity takes the oldest unread intent, so each read must follow its own click in
 * order.
 */
package com.obvotra.components.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's settings item opens the settings screen, whose controls store the user's choices. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void theSettingsItemOpensTheScreenThatStoresTheChoices() throws Exception {
        StubServer.start(0);
        Activity main = AppStart.launch();
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 8, 8);
        AppStart.idle(main);
        // The controls live in the fragment's view, reached through the support fragment manager,
        // so they are looked up inside that view.
        View settings = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);

        // HD stays locked for a user without a subscription
        assertFalse(settings.findViewById(R.id.setting_checkbox_hd).isEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_lock_hd).getVisibility());

        settings.findViewById(R.id.setting_checkbox_offline_mode).performClick();
        // Offline mode is read through the static helper that takes a Context, not from the
        // checkbox's checked state.
        assertTrue(SettingsFragment.isOfflineMode(main));
        ((Spinner) settings.findViewById(R.id.spinner_thumbSize)).setSelection(4);
        // The looper is idled so the spinner's selection reaches the preferences before they are
        // read; position 4 must store 280 under thumbSize.
        AppStart.idle(main);
        assertEquals(280, prefs.getInt("thumbSize", 0));

        // Switching notifications off must also leave the when-done toggle unchecked, so the two
        // switches are checked together.
        settings.findViewById(R.id.toggle_notifications).performClick();
        assertFalse(SettingsFragment.isNotificationsEnabled(main));
        assertFalse(((CompoundButton) settings.findViewById(R.id.toggle_notifications_when_done)).isChecked());

        settings.findViewById(R.id.setting_rate).performClick();
        // Rate opens the market details page of the app's own package.
        assertEquals("market://details?id=com.obvotra.pixanimator", shadowOf(main).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.setting_sendfeedback).performClick();
        // Send feedback wraps its intent in a chooser, so only the outer action is checked.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // Glide's shared pool is seeded with one 4x4 ARGB_8888 bitmap; getDirty with the same size
        // and config would return that very object if the pool still held it.
        BitmapPool pool = Glide.get(main).getBitmapPool();
        Bitmap kept = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        pool.put(kept);
        settings.findViewById(R.id.setting_clearcache).performClick();
        assertEquals(main.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast());
        // the images kept in memory are dropped as well
        assertNotSame(kept, pool.getDirty(4, 4, Bitmap.Config.ARGB_8888));
        settings.findViewById(R.id.setting_policy).performClick();
        // The policy item's dialog is found as the latest dialog Robolectric saw.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
