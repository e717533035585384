/*
 * Turns a chosen photo and a downloaded effect into a video. Each start resets the shared download
 * statuses, fetches the effect's .dae, texture video and audio from favorites, cache or a
 * download, and starts a checker thread. The photo is converted to a PPM and rendered with the
 * .dae into frames by an OpenglView. When rendering reports done, local creations start an encode
 * thread, while other creations go through the base activity. The menu offers save, share, cancel,
 * featured and related effects, most of them acting only once the shared ProgressBackgroundThread
 * is finished, and chosen options survive rotation through the saved state.
 */
package com.obvotra.pixanimator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.obvotra.components.activities.DoneVideoActivity;
import com.obvotra.components.activities.ProgressBackgroundThread;
import com.obvotra.components.cache.CacheUtils;
import com.obvotra.components.dialog.RelatedDialog;
import com.obvotra.components.featured.SendToFeatured;
import com.obvotra.components.image.FrameAnimation;
import com.obvotra.components.image.FrameAnimatorManager;
import com.obvotra.components.model.EffectType;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.subscription.SubscriptionParams;
import com.obvotra.components.util.AdHelper;
import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;

import io.zentevan.opengl.AnimationInfo;
import io.zentevan.opengl.AnimationKind;
import io.zentevan.opengl.OpenglView;
import io.zentevan.opengl.RenderInfo;
import io.zentevan.opengl.RenderKind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DoneVideo extends DoneVideoActivity {

    /**
     * These statuses are static and shared across instances; each start sets them back to
     * Progress (initOpenglVariables), so a run never reads what an earlier one left behind.
     */
    static TaskStatus textureStatus = TaskStatus.Progress;
    static TaskStatus audioStatus = TaskStatus.Progress;
    static TaskStatus daeStatus = TaskStatus.Progress;

    /**
     * Local path of the effect's texture video, from favorites or the download cache;
     * writePlaylist repeats it in the concat playlist, and it may hold the "launch" marker while a
     * download runs.
     */
    String texturePath;
    /**
     * Scratch file paths in the app's external cache dir, set in onCreate.
     */
    String tempPath;
    String concatPath;
    /**
     * Path of the effect's .dae model, given to the AnimationInfo in getOpenGlView; like
     * texturePath it may be the "launch" marker.
     */
    String daePath;
    /**
     * Static, so every instance shares it; it is only overwritten when the intent carries a
     * "chosenPhoto" extra, and onDestroy deletes the file it names.
     */
    public static String chosenPhotoPath;

    /**
     * Shared VideoOptions instance; a restore in onCreate writes the saved values back into it.
     */
    VideoOptions options;

    /**
     * Threads kept in fields so interruptThreads can stop them on back, home or cancel.
     */
    private Thread openglThread;
    Thread progressThread;

    /**
     * Menu items filled by onCreateOptionsMenu; loadState null-checks them because they exist only
     * once the menu is built.
     */
    private MenuItem cancelItem;

    private MenuItem orderItem;
    private MenuItem saveItem;
    private MenuItem shareItem;
    private RelatedDialog relatedDialog;
    private AdView adView;

    /**
     * Waiting animation started in initViews and stopped in releaseResources.
     */
    private FrameAnimation frameAnimation;

    /**Thread para hacer el encode del video*/
    private Thread encodeThread;

    boolean active = true;

    /** One automatic retry of a failed encode. */
    boolean canRetry = true;

    /** What the server answered to the .dae upload. */
    String daeResult;

    /**
     * Ad unit ids copied from the constants below in startProcessing; the banner in prepareOutput
     * reads bannerAdUnitId, which stays null until that copy.
     */
    String bannerAdUnitId, interstitialAdUnitId;

    //interstitial ad
    private final String interstitialAdId = "ca-app-pub-0000000000000000/0000000001";
    private final String bannerAdId = "ca-app-pub-0000000000000000/0000000002";

    /**
     * Descarga el archivo .dae asociado al efecto.
     */
    private Runnable daeRunnable = new DaeDownloadRunnable(this);

    /**
     * Descarga la textura .mp4 del efecto.
     */
    private Runnable textureRunnable = new TextureDownloadRunnable(this);

    /**
     * Download the audio in an asynchronous way.
     */
    private Runnable audioRunnable = new AudioDownloadRunnable(this);

    Runnable doneFinishRunnable = new DoneVideoFinishRunnable(this);


    /**
     * Guarda el estado del activity para poder recuperarse ante rotaciones de pantalla o cambios de configuración.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        Utils.logDebug("onSaveInstanceState","ENTRO");
        // Output path and folder are saved only while processing; every key written here is the
        // one onCreate reads back on restore.
        if(processing)
        {
            Utils.logDebug("onSaveInstanceState", "SAVED: " + outputPath + outputFolder);
            outState.putString("fileName", outputFolder);
            outState.putString("path", outputPath);
        }
        else
            Utils.logDebug("onSaveInstanceState","NOT SAVED: "+uploadUrl);
        // The upload url and the processing flag are stored in both cases, so a restore knows
        // whether output exists.
        outState.putString("video_url", uploadUrl);
        outState.putBoolean("saved", processing);

        // Options are stored too, since onCreate overwrites the shared VideoOptions with them on
        // restore.
        outState.putString("hd", options.quality);
        outState.putString("format", options.outputFormat);

        outState.putString("effid", options.daeId);

        outState.putInt("duration_video", duration);

        outState.putDouble("audio_start", audioStart);



        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Options are read before the saved state so restored values can replace them.
        options = VideoOptions.getInstance(this);


        // Copies the photo path from the launching intent into the static chosenPhotoPath.
        readChosenPhoto(getIntent());
        Utils.logInfo("options!!", "text:\n " + options.defaultLabel + "\n font_id " + options.sourceName + " font color " + Integer.toHexString(options.color1) + " transp " + options.maxPercent);

        // Audio offset and length default from the options; duration also sets the frame count in
        // getOpenGlView and the audio length in prepareAudio.
        audioStart = options.audioStart;
        duration = options.audioDuration;

        Utils.logDebug("DoneVideo", "duration_video: " + duration);

        tempPath = getApplication().getExternalCacheDir()+"/tmp.mp4";
        concatPath = getApplication().getExternalCacheDir()+"/tmp_concat.mp4";

        // Restored values override the options and audio settings just read from VideoOptions, so
        // a rotation keeps the original choices.
        if( savedInstanceState != null )
        {

            uploadUrl = savedInstanceState.getString( "video_url" );
            processing = savedInstanceState.getBoolean( "saved" );

            options.quality = savedInstanceState.getString("hd");
            options.outputFormat = savedInstanceState.getString("format");

            options.daeId = savedInstanceState.getString("effid");

            audioStart = savedInstanceState.getDouble("audio_start");
            duration = savedInstanceState.getInt("duration_video");

            outputPath = savedInstanceState.getString("path");
            outputFolder = savedInstanceState.getString("fileName");
            Utils.logDebug("onSAVED NOT NULL", "video_url: "+uploadUrl);
        }
        // The app name is set before control passes to the base class's onCreate.
        setAppName("PixAnimator");

        super.onCreate(savedInstanceState);
    }

    /**
     * Gets the opengl view used to build the video.
     *
     * @return the new OpenglView for this activity, or null if the photo could not be converted.
     */
    @Override
    protected OpenglView getOpenGlView()
    {
        Utils.logDebug("DoneVideo", "createOpenglView");
        // The photo is written as a PPM into the cache; the returned offset places it as the
        // border image, and a null result means no view is built.
        String ppmPath = getApplication().getExternalCacheDir()+"/chosenPhoto.ppm";
        int offset[] = Utils.convertImageToPpm(getBaseContext(), chosenPhotoPath, ppmPath);
        if(offset!=null) {
            int dw = Utils.getDisplayWidth(getWindowManager().getDefaultDisplay());
            int dh = Utils.getDisplayHeight(getWindowManager().getDefaultDisplay());

            // Factor 2 for "large" gives a 704x576 video; any other quality gives 352x288.
            int size = options.quality.equals("large") ? 2 : 1;

            Utils.logDebug("DoneVideo", "VideoSize: width: "+size*352+
                    ", height: "+size*288+", dw: "+dw+", dh: "+dh);

            Utils.logDebug("DoneVideo", "ppm: "+ppmPath);
            Utils.logDebug("DoneVideo", "audio_start: "+audioStart);

            AnimationInfo ai = new AnimationInfo(AnimationInfo.DYNAMIC_TEXTURE_ANIMATOR, AnimationKind.DAE);
            ai.setDae(daePath);
            // Frame count is duration times 25, so a duration of 10 gives 250 frames.
            RenderInfo ri = new RenderInfo(duration*25, size * 352, size * 288, videoOutput);
            ri.setType(RenderKind.DYNAMIC_TEXTURE);
            ri.setBackground(1,1,1);
            // The offscreen framebuffer is used unless the display is strictly larger than the
            // video on both sides: a 480x800 display turns it off for 352x288 but on for 704x576,
            // since 480 is not above 704.
            if(dw>size*352 && dh>size*288) {
                ri.withFramebuffer(false);
                Utils.logDebug("DoneVideo", "Framebuffer disabled");
            }
            else {
                ri.withFramebuffer(true);
                Utils.logDebug("DoneVideo", "Framebuffer enabled");
            }
            // The converted photo is drawn as the border image at the offset returned by the
            // conversion.
            ri.addBordererImage(ppmPath, offset[0], offset[1]);
            ri.with_ffmpeg = 1;

            Utils.logDebug("DoneVideo","BEFORE NEW OPENGL" );
            Utils.logDebug("DoneVideo","ri: " + ri );
            Utils.logDebug("DoneVideo","ai: " + ai );
            Utils.logDebug("DoneVideo","DoneVideo.this: " + DoneVideo.this );
            Utils.logDebug("DoneVideo","aplication context: " + getApplicationContext() );

            return new OpenglView(getApplicationContext(),ri,ai,DoneVideo.this,DoneVideo.this);
        }
        else
            return null;
    }

    @Override
    protected String buildOutputPath(String video_url) {
        // For an http url, returns everything before the first "/tmp", so a url ending in
        // "/tmp/x.mp4" keeps only its root; any other response yields null.
        String root_url;
        if(video_url.startsWith("http")) {
            int i = video_url.indexOf("/tmp");
            root_url = video_url.substring(0, i);
            Utils.logDebug("DoneVideo", "root_url: " + root_url);
        }
        else {
            Utils.logError("DoneVideo", "Invalid response url");
            root_url = null;
        }
        return root_url;
    }

    private void readChosenPhoto(Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras or no "chosenPhoto" key, the previous static value stays.
        if (extras != null) {
            if(extras.getString("chosenPhoto") != null)
                chosenPhotoPath = extras.getString("chosenPhoto");
        }
    }

    void addRequestParams(List<NameValuePair> params, boolean notifyWhenDone) {

        // queue=true always goes first, then app info flagged with the subscription state, then
        // subscription params for subscribers.
        params.add(new NameValuePair("queue", "true"));
        Utils.addAppInfoParamsWithFlag(this, params, Subscription.isSubscribed(this));

        if(Subscription.isSubscribed(this))
        {
            SubscriptionParams.addParams(this, params);
        }

        Utils.logInfo("param", "format "+options.outputFormat);

        // Only the 3GP format adds a format parameter; other formats send none.
        if (options.outputFormat.equals("3GP"))
            params.add(new NameValuePair("format", "3gp"));

        // audio_id is "none" unless the source type is 1 and a default audio id is set.
        if(options.defaultAudioPath.equals("") || options.audioSourceType!=1)
            params.add(new NameValuePair("audio_id", "none"));
        else
            params.add(new NameValuePair("audio_id", options.defaultAudioPath));

        if(options.quality.equals("large"))
            params.add(new NameValuePair("size","large"));

        if (!options.extraParams.equals(""))
            params.add(new NameValuePair("frame_id", options.extraParams));

        // A blend other than "transparency" is sent as composition; transparency sends maxPercent
        // without its trailing percent sign, so "40%" becomes "40", and nothing when maxPercent is
        // null or empty.
        if(!options.blendType.equals("transparency"))
        {
            params.add(new NameValuePair("composition", options.blendType));
        }
        else
        if(options.maxPercent != null && !options.maxPercent.equals(""))
        {
            params.add(new NameValuePair("transparency", options.maxPercent.substring(0, options.maxPercent.lastIndexOf('%'))));
        }
    }


    @Override
    protected void setupMenu() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Sets the download statuses back to Progress: at each start, and when a download check fails.
     */
    void cleanUp() {
        textureStatus = audioStatus = daeStatus = TaskStatus.Progress;
    }

    /**
     * The blender effect is rendered from its .dae by the OpenGL view before it is encoded.
     */
    void uploadVideos() {
        scheduleDone();
    }

    /**
     * The render is over: the OpenGL view goes and the progress of the encode is shown.
     */
    void postVideo() {
        removeOpenGlView();
        getProgressBar().setVisibility(View.VISIBLE);
    }

    /**
     * The encode is over: the audio is muxed and the video is played.
     */
    void finishActivity(String url, String type) {
        // Calls the base onDone directly, bypassing this class's override, so no new encode thread
        // is started.
        super.onDone(url, type);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.save, menu);

        //cambio el nombre del boton
        MenuItem shareButton = menu.findItem(R.id.share_more);
        shareButton.setTitle(R.string.share);

        // These menu entries are hidden on this screen.
        menu.findItem(R.id.menu_wallpaper).setVisible(false);
        menu.findItem(R.id.merge_collage).setVisible(false);
        menu.findItem(R.id.add_effect).setVisible(false);
        menu.findItem(R.id.add_text).setVisible(false);

        // Items are kept in fields so loadState can change their visibility later.
        orderItem = menu.findItem(R.id.order);
        orderItem.setVisible(false);
        saveItem = menu.findItem(R.id.save);
        shareItem = menu.findItem(R.id.menu_share);

        cancelItem = menu.findItem(R.id.cancel);

        // Save and share show only once the shared background thread is finished; cancel shows
        // until then.
        saveItem.setVisible(ProgressBackgroundThread.isFinished());
        shareItem.setVisible(ProgressBackgroundThread.isFinished());
        cancelItem.setVisible(!ProgressBackgroundThread.isFinished());

        return true;
    }

	final void interruptThreads()
	{
		// Only local creations own these threads; non-local work runs in ProgressBackgroundThread,
		// which exitActivity cancels instead. Each thread is null-checked because they are created
		// at different stages.
		if(localCreation)
		{
			if(progressThread != null)
				progressThread.interrupt();
			if(encodeThread != null)
				encodeThread.interrupt();
            if(openglThread != null)
                openglThread.interrupt();
		}
	}
	
	@Override
    public void onBackPressed() 
    {
		// Threads are interrupted before the base back handling runs.
		interruptThreads();
    	super.onBackPressed();
    }
	
	private void exitActivity()
	{
		// Non-local work is cancelled on the shared thread unless it is idle, and the shared
		// instance is then set to null.
		if(!localCreation)
		{
			ProgressBackgroundThread thread1 = ProgressBackgroundThread.getInstance();
			if(thread1!=null && !ProgressBackgroundThread.isIdle())
			{
				Utils.logInfo("DoneVideo", "canceled");
				thread1.cancel();
                ProgressBackgroundThread.setInstance(null);
			}
		}
		else 
		{
			interruptThreads();
		}
		// RESULT_OK is returned even when the user cancels.
		setResult(RESULT_OK);
		finish();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
        	
        	// Home behaves like back, so threads are interrupted too.
        	case android.R.id.home:

              onBackPressed();
              return true;

        	case R.id.cancel:
        		exitActivity();
        		return true;

    		case R.id.save:

    			// Save acts only once the background work is finished and no save has begun;
    			// setting finished blocks repeated saves.
    			if (ProgressBackgroundThread.isFinished() && !finished)
    			{
        		    // Non-subscribers see an interstitial before saving.
        		    if (!isReady()            ) {
                        AdHelper.showInterstitial(this, interstitialAdId ,AdHelper.createInterstitialListener());
    		        }

                    // When not already processed, finishRunnable runs on its own thread behind the
                    // wait frame; otherwise the user is told the video is already saved.
                    if( !processing )
                    {
                        finished = true;
                        this.findViewById(R.id.wait_frame).setVisibility(View.VISIBLE);
                        Thread thread = new Thread(finishRunnable);
                        thread.start();

                        Toast.makeText(this, getString(R.string.save_warning), Toast.LENGTH_LONG).show();
                    }
                    else
                        Toast.makeText(this, getString(R.string.already_saved), Toast.LENGTH_LONG).show();

    			}
    			return true;

            case R.id.share_more:

                if(ProgressBackgroundThread.isFinished())
                {
                	// Share starts retryRunnable on a new thread and shows the wait frame with the
                	// sharing text; the save warning appears only when not already processed.
                	if(!finished)
                	{
                		Thread thread1 = new Thread(retryRunnable);
	                    thread1.start();

	                    if( !processing )
	                    {
	                    	Toast.makeText(this, getString(R.string.save_warning), Toast.LENGTH_LONG).show();
	                    }
	                    this.findViewById(R.id.wait_frame).setVisibility(View.VISIBLE);
	                    ((TextView)this.findViewById(R.id.wait_text)).setText( getString(R.string.sharing));

                	}
                }
                return true;

            case R.id.share_to_featured:

                if(ProgressBackgroundThread.isFinished())
                {
                    // Opens SendToFeatured with the effect id and the uploaded video url, once the
                    // work is finished.
                    Intent pixelate_a_photo = new Intent(this, SendToFeatured.class );
                    pixelate_a_photo.putExtra("effid",options.daeId);
                    pixelate_a_photo.putExtra("upload",true);
                    pixelate_a_photo.putExtra("isVideo", true);
                    Utils.logDebug("DoneVideo","video_url = "+uploadUrl);
                    pixelate_a_photo.putExtra("selected_work",uploadUrl);
                    startActivity(pixelate_a_photo);
                }
                return true;

            case R.id.related_effects:

                // The related-effects dialog is built on first use and reused; onPause dismisses
                // it.
                if (relatedDialog == null) {
                    relatedDialog = new RelatedDialog(this, options.daeId, "pixanimator");
                }
                relatedDialog.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

     @Override
    protected void initViews() {

        findViewById(R.id.animation).setVisibility(View.VISIBLE);

        getProgressBar().setVisibility(View.VISIBLE);

        // Plays 49 drawable frames as a waiting animation until releaseResources stops it.
        frameAnimation =
                FrameAnimatorManager.getInstance().createAnimation(
                        (ImageView) findViewById(R.id.animation),
                        new int[] { R.drawable.f1,R.drawable.f2,R.drawable.f3,R.drawable.f4, R.drawable.f5,
                                R.drawable.f6, R.drawable.f7, R.drawable.f8,R.drawable.f9,R.drawable.f10,
                                R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14,R.drawable.f15,
                                R.drawable.f16, R.drawable.f17, R.drawable.f18, R.drawable.f19,R.drawable.f20,
                                R.drawable.f21, R.drawable.f22, R.drawable.f23, R.drawable.f24,R.drawable.f25,
                                R.drawable.f26, R.drawable.f27, R.drawable.f28, R.drawable.f29,R.drawable.f30,
                                R.drawable.f31, R.drawable.f32, R.drawable.f33, R.drawable.f34,R.drawable.f35,
                                R.drawable.f36, R.drawable.f37, R.drawable.f38, R.drawable.f39,R.drawable.f40,
                                R.drawable.f41, R.drawable.f42, R.drawable.f43, R.drawable.f44,R.drawable.f45,
                                R.drawable.f46, R.drawable.f47, R.drawable.f48, R.drawable.f49
                        });

        frameAnimation.start();
    }



    @Override
    public void releaseResources() {

        // Stops the waiting animation, hides the curtain views and the progress bar, and makes the
        // video view's background transparent.
        frameAnimation.stop();

        findViewById(R.id.animation).setVisibility(View.GONE);
        findViewById(R.id.video_curtain).setVisibility(View.GONE);
        findViewById(R.id.video_curtain2).setVisibility(View.GONE);
        findViewById(R.id.test_video_view).setBackgroundColor(getResources().getColor(R.color.transparent));

        getProgressBar().setVisibility(View.GONE);

    }


    @Override
    public boolean isReady() {
        // Ready means subscribed; the interstitial and the banner pause and resume run only when
        // this is false.
        boolean result = Subscription.isSubscribed(this);
        Utils.logDebug("isFull","subscribed "+result);
        return result;
    }
    @Override
    public void prepareOutput() {

        // Shows the banner with bannerAdUnitId and keeps the AdView for clearing, pausing and
        // resuming.
        adView = AdHelper.showAdMobBannerById(this, R.id.main_done, R.id.ad, bannerAdUnitId);
    }

    @Override
    public void releaseResourcesOutput() {
        AdHelper.clearAdViewById(this, R.id.ad, adView);
    }


	@Override
	protected void loadState() {
		// Items are shown only when the menu has been built; the menu is invalidated in every case
		// so it is rebuilt.
		if(saveItem != null && shareItem != null)
		{
			saveItem.setVisible(true);
			shareItem.setVisible(true);
			if(cancelItem != null)
				cancelItem.setVisible(false);
		}
		this.supportInvalidateOptionsMenu();
		
	}

    @Override
    public void startProcessing() {

        bannerAdUnitId = bannerAdId;
        interstitialAdUnitId = interstitialAdId;
    }

    @Override
    public TextView getShareButton() {
        return (TextView)DoneVideo.this.findViewById(R.id.retry);
    }

    @Override
    public TextView getSaveButton() {
        return (TextView)DoneVideo.this.findViewById(R.id.cancel);
    }

    @Override
    public ProgressBar getProgressBar() {
        return (ProgressBar)findViewById(R.id.progressbar);
    }

    @Override
    public String getQuality() {
        return options.quality;
    }

    @Override
    public String getFormat() {
        return options.outputFormat;
    }

    @Override
    public void onDestroy()
    {
        Utils.logDebug("onDESTROY","ENTRO");
        // Deletes the photo file and clears the banner; any Throwable, including one from a null
        // chosenPhotoPath, is logged so super.onDestroy still runs.
        try
        {
            File chosenPhoto = new File(chosenPhotoPath);
            if(chosenPhoto.exists())
            {
                chosenPhoto.delete();
            }
            releaseResourcesOutput();
        }
        catch(Throwable e)
        {
            Utils.logException(e);
        }
        // Drawables under the main layout are unbound after the other cleanup.
        CacheUtils.unbindDrawables(findViewById(R.id.main_done));

        super.onDestroy();
    }

    @Override
    protected String getFileName() {
        return null;
    }

    @Override
    protected void onPause() {
        if(relatedDialog != null)
            relatedDialog.dismiss();
        super.onPause();
    }

    @Override
	protected boolean saveToGallery(Activity activity, String name, String path) {
    	// Save registers an UploadTask as the shared background thread; the result tells whether
    	// an instance is now registered.
    	ProgressBackgroundThread.setInstance(new UploadTask(DoneVideo.this,
				activity, name, path));
        return ProgressBackgroundThread.getInstance() != null;
	}

    @Override
    public void pauseProcessing() {

        // The banner is paused and resumed only for non-subscribers.
        if(!isReady())
            AdHelper.pauseAdView(adView);
    }

    @Override
    public void resumeProcessing() {
        if(!isReady())
            AdHelper.resumeAdView(adView);
    }


    /**
     * Prepare the .dae file for the video.
     * If remake is true, the download runnable is started in a new thread instead.
     * @param remake whether to run the download runnable in a new thread.
     */
    private void prepareDae(boolean remake)
    {
        // Only BLENDER effects use a .dae; for other types daePath is left as is and daeStatus
        // stays at Progress.
        if(options.extraResource == EffectType.BLENDER)
        {
            if(!remake)
            {
                // Favorites are checked first; on a miss the cache is checked or a download is
                // launched with daeRunnable. Null runs errorRunnable, the "launch" marker leaves
                // the status at Progress while the download runs, and any other path marks it
                // Successfull.
                daePath = Favorites.getFavCachePath(this, options.daeId, "dae.dae", false);
                if( daePath == null)
                {
                    daePath = CacheUtils.getCachePathOrDownload(
                        this, options.daeId, "dae.dae", false, daeRunnable);
                    if (daePath == null)
                        errorRunnable.run();
                    else if (!daePath.equals("launch"))
                        daeStatus = TaskStatus.Successfull;
                }
                else
                    daeStatus = TaskStatus.Successfull;
            }
            else
                new Thread(daeRunnable).start();
        }
    }


    /**
     * Prepare the texture video for the video.
     * If remake is true, the download runnable is started in a new thread instead.
     * @param remake whether to run the download runnable in a new thread.
     */
    private void prepareTexture(boolean remake)
    {
        if(!remake) {
            // The HD flag, true for "large" quality, is passed to both lookups; outcomes follow
            // the same rules as prepareDae.
            texturePath = Favorites.getFavCachePath(this, options.daeId, "texture.mp4", options.quality.equals("large"));
            if( texturePath == null)
            {
                boolean hd = options.quality.equals("large");
                texturePath = CacheUtils.getCachePathOrDownload(
                        this, options.daeId, "texture.mp4", hd, textureRunnable);
                if (texturePath == null)
                    errorRunnable.run();
                else if (!texturePath.equals("launch"))
                    textureStatus = TaskStatus.Successfull;
            }
            else
                textureStatus = TaskStatus.Successfull;
        }
        else
            new Thread(textureRunnable).start();
    }

    /**
     * Prepare the audio files for the video.
     * If remake is true and a default audio is set, the download runnable is started in a new thread instead.
     * @param remake whether to run the download runnable in a new thread.
     */
    private void prepareAudio(boolean remake)
    {
        // Source type 1 with a default audio id resolves it from the "audios" cache or downloads
        // it; an empty id means no audio; any other type uses options.audioFilePath directly and
        // counts as ready at once.
        if(options.audioSourceType==1 ) {
            if( !options.defaultAudioPath.equals("")) {

                if (!remake) {
                    // round the duration up to tens, at most 100
                    int maxDuration = duration;
                    // A duration of 12 gives 17/10*10+10 = 20, 25 gives 40, and 95 gives 110,
                    // which is then capped to 100.
                    maxDuration = (maxDuration + 5) / 10 * 10 + 10;
                    if (maxDuration > 100)
                        maxDuration = 100;

                    Utils.logDebug("DoneVideo", "audio_id: " + options.defaultAudioPath);

                    audioPath = CacheUtils.resolveCachePath(
                            this, "audios", options.defaultAudioPath, maxDuration, false, audioRunnable);
                    if (audioPath == null)
                        errorRunnable.run();
                    else if (!audioPath.equals("launch"))
                        audioStatus = TaskStatus.Successfull;
                }
                else
                    new Thread(audioRunnable).start();
            }
            else {
                audioPath = "";
                audioStatus = TaskStatus.Successfull;
            }
        }
        else {
            audioPath = options.audioFilePath;
            audioStatus = TaskStatus.Successfull;
        }
    }

/**
 * Initialize the open gl variables.
 */
    @Override
    protected void initOpenglVariables(boolean remake) {

        Utils.logDebug("DoneVideo","initOpenglVariables");
        // Statuses are reset first so this run's checks never read an earlier result.
        cleanUp();

        // Without an effect id nothing can be fetched, so the activity exits.
        if (options.daeId == null) {
            Utils.logError("DoneVideo", "effid null");
            exitActivity();
        }
        else
        {
            // Downloads may still be running after these calls; DoneVideoCheck runs on
            // openglThread, which interruptThreads can stop.
            prepareDae(remake);
            prepareTexture(remake);
            prepareAudio(remake);

            Utils.logDebug("DoneVideo", "after download all");
            openglThread = new Thread(new DoneVideoCheck(this));
            openglThread.start();
        }
    }

	public void writePlaylist(int repetitions) {
		
		// Each repetition adds one line "file '<texturePath>'", the line form ffmpeg's concat
		// demuxer reads; 3 gives three identical lines and 0 an empty file.
		String playlist = "";
		
		for(int i=0; i<repetitions; i++)
			playlist += "file '"+texturePath+"'\n";
		
		
		try
		{
			// playlist.data in the external cache is overwritten on each call; write errors are
			// logged, not thrown.
			File playlistData = new File(getExternalCacheDir()+"/playlist.data");
	        FileOutputStream fout = new FileOutputStream(playlistData);
	        try {
	            fout.write(playlist.getBytes());
	        } finally {
	            fout.close();
	        }
		}
		catch(IOException e)
		{
			Utils.logException(e);
		}
	}
	
	/**
	 * Actualiza el porcentaje de progreso de todo el proceso
	 */
	@Override
	public void onProgress(boolean processing, int progress) 
	{
		// Values of 5 or less are dropped, so the bar only moves once progress passes 5.
		if(progress>5)
		{
			super.onProgress(processing, progress);
		}
	}
	
	@Override
	public void onDone(String url, final String type)
	{
		// Local creations switch the UI through DoneVideoPostRunnable and encode the rendered
		// output on encodeThread with the given url and type.
		if(localCreation)
		{
			this.runOnUiThread(new DoneVideoPostRunnable(this));
			
			// progressThread is created and kept in its field, where interruptThreads can reach
			// it.
			progressThread = new Thread(new DoneVideoProgressRunnable(this));
			
			encodeThread = new Thread(new VideoEncodeTask(this, url, type));
			encodeThread.start();
		}
		else 
		{
			// Non-local creations use the base handling.
			super.onDone(url, type);
		}
		
	}

}
