/*
 * Opens PickText with a photo path, over the VideoOptions fields that setUp resets. The main test
 * picks a bubble and a preset found by search, types text with bold on for part of it, and submits
 * through the debug server dialog. It then checks the form the stub server stored and the image
 * file returned as chosenPhoto. The other tests check that a failed fetch of the drawn image shows
 * an error and keeps the activity open, and that empty text posts nothing.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import com.obvotra.components.richtext.RichEditText;
import com.obvotra.components.util.AppConfig;
import com.obvotra.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PickText as Adjust's text button opens it (request 32): bubble, preset, styled text, submit. */
@RunWith(RobolectricTestRunner.class)
public class PickTextTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        VideoOptions settings = VideoOptions.getInstance(RuntimeEnvironment.getApplication());
        settings.applyPresets(RuntimeEnvironment.getApplication(), null);
        settings.changed = false;
        settings.text = "";
        // Text and styled text are emptied, so the typed characters are the whole message and the
        // empty-text test has nothing to send.
        settings.styledText = null;
    }

    private PickText open() {
        return Robolectric.buildActivity(PickText.class, new Intent().putExtra("chosenPhoto", "/sdcard/photo.jpg")).setup().get();
    }

    /**
     * Inserts one character at a time at the caret, as typing does, so the bold toggle applies
     * exactly to the characters typed while it is on.
     */
    private static void type(RichEditText field, String text) {
        for (char c : text.toCharArray())
            field.getText().insert(field.getSelectionStart(), String.valueOf(c));
    }

    @Test
    public void styledTextIsDrawnByTheServerAndComesBackAsThePhoto() throws Exception {
        PickText pick = open();
        pick.findViewById(R.id.picktext_thumb_bubble).performClick();
        Pickers.choose(pick, "Cloud");
        pick.findViewById(R.id.picktext_preset_option).performClick();
        // a preset found by search is fetched by its id once back
        assertTrue(Pickers.choose(pick, "Sunset", "sun").getBooleanExtra("ask_preset", false));
        Pickers.waitFor(() -> "Sunset".equals(pick.textSettings.presets.title), 30);
        assertEquals("2", pick.textSettings.presetName);

        RichEditText field = pick.findViewById(R.id.edit_addtext);
        field.requestFocus();
        ((ToggleButton) pick.findViewById(R.id.button1)).setChecked(true);
        type(field, "Hi");
        ((ToggleButton) pick.findViewById(R.id.button1)).setChecked(false);
        type(field, " you");
        // The count of stored posts before submitting; afterwards, the entry at that index is the
        // post from this submit.
        int posted = StubServer.stored("superbanner").size();
        AppConfig.debugServer = true; // Settings' debug row "server": the server dialog comes first
        shadowOf(pick).clickMenuItem(R.id.menu_go);
        AdjustTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pick.getString(R.string.ok)).performClick();
        Pickers.waitFor(pick::isFinishing, 30);

        Map<String, Object> post = StubServer.stored("superbanner").get(posted);
        // Bold covers "Hi" only, so the HTML has one b element, and the bubble "Cloud" is sent by
        // its id, "2".
        assertEquals("<b>Hi</b> you", post.get("text[text]"));
        assertEquals("2", post.get("text[bubble_id]"));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        File photo = new File(shadowOf(pick).getResultIntent().getStringExtra("chosenPhoto"));
        BufferedImage banner = ImageIO.read(photo);
        // The returned banner must be wider than it is tall.
        assertTrue(banner.getWidth() > banner.getHeight());
    }

    @Test
    public void aDrawnTextThatCannotBeFetchedShowsTheErrorAndStays() throws Exception {
        PickText pick = open();
        pick.progressDialog = new android.app.Dialog(pick);
        // These fields are set by hand because the done-task is run directly here, outside a
        // submit.
        pick.imageFile = new File(pick.getCacheDir(), "text.png");
        // the server answers "not found" for a drawing it never made
        new PickTextUploadDoneTask(new PickTextUploadTask(pick), "http://go.server.example/tmp/1_999.png").run();
        Pickers.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30);
        assertEquals(pick.getString(R.string.error_short), ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        PickText pick = open();
        int posted = StubServer.stored("superbanner").size();
        shadowOf(pick).clickMenuItem(R.id.menu_go);
        Pickers.idle();
        // Submitting with no text must show the warning, keep the activity open and add no post.
        assertEquals(pick.getString(R.string.no_message_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        assertEquals(posted, StubServer.stored("superbanner").size());
    }
}
