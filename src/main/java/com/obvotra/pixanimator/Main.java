/*
 * Navigation-drawer home screen that builds five drawer groups (free, premium, featured, a
 * ten-entry category group and favourites) and opens a MainLazyFragment for whichever group or
 * subcategory is chosen. The drawer arrays line up by position, and createArguments turns a group
 * index plus a subcategory position into the fragment's argument bundle. The "chosenPhoto" intent
 * extra is carried across instance-state save and restore, and the full-version and HD checks both
 * depend on Subscription.
 */
package com.obvotra.pixanimator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;

import com.obvotra.components.activities.NavigationDrawerActivity;
import com.obvotra.components.adapter.GroupItem;
import com.obvotra.components.grid.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Main extends NavigationDrawerActivity {

    /**
     * Drawer icons that line up with drawerTitleIds, so entry i of each array describes drawer
     * group i.
     */
    static final Integer[] drawerIconIds = {
        R.drawable.drawer_gift,
        R.drawable.drawer_menu_unlock,
        R.drawable.drawer_featured,
        R.drawable.drawer_folder,
        R.drawable.drawer_star
    };

    static final int[] drawerTitleIds = {
        R.string.free,
        R.string.premium,
        R.string.featured,
        R.string.categories,
        R.string.favorites
    };

    /**
     * Ten subcategory titles that line up with subcategoryQueries; one subcategory position
     * indexes both arrays.
     */
    static final int[] subcategoryTitleIds = {
        R.string.movement,
        R.string.shape,
        R.string.celebration,
        R.string.colors,
        R.string.material,
        R.string.brightness,
        R.string.world,
        R.string.temperature,
        R.string.speed,
        R.string.theme
    };

    static final String[] subcategoryQueries = {
        "movement",
        "shapes",
        "ocassions",
        "colors",
        "material",
        "brightness",
        "world",
        "temperature",
        "speed",
        "theme"
    };

    /**
     * Holds the menu from onCreateOptionsMenu so that setDrawerOpen can update it later.
     */
    private Menu optionsMenu;

    /**
     * Called when the activity is stopped/finished, to save the state of the currently selected image etc.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the photo choice from the launching intent into the saved state; the value is
        // null when the extra was never set.
        if (getIntent() != null) {
            String chosen_photo = getIntent().getStringExtra("chosenPhoto");
            outState.putString("chosenPhoto", chosen_photo);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the activity is restored, to set back the state of the currently selected image etc.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if ((savedInstanceState != null) && (getIntent() != null)) {
            // Puts the saved choice back on the intent, so code that reads the intent after
            // recreation sees the same photo.
            getIntent().putExtra("chosenPhoto", savedInstanceState.getString("chosenPhoto", null));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty_main, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    protected void setDrawerOpen(boolean drawerOpen) {
        super.updateMenuForDrawer(optionsMenu, drawerOpen);
    }

    public Bundle createArguments(int chosenPos, int subcatPos) {
        Bundle bundle = new Bundle();

        bundle.putInt("chosenCat", chosenPos);

        // Passes the inherited created flag and then clears it, so only the first bundle built
        // after it is set carries started=true.
        bundle.putBoolean("started", created);
        created = false;

        /*
        Free category types: -10
        NonFree category types: -20
         */
        if (chosenPos == 0){
            bundle.putInt("cat_type", -10);
        }
        else if (chosenPos == 1){
            bundle.putInt("cat_type", -20);
        }
        else if (chosenPos == 3){
            // For the category group the subcategory position indexes both arrays. For example,
            // subcatPos 1 gives chosenSubcatQuery "cat=shapes" and the name from R.string.shape,
            // so subcatPos must be 0 to 9. Groups 2 and 4 get only chosenCat and started.
            bundle.putString("chosenSubcatQuery", "cat=" + subcategoryQueries[subcatPos]);
            bundle.putString("chosenSubcatName", getString(subcategoryTitleIds[subcatPos]));
            bundle.putInt("chosenSubcatPosition", subcatPos);
        }

        return bundle;
    }

    @Override
    protected void showSelection(int groupPos, int childPos) {

        this.groupPos = groupPos;
        this.childPos = childPos;

        BaseFragment mContent = new MainLazyFragment();
        // The drawer item's own index, not groupPos, is passed as the category position, and
        // childPos becomes the subcategory position.
        mContent.setArguments(createArguments(((GroupItem) dataList.get(groupPos)).getIndex(), childPos));

        switchFragment(mContent, groupPos);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Subscription.refreshUnlockState(this);

        String[] drawerTitles = getStrings(this, drawerTitleIds);

        List<GroupItem> items = new ArrayList<>();

        String[] groupTitles = getGroupTitles();

        // Groups 0, 1, 2 and 4 take group titles 0 to 3 in order. Group 3 is the category group,
        // built from the ten subcategory titles.
        items.add(new GroupItem(drawerTitles[0], drawerIconIds[0], 0, true, groupTitles[0]));
        items.add(new GroupItem(drawerTitles[1], drawerIconIds[1], 1, true, groupTitles[1]));
        items.add(new GroupItem(drawerTitles[2], drawerIconIds[2], 2, groupTitles[2]));
        items.add(buildCategory(subcategoryTitleIds, new String[]{"1","2","3","4","5","6","7","8","9","10"}, new int[10], drawerTitles[3], drawerIconIds[3], 3));
        items.add(new GroupItem(drawerTitles[4], drawerIconIds[4], 4, groupTitles[3]));

        // The list is set before super.onCreate, so it is already in place when the base
        // activity's creation runs.
        setDataList(items);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isFullVersion() {
        return Subscription.isSubscribed(this);
    }

    @Override
    protected BaseFragment createHomeFragment() {
        BaseFragment fragment = new MainLazyFragment();
        // Position 0 is the free group, so the home fragment gets cat_type -10, which matches
        // getHomeGroupIndex.
        Bundle bundle = createArguments(0, 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getHomeGroupIndex() {
        return 0;
    }

    @Override
    public int[] getGroupIconIds() {
        // Drawer positions of the four groups that carry group titles; the category group at
        // position 3 is left out.
        return new int[]{0, 1, 2, 4};
    }

    @Override
    public String[] getGroupTitles() {
        return new String[]{"free", "nonfree", "featured", "favs"};
    }

    @Override
    protected boolean isHdEnabled() {
        return isFullVersion();
    }

    @Override
    protected boolean isAppSubscribed() {
        return true;
    }

    @Override
    protected void initFragments() {
        markDelayedReady();
    }
}
