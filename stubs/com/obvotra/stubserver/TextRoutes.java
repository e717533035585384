// Part of the replacement for the app's own servers (StubServer): the render server's text banner. A post to
// /main/create_superbanner is drawn into a PNG from its text fields; the answer's Content-Type carries
// "<render url>/&<id>&", from which the app fetches <render url>/tmp/1_<id>.png.
package com.obvotra.stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.imageio.ImageIO;

class TextRoutes implements StubServer.Route {

	public boolean answer(StubServer.Call call) throws IOException {
		if (call.path.equals("/main/create_superbanner") && call.method.equals("POST")) {
			Map<String, Object> form = call.form();
			StubServer.store("superbanner", form);
			int id = StubServer.stored("superbanner").size();
			if (!form.containsKey("text[text]")) {
				call.send(200, "text/plain", "error: no text".getBytes(StandardCharsets.UTF_8));
				return true;
			}
			call.send(200, "http://" + call.host + "/&" + id + "&", "ok".getBytes(StandardCharsets.UTF_8));
			return true;
		}
		if (!call.path.matches("/tmp/1_\\d+\\.png")) return false;
		int id = Integer.parseInt(call.path.replaceAll("\\D", "").substring(1));
		if (id > StubServer.stored("superbanner").size()) return false;
		call.send(200, "image/png", banner(StubServer.stored("superbanner").get(id - 1)));
		return true;
	}

	/** The text without its style tags, in the posted colour, stroke and shadow, on a transparent image. */
	static byte[] banner(Map<String, Object> form) throws IOException {
		String text = String.valueOf(form.get("text[text]")).replaceAll("</?\\w+>", "");
		Font font = new Font(Font.SANS_SERIF, Font.BOLD, 48);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
		int width = Math.max(1, metrics.stringWidth(text)) + 40, height = metrics.getHeight() + 40;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		int x = 20, y = 20 + metrics.getAscent();
		if (form.containsKey("text[shadow]")) {
			g.setColor(color(form.get("text[shadow_color]")));
			g.drawString(text, x + 3, y + 3);
		}
		if (form.containsKey("text[strokewidth]")) {
			int stroke = Integer.parseInt(String.valueOf(form.get("text[strokewidth]")));
			g.setColor(color(form.get("text[strokecolor]")));
			for (int dx = -stroke; dx <= stroke; dx += stroke)
				for (int dy = -stroke; dy <= stroke; dy += stroke) g.drawString(text, x + dx, y + dy);
		}
		g.setColor(color(form.getOrDefault("text[color]", "FFFFFF")));
		g.drawString(text, x, y);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static Color color(Object hex) {
		String value = String.valueOf(hex);
		return new Color(Integer.parseInt(value.substring(Math.max(0, value.length() - 6)), 16));
	}
}
