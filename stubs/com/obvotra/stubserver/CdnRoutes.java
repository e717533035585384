// Part of the replacement for the app's own servers (StubServer): the cdn files. Images are drawn here from the item's
// data (colour, frames, locked); the .dae is written from the effect; audio and video are made by ffmpeg when it is
// installed.
package com.obvotra.stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

class CdnRoutes implements StubServer.Route {

	/** preview folder -> the list its items come from */
	static final Map<String, String> FOLDERS = Map.of("pa_previews", "effects", "font_previews", "fonts",
			"bubbles_previews", "bubbles", "superbanner_presets_previews", "banner_presets", "pa_frame_previews", "pixanimator_frames",
			"photoscripter_previews", "banner", "pa_audio_previews", "pixanimator_audios", "pa_audio", "pixanimator_audios",
			"creations", "creations", "app_icons", "other_apps");

	public boolean answer(StubServer.Call call) throws IOException {
		if (!call.path.startsWith("/cdn/")) return false;
		String file = call.path.substring(call.path.lastIndexOf('/') + 1);
		String ext = file.substring(file.lastIndexOf('.') + 1);
		// md_<id>_locked.jpg, <id>.png, <id>_<seconds>.mp3, <id>.dae ...
		String name = file.substring(0, file.lastIndexOf('.')).replaceFirst("^md_", "");
		boolean locked = name.endsWith("_locked");
		String id = name.replaceFirst("_.*", "");
		String folder = call.segment(call.path.split("/").length - 2);
		Map<String, Object> item = JsonRoutes.find(JsonRoutes.list(FOLDERS.getOrDefault(folder, "effects")), id);
		if (item == null) {
			call.send(404, "text/plain", new byte[0]);
			return true;
		}
		String color = String.valueOf(item.getOrDefault("color1", item.getOrDefault("color", "808080")));
		switch (ext) {
			case "png":
			case "jpg":
				call.send(200, "image/" + (ext.equals("png") ? "png" : "jpeg"), image(file.startsWith("md_") ? 240 : 160, color, item, locked, ext));
				break;
			case "dae":
				call.send(200, "model/vnd.collada+xml", dae(item).getBytes(StandardCharsets.UTF_8));
				break;
			case "mp3":
				int seconds = name.matches("\\d+_\\d+") ? Integer.parseInt(name.replaceFirst(".*_", "")) : 5;
				media(call, "audio/mpeg", ext, "-f lavfi -i sine=frequency=" + (200 + 40 * Math.floorMod(id.hashCode(), 20)) + ":duration=" + seconds);
				break;
			default:
				String size = folder.matches("\\d+x\\d+") ? folder : "176x144";
				media(call, "video/" + (ext.equals("3gp") ? "3gpp" : ext), ext, "-f lavfi -i color=c=0x" + color + ":s=" + size + ":d=2 -c:v mpeg4");
		}
		return true;
	}

	static byte[] image(int size, String color, Map<String, Object> item, boolean locked, String ext) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color base = new Color(Integer.parseInt(color, 16));
		g.setColor(base.darker());
		g.fillRect(0, 0, size, size);
		// one ring per ten frames, so each effect looks its own
		int rings = Math.max(1, Integer.parseInt(String.valueOf(item.getOrDefault("frames", 10))) / 10);
		g.setStroke(new BasicStroke(size / 40f));
		for (int i = rings; i > 0; i--) {
			int r = size * i / (2 * rings + 1);
			g.setColor(i % 2 == 0 ? base : base.brighter());
			g.fillOval(size / 2 - r, size / 2 - r, 2 * r, 2 * r);
		}
		if (locked) {
			g.setColor(new Color(0, 0, 0, 140));
			g.fillRect(0, 0, size, size);
			g.setColor(Color.WHITE);
			g.drawArc(size / 2 - size / 10, size / 3, size / 5, size / 5, 0, 180);
			g.fillRect(size / 2 - size / 7, size * 13 / 30, size * 2 / 7, size / 5);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, ext.equals("png") ? "png" : "jpg", out);
		return out.toByteArray();
	}

	static String dae(Map<String, Object> effect) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<COLLADA xmlns=\"http://www.collada.org/2005/11/COLLADASchema\" version=\"1.4.1\">\n"
				+ "<asset><title>" + effect.get("title") + "</title><unit meter=\"1\"/><up_axis>Z_UP</up_axis></asset>\n"
				+ "<library_animations><animation id=\"effect_" + effect.get("effid") + "\"><source id=\"time\"><float_array id=\"frames\" count=\"1\">"
				+ effect.get("frames") + "</float_array></source></animation></library_animations>\n"
				+ "<library_visual_scenes><visual_scene id=\"Scene\"><node id=\"photo\"/></visual_scene></library_visual_scenes>\n"
				+ "<scene><instance_visual_scene url=\"#Scene\"/></scene>\n</COLLADA>\n";
	}

	/** A file made once by ffmpeg from the given input arguments; 404 when ffmpeg is missing or fails. */
	static void media(StubServer.Call call, String type, String ext, String input) throws IOException {
		File file = new File(System.getProperty("java.io.tmpdir"), "stubserver" + call.path.replace('/', '_'));
		if (!file.exists()) {
			File part = new File(file.getPath() + ".part." + ext);
			List<String> command = new java.util.ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
			command.addAll(List.of(input.split(" ")));
			command.add(part.getPath());
			try {
				if (new ProcessBuilder(command).redirectErrorStream(true).start().waitFor() == 0) part.renameTo(file);
			} catch (IOException | InterruptedException e) {
				part.delete();
			}
		}
		if (file.exists())
			call.send(200, type, Files.readAllBytes(file.toPath()));
		else
			call.send(404, "text/plain", new byte[0]);
	}
}
