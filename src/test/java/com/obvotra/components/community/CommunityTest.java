/*
 * Drives the community screens end to end under Robolectric against StubServer, by clicking views
 * and polling for asynchronous results. Each test builds activities from the intents a host would
 * send and hands results back by hand, because Robolectric doesn't deliver them. Sign-in state is
 * shared between steps through static fields (ProfileHolder.profile, ApiClient.creationCache,
 * ApiClient.pendingUpdate) and AuthHelper's token. So signIn always logs out first, then goes
 * through the login screen that ProfileActivity requests for a result. Helpers start activities,
 * fill fields from id/text pairs, collect view texts, and wait on conditions with a wall-clock
 * deadline.
 */
package com.obvotra.components.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvotra.components.R;
import com.obvotra.components.auth.AuthHelper;
import com.obvotra.components.community.fragments.FragmentCommunity;
import com.obvotra.pixanimator.AppStart;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The community screens, each started with an explicit intent as a host would, on the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Runs before every test, so each test starts with a running server and the manifest's SDK
     * init provider registered.
     */
    @Before
    public void start() throws Exception {
        // Some tests stop and restart the server mid-test, so starting it here again keeps the
        // next test from inheriting a stopped server.
        StubServer.start(0);
        // Android creates the providers that the manifest declares when the app starts; Robolectric leaves that to the test
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.obvotra.pixanimator.FacebookInitProvider");
    }

    @Test
    public void loginChecksItsFieldsThenSignsUpAndSignsIn() throws Exception {
        // With nobody signed in, opening the own profile makes ProfileActivity start the login
        // screen for a result. The captured request intent starts LoginActivity here and is later
        // used to deliver LoginActivity's result back.
        ProfileActivity host = start(ProfileActivity.class, new Intent());
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        LoginActivity login = start(LoginActivity.class, request);
        // Clicked before the username login, as signIn also does for an existing account; the
        // empty submit that follows must set an error on both field layouts.
        login.findViewById(R.id.social_login_button).performClick();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.invalid_username), ((TextInputLayout) login.findViewById(R.id.input_username_il)).getError());
        assertEquals(login.getString(R.string.password_must_not_be_empty), ((TextInputLayout) login.findViewById(R.id.input_password_il)).getError());

        login.findViewById(R.id.link_signup).performClick();
        // fill takes id/text pairs. The confirmation differs from the password by one character,
        // so the next signup click must be refused with passwords_dont_match.
        fill(login, R.id.input_new_email, "zoe@example.com", R.id.input_new_username, "zoe", R.id.input_new_password, "secret123",
                R.id.input_confirm_password, "secret12");
        login.findViewById(R.id.btn_signup).performClick();
        assertEquals(login.getString(R.string.passwords_dont_match), ((TextInputLayout) login.findViewById(R.id.input_confirm_password_il)).getError());
        fill(login, R.id.input_confirm_password, "secret123");
        login.findViewById(R.id.btn_signup).performClick();
        // Finishing is the only sign that signup succeeded. The next line passes LoginActivity's
        // result intent to the host by hand, with the original request.
        waitFor(login::isFinishing, 10);
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        ProfileHolder profile = (ProfileHolder) host.fragment;
        // The profile fragment loads the user asynchronously, so the test waits for its user field
        // before reading the static ProfileHolder.profile.
        waitFor(() -> profile.user != null, 10);
        assertEquals("zoe", ProfileHolder.profile.username);

        // signed out: the name is taken, a wrong password is refused, the right one signs in
        ApiClient.logout(host);
        LoginActivity again = start(LoginActivity.class, request);
        again.findViewById(R.id.link_signup).performClick();
        fill(again, R.id.input_new_email, "zoe2@example.com", R.id.input_new_username, "zoe", R.id.input_new_password, "secret123",
                R.id.input_confirm_password, "secret123");
        again.findViewById(R.id.btn_signup).performClick();
        // Same username, different email: the server's refusal arrives asynchronously.
        // String.valueOf turns a still-null error into "null", so the comparison stays false
        // instead of throwing.
        waitFor(() -> again.getString(R.string.username_already_taken).equals(String.valueOf(((TextInputLayout) again.findViewById(R.id.input_new_username_il)).getError())), 10);
        again.findViewById(R.id.link_signin).performClick();
        // with the server unreachable the login is refused and the screen stays, with no crash
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // With the server stopped, the login fails at the connection. The screen must still show
        // invalid_username_or_password on the password field and stay open.
        StubServer.stop();
        fill(again, R.id.input_username, "zoe", R.id.input_password, "secret123");
        again.findViewById(R.id.btn_login).performClick();
        waitFor(() -> again.getString(R.string.invalid_username_or_password).equals(String.valueOf(((TextInputLayout) again.findViewById(R.id.input_password_il)).getError())), 10);
        assertTrue(!again.isFinishing());
        assertEquals(List.of(), crashes);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // The server is restarted before the remaining logins, which need real answers.
        StubServer.start(0);
        fill(again, R.id.input_username, "zoe", R.id.input_password, "secret99");
        again.findViewById(R.id.btn_login).performClick();
        waitFor(() -> again.getString(R.string.invalid_username_or_password).equals(String.valueOf(((TextInputLayout) again.findViewById(R.id.input_password_il)).getError())), 10);
        fill(again, R.id.input_password, "secret123");
        again.findViewById(R.id.btn_login).performClick();
        waitFor(again::isFinishing, 10);
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        // ProfileHolder.profile is static, so the wait checks that it now holds the signed-in
        // username rather than only that it is non-null.
        waitFor(() -> ProfileHolder.profile != null && "zoe".equals(ProfileHolder.profile.username), 10);
    }

    /**
     * Even indices must be Integer view ids and odd ones their String text. For example, fill(a,
     * id1, "x", id2, "y") sets two fields. An odd-length array throws on its last id, and swapped
     * types throw ClassCastException.
     */
    static void fill(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    @Test
    public void twoAccountsPostFollowAndLikeAndEachSeesIt() throws Exception {
        // A first account posts a creation. A second finds it by search, likes and comments it,
        // views its original, opens its tag and follows the owner. The first account then sees the
        // follower, the like and the comment.
        signUp("ana");
        File image = picture("cat.png");
        // The extras are those the post screen reads: the image and its original, the effect id
        // and the effect name. The first suggested tag plus the appended text give the title
        // "#FallingLeaves my cat" checked below.
        NewCreationActivity post = start(NewCreationActivity.class, new Intent().putExtra("image", image.getPath())
                .putExtra("original_image", image.getPath()).putExtra("effid", "101").putExtra("effname", "Falling Leaves"));
        ((ViewGroup) post.findViewById(R.id.suggested_tags_container)).getChildAt(0).performClick();
        ((TextView) post.findViewById(R.id.title_creation)).append("my cat");
        // The post includes an image upload, so the wait allows 20 seconds instead of the usual
        // 10.
        shadowOf(post).clickMenuItem(R.id.menu_go);
        waitFor(post::isFinishing, 20);

        // luis finds it, likes it, comments it, looks at its original and follows ana
        signUp("luis");
        SearchCommunity search = start(SearchCommunity.class, new Intent());
        FragmentCommunity explore = (FragmentCommunity) search.getTabFragment(0);
        // Idling lets the activity build its options menu and tabs before the search view is read
        // from it.
        ShadowLooper.idleMainLooper();
        ((SearchView) shadowOf(search).getOptionsMenu().findItem(com.obvotra.pixanimator.R.id.only_search_id).getActionView()).setQuery("cat", true);
        // Submitting "cat" changes the explore fragment's url. The wait needs both the new query
        // and exactly one result, so an older result list can't pass.
        waitFor(() -> explore.url.endsWith("q=cat") && explore.adapter.getCount() == 1, 10);
        assertEquals("#FallingLeaves my cat", explore.adapter.getItem(0).title);
        click(explore.listView, 0);
        CreationImageActivity creation = next(explore, CreationImageActivity.class);
        // The like count stays empty until the creation has loaded, so liking earlier would act on
        // a screen without data.
        waitFor(() -> ((TextView) creation.findViewById(R.id.creation_like_number)).getText().length() > 0, 10);
        creation.findViewById(R.id.button_like).performClick();
        // ApiClient.pendingUpdate turning null marks the like request as done; the liker's name
        // then appears in likes_people.
        waitFor(() -> ApiClient.pendingUpdate == null && "luis".contentEquals(((TextView) creation.findViewById(R.id.likes_people)).getText()), 10);
        creation.findViewById(R.id.button_comment).performClick();
        // The comment dialog is the latest shown; findEdit returns the first EditText found
        // depth-first in its window.
        AlertDialog comments = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(comments.getWindow().getDecorView()).setText("Lovely");
        comments.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Comments are rendered as "name: text" entries in comments_layout.
        waitFor(() -> texts(creation.findViewById(R.id.comments_layout)).contains("luis: Lovely"), 10);

        creation.findViewById(R.id.button_view_original).performClick();
        TouchImageViewActivity original = next(creation, TouchImageViewActivity.class);
        // The viewer opens in filtered mode. A tap, made of a down and an up 50 ms apart at the
        // same point, switches the label to original.
        TextView mode = original.findViewById(R.id.viewing_mode);
        assertEquals(original.getString(R.string.filtered), mode.getText().toString());
        View picture = original.findViewById(R.id.imageView);
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(original.getString(R.string.original), mode.getText().toString());

        // Tapping the hashtag opens ExploreActivity for that tag; it must list the one creation
        // and carry the tag as its action bar title.
        creation.findViewById(R.id.hash_search).performClick();
        ExploreActivity tag = next(creation, ExploreActivity.class);
        waitFor(() -> ((CommunityFragment) tag.fragment).adapter.getCount() == 1, 10);
        assertEquals("#FallingLeaves", tag.getSupportActionBar().getTitle());

        // The action bar's custom title opens the owner's profile, where the follow button is
        // checked before and after following.
        creation.getSupportActionBar().getCustomView().findViewById(R.id.actionbarTitle).performClick();
        ProfileActivity owner = next(creation, ProfileActivity.class);
        ProfileHolder profile = (ProfileHolder) owner.fragment;
        waitFor(() -> profile.user != null && profile.adapter.getCount() == 1, 10);
        assertEquals(owner.getString(R.string.follow), profile.actionButton.getText().toString());
        profile.actionButton.performClick();
        // The follower count text starts with the number, so "1 " shows the follow was counted.
        waitFor(() -> profile.followersView.getText().toString().startsWith("1 "), 10);
        assertEquals(owner.getString(R.string.unfollow), profile.actionButton.getText().toString());
        // The second tab of a fresh SearchCommunity must list exactly one entry once the follow is
        // in place.
        SearchCommunity following = start(SearchCommunity.class, new Intent());
        waitFor(() -> ((CommunityFragment) following.getTabFragment(1)).adapter.getCount() == 1, 10);

        // ana sees her follower and the like
        signIn("ana");
        ProfileActivity mine = start(ProfileActivity.class, new Intent());
        ProfileHolder me = (ProfileHolder) mine.fragment;
        waitFor(() -> me.user != null && me.adapter.getCount() == 1, 10);
        me.followersView.performClick();
        FollowedFollowingActivity followers = next(mine, FollowedFollowingActivity.class);
        LikesListFragment followerList = (LikesListFragment) followers.fragment;
        waitFor(() -> followerList.adapter.getCount() == 1, 10);
        assertEquals("luis", followerList.adapter.getItem(0).username);
        // she follows him back from the list
        ((ViewGroup) followerList.adapter.getView(0, null, null)).getChildAt(1).performClick();
        waitFor(() -> followerList.adapter.getCount() == 1 && followerList.adapter.getItem(0).following, 10);
        assertEquals(mine.getString(R.string.unfollow), ((TextView) ((ViewGroup) followerList.adapter.getView(0, null, null)).getChildAt(1)).getText().toString());
        // Position 1, not 0, reaches the only creation here, so the list view holds one entry
        // ahead of the adapter's items.
        click(me.listView, 1);
        CreationImageActivity own = next(me, CreationImageActivity.class);
        // The like from the other account shows as a count of "1"; the comment list must hold
        // exactly that one comment.
        waitFor(() -> "1".contentEquals(((TextView) own.findViewById(R.id.creation_like_number)).getText()), 10);
        assertEquals(Arrays.asList("luis: Lovely"), texts(own.findViewById(R.id.comments_layout)));
        // The likes frame opens ListLikesActivity, whose list holds the single liker.
        own.findViewById(R.id.likes_frame).performClick();
        ListLikesActivity likes = next(own, ListLikesActivity.class);
        LikesListFragment likers = (LikesListFragment) likes.fragment;
        waitFor(() -> likers.adapter.getCount() == 1, 10);
        assertEquals("luis", likers.adapter.getItem(0).username);
    }

    @Test
    public void profileEditPasswordPhotoAndLogout() throws Exception {
        // Signs up, edits the bio, sets a gallery photo and changes the password. It then saves,
        // logs out from the edit screen and signs in with the new password.
        signUp("mia");
        ProfileActivity mine = start(ProfileActivity.class, new Intent());
        ProfileHolder me = (ProfileHolder) mine.fragment;
        waitFor(() -> me.user != null, 10);
        me.actionButton.performClick();
        EditProfileActivity edit = next(mine, EditProfileActivity.class);
        // signIn built the email from the name, so the edit form must show it.
        assertEquals("mia@example.com", ((TextView) edit.findViewById(R.id.email_edittext)).getText().toString());
        edit.findViewById(R.id.option_edit_profile_bio).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("I paint cats");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the bio dialog's positive button before the photo steps.
        ShadowLooper.idleMainLooper();

        // a new photo, from the gallery
        edit.findViewById(R.id.change_profile_photo).performClick();
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("me.png"))));
        // The edit activity sets its change_photo extra to true once the photo is handled; the
        // profile image must then point at the server's temporary path.
        waitFor(() -> edit.getIntent().getBooleanExtra("change_photo", false), 10);
        assertTrue(ProfileHolder.profile.image, ProfileHolder.profile.image.startsWith("http://assets.server.example/tmp/"));

        // the password: a wrong current one, then the right one
        edit.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity password = next(edit, ChangePasswordActivity.class);
        // Two rounds: a wrong current password must bring up the error_password_entry dialog, and
        // the right one password_changed_successfully. Each dialog is dismissed, so only a newly
        // shown one can satisfy the next wait.
        for (int answer : new int[]{R.string.error_password_entry, R.string.password_changed_successfully}) {
            ((TextView) password.findViewById(R.id.password_edittext)).setText(answer == R.string.error_password_entry ? "wrong" : "secret123");
            ((TextView) password.findViewById(R.id.new_password_edittext)).setText("newsecret9");
            ((TextView) password.findViewById(R.id.confirm_edittext)).setText("newsecret9");
            shadowOf(password).clickMenuItem(R.id.save);
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(password.getString(answer)), 10);
            ShadowDialog.getLatestDialog().dismiss();
        }

        // Saving finishes the edit screen. Its result is handed to the profile with a request
        // intent naming EditProfileActivity, and the new bio must then show in infoView.
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing, 10);
        shadowOf(mine).receiveResult(new Intent(mine, EditProfileActivity.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> me.infoView.getText().toString().contains("I paint cats"), 10);

        me.actionButton.performClick();
        EditProfileActivity again = next(mine, EditProfileActivity.class);
        // Logging out from the edit screen must make the profile finish and leave no token. The
        // final sign-in with the new password proves the change reached the server.
        again.findViewById(R.id.logout).performClick();
        shadowOf(mine).receiveResult(new Intent(mine, EditProfileActivity.class), Activity.RESULT_OK, shadowOf(again).getResultIntent());
        assertTrue(mine.isFinishing());
        assertEquals(null, AuthHelper.getToken(mine));
        signIn("mia", "newsecret9", false);
    }

    @Test
    public void theCardReportsAndDeletesAndTheClipboardSharesToInstagram() throws Exception {
        // One account posts; a second opens the creation by id, shares it, lists its card and
        // reports it. The owner then deletes it from the card, and a clipboard screen copies a
        // text and starts the share target app.
        signUp("tom");
        NewCreationActivity post = start(NewCreationActivity.class, new Intent().putExtra("image", picture("dog.png").getPath()));
        ((TextView) post.findViewById(R.id.title_creation)).setText("Dog");
        shadowOf(post).clickMenuItem(R.id.menu_go);
        waitFor(post::isFinishing, 20);
        // The id is read from ApiClient.creationCache by title; get() throws if no cached creation
        // has that title.
        int id = ApiClient.creationCache.values().stream().filter(c -> c.title.equals("Dog")).findFirst().get().id;

        signUp("eva");
        CreationImageActivity seen = start(CreationImageActivity.class, new Intent().putExtra("creation_id", id));
        waitFor(() -> ((TextView) seen.findViewById(R.id.creation_like_number)).getText().length() > 0, 10);
        seen.findViewById(R.id.button_share).performClick();
        // Sharing starts a chooser, and the wrapped intent in EXTRA_INTENT carries the creation's
        // public URL ending in its id.
        Intent share = shadowOf(seen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://assets.server.example/community/creations/" + id, share.getStringExtra(Intent.EXTRA_TEXT));
        // card with -1 only lists the entries: a non-owner gets report, block and license review.
        // Entry 0 then reports, which shows the report_sent toast.
        assertEquals(Arrays.asList(seen.getString(R.string.report_inappropriate), seen.getString(R.string.block_user),
                seen.getString(R.string.review_license)), card(seen, -1));
        card(seen, 0);
        waitFor(() -> seen.getString(R.string.report_sent).equals(ShadowToast.getTextOfLatestToast()), 10);

        signIn("tom");
        CreationImageActivity own = start(CreationImageActivity.class, new Intent().putExtra("creation_id", id));
        waitFor(() -> ((TextView) own.findViewById(R.id.creation_like_number)).getText().length() > 0, 10);
        // A fixed two-second pause lets the screen's other loads end. Only then is the owner's
        // card read, where the first entry must be delete.
        long settled = System.currentTimeMillis() + 2000; // the screen's other loads end first
        waitFor(() -> System.currentTimeMillis() > settled, 10);
        assertEquals(own.getString(R.string.delete), card(own, 0).get(0));
        // Deleting finishes the screen and must remove the creation from the cache.
        waitFor(own::isFinishing, 10);
        assertEquals(null, ApiClient.creationCache.get(id));

        // On start, ClipBoardAlert must put clipboard_text on the clipboard. menu_go then starts
        // an intent aimed at the named network's package with a Uri stream extra.
        ClipBoardAlert clip = start(ClipBoardAlert.class, new Intent().putExtra("clip_url", picture("dog.png").getPath())
                .putExtra("social_network", "Instagram"));
        assertEquals(clip.getString(R.string.clipboard_text),
                ((ClipboardManager) clip.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        shadowOf(clip).clickMenuItem(R.id.menu_go);
        Intent instagram = shadowOf(clip).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertTrue(instagram.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
    }

    /** The entries of the creation's card (ops button); picks one unless entry is -1. */
    static List<String> card(CreationImageActivity creation, int entry) {
        // Opens the ops dialog and copies each adapter item's string, then either clicks the
        // chosen entry or dismisses the dialog. The returned list is the one captured before the
        // click.
        creation.findViewById(R.id.button_ops).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.card_list);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) entries.add(String.valueOf(list.getAdapter().getItem(i)));
        if (entry >= 0) click(list, entry);
        else ShadowDialog.getLatestDialog().dismiss();
        return entries;
    }

    /** Signs in (or up) through the login screen that the own profile opens when nobody is signed in. */
    static void signIn(String name, String password, boolean newAccount) throws Exception {
        // Logging out first guarantees that ProfileActivity requests the login screen; otherwise
        // no result request would be there to capture.
        ApiClient.logout(RuntimeEnvironment.getApplication());
        ProfileActivity host = start(ProfileActivity.class, new Intent());
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        LoginActivity login = start(LoginActivity.class, request);
        // A new account goes through the signup form, with the email derived from the name. An
        // existing one uses the username form.
        if (newAccount) {
            login.findViewById(R.id.link_signup).performClick();
            fill(login, R.id.input_new_email, name + "@example.com", R.id.input_new_username, name, R.id.input_new_password, password,
                    R.id.input_confirm_password, password);
            login.findViewById(R.id.btn_signup).performClick();
        } else {
            login.findViewById(R.id.social_login_button).performClick();
            fill(login, R.id.input_username, name, R.id.input_password, password);
            login.findViewById(R.id.btn_login).performClick();
        }
        // Both paths end alike: wait for the login to finish, return its result to the host, then
        // wait until the static profile holds this name.
        waitFor(login::isFinishing, 10);
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        waitFor(() -> ProfileHolder.profile != null && name.equals(ProfileHolder.profile.username), 10);
    }

    static void signUp(String name) throws Exception {
        // Every account signed up this way gets the password "secret123", which signIn(name)
        // reuses.
        signIn(name, "secret123", true);
    }

    static void signIn(String name) throws Exception {
        signIn(name, "secret123", false);
    }

    static File picture(String name) throws Exception {
        // Writes a blank 64x64 ARGB PNG into the app's external cache. A second call with the same
        // name overwrites the file.
        File image = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through creation and resume, and visible() attaches it to a
        // window, so clicks and dialogs work on it.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The activity that the screen (or the fragment's screen) started last, started as Android would. */
    static <T extends Activity> T next(Object from, Class<T> type) {
        // Accepts a fragment or an activity and consumes the next started intent. It fails if that
        // intent targets another class, and throws if nothing was started. The activity is then
        // started from that very intent, extras included.
        Activity activity = from instanceof Fragment ? ((Fragment) from).getActivity() : (Activity) from;
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Fills the list through AppStart.collectTexts from the given view's tree.
        AppStart.collectTexts(view, out);
        return out;
    }

    static void click(ListView list, int position) {
        // Builds the row view from the adapter and passes the position both as position and as id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static EditText findEdit(View view) {
        // Searches depth-first: the view itself first, then each child in order. It returns the
        // first EditText found, or null if there is none.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (findEdit(((ViewGroup) view).getChildAt(i)) != null) return findEdit(((ViewGroup) view).getChildAt(i));
        return null;
    }

    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // The long multiply avoids int overflow. For example, 10 seconds gives a deadline 10000 ms
        // ahead.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // Each round advances the main looper by 100 ms, then sleeps 50 ms of real time so
        // background threads can progress. The test fails with "timed out" once the deadline
        // passes with the condition still false.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
