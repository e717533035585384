/*
 * Holds the plain data classes built from the community server's JSON, plus two small callback
 * interfaces. User.from and Creation.from copy fields with the JSONObject opt getters, so missing
 * keys become 0, false or an empty string, except keys read with a null fallback, which stay null.
 * Creation.from builds its owner, likes and comments through User.from and User.list, and stores
 * the top-level url and thumb keys in media.main.
 */
package com.obvotra.components.community;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the community server sends: users, creations and their comments
 */
public class CommunityModels {

	/** A screen part that can load its content again */
	public interface Refreshable {
		void refresh();
	}

	public interface OnTextClickListener {
		void onTextClick(String text);
	}

	public static class User {
		public int id, creationCount, followersCount, followingCount;
		public String username, name, bio, email, image, loginType, serverUrl;
		/** Whether the signed-in user follows this one */
		public boolean following;
		public boolean emailNotificationEnabled, commentNotificationEnabled, likeNotificationEnabled, followNotificationEnabled;

		public static User from(JSONObject json) {
			User user = new User();
			user.id = json.optInt("id");
			user.username = json.optString("username");
			user.name = json.optString("name");
			user.bio = json.optString("bio");
			user.email = json.optString("email");
			user.image = json.optString("image");
			// login_type stays null when absent, unlike the other strings read here, which become
			// empty.
			user.loginType = json.optString("login_type", null);
			user.creationCount = json.optInt("creations_count");
			user.followersCount = json.optInt("followers_count");
			user.followingCount = json.optInt("following_count");
			user.following = json.optBoolean("following");
			user.emailNotificationEnabled = json.optBoolean("email_notification_enabled");
			user.commentNotificationEnabled = json.optBoolean("comment_notification_enabled");
			user.likeNotificationEnabled = json.optBoolean("like_notification_enabled");
			user.followNotificationEnabled = json.optBoolean("follow_notification_enabled");
			return user;
		}

		/**
		 * A null array gives an empty list; each element goes through from, so the result keeps
		 * the array's order.
		 */
		public static List<User> list(JSONArray array) {
			List<User> users = new ArrayList<>();
			for (int i = 0; array != null && i < array.length(); i++)
				users.add(from(array.optJSONObject(i)));
			return users;
		}
	}

	public static class Comment {
		public User user;
		public String text;
	}

	public static class Image {
		public String url, thumb;
	}

	public static class Media {
		/**
		 * Created together with the Media, so main is not null on a new Creation and Creation.from
		 * can assign into it directly.
		 */
		public Image main = new Image();
	}

	public static class Creation {
		public int id, userId, likeCount;
		public User owner;
		public String title, extension, shareLink, originalImage, effectName, effectId, app;
		public boolean allowRefilter, liked;
		public Media media = new Media();
		public List<User> likes;
		public List<Comment> comments = new ArrayList<>();

		public static Creation from(JSONObject json) {
			Creation creation = new Creation();
			creation.id = json.optInt("id");
			creation.userId = json.optInt("user_id");
			// A missing "user" object is parsed as an empty one, so owner is never null after
			// from: its id is then 0 and its username an empty string.
			creation.owner = User.from(json.optJSONObject("user") != null ? json.optJSONObject("user") : new JSONObject());
			creation.title = json.optString("title");
			// The image url and thumbnail arrive as top-level keys of the creation, not nested,
			// and are stored in media.main.
			creation.media.main.url = json.optString("url");
			creation.media.main.thumb = json.optString("thumb");
			creation.extension = json.optString("extension");
			creation.shareLink = json.optString("share_link");
			// These three stay null when absent; CreationViewBinder shows the original's thumbnail
			// only when originalImage is not null.
			creation.originalImage = json.optString("original_image", null);
			creation.effectName = json.optString("effect_name", null);
			creation.effectId = json.optString("effid", null);
			creation.app = json.optString("app");
			creation.allowRefilter = json.optBoolean("allow_refilter");
			creation.liked = json.optBoolean("liked");
			creation.likeCount = json.optInt("likes_count");
			// A missing "likes" array gives an empty list, so likes is not null after from.
			creation.likes = User.list(json.optJSONArray("likes"));
			JSONArray comments = json.optJSONArray("comments");
			for (int i = 0; comments != null && i < comments.length(); i++) {
				Comment comment = new Comment();
				// Each entry's nested "user" object and "text" are read, and comments are appended
				// in array order.
				comment.user = User.from(comments.optJSONObject(i).optJSONObject("user"));
				comment.text = comments.optJSONObject(i).optString("text");
				creation.comments.add(comment);
			}
			return creation;
		}
	}
}
