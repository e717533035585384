package com.obvotra.components.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvotra.components.R;
import com.obvotra.stubserver.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void start() throws Exception {
        StubServer.start(0);
        com.facebook.FacebookSdk.setApplicationId("0");
        com.facebook.FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void signUpFromTheProfile() throws Exception {
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        Intent login = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        activity.findViewById(R.id.link_signup).performClick();
        ((TextView) activity.findViewById(R.id.input_new_email)).setText("ana@example.com");
        ((TextView) activity.findViewById(R.id.input_new_username)).setText("ana");
        ((TextView) activity.findViewById(R.id.input_new_password)).setText("secret123");
        ((TextView) activity.findViewById(R.id.input_confirm_password)).setText("secret123");
        activity.findViewById(R.id.btn_signup).performClick();
        waitFor(activity::isFinishing, 20);
        shadowOf(profile.get()).receiveResult(login, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        waitFor(() -> ProfileHolder.profile != null, 20);
        assertEquals("ana", ProfileHolder.profile.username);
    }

    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
