/*
 * Drives PickPhoto twice. Opened from Adjust through the photo button, the picker must have each
 * source button start its activity, then return once with no photo and once with a gallery photo.
 * Opened from outside with an overlay extra, tapping a photo in the grid starts Adjust, which must
 * show that photo under one overlay. AdjustTest supplies the photo and the idle loop.
 */
package com.obvotra.pixanimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.obvotra.components.facebook.SocialPhotos;
import com.obvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The photo picker: with no photo on the device its grid stays hidden, the camera, social and
 * gallery buttons open their sources, and coming back without a photo leaves Adjust empty; the
 * gallery's photo goes back to Adjust; opened from outside, a tapped photo starts Adjust.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPhotoTest {

    @Test
    public void pickerFromAdjust() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Registering a resolver for the capture intent gives the camera button an activity to
        // start under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Adjust adjust = AdjustTest.openAdjust();
        adjust.findViewById(R.id.fab_photo).performClick();
        Intent request = shadowOf(adjust).getNextStartedActivity();
        Activity picker = AppStart.start(request).get();
        // The grid's parent must become hidden; idleUntil reports whether it did.
        assertTrue(AdjustTest.idleUntil(() -> picker.findViewById(R.id.gridview_parent).getVisibility() == View.GONE));

        picker.findViewById(R.id.camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivity().getAction());
        picker.findViewById(R.id.social).performClick();
        Intent social = shadowOf(picker).getNextStartedActivity();
        assertEquals(SocialPhotos.class.getName(), social.getComponent().getClassName());
        // it hands the sign-in to Facebook's activity; a cancelled sign-in returns to the picker
        Activity photos = AppStart.start(social).get();
        Intent signIn = shadowOf(photos).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", signIn.getComponent().getClassName());
        // A cancelled sign-in result must finish the social photos activity.
        shadowOf(photos).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(photos.isFinishing());

        // back without a photo: Adjust stays empty and go asks for a photo
        picker.onBackPressed();
        // After back, the picker's own result code and intent are handed to Adjust as the reply to
        // its request.
        shadowOf(adjust).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(adjust).clickMenuItem(R.id.menu_go);
        assertEquals(adjust.getString(R.string.select_photo_first), ShadowToast.getTextOfLatestToast());
        // With no photo, go shows the select-photo toast and starts nothing.
        assertNull(shadowOf(adjust).getNextStartedActivity());

        // the gallery gives back a photo that the user made
        picker.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        File photo = AdjustTest.makePhoto();
        // Returning the photo's file Uri as the gallery result must finish the picker, with that
        // path as chosenPhoto and whereFrom set to 2.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        assertEquals(photo.getPath(), shadowOf(picker).getResultIntent().getStringExtra("chosenPhoto"));
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("whereFrom", 0));
    }

    @Test
    public void pickerFromOutsideStartsAdjust() throws Exception {
        // The stub server is started only in this test, which loads the grid and the overlay for
        // Adjust.
        StubServer.start(0);
        File photo = AdjustTest.makePhoto();
        Intent outside = new Intent(RuntimeEnvironment.getApplication(), PickPhoto.class)
                .putExtra("chosenOverlay", "http://cdn.server.example/cdn/images/pa_previews/101.png");
        Activity picker = AppStart.start(outside).get();
        GridView grid = picker.findViewById(R.id.gridview);
        // Waits until the grid has built at least one child, then taps the first one.
        assertTrue(AdjustTest.idleUntil(() -> grid.getChildCount() > 0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(picker).getNextStartedActivity();
        // The first cell's path must be the photo made above.
        assertEquals(photo.getPath(), next.getStringExtra("chosenPhoto"));

        Adjust adjust = (Adjust) AppStart.start(next).get();
        assertTrue(AdjustTest.idleUntil(() -> adjust.overlayViews != null));
        // Adjust must end with exactly one overlay view, and its current view must hold the tapped
        // photo.
        assertEquals(1, adjust.overlayViews.size());
        assertEquals(photo.getPath(), adjust.currentView.photoPath);
    }
}
