/*
 * Dialog that previews one effect: a header with thumbnail and name, a still image that turns into
 * a looping video on tap, and a favorite toggle. The effect's level becomes effectId, which the
 * click listeners read for the preview URL and the favorites key. Effects with visible set get a
 * lock overlay that opens the subscription screen and hides the favorite toggle.
 */
package com.obvotra.pixanimator;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.model.EffectOption;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;

public class PreviewDialog extends Dialog {

	/**
	 * Package-visible so PreviewVideoClickListener and PreviewFavoriteClickListener can read it;
	 * holds the decimal text of the effect's level, e.g. level 42 gives "42".
	 */
	String effectId;

    private EffectOption effect;
    private boolean autoPlay;

    private VideoOptions helper;


    public PreviewDialog(final Activity c, EffectOption eo, boolean autoPlay) {
        super(c);
        // The no-title feature must be requested before setContentView, or the window rejects the
        // request.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.previewvideo);

        helper = VideoOptions.getInstance(c);
        // The shared VideoOptions instance is refreshed with this activity before any views are
        // bound.
        helper.updateQuality(c);

        // The owner activity is set before binding, since bindVideo, Glide loading and the
        // listeners use getOwnerActivity.
        setOwnerActivity(c);

        effectId = Integer.toString(eo.level);

        Utils.logInfo("PreviewDialog","selected effid "+effectId);
		if(effectId!=null&&!effectId.equals("")){
            effect=eo;
            this.autoPlay=autoPlay;
            bindHeader();
            bindVideo();
            if (eo.visible){
                lockDialog();
            }
		}
    }

    private void bindHeader() {
        ImageView thumb = (ImageView) findViewById(R.id.preview_thumb);
        // The header thumbnail and the large preview image both load from effect.label, falling
        // back to no_thumb.
        GlideHelper.loadThumbContext(getContext(), effect.label, thumb, R.drawable.no_thumb);

        TextView name = (TextView) findViewById(R.id.preview_effectname);
        if(effect.path!=null){
            name.setText(effect.path);
        }
        
    }

	private void bindVideo(){

        Utils.logDebug("MLM", "preview url " + effect.label);

        ImageView thumb = (ImageView) findViewById(R.id.preview_image);

        if (effect.label != null) {
            GlideHelper
                    .loadThumbActivity(getOwnerActivity(), effect.label,
                            thumb, R.drawable.no_thumb);
        }


        final FrameLayout curtain = (FrameLayout) findViewById(R.id.video_curtain_preview);
        final ImageView thumb2 = (ImageView) findViewById(R.id.preview_play);
        final View progress= findViewById(R.id.preview_progress);

        final VideoView video = (VideoView) findViewById(R.id.preview_video);

        // No media controller and no click or focus handling, so the video view takes no input
        // itself; playback is driven by the preview_box click listener.
        video.setMediaController(null);
        video.setClickable(false);
        video.setFocusable(false);
        video.setFocusableInTouchMode(false);

        // setZOrderOnTop places the video surface above the dialog window so it is not drawn
        // behind it.
        if (AppConfig.sdkVersion > 11) {
            video.setZOrderOnTop(true);
        }

        findViewById(R.id.preview_box)
                .setOnClickListener(new PreviewVideoClickListener(this, video, thumb2, progress, curtain));

        final CheckBox favorite = (CheckBox) findViewById(R.id.favorite_icon);
        // The checkbox starts from the stored favorite state for this effectId.
        favorite.setChecked(Favorites.isFavorite(effectId, getOwnerActivity()));
        favorite.setOnClickListener(new PreviewFavoriteClickListener(this,favorite));
	}

    private void lockDialog() {
        // The lock overlay becomes visible and clickable, and the favorite box is hidden while it
        // keeps its place in the layout.
        findViewById(R.id.dialog_locked).setVisibility(View.VISIBLE);

        findViewById(R.id.dialog_locked).setOnClickListener(
                new PreviewLockedClickListener(this)
        );
        
        findViewById(R.id.favorite_icon).setVisibility(View.INVISIBLE);
    }
	
}
