/*
 * Opens Options as the go action of Adjust does, with a photo path and an offline flag, over a
 * VideoOptions instance whose fields setUp resets. One test picks audio first from the online list
 * and then from a file made with ffmpeg, and checks the start seek bar and the preview player. The
 * other checks that locked quality and duration choices ask to unlock and snap back, that
 * composition, transparency, format and frame choices reach the settings, and that go starts
 * DoneVideo.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvotra.stubserver.StubServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Options as Adjust's go opens it (request 888, chosenPhoto, offline_mode). */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Fetched in setUp; the tests assert on its fields as the activity changes them.
     */
    private VideoOptions settings;

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        Subscription.subsUnlocked = Subscription.foreverUnlocked = false;
        // The fields are set before any activity starts, so each test begins from audio source 0,
        // five-second durations, the transparency blend and empty extra params.
        settings = VideoOptions.getInstance(RuntimeEnvironment.getApplication());
        settings.audioSourceType = 0;
        settings.defaultDuration = settings.audioDuration = 5;
        settings.blendType = "transparency";
        settings.extraParams = "";
        // Media is reported as 8000 ms long, the length of the song generated below, so the
        // preview can reach a position past 3000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    private Options open(boolean offline) {
        // The audio test passes offline true; the unlock test passes false.
        Intent adjust = new Intent().putExtra("chosenPhoto", "/sdcard/photo.jpg").putExtra("offline_mode", offline);
        return Robolectric.buildActivity(Options.class, adjust).setup().get();
    }

    @Test
    public void audioFromTheListOrFromAFileWithItsStartAndPreview() throws Exception {
        Options options = open(true);
        Spinner source = options.findViewById(R.id.spinner_audio);
        // Index 1 of the audio spinner picks from the online list; index 2, further down, picks a
        // file.
        source.setSelection(1);
        Pickers.idle();
        TextView online = options.findViewById(R.id.audio_name_online);
        online.performClick();
        Pickers.choose(options, "Calm Piano");
        assertEquals("Calm Piano", online.getText().toString());
        // The list entry is stored by its id, "2", rather than its title, and the source type
        // follows the spinner index.
        assertEquals("2", settings.defaultAudioPath);
        assertEquals(1, settings.audioSourceType);

        source.setSelection(2);
        Pickers.idle();
        ShadowActivity.IntentForResult chooser = shadowOf(options).getNextStartedActivityForResult();
        // Picking a file goes through a chooser, started for result with request code 3, that
        // wraps a GET_CONTENT intent for any audio type.
        assertEquals(3, chooser.requestCode);
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("audio/*", get.getType());
        File song = new File(options.getCacheDir(), "song.mp3");
        // Needs an ffmpeg executable on the PATH; it writes eight seconds of a sine tone to
        // song.mp3 in the cache, -y overwrites any earlier copy, and a non-zero exit fails the
        // test.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=8", song.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        // Robolectric decodes no media: the platform's answer for this file
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // Handing back the file's Uri as the chooser result makes Options show the file name and
        // the start row.
        shadowOf(options).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        assertEquals("song.mp3", ((TextView) options.findViewById(R.id.audio_name_offline)).getText().toString());
        assertEquals(View.VISIBLE, options.findViewById(R.id.option_start).getVisibility());

        // the start stays 5 s (the duration) before the end of the 8 s song
        ((SeekBar) options.findViewById(R.id.seekbar_start)).setProgress(6);
        // Progress 6 must give a start of 3 s, shown as "0:03"; the preview then begins at that
        // offset, so its position reads 3000 ms or more.
        assertEquals(3, (int) settings.audioStart);
        assertEquals("0:03", ((TextView) options.findViewById(R.id.text_start)).getText().toString());
        options.findViewById(R.id.media_player).performClick();
        Pickers.idle();
        assertTrue(options.mediaPlayer.isPlaying());
        assertTrue(options.mediaPlayer.getCurrentPosition() >= 3000);
        options.findViewById(R.id.media_player).performClick();
        // A second click on the same control must stop playback.
        assertFalse(options.mediaPlayer.isPlaying());
        assertEquals(song.getPath(), settings.audioFilePath);
        assertEquals(2, settings.audioSourceType);
    }

    @Test
    public void hdAndLongerVideosAskToUnlockAndTheChoicesGoOnToDoneVideo() throws Exception {
        Options options = open(false);
        // With both subscription flags false, quality index 1 and duration index 2 are locked
        // choices.
        Spinner quality = options.findViewById(R.id.spinner_quality);
        quality.setSelection(1);
        Pickers.idle();
        // The settings keep "medium" and 5 s afterwards, so a locked choice never reaches
        // VideoOptions.
        assertUnlockAsked(quality);
        assertEquals("medium", settings.quality);
        Spinner duration = options.findViewById(R.id.spinner_duration);
        duration.setSelection(2);
        Pickers.idle();
        assertUnlockAsked(duration);
        assertEquals(5, settings.audioDuration);

        ((Spinner) options.findViewById(R.id.spinner_composition)).setSelection(2);
        Pickers.idle();
        assertEquals("screen", settings.blendType);
        // Index 2 sets the "screen" blend and hides the transparency row; index 0 shows the row
        // again so that its spinner can be set.
        assertEquals(View.GONE, options.findViewById(R.id.option_transparency).getVisibility());
        ((Spinner) options.findViewById(R.id.spinner_composition)).setSelection(0);
        Pickers.idle();
        assertEquals(View.VISIBLE, options.findViewById(R.id.option_transparency).getVisibility());
        ((Spinner) options.findViewById(R.id.spinner_transparency)).setSelection(3);
        ((Spinner) options.findViewById(R.id.spinner_format)).setSelection(1);
        Pickers.idle();
        // Transparency index 3 stores "50%", and format index 1 is saved as "3GP" under
        // format_preference in the default shared preferences.
        assertEquals("50%", settings.maxPercent);
        assertEquals("3GP", PreferenceManager.getDefaultSharedPreferences(options).getString("format_preference", ""));

        options.findViewById(R.id.option_frames).performClick();
        Pickers.choose(options, "Film");
        // The chosen frames entry is stored in extraParams by its id, "13".
        assertEquals("13", settings.extraParams);

        shadowOf(options).clickMenuItem(R.id.menu_go);
        Intent next = shadowOf(options).getNextStartedActivity();
        assertEquals(DoneVideo.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/photo.jpg", next.getStringExtra("chosenPhoto"));
        // The default given is true, so the check passes only when the extra is present and false.
        assertFalse(next.getBooleanExtra("localcreation", true));
        // Go also copies the saved format into outputFormat.
        assertEquals("3GP", settings.outputFormat);
    }

    /**
     * Expects the latest dialog to be showing, dismisses it, and expects the spinner back at its
     * first item.
     */
    private static void assertUnlockAsked(Spinner spinner) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertEquals(0, spinner.getSelectedItemPosition());
    }
}
