package io.zentevan.opengl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import io.zentevan.opengl.filetype.AudioFile;
import io.zentevan.opengl.filetype.ImgFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Class that prepares the call for the Render Process.
 */
@SuppressLint("SdCardPath")
public class RenderInfo {
	
	public int width;
	public int height;
	public int frames;

	public int render_type = 0;

	public int intro_frames, outtro_frames, main_dae_frames;
	
	/**
	 * Frames used for fades, 15 by default.
	 */
	public int fade_frames;

	public int holes;

	/**
	 * Comma separated frame numbers, empty for none; see setFrameStop.
	 */
	public String frame_stop;

	public float bg_red, bg_green, bg_blue;
	/** Output to framebuffer and/or ffmpeg **/
	public int with_framebuffer, with_ffmpeg;
	
	public String output_path;
	
	/**
	 * Holds ImgFile and AudioFile entries in the order they were added.
	 */
	public ArrayList files;

    public RenderInfo(int frames, int width, int height, String dir){
    	this.frames = frames;
    	this.width = width;
    	this.height = height;

		files = new ArrayList();
		bg_red = 0;
		bg_green = 0;
		bg_blue = 0;
		// Default intro 37, outro 50 and fade 15 frames; the main loop defaults to the whole frame
		// count.
		intro_frames = 37;
		outtro_frames = 50;
		fade_frames = 15;
		frame_stop = "";
		holes = 1;
		main_dae_frames = frames;
        output_path = dir;
        
        with_ffmpeg = 1;
        with_framebuffer = 1;
        
        render_type = RenderKind.SINGLE_TEXTURE;
    }

    /*
     * Adds an image Effect. On created we dont resize it to power of two.
     */
    public void addBordererImage(String filename, int with, int height){
    	ImgFile img= new ImgFile(filename, with, height);
    	files.add(img);
    }
    
    /*
     * Adds an image and crop it to the nearest power of two resolution
     */
    public void addImageAndCrop(Bitmap myBitmap)
    {
        // Crops to the centred square of the shorter side, then scales that square to a power of
        // two.
        int resolution =  Math.min(myBitmap.getHeight(), myBitmap.getWidth());
        int newResolution = findNearPowerOfTwo(resolution);
        Matrix mScale = new Matrix();
        // For a 300x500 bitmap: resolution 300, newResolution 512, scale about 1.707, heightDelta
        // 100.
        mScale.setScale((float)newResolution/resolution, (float)newResolution/resolution);
        int widthDelta, heightDelta;
        /*width and height need to be power of two*/
        if (myBitmap.getWidth() < myBitmap.getHeight()) {
        	widthDelta = 0;
        	heightDelta = (myBitmap.getHeight() - myBitmap.getWidth()) / 2;
        } else {
        	heightDelta = 0;
        	widthDelta = (myBitmap.getWidth() - myBitmap.getHeight()) / 2;
        }
    
    myBitmap = Bitmap.createBitmap(myBitmap, widthDelta, heightDelta, resolution, resolution, mScale, true);
    saveBitmap(myBitmap);
    }
    
    /**
     * Writes the bitmap as a binary PPM temp file and adds it as an image.
     */
    private void saveBitmap(Bitmap bitmap) {
    	 // Get pixel array from source
    	 int[] pixelArray = new int[bitmap.getWidth() * bitmap.getHeight()];
    	 bitmap.getPixels(pixelArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    
    	 // put it into a ppm image
    	byte[] imgData = intArrayConvertToByteArrayRGB(pixelArray, bitmap.getWidth(), bitmap.getHeight());
    
    	// The first pixel's RGB bytes are forced to black.
    	imgData[0] = 0;
    	imgData[1] = 0;
    	imgData[2] = 0;
    
    	writePPM(imgData, bitmap.getWidth(), bitmap.getHeight());
    }
    
    private void writePPM(byte[] imgData, int imgSizeX, int imgSizeY) {
    	String imgType = "P6";
    	int rgbValMax = 255;
        String header = imgType + "\n" + imgSizeX + " " + imgSizeY + "\n" + rgbValMax + "\n";
    
        File f;
        FileOutputStream debugStream;
        
        try {
        	 // The file count goes into the temp name suffix so each saved image gets a different
        	 // name.
        	 f = File.createTempFile("ppm", files.size() + "");
        	 debugStream = new FileOutputStream(f);
        	 try {
                 debugStream.write(header.getBytes());
                 debugStream.write(imgData);
        	 } finally {
                 debugStream.close();
        	 }
             // Only added when the whole file was written; on IOException nothing is added.
             addBordererImage(f.getPath(), imgSizeX, imgSizeY);
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Returns a followed by b. Both b and the result must hold at least 30 and 30 plus a.length
     * bytes, or the loops throw.
     */
    private static byte[] concat(byte[] a, byte[] b) {
    	
    	String s="";
    	for(int i=0;i<30;i++) {
    		s+=" "+b[i];
    	}
    	
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);

        s="";
    	for(int i=0;i<(30+a.length);i++) {
    		s+=" "+c[i];
    	}
    	
        return c;
    }

    private static byte[] intArrayConvertToByteArrayRGB(int[] input, int imgSizeX, int imgSizeY) {
        byte[] ret = new byte[imgSizeX * imgSizeY * 3];
        int counter = 0;
        for (int y = 0; y < imgSizeY; y++)
            for (int x = 0; x < imgSizeX; x++) {
                // Packed ARGB to RGB; alpha is dropped.
                ret[counter] = (byte) ((input[y * imgSizeX + x] & 0x00FF0000) >>> 16);
                ret[counter + 1] = (byte) ((input[y * imgSizeX + x] & 0x0000FF00) >>> 8);
                ret[counter + 2] = (byte) (input[y * imgSizeX + x] & 0x000000FF);
                counter = counter + 3;
            }
        return ret;
    }
    /**
     * Adds audio to the videofile.
     * @param filename 
     */
    public void add_audio(String filename){
    	AudioFile aud = new AudioFile(filename);
    	files.add(aud); 
    }

    /**
     * Sets the Intro/Outtro Frames of the Animation.
     * @param intro frames of the intro Animation
     * @param outtro frames of the outtro Aniamtion
     */
    public void setIntroOuttroFrames(int intro, int outtro) {
    	intro_frames = intro;
    	outtro_frames = outtro;
    }
    
    /**
     * Sets the frames of the intro of the Animation.
     * @param intro_frames frames of the intro Animation
     */
    public void setIntroFrames(int intro_frames) {
    	this.intro_frames = intro_frames;
    }
    
    /**
     * Sets the frames of the main loop of the Animation.
     * @param main_frames frames of the main loop
     */
    public void setLoopFrames(int main_frames) {
    	this.main_dae_frames = main_frames;
    }
    
    /**
     * Sets the Background color of the Video.
     * @param color RGB hex color
     */
    public boolean setBackground(int color){
    	// Accepts only 0 to 0xFFFFFF; each channel becomes a value in [0,1], e.g. 0xFF8000 gives
    	// 1.0, about 0.502, 0.
    	if(color>=0 && color<=16777215) {
			bg_red = ((color >> 16) & 0xFF)/255f;
			bg_green = ((color >> 8) & 0xFF)/255f;
			bg_blue = ((color >> 0) & 0xFF)/255f;
			return true;
		}
    	return false;
    }

    /** Sets the Background colour of the Video.
     * @param red value in [0,1]
     * @param green value in [0,1]
     * @param blue value in [0,1]
     */
    public boolean setBackground(float red, float green, float blue) {
    	// Rejects the call, leaving the colour unchanged, if any channel lies outside [0,1].
    	if(!(red<0 || red>1 || green<0 || green>1 || blue<0 || blue>1)){
			bg_red = red;
			bg_green = green;
			bg_blue = blue;
			return true;
    	}
    	return false;
    }
    
    /** Sets the fading frames of the Animation.
    * @param frames Fade frames
    */
    public void setFadeFrames(int frames) {
    	fade_frames = frames;
    }
   
    /** Renders to FFMpeg.
    * @param enabled enabled
    */
    public void withFFmpeg(boolean enabled) {
        with_ffmpeg = enabled ? 1 : 0;
    }
    
    /** Renders to FB.
    * @param enabled enabled
    */
    public void withFramebuffer(boolean enabled) {
        with_framebuffer = enabled ? 1 : 0;
    }
    
    /**
     * Sets the render type of the video.
     */
    public void setType(int type) {
    	render_type = type;
    }
    
    /**
     * Returns the smallest power of two strictly above resolution, never below 2: 300 gives 512,
     * 256 gives 512, 1 gives 2.
     */
    private int findNearPowerOfTwo(int resolution)
    {
    	int i = 1;
        int powerOfTwo = 1<<i;
        
        while (powerOfTwo <= resolution) {
        	powerOfTwo = 1<<++i;
        }
        
    	return powerOfTwo;
    	
    }

    /** Stops the animation at provided frame(s). Format "frame_1,frame_2"
    * @param frames frames
    */
    public void setFrameStop(String frames) {
    	// Each entry must parse as an int; otherwise NumberFormatException leaves frame_stop
    	// unchanged. An empty string also throws.
    	for (String s : frames.split(",")) {
    		Integer.parseInt(s);
    	}

		this.frame_stop = frames;
    }

    /** Sets the number of holes.
    * @param holes holes
    */
    public void setHoles(int holes) {
    	this.holes = holes;
    }

}
