/*
 * Talks to the community server over HTTP and keeps static state that the community screens share:
 * the server URL, caches of creations and users, and a delayed like. Requests other than the token
 * exchange go through request, which runs OkHttp synchronously, so callers run it on a new Thread
 * and hand results back through post to the main thread. Replies are parsed by store, storeUser
 * and creations into creationCache and profileCache, and the signed-in user is mirrored in
 * ProfileHolder.profile and under key -1. The session token from AuthHelper is sent as a form
 * field on posts and in the query string on gets. A 401 clears it and opens LoginActivity, whose
 * result handleActivityResult trades for a new token. initialize must run before the URL builders
 * or caches are used, since serverUrl and the maps start null.
 */
package com.obvotra.components.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotra.components.R;
import com.obvotra.components.auth.AuthHelper;
import com.obvotra.components.dialog.CardDialog;
import com.obvotra.components.dialog.TextHolder;
import com.obvotra.components.network.FileDownloader;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.network.ServerConfig;
import com.obvotra.components.network.ServerResponse;
import com.obvotra.components.util.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to the community server, the signed-in session and what the community screens share
 */
public class ApiClient {

	/**
	 * Gets the HTTP status and body of a failed call. From sendRequest, a code of 0 with a null
	 * body means no answer arrived.
	 */
	public interface ErrorListener {
		void onError(int code, String message);
	}

	public interface CreationListener {
		void onCreationLoaded(CommunityModels.Creation creation);
	}

	/** Told the answer of a GET, or null when it failed */
	interface ResultListener {
		void onResult(String body);
	}

	/**
	 * The request code every login screen is started with. The caller's own code travels in the
	 * request_code extra instead.
	 */
	static final int LOGIN_REQUEST = 101;
	/** Time given to the server before what was just sent is read back, or a like is sent */
	public static long refreshDelay = 500;
	/** The cached user -1 is the signed-in one */
	public static Map<Integer, CommunityModels.Creation> creationCache;
	/**
	 * Users by id, plus the signed-in user under -1. Both maps are created together by the first
	 * initialize.
	 */
	public static Map<Integer, CommunityModels.User> profileCache;
	/** A like not sent yet: screens run it at once when they pause */
	public static Runnable pendingUpdate;
	/**
	 * Base URL from ServerConfig, set again by every initialize. creationUrl, usersUrl,
	 * getStylesUrl and ReviewLicense read it, so initialize must have run before them.
	 */
	static String serverUrl;
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void initialize(Context context) {
		getServerUrl(context);
		// The caches are made only once and then kept across calls, so their contents outlive the
		// screens that filled them.
		if (creationCache == null) {
			creationCache = new HashMap<>();
			profileCache = new HashMap<>();
		}
	}

	public static String getServerUrl(Context context) {
		return serverUrl = ServerConfig.getBaseUrl(context);
	}

	public static String userUrl(String baseUrl) {
		return baseUrl + "/api/user";
	}

	public static String getChangePasswordUrl(String baseUrl) {
		return baseUrl + "/api/user/password";
	}

	public static String getCreationsUrl(String baseUrl) {
		return baseUrl + "/api/creations";
	}

	public static String getStylesUrl() {
		return serverUrl + "/api/styles";
	}

	static String creationUrl(int id) {
		return getCreationsUrl(serverUrl) + "/" + id;
	}

	static String usersUrl(Object id) {
		return serverUrl + "/api/users/" + id;
	}

	public static boolean isAuthenticated(Context context) {
		return AuthHelper.getToken(context) != null;
	}

	public static void logout(Context context) {
		// Drops the token, then removes the signed-in user from ProfileHolder and from key -1 of
		// profileCache. The user's entry under their own id stays in the cache.
		AuthHelper.setToken(context, null);
		ProfileHolder.profile = null;
		if (profileCache != null)
			profileCache.remove(-1);
	}

	/**
	 * Opens the login screen; its result (request 101) brings back the request code and the extras given here
	 */
	static void startLogin(Activity activity, int requestCode, Bundle extras) {
		Intent intent = new Intent(activity, LoginActivity.class);
		if (extras != null)
			intent.putExtras(extras);
		// client_id and redirect_uri are the package name and <package>://login.
		// handleActivityResult sends the same values to /oauth/token along with the code.
		intent.putExtra("client_id", activity.getPackageName());
		intent.putExtra("redirect_uri", activity.getPackageName() + "://login");
		intent.putExtra("response_type", "code");
		intent.putExtra("request_code", requestCode);
		// The caller's onActivityResult sees 101 here, whatever requestCode was given; requestCode
		// only travels as an extra.
		activity.startActivityForResult(intent, LOGIN_REQUEST);
	}

	public static void runWhenLoggedIn(Activity activity, Runnable runnable) {
		// The runnable runs only if a token is already stored. Otherwise login opens with code
		// -100, and this method does not run the runnable afterwards.
		if (isAuthenticated(activity))
			runnable.run();
		else
			startLogin(activity, -100, null);
	}

	/**
	 * Trades the code that the login screen returned for the session token, then loads the signed-in profile
	 */
	public static void handleActivityResult(final Activity activity, final Runnable success, final Runnable failure, Intent data) {
		initialize(activity);
		// The code is read from the chosenPhoto extra. A missing intent or extra skips the network
		// call and posts failure.
		final String code = data != null ? data.getStringExtra("chosenPhoto") : null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token = null;
				// FileDownloader.post sends the authorization_code grant. Only a 200 reply whose
				// JSON has access_token yields a token.
				ServerResponse response = code == null ? null : FileDownloader.post(serverUrl + "/oauth/token", Arrays.asList(
						new NameValuePair("grant_type", "authorization_code"), new NameValuePair("code", code),
						new NameValuePair("client_id", activity.getPackageName()),
						new NameValuePair("redirect_uri", activity.getPackageName() + "://login")));
				try {
					if (response != null && response.getResponseCode() == 200)
						token = new JSONObject(response.getContent()).getString("access_token");
				} catch (Exception e) {
					Utils.logException(e);
				}
				// With a token stored, ProfileHolder.loadProfile takes over success and failure.
				// Otherwise failure is posted to the main thread.
				if (token != null) {
					AuthHelper.setToken(activity, token);
					ProfileHolder.loadProfile(activity, true, success, failure, 0L);
				} else
					post(failure);
			}
		}).start();
	}

	/**
	 * Checks the stored session with the server (not on the main thread). Gives the signed-in user's fields, or
	 * null; then the login screen opens when askLogin is set.
	 */
	public static LinkedHashMap<String, String> authenticate(final Activity activity, final Bundle extras, ErrorListener errorListener,
			final int requestCode, final boolean askLogin, boolean refreshProfile) {
		initialize(activity);
		// Without a token no request is made: the empty Reply has code 0 and a null body, so
		// errorListener sees (0, null).
		Reply reply = isAuthenticated(activity) ? request(withToken(activity, serverUrl + "/api/me"), null) : new Reply();
		if (reply.code != 200) {
			// Only a 401 discards the token. Any other failure keeps it, so with askLogin set no
			// login screen opens, because isAuthenticated is still true.
			if (reply.code == 401)
				AuthHelper.setToken(activity, null);
			if (askLogin && !isAuthenticated(activity))
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startLogin(activity, requestCode, extras);
					}
				});
			// errorListener runs on the calling thread, unlike startLogin, which is moved to the
			// UI thread.
			if (errorListener != null)
				errorListener.onError(reply.code, reply.body);
			return null;
		}
		LinkedHashMap<String, String> fields = new LinkedHashMap<>();
		try {
			JSONObject json = new JSONObject(reply.body);
			// Every top-level key becomes an entry, in the order the JSON object yields its keys.
			// getString turns numbers and nested objects into their text.
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				fields.put(key, json.getString(key));
			}
			if (refreshProfile)
				storeUser(json, true);
		} catch (Exception e) {
			// A parse failure is only logged, and the map comes back holding whatever was read,
			// not null.
			Utils.logException(e);
		}
		return fields;
	}

	/**
	 * Posts the parameters (a value that is a file path sends the file) with the session token. A refused session
	 * opens the login screen, whose result brings back requestCode and extras.
	 */
	public static void sendRequest(final Activity activity, final String url, List<NameValuePair> parameters, final Runnable runOk,
			final ErrorListener runError, final int requestCode, final Bundle extras) {
		initialize(activity);
		// Copied so that appending the token does not change the caller's list.
		final List<NameValuePair> params = new ArrayList<>(parameters);
		AuthHelper.appendToken(activity, params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Reply reply = request(url, params);
				// Any 2xx counts as success; for example 201 / 100 == 2. A failed connection
				// leaves code 0 and goes to runError.
				if (reply.code / 100 == 2) {
					post(new Runnable() {
						@Override
						public void run() {
							// The body is cached through store before runOk runs, so runOk can
							// read the updated creationCache or profileCache.
							store(reply.body);
							if (runOk != null)
								runOk.run();
						}
					});
				} else if (reply.code == 401) {
					// A 401 clears the token and opens login; runError is not called in that case.
					AuthHelper.setToken(activity, null);
					post(new Runnable() {
						@Override
						public void run() {
							startLogin(activity, requestCode, extras);
						}
					});
				} else if (runError != null)
					post(new Runnable() {
						@Override
						public void run() {
							runError.onError(reply.code, reply.body);
						}
					});
			}
		}).start();
	}

	public static void postRequest(Activity activity, String url, List<NameValuePair> parameters, Runnable runOk) {
		// No error callback. A login screen opened by a 401 reports request code -100 with no
		// extras.
		sendRequest(activity, url, parameters, runOk, null, -100, null);
	}

	/**
	 * Like sendRequest, after the login screen when nobody is signed in
	 */
	public static void postAuthenticated(Activity activity, String url, List<NameValuePair> parameters, Runnable runOk,
			ErrorListener runError, int requestCode, Bundle extras) {
		// Without a token the request is not sent at all, and nothing here resends it after login.
		if (isAuthenticated(activity))
			sendRequest(activity, url, parameters, runOk, runError, requestCode, extras);
		else
			startLogin(activity, requestCode, extras);
	}

	/**
	 * GET with the session token; the answer is told on the main thread
	 */
	static void fetch(final Context context, final String url, final ResultListener listener) {
		initialize(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A GET, since no parameters are passed; the token goes in the query string
				// through withToken.
				final Reply reply = request(withToken(context, url), null);
				post(new Runnable() {
					@Override
					public void run() {
						// Anything but exactly 200, including a failed connection, reaches the
						// listener as null.
						listener.onResult(reply.code == 200 ? reply.body : null);
					}
				});
			}
		}).start();
	}

	public static void getCreation(final Activity activity, final int id, final CreationListener listener, final Runnable onError) {
		initialize(activity);
		fetch(activity, creationUrl(id), new ResultListener() {
			@Override
			public void onResult(String body) {
				// A body without user_id, or one that fails to parse, gives null and runs onError.
				CommunityModels.Creation creation = body == null ? null : store(body);
				if (creation != null)
					listener.onCreationLoaded(creation);
				else if (onError != null)
					onError.run();
			}
		});
	}

	/**
	 * Likes the creation, or takes the like back: shown at once, sent after refreshDelay (or when the screen pauses)
	 */
	public static void likeCreation(final Activity activity, final Runnable done, final int id, final Handler handler) {
		runWhenLoggedIn(activity, new Runnable() {
			@Override
			public void run() {
				// The creation must already be in creationCache. Its liked flag and count change
				// here, before anything is sent.
				final CommunityModels.Creation creation = creationCache.get(id);
				creation.liked = !creation.liked;
				creation.likeCount += creation.liked ? 1 : -1;
				// done runs now for the local change, and runs again from sendRequest when the
				// server accepts the request.
				done.run();
				// A newer tap cancels the older pending send on the same handler. For example,
				// like then unlike within refreshDelay sends only /unlike.
				if (handler != null && pendingUpdate != null)
					handler.removeCallbacks(pendingUpdate);
				pendingUpdate = new Runnable() {
					@Override
					public void run() {
						pendingUpdate = null;
						// creation.liked is read when this runs, not when the user tapped, so the
						// path follows the final state.
						sendRequest(activity, creationUrl(id) + (creation.liked ? "/like" : "/unlike"),
								new ArrayList<NameValuePair>(), done, null, -100, null);
					}
				};
				// Without a handler the request goes out at once. With one, it waits refreshDelay
				// ms (500 unless changed).
				if (handler != null)
					handler.postDelayed(pendingUpdate, refreshDelay);
				else
					pendingUpdate.run();
			}
		});
	}

	public static void follow(Activity activity, CommunityModels.User user, Runnable done) {
		initialize(activity);
		// The path follows the cached following flag. The flag itself is not flipped here; only
		// done runs after the server answers.
		postAuthenticated(activity, usersUrl(user.id) + (user.following ? "/unfollow" : "/follow"),
				new ArrayList<NameValuePair>(), done, null, -100, null);
	}

	public static void openProfile(Activity activity, int userId, String username) {
		activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra("user_id", userId).putExtra("name", username));
	}

	/**
	 * The creation's comments, with a field to add one; onDismiss runs when it closes and when a comment was added
	 */
	public static void showComments(final Activity activity, final int id, final Runnable onDismiss) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp of padding on the top and sides and none at the bottom, converted to pixels for
		// this screen.
		int padding = Utils.dpToPx(activity, 16);
		layout.setPadding(padding, padding, padding, 0);
		// Lists the comments already cached for the creation, so the creation must be in
		// creationCache.
		for (CommunityModels.Comment comment : creationCache.get(id).comments) {
			TextView text = new TextView(activity);
			text.setText(comment.user.username + ": " + comment.text);
			layout.addView(text);
		}
		final EditText input = new EditText(activity);
		layout.addView(input);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(layout);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.comments).setView(scroll)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						String text = input.getText().toString().trim();
						// Text that is empty after trim is dropped without a request.
						if (!text.equals(""))
							postAuthenticated(activity, creationUrl(id) + "/comments", new ArrayList<>(Arrays.asList(
									new NameValuePair("comment[text]", text))), onDismiss, null, -100, null);
					}
				}).create();
		dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(android.content.DialogInterface dialog) {
				// Runs on every close, including after OK. So when a comment is added, onDismiss
				// may run twice: once here and once when the post succeeds.
				onDismiss.run();
			}
		});
		dialog.show();
	}

	public static void share(Activity activity, String link, String id) {
		// Shares only the link, as plain text, through the system chooser.
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}

	public static SpannableString buildClickableText(final String text, final int start, final int end, final boolean underline,
			final boolean bold, final CommunityModels.OnTextClickListener listener, final int color) {
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Reports the spanned part. For example, text "see more" with start 4 and end 8
				// gives "more".
				listener.onTextClick(text.substring(start, end));
			}

			@Override
			public void updateDrawState(TextPaint paint) {
				// Color, underline and fake bold apply only to the span's range.
				paint.setColor(color);
				paint.setUnderlineText(underline);
				paint.setFakeBoldText(bold);
			}
		}, start, end, 0);
		return spannable;
	}

	public static void showDialog(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
	}

	public static void showKeyboard(Activity activity) {
		if (activity.getCurrentFocus() != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * The card of a creation's operations: its owner's, or the other users'
	 */
	public static Object createOptionsListener(Activity activity, Delete delete, BlockUser blockUser, ReportInappropriate report,
			ReviewLicense reviewLicense, AllowRefilter allowRefilter, CreationViewBinder.Mode mode, int userId) {
		// A creation is the user's own when userId equals the signed-in profile's id. With nobody
		// signed in, every creation counts as another user's.
		boolean own = ProfileHolder.profile != null && ProfileHolder.profile.id == userId;
		List<TextHolder> items = own ? new ArrayList<TextHolder>(Arrays.asList(delete, allowRefilter))
				: new ArrayList<TextHolder>(Arrays.asList(report, blockUser));
		// ReviewLicense is added last in both cases, so the card always ends with it.
		items.add(reviewLicense);
		return new CardDialog(activity, items);
	}

	/**
	 * A card item whose reset posts to the creation's delete path. The subclasses reuse its
	 * activity, id and done, and change only the path.
	 */
	public static class Delete extends TextHolder {
		final Activity activity;
		final int id;
		final Runnable done;

		public Delete(Activity activity, String text, int id, Runnable done) {
			super(text);
			this.activity = activity;
			this.id = id;
			this.done = done;
		}

		@Override
		public void reset() {
			postAuthenticated(activity, creationUrl(id) + "/delete", new ArrayList<NameValuePair>(), done, null, -100, null);
		}
	}

	/**
	 * id here is the creation's id; the block request goes to that creation's block_user path.
	 */
	public static class BlockUser extends Delete {
		public BlockUser(Activity activity, String text, int id, Runnable done) {
			super(activity, text, id, done);
		}

		@Override
		public void reset() {
			postAuthenticated(activity, creationUrl(id) + "/block_user", new ArrayList<NameValuePair>(), done, null, -100, null);
		}
	}

	public static class ReportInappropriate extends Delete {
		public ReportInappropriate(final Activity activity, String text, int id) {
			// This done shows a toast once the server accepts the report.
			super(activity, text, id, new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, R.string.report_sent, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void reset() {
			postAuthenticated(activity, creationUrl(id) + "/report", new ArrayList<NameValuePair>(), done, null, -100, null);
		}
	}

	public static class ReviewLicense extends TextHolder {
		final Activity activity;

		public ReviewLicense(Activity activity, String text) {
			super(text);
			this.activity = activity;
		}

		@Override
		public void reset() {
			// Opens serverUrl/license in whatever app handles the URL. serverUrl must have been
			// set by an earlier initialize.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(serverUrl + "/license")));
		}
	}

	public static class AllowRefilter extends TextHolder {
		final Activity activity;
		final CommunityModels.Creation creation;

		public AllowRefilter(Activity activity, String text, CommunityModels.Creation creation) {
			super(text);
			this.activity = activity;
			this.creation = creation;
		}

		@Override
		public void reset() {
			// Sends the opposite of the cached allowRefilter as "true" or "false". The cached flag
			// is not changed here, and no callback runs.
			postAuthenticated(activity, creationUrl(creation.id) + "/allow_refilter", new ArrayList<>(Arrays.asList(
					new NameValuePair("allow_refilter", "" + !creation.allowRefilter))), null, null, -100, null);
		}
	}

	static void post(Runnable runnable) {
		// Null-safe, so callers can pass optional callbacks straight through.
		if (runnable != null)
			mainHandler.post(runnable);
	}

	static String withToken(Context context, String url) {
		String token = AuthHelper.getToken(context);
		// Adds the URI-encoded token as a query parameter, joined with & when the URL already has
		// a query. For example, .../creations?page=2 becomes .../creations?page=2&token=...
		return token == null ? url : url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(token);
	}

	/**
	 * Keeps what the server sent back: a creation goes to creationCache, a user to profileCache
	 */
	static CommunityModels.Creation store(String body) {
		try {
			JSONObject json = new JSONObject(body);
			// A top-level user is stored with signedIn false, though storeUser still replaces the
			// profile when the ids match.
			if (json.has("user"))
				storeUser(json.getJSONObject("user"), false);
			// A reply wrapped as {creation: {...}} is unwrapped; a bare creation object is read as
			// it is.
			if (json.has("creation"))
				json = json.getJSONObject("creation");
			// Without user_id the body is not taken as a creation and null is returned. Parse
			// errors also return null, without logging.
			if (!json.has("user_id"))
				return null;
			CommunityModels.Creation creation = CommunityModels.Creation.from(json);
			creationCache.put(creation.id, creation);
			return creation;
		} catch (Exception e) {
			return null;
		}
	}

	static CommunityModels.User storeUser(JSONObject json, boolean signedIn) {
		CommunityModels.User user = CommunityModels.User.from(json);
		user.serverUrl = serverUrl;
		profileCache.put(user.id, user);
		// The user becomes the profile when signedIn is set or when the id matches the current
		// profile. This keeps ProfileHolder.profile and key -1 pointing to the same object.
		if (signedIn || (ProfileHolder.profile != null && ProfileHolder.profile.id == user.id)) {
			ProfileHolder.profile = user;
			profileCache.put(-1, user);
		}
		return user;
	}

	static List<CommunityModels.Creation> creations(String body) {
		List<CommunityModels.Creation> list = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(body);
			// Each creation is cached as it is read. On a parse error, the list holds the
			// creations read before it.
			for (int i = 0; i < array.length(); i++) {
				CommunityModels.Creation creation = CommunityModels.Creation.from(array.getJSONObject(i));
				creationCache.put(creation.id, creation);
				list.add(creation);
			}
		} catch (Exception e) {
			Utils.logException(e);
		}
		return list;
	}

	static class Reply {
		/**
		 * Stays 0 when the call threw, a value no HTTP status uses.
		 */
		int code;
		String body;
	}

	static Reply request(String url, List<NameValuePair> params) {
		Reply reply = new Reply();
		Request.Builder request = new Request.Builder().url(url);
		// Parameters turn the request into a multipart form POST; null params leave it a GET.
		if (params != null) {
			MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM);
			for (NameValuePair param : params) {
				String value = param.getValue() != null ? param.getValue() : "";
				// A value beginning with / that names an existing file is uploaded as that file,
				// under its file name. Any other value, including a null turned into "", is sent
				// as text.
				if (value.startsWith("/") && new File(value).isFile())
					form.addFormDataPart(param.getName(), new File(value).getName(),
							RequestBody.create(MediaType.parse("application/octet-stream"), new File(value)));
				else
					form.addFormDataPart(param.getName(), value);
			}
			request.post(form.build());
		}
		try {
			// A new OkHttpClient is made for each call. execute blocks, so request must not run on
			// the main thread.
			Response response = new OkHttpClient().newCall(request.build()).execute();
			reply.code = response.code();
			// The whole body is read as a string, whatever the status code.
			reply.body = response.body().string();
		} catch (Exception e) {
			Utils.logErrorWithThrowable("ApiClient", "Error requesting " + url, e);
		}
		return reply;
	}
}
