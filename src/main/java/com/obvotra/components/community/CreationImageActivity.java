/*
 * Shows one community creation full screen, as either a zoomable image or a video. onCreate binds
 * and resizes the views, reads the creation id and optional image and thumbnail URLs from the
 * intent, and can start drawing the thumbnail early. It then asks ApiClient for the creation. When
 * onCreationLoaded fires, loadCreation works out whether the creation belongs to the logged-in
 * profile, and then showCreation sets the title, the media, the button handlers and the options
 * menu. Like, comment and refilter actions all lead back to refreshCreation, which re-reads the
 * shared ApiClient.creationCache entry and rebinds the counters, refilters and comments through
 * CreationViewBinder.
 */
package com.obvotra.components.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvotra.components.R;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.dialog.CardDialog;
import com.obvotra.components.dialogs.DialogUtils;
import com.obvotra.components.dialogs.RefilterDialog;
import com.obvotra.components.images.FileCallback;
import com.obvotra.components.images.SizeCallback;
import com.obvotra.components.images.loadImage;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.utils.DeviceInfo;
import com.obvotra.components.util.Utils;
import com.obvotra.components.views.TouchImageView;
import com.obvotra.components.views.videoPreview;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Activity for showing a Creation
 */

public class CreationImageActivity extends BaseActivity implements CardDialog.CardDialogListener, ApiClient.CreationListener {


    //Constants
    private static final String TAG = "ViewImageActivity";

    //Profile Information
    private CommunityModels.Creation currentCreation = null;
    /**
     * Returned as the "dirty" extra when the user leaves with back or the home arrow.
     */
    private boolean dirty = false;
    /**
     * Set in loadCreation when the logged-in profile id equals the creation's userId. It lets the
     * owner refilter even when allowRefilter is false.
     */
    private boolean ownCreation;
    /**
     * Holds the last refilter dialog that was opened, so onPause and onDestroy can pass lifecycle
     * events on to it.
     */
    private RefilterDialog refilterDialog;


    //Bundle data
    private int creationId;
    /**
     * Optional full-size URL from the intent. When present, showCreation uses it instead of the
     * creation's main media URL.
     */
    private String imageUrl;
    private String thumbUrl;
    /**
     * Starts as the intent extra. showCreation then replaces it with the text after the last dot
     * of the URL it resolves, and "mp4" selects the video path.
     */
    private String extension;
    /**
     * Selects CreationViewBinder.Mode.mode_my_profile or mode_follow for the options menu and is
     * also passed to CreationViewBinder.bind.
     */
    private boolean myProfileMode;

    //UI Elements
    private TextView likeNumber;
    /**
     * The like views are filled in by CreationViewBinder.bind on every refreshCreation, not by
     * this class directly.
     */
    private TextView likesPeople;
    private View likesFrame;
    private Button likeButton;

    private ImageView appIcon;
    private TextView createdWithText;
    private Button hashSearchButton;
    private LinearLayout commentsLayout;

    /**
     * The refilter views are also written only by CreationViewBinder.bind, which gets them as
     * arguments.
     */
    private LinearLayout refilterBack;
    private ImageView refilterOriginalThumb;
    private LinearLayout refilterArrayThumbs;
    private LinearLayout refilterArray;
    private TextView refilterNumber;

    /**
     * showCreation attaches the handlers to these buttons once the creation has loaded. Until
     * then, taps do nothing from this class.
     */
    private Button commentButton;
    private Button shareButton;
    private Button refilterButton;
    private Button viewOriginalButton;

    /**
     * adjustLayout resizes these containers so the card fills the screen.
     */
    private FrameLayout listviewRoot;
    private CardView cardView;
    private RelativeLayout creationFrame;
    private RelativeLayout usernameLayout;
    private FrameLayout imageFrame;
    private ImageView creationImage;
    private TouchImageView touchImage;
    private View videoRoot;
    private VideoView videoView;
    private View previewProgress;
    private RelativeLayout buttonSide;
    private Button opsButton;

    //Utils
    private Handler handler = new Handler();
    /**
     * True once readIntentExtras has started a thumbnail load. showCreation then neither loads the
     * image again nor replaces it with the no_thumb placeholder.
     */
    private boolean imageLoaded;
    /**
     * This flag is static, so every instance of this activity shares it. onSaveInstanceState sets
     * it, and onCreate, onResume, onRestoreInstanceState and onActivityResult clear it.
     */
    private static boolean stateSaved = false;
    /**
     * Doubles the thumbnail limit passed to loadImage.fromThumb, from 260 to 520.
     */
    private boolean sizeLarge = false;


    /**
     * Reads the extras in the intent to know what is the creation that should be displayed
     */
    public void readIntentExtras() {

        //Reads information from intent
        Intent i = getIntent();
        // Must run after bindViews, because the early thumbnail load draws into touchImage. A null
        // intent or null extras leaves every field at its default.
        if (i != null) {
            Bundle extras = i.getExtras();
            if (extras != null) {
                // getInt returns 0 when the key is missing, and refreshCreation skips all work
                // while creationId is 0.
                creationId = extras.getInt("creation_id");
                myProfileMode = extras.getBoolean("mode_my_profile");
                imageUrl = extras.getString("image");
                thumbUrl = extras.getString("thumb");
                sizeLarge = extras.getBoolean("size_large");
                extension = extras.getString("extension");
                // The early load happens only when both URLs and an extension are present and the
                // extension is not "mp4". Otherwise showCreation does the loading after the
                // creation arrives.
                if (thumbUrl != null && imageUrl != null
                        && extension != null && !extension.equals("mp4")) {

                    // With size_large set, 260 becomes 260*2 = 520. That value and size_x_th = 0
                    // are passed to fromThumb together with the full image URL.
                    int size_xlarger_th = 260;
                    int size_x_th = 0;

                    if (sizeLarge) {
                        size_xlarger_th = size_xlarger_th*2;
                    }
                    loadImage.fromThumb(this, thumbUrl,
                            imageUrl, touchImage, size_x_th,
                            size_xlarger_th, 0, false);

                    // Marks the image as started so showCreation's later load branches are
                    // skipped.
                    imageLoaded = true;
                }
            }
        }
    }

    /**
     * Links the layout asset to the code so that the attributes in the layout can be used
     * as variables in the code
     */
    public void bindViews() {

        // Each cast must match the view type declared in the creationlistview layout, or a
        // ClassCastException is thrown.
        listviewRoot = (FrameLayout) findViewById(R.id.creation_listview_root);
        cardView = (CardView)findViewById(R.id.creation_card_view);
        creationFrame = (RelativeLayout)findViewById(R.id.creation_frame);
        usernameLayout = (RelativeLayout) findViewById(R.id.creation_username_layout);
        imageFrame = (FrameLayout) findViewById(R.id.creation_image_frame);
        creationImage = (ImageView) findViewById(R.id.creation_image);
        touchImage = (TouchImageView) findViewById(R.id.creation_touchimage);
        videoRoot = findViewById(R.id.video_root);
        videoView = (VideoView) findViewById(R.id.video_view);
        previewProgress = findViewById(R.id.preview_progress);
        buttonSide = (RelativeLayout) findViewById(R.id.creation_button_side);
        commentButton = (Button)findViewById(R.id.button_comment);
        likeButton = (Button)findViewById(R.id.button_like);
        shareButton = (Button)findViewById(R.id.button_share);
        opsButton = (Button)findViewById(R.id.button_ops);
        likeNumber = (TextView) findViewById(R.id.creation_like_number);
        likesFrame = findViewById(R.id.likes_frame);
        likesPeople = (TextView) findViewById(R.id.likes_people);

        appIcon = (ImageView) findViewById(R.id.app_icon);
        createdWithText = (TextView) findViewById(R.id.created_with);
        hashSearchButton = (Button) findViewById(R.id.hash_search);
        commentsLayout = (LinearLayout) findViewById(R.id.comments_layout);

        refilterButton = (Button) findViewById(R.id.button_refilter);
        viewOriginalButton = (Button) findViewById(R.id.button_view_original);
        refilterOriginalThumb = (ImageView) findViewById(R.id.refilter_original_thumb);
        refilterBack = (LinearLayout) findViewById(R.id.refilter_back);
        refilterArrayThumbs = (LinearLayout) findViewById(R.id.refilter_array_thumbs);
        refilterArray = (LinearLayout) findViewById(R.id.refilter_array);
        refilterNumber = (TextView) findViewById(R.id.refilter_number);


        // The username row and the plain ImageView stay hidden. Media is shown only through
        // touchImage or the video root.
        usernameLayout.setVisibility(View.GONE);
        creationImage.setVisibility(View.GONE);

        Utils.logDebug(TAG, "extension: " + extension);
        // onCreate calls bindViews before readIntentExtras, so extension is still null here and
        // the image branch is taken. showCreation switches to the video views later if the URL
        // ends in mp4.
        if (extension != null && extension.equals("mp4")) {
            videoRoot.setVisibility(View.VISIBLE);
            touchImage.setVisibility(View.GONE);
        } else {
            videoRoot.setVisibility(View.GONE);
            touchImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adjust the layout based on the different design configurations
     */
    public void adjustLayout() {
        // Each view is null-checked, because findViewById returns null for ids the layout lacks.
        if (listviewRoot != null) {
            listviewRoot.setPadding(0, 0, 0, 0);
        }

        if (creationFrame != null) {
            // Stretches the creation frame to fill its FrameLayout parent and centers it.
            FrameLayout.LayoutParams cardview_lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            cardview_lp.gravity = Gravity.CENTER;
            creationFrame.setLayoutParams(cardview_lp);
        }

        if (buttonSide != null) {
            RelativeLayout.LayoutParams relative_lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the button bar to the bottom of the creation frame.
            relative_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonSide.setLayoutParams(relative_lp);
        }

        if (imageFrame != null) {
            RelativeLayout.LayoutParams relative_lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Places the image frame between the username row and the bottom button bar. This
            // reads the ids of usernameLayout and buttonSide, so both must have been bound.
            relative_lp.addRule(RelativeLayout.BELOW,usernameLayout.getId());
            relative_lp.addRule(RelativeLayout.ABOVE,buttonSide.getId());
            imageFrame.setLayoutParams(relative_lp);
        }

        // One LayoutParams instance is given to the card and to each media view, so each fills its
        // FrameLayout parent, centered, with no margins.
        FrameLayout.LayoutParams frame_lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frame_lp.setMargins(0, 0, 0, 0);
        frame_lp.gravity = Gravity.CENTER;

        if (cardView != null) {
            cardView.setLayoutParams(frame_lp);
            // Zero elevation removes the card shadow in this full-screen view.
            cardView.setCardElevation(0f);
        }

        if (touchImage != null) {
            touchImage.setLayoutParams(frame_lp);
        }

        if (videoRoot != null) {
            videoRoot.setLayoutParams(frame_lp);
        }

        if (creationImage != null) {
            creationImage.setLayoutParams(frame_lp);
        }
    }

    protected void onResume() {
        super.onResume();
        // Clears the shared flag so onBackPressed can call super again once the activity is
        // visible.
        stateSaved = false;
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored activity can handle back presses again.
        stateSaved = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the state is saved, onBackPressed only sets the result and skips
        // super.onBackPressed.
        stateSaved = true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The call order matters: bindViews fills the fields that adjustLayout and
        // readIntentExtras use, and fetchCreation comes last so the intent id is already read.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.creationlistview);
        stateSaved = false;

        bindViews();
        adjustLayout();

        //actionbar settings
        if (getSupportActionBar() != null ) {
            // The up arrow arrives in onOptionsItemSelected as android.R.id.home and is treated
            // like back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //reading intent
        readIntentExtras();

        //loading creation
        fetchCreation();
    }

    /**
     * Requests the creation to show
     */
    private void fetchCreation() {
        // The activity itself is passed as the CreationListener, so a successful fetch arrives in
        // onCreationLoaded. The Runnable is the failure path and closes the screen.
        ApiClient.getCreation(this, creationId, this, new Runnable() {
            @Override
            public void run() {
                //if it did not work close the activity
                finish();
            }
        });
    }

    /**
     * Given that it received the creation showCreation displays the information in the layout
     */
    private void showCreation(){

        //title
        if (currentCreation == null || currentCreation.owner ==null
                ||currentCreation.owner.username == null) {
            // If the owner or the username is missing, the plain app name is used as the title and
            // no custom title view is set.
            Utils.setActionBarTitle(this, getString(R.string.app_name), 0);
        } else {
            Utils.logDebug(TAG, "username: " + currentCreation.owner.username);
            Utils.setActionBarTitle(this, currentCreation.owner.username ,0);

            if (getSupportActionBar() != null ) {

                // The text title is replaced by an inflated custom view so the username can take
                // clicks.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayShowCustomEnabled(true);

                //init the custom actionbar
                View customView = getLayoutInflater().inflate(R.layout.actionbar_title, null);

                //get the textview and put the profile name in
                final TextView customTitle = (TextView) customView.findViewById(R.id.actionbarTitle);
                customTitle.setText(currentCreation.owner.username);
                // On API level M and above, getColor takes a theme argument. Older levels use the
                // single-argument form.
                if(DeviceInfo.sdkVersion >= Build.VERSION_CODES.M) {
                    customTitle.setTextColor(getResources().getColor(R.color.title_community_card_act, null));
                } else {
                    customTitle.setTextColor(getResources().getColor(R.color.title_community_card_act));
                }
                customTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the username opens the owner's profile through
                        // ApiClient.openProfile.
                        ApiClient.openProfile(CreationImageActivity.this,
                                currentCreation.userId, currentCreation.owner.username);
                    }
                });

                getSupportActionBar().setCustomView(customView);
            }
        }

        //loads either image or video
        String url = currentCreation.media.main.url;
        // The image URL from the intent takes priority over the creation's main media URL.
        if (imageUrl != null) {
            url = imageUrl;
        }
        Utils.logDebug(TAG, "url: " + url);

        // A null or empty URL, or the literal "None", counts as no media. The placeholder is drawn
        // only if readIntentExtras has not already started a load.
        if (url == null || url.equals("") || url.equals("None")) {
            if(!imageLoaded) {
                loadImage.fromResource(this, R.drawable.no_thumb, touchImage);
            }
        } else {
            // For example, a URL ending in "clip.mp4" gives "mp4". A URL with no dot gives
            // lastIndexOf -1, so the substring is the whole URL.
            extension = url.substring(url.lastIndexOf(".") + 1);
            Utils.logDebug(TAG, "extension: " + extension);
            if (extension.equals("mp4")) {

                // Only ACTION_DOWN is handled: it toggles between pause and start and consumes the
                // event. Every other action returns false.
                videoView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        boolean eventConsumed = false;

                        int action = event.getActionMasked();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                Utils.logDebug(TAG, "video view onClick");
                                if (videoView.isPlaying()) {
                                    videoView.pause();
                                } else {
                                    videoView.start();
                                }
                                eventConsumed = true;
                                break;
                        }

                        return eventConsumed;
                    }
                });

                // Switches the visible media from the touch image to the video root, the reverse
                // of bindViews' default.
                videoRoot.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                touchImage.setVisibility(View.GONE);

                // videoPreview receives the video view, the progress view, null and the URL, and
                // is started right away.
                videoPreview vp = new videoPreview(videoView, previewProgress, null, url);
                vp.start();

            } else if (!imageLoaded) {

                // Uses the same thumbnail sizing as readIntentExtras: 260, or 520 when size_large
                // is set.
                if (thumbUrl != null && !thumbUrl.equals("")) {
                    String thumbnailUrl = thumbUrl;
                    int size_xlarger_th = 260;
                    int size_x_th = 0;
                    if (sizeLarge) {
                        size_xlarger_th = size_xlarger_th*2;
                    }
                    loadImage.fromThumb(this, thumbnailUrl,
                            url, touchImage, size_x_th,
                            size_xlarger_th, 0, false);
                } else {
                    // Without a thumbnail, the full URL is loaded directly. The file callback is
                    // empty, and the size callback passes w and h to touchImage.measure.
                    loadImage.fromUrl(this, url,new FileCallback() {
                        @Override
                        public void onFile(File file) {
                        }
                    }, null, new SizeCallback() {
                        @Override
                        public void onSize(int w, int h) {
                            touchImage.measure(w,h);
                        }
                    }, touchImage);
                }
            }

        }

        // Binds counters and comments from the cache before the button handlers are attached.
        refreshCreation();

        //like creation
        likeButton.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
                // After the like request, the Runnable rebinds from the cache. The activity's
                // handler is passed along to likeCreation.
                ApiClient.likeCreation(CreationImageActivity.this,new Runnable() {
                    @Override
                    public void run() {
                        refreshCreation();
                    }
                }, currentCreation.id, handler);

            }
        });

        //comment creation
        commentButton.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
                // The same commentAction Runnable is handed to CreationViewBinder.bind, so every
                // comment entry point behaves the same way.
                commentAction.run();
            }
        });

        //share the creation
        shareButton.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
                // Shares the creation's shareLink, with the creation id sent as a decimal string.
                ApiClient.share(CreationImageActivity.this, currentCreation.shareLink,
                        Integer.toString(creationId));
            }
        });

        //makes the hashtag search clickable
        hashSearchButton.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
            }
        });

        // When refilter is unavailable, the button is hidden and no click handler is attached.
        if (!Utils.isRefilterAvailable(this)) {
            refilterButton.setVisibility(View.GONE);
        }

        else {

            // The button is enabled only for the owner or for a creation that allows refilters,
            // and never for mp4 or 3gp media. For example, another user's mp4 stays disabled even
            // with allowRefilter true.
            if ((!(ownCreation ||currentCreation.allowRefilter)) ||
                    currentCreation.extension.equals("mp4") || currentCreation.extension.equals("3gp")) {
                refilterButton.setEnabled(false);
            } else {
                refilterButton.setEnabled(true);
            }

            refilterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Refilter exceptions (need permission for it)
                    if ( (!(ownCreation ||currentCreation.allowRefilter)) ||
                            currentCreation.extension.equals("mp4") || currentCreation.extension.equals("3gp")) {
                        // Repeats the enable check at click time and shows the refilter_disabled
                        // message instead of opening the dialog.
                        DialogUtils.showMessage(CreationImageActivity.this, R.style.Theme_AlertDialogStyle,
                                "", getString(R.string.refilter_disabled), true);
                    } else {
                        // ApiClient.authenticate is called on a new thread. If it returns null,
                        // nothing further happens. A non-null response moves back to the UI thread
                        // before touching any views.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //authenticate user
                                LinkedHashMap<String, String> response = ApiClient.authenticate(CreationImageActivity.this,
                                        null, null, -100, true, true);
                                if (response != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ApiClient.runWhenLoggedIn(CreationImageActivity.this, new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The dialog is kept in a field for onPause and
                                                    // onDestroy. Dismissing it triggers refreshCreation
                                                    // so the refilter views update.
                                                    refilterDialog = new RefilterDialog(CreationImageActivity.this, currentCreation, R.style.PickPhotoDialogStyle);
                                                    refilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            refreshCreation();
                                                        }
                                                    });
                                                    refilterDialog.show();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
            });
        }

        viewOriginalButton.setEnabled(true);
        viewOriginalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records a community view_original event with the creation id as its label.
                Analytics.trackEvent(CreationImageActivity.this, "community",
                        "view_original", Integer.toString(currentCreation.id));

                Utils.logDebug(TAG, "image: " + currentCreation.originalImage);
                // Opens TouchImageViewActivity with both the original and the filtered URLs. Its
                // result under request code 109 is ignored, because onActivityResult only handles
                // LOGIN_REQUEST.
                Intent i = new Intent(CreationImageActivity.this, TouchImageViewActivity.class);
                i.putExtra("image", currentCreation.originalImage);
                i.putExtra("image_filtered", currentCreation.media.main.url);

                if (CreationImageActivity.this != null) {
                    CreationImageActivity.this.startActivityForResult(i, 109);
                }
            }
        });

        // The options menu is built here and rebuilt on every refreshCreation.
        setupOptionsMenu();

    }

    private void loadCreation(CommunityModels.Creation creation) {

        // Shared by both branches below, so the ownership check and showCreation always run
        // through this one Runnable.
        Runnable goViewImage = new Runnable() {
            @Override
            public void run() {
                ownCreation = false;
                if(creation != null) {
                    // When no profile is loaded, the creation is treated as not owned.
                    ownCreation = (ProfileHolder.profile != null
                            && ProfileHolder.profile.id == creation.userId);
                    // Only reached with a non-null creation. A null creation finishes the activity
                    // instead.
                    showCreation();
                } else {
                    //if it did not work close the activity
                    finish();
                }
            }
        };

        //if the user is authenticated update info
        if (ApiClient.isAuthenticated(this) && creation != null) {

            Utils.logDebug("CommunityFromWeb", "ESTA AUTENTICADO");
            // goViewImage is passed as both Runnables to loadProfile, so the creation is shown
            // whichever of them runs.
            ProfileHolder.loadProfile(this, false, goViewImage, goViewImage, ApiClient.refreshDelay);

        } else {
            Utils.logDebug("CommunityFromWeb", "NO ESTA AUTENTICADO");
            // Without authentication, the profile step is skipped and the Runnable is posted
            // straight to the UI thread.
            runOnUiThread(goViewImage);
        }
    }

    @Override
    public void onCreationLoaded(CommunityModels.Creation creation) {
        // The creation is stored before loadCreation, because showCreation and setupOptionsMenu
        // read the field rather than the argument.
        this.currentCreation = creation;
        //if it received the creation goes to load it
        loadCreation(creation);
    }

    /**
     * A field rather than a local, so both the comment button and CreationViewBinder can run it.
     */
    Runnable commentAction = new Runnable() {
        @Override
        public void run() {
            // Opens the comments for this creation. The Runnable runs when the comment dialog is
            // dismissed and rebinds the counts.
            ApiClient.showComments(CreationImageActivity.this, currentCreation.id,
                    new Runnable() {
                        @Override
                        public void run() {
                            Utils.logDebug(TAG, "dismiss CommentDialog run");
                            refreshCreation();
                        }
                    });
        }
    };



    /**
     * When the like status changes or a comments is added it needs to be refresh
     */
    public void refreshCreation() {
        // When creationId is 0, meaning the extra was missing, nothing is rebound.
        if (creationId != 0) {
            if (ApiClient.creationCache != null && ApiClient.creationCache.get(creationId) != null) {
                // A cache miss keeps the current creation.
                currentCreation = ApiClient.creationCache.get(creationId);
            }
            if (currentCreation != null) {
                // The menu is rebuilt because the cached creation may have changed allowRefilter,
                // which sets the allow or disallow label.
                setupOptionsMenu();
                CreationViewBinder.bind
                        (this, currentCreation, myProfileMode, refilterBack,
                                refilterOriginalThumb, refilterArray, refilterArrayThumbs,
                                refilterNumber, likeButton, likeNumber, likesPeople, likesFrame,
                                appIcon, createdWithText, hashSearchButton, commentsLayout,
                                commentAction);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The result is set before the state check, so it is recorded even when the activity does
        // not close.
        Intent i = new Intent()
                .putExtra("dirty", dirty);
        setResult(Activity.RESULT_OK, i);

        // Once instance state has been saved, super is skipped and the activity stays open.
        if (!stateSaved) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow follows the same path as the hardware back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Sets up the options menu of the creation card
     */
    private void setupOptionsMenu(){
        //delete comment button
        ApiClient.Delete item_delete = new ApiClient.Delete(this,
                getString(R.string.delete), currentCreation.id, new Runnable() {
            @Override
            public void run() {
                // On a successful delete, the creation is dropped from the cache and the owner's
                // creationCount in profileCache is lowered by one. The user is stored under both
                // the owner id and key -1, and the activity finishes with RESULT_OK and no dirty
                // extra.
                Intent i = new Intent();

                if (ApiClient.creationCache != null) {
                    ApiClient.creationCache.remove(currentCreation.id);
                }


                if (ApiClient.profileCache != null) {
                    CommunityModels.User user = ApiClient.profileCache.get(currentCreation.userId);
                    --user.creationCount;
                    ApiClient.profileCache.put(currentCreation.userId, user);
                    ApiClient.profileCache.put(-1, user);
                }
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });

        //block user button
        ApiClient.BlockUser item_block_user = new ApiClient.BlockUser(this,
                getString(R.string.block_user), currentCreation.id, new Runnable() {
            @Override
            public void run() {
                // Blocking a user returns dirty = true, unlike delete.
                Intent i = new Intent();
                i.putExtra("dirty", true);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });

        //allow refilter button text
        String allow_refilter_name;
        // The label shows the opposite of the current state, so an allowed creation offers
        // "disallow".
        if (currentCreation.allowRefilter) {
            allow_refilter_name = getString(R.string.disallow_public_refilter);
        } else {
            allow_refilter_name = getString(R.string.allow_public_refilter);
        }

        //report innappropriate
        ApiClient.ReportInappropriate item_repport_innapropiate = new ApiClient.ReportInappropriate(this,
                getString(R.string.report_inappropriate), currentCreation.id);

        //review license button
        ApiClient.ReviewLicense item_review_license = new ApiClient.ReviewLicense(this,
                getString(R.string.review_license));

        //allow refilters button
        ApiClient.AllowRefilter item_allow_refilter = new ApiClient.AllowRefilter(this,
                allow_refilter_name, currentCreation);

        //computing current mode
        CreationViewBinder.Mode mode;
        // The mode decides which operations createOptionsListener offers.
        if (myProfileMode) {
            mode = CreationViewBinder.Mode.mode_my_profile;
        } else {
            mode = CreationViewBinder.Mode.mode_follow;
        }

        //computing current creation owner id
        int user_id = 0;
        // Falls back to owner id 0 when there is no current creation.
        if (currentCreation != null) {
            user_id = currentCreation.userId;
        }

        //computes the different operations for this creation based on the current properties
        View.OnClickListener ocl = (OnClickListener) ApiClient.createOptionsListener(this, item_delete,
                item_block_user, item_repport_innapropiate, item_review_license,
                        item_allow_refilter, mode, user_id);

        // ApiClient.createOptionsListener builds the menu from the five items, the mode and the
        // owner id. Its result is cast to OnClickListener for the ops button.
        opsButton.setOnClickListener(ocl);

    }


    @Override
    protected void onPause() {
        super.onPause();

        //runs the pending update right away
        if (ApiClient.pendingUpdate != null) {
            // Any delayed posting of the pending update is removed and posted again without a
            // delay, so it runs soon after the pause.
            handler.removeCallbacks(ApiClient.pendingUpdate);
            handler.post(ApiClient.pendingUpdate);
        }

        if (refilterDialog != null) {
            // Passes the pause on to an open refilter dialog.
            refilterDialog.onActivityPause();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler field is cleared here, after super.onDestroy.
        handler = null;

        if (refilterDialog != null) {
            // Passes destruction on to the refilter dialog so it can release what it holds.
            refilterDialog.onActivityDestroy();
        }

    }

    @Override
    public void setCardDialog(Dialog card_dialog) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is cleared for every result, before the request code is checked.
        stateSaved = false;
        // Only a successful LOGIN_REQUEST is handled, with two empty callbacks.
        // super.onActivityResult is called only in this branch.
        if (resultCode == RESULT_OK && requestCode == ApiClient.LOGIN_REQUEST) {
            ApiClient.handleActivityResult(this, new Runnable() {
                @Override
                public void run() {

                }
            }, new Runnable() {
                @Override
                public void run() {

                }
            },data);

            //go to on Result
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
