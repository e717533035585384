package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.obvotra.components.util.MaskStore;
import com.obvotra.components.views.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

/**
 * Adjust's cut-out button opens FingerPaint: the hint shows, a stroke is painted, kept as the temp
 * mask when the screen stops and reloaded when it comes back, and go hands the cut-out area back to
 * Adjust, which puts it in place of the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerPaintTest {

    @Test
    public void paintsSavesReloadsAndHandsBackTheCutOut() throws Exception {
        AdjustTest.makePhoto();
        Adjust adjust = AdjustTest.openAdjust();
        AdjustTest.pickPhoto(adjust);
        String photoPath = adjust.currentView.photoPath;

        adjust.findViewById(R.id.cutout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(adjust).getNextStartedActivityForResult();
        assertEquals(31, request.requestCode);
        ActivityController<? extends Activity> controller = AppStart.start(request.intent);
        FingerPaint paint = (FingerPaint) controller.get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        TouchImageView image = paint.findViewById(R.id.main_image);
        assertTrue(AdjustTest.idleUntil(() -> image.getImagePosition()[2] > 0));

        ((SeekBar) paint.findViewById(R.id.seekBar1)).setProgress(40);
        ((SeekBar) paint.findViewById(R.id.seekBarBlur)).setProgress(3);
        View canvas = ((FrameLayout) paint.findViewById(R.id.get_user_fingerpaint)).getChildAt(1);
        AdjustTest.touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        AdjustTest.touch(canvas, MotionEvent.ACTION_MOVE, 150, 150);
        AdjustTest.touch(canvas, MotionEvent.ACTION_UP, 160, 160);
        // measured again after a layout request, the view keeps the stroke
        canvas.requestLayout();
        canvas.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        Bitmap drawn = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(drawn));
        assertTrue(Color.alpha(drawn.getPixel(125, 125)) > 0);

        controller.pause().stop();
        assertTrue(MaskStore.getInstance(paint).getDefaultMaskFile().length() > 0);
        controller.restart().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        shadowOf(paint).clickMenuItem(R.id.fingerpaint_go);
        assertTrue(paint.isFinishing());
        Intent result = shadowOf(paint).getResultIntent();
        assertTrue(result.getBooleanExtra("go", false));
        // the cut-out keeps only the painted pixels, which came back from the temp mask
        String area = result.getStringExtra("chosenPhoto");
        Bitmap cut = BitmapFactory.decodeStream(new FileInputStream(area));
        assertTrue(Color.alpha(cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2)) > 200);
        assertEquals(0, Color.alpha(cut.getPixel(cut.getWidth() - 1, 0)));
        // Adjust asked for the mask not to be kept in the store
        assertNull(MaskStore.getInstance(paint).findMask(photoPath));

        shadowOf(adjust).receiveResult(request.intent, shadowOf(paint).getResultCode(), result);
        assertEquals(1, adjust.overlayViews.size());
        assertEquals(area, adjust.currentView.photoPath);
    }
}
