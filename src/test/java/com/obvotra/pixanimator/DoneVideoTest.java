/*
 * Drives DoneVideo the way the app reaches it. Before each test, the stub server is started and
 * the VideoOptions singleton is filled with an effect, a resource kind and an audio choice. Each
 * test then builds Options on a generated photo, taps go and builds DoneVideo from the intent
 * Options started. Background work is followed with waitFor, which advances the main looper and
 * sleeps until a condition holds or a deadline fails the test. External ffmpeg and ffprobe
 * processes make the input photo and read back the streams of the finished video.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.obvotra.components.activities.ProgressBackgroundThread;
import com.obvotra.components.adapter.LazyGridAdapter;
import com.obvotra.components.featured.SendToFeatured;
import com.obvotra.components.model.EffectType;
import com.obvotra.components.model.EffectOption;
import com.obvotra.stubserver.StubServer;

import io.zentevan.opengl.ProgressBackgroundInterface.Status;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The video of an effect, a photo and an audio track, made as Options hands them to DoneVideo: on the
 * render server replacement (played, saved, shared; cancelled; failed upload) and on the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoneVideoTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        // VideoOptions is one instance per application, so these values carry into every test;
        // makesTheVideoOnTheDevice later overwrites extraResource in the middle of its run.
        VideoOptions options = VideoOptions.getInstance(RuntimeEnvironment.getApplication());
        options.daeId = "101";                       // "Falling Leaves": blender, 160 frames
        options.extraResource = EffectType.BLENDER;
        options.audioSourceType = 1;
        options.defaultAudioPath = "2";
    }

    @After
    public void tearDown() {
        // Both are static and outlive the test: a host left in down would make every later upload
        // fail, and a leftover progress instance would carry its old status.
        StubServer.down.clear();
        ProgressBackgroundThread.setInstance(null);
    }

    /** Options' go with the photo that Adjust saved, as the program starts DoneVideo. */
    private DoneVideo start(boolean offline) throws Exception {
        // Written to the external cache, the place the intent's chosenPhoto path points Options
        // at.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "adjusted.png");
        // testsrc gives a real 704x576 frame; -y lets a second start in the same test overwrite
        // the first photo instead of failing.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=s=704x576", "-frames:v", "1", photo.getPath());
        // offline_mode picks the path that the tests check: false yields a server URL, true a
        // local out.mp4.
        Intent adjust = new Intent().putExtra("chosenPhoto", photo.getPath()).putExtra("offline_mode", offline);
        Options options = Robolectric.buildActivity(Options.class, adjust).setup().get();
        shadowOf(options).clickMenuItem(R.id.menu_go);
        Intent next = shadowOf(options).getNextStartedActivity();
        // DoneVideo is built from the intent Options started, so it sees exactly the extras
        // Options put in.
        return Robolectric.buildActivity(DoneVideo.class, next).setup().get();
    }

    @Test
    public void rendersOnTheServerThenPlaysSavesAndShares() throws Exception {
        DoneVideo video = start(false);
        VideoView view = video.findViewById(R.id.test_video_view);
        // Rendering is slow, so this polls up to 60 seconds before the URI is read.
        waitFor(() -> shadowOf(view).getOnPreparedListener() != null, 60);
        String url = shadowOf(view).getVideoURIString();
        assertTrue(url, url.startsWith("http://go.server.example/tmp/0_pa"));
        // notify-when-done: the broadcast that the push receiver handles
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "job".equals(i.getStringExtra("type"))), 10);
        // Robolectric never prepares media itself, so the listener is called by hand; the status
        // and title checks below depend on it.
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(Status.FINISH, ProgressBackgroundThread.status);
        assertEquals(video.getString(R.string.nice_work), video.getSupportActionBar().getTitle());

        shadowOf(video).clickMenuItem(R.id.save);
        // Saving runs in the background; the wait frame going GONE marks its end.
        waitFor(() -> video.findViewById(R.id.wait_frame).getVisibility() == View.GONE, 30);
        // The saved video is 352x288, half of the 704x576 photo in each dimension.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "PixAnimator").listFiles();
        assertEquals(1, saved.length);
        // 160 frames at 25 fps, 352x288, with the audio track
        assertEquals("video,352,288\naudio\n6.400000\n", probe(saved[0].getPath()));

        shadowOf(video).clickMenuItem(R.id.share_more);
        waitFor(() -> shadowOf(video).peekNextStartedActivity() != null, 30);
        // share_more starts a chooser, so the SEND intent to check is the one wrapped in its
        // EXTRA_INTENT.
        Intent send = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        shadowOf(video).clickMenuItem(R.id.share_to_featured);
        Intent featured = shadowOf(video).getNextStartedActivity();
        assertEquals(SendToFeatured.class.getName(), featured.getComponent().getClassName());
        // Featured is handed the same server URL that played.
        assertEquals(url, featured.getStringExtra("selected_work"));
        shadowOf(video).clickMenuItem(R.id.related_effects);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a tap on a related effect opens it in this app
        GridView related = ShadowDialog.getLatestDialog().findViewById(R.id.related_gridview);
        waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() > 0, 30);
        related.performItemClick(null, 0, 0);
        // A related effect opens through this app's deep link, not through an activity class.
        assertTrue(shadowOf(video).getNextStartedActivity().getDataString().startsWith("com.zentevan.pixanimator://effid="));

        // a second video renders and plays too
        VideoView next = start(false).findViewById(R.id.test_video_view);
        waitFor(() -> shadowOf(next).getOnPreparedListener() != null, 60);
        // A second job gets a different URL, so two renders don't share one result.
        assertTrue(!url.equals(shadowOf(next).getVideoURIString()));
    }

    @Test
    public void cancelStopsTheServerJob() throws Exception {
        DoneVideo video = start(false);
        // Cancel is tapped only once the job is running on the server, so there is a job to stop.
        waitFor(() -> ProgressBackgroundThread.status == Status.PROCESSING, 60);
        shadowOf(video).clickMenuItem(R.id.cancel);
        assertTrue(video.isFinishing());
        // Rebuilds the job's status URL from the number of pixanimator items the stub stored.
        String status = "http://go.server.example/tmp/0_pa" + StubServer.stored("pixanimator").size() + "_0.status";
        // get returns null while the file is unreachable, so the poll keeps going until the status
        // reads cancelled.
        waitFor(() -> "cancelled".equals(get(status)), 30);
    }

    @Test
    public void failedUploadShowsTheErrorScreen() throws Exception {
        // With the render host marked down, the upload fails and DoneVideo must land on its error
        // screen.
        StubServer.down.add("go.server.example");
        DoneVideo video = start(false);
        waitFor(() -> video.findViewById(R.id.retry).getVisibility() == View.VISIBLE, 60);
        assertEquals(Status.ERROR, ProgressBackgroundThread.status);
        assertEquals(video.getString(R.string.error_short), video.getSupportActionBar().getTitle());
    }

    @Test
    public void makesTheVideoOnTheDevice() throws Exception {
        // blender: the shortest free effect, as the grid hands it on; the renderer's frames blended with the
        // effect's texture, then the audio muxed in with its fades
        Main main = (Main) AppStart.launch();
        LazyGridAdapter free = (LazyGridAdapter) ((GridView) main.findViewById(R.id.gridview_fml)).getAdapter();
        // Picks the free effect with the smallest order by a linear scan; on a tie the earlier
        // item is kept.
        EffectOption shortest = (EffectOption) free.getItemAt(0);
        for (int i = 1; i < free.getCount(); i++)
            if (((EffectOption) free.getItemAt(i)).order < shortest.order) shortest = (EffectOption) free.getItemAt(i);
        ((MainLazyFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).handleResult(shortest, false);
        localVideo();
        // video texture: the texture repeated (concat) under the photo (overlay), then the audio
        VideoOptions.getInstance(RuntimeEnvironment.getApplication()).extraResource = EffectType.VIDEO_TEXTURE;
        localVideo();
    }

    private void localVideo() throws Exception {
        DoneVideo video = start(true);
        VideoView view = video.findViewById(R.id.test_video_view);
        // On-device encoding gets the longest wait of any render.
        waitFor(() -> shadowOf(view).getVideoURIString() != null, 120);
        String path = shadowOf(view).getVideoURIString();
        // Offline, the result is a plain file path in the cache, not a URL.
        assertEquals(new File(video.getExternalCacheDir(), "out.mp4").getPath(), path);
        String streams = probe(path);
        assertTrue(streams, streams.contains("video,352,288\n") && streams.contains("audio\n"));
        // Removed so the second localVideo call checks a freshly written file.
        new File(path).delete();
    }

    private static String get(String url) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            // Only the first line is read; the status check compares the whole of it to one word.
            return in.readLine();
        } catch (Exception e) {
            // Any failure, including a host that can't be reached, returns null, so waitFor keeps
            // polling rather than throwing.
            return null;
        }
    }

    private static String probe(String path) throws Exception {
        // csv=p=0 prints one line per stream and then the duration, without section names, e.g.
        // "video,352,288", "audio", "6.400000".
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration", "-of", "csv=p=0", path);
    }

    private static String run(String... command) throws Exception {
        // stderr is merged in, so a failing tool's message becomes the assertion text.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so the process never blocks on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            // Checked before each wait, so a condition that never holds fails the test instead of
            // hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advancing the looper runs callbacks that background threads posted; the sleep gives
            // those threads time to post.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
