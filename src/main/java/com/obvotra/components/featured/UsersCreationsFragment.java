/*
 * Shows creations in a grid backed by a CreationsAdapter. onCreate reads the thumbnail size from
 * preferences and obtains the adapter; onCreateView builds the grid with one fixed column width,
 * routes pinch gestures to a ZoomGestureListener and loads the first page. Spacing and side
 * padding are worked out after layout by setColumnPadding and computeLeftPadding. changeThumbSize
 * steps through fixed sizes, saves the choice and reloads from page one, and onDestroy releases
 * the adapter.
 */
package com.obvotra.components.featured;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obvotra.components.LayoutRes;
import com.obvotra.components.MenuRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.dialog.CustomDialog;
import com.obvotra.components.grid.BaseFragment;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

public class UsersCreationsFragment extends BaseFragment {

	static String TAG = "UsersCreationsFragments";
	
	GridView gridView;
	/**
	 * Thumbnail width in dp, stored under the "thumbSize" preference; changeThumbSize keeps it
	 * among 60, 80, 100, 160 and 280.
	 */
	int thumbSize;
	float scale = 1.0f;
	/**
	 * Saved on pause and on configuration change, restored by computeLeftPadding through
	 * setSelection, and reset to 0 when the thumbnail size changes.
	 */
	private int firstVisiblePosition;
	
	View refreshLayout;
	CreationsAdapter adapter;
	private View rootView;
    ScaleGestureDetector scaleDetector;
	
	private MenuItem sizeMenuItem;

	CustomDialog loadingDialog;

	//never set to true
	private static boolean forceRefresh = false;

	boolean isLoading = false;

    public static UsersCreationsFragment newInstance (boolean force) {
        return new UsersCreationsFragment();
    }

	
	@Override 
	public void onPause() {
		firstVisiblePosition = gridView.getFirstVisiblePosition();

        if (loadingDialog != null)
            loadingDialog.dismiss();

		super.onPause();		
	}
		
	@Override
    public void onCreate(Bundle save) {
    	super.onCreate(save);

    	Utils.logDebug(TAG, "onCreate, mForce:" + forceRefresh);

        scaleDetector = new ScaleGestureDetector(getActivity().getBaseContext(), new ZoomGestureListener(this));

    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		thumbSize = Utils.getThumbSizeFromPrefs(getActivity(), prefs, "thumbSize");

    	// The static flag is passed to obtain and cleared right after, so a later onCreate does
    	// not ask for a forced refresh again.
    	adapter = CreationsAdapter.obtain(getActivity(), refreshCallback, forceRefresh);
		adapter.setThumbSize(thumbSize);

		forceRefresh = false;
    	
    	setHasOptionsMenu(true);

	}
	
	@Override 
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Utils.logDebug("onCreateView", "fragment");
		rootView = inflater.inflate(LayoutRes.users_creations_grids, container, false);
		refreshLayout = rootView.findViewById(ResourceIds.refresh_layout);
		refreshLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				refreshTask.run();
			}
		});
		gridView = (GridView) rootView.findViewById(ResourceIds.userscreations_gridview);
		if (gridView == null)
			Utils.logInfo(TAG, "gv null");
		// With AUTO_FIT and NO_STRETCH the grid fits as many fixed-width columns as the width
		// allows and leaves the remainder, which setColumnPadding then spreads out.
		gridView.setColumnWidth(Utils.dpToPx(getActivity(), thumbSize));
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setStretchMode(GridView.NO_STRETCH);

		if (AppConfig.sdkVersion <= 10)
			gridView.setClipToPadding(true);
		else 
			gridView.setClipToPadding(false);
		
		setColumnPadding(ResourceIds.userscreations_gridview);

		gridView.setAdapter(adapter);

		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every event reaches the scale detector. Returning true for multi-touch consumes
				// pinches so the grid does not scroll during them, while single-finger events
				// still reach the grid.
				scaleDetector.onTouchEvent(event);

                return event.getPointerCount() > 1;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> gridView, View v, int position, long id) {
			}
		});
		
		// Loading starts here rather than in onCreate because clearAdapter needs gridView to
		// attach the adapter.
		reloadFirstPage();

		return rootView;
	}
	
	/**
	 * Defers the work to the next global layout, when widths are known. The listener removes
	 * itself first so each call runs once, then applies the computed value as equal left and right
	 * padding.
	 */
	protected void setColumnPadding (int id) {
		Utils.logDebug("setListLeftPadding", TAG);
		final View v = rootView.findViewById(id);
		
        final ViewTreeObserver vto = v.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            	// the observer taken before the view was attached is no longer alive: ask the view again
            	if (AppConfig.sdkVersion <= 15) 
            		v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            	else 
        			v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                
                int hp = computeLeftPadding(ResourceIds.userscreations_gridview);
            	Utils.logDebug("setListLeftPadding", "column padding: " + hp);
            	computeLeftPadding(ResourceIds.userscreations_gridview);
            	computeLeftPadding(ResourceIds.userscreations_gridview);
            	v.setPadding(hp, v.getPaddingTop(), hp, v.getPaddingBottom());
            }
        });
	}
	
	/**
	 * Splits the width left over after whole columns between the gaps and the sides. dw is the
	 * root's measured width, num is how many thumbSize-px columns fit, and rest is what remains;
	 * with one column or none, rest is halved for the sides. Example: dw 1080 and 300 px give num
	 * 3, rest 180, padding 90 and left_padding 0, and the loop then ends at 45 and 45.
	 */
	protected int computeLeftPadding (int id) {
		View v = rootView.findViewById(id);
		
		int measureSpec = View.MeasureSpec.UNSPECIFIED;
		v.measure(measureSpec, measureSpec);
		
		int dw = rootView.getMeasuredWidth();

		Utils.logDebug("setListLeftPadding", "dw: " + dw);

		int num = dw / Utils.dpToPx(getActivity(), thumbSize);
		int rest = dw % (Utils.dpToPx(getActivity(), thumbSize));
		
		int padding, left_padding;
		if (num <= 1) {
			left_padding = (rest / 2);
			padding = 0;
		} else {
			padding = rest / (num - 1);
			left_padding = (rest % (num - 1)) / 2 ;
		}

        boolean flag = true;

		// Each pass moves one pixel out of the gaps and adds (num-1)/2 pixels to each side; for an
		// even num the flag adds one more side pixel on alternate passes.
		while (padding > left_padding) {
			padding--;
			left_padding += ((dw / Utils.dpToPx(getActivity(), thumbSize) - 1) / 2);

            if ((num % 2 == 0)
                && flag) {
                left_padding++;
                flag = false;
            } else
               flag = true;
		}

		Utils.logInfo("padding", "left_padding: " + left_padding + " dw: " + dw + " padding: " + padding);
		// Spacing and scroll position are applied here; the caller only receives the side padding.
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding / 2);
		gridView.setSelection(firstVisiblePosition);
		gridView.invalidate();

		return left_padding;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
		// The position is saved before the update is posted, since the posted runnable runs later
		// on the UI thread.
		firstVisiblePosition = gridView.getFirstVisiblePosition();
		GridColumnUpdater gridColumnUpdater = new GridColumnUpdater(this); 
		gridView.post(gridColumnUpdater);
    }

	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utils.logDebug("onCreateOptionsMenu", "fragment");

        inflater.inflate(MenuRes.userscreations_menu, menu);
		sizeMenuItem = menu.findItem(ResourceIds.userscreations_change_size);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Code 0 cycles 60→80→100→160→280→60, code 1 steps down and code 2 steps up, and both stop at
	 * the ends without saving; an unknown current size becomes 60, and other codes return at once.
	 * A new size is committed to preferences and to the adapter and column width, the position
	 * resets, and the first page reloads.
	 */
	void changeThumbSize (int change) {
		Utils.logDebug("UserCreations", "ENTRO HEREEEEEE");
		boolean sizeLimit = false;
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		switch (change) {
		case 0: //cycle
			if (this.thumbSize == 60)
				this.thumbSize = 80;
			else if (this.thumbSize == 80)
				this.thumbSize = 100;
			else if (this.thumbSize == 100)
				this.thumbSize = 160;
			else if (this.thumbSize == 160)
				this.thumbSize = 280;
			else if (this.thumbSize == 280)
				this.thumbSize = 60;
			else  
				this.thumbSize = 60;
			break;
		case 1:// smaller
			if (this.thumbSize == 60)
				sizeLimit = true;
			else if (this.thumbSize == 80)
				this.thumbSize = 60;
			else if (this.thumbSize == 100)
				this.thumbSize = 80;
			else if (this.thumbSize == 160)
				this.thumbSize = 100;
			else if (this.thumbSize == 280)
				this.thumbSize = 160;
			else 
				this.thumbSize = 60;
			break;
		case 2: // larger
			if (this.thumbSize == 60)
				this.thumbSize = 80;
			else if (this.thumbSize == 80)
				this.thumbSize = 100;
			else if (this.thumbSize == 100)
				this.thumbSize = 160;
			else if (this.thumbSize == 160)
				this.thumbSize =  280;
			else if (this.thumbSize == 280)
				sizeLimit = true;
			else 
				this.thumbSize = 60;
			break;
		default:
			return;
		}
		
		if (!sizeLimit) {
			int newThumbSize = this.thumbSize;
			editor.putInt("thumbSize", newThumbSize);
			editor.commit();
			adapter.setThumbSize(thumbSize);
			if (gridView == null)
				Utils.logInfo(TAG, "gv null");
			gridView.setColumnWidth(Utils.dpToPx(getActivity(), newThumbSize));
			firstVisiblePosition = 0;
			setColumnPadding(ResourceIds.userscreations_gridview);
			reloadFirstPage();
		}
		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Utils.logDebug("onOptionsItemSelected", "fragment");
		int menuItemId = item.getItemId();
		Utils.logDebug("UserCreations", "item: " + item.toString());
		Utils.logDebug("UserCreations", "itemID: " + menuItemId);
        // Only the size item is handled here; every selection still goes to the superclass, whose
        // result is returned.
        if (menuItemId == ResourceIds.userscreations_change_size) { 
            changeThumbSize(0);
        }
		return super.onOptionsItemSelected(item);
	}
	
    protected Runnable refreshTask = new RenderCallbackTask(this);
    protected Runnable clearTask = new ActivityCallbackTask(this);
    
    private Runnable refreshCallback = new UploadTask(this);
    
	/**
	 * Obtains an adapter with force set to true, attaches it, and has it and the pager singleton,
	 * if there is one, refresh.
	 */
	private void clearAdapter () {
        Utils.logDebug("clearAdapter", "fragment");
        adapter = CreationsAdapter.obtain(getActivity(), refreshCallback, true);
		gridView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		if (CreationsPagerAdapter.getInstance() != null)
			CreationsPagerAdapter.getInstance().notifyDataSetChanged();
	}

    protected Runnable loadDialogTask = new FragmentDialogLoader(this);

	/**
	 * Synchronized on the fragment so that two reloads do not interleave. loadNextPage runs on the
	 * adapter that clearAdapter has just attached.
	 */
	public synchronized void reloadFirstPage () {
        Utils.logDebug("getFirstPage", "fragment");
		clearAdapter();
		adapter.loadNextPage();
	}

	@Override
	public void setLoading(boolean ready) {
		if (gridView != null)
			gridView.setEnabled(ready);
	}

    @Override
    public void prepareMenu(Menu menu, boolean visible) {
        Utils.logDebug("showHideMenu", menu + " ! " + menu.findItem(ResourceIds.userscreations_change_size));

        // The item exists only after onCreateOptionsMenu, so until then the call changes nothing.
        if (sizeMenuItem != null) sizeMenuItem.setVisible(visible);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        if (adapter != null)
            adapter.releaseInstance();
    }

}
