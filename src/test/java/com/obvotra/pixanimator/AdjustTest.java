package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvotra.components.util.AppConfig;
import com.obvotra.components.views.CustomDrawableView;
import com.obvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The effect chosen in Main's grid opens Adjust with its overlay; a photo made by the user is picked,
 * moved, zoomed, rotated, adjusted, removed and restored, go (through the server choice) opens
 * Options with the saved 704x576 image and back returns the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustTest {

    /** A photo "taken" by the user, where the picker looks for recent images. */
    static File makePhoto() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawColor(Color.RED);
        File photo = new File(dcim, "made.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Adjust as a new user opens it: Main's grid, first free effect, on the server replacement. */
    static Adjust openAdjust() throws Exception {
        StubServer.start(0);
        Activity main = AppStart.launch();
        GridView grid = main.findViewById(R.id.gridview_fml);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Adjust adjust = (Adjust) AppStart.start(shadowOf(main).getNextStartedActivity()).get();
        assertTrue(idleUntil(() -> adjust.frameView.isImageLoaded()));
        return adjust;
    }

    /** Runs the main looper while background work (Glide, the picker's thread) finishes. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Picks the first recent image from the picker that Adjust's photo button opens. */
    static void pickPhoto(Adjust adjust) throws Exception {
        adjust.findViewById(R.id.fab_photo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(adjust).getNextStartedActivityForResult();
        Activity picker = AppStart.start(request.intent).get();
        GridView grid = picker.findViewById(R.id.gridview);
        assertTrue(idleUntil(() -> grid.getChildCount() > 0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(adjust).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(idleUntil(() -> adjust.currentView.getWidth() > 0));
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void touch(View v, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void editsPhotoAndOpensOptions() throws Exception {
        File made = makePhoto();
        // Settings' debug row "server", checked on an earlier run
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("debug_server_pref", true).commit();
        Adjust adjust = openAdjust();
        pickPhoto(adjust);
        CustomDrawableView photo = adjust.currentView;
        assertEquals(made.getPath(), photo.photoPath);

        View frame = adjust.frameView;
        float x = photo.offsetX, y = photo.offsetY;
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(frame, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(x + 30, photo.offsetX, 1);
        assertEquals(y + 20, photo.offsetY, 1);

        ((SeekBar) adjust.findViewById(R.id.seekBarZ)).setProgress(75);
        assertEquals(1.5f, photo.scaleX, 0.01);
        // a tap selects the photo and keeps its zoom
        touch(frame, MotionEvent.ACTION_DOWN, x + 30, y + 20);
        touch(frame, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(1.5f, photo.scaleX, 0.01);

        // with the rotate bar open, two fingers turn the photo 45 degrees and spread it
        adjust.findViewById(R.id.rotright).performClick();
        touch(frame, MotionEvent.ACTION_DOWN, 100, 200);
        touch(frame, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 300, 200);
        touch(frame, MotionEvent.ACTION_MOVE, 100, 200, 300, 400);
        touch(frame, MotionEvent.ACTION_MOVE, 50, 150, 350, 450);
        assertEquals(45, photo.rotation);
        assertTrue(photo.scaleX > photo.scale * 1.2f);

        adjust.findViewById(R.id.bright).performClick();
        ((SeekBar) adjust.findViewById(R.id.seekBarB)).setProgress(150);
        ((SeekBar) adjust.findViewById(R.id.seekBarC)).setProgress(70);
        assertEquals(50f, photo.brightness, 0.01);
        assertEquals(1.2f, photo.contrast, 0.01);
        // each applies once: red's empty green channel shows as 1.2 * 0 + 50
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(50, Color.green(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)), 3);

        // the remove button (drawn at the selection's corner) removes the photo, undo brings it back
        adjust.findViewById(R.id.bring_front).performClick();
        View decor = adjust.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF r = new RectF(0, 0, photo.imageWidth, photo.imageHeight);
        photo.getImageMatrix().mapRect(r);
        touch(frame, MotionEvent.ACTION_DOWN, r.left - 10, r.top - 10);
        touch(frame, MotionEvent.ACTION_UP, r.left - 10, r.top - 10);
        assertEquals(0, adjust.overlayViews.size());
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.undobar).getVisibility());
        adjust.findViewById(R.id.undobar_button).performClick();
        assertEquals(photo, adjust.overlayViews.get(0));

        // go, with the server choice on: the server picked in the dialog is the render server, OK goes on to Options
        shadowOf(adjust).clickMenuItem(R.id.menu_go);
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        withText(chooser, AppConfig.servers[1]).performClick();
        withText(chooser, adjust.getString(R.string.ok)).performClick();
        assertEquals(AppConfig.servers[1], AppConfig.renderServer);
        ShadowActivity.IntentForResult options = shadowOf(adjust).getNextStartedActivityForResult();
        assertEquals(Options.class.getName(), options.intent.getComponent().getClassName());
        assertEquals(888, options.requestCode);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(options.intent.getStringExtra("chosenPhoto")));
        assertEquals(704, saved.getWidth());
        assertEquals(576, saved.getHeight());
        // the red photo shows through the overlay (whose own colours never pass this test)
        int red = 0;
        for (int i = 0; i < 704; i += 8)
            for (int j = 0; j < 576; j += 8)
                if (Color.red(saved.getPixel(i, j)) > Color.green(saved.getPixel(i, j)) + 100) red++;
        assertTrue(red > 500);

        adjust.onBackPressed();
        assertEquals(made.getPath(), shadowOf(adjust).getResultIntent().getStringExtra("chosenPhoto"));
    }
}
