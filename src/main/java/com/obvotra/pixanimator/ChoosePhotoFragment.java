/*
 * Shows a grid of photo thumbnails with camera, gallery and social buttons, and hands the chosen
 * photo's path on: to the Adjust activity, or back to the calling activity through setResult when
 * the "from" argument is 12. Thumbnail width comes from preferences and changes through the menu.
 * setListLeftPadding hooks a layout listener, and computeLeftPadding splits the leftover width
 * into spacing. Photos load on a new background thread through loadPhotos. The adapter and scroll
 * position are kept in onPause and restored in onResume. Camera, gallery and other picker results
 * come back through onActivityResult under request codes 1, 0 and 2.
 */
package com.obvotra.pixanimator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdView;
import com.obvotra.components.adapter.ImagesAdapter;
import com.obvotra.components.cache.FileSaver;
import com.obvotra.components.grid.BaseFragment;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

public class ChoosePhotoFragment extends BaseFragment {

	private Button cameraButton;
	protected GridView gridView;
	protected LinearLayout gridViewParent;
	protected View fragmentView;

	private Button galleryButton;
	private Button socialButton;

	/**
	 * Created in onCreate; it must exist before the first grid touch, because
	 * ChoosePhotoTouchListener feeds it every event without a null check.
	 */
	ScaleGestureDetector scaleDetector;

	/**
	 * Column width in dp; read from preferences in onCreate and rewritten by changeThumbSize.
	 */
	protected int thumbSize;
	/**
	 * Grid position captured before pause, rotation or resizing, and restored later through
	 * setSelection in onResume and computeLeftPadding.
	 */
	protected int firstVisiblePosition;

	/**
	 * Read directly by the touch and item-click listeners; cleared and set to null in onDestroy.
	 */
	ImagesAdapter adapter = null;
	/**
	 * Adapter kept across onPause so that onResume can reattach it to the grid.
	 */
	private ImagesAdapter savedAdapter = null;
	/**
	 * Reset to 1.0, with isScaling reset to false, by ChoosePhotoTouchListener on every
	 * ACTION_DOWN.
	 */
	float scale = (float) 1.0;
	boolean isScaling = false;

	/**
	 * For camera results, a null value here falls back to Utils.getTempImageUri.
	 */
	public Uri selectedPhotoUri;

	/**
	 * Value of the "from" argument, default 1; 12 means return the chosen path to the caller and
	 * finish instead of opening Adjust.
	 */
	int fromSource = 1;

	private AdView googleAdView;

	private AdLayout amazonAdLayout;

	/**
	 * When true, the change-size menu item stays hidden.
	 */
	boolean changeSizeHidden = false;

	private MenuItem changeSizeItem = null;

    protected View adPlaceholder;

	/**
	 * Never null after onCreate, because a missing chosenPhoto argument becomes an empty string.
	 */
	String chosenPhotoPath = "";

    @Override
	public void onConfigurationChanged(Configuration configuration) {
		Utils.logDebug("FragmentChoosePhoto", "onConfigurationChanged");
		// Captured before the configuration change so that the later padding pass can scroll back
		// to it.
		firstVisiblePosition = gridView.getFirstVisiblePosition();

		if(!Utils.canCaptureImage(getActivity()))
			cameraButton.setVisibility(View.GONE);

		super.onConfigurationChanged(configuration);

		// Posted with a 100 ms delay instead of run at once; it reapplies the column width and
		// padding after the new configuration takes effect.
		Runnable changeThumbSize = new ThumbSizeUpdater(this);
		gridView.postDelayed(changeThumbSize, 100);
	}

	@Override
	public void setLoading(boolean ready) {
		if (gridView != null)
			gridView.setEnabled(ready);
		if(cameraButton != null)
			cameraButton.setEnabled(ready);
		if(galleryButton != null)
			galleryButton.setEnabled(ready);
		if(socialButton != null)
			socialButton.setEnabled(ready);
	
	}

	@Override
	public void onResume() {
		Utils.logDebug("FragmentChoosePhoto", "onResume");

		// Reattaches the adapter kept in onPause and scrolls back only if the saved position is
		// still in range; for example, position 40 with 30 items is skipped.
		if (gridView != null && savedAdapter!=null) {
            Utils.logDebug("FragmentChoosePhoto", "Resume: getCount = " + savedAdapter.getCount());

            adapter = savedAdapter;
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
			if (adapter.getCount()>0 && firstVisiblePosition<adapter.getCount())
                gridView.setSelection(firstVisiblePosition);
        }

		// An empty adapter starts a fresh background load through updateScreen.
		if (adapter != null && adapter.isEmpty())
			updateScreen();

		super.onResume();
	}

	@Override
	public void onPause() {
		Utils.logDebug("FragmentChoosePhoto", "onPause");

		// Keeps the adapter and scroll position for onResume, then starts a background reload and
		// detaches the grid's child views.
		savedAdapter = adapter;
		firstVisiblePosition = gridView.getFirstVisiblePosition();

		super.onPause();

		loadPhotos();

		gridView.removeAllViewsInLayout();
	}

	@Override
	public void onDestroy() {
		Utils.logDebug("FragmentChoosePhoto", "onDestroy");

		// Ad teardown errors are logged and swallowed, so the grid and adapter cleanup below still
		// runs.
		try {

			if (googleAdView != null) {
				googleAdView.removeAllViews();
				googleAdView.destroy();
			}
			if (amazonAdLayout != null) {
				amazonAdLayout.removeAllViews();
				amazonAdLayout.destroy();
			}
		} catch (Throwable e1) {
			Utils.logException(e1);
		}


		if (gridView != null)
			gridView.removeAllViewsInLayout();
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}

		super.onDestroy();
	}

	/**
	 * True once the last visible grid position reaches the final item index. For example, count 30
	 * gives true from position 29 on.
	 */
	public Boolean isLastPositionVisible(int count) {

		Utils.logDebug("FragmentChoosePhoto", "glv: " + gridView.getLastVisiblePosition() + ", total: " + count);

		if(gridView.getLastVisiblePosition() >= count-1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void prepareMenu(Menu menu, boolean visible)
	{
		if (!visible)
			menu.findItem(R.id.userscreations_change_size).setVisible(false);
		else
			menu.findItem(R.id.userscreations_change_size).setVisible(!changeSizeHidden);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Utils.logDebug("FragmentChoosePhoto", "onCreateOptionsMenu");

		inflater.inflate(R.menu.userscreations_menu, menu);
		changeSizeItem = menu.findItem(R.id.userscreations_change_size);

		changeSizeItem.setVisible(!changeSizeHidden);

		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		Utils.logDebug("FragmentChoosePhoto", "onOptionsItemSelected");
		switch (item.getItemId()) {
		case R.id.userscreations_change_size:
			changeThumbSize(0);
			result = true;
			break;
		
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.logDebug("FragmentChoosePhoto", "onCreate");
		// PinchZoomListener receives the pinch callbacks that this detector derives from grid
		// touches.
		scaleDetector = new ScaleGestureDetector(getActivity().getBaseContext(), new PinchZoomListener(this));

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity().getApplicationContext());
		thumbSize = Utils.getThumbSizeFromPrefs(getActivity(), prefs, "thumbSize");
        Utils.logDebug("FragmentChoosePhoto", "thumbsize: " + thumbSize);

		// The arguments bundle is required here; a null bundle throws on the next line.
		Bundle args = getArguments();
		fromSource = args.getInt("from", 1);

		chosenPhotoPath = (String) args.get("chosenPhoto");
		if(chosenPhotoPath == null) {
			chosenPhotoPath = "";
		}

		Utils.logInfo("FROMOUTSIDE","chosenPhoto " + chosenPhotoPath);


		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.logDebug("FragmentChoosePhoto", "onCreateView");
		fragmentView = inflater.inflate(R.layout.pickphoto_fragment,
				container, false);

		gridViewParent = (LinearLayout) fragmentView
				.findViewById(R.id.gridview_parent);

		gridView = (GridView) fragmentView.findViewById(R.id.gridview);

		// Padding clipping is on only for SDK level 10 and below.
		if(AppConfig.sdkVersion <= 10)
			gridView.setClipToPadding(true);
		else
			gridView.setClipToPadding(false);

		// AUTO_FIT with NO_STRETCH keeps columns at exactly thumbSize dp, so the leftover width is
		// left for computeLeftPadding to spread as spacing.
		gridView.setColumnWidth(Utils.dpToPx(getActivity()	, thumbSize)); // set grid width
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setStretchMode(GridView.NO_STRETCH);

		setListLeftPadding(R.id.gridview);

		gridView.setOnTouchListener(new ChoosePhotoTouchListener(this));

		gridView.setOnItemClickListener(new ChoosePhotoItemClickListener(this));

		// Thumbnail loading starts on a background thread before the buttons are set up.
		loadPhotos();
		
		setupButtons(fragmentView);
		
		if(!Utils.canCaptureImage(getActivity()))
			cameraButton.setVisibility(View.GONE);

        // The ad placeholder is always hidden in this view.
        adPlaceholder = fragmentView.findViewById(R.id.ad_pp);
        adPlaceholder.setVisibility(View.GONE);

		return fragmentView;
	}

	/**
	 * Each button gets its icon at half its intrinsic size as a top compound drawable; for
	 * example, a 96×96 icon is drawn at 48×48. ScaleDrawable only wraps the icon, since
	 * getDrawable hands back the same drawable whose bounds were set. When capture is unavailable,
	 * the camera button is hidden and gets no click listener.
	 */
	private void setupButtons(View v) {


		Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.button_camera);
		d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * 0.5), (int) (d.getIntrinsicHeight() * 0.5));
		ScaleDrawable sd = new ScaleDrawable(d, 0, Utils.dpToPxFloat(getActivity(), 70), Utils.dpToPxFloat(getActivity(), 70));

		cameraButton = (Button) v.findViewById(R.id.camera);
		cameraButton.setCompoundDrawables(null, sd.getDrawable(), null, null);
		if (!Utils.canCaptureImage(getActivity())) {
			cameraButton.setVisibility(View.GONE);
		} else {
			cameraButton.setOnClickListener(new CaptureImageClickListener(this));
		}

		d = ContextCompat.getDrawable(getActivity(), R.drawable.button_gallery);
		d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * 0.5), (int) (d.getIntrinsicHeight() * 0.5));
		sd = new ScaleDrawable(d, 0, Utils.dpToPxFloat(getActivity(), 70), Utils.dpToPxFloat(getActivity(), 70));

		galleryButton = (Button) v.findViewById(R.id.gallery);
		galleryButton.setCompoundDrawables(null, sd.getDrawable(), null, null);
		galleryButton.setOnClickListener(new OpenGalleryClickListener(this));
	
        d = ContextCompat.getDrawable(getActivity(), R.drawable.button_social);
		d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * 0.5), (int) (d.getIntrinsicHeight() * 0.5));
		sd = new ScaleDrawable(d, 0, Utils.dpToPxFloat(getActivity(), 70), Utils.dpToPxFloat(getActivity(), 70));

        socialButton = (Button) v.findViewById(R.id.social);
        socialButton.setCompoundDrawables(null, sd.getDrawable(), null, null);
        socialButton.setOnClickListener(new OpenSocialPhotosClickListener(this));

	
	
	}

	/**
	 * Only restarts the background photo load.
	 */
	protected void updateScreen() {
		Utils.logDebug("FragmentChoosePhoto", "updateScreen");

		loadPhotos();
	}
	
	 

	/**
	 * Steps through 60, 80, 100, 160 and 280 dp. Change 0 cycles upward and wraps from 280 to 60,
	 * 1 steps down, 2 steps up, and any other code returns with no effect. A stored size below 60
	 * becomes -1 and, like any size not in the list, resets to 60. Stepping down from 60 or up
	 * from 280 sets doFinish, so nothing is saved or laid out again.
	 */
	protected void changeThumbSize(int change) {
		Utils.logDebug("FragmentChoosePhoto", "changeThumbSize");

		boolean doFinish = false;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity().getApplicationContext());
		SharedPreferences.Editor prefsEditor = prefs.edit();
		// Reads the raw stored value with default 100, not through Utils.getThumbSizeFromPrefs as
		// onCreate does.
		thumbSize = prefs.getInt("thumbSize", 100);
		if(thumbSize < 60) {
			thumbSize = -1;
		}
		switch (change) {
		case 0: // cycles through the sizes
			if(thumbSize == 60) {
				thumbSize = 80;
			}else if(thumbSize == 80){
				thumbSize = 100;
			}else if(thumbSize == 100){
				thumbSize = 160;
			}else if(thumbSize == 160){
				thumbSize = 280;
			}else if(thumbSize == 280){
				thumbSize = 60;
			} else {
				thumbSize = 60;
			}

			break;
		case 1: // decreases size
			if(thumbSize == 60) {
				doFinish = true;
			}else if(thumbSize == 80){
				thumbSize = 60;
			}else if(thumbSize == 100){
				thumbSize = 80;
			}else if(thumbSize == 160){
				thumbSize = 100;
			}else if(thumbSize == 280){
				thumbSize = 160;
			} else {
				thumbSize = 60;
			}

			break;
		case 2: // increases size

			if(thumbSize == 60) {
				thumbSize = 80;
			}else if(thumbSize == 80){
				thumbSize = 100;
			}else if(thumbSize == 100){
				thumbSize = 160;
			}else if(thumbSize == 160){
				thumbSize = 280;
			}else if(thumbSize == 280){
				doFinish = true;
			} else {
				thumbSize = 60;
			}

			break;
		default:
			return;
		}
		// Saves the new size and then resizes the columns, recomputes padding and reloads; for
		// example, 100 with change 2 stores 160.
		if (!doFinish) {
			prefsEditor.putInt("thumbSize", thumbSize);
			prefsEditor.commit();
			
			firstVisiblePosition = gridView.getFirstVisiblePosition();

			gridView.setColumnWidth(Utils.dpToPx(getActivity(), thumbSize));
			
			setListLeftPadding(R.id.gridview);
			
			updateScreen();

			// Restoring the selection is posted only for explicit up or down steps, not for the
			// menu cycle.
			Runnable task = new SetSelectionRunnable(this);
			if (change != 0)
				gridView.post(task);
		}

	}
	/**
	 * One Runnable is shared by every loadPhotos call. Each call starts a new thread named
	 * UploadThread, so loads can overlap.
	 */
	Runnable loadPhotosTask = new LoadThumbnailsRunnable(this);

	protected void loadPhotos() {

		(new Thread(null, loadPhotosTask, "UploadThread")).start();
		
	}

	@Override
	public void onActivityResult(int requestCode, final int resultCode,
			final Intent data) {
		Utils.logDebug("FragmentChoosePhoto", "request code " + requestCode
				+ " result " + resultCode);

		super.onActivityResult(requestCode, resultCode, data);
		Activity activity;
		// Results other than RESULT_OK are ignored. Every handled code sends the path with
		// whereFrom 2 and the launching intent's extras, either to Adjust or, when fromSource is
		// 12, back to the caller through setResult and finish.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1: // photo taken with the camera
				try {
					// Falls back to the temp image URI when the camera request did not set
					// selectedPhotoUri.
					if (selectedPhotoUri == null)
						selectedPhotoUri = Utils.getTempImageUri(getActivity());
                    String path = Utils.getFilePathFromUri(getActivity(), selectedPhotoUri);

                    SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getActivity());

					// With save_photo_always on, the capture is also copied under a unique jpg
					// name into the public Pictures folder. The path is split at its last slash;
					// for example, /a/b/c.jpg gives /a/b/ and c.jpg.
					if (prefs.getBoolean("save_photo_always", false)) {
						String folderName = Utils.getAppDisplayName(getActivity().getPackageName());
						String appFolder = Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES).getAbsolutePath();
						String fileName = FileSaver.uniqueFileName(getActivity(), appFolder,
								folderName, "jpg");

						Utils.logDebug("FragmentChoosePhoto","fileName: " + fileName );
						String cachepath = path.substring(0, path.lastIndexOf("/") + 1);
						String cachefileName = path.substring(path.lastIndexOf("/") + 1);

						Utils.logDebug("FragmentChoosePhoto", "cachepath: " + cachepath );
						Utils.logDebug("FragmentChoosePhoto", "cachefileName: " + cachefileName);

						FileSaver.copyToGallery(getActivity(), cachepath, cachefileName, appFolder, fileName, true);
					}

					activity = getActivity();
					if (fromSource != 12) {
						Intent intent = new Intent(
								activity,
								Adjust.class);
						intent.putExtra("whereFrom", 2);
						intent.putExtra("chosenPhoto", path);
						// putExtras runs after putExtra, so extras of the same name in the
						// launching intent replace chosenPhoto and whereFrom.
						intent.putExtras(activity.getIntent());
						startActivity(intent);
					} else {
						Intent result = new Intent();
						result.putExtra("chosenPhoto", path);
						result.putExtra("whereFrom", 2);
						result.putExtras(activity.getIntent());
						activity.setResult(Activity.RESULT_OK, result);
						activity.finish();
					}

				}  catch (Exception e) {
					Toast.makeText(getActivity(),
							getString(R.string.error_short), Toast.LENGTH_SHORT).show();
				}
				break;
			case 0: // photo picked from the gallery
				try {
					// A null data intent throws here and ends in the select_error toast.
					selectedPhotoUri = data.getData();
					if (selectedPhotoUri == null) {
						Utils.logError("FragmentChoosePhoto", "Error data "+selectedPhotoUri);
						return;
					}

                    activity = getActivity();

					// The image is first copied into the cache; an empty result falls back to the
					// file path resolved from the URI.
					String path = Utils.copyRemoteImageToCache(activity, selectedPhotoUri);

					if (path.equals("")) {
						path = Utils.getFilePathFromUri(activity,selectedPhotoUri);
					}

					if (fromSource != 12) {
						Intent intent = new Intent(activity, Adjust.class);
						intent.putExtra("chosenPhoto", path);
						intent.putExtra("whereFrom", 2);
						intent.putExtras(activity.getIntent());
						startActivity(intent);
					} else {
						Utils.logDebug("PickPhoto", "Entra en GALERRY 12");
						Intent result = new Intent();
						result.putExtra("chosenPhoto", path);
						result.putExtra("whereFrom", 2);
						result.putExtras(activity.getIntent());
						activity.setResult(Activity.RESULT_OK, result);
						activity.finish();
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(),
							getString(R.string.select_error), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: // photo path returned by another picker
				// Code 2 passes the chosenPhoto extra on unchanged; a null data intent is ignored.
				if (data != null) {
                    activity = getActivity();
                    if (fromSource != 12) {
                        Intent intent = new Intent(activity, Adjust.class);
                        intent.putExtra("whereFrom", 2);
                        intent.putExtra("chosenPhoto", data.getStringExtra("chosenPhoto"));
                        intent.putExtras(activity.getIntent());

                        startActivity(intent);
                    } else {
                        Intent result = new Intent();
                        result.putExtra("chosenPhoto", data.getStringExtra("chosenPhoto"));
                        result.putExtra("whereFrom", 2);
                        result.putExtras(activity.getIntent());

                        activity.setResult(Activity.RESULT_OK, result);
                        activity.finish();
                    }
				}
			}
		}
	}


	/**
	 * Registers a PaddingLayoutListener on the view's ViewTreeObserver. It then toggles the view
	 * GONE and back to VISIBLE, which requests a new layout and so a global layout callback.
	 */
	protected void setListLeftPadding(final int viewId) {
		Utils.logDebug("FragmentChoosePhoto", "setListLeftPadding");
		   
			final View secondaryList = fragmentView.findViewById(viewId);

			final ViewTreeObserver vto = secondaryList.getViewTreeObserver();
			ViewTreeObserver.OnGlobalLayoutListener listener = new PaddingLayoutListener(
					this, viewId,
					vto, secondaryList);

			vto.addOnGlobalLayoutListener(listener);

			secondaryList.setVisibility(View.GONE);
			secondaryList.setVisibility(View.VISIBLE);

	}

	/**
	 * Splits the fragment's measured width into whole thumbnail columns and shares out the
	 * remainder. For example, width 1080 with 300 px columns gives 3 columns and remainder 180, so
	 * padding starts at 90 and left padding at 0. The loop moves one pixel at a time from padding
	 * to left padding until they meet at 45, which gives 45 horizontal spacing, 22 vertical, and
	 * 45 returned. One column or fewer puts half the remainder on the left with no spacing.
	 */
	protected int computeLeftPadding(int viewId) {
		Utils.logDebug("FragmentChoosePhoto", "leftRealPadding");
		int numColumns;
		int left_padding = 0;

		fragmentView.findViewById(viewId).measure(0, 0);
		final int dw = fragmentView.getMeasuredWidth();
		numColumns = dw / Utils.dpToPx(getActivity(), thumbSize);
		int padding = 0;
		int psu = dw % Utils.dpToPx(getActivity(), thumbSize);
		if (numColumns <= 1) {
			padding = 0;
			left_padding = psu / 2;
		} else {
			padding = psu / (numColumns - 1);
			left_padding = psu % (numColumns - 1);
			left_padding = left_padding / 2;
		}
		boolean use_left = true;
		while (padding > left_padding) {
			padding--;
			left_padding += (dw
					/ Utils.dpToPx(getActivity(), thumbSize) - 1) / 2;
			// With an even column count, every other pass adds one more pixel to the left padding.
			if (((numColumns % 2) == 0) && use_left) {
				left_padding++;
				use_left = false;
			} else
				use_left = true;
		}
		Utils.logInfo("FragmentChoosePhoto", "left_padding: " + left_padding + " dw: "
				+ dw + " padding: " + padding);
		// Applies the spacing and restores firstVisiblePosition before returning the left padding.
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding/2);
		gridView.setSelection(firstVisiblePosition);
		
		gridView.invalidate();

		return left_padding;
	}

}
