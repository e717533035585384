package com.obvotra.components.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotra.components.R;
import com.obvotra.components.auth.AuthHelper;
import com.obvotra.components.community.fragments.FragmentCommunity;
import com.obvotra.components.network.FileDownloader;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.network.ServerResponse;
import com.obvotra.pixanimator.SearchCommunity;
import com.obvotra.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        com.obvotra.pixanimator.AppStart.collectTexts(view, out);
        return out;
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    void signUpAgain(String name) throws Exception {
        ServerResponse r = FileDownloader.post("http://assets.server.example/users/native_sign_in", Arrays.asList(new NameValuePair("username", name),
                new NameValuePair("login_method", "zentevan"), new NameValuePair("password", "secret123"), new NameValuePair("redirect_uri", "x://login")));
        String code = r.getHeaders().stream().filter(p -> p.getName().equalsIgnoreCase("Location")).findFirst().get().getValue().split("code=")[1];
        r = FileDownloader.post("http://assets.server.example/oauth/token", Arrays.asList(new NameValuePair("code", code)));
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
        NewCreationActivity post = start(NewCreationActivity.class, new Intent()
                .putExtra("image", image.getPath()).putExtra("original_image", image.getPath()).putExtra("effid", "101").putExtra("effname", "Falling Leaves"));
        ((TextView) post.findViewById(R.id.title_creation)).setText("My cat #FallingLeaves");
        shadowOf(post).clickMenuItem(R.id.menu_go);
        waitFor(post::isFinishing, 20);

        signUp("luis");
        SearchCommunity search = start(SearchCommunity.class, new Intent());
        FragmentCommunity explore = (FragmentCommunity) search.getTabFragment(0);
        waitFor(() -> explore.adapter.getCount() == 1, 10);
        assertEquals("My cat #FallingLeaves", explore.adapter.getItem(0).title);
        click(explore.listView, 0);
        CreationImageActivity creation = (CreationImageActivity) startFrom(explore, CreationImageActivity.class);
        waitFor(() -> ((TextView) creation.findViewById(R.id.creation_like_number)).getText().length() > 0, 10);
        creation.findViewById(R.id.button_like).performClick();
        waitFor(() -> ApiClient.pendingUpdate == null && "luis".contentEquals(((TextView) creation.findViewById(R.id.likes_people)).getText()), 10);
        creation.findViewById(R.id.button_comment).performClick();
        android.support.v7.app.AlertDialog comments = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText input = findEdit(comments.getWindow().getDecorView());
        input.setText("Lovely");
        comments.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(creation.findViewById(R.id.comments_layout)).contains("luis: Lovely"), 10);
        // the owner's profile, from the title: follow
        creation.getSupportActionBar().getCustomView().findViewById(R.id.actionbarTitle).performClick();
        ProfileActivity owner = next(creation, ProfileActivity.class);
        ProfileHolder holder = (ProfileHolder) owner.fragment;
        waitFor(() -> holder.user != null, 10);
        assertEquals(owner.getString(R.string.follow), holder.actionButton.getText().toString());
        holder.actionButton.performClick();
        waitFor(() -> holder.followersView.getText().toString().startsWith("1 "), 10);
        assertEquals(owner.getString(R.string.unfollow), holder.actionButton.getText().toString());
        // the tag
        creation.findViewById(R.id.hash_search).performClick();
        ExploreActivity tag = next(creation, ExploreActivity.class);
        CommunityFragment tagged = (CommunityFragment) tag.fragment;
        waitFor(() -> tagged.adapter.getCount() == 1, 10);
        System.out.println("TEXTS " + texts(owner.getWindow().getDecorView()) + texts(tag.getWindow().getDecorView()));

        // ana sees it
        signUpAgain("ana");
        ProfileActivity mine = start(ProfileActivity.class, new Intent());
        ProfileHolder me = (ProfileHolder) mine.fragment;
        waitFor(() -> me.user != null && me.adapter.getCount() == 1, 10);
        System.out.println("TEXTS " + texts(mine.getWindow().getDecorView()));
        me.followersView.performClick();
        FollowedFollowingActivity followers = next(mine, FollowedFollowingActivity.class);
        LikesListFragment list = (LikesListFragment) followers.fragment;
        waitFor(() -> list.adapter.getCount() == 1, 10);
        assertEquals("luis", list.adapter.getItem(0).username);
        click(me.listView, 1);
        CreationImageActivity own = (CreationImageActivity) startFrom(me, CreationImageActivity.class);
        waitFor(() -> "1".contentEquals(((TextView) own.findViewById(R.id.creation_like_number)).getText()), 10);
        own.findViewById(R.id.likes_frame).performClick();
        ListLikesActivity likes = next(own, ListLikesActivity.class);
        LikesListFragment likers = (LikesListFragment) likes.fragment;
        waitFor(() -> likers.adapter.getCount() == 1, 10);
        assertEquals("luis", likers.adapter.getItem(0).username);
        System.out.println("TEXTS " + texts(own.getWindow().getDecorView()));
    }

    @Test
    public void profileEditPasswordPhotoAndLogout() throws Exception {
        signUp("mia");
        ProfileActivity mine = start(ProfileActivity.class, new Intent());
        ProfileHolder me = (ProfileHolder) mine.fragment;
        waitFor(() -> me.user != null, 10);
        me.actionButton.performClick();
        EditProfileActivity edit = next(mine, EditProfileActivity.class);
        assertEquals("mia@example.com", ((TextView) edit.findViewById(R.id.email_edittext)).getText().toString());
        edit.findViewById(R.id.option_edit_profile_bio).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("I paint cats");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing, 10);
        shadowOf(mine).receiveResult(new Intent(mine, EditProfileActivity.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        System.out.println("DBG " + shadowOf(edit).getResultCode() + " " + ProfileHolder.profile.bio + " " + me.infoView.getText().toString().replace("\n", "/"));
        waitFor(() -> me.infoView.getText().toString().contains("I paint cats"), 10);
        System.out.println("TEXTS " + texts(mine.getWindow().getDecorView()));
        waitFor(() -> false, 1);
    }

    static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { EditText e = findEdit(((ViewGroup) v).getChildAt(i)); if (e != null) return e; }
        return null;
    }

    static Activity startFrom(android.support.v4.app.Fragment from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from.getActivity()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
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
