/*
 * Backs the other-apps list. The constructor picks a row layout by orientation and builds the apps
 * JSON URL from this app's package suffix, the platform, the language and the screen width. It
 * then starts an AppListLoader, which later fills items and calls notifyDataSetChanged. getView
 * binds each UploadTask to a recycled or fresh row, loads its image through GlideHelper and
 * attaches an AppClickListener.
 */
package com.obvotra.components.grid;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

// list the other apps
class OtherAppsAdapter extends BaseAdapter{

    /**
     * Held weakly so that the adapter, its loader and its click listeners do not keep the activity
     * alive.
     */
    WeakReference activityRef;
	private LayoutInflater inflater;      
    /**
     * Stays empty until the loader finishes, so getCount returns 0 at first.
     */
    List <UploadTask> items = new LinkedList<UploadTask>();
    /**
     * The last dot-separated segment of the package name string, for example "a.b.editor" gives
     * "editor"; it is used in the URL and to hide this app from the list.
     */
    String packageSuffix;
    private int layoutId;
    
    public OtherAppsAdapter(Activity activity, int mOrientation) {
    	activityRef = new WeakReference(activity);
    	inflater = LayoutInflater.from(activity);
    	Locale localeObj = Locale.getDefault();
		
    	// Landscape rows are used only on tablets; a phone in landscape gets the normal row.
    	if (mOrientation==Configuration.ORIENTATION_LANDSCAPE && Utils.isTablet(activity)) {
			layoutId = LayoutRes.cat_other_app_land;
		} else {
			layoutId =  LayoutRes.cat_other_app;
		}
    	
    	packageSuffix = activity.getString(StringResources.package_name);
		packageSuffix = packageSuffix.substring(packageSuffix.lastIndexOf('.') + 1);
		
		String language = Utils.getLocaleLanguage(activity);
		int screenWidth = Utils.getDisplayWidth(activity.getWindowManager().getDefaultDisplay());
		String device = "";
		
		// A width above 700, as returned by getDisplayWidth, adds the tablet flag to the query.
		if (screenWidth>700) {
			device = "&device=tablet";
		}
		
		String appsUrl = AppConfig.otherAppsJsonUrl+packageSuffix;
		String manufacturer = Build.MANUFACTURER;
		// If Build.MANUFACTURER equals the configured manufacturer, its lowercased name becomes
		// the platform; otherwise the platform is "android". For example, language "en" on an
		// 800-wide screen ends with "&platform=android&lang=en&device=tablet".
		if (manufacturer.equals(AppConfig.MANUFACTURER.toString()))
    		appsUrl+=("&platform="+manufacturer.toLowerCase(localeObj)+"&lang="+language+device);
    	else
    		appsUrl+=("&platform=android&lang="+language+device);
    	
    	AppListLoader apps = new AppListLoader(this);
		// The load runs asynchronously, so rows appear only after onPostExecute.
		apps.execute(appsUrl);		
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {		
		return position;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		
		AppViewHolder mHolder;
		
		// A recycled row is reused only if its root id matches the current layout; a row left from
		// the other orientation is inflated again.
		if (convertView == null || (convertView.getId() == ResourceIds.cat_normal && layoutId == LayoutRes.cat_other_app_land)
				|| (convertView.getId() == ResourceIds.cat_land && layoutId == LayoutRes.cat_other_app)) {
			
			Utils.logDebug("OTHERAPPS", "INFLATE");

			convertView = inflater.inflate(layoutId, parent, false);
			mHolder = new AppViewHolder(this);
								
			mHolder.name = (TextView)convertView.findViewById(ResourceIds.appnameOtherApps);
			mHolder.icon = ((ImageView) convertView.findViewById(ResourceIds.imageOtherApps));
			mHolder.description = ((TextView)convertView.findViewById(ResourceIds.descriptionOtherApps));
								
			convertView.setTag(mHolder);
				
		} else {
			mHolder = (AppViewHolder) convertView.getTag();
		}
		
		UploadTask app = items.get(position);
		mHolder.name.setText(app.name);
		mHolder.description.setText(app.description);

		GlideHelper.loadImageUrlWithPlaceholder(
				(Activity)activityRef.get(),
				app.imageUrl,
				mHolder.icon,
				DrawableRes.no_thumb);

		// A new listener is set on every bind, because a recycled row can show a different
		// position.
		convertView.setOnClickListener(new AppClickListener(this, position));
		
		return convertView;
	}
	
}
