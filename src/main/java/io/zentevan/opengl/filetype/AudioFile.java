package io.zentevan.opengl.filetype;

/**
 * An audio file handed to the native renderer in RenderInfo.files.
 */
public class AudioFile {

	public String filename;

	public AudioFile(String filename) {
		this.filename = filename;
	}
}
