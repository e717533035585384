package com.obvotra.components.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.obvotra.components.R;
import com.obvotra.components.auth.AuthHelper;
import com.obvotra.components.network.FileDownloader;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.network.ServerResponse;
import com.obvotra.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void start() throws Exception {
        StubServer.start(0);
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    void signUp(String name) throws Exception {
        String base = "http://assets.server.example";
        ServerResponse r = FileDownloader.post(base + "/users/native_sign_up", Arrays.asList(new NameValuePair("username", name),
                new NameValuePair("email", name + "@example.com"), new NameValuePair("password", "secret123"), new NameValuePair("redirect_uri", "x://login")));
        String code = r.getHeaders().stream().filter(p -> p.getName().equalsIgnoreCase("Location")).findFirst().get().getValue().split("code=")[1];
        r = FileDownloader.post(base + "/oauth/token", Arrays.asList(new NameValuePair("code", code)));
        AuthHelper.setToken(RuntimeEnvironment.getApplication(), new org.json.JSONObject(r.getContent()).getString("access_token"));
        ProfileHolder.profile = null;
    }

    @Test
    public void postLikeFollow() throws Exception {
        signUp("ana");
        File image = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NewCreationActivity post = Robolectric.buildActivity(NewCreationActivity.class, new Intent()
                .putExtra("image", image.getPath()).putExtra("original_image", image.getPath()).putExtra("effid", "101").putExtra("effname", "Falling Leaves")).setup().get();
        ((TextView) post.findViewById(R.id.title_creation)).setText("My cat #FallingLeaves");
        shadowOf(post).clickMenuItem(R.id.menu_go);
        waitFor(() -> { System.out.println("UPLOADS " + StubServer.stored("uploads")); return post.isFinishing(); }, 20);

        signUp("luis");
        com.obvotra.pixanimator.SearchCommunity search = Robolectric.buildActivity(com.obvotra.pixanimator.SearchCommunity.class).setup().visible().get();
        waitFor(() -> false, 3);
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
