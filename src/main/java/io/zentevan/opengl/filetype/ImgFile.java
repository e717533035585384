package io.zentevan.opengl.filetype;

/**
 * An image (binary PPM) handed to the native renderer in RenderInfo.files.
 */
public class ImgFile {

	public String filename;
	public int width, height;

	public ImgFile(String filename, int width, int height) {
		this.filename = filename;
		this.width = width;
		this.height = height;
	}
}
