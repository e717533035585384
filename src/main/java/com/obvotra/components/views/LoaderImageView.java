/*
 * Wraps an ImageView supplied by the caller with a centred loading spinner, and fades an optional
 * overlay in over the fitted image area. loadImage passes the ImageView, the error runnable and
 * two callbacks built around this view to GlideHelper. startOverlayAnimation first sizes overlayBg
 * to the box the image fits into, then fades the image and the overlay in together. setImageView,
 * and setOverlayBg for the overlay path, must be called before the methods that use them.
 */
package com.obvotra.components.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obvotra.components.AnimResources;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

public class LoaderImageView extends FrameLayout {
    private Context context;
    private ImageView imageView;

    private String imageUrl;

    private ProgressBar progressBar;
    /**
     * getOriginalImageWidth/Height return these fields. This class never assigns them, so they
     * read 0 unless a subclass or other code in the package writes them.
     */
    protected int originalWidth;
    protected int originalHeight;

    ImageView overlayBg = null;

    public LoaderImageView(Context context) {
        super(context);
        init(context);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(final Context context) {

        this.context = context;
        // imageView starts null. setImageResource, getDrawable, setAlpha, setScaleType,
        // setImageBitmap and loadImage all throw NullPointerException until setImageView has been
        // called.
        imageView = null;

        // The spinner is a fixed 50x50 pixels, not dp, and is centred in the frame.
        FrameLayout.LayoutParams layoutParamsLoader = new FrameLayout.LayoutParams(50 , 50 );
        layoutParamsLoader.gravity = android.view.Gravity.CENTER;
        progressBar = new ProgressBar(this.context);
        progressBar.setLayoutParams(layoutParamsLoader);
        progressBar.setIndeterminate(true);

        addView(progressBar);
        // The spinner is added but hidden; setImageBitmap also hides it when a bitmap arrives.
        progressBar.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void setOverlayBg(ImageView overlay){
        overlayBg = overlay;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setImageResource(int drawable){
        imageView.setImageResource(drawable);
    }

    public boolean isImageLoaded(){
        return imageView.getDrawable() != null;
    }

    public Drawable getDrawable(){
        // A missing drawable is logged with the URL from the last loadImage call, then null is
        // returned.
        if (imageView.getDrawable() == null) {
            Utils.logError("LoaderImageView", "problem getting drawable " + imageUrl);
            return null;
        }
        return imageView.getDrawable();
    }

    @SuppressLint("NewApi") @SuppressWarnings("deprecation")
    public void setAlpha(int alpha) {
        // On API 11 and later the float overload takes 0..1, so the 0..255 input is scaled; for
        // example 128 becomes about 0.5. Older levels pass the int unchanged.
        if (AppConfig.sdkVersion >= 11) {
            imageView.setAlpha(alpha / 255f);
        } else {
            imageView.setAlpha(alpha);
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setImageBitmap(Bitmap bitmap) {
        progressBar.setVisibility(GONE);
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(VISIBLE);
    }

    @SuppressLint("NewApi")
    final void startOverlayAnimation(int width, int height) {
        // The overlay is resized before the animation starts so the fade covers exactly the fitted
        // image.
        sizeOverlay(width, height);
        Animation anim = AnimationUtils.loadAnimation(getContext(), AnimResources.fadein_overlay);
        // The same Animation instance is started on both views so they fade in together; its
        // listener is given this view.
        anim.setAnimationListener(new OverlayAnimationListener(this));
        imageView.startAnimation(anim);
        overlayBg.startAnimation(anim);
    }

    final void sizeOverlay(int width, int height) {

        //calculate new image size from given ratio and size
        float xRatio = (float)imageView.getWidth() / width;
        float yRatio = (float)imageView.getHeight() / height;
        float minRatio = Math.min(xRatio, yRatio);

        int newWidthContent = Math.round(width * minRatio);
        int newHeightContent = Math.round(height * minRatio);

        Utils.logDebug("LoaderImageView", "setting overlay " + newWidthContent + " " + newHeightContent);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);

        // Centre gravity places the overlay over the letterboxed image rather than at the frame's
        // top-left.
        layoutParams.gravity = android.view.Gravity.CENTER;
        layoutParams.width = newWidthContent;
        layoutParams.height = newHeightContent;
        overlayBg.setLayoutParams(layoutParams);
        Utils.logDebug("LoaderImageView", "overlay set layout params");

        Utils.logDebug("LoaderImageView", "overlay visible");
    }

    public void refreshLayout(){
        Utils.logDebug("LoaderImageView", "refresh overlay bg");
        ReloadRunnable r = new ReloadRunnable(this);
        // The reload is posted with a 200 ms delay on this view's message queue instead of running
        // immediately.
        postDelayed(r, 200);
    }

    public void loadImage(String imageUrl, Runnable acceptBitmap, Runnable error) {
        ImageSizeCallback sizeCallback = new ImageSizeCallback(this);

        SizeChangeCallback sizeChange = new SizeChangeCallback(this, acceptBitmap);

        GlideHelper.downloadAndLoadImage(getContext(), imageUrl, sizeCallback, error, sizeChange, imageView);

        // The URL is kept only for the error message in getDrawable.
        this.imageUrl = imageUrl;

        imageView.setVisibility(VISIBLE);
    }

    public int getOriginalImageWidth() {
        return originalWidth;
    }

    public int getOriginalImageHeight() {
        return originalHeight;
    }
}
