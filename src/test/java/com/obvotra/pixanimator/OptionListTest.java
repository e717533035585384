/*
 * Opens the audio picker from the online-audio row of Options against the stub server, then drives
 * that one picker through paging, a locked entry, replaying a preview after a playback error, and
 * a search. Paging is proven by scrolling until an entry stored by this test appears. The lock and
 * search steps find cells by title through Pickers and map adapter positions to visible children.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.optionlist.BaseOptionListActivity;
import com.obvotra.stubserver.StubServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** A picker (the audio list, as Options opens it): pages, search, locked entries. */
@RunWith(RobolectricTestRunner.class)
public class OptionListTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        // Both subscription flags are cleared, so locked entries stay locked and tapping one must
        // ask to unlock rather than return it.
        Subscription.subsUnlocked = Subscription.foreverUnlocked = false;
        // Every media source reports a duration of 5000 ms, so the shadow players have media info
        // to prepare and play the previews.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @Test
    public void pagesSearchesAndAsksToUnlockLockedEntries() throws Exception {
        // 14 audios: two pages of the replacement's list
        for (int i = 20; i < 28; i++) {
            // Each stored audio is a free Jazz entry whose id and effid match, titled "Extra 20"
            // through "Extra 27"; the test waits for the last of these to prove that later pages
            // load.
            Map<String, Object> audio = new LinkedHashMap<>();
            audio.put("id", i);
            audio.put("effid", i);
            audio.put("title", "Extra " + i);
            audio.put("tag", "free");
            audio.put("category", "Jazz");
            StubServer.store("pixanimator_audios", audio);
        }
        Options options = Robolectric.buildActivity(Options.class, new Intent()).setup().get();
        options.findViewById(R.id.audio_name_online).performClick();
        BaseOptionListActivity list = Pickers.open(options, "Calm Piano");

        GridView grid = list.findViewById(ResourceIds.gridview_optl);
        // Each poll selects the adapter's last item, which scrolls to the end, until "Extra 27"
        // has a position; 30 bounds the polling that Pickers.waitFor does.
        Pickers.waitFor(() -> {
            grid.setSelection(grid.getAdapter().getCount() - 1);
            return Pickers.position(list, "Extra 27") >= 0;
        }, 30);

        // a locked entry shows its lock and asks to unlock instead of returning
        int locked = Pickers.position(list, "Epic Drums");
        grid.setSelection(locked);
        Pickers.idle();
        // getChildAt counts only visible children, so the first visible position is subtracted
        // from the adapter position; for example, position 12 with 8 first visible is child 4.
        View cell = grid.getChildAt(locked - grid.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, cell.findViewById(ResourceIds.lock).getVisibility());
        Pickers.tap(list, "Epic Drums");
        assertFalse(list.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // a preview whose playback failed plays again on the next tap
        int calm = Pickers.position(list, "Calm Piano");
        grid.setSelection(calm);
        Pickers.idle();
        View preview = grid.getChildAt(calm - grid.getFirstVisiblePosition()).findViewById(ResourceIds.image);
        preview.performClick();
        Pickers.idle();
        // The listener's private "player" field is read by reflection, so the test holds the same
        // MediaPlayer that the preview uses.
        MediaPlayer player = ReflectionHelpers.getField(shadowOf(preview).getOnClickListener(), "player");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
        // Reporting error (1, 0) puts the player into its error state, and the second click must
        // then start it playing again.
        shadowOf(player).invokeErrorListener(1, 0);
        preview.performClick();
        Pickers.idle();
        assertTrue(player.isPlaying());

        // search asks the search server and lists only what it found
        list.onSearchSubmit("wind", null);
        Pickers.waitFor(() -> Pickers.position(list, "Soft Wind") >= 0, 30);
        // After the search only found entries remain, so an entry from the plain list has no
        // position.
        assertEquals(-1, Pickers.position(list, "Calm Piano"));
        Pickers.tap(list, "Soft Wind");
        assertTrue(list.isFinishing());
        assertEquals("5", shadowOf(list).getResultIntent().getStringExtra("selected_id"));
    }
}
