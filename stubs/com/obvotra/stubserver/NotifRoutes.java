// Part of the replacement for the app's own servers (StubServer): the notification server's device registry
// (/devices/create_mobile/1, /devices/is_registered/<reg_id>/<device_token>, /devices/delete_mobile/1).
package com.obvotra.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class NotifRoutes implements StubServer.Route {

	/** Registered devices by reg_id, each with the query it was created with and its id ("aid"). */
	static final Map<String, Map<String, String>> devices = Collections.synchronizedMap(new LinkedHashMap<>());

	public boolean answer(StubServer.Call call) throws IOException {
		if (!call.path.startsWith("/devices/")) return false;
		String action = call.segment(2), reg = call.query.getOrDefault("reg_id", "");
		if (action.equals("create_mobile") && !reg.isEmpty()) {
			Map<String, String> device = new LinkedHashMap<>(call.query);
			device.put("id", Integer.toString(devices.size() + 1));
			devices.put(reg, device);
			text(call, "ok:" + device.get("id"));
		} else if (action.equals("is_registered")) {
			Map<String, String> device = devices.get(call.segment(3));
			call.json(Collections.singletonMap("found", device != null && device.get("device_token").equals(call.segment(4))));
		} else if (action.equals("delete_mobile")) {
			text(call, devices.remove(reg) != null ? "ok" : "error: not registered");
		} else
			text(call, "error: bad request");
		return true;
	}

	static void text(StubServer.Call call, String body) throws IOException {
		call.send(200, "text/plain", body.getBytes(StandardCharsets.UTF_8));
	}
}
