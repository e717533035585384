/*
 * Sends a video of effect 101 to the featured creations and checks the drawer's creations list.
 * The steps follow the app's own path: Main's grid starts Adjust, a generated photo goes to
 * Options, then DoneVideo's prepared video is shared through SendToFeatured. With the assets host
 * marked down, the drawer's creations page shows its retry view; Retry then lists the sent
 * creation ahead of the server's four. Card entry 2 opens Adjust with the effect's overlay for a
 * creation from this app. For one from another app, it shows app_not_installed.
 */
package com.obvotra.components.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.obvotra.components.activities.ProgressBackgroundThread;
import com.obvotra.components.adapter.LazyGridAdapter;
import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.DoneVideo;
import com.obvotra.pixanimator.Main;
import com.obvotra.pixanimator.MainLazyFragment;
import com.obvotra.pixanimator.Options;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A video of effect 101 sent from DoneVideo to the users' creations, which Main's drawer then shows. */
@RunWith(RobolectricTestRunner.class)
public class UsersCreationsTest {

    @Test
    public void theDrawerShowsTheServersCreationsWithTheOneSentFromDoneVideo() throws Exception {
        StubServer.start(0);
        Main main = (Main) AppStart.launch();
        MainLazyFragment grid = (MainLazyFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        LazyGridAdapter effects = (LazyGridAdapter) ((GridView) grid.getView().findViewById(R.id.gridview_fml)).getAdapter();
        // Picks the grid's last effect, which must start Adjust; the test then writes Adjust's
        // output itself.
        grid.handleResult(effects.getItemAt(effects.getCount() - 1), false);
        assertEquals("com.obvotra.pixanimator.Adjust", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the photo that Adjust saves, handed to Options
        File photo = new File(main.getExternalCacheDir(), "adjusted.png");
        // A 704x576 PNG is saved under the name Options is handed as the chosen photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(704, 576, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Options options = Robolectric.buildActivity(Options.class, new Intent().putExtra("chosenPhoto", photo.getPath())).setup().get();
        shadowOf(options).clickMenuItem(R.id.menu_go);
        DoneVideo video = Robolectric.buildActivity(DoneVideo.class, shadowOf(options).getNextStartedActivity()).setup().get();
        VideoView view = video.findViewById(R.id.test_video_view);
        // Waits up to 600 idle rounds for the VideoView's prepared listener. It then calls the
        // listener with a new MediaPlayer, as playback would, which enables the share menu item.
        for (int i = 0; i < 600 && shadowOf(view).getOnPreparedListener() == null; i++) idle();
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());

        shadowOf(video).clickMenuItem(R.id.share_to_featured);
        SendToFeatured send = Robolectric.buildActivity(SendToFeatured.class, shadowOf(video).getNextStartedActivity()).setup().get();
        // The form's first three children are the title, author and email fields, in that order.
        ViewGroup form = (ViewGroup) ((ViewGroup) send.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Leaves on my cat");
        ((EditText) form.getChildAt(1)).setText("eva");
        ((EditText) form.getChildAt(2)).setText("eva@example.com");
        shadowOf(send).clickMenuItem(R.id.menu_go);
        // Sending must finish the activity within 100 idle rounds. Resetting
        // ProgressBackgroundThread's static instance afterwards keeps it out of the drawer steps.
        for (int i = 0; i < 100 && !send.isFinishing(); i++) idle();
        assertTrue(send.isFinishing());
        ProgressBackgroundThread.setInstance(null);

        // opened while the assets server is down: the retry view; once it answers, Retry loads the creations
        StubServer.down.add("assets.server.example");
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 6, 6);
        AppStart.idle(main);
        UsersCreationsFragment fragment = (UsersCreationsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.refresh_layout).getVisibility());
        StubServer.down.clear();
        // With the host back, clicking the retry view reloads: the newly sent creation comes
        // first, and the retry view becomes GONE.
        fragment.getView().findViewById(R.id.refresh_layout).performClick();
        AppStart.idle(main);
        CreationsAdapter adapter = (CreationsAdapter) ((GridView) fragment.getView().findViewById(R.id.userscreations_gridview)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(adapter.getCreation(i).title + " by " + adapter.getCreation(i).author);
        assertEquals(List.of("Leaves on my cat by eva", "Love by tom", "Beach waves by mia", "Birthday by luis", "My dog in snow by ana"), titles);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.refresh_layout).getVisibility());
        CreationItem sent = adapter.getCreation(0);
        // The sent creation must carry the mp4 extension, effect 101 and this app's name, and a
        // preview on the CDN path.
        assertEquals("mp4 101 pixanimator", sent.ext + " " + sent.effectId + " " + sent.app);
        assertTrue(sent.preview, sent.preview.startsWith("http://cdn.server.example/cdn/images/creations/"));
        // its card: use its effect, in this app
        GridView cells = fragment.getView().findViewById(R.id.userscreations_gridview);
        adapter.getView(0, null, cells).findViewById(R.id.usercreations_button_card).performClick();
        ListView card = ShadowDialog.getLatestDialog().findViewById(R.id.card_list);
        // Card entry 2 uses the creation's effect. For this app's creation, it starts Adjust with
        // the effect's preview as chosenOverlay.
        card.performItemClick(card.getAdapter().getView(2, null, card), 2, 2);
        AppStart.idle(main);
        Intent adjust = shadowOf(main).getNextStartedActivity();
        assertEquals("com.obvotra.pixanimator.Adjust", adjust.getComponent().getClassName());
        assertEquals("http://cdn.server.example/cdn/images/pa_previews/101.png", adjust.getStringExtra("chosenOverlay"));
        // one made with another app, not installed here: its effect asks to install that app
        adapter.getView(3, null, cells).findViewById(R.id.usercreations_button_card).performClick();
        card = ShadowDialog.getLatestDialog().findViewById(R.id.card_list);
        card.performItemClick(card.getAdapter().getView(2, null, card), 2, 2);
        AppStart.idle(main);
        assertEquals(main.getString(R.string.app_not_installed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static void idle() throws InterruptedException {
        // Advances the main looper by 100 ms, then sleeps 100 ms of real time for background
        // threads.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }
}
