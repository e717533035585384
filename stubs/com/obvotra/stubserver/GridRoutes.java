// Part of the replacement for the app's own servers (StubServer): one effect by id, as the grid's links,
// favourites and search results fetch it (api /json/get_pixanimator/<effid>).
package com.obvotra.stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class GridRoutes implements StubServer.Route {

	public boolean answer(StubServer.Call call) throws IOException {
		if (!call.path.startsWith("/json/get_pixanimator/")) return false;
		List<Map<String, Object>> found = new ArrayList<>();
		Map<String, Object> effect = JsonRoutes.find(JsonRoutes.list("effects"), call.segment(3));
		if (effect != null) found.add(effect);
		call.json(Collections.singletonMap("data", found));
		return true;
	}
}
