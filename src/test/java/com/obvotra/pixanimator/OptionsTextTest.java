/*
 * Opens OptionsText through the options menu item of PickText, using the intent PickText started
 * for result, then edits the text style step by step: preset, font, texture fill, colour, stroke,
 * shadow, gloss and bubble, checking each on the VideoOptions fields. Go hands the result back to
 * PickText, which then marks the preset as customised. A second OptionsText built from the same
 * intent shows the preset again and restores its values. Colours are picked by touching the colour
 * dialog's view at computed points.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.obvotra.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** OptionsText as PickText's options item opens it (request 1). */
@RunWith(RobolectricTestRunner.class)
public class OptionsTextTest {

    private VideoOptions settings;

    @Before
    public void setUp() throws Exception {
        StubServer.start(0);
        settings = VideoOptions.getInstance(RuntimeEnvironment.getApplication());
        // Presets are applied and changed is cleared, so the test starts from preset values with
        // nothing marked as customised.
        settings.applyPresets(RuntimeEnvironment.getApplication(), null);
        settings.changed = false;
    }

    @Test
    public void presetStylesColoursAndListsChangeTheText() throws Exception {
        PickText pick = Robolectric.buildActivity(PickText.class, new Intent()).setup().get();
        shadowOf(pick).clickMenuItem(R.id.menu_options);
        // The started intent is reused to build OptionsText, so it gets exactly the extras
        // PickText sent.
        Intent started = shadowOf(pick).getNextStartedActivityForResult().intent;
        OptionsText text = Robolectric.buildActivity(OptionsText.class, started).setup().get();

        text.findViewById(R.id.option_preset).performClick();
        Pickers.choose(text, "Sunset");
        // Presets and the other list entries are recorded by id, so choosing "Sunset" stores "2".
        assertEquals("2", settings.presets.id);

        text.findViewById(R.id.option_customize).performClick();
        assertEquals(View.VISIBLE, text.findViewById(R.id.option_font_all).getVisibility());
        text.findViewById(R.id.option_font).performClick();
        Pickers.choose(text, "Mono");
        assertEquals("12", settings.sourceName);

        ((Spinner) text.findViewById(R.id.spinner_filltype)).setSelection(2);
        Pickers.idle();
        // Fill type index 2 is followed directly by a list choice; "Water" stores fill type
        // "texture" and texture id "3".
        Pickers.choose(text, "Water");
        assertEquals("texture", settings.fillType);
        assertEquals("3", settings.textureName);

        ((Spinner) text.findViewById(R.id.spinner_filltype)).setSelection(0);
        Pickers.idle();
        text.findViewById(R.id.thumb_color).performClick();
        pickRed();
        assertEquals(0xffff0000, settings.color1);

        ((ToggleButton) text.findViewById(R.id.toggle_stroke)).setChecked(true);
        Pickers.idle();
        // Turning the stroke on gives it a width of 2.
        assertEquals(2, settings.strokeWidth);
        text.findViewById(R.id.option_strokecolor).performClick();
        pickRed();
        assertEquals(0xffff0000, settings.strokeColor);
        ((Spinner) text.findViewById(R.id.spinner_shadow)).setSelection(2);
        Pickers.idle();
        // Shadow index 2 means no shadow, so the shadow colour row is hidden.
        assertEquals("none", settings.shadowType);
        assertEquals(View.GONE, text.findViewById(R.id.option_shadowcolor).getVisibility());
        ((CheckBox) text.findViewById(R.id.checkbox_glossy)).setChecked(true);
        assertEquals(true, settings.glossy);

        text.findViewById(R.id.option_bubbles).performClick();
        Pickers.choose(text, "Round");
        assertEquals("1", settings.text);

        shadowOf(text).clickMenuItem(R.id.menu_go);
        assertTrue(text.isFinishing());
        // Passing the result of OptionsText back to PickText as the reply to its request makes
        // PickText show its custom marker.
        shadowOf(pick).receiveResult(started, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals(View.VISIBLE, pick.findViewById(R.id.picktext_preset_custom).getVisibility());

        // back to the preset: its own style again
        Activity again = Robolectric.buildActivity(OptionsText.class, started).setup().get();
        again.findViewById(R.id.option_showpreset).performClick();
        // Showing the preset again clears changed and restores the preset's font "10", its
        // gradient fill and an opaque black stroke.
        assertEquals(false, settings.changed);
        assertEquals("10", settings.sourceName);
        assertEquals("gradient", settings.fillType);
        assertEquals(0xff000000, settings.strokeColor);
    }

    /** Touches the right of the hue ring (red), then the swatch below, which picks. */
    private static void pickRed() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Pickers.idle();
        View picker = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // size is half the picker's width; for a picker 400 px wide it is 200, so the first touch
        // lands at (390, 200), just inside the right edge at mid height, and the second at (200,
        // 470).
        int size = picker.getMeasuredWidth() / 2;
        touch(picker, MotionEvent.ACTION_DOWN, 2 * size - size / 20, size);
        touch(picker, MotionEvent.ACTION_UP, 2 * size - size / 20, size);
        touch(picker, MotionEvent.ACTION_DOWN, size, 2.35f * size);
        touch(picker, MotionEvent.ACTION_UP, size, 2.35f * size);
        Pickers.idle();
        // Picking the swatch must close the dialog.
        assertTrue(!dialog.isShowing());
    }

    /**
     * Sends one touch event with zero meta state, using the current uptime as both its down time
     * and its event time.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
