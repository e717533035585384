/*
 * Shows one or two image URLs from the launching intent's extras ("image" and "image_filtered")
 * full screen in a TouchImageView, starting with the filtered one when it is non-empty. onCreate
 * reads the extras, colors the status bar black, wires a tap handler and loads the first image.
 * Taps alternate between the two URLs through the showingOriginal flag, and the viewing_mode label
 * names the image shown. loadImage shows the progress wheel until the download callback hides it,
 * and shows a placeholder when the URL is null or the load throws.
 */
package com.obvotra.components.community;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotra.components.R;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.activities.MLApplication;
import com.obvotra.components.images.BitmapHelper;
import com.obvotra.components.images.ImageDownloadListener;
import com.obvotra.components.images.ImageSizeListener;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.views.ProgressWheel;
import com.obvotra.components.views.TouchImageView;

import java.io.File;

/**
 * Class used to show the image in bigger size
 *
 */
public class TouchImageViewActivity extends BaseActivity {

    private TouchImageView imageView;
    /**
     * While true, the next accepted tap loads imageUrl and sets this false; while false, the next
     * tap loads filteredImageUrl, but only when that URL is non-empty.
     */
    private Boolean showingOriginal = true;
    private String imageUrl = null;
    private String filteredImageUrl = null;
    ProgressWheel waitProgress;
    PointF startPoint = new PointF();
    PointF endPoint = new PointF();
    private TextView viewingModeText;
    @Override
    protected void onResume() {
        Utils.logDebug("TouchImageViewActivity", "visible name:" + getLocalClassName());
        // Paired with setActive(false) in onPause, so the flag is true only while this screen is
        // between resume and pause.
        MLApplication.setActive(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Utils.logDebug("TouchImageViewActivity", "invisible name:" + getLocalClassName());
        MLApplication.setActive(false);
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.touch_image_view_activity);

        // setStatusBarColor exists from API 21 and getColor(int, Theme) from API 23, hence the two
        // version checks.
        if(AppConfig.sdkVersion>=21) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            if(AppConfig.sdkVersion >= 23) {
                window.setStatusBarColor(getResources().getColor(R.color.black, null));
            }else{
                window.setStatusBarColor(getResources().getColor(R.color.black));
            }
        }

        imageView = (TouchImageView) findViewById(R.id.imageView);
        waitProgress = (ProgressWheel)findViewById(R.id.touch_image_wait_progress);

        Bundle extras = null;
        // Without extras both URLs stay null, so nothing is loaded and the mode label is hidden
        // further down.
        if(getIntent() != null)
            extras = getIntent().getExtras();

        if(extras != null){
            imageUrl = extras.getString("image");
            filteredImageUrl = extras.getString("image_filtered");
            Utils.logDebug("TouchImageViewActivity", "url: " + imageUrl);
        }

        viewingModeText = (TextView) findViewById(R.id.viewing_mode);

        imageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // react only when the view is in mode 3, then reset its mode to 0
                if (imageView.mode == 3) {
                    if (imageUrl != null && !imageUrl.equals("")) {
                        if (showingOriginal) {
                            showingOriginal = false;
                            viewingModeText.setText(R.string.original);
                            loadImage(imageUrl);
                        } else {
                            // With only imageUrl set, the first tap reloads imageUrl and clears
                            // the flag; every later tap lands here and does nothing.
                            if(filteredImageUrl != null && !filteredImageUrl.equals("")){
                                showingOriginal = true;
                                viewingModeText.setText(R.string.filtered);
                                loadImage(filteredImageUrl);
                            }
                        }

                    }
                    // The mode resets even when no URL is set, so a later click acts only once the
                    // view sets mode 3 again.
                    imageView.mode = 0;
                }
            }
        });

        // Fills the parent with zero margins and centers the image view.
        FrameLayout.LayoutParams frame_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frame_lp.setMargins(0, 0, 0, 0);
        frame_lp.gravity = Gravity.CENTER;

        if (imageView != null) {
            imageView.setLayoutParams(frame_lp);

            // The filtered image is preferred at start, which matches the "filtered" label set
            // below.
            if(filteredImageUrl != null && !filteredImageUrl.equals("")) {
                loadImage(filteredImageUrl);
            } else if (imageUrl != null && !imageUrl.equals("")) {
                loadImage(imageUrl);
            }
        }

        // The label and the toast appear only when both URLs are non-empty, since only then can a
        // tap switch images.
        if(imageUrl == null || imageUrl.equals("")
                || filteredImageUrl == null || filteredImageUrl.equals("")){
            viewingModeText.setVisibility(View.GONE);
        }else{
            Toast.makeText(this, getString(R.string.tap_to_view_original), Toast.LENGTH_SHORT).show();
            viewingModeText.setText(R.string.filtered);
        }

    }


    /**
     * Load a image
     * @param url
     */
    private void loadImage(String url) {
        // A null URL shows the placeholder directly and leaves the progress wheel untouched.
        if (url != null) {
            try {
                waitProgress.setVisibility(View.VISIBLE);
                // The wheel is hidden only in onDownloaded. onSizeKnown passes the reported width
                // and height straight to imageView.measure.
                BitmapHelper.displayImage(this, url, new ImageDownloadListener() {

                    @Override
                    public void onDownloaded(File file) {
                        waitProgress.setVisibility(View.GONE);
                    }
                }, null, new ImageSizeListener() {

                    @Override
                    public void onSizeKnown(int w, int h) {
                        if (imageView != null)
                            imageView.measure(w, h);
                    }
                }, imageView);
            } catch (Exception e) {
                Utils.logException(e);
                // After an exception a garbage collection is requested, then the placeholder is
                // shown and the wheel is hidden.
                Runtime.getRuntime().gc();

                showNoThumbnail(imageView);
                waitProgress.setVisibility(View.GONE);
            }
        } else {
            showNoThumbnail(imageView);
        }
    }

    /**
     * Shows the no thumbnail image and makes the view with id "warning"
     * visible.
     *
     * @param touch_image ImageView with an no image
     */
    private void showNoThumbnail(TouchImageView touch_image) {
        // The warning view is made visible here and is not hidden again anywhere in this activity,
        // so it stays visible after a later load succeeds.
        BitmapHelper.displayResource(this, R.drawable.no_thumb, touch_image);
        findViewById(R.id.warning).setVisibility(View.VISIBLE);
    }

}
