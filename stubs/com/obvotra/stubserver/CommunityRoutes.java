// Part of the replacement for the app's own servers (StubServer): the community on the assets server (accounts with
// a code-for-token login, profiles, follows, creations, likes, comments) and the render server's sending to the users'
// creations. Everything posted is kept in memory and read back.
package com.obvotra.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class CommunityRoutes implements StubServer.Route {

	static final List<Map<String, Object>> users = new ArrayList<>(), creations = new ArrayList<>();
	static final Map<String, Map<String, Object>> codes = new LinkedHashMap<>(), tokens = new LinkedHashMap<>();
	/** "follower>followed" */
	static final Set<String> follows = new LinkedHashSet<>();

	public synchronized boolean answer(StubServer.Call call) throws IOException {
		if (call.path.equals("/main/send_to_featured") && call.method.equals("POST")) {
			sendToFeatured(call);
			return true;
		}
		// a file that was posted (the render server's uploads), read back
		File posted = new File(System.getProperty("java.io.tmpdir"), call.segment(2));
		if (call.path.startsWith("/tmp/") && posted.isFile() && call.method.equals("GET")) {
			call.send(200, "application/octet-stream", java.nio.file.Files.readAllBytes(posted.toPath()));
			return true;
		}
		if (!call.host.startsWith("assets.")) return false;
		Map<String, Object> form = call.method.equals("POST") ? call.form() : new LinkedHashMap<String, Object>(call.query);
		Map<String, Object> me = tokens.get(String.valueOf(form.containsKey("token") ? form.get("token") : call.query.get("token")));
		String[] parts = call.path.split("/");
		if (call.path.equals("/users/native_sign_up") || call.path.equals("/users/native_sign_in")) {
			Map<String, Object> user = call.path.endsWith("up") ? signUp(call, form) : signIn(form);
			if (user == null) {
				if (call.path.endsWith("in")) text(call, 401, "Invalid username or password");
				return true;
			}
			String code = UUID.randomUUID().toString();
			codes.put(code, user);
			call.exchange.getResponseHeaders().set("Location", form.get("redirect_uri") + "?code=" + code);
			call.send(302, "text/plain", new byte[0]);
		} else if (call.path.equals("/oauth/token")) {
			Map<String, Object> user = codes.remove(String.valueOf(form.get("code")));
			if (user == null) text(call, 401, "invalid code");
			else {
				String token = UUID.randomUUID().toString();
				tokens.put(token, user);
				call.json(Collections.singletonMap("access_token", token));
			}
		} else if (call.path.equals("/license")) {
			text(call, 200, "Creations are shared under the community license.");
		} else if (!call.path.startsWith("/api/")) {
			return false;
		} else if (me == null && (call.method.equals("POST") || call.path.contains("/me"))) {
			text(call, 401, "not signed in");
		} else if (parts[2].equals("users")) {
			Map<String, Object> user = parts[3].equals("me") ? me : find(users, parts[3]);
			if (user == null) text(call, 404, "no such user");
			else if (parts.length == 4) call.json(user(user, me));
			else if (parts[4].equals("follow") || parts[4].equals("unfollow")) {
				String pair = me.get("id") + ">" + user.get("id");
				if (parts[4].equals("follow")) follows.add(pair);
				else follows.remove(pair);
				call.json(Collections.singletonMap("user", user(user, me)));
			} else {
				List<Object> list = new ArrayList<>();
				for (String pair : follows) {
					String[] ids = pair.split(">");
					if (ids[parts[4].equals("following") ? 0 : 1].equals(String.valueOf(user.get("id"))))
						list.add(user(find(users, ids[parts[4].equals("following") ? 1 : 0]), me));
				}
				call.json(list);
			}
		} else if (call.path.startsWith("/api/user")) {
			updateUser(call, form, me);
		} else if (call.path.equals("/api/styles")) {
			StubServer.store("styles", form);
			call.json(Collections.singletonMap("ok", true));
		} else if (parts.length == 3) {
			if (call.method.equals("POST")) {
				Map<String, Object> creation = new LinkedHashMap<>();
				creation.put("id", creations.size() + 1);
				creation.put("user_id", me.get("id"));
				for (Map.Entry<String, Object> field : form.entrySet())
					if (field.getKey().startsWith("creation[")) creation.put(field.getKey().replaceAll("creation\\[|]", ""), field.getValue());
				creation.put("likes", new ArrayList<Object>());
				creation.put("comments", new ArrayList<Object>());
				creations.add(creation);
				call.json(Collections.singletonMap("creation", creation(creation, me)));
			} else call.json(list(call.query, me));
		} else {
			Map<String, Object> creation = find(creations, parts[3]);
			if (creation == null || creation.containsKey("deleted")) text(call, 404, "no such creation");
			else if (parts.length == 4) call.json(creation(creation, me));
			else if (parts[4].equals("likes")) {
				List<Object> list = new ArrayList<>();
				for (Object id : (List<?>) creation.get("likes")) list.add(user(find(users, String.valueOf(id)), me));
				call.json(list);
			} else {
				act(parts[4], creation, form, me);
				call.json(Collections.singletonMap("creation", creation(creation, me)));
			}
		}
		return true;
	}

	static Map<String, Object> signUp(StubServer.Call call, Map<String, Object> form) throws IOException {
		for (String field : new String[]{"username", "email"})
			if (find(users, field, form.get(field)) != null) {
				text(call, 422, field + " has already been taken");
				return null;
			}
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("id", users.size() + 1);
		for (String field : new String[]{"username", "email", "password"}) user.put(field, form.get(field));
		user.put("name", form.get("username"));
		user.put("bio", "");
		user.put("login_type", "zentevan");
		users.add(user);
		return user;
	}

	/** zentevan: username and password; google / facebook: the account of that uid, made at its first sign-in */
	static Map<String, Object> signIn(Map<String, Object> form) {
		if (!"zentevan".equals(form.get("login_method"))) {
			Map<String, Object> user = find(users, "uid", form.get("uid"));
			if (user == null) {
				user = new LinkedHashMap<>();
				user.put("id", users.size() + 1);
				user.put("uid", form.get("uid"));
				user.put("username", String.valueOf(form.getOrDefault("name", form.get("first_name"))).replaceAll("\\W", ""));
				user.put("email", form.get("email"));
				user.put("login_type", form.get("login_method"));
				users.add(user);
			}
			return user;
		}
		Map<String, Object> user = find(users, "username", form.get("username"));
		return user != null && String.valueOf(form.get("password")).equals(user.get("password")) ? user : null;
	}

	static void updateUser(StubServer.Call call, Map<String, Object> form, Map<String, Object> me) throws IOException {
		if (call.path.endsWith("/password")) {
			if (!me.get("password").equals(form.get("user[current_password]"))) {
				text(call, 400, "Current password is invalid");
				return;
			}
			me.put("password", form.get("user[password]"));
		}
		for (String field : new String[]{"username", "email"}) {
			Map<String, Object> other = find(users, field, form.get("user[" + field + "]"));
			if (other != null && other != me) {
				text(call, 400, field.substring(0, 1).toUpperCase() + field.substring(1) + " has already been taken");
				return;
			}
		}
		for (Map.Entry<String, Object> field : form.entrySet())
			if (field.getKey().startsWith("user[") && !field.getKey().contains("password"))
				me.put(field.getKey().replaceAll("user\\[|]", ""), field.getKey().equals("user[image]")
						? "http://assets.server.example/tmp/" + new File(String.valueOf(field.getValue())).getName() : field.getValue());
		call.json(Collections.singletonMap("user", user(me, me)));
	}

	static void act(String action, Map<String, Object> creation, Map<String, Object> form, Map<String, Object> me) {
		List<Object> likes = cast(creation.get("likes"));
		if (action.equals("like") && !likes.contains(me.get("id"))) likes.add(me.get("id"));
		else if (action.equals("unlike")) likes.remove(me.get("id"));
		else if (action.equals("comments")) {
			Map<String, Object> comment = new LinkedHashMap<>();
			comment.put("user_id", me.get("id"));
			comment.put("text", form.get("comment[text]"));
			CommunityRoutes.<List<Object>>cast(creation.get("comments")).add(comment);
		} else if (action.equals("delete") && creation.get("user_id").equals(me.get("id"))) creation.put("deleted", true);
		else if (action.equals("allow_refilter")) creation.put("allow_refilter", form.get("allow_refilter"));
		else if (action.equals("report") || action.equals("block_user")) StubServer.store(action, creation);
	}

	/** The creations, newest first: all, or of a user, with a #tag, with a query in title or author, or of the followed users */
	static List<Object> list(Map<String, String> query, Map<String, Object> me) {
		List<Object> list = new ArrayList<>();
		for (int i = creations.size() - 1; i >= 0; i--) {
			Map<String, Object> c = creation(creations.get(i), me), owner = cast(c.get("user"));
			String text = (c.get("title") + " " + owner.get("username")).toLowerCase();
			if (c.containsKey("deleted") || query.containsKey("user_id") && !query.get("user_id").equals(String.valueOf(c.get("user_id")))
					|| query.containsKey("tag") && !text.contains("#" + query.get("tag").toLowerCase())
					|| query.containsKey("q") && !text.contains(query.get("q").toLowerCase())
					|| query.containsKey("feed") && (me == null || !follows.contains(me.get("id") + ">" + c.get("user_id")))) continue;
			list.add(c);
		}
		return list;
	}

	static Map<String, Object> user(Map<String, Object> user, Map<String, Object> me) {
		Map<String, Object> out = new LinkedHashMap<>(user);
		out.remove("password");
		if (user != me) out.remove("email");
		int followers = 0, following = 0, count = 0;
		for (String pair : follows) {
			if (pair.endsWith(">" + user.get("id"))) followers++;
			if (pair.startsWith(user.get("id") + ">")) following++;
		}
		for (Map<String, Object> c : creations) if (c.get("user_id").equals(user.get("id")) && !c.containsKey("deleted")) count++;
		out.put("followers_count", followers);
		out.put("following_count", following);
		out.put("creations_count", count);
		out.put("following", me != null && follows.contains(me.get("id") + ">" + user.get("id")));
		return out;
	}

	static Map<String, Object> creation(Map<String, Object> creation, Map<String, Object> me) {
		Map<String, Object> out = new LinkedHashMap<>(creation);
		String link = String.valueOf(creation.get("link"));
		out.put("url", link);
		out.put("thumb", link);
		out.put("extension", link.substring(link.lastIndexOf('.') + 1));
		out.put("share_link", "http://assets.server.example/community/creations/" + creation.get("id"));
		out.put("original_image", creation.get("original_url"));
		out.put("allow_refilter", "true".equals(String.valueOf(creation.get("allow_refilter"))));
		out.put("user", user(find(users, String.valueOf(creation.get("user_id"))), me));
		List<Object> likes = new ArrayList<>(), comments = new ArrayList<>();
		for (Object id : CommunityRoutes.<List<Object>>cast(creation.get("likes"))) likes.add(user(find(users, String.valueOf(id)), me));
		for (Object c : CommunityRoutes.<List<Object>>cast(creation.get("comments"))) {
			Map<String, Object> comment = new LinkedHashMap<>(cast(c));
			comment.put("user", user(find(users, String.valueOf(comment.get("user_id"))), me));
			comments.add(comment);
		}
		out.put("likes", likes);
		out.put("likes_count", likes.size());
		out.put("liked", me != null && CommunityRoutes.<List<Object>>cast(creation.get("likes")).contains(me.get("id")));
		out.put("comments", comments);
		return out;
	}

	/** The render server makes the image of the work sent (drawn by the cdn from the item) and adds it to the users' creations */
	static void sendToFeatured(StubServer.Call call) throws IOException {
		Map<String, Object> form = call.form();
		Map<String, Object> item = new LinkedHashMap<>();
		int id = 600 + StubServer.stored("creations").size() + 1;
		item.put("id", id);
		item.put("title", form.get("title"));
		item.put("ext", form.get("ext"));
		item.put("url", "http://cdn.server.example/cdn/images/creations/" + id + ".jpg");
		item.put("author", form.get("author"));
		item.put("other", "");
		item.put("app", form.get("app"));
		item.put("link", "http://assets.server.example/creations/" + id);
		item.put("comments", "0");
		item.put("user_id", "");
		item.put("effid", form.get("effid"));
		item.put("color", "F7DC6F");
		item.put("work", form.containsKey("url") ? form.get("url") : form.get("file"));
		item.put("mail", form.get("mail"));
		StubServer.store("creations", item);
		call.json(Collections.singletonMap("id", id));
	}

	static Map<String, Object> find(List<Map<String, Object>> items, String id) {
		return find(items, "id", id);
	}

	static Map<String, Object> find(List<Map<String, Object>> items, String field, Object value) {
		for (Map<String, Object> item : items)
			if (value != null && String.valueOf(item.get(field)).equalsIgnoreCase(String.valueOf(value))) return item;
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T cast(Object o) {
		return (T) o;
	}

	static void text(StubServer.Call call, int status, String text) throws IOException {
		call.send(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
	}
}
