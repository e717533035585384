/*
 * Abstract screen that follows a video job and then plays its result. In the non-local path,
 * onCreate attaches to the ProgressBackgroundThread instance, or starts work through
 * onCreateProcess when there is none. In the local path, it writes into the external cache and, in
 * onDone, runs an ffmpeg command through CmdLine to join an audio track to the video. Callbacks
 * from ProgressBackgroundInterface are handed to the UI thread as small Runnable classes built
 * with this activity, and they end in VideoUrlRunnable with the result's location. Subclasses
 * supply the views, buttons, quality, format and processing hooks, and they must set appName
 * before onCreate builds outputPath.
 */
package com.obvotra.components.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;
import com.obvotra.components.util.AdHelper;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;
import com.obvotra.ffmpeg.CmdLine;

import io.zentevan.opengl.AlertInterface;
import io.zentevan.opengl.OpenglView;
import io.zentevan.opengl.ProgressBackgroundInterface;

import java.io.File;

@SuppressLint("NewApi")
public abstract class DoneVideoActivity extends BaseActivity 
implements ProgressBackgroundInterface, AlertInterface{
	
	protected VideoView videoView;
	
	/**the URL received when the upload is done**/
	protected String uploadUrl = null;
	
	protected boolean processing = false;
	
	protected boolean finished = false;
	
	protected String outputFolder;
	
	/**
	 * In local creation this is out_without_sound.mp4 in the external cache. onDone feeds it to
	 * ffmpeg as the video input, or returns it as-is when audioPath is empty.
	 */
	public String videoOutput;
	
	/**
	 * In local creation this is out.mp4 in the external cache: the ffmpeg output, and the result
	 * url when the command succeeds.
	 */
	private String outputFinalPath;

	/**
	 * Read from the localcreation extra and forced false when AppConfig.localCreationEnabled is
	 * off. It chooses between the background-thread path and the cache path in onCreate, onResume,
	 * onBackPressed, onDestroy and onDone.
	 */
	public boolean localCreation;
	
	/**The folder in the public pictures directory named after the app**/
	protected String outputPath = "";
	
	protected boolean fullSize;
	
	/**The folder name to be created and used for this app**/
    protected String appName = "";
    
    protected String inputName = "";

	protected String cacheName = "";

    protected String sharePath = "";
    
    protected String resultName = "";

	public String savedPath, sourceName;
	
	public String audioPath;
	
	/**
	 * Length in seconds that onDone uses as the ffmpeg -t limit and to start the fade-out two
	 * seconds before the end.
	 */
	public int duration;

	/**
	 * Offset in seconds into the audio file. It is passed as -ss before the audio input, so ffmpeg
	 * skips that much of that input only.
	 */
	protected double audioStart;

	ProgressBar progressBar = null;
	
	Object lock = new Object();

	private MediaController mediaController;

	/**
	 * Each of these tasks gets this activity at construction. errorRunnable is also posted by
	 * VideoErrorListener when playback fails.
	 */
	public Runnable errorRunnable = new UiRunnable(
			this);

	protected Runnable resetRunnable = new ErrorToastTask(
			this);

	protected Runnable finishRunnable = new VideoDownloadTask(
			this);

	protected Runnable retryRunnable = new ShareVideoTask(
			this);

	Runnable progressRunnable = new SaveDoneTask(
			this);

	Runnable uploadRunnable = new ShareTrackingRunnable(
			this);

	protected OpenglView openGlView;

	protected String tempDir;

	protected String tempName;

	/**
	 * When set, onDestroy marks tempDir/tempName for deletion at JVM exit and clears the flag, so
	 * the marking happens once.
	 */
	protected boolean deleteTempOnExit;

	/**
	 * Written only in debug mode, by onStartProcess, and read and reset by onDone to log the
	 * elapsed time.
	 */
	private float processStartTime;

	/**
	 * Keeps a reference to the last view that removeOpenGlView took out of the render container,
	 * after openGlView itself is cleared.
	 */
	private View glViewToRemove;

    @Override
    @SuppressLint("NewApi")
	public void onCreate (Bundle state) {

		super.onCreate(state);

		Utils.logDebug("DoneVideoActivity", "onCreate");

		setContentView(LayoutRes.done_video);
		
		findViewById(ResourceIds.ad).setVisibility(View.VISIBLE);
		
		Utils.setActionBarTitle(this, getString(StringResources.processing), 0);
		
	   	getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getAppName throws IllegalStateException while appName is still empty, so a subclass must
        // call setAppName before this point.
        outputPath = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString() + "/" + getAppName();

		initVideoView();

		initViews();
		
		setClickListeners();

		fullSize = true;
	    
	    // Processing is started and the output prepared only when the subclass reports it is not
	    // ready yet.
	    if (!isReady()) {
	        
	        startProcessing();
	        
			if (Utils.isDeviceManufacturerMatch())
				AdHelper.initAmazonAds(this, sharePath);
	        
	        prepareOutput();
	    
	    }
        

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing extra counts as false.
			localCreation = extras.getBoolean("localcreation", false);
			if (!AppConfig.localCreationEnabled)	localCreation = false;

			String url = extras.getString("url");
			String filename = extras.getString("prefix");

			// Both extras must be non-null and non-empty. For url "B", prefix "p" and format
			// "MP4", the video played is "B/tmp/p.mp4"; any other format gives "B/tmp/p.3gp".
			if (url != null && filename != null && !url.equals("") && !filename.equals("")) {
				runOnUiThread(new VideoUrlRunnable(this, url+"/tmp/"+filename+"."+(getFormat().equals("MP4")?"mp4":"3gp"), null));
				// Returning here skips startTimeMs and every processing path, so a ready result is
				// only played.
				return;
			}
		}

		// Elapsed time since boot, so wall-clock changes do not affect it.
		startTimeMs = SystemClock.elapsedRealtime();
		if (!localCreation) {

			ProgressBackgroundThread backThread = ProgressBackgroundThread.getInstance();
			if (backThread!=null) {
				// When setActivity refuses this activity, the screen closes. When no thread exists
				// at all, processing is started fresh.
				if (backThread.setActivity(this)) {
					backThread.checkStatus();
				} else
					finish();
			} else {
				onCreateProcess(false);
			}

		} else {

			// Both files sit in the app's external cache: the final file with sound and the
			// video-only file that onDone combines with the audio.
			outputFinalPath = getApplication().getExternalCacheDir() + "/out.mp4";
			videoOutput = getApplication().getExternalCacheDir() + "/out_without_sound.mp4";
			onCreateProcess(false);

		}

	}

	long startTimeMs;

    public void scheduleDone() {

        Utils.logDebug("DoneVideoActivity", "Duration: " + duration);

        Utils.logDebug("DoneVideoActivity", "Audio_path: " + audioPath);

        Utils.logDebug("DoneVideoActivity", "video_output: " + videoOutput);

        Utils.logDebug("DoneVideoActivity", "video_output_final: " + outputFinalPath);

        // new Handler() binds to the calling thread's Looper, so scheduleDone must run on a thread
        // that has one. UiPostRunnable runs 250 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new UiPostRunnable(this), 250);

    }
	
	public void setAppName(String name) {
		appName = name;
	}
	
	/**
	 * Gets the app's name. This is used as the name of the output folder.
	 * @return the app's name
	 */
	public String getAppName() {
		if (appName.equals("")) {
			throw new IllegalStateException("AppName not established!");
		} else {
			return appName;
		}
	}
	/**
	 * Initializes the views of the layout.
	 */
	protected abstract void initViews();
    
	private void setClickListeners() {
		getShareButton().
        setOnClickListener(new ProcessClickListener(
        		this));
		getSaveButton().
        setOnClickListener(new CancelClickListener(
        		this));
	}
	
    @Override
    protected void onStop() {
        Utils.logDebug("DoneVideoActivity", "onStop");
        super.onStop();
    }
    
    public void removeOpenGlView() {
    	
    	if (openGlView != null) {
    		openGlView.cancel();
			glViewToRemove = openGlView;
			if (findViewById(ResourceIds.render_container) != null) {
                FrameLayout rendercontainer = (FrameLayout)findViewById(ResourceIds.render_container);
                rendercontainer.removeView(glViewToRemove);
            }
			openGlView = null;
			Utils.logDebug("DoneVideoActivity", "Remove openglview");
    	}
    }

	/**
	 * Switches the video between a fixed, centred thumbnail size and full size, and records the
	 * choice in fullSize. Both branches set the same background on a non-null thumbnail.
	 */
	protected void applyThumbnailLayout(View thumbnail, boolean larger) {
		FrameLayout.LayoutParams layoutParams;
		if (larger){
			
			// Quality "large" gives 1056x864; any other quality gives 528x432, exactly half of
			// each side.
			if (getQuality().equals("large")) {
				layoutParams = 
						new FrameLayout.LayoutParams(1056, 864);
			} else
				layoutParams = 
					new FrameLayout.LayoutParams(528, 432);

			layoutParams.gravity = Gravity.CENTER;

            if (thumbnail!=null)
                thumbnail.setBackgroundResource(DrawableRes.drawer_menu_thumbs);
            fullSize=false;
            
		}
		else{
			layoutParams = 
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

            if (thumbnail!=null)
                thumbnail.setBackgroundResource(DrawableRes.drawer_menu_thumbs);
            fullSize=true;
		    
		}
		videoView.setLayoutParams(layoutParams);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The check is posted 250 ms later on the ad view, so it runs after the new configuration
		// has been applied to the layout.
		findViewById(ResourceIds.ad).postDelayed(new PostCheckTask(
						this), 250);
	}

	public abstract boolean isReady();

	public abstract void prepareOutput();
	
	public abstract void startProcessing();
	
	public abstract void pauseProcessing();
	
	public abstract void resumeProcessing();
	
	protected abstract void loadState();
	
	public abstract void releaseResources();

	public abstract void releaseResourcesOutput();

	public abstract String getQuality();

	public abstract String getFormat();

	protected abstract void initOpenglVariables(boolean remake);
	
	final void initVideoView() {
        // Runs once; later calls keep the existing VideoView and MediaController.
        if(videoView==null) {
            videoView = (VideoView) findViewById(ResourceIds.test_video_view);
            mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
		}
	}

	protected abstract OpenglView getOpenGlView();

	protected abstract boolean saveToGallery(Activity act, String filename,
                                             String saveFile);
	
	protected abstract String getFileName();

	protected abstract String buildOutputPath(String string);
	
	protected abstract void setupMenu();

	@Override
	public void onBackPressed() {
		Utils.logDebug("DoneVideoActivity", "onBackPressed");
		if (!localCreation) {
			ProgressBackgroundThread backThread = ProgressBackgroundThread.getInstance();
			// Detaches whatever activity the thread holds, not only this one, before the screen
			// closes.
			if (backThread != null && backThread.getActivity() != null) {
				backThread.setActivity(null);
			}
		}
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		Utils.logDebug("DoneVideoActivity", "onDestroy");
		// Errors from the subclass are logged and swallowed, so video playback is still stopped
		// and the thread detached.
		try {
			releaseResources();
		} catch(Throwable thr) {
			Utils.logException(thr);
		}
		if (videoView != null) {
			videoView.pause();
			videoView.stopPlayback();
			videoView = null;
		}
		try {
			if (deleteTempOnExit) {
				// File.deleteOnExit only takes effect when the JVM exits, not when the activity is
				// destroyed.
				if (tempName != null)
		    		new File(tempDir,tempName).deleteOnExit();
		    	deleteTempOnExit = false;
			}
		} catch (NullPointerException npe) {
			Utils.logError("go", "Null pointer in delete savedtemp");
			Utils.logException(npe);
		}
		if (!localCreation) {
			ProgressBackgroundThread backThread = ProgressBackgroundThread.getInstance();
			// Detaches only when the thread still points at this instance, so a newer screen that
			// has attached since is not cut off.
			if (backThread != null && backThread.getActivity() == this) {
				backThread.setActivity(null);
			}
		} else {
			removeOpenGlView();
		}
		Utils.logDebug("DoneVideoActivity", "onDestroySuper");
		super.onDestroy();
	}

	@Override
	public void onError(int result, String error) {
		 // runOnUiThread lets this and the other ProgressBackgroundInterface callbacks be invoked
		 // from any thread; the UI work always runs on the main thread.
		 runOnUiThread(
                 new ErrorRunnable(
                         this,
                         error));
	}

	@Override
	public void onCreateProcess(final boolean remake) {
		Utils.logDebug("DoneVideoActivity", "onCreateProcess");
	    // The remake flag is passed on unchanged to StartProcessRunnable.
	    runOnUiThread(
                new StartProcessRunnable(
                        this,
                        remake));

	}

	@Override
	public void onStartProcess() {
		Utils.logDebug("DoneVideoActivity", "onStartProcess");
		// currentThreadTimeMillis counts the running thread's time, not wall-clock time.
		if (AppConfig.debugMode)
			processStartTime = SystemClock.currentThreadTimeMillis();
	    runOnUiThread(
                new StartThreadRunnable(
                        this));

	}


	@Override
	public void onUploaded(String url, int progress) {
		// The upload url is stored before the progress update is posted, so the progress task can
		// read it.
		uploadUrl = url;
		onProgress(false, progress);
	}

	@Override
	public void onProgress(boolean processing, int progress) {
	    runOnUiThread(
                new ProgressUpdateRunnable(
                        this,
                        progress));
	}

	@Override
	public void onDone(String url, String id) {

		if (AppConfig.debugMode) {
			Utils.logDebug("DoneVideoActivity", "Time duration: "+(SystemClock.currentThreadTimeMillis()-processStartTime));
			processStartTime = 0;
		}

		if (localCreation) {

			// Without an audio path, the video-only file is the result and ffmpeg does not run.
			if (audioPath != null && !audioPath.equals("")) {
				Utils.logDebug("DoneVideoActivity", "Trimming: success");
				Utils.logDebug("DoneVideoActivity", "audio_start2: " + audioStart);
				// -y overwrites out.mp4. Video is copied and audio is encoded as AAC. With
				// duration 10, the fade-in covers seconds 0 to 2, the fade-out starts at 8, and -t
				// cuts the output at 10 seconds.
				String[] cmdTrim = new String[] {
						"-y",
						"-i", videoOutput,
						"-ss", Double.toString(audioStart),
						"-i", audioPath,
						"-filter_complex", "afade=t=in:st=0:d=2,afade=t=out:st="+(duration-2)+":d=2",
						"-c:v", "copy",
						"-c:a", "aac",
						"-t", Integer.toString(duration),
						"-strict", "experimental",
						outputFinalPath
				};
				// execute returns a boolean, so the result url is chosen only after the command
				// reports back.
				boolean success = CmdLine.getInstance().execute(cmdTrim);
				if (success) {
					Utils.logDebug("DoneVideoActivity", "Trimming: success");
					url = outputFinalPath;
				} else {
					// On failure, url keeps the value passed into onDone, and FallbackRunnable is
					// posted before VideoUrlRunnable.
					Utils.logDebug("DoneVideoActivity", "Trimming: failure");
					runOnUiThread(
							new FallbackRunnable(
									this));
				}
			} else {
				url = videoOutput;
			}

		}
			
	    // In the non-local path, the url from the caller is passed through unchanged.
	    runOnUiThread(
                new VideoUrlRunnable(
                        this,
                        url,
                        null));
	}

	public abstract TextView getShareButton();
	
	public abstract TextView getSaveButton();
	
	public abstract ProgressBar getProgressBar();

	@Override
	public void onCancel() {
		Utils.logInfo("DoneVideoActivity", "onCancel");
	}
	
	/**
	 * Pauses the processing.
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause()
	{
		Utils.logDebug("DoneVideoActivity", "onPause");
		super.onPause();
		// The framework pause runs first, then the subclass pauses its work.
		pauseProcessing();
	}

	/**
	 * Resumes the processing and attaches this activity to the background thread.
	 * {@inheritDoc}
	 */
	@Override
	public void onResume()
	{
		// Work resumes and the background thread is re-attached before super.onResume, so updates
		// can reach this instance as soon as it is visible.
		resumeProcessing();
		if (!localCreation) {
			ProgressBackgroundThread backThread = ProgressBackgroundThread.getInstance();
			if (backThread!=null) {
				backThread.setActivity(this);
			}	
		}
		super.onResume();
	}
	
	@Override
	public void showDialog() {
		// The dialog request is answered with NotConfigToastRunnable on the UI thread.
		runOnUiThread(
                new NotConfigToastRunnable(
                        this));
	}
}
