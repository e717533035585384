package com.obvotra.components.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.StyleResources;
import com.obvotra.components.activities.NavigationDrawerActivity;

import java.util.ArrayList;
import java.util.List;

/*
******************************************************************************
* --------------- CARD DIALOG --------------
* Class that creates an extended dialog to launch an action
* example: card_dialog is the layout, but it has a list of actions
*          and description at the right of each action
******************************************************************************
*/

public class CardDialog extends Dialog implements View.OnClickListener{

    /**
     * A screen other than the drawer that keeps the shown card dialog, to dismiss it on rotation.
     */
    public interface CardDialogListener {
        void setCardDialog(Dialog dialog);
    }

    /**
     * Rebuilt on every click from the current card texts.
     */
    private ArrayAdapter adapter;
    /**
     * Every element must be a TextHolder; onClick and the item listener cast it.
     */
    private List cards;
    private ListView list;

    public CardDialog(Activity activity, List items) {
        super(activity,StyleResources.CardDialogTheme);
        setOwnerActivity(activity);
        cards = items;
        // Must come before setContentView, or requestFeature throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.card_dialog);
        list = ((ListView) findViewById(ResourceIds.card_list));
        list.setOnItemClickListener(new CardItemClickListener(this, items));
    }

    /**
     * Shows the dialog with its top-left corner at the clicked view's screen position.
     */
    public void onClick(View view) {
        List texts = new ArrayList();
        for (int i = 0; i < cards.size(); i++) {
            // List order sets adapter positions, which CardItemClickListener uses to index the
            // same list.
            texts.add(((TextHolder) cards.get(i)).getText());
        }
        adapter = new ArrayAdapter(getContext().getApplicationContext(), LayoutRes.list_item, texts);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (getOwnerActivity() instanceof CardDialogListener)
            ((CardDialogListener) getOwnerActivity()).setCardDialog(this);
        else
            ((NavigationDrawerActivity) getOwnerActivity()).setDialog(this);
        int[] location = new int[]{0, 0};
        view.getLocationOnScreen(location);
        android.view.WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // 51 is Gravity.TOP | Gravity.LEFT, so x and y count from the top-left corner.
        windowParams.gravity = 51;
        windowParams.x = location[0];
        windowParams.y = location[1];
        show();
    }
}
