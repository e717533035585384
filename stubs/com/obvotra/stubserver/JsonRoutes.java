// Part of the replacement for the app's own servers (StubServer): the api, search, related-feed and assets JSON,
// filtered and paged from data/effects.json and data/lists.json.
package com.obvotra.stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class JsonRoutes implements StubServer.Route {

	static final int PAGE_SIZE = 8;
	/** search/&lt;kind&gt;/ -> the list searched */
	static final Map<String, String> SEARCHED = Map.of("pixanimator", "effects", "fonts", "fonts", "bubbles", "bubbles",
			"presets", "banner_presets", "frames", "pixanimator_frames", "audios", "pixanimator_audios", "superbanner", "banner");

	public boolean answer(StubServer.Call call) throws IOException {
		String lang = call.query.getOrDefault("lang", "en");
		if (call.path.equals("/creations.json")) {
			call.json(page(newest(list("creations")), call.page(call.query.get("page")), lang));
			return true;
		}
		if (!call.path.startsWith("/json/")) return false;
		String kind = call.segment(2), arg = call.segment(3);
		List<Map<String, Object>> items = new ArrayList<>();
		switch (kind) {
			case "pixanimator":
				items = effects(call.query);
				break;
			case "search":
				if (!SEARCHED.containsKey(arg)) return false;
				String query = call.segment(4).toLowerCase();
				for (Map<String, Object> item : list(SEARCHED.get(arg)))
					if ((item.get("title") + " " + item.get("tag")).toLowerCase().contains(query)) {
						Map<String, Object> found = new LinkedHashMap<>(item);
						found.put("app", arg);
						found.putIfAbsent("effid", item.get("id"));
						items.add(found);
					}
				arg = call.query.get("page");
				break;
			case "count":
				items.add(count("free", effects(Map.of("onlyfree", "true"))));
				items.add(count("nonfree", effects(Map.of("onlynonfree", "true"))));
				items.add(count("featured", effects(Map.of("tag", "50"))));
				items.add(count("all", list("effects")));
				break;
			case "related":
				Map<String, Object> effect = find(list("effects"), arg);
				for (Map<String, Object> other : effect == null ? items : list("effects"))
					if (other != effect && !Collections.disjoint(tags(other), tags(effect))) items.add(other);
				arg = "1";
				break;
			case "get_preset":
				Map<String, Object> preset = find(list("banner_presets"), arg);
				if (preset != null) items.add(preset);
				arg = "1";
				break;
			case "other_apps":
				for (Map<String, Object> app : list("other_apps"))
					if (!app.get("app").equals(call.query.get("app"))) items.add(app);
				break;
			case "news":
				for (Map<String, Object> news : newest(list("news")))
					if (news.getOrDefault("lang", lang).equals(lang)) {
						// "today" is sent as today's date, in the app's dd/MM/yy form
						if ("today".equals(news.get("created_at"))) (news = new LinkedHashMap<>(news))
								.put("created_at", new java.text.SimpleDateFormat("dd/MM/yy").format(new java.util.Date()));
						items.add(news);
					}
				break;
			default:
				if (!StubServer.<Map<String, Object>>data("lists").containsKey(kind)) return false;
				items = list(kind);
		}
		call.json(Collections.singletonMap("data", page(items, call.page(arg), lang)));
		return true;
	}

	/** The effects that the grid's query asks for: onlyfree / onlynonfree / tag / cat (new = newest first) / offline. */
	static List<Map<String, Object>> effects(Map<String, String> query) throws IOException {
		List<Map<String, Object>> out = new ArrayList<>();
		String cat = query.get("cat");
		for (Map<String, Object> effect : list("effects")) {
			boolean free = String.valueOf(effect.get("tag")).toLowerCase().contains("free");
			if ("true".equals(query.get("onlyfree")) && !free || "true".equals(query.get("onlynonfree")) && free
					|| query.containsKey("tag") && !tags(effect).contains(query.get("tag"))
					|| cat != null && !cat.equals("new") && !cat.equals(effect.get("category"))
					|| "true".equals(query.get("offline")) && !"blender".equals(effect.get("kind")))
				continue;
			out.add(effect);
		}
		return "new".equals(cat) ? newest(out) : out;
	}

	static List<Map<String, Object>> list(String name) throws IOException {
		if (name.equals("effects")) return StubServer.data("effects");
		List<Map<String, Object>> list = new ArrayList<>(StubServer.<Map<String, List<Map<String, Object>>>>data("lists").get(name));
		list.addAll(StubServer.stored(name));
		return list;
	}

	static Map<String, Object> find(List<Map<String, Object>> items, String id) {
		for (Map<String, Object> item : items)
			if (String.valueOf(item.get("id")).equals(id) || String.valueOf(item.get("effid")).equals(id)) return item;
		return null;
	}

	static List<String> tags(Map<String, Object> item) {
		List<String> tags = new ArrayList<>();
		for (Object tag : (List<?>) item.getOrDefault("tags", Collections.emptyList())) tags.add(String.valueOf(tag));
		return tags;
	}

	static List<Map<String, Object>> newest(List<Map<String, Object>> items) {
		List<Map<String, Object>> sorted = new ArrayList<>(items);
		sorted.sort((a, b) -> Long.compare(Long.parseLong(String.valueOf(b.getOrDefault("id", b.get("effid")))), Long.parseLong(String.valueOf(a.getOrDefault("id", a.get("effid"))))));
		return sorted;
	}

	static Map<String, Object> count(String id, List<?> items) {
		Map<String, Object> count = new LinkedHashMap<>();
		count.put("id", id);
		count.put("count", items.size());
		return count;
	}

	/** Page n (from 1) of the items, with each title in the asked language where the item has one. */
	static List<Map<String, Object>> page(List<Map<String, Object>> items, int n, String lang) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = (n - 1) * PAGE_SIZE; i < Math.min(items.size(), n * PAGE_SIZE); i++) {
			Map<String, Object> item = new LinkedHashMap<>(items.get(i));
			if (item.containsKey("title_" + lang)) item.put("title", item.get("title_" + lang));
			out.add(item);
		}
		return out;
	}
}
