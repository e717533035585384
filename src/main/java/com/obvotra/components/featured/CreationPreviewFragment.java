/*
 * Shows a single creation inside the pager: newInstance stores a CreationItem's fields as
 * arguments, onCreate copies them into fields, onCreateView looks up the views, and
 * onActivityCreated either plays the video or loads the preview image, then fills in title,
 * author, app, extra info and comment count. Helper classes in this package, such as
 * CreationLinkClickListener, OrientationUpdater and VideoErrorListener, read and write the
 * package-private fields directly. The steps depend on that order, because binding uses both the
 * argument fields and the views found in onCreateView.
 */
package com.obvotra.components.featured;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.activities.MLApplication;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;
import com.obvotra.components.views.ProgressWheel;
import com.obvotra.components.views.TouchImageView;

import java.util.Locale;

public class CreationPreviewFragment extends Fragment {
   /**
    * Used to build the video, preview and web page addresses.
    */
   String creationId;
   private String author;
   /**
    * Set to true by VideoErrorListener when playback fails; nothing here resets it.
    */
   boolean videoUnsupported;
   private String extension;
   private String creationLink;
   private String otherInfo;
   /**
    * Set only by loadImage, so it stays null for mp4 creations.
    */
   String previewPath;
   private String previewUrl;
   private String title;
   private String url;
   /**
    * Selects the made-with label and icon; must not be null when bindViews runs.
    */
   String appName;
   /**
    * Kept as text; bindViews parses it to decide whether the count is shown.
    */
   private String commentCount;
   String userId;
   View box;
   View playLink;
   View commentLink;
   private TouchImageView imageView;
   LinearLayout infoLayout;
   TextView titleView;
   TextView userView;
   TextView createdByView;
   private ImageView madeWithIcon;
   TextView infoView;
   TextView commentCountView;
   /**
    * One icon per known app; bindViews makes the one chosen by iconViewFor visible, with playIcon
    * for unknown apps.
    */
   ImageView photomontagerIcon;
   ImageView superphotoIcon;
   ImageView photofacerIcon;
   ImageView superbannerIcon;
   ImageView pixanimatorIcon;
   ImageView paintleIcon;
   ImageView amazonIcon;
   ImageView playIcon;
   private ImageView playButton;
   ProgressWheel progressWheel;
   VideoView videoView;
   
   /**
    * Keys written here must match those read in readArguments. The framework keeps arguments when
    * it re-creates the fragment, unlike constructor parameters.
    */
   static CreationPreviewFragment newInstance(CreationItem creationItem) {
      CreationPreviewFragment f = new CreationPreviewFragment();

      // Pass the creation's data as arguments.
      Bundle args = new Bundle();
      args.putString("app", creationItem.app);
      args.putString("author", creationItem.author);
      args.putString("ext", creationItem.ext);
      args.putString("id", creationItem.id);
      args.putString("link", creationItem.link);
      args.putString("other", creationItem.other);
      args.putString("preview", creationItem.preview);
      args.putString("title", creationItem.title);
      args.putString("url", creationItem.url);
      args.putString("comments", creationItem.comments);
      args.putString("user_id", creationItem.userId);
      f.setArguments(args);
      return f;
   }
   
   /**
    * Public no-argument constructor, required because the framework re-creates fragments
    * reflectively; data comes only from the arguments.
    */
   public CreationPreviewFragment() {
      super();
   }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so every argument field is ready when views are bound.
		readArguments();
	}
   
   /**
    * With no arguments each field becomes the empty string; with arguments, a key missing from the
    * bundle gives null.
    */
   private void readArguments() {
		this.appName = getArguments() != null ? getArguments().getString("app") : "";
		this.author = getArguments() != null ? getArguments().getString("author") : "";
		this.extension = getArguments() != null ? getArguments().getString("ext") : "";
		this.creationId = getArguments() != null ? getArguments().getString("id") : "";
		this.creationLink = getArguments() != null ? getArguments().getString("link") : "";
		this.otherInfo = getArguments() != null ? getArguments().getString("other") : "";
		this.previewUrl = getArguments() != null ? getArguments().getString("preview") : "";
		this.title = getArguments() != null ? getArguments().getString("title") : "";
		this.url = getArguments() != null ? getArguments().getString("url") : "";
		this.commentCount = getArguments() != null ? getArguments().getString("comments") : "";
		this.userId = getArguments() != null ? getArguments().getString("user_id") : "";
   }

   /**
    * OrientationUpdater is posted on infoLayout with a 200 ms delay rather than run now, so it
    * measures the display after the change has been applied; infoLayout must already exist.
    */
   public void onConfigurationChanged(Configuration newConfig) {
	   this.infoLayout.postDelayed(new OrientationUpdater(this), 200L);
	   super.onConfigurationChanged(newConfig);
	}

   /**
    * With a null container nothing is inflated and null is returned, leaving every view field
    * null. Otherwise the layout is inflated without attaching, since the fragment framework adds
    * it, and each view is looked up once for the other methods and listeners.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ViewGroup rootView = null;
      if (container != null) {
    	  rootView = (ViewGroup) inflater.inflate(LayoutRes.user_creation_preview, container, false);
    	  this.playButton = (ImageView)rootView.findViewById(ResourceIds.usercreationpreview_play);
         this.progressWheel = (ProgressWheel)rootView.findViewById(ResourceIds.usercreationpreview_progress);
         this.videoView = (VideoView)rootView.findViewById(ResourceIds.usercreationpreview_video);
         this.box = rootView.findViewById(ResourceIds.usercreation_preview_box);
         this.infoLayout = (LinearLayout)rootView.findViewById(ResourceIds.usercreationpreview_creationlayout);
         this.titleView = (TextView)rootView.findViewById(ResourceIds.usercreationpreview_creationtitle);
         this.userView = (TextView)rootView.findViewById(ResourceIds.usercreationpreview_creationuser);
         this.imageView = (TouchImageView)rootView.findViewById(ResourceIds.usercreation_imageview);
         this.createdByView = (TextView)rootView.findViewById(ResourceIds.usercreationpreview_createdby);
         this.playLink = rootView.findViewById(ResourceIds.usercreationpreview_created_playlink);
         this.infoView = (TextView)rootView.findViewById(ResourceIds.usercreationpreview_creationinfo);
         this.photomontagerIcon = (ImageView)rootView.findViewById(ResourceIds.usercreation_icon_photomontager);
         this.superphotoIcon = (ImageView)rootView.findViewById(ResourceIds.usercreation_icon_superphoto);
         this.photofacerIcon = (ImageView)rootView.findViewById(ResourceIds.usercreation_icon_photofacer);
         this.superbannerIcon = (ImageView)rootView.findViewById(ResourceIds.usercreation_icon_superbanner);
         this.pixanimatorIcon = (ImageView)rootView.findViewById(ResourceIds.usercreation_icon_pixanimator);
         this.paintleIcon = (ImageView)rootView.findViewById(ResourceIds.usercreation_icon_paintle);
         this.amazonIcon = (ImageView)rootView.findViewById(ResourceIds.usercreation_amazon);
         this.playIcon = (ImageView)rootView.findViewById(ResourceIds.usercreation_playicon);
         this.commentCountView = (TextView)rootView.findViewById(ResourceIds.usercreation_commentnumber);
         this.commentLink = rootView.findViewById(ResourceIds.usercreationpreview_created_commentlink);
      }
      return rootView;
   }

   /**
    * An extension of exactly "mp4" plays the video; any other value, including empty, loads a JPEG
    * preview. An IllegalStateException, such as getString throws on a detached fragment, is logged
    * and the remaining setup is skipped.
    */
   public void onActivityCreated(Bundle savedInstanceState) {
      try {
         super.onActivityCreated(savedInstanceState);
         Utils.logDebug("PreviewFragment", "onCreate");
         if (this.extension.equals("mp4")) {
            this.showVideo();
         } else {
            this.loadImage();
         }
         this.bindViews();
      } catch (IllegalStateException e) {
         Utils.logError("PreviewFragment", "" + e);
      }
      
   }
   
   private void bindViews() {
	   // One listener serves both the title and the comment link, so both open the creation's web
	   // page.
	   CreationLinkClickListener creationLinkClickListener = new CreationLinkClickListener(this);
	   
      SpannableString titleText = new SpannableString(this.title);
      SpannableString byText = new SpannableString(" " + this.getString(StringResources.by).toLowerCase(Locale.getDefault()) + " ");
      SpannableString userText = new SpannableString(this.author);
      SpannableString middleParen = new SpannableString(" (");
      SpannableString closingParen = new SpannableString(")");
      titleText.setSpan(new UnderlineSpan(), 0, titleText.length(), 0);
      userText.setSpan(new UnderlineSpan(), 0, userText.length(), 0);
      // For author Ann, English shows " by Ann" and other languages " (Ann)"; only the name and
      // the title are underlined.
      if (Utils.getLocaleLanguage(this.getActivity()).equals("en")) {
         this.userView.setText(TextUtils.concat(new CharSequence[]{byText, userText}));
      } else {
         this.userView.setText(TextUtils.concat(new CharSequence[]{middleParen, userText, closingParen}));
      }

      this.titleView.setText(titleText);
      this.titleView.setOnClickListener(creationLinkClickListener);
      this.userView.setOnClickListener(new UserLinkClickListener(this));
      // Displays at most 480 dp wide stack the info vertically, wider ones side by side;
      // OrientationUpdater reapplies this rule after rotation.
      if (Utils.getDisplayWidth(this.getActivity().getWindowManager().getDefaultDisplay()) <= Utils.dpToPxFloat(this.getActivity(), 480)) {
         this.infoLayout.setOrientation(LinearLayout.VERTICAL);
      } else {
         this.infoLayout.setOrientation(LinearLayout.HORIZONTAL);
      }

      this.createdByView.setText(this.madeWithText(this.appName));
      // Unknown apps fall back to playIcon, so they still get an icon.
      this.madeWithIcon = this.iconViewFor(this.appName);
      this.madeWithIcon.setVisibility(View.VISIBLE);
      this.playLink.setOnClickListener(new PlayLinkClickListener(this));
      // Null or empty extra info hides the view entirely, since GONE takes no space.
      if (this.otherInfo == null || this.otherInfo.equals("")) {
         this.infoView.setVisibility(View.GONE);
      } else {
         this.infoView.setText(this.otherInfo);
         this.infoView.setVisibility(View.VISIBLE);
      }

      this.commentLink.setOnClickListener(creationLinkClickListener);
      // The comment count arrives as a string. Empty, missing or non-numeric text counts as no
      // comments.
      int numComments;
      try {
         numComments = Integer.parseInt(this.commentCount);
      } catch (NumberFormatException e) {
         numComments = 0;
      }
      // For "3" that text is shown as it came; "0", negative values and unparseable text hide the
      // count.
      if (numComments > 0) {
         this.commentCountView.setText(this.commentCount);
         this.commentCountView.setVisibility(View.VISIBLE);
      } else {
         this.commentCountView.setVisibility(View.GONE);
      }
   }

   /**
    * Matching ignores case, so "PAINTLE" selects paintleIcon; any other name, including empty,
    * gives playIcon. appName must not be null.
    */
   private ImageView iconViewFor(String appName) {
      return appName.equalsIgnoreCase("photomontager") ? this.photomontagerIcon : (appName.equalsIgnoreCase("superphoto") ? this.superphotoIcon : (appName.equalsIgnoreCase("photofacer") ? this.photofacerIcon : (appName.equalsIgnoreCase("superbanner") ? this.superbannerIcon : (appName.equalsIgnoreCase("pixanimator") ? this.pixanimatorIcon : (appName.equalsIgnoreCase("paintle") ? this.paintleIcon : this.playIcon)))));
   }

   /**
    * Same matching as iconViewFor, but returns the app's URL from AppConfig, or the empty string
    * for an unknown app.
    */
   final String iconUrlFor(String appName) {
      return appName.equalsIgnoreCase("photomontager") ? AppConfig.photomontagerUrl : (appName.equalsIgnoreCase("superphoto") ? AppConfig.superphotoUrl : (appName.equalsIgnoreCase("photofacer") ? AppConfig.photofacerUrl : (appName.equalsIgnoreCase("superbanner") ? AppConfig.superbannerUrl : (appName.equalsIgnoreCase("pixanimator") ? AppConfig.pixanimatorUrl : (appName.equalsIgnoreCase("paintle") ? AppConfig.paintleUrl : ""))))); 
   }

   /**
    * Known app keys get their display spelling, e.g. "superphoto" becomes "SuperPhoto"; other
    * names are shown unchanged. Only the app name is underlined, after the localized made-with
    * prefix and a space.
    */
   private CharSequence madeWithText(String app) {
      SpannableString appText = null;
      if (app.equalsIgnoreCase("photomontager")) {
         appText = new SpannableString("PhotoMontager");
      } else if (app.equalsIgnoreCase("superphoto")) {
         appText = new SpannableString("SuperPhoto");
      } else if (app.equalsIgnoreCase("photofacer")) {
         appText = new SpannableString("PhotoFacer");
      } else if (app.equalsIgnoreCase("superbanner")) {
         appText = new SpannableString("SuperBanner");
      } else if (app.equalsIgnoreCase("pixanimator")) {
         appText = new SpannableString("PixAnimator");
      } else if (app.equalsIgnoreCase("paintle")) {
         appText = new SpannableString("Paintle");
      } else {
         appText = new SpannableString(app);
      }

      SpannableString beginningText = new SpannableString(this.getString(StringResources.made_with) + " ");
      appText.setSpan(new UnderlineSpan(), 0, appText.length(), 0);
      return TextUtils.concat(new CharSequence[]{beginningText, appText});
   }

   /**
    * The play button is shown and the preview box gets a VideoBoxClickListener, then playback
    * starts immediately.
    */
   private void showVideo() {
      this.playButton.setVisibility(ImageView.VISIBLE);
      this.box.setOnClickListener(new VideoBoxClickListener(this));
      this.playVideo();
   }

   /**
    * Does nothing while the video is already playing, so a second call does not restart it.
    * Otherwise the play button gives way to the progress wheel and the video view, which streams
    * from the CDN; the media controller is removed and the prepared, completion and error
    * listeners are attached just after start().
    */
   protected void playVideo() {
      if (!this.videoView.isPlaying()) {
         this.playButton.setVisibility(View.GONE);
         this.progressWheel.setVisibility(View.VISIBLE);
         this.videoView.setVisibility(View.VISIBLE);
         String videoPath = this.videoPath(this.creationId);
         this.videoView.setVideoURI(Uri.parse(videoPath));
         this.videoView.start();
         this.videoView.setMediaController(null);
         this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
         this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
         this.videoView.setOnErrorListener(new VideoErrorListener(this));
      }
   }

   /**
    * Shows the play button again, undoing what playVideo hid.
    */
   protected void pauseVideo() {
      this.videoView.pause();
      this.playButton.setVisibility(View.VISIBLE);
   }

   /**
    * The progress wheel is shown before the Glide request is made.
    */
   private void loadImage() {
      Utils.logDebug("load image", "mImage " + this.imageView);
      Utils.logDebug("load image", "previewProgress " + this.progressWheel);
      this.progressWheel.setVisibility(View.VISIBLE);
      this.previewPath = this.previewPathFor(this.creationId, this.extension);
      Utils.logInfo("preview", "creation " + this.previewPath);
      if (this.previewPath != null) {
         // load the image maximized
         GlideHelper.loadImageUrlMaximized(this.getActivity(), this.previewPath, this.imageView);
      }
   }

   /**
    * For id 42 this is the CDN server followed by /feature/orig_42.mp4.
    */
   private String videoPath(String id) {
      return ServerResolver.getCdnServer(this.getActivity()) + "/feature/orig_" + id + ".mp4";
   }

   /**
    * For id 42, mp4 creations use the still /feature/lg_42.jpg and all others /feature/orig_42.jpg
    * on the CDN server; ext must not be null.
    */
   private String previewPathFor(String id, String ext) {
      return ext.equals("mp4") ? ServerResolver.getCdnServer(this.getActivity()) + "/feature/lg_" + id + ".jpg" : ServerResolver.getCdnServer(this.getActivity()) + "/feature/orig_" + id + ".jpg";
   }

   /**
    * When the shared request queue is enabled, requests tagged with this fragment are cancelled so
    * none deliver results after it is gone.
    */
   public void onDestroy() {
      super.onDestroy();
      if (AppConfig.useRequestQueue) {
         MLApplication.getRequestQueue(this.getActivity()).cancelAll(this);
      }
   }
}
