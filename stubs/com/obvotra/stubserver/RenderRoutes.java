// Part of the replacement for the app's own servers (StubServer): the render farm. A post to /main/create_pixanimator
// is answered with the URL its video will have; ffmpeg makes that video from the posted photo, held for the effect's
// frames at 25 fps, with the chosen audio (the same tone the cdn serves for that audio id), and <video>.status reads
// "processing", then "done" or "error ...". /main/cancel_supervideo ends a job as "cancelled"; /main/upload_file keeps a file.
package com.obvotra.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RenderRoutes implements StubServer.Route {

	static class Job {
		File video;
		Process process;
		volatile String status = "processing";
	}

	static final Map<String, Job> jobs = new ConcurrentHashMap<>();

	public boolean answer(StubServer.Call call) throws IOException {
		if (call.method.equals("POST") && call.path.equals("/main/create_pixanimator")) {
			create(call);
			return true;
		}
		if (call.method.equals("POST") && call.path.equals("/main/cancel_supervideo")) {
			Job job = jobs.get(String.valueOf(call.form().get("prefix")));
			if (job != null) {
				job.status = "cancelled";
				job.process.destroy();
				job.video.delete();
			}
			text(call, job != null ? 200 : 404, job != null ? "ok" : "error: no such job");
			return true;
		}
		if (call.method.equals("POST") && call.path.equals("/main/upload_file")) {
			Map<String, Object> form = call.form();
			StubServer.store("upload_file", form);
			text(call, form.containsKey("file") ? 200 : 400, form.containsKey("file") ? new File(String.valueOf(form.get("file"))).getName() : "error");
			return true;
		}
		Matcher m = Pattern.compile("/tmp/0_(pa\\d+)_0\\.(mp4|3gp|status)").matcher(call.path);
		Job job = m.matches() ? jobs.get(m.group(1)) : null;
		if (job == null) return false;
		if (m.group(2).equals("status"))
			text(call, 200, job.status);
		else if (job.status.equals("done"))
			call.send(200, m.group(2).equals("3gp") ? "video/3gpp" : "video/mp4", Files.readAllBytes(job.video.toPath()));
		else
			text(call, 404, job.status);
		return true;
	}

	static void create(StubServer.Call call) throws IOException {
		Map<String, Object> form = call.form();
		StubServer.store("pixanimator", form);
		Map<String, Object> effect = JsonRoutes.find(JsonRoutes.list("effects"), String.valueOf(form.get("picture[effid]")));
		if (effect == null || !form.containsKey("image")) {
			text(call, 400, "error: no effect or no image");
			return;
		}
		String prefix = "pa" + StubServer.stored("pixanimator").size(), ext = "3gp".equals(form.get("format")) ? "3gp" : "mp4";
		String seconds = Double.toString(Integer.parseInt(String.valueOf(effect.get("frames"))) / 25.0);
		String audio = String.valueOf(form.getOrDefault("audio_id", "none"));
		Job job = new Job();
		job.video = new File(System.getProperty("java.io.tmpdir"), "render_" + prefix + "." + ext);
		List<String> command = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error", "-loop", "1", "-i", String.valueOf(form.get("image"))));
		if (!audio.equals("none"))
			command.addAll(List.of("-f", "lavfi", "-i", "sine=frequency=" + (200 + 40 * Math.floorMod(audio.hashCode(), 20)) + ":duration=" + seconds, "-c:a", "aac"));
		command.addAll(List.of("-t", seconds, "-r", "25", "-vf", "large".equals(form.get("size")) ? "scale=704:576" : "scale=352:288",
				"-pix_fmt", "yuv420p", "-c:v", "libx264", "-f", ext, job.video.getPath()));
		job.process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		jobs.put(prefix, job);
		new Thread(() -> {
			try {
				int res = job.process.waitFor();
				if (!job.status.equals("cancelled")) job.status = res == 0 ? "done" : "error: ffmpeg " + res;
			} catch (InterruptedException e) {
				job.status = "error: " + e;
			}
		}).start();
		text(call, 200, "http://" + call.host + "/tmp/0_" + prefix + "_0." + ext);
	}

	static void text(StubServer.Call call, int status, String text) throws IOException {
		call.send(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
	}
}
