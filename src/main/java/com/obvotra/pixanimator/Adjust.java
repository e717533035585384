/*
 * Runs the photo-adjust screen: an overlay image is loaded into frameView, and the user stacks
 * photo views under or around it, then moves, scales, rotates or tunes them with touch gestures
 * and four seek bars. overlayViews holds the placed views in stacking order, and currentIndex and
 * currentView track the selected one; touch handling, hit testing, removal with single-step undo,
 * and bring-to-front all keep that list and the frame layout in step. Pressing go saves the framed
 * area to a cache file and passes its path to the Options screen, while back or a state restore
 * returns the chosen photo path to the caller. Picker results add, replace or insert views through
 * onActivityResult.
 */
package com.obvotra.pixanimator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.model.EffectType;
import com.obvotra.components.image.ImageUtils;
import com.obvotra.components.cache.CacheUtils;
import com.obvotra.components.cache.FileSaver;
import com.obvotra.components.dialog.CustomDialog;
import com.obvotra.components.dialog.ServerChooser;
import com.obvotra.components.dialog.UndoBar;
import com.obvotra.components.dialog.UndoListener;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.gesture.GestureEvent;
import com.obvotra.components.util.gesture.RotationEvent;
import com.obvotra.components.views.CustomDrawableView;
import com.obvotra.components.views.LoaderImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Registered as the touch listener for the frame and top views, and as the undo bar's listener so
 * onUndo can restore the last removed view.
 */
public class Adjust extends BaseActivity implements
        View.OnTouchListener, UndoListener {

    /**
     * Set by saveImage to the left and top margins of the scaled overlay inside the top view, so
     * the crop rectangle is centred.
     */
    int offsetX;
    int offsetY;

    /**
     * Starts as the intent's chosenPhoto, follows the most recently selected mode 3 view, and is
     * replaced with the cache file path once saveImage succeeds.
     */
    public String photoPath;
    public String overlayPath;
    public int whereFrom;

    /**
     * load overlay if any
     */
    LoaderImageView frameView;
    FrameLayout frameLayout;
    FloatingActionsMenu fabMenu;


    /**
     * True until an ACTION_DOWN lands on a view; handleTouchUp checks it so it never uses
     * currentView when nothing is selected.
     */
    boolean noSelection = true;
    private String saveDir;

    private String savedFileName;
    VideoOptions effectSettings;
    /**
     * the buttons related to the photo
     */
    private Button closeSeekbarsButton;
    
    public Button bringFrontButton;
    public Button rotateRightButton;
    public Button contrastButton;
    public Button brightButton;
    public Button cutoutButton;


    /**
     * Only true while the rotation seek bar is open, and onTouch feeds the rotation detector only
     * then.
     */
    private boolean rotateMode = false;

    /**
     * views to save the photo and overlay
     */




    public ArrayList overlayViews;
    
    /**
     * currentView is the selected view; it is replaced on each hit, each picker result and each
     * undo.
     */
    public CustomDrawableView currentView;
    public String pendingPath = "";
    public String pendingTitle = "";

    /**
     * Index of the selected view in overlayViews. The list order is the stacking order, with the
     * last entry frontmost.
     */
    int currentIndex = 0;


    /**
     * Fit factor computed in saveImage; the smaller of the width and height ratios, so the whole
     * overlay fits the view.
     */
    Float scaleFit = 0f;
    

    

    final Handler handler = new Handler();




    /**
     * scale/pinch gesture detector, pan and rotate detector
     */
    private ScaleGestureDetector scaleDetector;
    private GestureEvent gestureDetector;
    private RotationEvent rotateDetector;
    private UndoBar undoBar;
    /**
     * Holds only the most recently removed view for undo; removing another view releases the one
     * held before.
     */
    private CustomDrawableView removedView;
    private int removedChildIndex;
    private int removedPosition;

    /**
     * Copied from the touched view's scaleX on ACTION_DOWN and applied back to that view.
     */
    float scaleFactor = 1.0f;
    private int scaledWidth;
    private int scaledHeight;

    
    String tag = "Adjust";


    /**
     * whether the activity works in offline mode
     */
    private boolean offlineMode;

    private CustomDialog dialog = null;

    /**
     * is there pending work that needs to be done when the source resource loads
     */
    boolean goPending = true;
    /**
     * Passed to frameView.loadImage and also run directly from onCreateOptionsMenu and onTouch
     * once the image is loaded, so the go item leaves its progress state however the load
     * finished.
     */
    Runnable loadRunnable = new ClearGoProgressRunnable(this);

    /**
     * When goDone is true, showGoProgress runs progressRunnable instead of showing the progress
     * wheel.
     */
    boolean goDone = false;
    boolean loadFailed = false;
    Runnable progressRunnable = new ShowRetryRunnable(this);
    MenuItem goMenuItem;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any saved state means the activity was recreated. Instead of rebuilding the editor, it
        // returns the saved chosen photo and finishes; finish() does not return early, so super
        // and the undo bar restore still run.
        if (savedInstanceState != null) {
            Intent result=new Intent();
            result.putExtra("chosenPhoto", savedInstanceState.getString("chosenPhoto", null));

            setResult(RESULT_OK, result);
            finish();
        }
        super.onRestoreInstanceState(savedInstanceState);
        undoBar.restoreState(savedInstanceState);
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the path that a later onRestoreInstanceState hands back as the result.
        outState.putString("chosenPhoto", getChosenPhoto() );

        super.onSaveInstanceState(outState);
        undoBar.saveState(outState);
    }

    private String getChosenPhoto() {
        String chosen = null;
        // Prefers the selected view when it is a mode 3 view, otherwise takes the first mode 3
        // view in stacking order; with no mode 3 view at all the result is null.
        if ((overlayViews.size() > 0) && (((CustomDrawableView) overlayViews.get(currentIndex)).mode == 3)) {
            chosen = ((CustomDrawableView) overlayViews.get(currentIndex)).photoPath;
        }
        else {
            for (CustomDrawableView view : (ArrayList<CustomDrawableView>) overlayViews)  {
                if (view.mode == 3) {
                    chosen = view.photoPath;
                    break;
                }
            }
        }
        return chosen;
    }

    @Override
    public void onDestroy() {
        // removedView is no longer in the layout, so it is released here on its own and the undo
        // positions are reset.
        super.onDestroy();
        CacheUtils.unbindDrawables(findViewById(R.id.top));
        if (overlayViews != null)
            overlayViews.clear();
        if (removedView != null){
            removedView.release();
        }
        removedChildIndex = 0;
        removedPosition = 0;
    }

    /**
     * hide the seek bars
     */
    final
    void hideSeekbars() {
        // Also clears rotateMode, so closing the bars stops rotation gestures.
        rotateMode = false;
        findViewById(R.id.topSeekbars).setVisibility(View.GONE);
        findViewById(R.id.buttonCloseSeekbars).setVisibility(View.GONE);
        findViewById(R.id.buttonZ).setVisibility(View.GONE);
        findViewById(R.id.buttonB).setVisibility(View.GONE);
        findViewById(R.id.buttonR).setVisibility(View.GONE);
        findViewById(R.id.buttonC).setVisibility(View.GONE);
        findViewById(R.id.seekBarZ).setVisibility(View.GONE);
        findViewById(R.id.seekBarB).setVisibility(View.GONE);
        findViewById(R.id.seekBarR).setVisibility(View.GONE);
        findViewById(R.id.seekBarC).setVisibility(View.GONE);
    }

    public void openPhotoPicker()
    {
        /**
         * call the photo picker activity
         */
        Intent galleryIntent = new Intent(getBaseContext(), PickPhoto.class);
        // The picker result comes back with request code 777, which onActivityResult handles in
        // its default branch by adding a new mode 3 view.
        galleryIntent.putExtra("from", 12);
        galleryIntent.putExtra("chosenEffect", effectSettings.daeId);
        galleryIntent.putExtra("chosenEffect_Name", effectSettings.daeName);
        startActivityForResult(galleryIntent, 777);
    }

    /**
     * toggle the seek bars
     *
     * @param ctrl1
     *            the seek bar
     * @param ctrl2
     *            the view shown along with the seek bar
     */
    void toggleSeekbars(int ctrl1, int ctrl2) {
        // Tapping the control of a bar that is already open closes everything; otherwise all bars
        // are hidden first, so only one bar and its button are shown at a time.
        if (findViewById(ctrl1).getVisibility() == View.VISIBLE) {
            hideSeekbars();
        } else {
            hideSeekbars();
            if (ctrl1 == R.id.seekBarR) {
                rotateMode = true;
            }
            findViewById(R.id.topSeekbars).setVisibility(View.VISIBLE);
            findViewById(ctrl1).setVisibility(View.VISIBLE);
            findViewById(ctrl2).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonCloseSeekbars).setVisibility(
                    View.VISIBLE);
        }
    }

    
    /**
     * enable/disable effect options
     * 
     * @param enabled
     */
    public void setButtonsEnabled(Boolean enabled)
    {
        // Only the five per-photo buttons change; the floating add buttons stay usable even when
        // nothing is selected.
        findViewById(R.id.bring_front).setEnabled(enabled);
        findViewById(R.id.rotright).setEnabled(enabled);
        findViewById(R.id.contr).setEnabled(enabled);
        findViewById(R.id.bright).setEnabled(enabled);
        findViewById(R.id.cutout).setEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.adjust);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Utils.setActionBarTitle(this, getString(R.string.adjust_photo), 0);

        // Created here because onSaveInstanceState and onRestoreInstanceState both call into the
        // undo bar after onCreate.
        undoBar = new UndoBar(findViewById(R.id.undobar), findViewById(R.id.undobar_button), findViewById(R.id.undobar_message), this);


        // Must be obtained before loadOverlay, which reads the effect's id, overlay type and blend
        // settings.
        effectSettings = VideoOptions.getInstance(this);




            // All three detectors receive events only through onTouch.
            scaleDetector = new ScaleGestureDetector(getBaseContext(),  new ScaleGestureListener(this));
            gestureDetector = new GestureEvent(getBaseContext(), new PanGestureListener(this));
            rotateDetector = new RotationEvent(getBaseContext(), new RotateGestureListener(this));


            /**
             * load the overlay, if any
             */
            loadOverlay();

            // photoPath has been read from the intent by loadOverlay, so this check sees the
            // incoming photo.
            fabMenu = (FloatingActionsMenu)findViewById(R.id.fab_plus_adjust);
            if (photoPath == null || photoPath.equals("")) {
                fabMenu.collapse();
            }

        findViewById(R.id.fab_photo).setOnClickListener(new AdjustClickListener(this));
        findViewById(R.id.fab_text).setOnClickListener(new OpenTextClickListener(this));

            // Only a first start builds the editor; a recreated activity is finished by
            // onRestoreInstanceState.
            if (savedInstanceState == null) {

                try {


                    // An existing photo path starts the editor with one mode 3 view, which is laid
                    // out after the overlay frame (a view already in the layout, so the post runs)
                    // has been laid out. Without one, the empty editor is set up with every photo
                    // button disabled.
                    if ((photoPath != null) && !photoPath.equals("") && new File(photoPath).exists()) {
                        currentView = new CustomDrawableView(this, true, true, (FrameLayout) findViewById(R.id.selectionlayout), 3);

                        frameView.post(new LayoutRunnable(this));


                    } else {


                        // Both the overlay frame and the top view route touches to onTouch, so
                        // taps outside the frame still clear the selection.
                        frameLayout = (FrameLayout) findViewById(R.id.framelayout);

                        frameView.setOnTouchListener(Adjust.this);
                        findViewById(R.id.top).setOnTouchListener(Adjust.this);

                        overlayViews = new ArrayList();

                        /**
                         * disable all buttons only keep enabled the Add photo button
                         */
                        setButtonsEnabled(false);
                    }
                } catch (Exception e) {
                    Utils.logError("adjust", "exception " + Log.getStackTraceString(e));
                }
            }

        // Starts with every bar hidden and rotateMode off.
        hideSeekbars();


        bringFrontButton = (Button) this.findViewById(R.id.bring_front);
        bringFrontButton.setOnClickListener(new BringToFrontClickListener(this));

        rotateRightButton = (Button) this.findViewById(R.id.rotright);
        rotateRightButton.setOnClickListener(new ChannelRClickListener(this));

        brightButton = (Button) this.findViewById(R.id.bright);
        brightButton.setOnClickListener(new ChannelBClickListener(this));

        contrastButton = (Button) this.findViewById(R.id.contr);
        contrastButton.setOnClickListener(new ChannelCClickListener(this));

        /**
         * the buttons of the seek bars
         */
        closeSeekbarsButton = (Button) this.findViewById(R.id.buttonCloseSeekbars);
        closeSeekbarsButton.setOnClickListener(new ApplyClickListener(this));

        cutoutButton = (Button) this.findViewById(R.id.cutout);
        cutoutButton.setOnClickListener(new MaskEditClickListener(this));

        /**
         * the seek bars.
         */
        SeekBar zoomSeekbar = (SeekBar) this.findViewById(R.id.seekBarZ);
        // Ranges match syncSeekbars: zoom 0–100 with 50 meaning scale 1.0.
        zoomSeekbar.setMax(100);
        zoomSeekbar.setProgress(50);

        Button z = (Button) findViewById(R.id.buttonZ);
        // Each reset button is given its seek bar and that bar's starting value.
        z.setOnClickListener(new ProgressClickListener(this, zoomSeekbar, 50));

        zoomSeekbar.setOnSeekBarChangeListener(new AdjustSeekBarListener(this));

        SeekBar rotateSeekbar = (SeekBar) this.findViewById(R.id.seekBarR);
        // Rotation runs 0–360, with 180 meaning no rotation.
        rotateSeekbar.setMax(360);
        rotateSeekbar.setProgress(180);

        Button r = (Button) findViewById(R.id.buttonR);
        r.setOnClickListener(new ProgressClickListener(this, rotateSeekbar, 180));

        rotateSeekbar.setOnSeekBarChangeListener(new AdjustSeekBarListener2(this));

        SeekBar brightnessSeekbar = (SeekBar) this
                .findViewById(R.id.seekBarB);
        // Brightness runs 0–200, with 100 meaning no change.
        brightnessSeekbar.setMax(200);
        brightnessSeekbar.setProgress(100);

        Button b = (Button) findViewById(R.id.buttonB);
        b.setOnClickListener(new ProgressClickListener(this, brightnessSeekbar, 100));

        brightnessSeekbar.setOnSeekBarChangeListener(new AdjustSeekBarListener3(this));

        SeekBar contrastSeekbar = (SeekBar) this
                .findViewById(R.id.seekBarC);
        // Contrast runs 0–100, with 50 meaning contrast 1.0.
        contrastSeekbar.setMax(100);
        contrastSeekbar.setProgress(50);

        Button c = (Button) findViewById(R.id.buttonC);
        c.setOnClickListener(new ProgressClickListener(this, contrastSeekbar, 50));

        contrastSeekbar.setOnSeekBarChangeListener(new AdjustSeekListener(this));
    }

    private void loadOverlay() {
        /**
         * get the chosen overlay
         */
        Bundle extras = getIntent().getExtras();

        // The intent must carry extras; getExtras() returns null otherwise and these calls would
        // throw.
        photoPath = extras.getString("chosenPhoto");
        whereFrom = extras.getInt("whereFrom");
        offlineMode= extras.getBoolean("offline_mode");

        /**
         * register the overlay views
         */
        frameView = (LoaderImageView) findViewById(R.id.frame_top);
        frameView.setImageView((ImageView) findViewById(R.id.overlay));
        frameView.setOverlayBg((ImageView) findViewById(R.id.overlay_bg));

        overlayPath = null;
        // In offline mode a favorite effect uses its stored template file; if none is stored, a
        // download is started and the remote overlay from the intent is used meanwhile.
        if (Favorites.isFavorite(effectSettings.daeId, Adjust.this) && offlineMode) {
            File favTemplate = Favorites.getFavTemplateFile(Adjust.this, effectSettings.daeId, "templates");
            if (favTemplate != null) {
                Utils.logDebug(tag, "Valid favorites template " + favTemplate);
                overlayPath = favTemplate.getAbsolutePath();

            } else {
                Utils.logDebug(tag, "Favorites template null " + extras.getString("chosenOverlay"));
                Favorites.downloadTemplate(Adjust.this, effectSettings.daeId, extras.getString("chosenOverlay"));

            }
            Utils.logDebug(tag, "favorites chosenOverlay " + overlayPath);
        }

        // Every other case falls back to the chosenOverlay extra.
        if (overlayPath == null)
            overlayPath = extras.getString("chosenOverlay");

        Utils.logDebug(tag, "full image chosenOverlay " + overlayPath);
        /**
         * get the full resolution image to show the preview
         */
        frameView.loadImage(overlayPath, loadRunnable, progressRunnable);

        // overlay_first when online, or only_overlay in any mode, forces the overlay blend type,
        // so the frame is drawn on top with fixed alpha instead of the maxPercent transparency.
        if( (  (effectSettings.overlayType.equals("overlay_first")) && (!offlineMode) ) || (effectSettings.overlayType.equals("only_overlay")) )
        {
            /**
             * to always put the overlay on top
             */
            effectSettings.blendType = "overlay";
        }

        // Overlay blending uses alpha 255 for BLENDER effects and 200 otherwise; other blend types
        // derive alpha from maxPercent.
        if (!effectSettings.blendType.equals("overlay")) {
            applyTransparency();
        } else {
            if (effectSettings.extraResource == EffectType.BLENDER) {
                frameView.setAlpha(255);
            } else
                frameView.setAlpha(200);
        }
    }
    
    private boolean saveImage()
    {
        // JPEG when online and PNG offline, with the file extension matching the compression
        // format.
        String format = "jpg";
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (offlineMode) {
            format = "png";
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        Utils.logDebug(tag, "save format: " + format);
        saveDir = Utils.getCacheDirectory(this).getAbsolutePath();
        // A unique file name in the cache directory, so earlier saves are not overwritten.
        savedFileName = FileSaver.uniqueFileName(this, saveDir, "PixAnimator", format);
        File file = new File(saveDir, savedFileName);
        boolean result = false;
        try {
            int viewWidth = findViewById(R.id.top).getWidth();
            int viewHeight = findViewById(R.id.top).getHeight();
            Utils.logDebug(tag, "vw " + viewWidth + " vh " + viewHeight);
            int lw = frameView.getOriginalImageWidth();
            int lh = frameView.getOriginalImageHeight();
            Utils.logDebug(tag, "lw " + lw + " lh " + lh);

            // Example: a 1080×1920 view and a 704×576 overlay give min(1.534, 3.333) = 1.534, so
            // the scaled size is 1080×884, offsetX is 0 and offsetY is round((1920−884)/2) = 518.
            scaleFit = Math.min( viewWidth / (float) lw, viewHeight / (float) lh );


            scaledWidth = Math.round(lw * scaleFit);
            scaledHeight = Math.round(lh * scaleFit);
            offsetX = Math.round( (viewWidth - scaledWidth) / 2f);
            offsetY = Math.round( (viewHeight - scaledHeight) / 2f);
            Rect bounds = new Rect(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight);
            // The bounds cover exactly the letterboxed overlay area of the frame layout, so the
            // empty margins are cut off.
            ImageUtils.saveViewToFile(this, findViewById(R.id.framelayout), bounds, 704, 576, file, compressFormat);
            try {
                photoPath = (saveDir + "/" + savedFileName).toString();
            } catch (Exception e) {
                Utils.logException(e);
            }
            result = true;
        } catch (NullPointerException e) {
        }
        return result;
    }


    public void goToOptions() {
        // Checks run in order: overlay loaded, at least one placed view, then a successful save.
        // Only the last case leaves the screen.
        if (!frameView.isImageLoaded()) {
            showToast(getString(R.string.wait));
        } else if (overlayViews.isEmpty()) {
            showToast(getString(R.string.select_photo_first));
        } else if (saveImage()) {
            Intent intent = new Intent(getBaseContext(), Options.class);
            // All incoming extras are forwarded, then chosenPhoto is overridden with the saved
            // cache file.
            intent.putExtras(getIntent());

            /**
             * send the saved image to the next activity
             */
            intent.putExtra("chosenPhoto", photoPath);
            intent.putExtra("offline_mode", offlineMode); // offline

            startActivityForResult(intent, 888);
        } else {
            showToast(getString(R.string.wait));
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }


    void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM , 0, 0);
        toast.show();
    }

    final
    void showGoProgress() {
        // goMenuItem is only set in onCreateOptionsMenu, so before the menu exists this does
        // nothing.
        if (goMenuItem != null) {
            if (!goDone) {
                Utils.logDebug(tag, "set go progress");
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.progress_wheel, null);
                MenuItemCompat.setActionView(goMenuItem, view);
                goPending = true;
            } else {
                // If go is already done, the retry state is shown instead of the progress wheel.
                progressRunnable.run();
            }
        }
    }


    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.go, menu);

        goMenuItem = menu.findItem(R.id.menu_go);

        // The overlay may have finished loading before the menu was created, so the ready state is
        // applied directly.
        if (!frameView.isImageLoaded()) {
            showGoProgress();
        } else {
            loadRunnable.run();
        }
        return true;
    }


    /**
     * Return the chosen photo when clicking back
     */
    @Override
    public void onBackPressed() {
        // Returns the chosen mode 3 photo path, or null, to the caller.
        Intent result = new Intent();
        result.putExtra("chosenPhoto", getChosenPhoto());

        setResult(RESULT_OK, result);
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
                case R.id.menu_go:
                    // A debug build first lets the user choose a server in a dialog; the dialog is
                    // created once and reused.
                    if (AppConfig.debugServer) {

                        if (dialog == null) {
                            dialog = ServerChooser.createServerDialog(this, new RefreshRunnable(this));
                        }
                        dialog.show();

                    } else {
                        goToOptions();
                    }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * When the activity returns
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent response) {
        /**
         * reset transparency type
         */
        if (!effectSettings.blendType.equals("overlay")) {
            // Runs on every return, whatever the result, restoring the frame alpha in the same way
            // loadOverlay sets it.
            applyTransparency();
        } else {
            if (effectSettings.extraResource == EffectType.BLENDER) {
                frameView.setAlpha(255);
            } else
                frameView.setAlpha(200);
        }

        /**
         * act according to the request code
         */
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    try {
                        // Request 1 only logs an error flag; a missing response throws and is
                        // caught here.
                        int error = response.getIntExtra("error", 0);
                        if (error > 0) {
                            Utils.logError("adjust", "on activityresult error");
                        }
                    } catch (Exception e) {
                        Utils.logError(tag, "Activity result error");
                        Utils.logException(e);
                    }
                    break;
                case 32:
                case 31:
                default:
                    // Codes 31 and 32 and every other code, including the picker's 777, share this
                    // branch.
                    String path = response.getStringExtra("chosenPhoto");
                    // File.length() is 0 for a missing file, so this rejects absent and empty
                    // files alike.
                    if ((path != null) && (!path.equals("")) && (new File(path).length() > 0)) {
                        // Code 32 adds a mode 2 view with cutout disabled; all other codes add a
                        // mode 3 view and make its path the current photo.
                        if (requestCode == 32) {
                            currentView = new CustomDrawableView(this, true, true, (FrameLayout) findViewById(R.id.selectionlayout), 2, false);
                            cutoutButton.setEnabled(false);
                        } else {
                            photoPath = path;
                            currentView = new CustomDrawableView(this, true, true, (FrameLayout) findViewById(R.id.selectionlayout), 3);
                            setButtonsEnabled(true);
                        }

                        currentView.loadPhoto(path, frameLayout.getWidth(), frameLayout.getHeight(), 0, 0, false, 1920);
                        currentView.setScaleType(ImageView.ScaleType.MATRIX);
                        // Each view fills the frame layout; its placement comes from the image
                        // matrix, not from layout.
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                        currentView.setLayoutParams(params);

                        // Code 31 replaces the selected view: the old one is taken out of both the
                        // layout and the list, then released.
                        if (requestCode == 31) { //replace
                            CustomDrawableView previousView = ((CustomDrawableView) overlayViews.get(currentIndex));
                            frameLayout.removeView(previousView);
                            overlayViews.remove(previousView);
                            previousView.release();
                        }

                        // Only the new view stays selected; it is added last, so it is the
                        // frontmost in both the list and the layout.
                        for (int i = 0; i < overlayViews.size(); i++)
                        {
                            ((CustomDrawableView) overlayViews.get(i)).deselect();
                        }

                        frameLayout.addView(currentView);
                        overlayViews.add(currentView);
                        currentIndex = overlayViews.indexOf(currentView);
                        ((CustomDrawableView) overlayViews.get(currentIndex)).select();
                        ((CustomDrawableView) overlayViews.get(currentIndex)).bringToFront();
                    }

                    break;
            }
        }
    }

    private void applyTransparency() {

        // maxPercent must contain '%'. For "30%" the number is 30 and alpha is (int)(255 × (1 −
        // 0.35)) = 165, so a higher percent gives a more transparent frame.
        int number = Integer.parseInt(effectSettings.maxPercent.substring(0, effectSettings.maxPercent.lastIndexOf('%')));
        int alpha = (int) (255.0 * (1.0 - ( ((double)(number + 5)) / 100.0)  ));

        frameView.setAlpha(alpha);
        Utils.logInfo("adjust", "transp number " + number + " alpha " + (int) (255.0 * (1.0 - number + ( 0.0))  ));
        frameView.invalidate();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The frame recomputes its layout for the new orientation.
        frameView.refreshLayout();
    }



    public int findTouchedIndex(MotionEvent event)
    {
        // Returns a 1-based index so that 0 can mean no view was hit; the scan runs from the end
        // of the list, so the frontmost view wins.
        int r = 0;
        for (int i = overlayViews.size() - 1; i >= 0; i--) {
            if (((CustomDrawableView) overlayViews.get(i)).isInsideImage(event)) {
                // r takes i before the increment, then r++ makes it i + 1. For example, a hit on
                // list entry 2 returns 3.
                r = i++;
                r++;
                break;
            }
        }
        return r;
    }

    void selectView(CustomDrawableView view)
    {
        // Clears every selection flag first, so at most one view is selected.
        for (CustomDrawableView item : (ArrayList<CustomDrawableView>) overlayViews) {
            item.deselect();
        }
        currentIndex = overlayViews.indexOf(view);
        view.select();
        currentView = view;
    }

    private void bringViewToFront(CustomDrawableView view)
    {
        // Moving the view to the end of the list matches bringToFront in the layout, which keeps
        // the list order equal to the drawing order.
        overlayViews.remove(view);
        overlayViews.add(view);
        view.bringToFront();
        selectView(view);
        frameLayout.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // Catches a load that finished while the go item was still pending.
        if (goPending && frameView.isImageLoaded()) {
            loadRunnable.run();
        }

        // The pan and scale detectors see every event; rotation is added only in rotate mode.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        if (rotateMode)
            rotateDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            handleTouchUp(v, event);
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Hit values are 1-based, with 0 meaning empty space.
            int hit = hitTestIndex(event);

            for (int i = 0; i < overlayViews.size(); i++)
            {
                ((CustomDrawableView) overlayViews.get(i)).deselect();
            }

            if (hit > 0) {

                setButtonsEnabled(true);

                noSelection = false;
                // Converts the 1-based hit back to a list index.
                currentIndex = hit - 1;

                if (overlayViews.size() > 0) {

                    currentView = (CustomDrawableView) overlayViews.get(currentIndex);
                    // The touched view's own scale becomes the working scale, so a gesture
                    // continues from where that view was left.
                    scaleFactor = currentView.scaleX;

                    currentIndex = overlayViews.indexOf(currentView);

                    currentView.select();
                    v.performClick();

                    // Moves the four bars to this view's values before any bar is used.
                    syncSeekbars(currentView);

                    // Cutout is only offered for mode 3 views, which also become the current photo
                    // path.
                    if (currentView.mode != 3) {
                        cutoutButton.setEnabled(false);
                    } else {
                        photoPath = currentView.photoPath;
                        cutoutButton.setEnabled(true);
                    }

                    Utils.logDebug("ontouch", "scale " + currentView.scale + "  mscalefactor " + scaleFactor);

                    currentView.setScale(scaleFactor);
                }

            }
            else
            {
                // Touching empty space drops the selection and disables the photo buttons.
                noSelection = true;
                setButtonsEnabled(false);
            }
        }


        return true;
    }

    /**
     * updates the seekbars position with the current view's zoom, brightness,
     * contrast, and rotation.
     *
     * @param currentView
     */
    private void syncSeekbars(CustomDrawableView currentView) {
        ((SeekBar) findViewById(R.id.seekBarZ)).setProgress((Math.round(currentView.scaleX * 50)));
        ((SeekBar) findViewById(R.id.seekBarR)).setProgress((Math.round(currentView.rotation + 180)));
        ((SeekBar) findViewById(R.id.seekBarB)).setProgress((Math.round(currentView.brightness + 100)));
        ((SeekBar) findViewById(R.id.seekBarC)).setProgress((Math.round((currentView.contrast - 1) * 100 + 50)));
    }

    private int hitTestIndex(MotionEvent event)
    {
        // A touch on the selected view's remove button counts as a hit on that view even outside
        // its image, so the ACTION_UP that follows can remove it.
        return (currentView != null && currentView.isOnRemoveButton(event)) ? (currentIndex + 1) : findTouchedIndex(event);
    }

    private void removeCurrentView()
    {
        // Removal only happens when currentIndex points inside the list; the undo bar is shown
        // whenever the list exists.
        if (overlayViews != null) {
            if ((overlayViews.size() > 0) && (currentIndex < overlayViews.size())) {
                CustomDrawableView view = (CustomDrawableView) overlayViews.get(currentIndex);
                frameLayout.removeView(view);
                overlayViews.remove(view);
                ((ImageView) findViewById(R.id.thumb_undo)).setImageBitmap(view.getThumb());
                // The thumbnail is shown in the undo bar before the view's selection view is
                // hidden.
                view.hideSelectionView();

                // Only one removal can be undone, so the view held from an earlier removal is
                // released first.
                if (removedView != null) {
                    removedView.release();
                }
                removedView = view;
                removedPosition = currentIndex;
                removedChildIndex = frameLayout.indexOfChild(view);
            }

            // With no views left, the bars close, the buttons are disabled and no photo is chosen.
            if (overlayViews.size() == 0) {

                hideSeekbars();
                /**
                 * disable buttons if no photo
                 */
                setButtonsEnabled(false);
                photoPath = null;

            } else {
                // Otherwise the first view in the list becomes selected and frontmost, and its
                // path is used if it is a mode 3 view.
                currentIndex = 0;
                CustomDrawableView view = (CustomDrawableView) overlayViews.get(currentIndex);
                bringViewToFront(view);
                if (view.mode == 3)
                    photoPath = view.photoPath;
            }

            Utils.logDebug(tag, "Show UNDO");
            undoBar.show(false, getString(R.string.undobar_sample_message), null);
        }
    }

    private void handleTouchUp(View view, MotionEvent event)
    {
        // Removal happens on ACTION_UP only when a view was selected by the preceding ACTION_DOWN
        // and the touch is on its edit button.
        if (!noSelection && currentView.isOnEditButton(event)) {
            view.performClick();
            removeCurrentView();
        }
    }

    @Override
    public void onUndo(Parcelable token) {
        if (overlayViews != null && removedView != null) {
            // The view goes back into the layout and into its old list position, and then the held
            // reference is cleared so it cannot be restored twice.
            frameLayout.addView(removedView, removedChildIndex);
            overlayViews.add(removedPosition, removedView);
            removedView.showSelectionView();
            removedView = null;
            currentIndex = removedPosition;
            setButtonsEnabled(true);
            ((CustomDrawableView) overlayViews.get(currentIndex)).select();
            // Restoring also makes the view frontmost, which moves it to the end of the list so
            // the list order still matches the drawing order.
            bringViewToFront((CustomDrawableView) overlayViews.get(currentIndex));
        }
    }


}
