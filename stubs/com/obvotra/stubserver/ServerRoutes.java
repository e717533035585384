// Part of the replacement for the app's own servers (StubServer): the load balancers' /main/get_<type>_server and the
// error host that the debug settings point at.
package com.obvotra.stubserver;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ServerRoutes implements StubServer.Route {

	public boolean answer(StubServer.Call call) throws IOException {
		if (call.host.equals("error.server.example")) {
			call.send(500, "text/plain", new byte[0]);
			return true;
		}
		if (!call.path.matches("/main/get_\\w+_server")) return false;
		String type = call.path.substring("/main/get_".length(), call.path.length() - "_server".length());
		Map<String, String> servers = StubServer.data("servers");
		// ?error=true asks for a failure, ?server=<url> for that server; the lb names itself
		String url = call.query.containsKey("server") ? call.query.get("server")
				: type.equals("lb") ? "http://" + call.host : servers.get(type);
		if ("true".equals(call.query.get("error")) || url == null)
			call.json(500, Collections.singletonMap("data", Collections.emptyList()));
		else
			call.json(Collections.singletonMap("data", List.of(Collections.singletonMap("url", url))));
		return true;
	}
}
