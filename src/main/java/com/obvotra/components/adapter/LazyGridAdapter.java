/*
 * Binds a list of OptionItem entries to grid cells and decides when to fetch further pages on
 * background threads. thumbType does double duty: converted to pixels it sizes each cell, and its
 * value picks the layout. 360 selects the giant layout with title and six frame previews, 60 or 80
 * the plain square layout, and any other value the medium one. getView reuses cells through a
 * ViewHolder tag, then fills the thumbnail, action button, market icon, new and favorite corners
 * and path text from the item. startDownload asks nextPageTask whether to start a PageLoader for
 * another page; both share pageCount, currentPage, maxPages, throttleCount and loading.
 */
package com.obvotra.components.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.grid.LazyMenuAbs;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.model.OptionItem;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.util.Favorites;
import com.obvotra.components.util.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class LazyGridAdapter extends BaseAdapter
{
    // image
    private boolean showIcon = false;
    boolean showLabels = false;

    // Loading
    private boolean loading = false;

    boolean showFavorites = false;
    /**
     * Serves both as the layout selector and as the cell size in dp; thumbPx holds its pixel
     * value, which getView may lower to the screen width for type 360.
     */
    private int thumbType = 0;
    private int thumbPx = 0;

    // Pages
    private int pageCount = 0;
    /**
     * LazyGridAdapter never assigns currentPage or maxPages itself; they are package-visible, and
     * a maxPages of 0 means the last page is not yet known.
     */
    int currentPage = 0;

    // The Context
    Activity activity = null;
    List items = null;
    private LayoutInflater inflater = null;

    String mUrl = null;
    String url_extras = null;
    private Bitmap unusedBitmap = null;
    Runnable downloadTask = null;
    Runnable nextTask = null;
    Long lastModified = null;

    // Data store
    DataStore dataStore = null;

    // Click handler
    LazyMenuAbs clickHandler = null;

    /**
     * Counts skipped calls to nextPageTask so that, once loading is far enough ahead, only every
     * third call builds a loader.
     */
    private int throttleCount = 0;
    int maxPages = 0;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * The Public Constructor
     */
    public LazyGridAdapter(Activity a,
                           LazyMenuAbs handler,
                           int thumbType,
                           Long lastModified,
                           String effectType,
                           String subtitle,
                           Runnable nextTask,
                           Runnable downloadTask,
                           boolean showFavorites,
                           boolean showIcon,
                           boolean showLabels)
    {
        // Without an activity or an effectType nothing is set up and items stays null, so getCount
        // reports 0 and no cells are bound.
        if(a != null && effectType != null ) {
            inflater = (LayoutInflater) a.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            this.activity = a;
            this.thumbType = thumbType;
            this.thumbPx = Utils.dpToPx(this.activity, this.thumbType);
            this.showIcon = showIcon;
            this.showFavorites = showFavorites;
            clickHandler = handler;
            this.lastModified = lastModified;
            this.nextTask = nextTask;
            this.downloadTask = downloadTask;
            this.mUrl = effectType;
            this.url_extras = subtitle;
            this.showLabels = showLabels;
            dataStore = new DataStore(this.activity.getBaseContext());
            items = new ArrayList();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public OptionItem getItemAt(int position)
    {
        return items != null ? (OptionItem)items.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the item's level, not its position; a missing list or an out-of-range position
        // gives 0.
        return items != null && position >= 0 && position < items.size() ?
                ((OptionItem)items.get(position)).level :
                0;
    }

    private void
    loadThumb(
            String url,
            ImageView nextView,
            int dpSize,
            ViewHolder holder
    ){
        // Loads the small frame into nextView. A tap on that frame then loads the same URL and its
        // large version into the cell's main image through LargeThumbClickListener.
        GlideHelper.loadThumbActivity(activity,
                url,
                nextView,
                DrawableRes.no_thumb);

        nextView.setOnClickListener(new LargeThumbClickListener(
                activity,
                holder.image,
                url
        ));
    }

    private void loadSizedThumb(String url, ImageView imageView){
        // For the 360 layout the large image is requested at once; its URL is the thumbnail URL
        // with every "md" turned into "lg".
        if (thumbType == 360) {
            Utils.logDebug("LazyAdapterGridAdvanced", "set image gen loading large thumb for " + url);

            String urlLarge = url.replace("md","lg");

            GlideHelper.loadLargeThumb(activity,
                    url,
                    urlLarge,
                    imageView,
                    DrawableRes.no_thumb);
        }else{
            GlideHelper.loadThumbActivity(activity,
                    url,
                    imageView,
                    DrawableRes.no_thumb);
        }
    }

    /**
     * Method that creates and manipulates view before displays them
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View vi;
        ViewHolder holder;
        if(convertView == null)
        {
            if (thumbType == 360) {

                WindowManager wm = activity.getWindowManager();
                Display display = wm.getDefaultDisplay();
                int screenSize = Utils.getDisplayWidth(display);

                Utils.logDebug("LazyAdapterGridAdvanced", "screenSize: "+screenSize+", mThumbdp: "+thumbPx);

                // Size check
                if (thumbPx > screenSize) {
                    thumbPx = screenSize;
                }

                vi = inflater.inflate(LayoutRes.fbgrid_md_giant, null);

                vi.findViewById(ResourceIds.image_frame).setLayoutParams(
                        new AbsListView.LayoutParams(
                                thumbPx, AbsListView.LayoutParams.WRAP_CONTENT
                        ));


                // The image side is thumbPx - 5, for example 195 x 195 when thumbPx is 200, inside
                // a frame that is thumbPx wide and wraps its content in height.
                vi.findViewById(ResourceIds.image).setLayoutParams(
                        new LinearLayout.LayoutParams(
                                thumbPx-5, thumbPx-5
                        ));
            }

            // 60, 80 dp
            else if(thumbType != 60 && thumbType != 80) {
                vi = inflater.inflate(LayoutRes.fbgrid_md, null);

                vi.findViewById(ResourceIds.image_frame).setLayoutParams(
                        new AbsListView.LayoutParams(
                                thumbPx, AbsListView.LayoutParams.WRAP_CONTENT
                        ));


                vi.findViewById(ResourceIds.image).setLayoutParams(
                        new LinearLayout.LayoutParams(
                                thumbPx-5, thumbPx-5
                        ));
            }else{
                vi = inflater.inflate(LayoutRes.fbgrid, null);
                vi.findViewById(ResourceIds.image_frame).setLayoutParams(
                        new AbsListView.LayoutParams(
                                thumbPx, thumbPx
                        ));

                vi.findViewById(ResourceIds.image).setLayoutParams(
                        new FrameLayout.LayoutParams(
                                thumbPx, thumbPx
                        ));
            }

            holder = new ViewHolder();

            // effDescription is bound to the effName view and effName to the effDescription view,
            // so the path text goes to the first and the title to the second.
            holder.effDescription = (TextView) vi.findViewById(ResourceIds.effName);
            holder.image = (ImageView) vi.findViewById(ResourceIds.image);

            holder.buttonCard = (LinearLayout) vi.findViewById(ResourceIds.button_card);
            holder.iconMarket = (ImageView) vi.findViewById(ResourceIds.icon_market);
            holder.cornerNew = (ImageView) vi.findViewById(ResourceIds.corner_new);
            holder.cornerFav = (ImageView) vi.findViewById(ResourceIds.corner_fav);
            holder.effName = (TextView) vi.findViewById(ResourceIds.effDescription);

            // Frame previews are bound only for the two listed package names with thumbType 360,
            // and bindEffectDetails loads them under the same check.
            if (isSpecialPackage()) {
                bindFrames(vi, holder);
            }

            vi.setTag( holder );

        }
        else {
            holder = (ViewHolder) convertView.getTag();
            vi = convertView;
        }

        OptionItem item = (OptionItem) items.get(position);

        // EFFECT BUTTON
        if( holder.buttonCard != null ) {

            // createDialog runs on every bind, even when the button ends up hidden; the button
            // shows only for position 0 with a non-null listener.
            View.OnClickListener clickListener =
                    (View.OnClickListener) clickHandler.createDialog(item);

            if (item.position == 0 && clickListener != null ) {

                holder.buttonCard.setVisibility(View.VISIBLE);
                holder.buttonCard.setOnClickListener(clickListener);
            } else {
                holder.buttonCard.setVisibility(View.GONE);
            }

        }

        // EFFECT GRID
        if (thumbType == 360) {
            bindEffectDetails(item, holder);
        }

        // Image load
        loadSizedThumb(item.label, holder.image);

        if(showIcon) {

            // A nonzero item.position is used as the drawable resource id of the market icon; 0
            // hides the icon.
            if (Integer.valueOf(item.position) != 0) {
                holder.iconMarket.setImageResource(item.position);
                holder.iconMarket.setVisibility(View.VISIBLE);
            } else {
                holder.iconMarket.setVisibility(View.GONE);
            }

        }
        if (item.selected) {
            holder.cornerNew.setVisibility(View.VISIBLE);
        } else {
            holder.cornerNew.setVisibility(View.GONE);
        }
        // The favorite lookup uses the item's level converted to a string.
        if (Favorites.isFavorite(Integer.toString(item.level), activity)) {
            holder.cornerFav.setVisibility(View.VISIBLE);
        }else{
            holder.cornerFav.setVisibility(View.GONE);
        }

        // Icon Tag
        if(thumbType != 60 && thumbType != 80 ) {
            // The path text is set only for layouts other than 60 and 80; a null or empty path
            // hides it.
            if (!(item.path == null || item.path.equals(""))) {

                holder.effDescription.setText(item.path);
                holder.effDescription.setVisibility(View.VISIBLE);
            } else {
                holder.effDescription.setVisibility(View.GONE);
            }
        }

        return vi;
    }

    private void bindFrames(View view, ViewHolder holder) {
        holder.frameRose = (ImageView) view.findViewById(ResourceIds.frame_rose);
        holder.frameGirl = (ImageView) view.findViewById(ResourceIds.frame_girl);
        holder.frameCity = (ImageView) view.findViewById(ResourceIds.frame_city);
        holder.frameParrot = (ImageView) view.findViewById(ResourceIds.frame_parrot);
        holder.frameOldcar = (ImageView) view.findViewById(ResourceIds.frame_oldcar);
        holder.frameFruit = (ImageView) view.findViewById(ResourceIds.frame_fruit);

        // Each frame is a sixth of thumbPx less 3 dp. thumbPx / 6 is integer division, so thumbPx
        // 605 gives a base of 100 before the pixel value of 3 dp is taken off, and Math.round
        // changes nothing.
        int defThumb_dp = Math.round(thumbPx/6) - Utils.dpToPx(activity, 3);
        Utils.logDebug("LazyAdapterGridAdvanced","defThumb_dp: "+defThumb_dp);
        // One LayoutParams object is shared by all six frames.
        LinearLayout.LayoutParams defImageLayout = new LinearLayout.LayoutParams(defThumb_dp, defThumb_dp);

        holder.frameRose.setLayoutParams(defImageLayout);
        holder.frameGirl.setLayoutParams(defImageLayout);
        holder.frameCity.setLayoutParams(defImageLayout);
        holder.frameParrot.setLayoutParams(defImageLayout);
        holder.frameOldcar.setLayoutParams(defImageLayout);
        holder.frameFruit.setLayoutParams(defImageLayout);
    }

    private boolean isSpecialPackage() {
        String packageName = activity.getPackageName();
        // Both a package-name match and thumbType 360 are required.
        return (packageName.equals("com.superphoto") || packageName.equals("com.superphotofull"))
                && thumbType == 360;
    }

    private void bindEffectDetails(OptionItem item, ViewHolder holder) {
        // A missing title hides the name with GONE, except for position 0 in the listed packages,
        // where INVISIBLE keeps its space.
        if (!(item.title == null || item.title.equals(""))) {

            holder.effName.setText(item.title);
            holder.effName.setVisibility(View.VISIBLE);
        } else if (isSpecialPackage() && item.position == 0) {
            holder.effName.setVisibility(View.INVISIBLE);
        } else {
            holder.effName.setVisibility(View.GONE);
        }

        if (isSpecialPackage()) {

            // The frame URLs keep every segment of label except the last, then append md_ plus the
            // level. Label a/b/c.jpg with level 7 gives a/b/md_7, so frameRose loads
            // a/b/md_7_6.jpg and frameGirl loads a/b/md_7_1.jpg. If the label contains _locked,
            // each name gains _locked before .jpg.
            String[] pathSplit = item.label.split("/");

            String defPath = "";
            String isLocked = "";
            if (item.label.contains("_locked")) {
                isLocked = "_locked";
            }

            for (int i=0; i<pathSplit.length-1; i++) {
                defPath += pathSplit[i]+"/";
            }

            defPath += "md_"+item.level;

            int defThumb_dp = Math.round(thumbPx /6) - Utils.dpToPx(activity, 3);

            loadThumb(defPath+"_6"+isLocked+".jpg", holder.frameRose, defThumb_dp, holder);
            loadThumb(defPath+"_1"+isLocked+".jpg", holder.frameGirl, defThumb_dp, holder);
            loadThumb(defPath+"_2"+isLocked+".jpg", holder.frameCity, defThumb_dp, holder);
            loadThumb(defPath+"_3"+isLocked+".jpg", holder.frameParrot, defThumb_dp, holder);
            loadThumb(defPath+"_4"+isLocked+".jpg", holder.frameOldcar, defThumb_dp, holder);
            loadThumb(defPath+"_5"+isLocked+".jpg", holder.frameFruit, defThumb_dp, holder);
        }
    }

    public void clearItems()
    {
        items.clear();
        // Only pageCount is reset here; currentPage and maxPages keep their values.
        pageCount = 0;
    }

    /**
     * True once no further page will come: favorites load as one page, and an empty page sets maxPages.
     */
    public boolean hasReachedEnd()
    {
        // A running download also counts as the end, so a caller polling this sees true until
        // loading is cleared.
        return loading || (maxPages != 0 && currentPage >= maxPages);
    }

    public boolean isDownloading()
    {
        return loading;
    }

    void setLoading(boolean l)
    {
        loading = l;
    }

    private PageLoader nextPageTask()
    {
        PageLoader res = null;

        // With the last page unknown, loaders are started up to six pages past currentPage. From
        // pageCount 0 and currentPage 0, six calls request pages 1 to 6; after that pageCount -
        // currentPage is 6 and the throttled branch takes over.
        if(maxPages == 0){
            if(pageCount - currentPage <= 5) {
                pageCount++;
                res = new PageLoader(this,pageCount);
            }else{
                // throttleCount goes 0, 1, 2 across skipped calls, and the third call resets it
                // and requests currentPage + 1.
                if(throttleCount > 1){
                    throttleCount = 0;
                    res = new PageLoader(this, currentPage+1);
                }else{
                    throttleCount++;
                }
            }
        }else{
            // Reaching maxPages sets loading, so isDownloading and hasReachedEnd stay true and
            // startDownload does nothing more until loading is cleared.
            if(currentPage == maxPages){
                setLoading(true);
            } else if(throttleCount > 1){
                throttleCount = 0;
                res = new PageLoader(this, currentPage + 1);
            }else {
                throttleCount++;
            }
        }

        return res;
    }

    /**
     * synchronized keeps the loading check and the counter updates in nextPageTask from
     * interleaving across threads; this is the only caller of nextPageTask. The local nextTask
     * shadows the field of the same name, and only the PageLoader is run here.
     */
    public synchronized void startDownload()
    {
        if(!isDownloading()) {
            PageLoader nextTask = nextPageTask();
            if (nextTask != null) {
                // run the task in a thread
                new Thread(null, nextTask, "PageDownloader").start();
            }
        }
    }
    /**
     * Updates the News preferences for the lazy grid
     */
    final boolean
    updateNewsPrefs(
            int count,
            int oldCount,
            Long expireTime,
            Long countTime,
            SharedPreferences.Editor editor,
            boolean isPremium
    ) {

        // With a null editor nothing is written and only the log line runs; the method returns
        // false in every case.
        if (editor != null) {

            // Reset news count flag
            editor.putBoolean("news_flag", false);

            // Count increased
            if (count > oldCount) {

                Utils.logDebug("GET XML", "Agranda COUNT");

                if (isPremium) {
                    // Premium
                    editor.putLong("premium_count_lastModified", System.currentTimeMillis());
                    editor.putInt("premium_count", count);
                } else {
                    // Non Premium
                    editor.putLong("count_lastModified", System.currentTimeMillis());
                    editor.putInt("news_count", count);
                }
            }

            // Expire time has passed. Data is stale.
            // Recalculate count by erasing ids
            else if (countTime + expireTime < System.currentTimeMillis()) {

                Utils.logDebug("GET XML", "Setea EN -1");

                if (isPremium) {
                    // Premium
                    editor.putInt("premium_effid", -1);
                    editor.putLong("premium_count_lastModified", System.currentTimeMillis());
                    editor.putInt("premium_count", count);
                } else {
                    // Non Premium
                    editor.putInt("news_effid", -1);
                    editor.putLong("count_lastModified", System.currentTimeMillis());
                    editor.putInt("news_count", count);
                }

            } else {
                Utils.logDebug("GET XML", "NO HACE NADAAAA");
            }

            // commit writes the preferences synchronously on the calling thread.
            editor.commit();
        }
        Utils.logDebug("GET XML", "news_flag: false, news_count: " + count + ", count_lastModified: " + countTime);

        return false;
    }

    public void detachActivity()
    {
        // getView, loadThumb, isSpecialPackage and the favorite lookup all read activity, so
        // attachActivity must run before cells are bound again.
        activity = null;
    }

    public void attachActivity(Activity act)
    {
        activity = act;
    }

}
