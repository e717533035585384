/*
 * Builds a dialog whose scrollable body holds a caller-supplied view followed by a row of up to
 * three buttons, with an optional title and an optional thumbnail. The constructor creates all
 * three buttons hidden, with their text already set. A button appears, and gets a click handler,
 * only when the matching showFirstButton, showSecondButton or showThirdButton is called; each
 * wraps the Runnable in a listener that also receives this dialog. Callers therefore construct the
 * dialog, call the show methods they need, and then call show().
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.DrawableRes;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.util.Utils;

public class CustomDialog extends Dialog {
    protected Button firstButton;
    protected Button secondButton;
    protected Button thirdButton;

    public CustomDialog(Activity ownerActivity, String title, View view,
                        String button1Text, String button2Text, String button3Text, int orientationButtons, String thumb_url, int type_message) {
        super(ownerActivity);
        setOwnerActivity(ownerActivity);

		// The no-title feature must be requested before setContentView, because the window rejects
		// feature requests once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.dialog);
        Utils.logDebug("AppCustomDialog", "title: " + title);

        // A null or empty title hides the whole title frame rather than leaving an empty header.
        if (title != null && !title.equals("")) {
            ((TextView) findViewById(ResourceIds.title_dialog)).setText(title);
        } else {
            findViewById(ResourceIds.titledialog_frame).setVisibility(View.GONE);
        }

        ScrollView scroll = (ScrollView) findViewById(ResourceIds.scroll_content);
        // A ScrollView accepts a single direct child, so whatever the layout placed inside it is
        // removed before parent_holder is added at the end of the constructor.
        scroll.removeAllViews();

        Utils.logDebug("AppCustomDialog", "thumb_url: " + thumb_url);

        // With no thumbnail value, the icon view keeps whatever visibility the layout gives it.
        if (thumb_url != null && !thumb_url.equals("")) {
            ImageView image = (ImageView) findViewById(ResourceIds.icon);

            // thumb_url is either a drawable resource id or an image url
            try {
                // A string that parses as an int, such as "42", is treated as a drawable resource
                // id. Anything else throws NumberFormatException and is loaded as an image URL
                // with the no_thumb placeholder.
                int id_thumb = Integer.parseInt(thumb_url);

                GlideHelper.loadResourceThumb(getContext(), id_thumb, image);
                image.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                GlideHelper.loadImageUrlWithPlaceholder(getContext(), thumb_url, image, DrawableRes.no_thumb);
                image.setVisibility(View.VISIBLE);
            }
        }

        LinearLayout parent_holder = new LinearLayout(ownerActivity);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        parent_holder.setLayoutParams(param);


        parent_holder.setOrientation(LinearLayout.VERTICAL);
        parent_holder.setGravity(Gravity.CENTER);

        parent_holder.addView(view);


        LinearLayout buttons = new LinearLayout(ownerActivity);
        LinearLayout.LayoutParams param_buttons = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param_buttons.gravity = Gravity.BOTTOM;
        buttons.setGravity(Gravity.CENTER);
        // orientationButtons decides whether the buttons stack or sit side by side; it is expected
        // to be LinearLayout.VERTICAL or LinearLayout.HORIZONTAL.
        buttons.setOrientation(orientationButtons);
        buttons.setLayoutParams(param_buttons);


        LinearLayout.LayoutParams param_button1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(ownerActivity, 40));
        LinearLayout.LayoutParams param_button2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(ownerActivity, 40));
        // Vertical buttons fill the row width at 40dp high, while horizontal ones get a fixed
        // 140dp by 40dp.
        if (orientationButtons == LinearLayout.HORIZONTAL) {
            param_button1 = new LinearLayout.LayoutParams(
                    Utils.dpToPx(ownerActivity, 140), Utils.dpToPx(ownerActivity, 40));
            param_button2 = new LinearLayout.LayoutParams(
                    Utils.dpToPx(ownerActivity, 140), Utils.dpToPx(ownerActivity, 40));
        }

        // Each button gets a 3dp margin on every side, since all three buttons below share
        // param_button1.
        param_button1.setMargins(Utils.dpToPx(ownerActivity, 3), Utils.dpToPx(ownerActivity, 3), Utils.dpToPx(ownerActivity, 3), Utils.dpToPx(ownerActivity, 3));
        param_button2.setMargins(Utils.dpToPx(ownerActivity, 3), 0, Utils.dpToPx(ownerActivity, 3), 0);

        firstButton = new Button(ownerActivity);
        firstButton.setPadding(Utils.dpToPx(ownerActivity, 10), 0, Utils.dpToPx(ownerActivity, 10), 0);
        firstButton.setGravity(Gravity.CENTER);
        firstButton.setTextColor(ownerActivity.getResources().getColor(ColorResourceIds.white));
        firstButton.setBackgroundResource(DrawableRes.button_draw);
        firstButton.setLayoutParams(param_button1);

        secondButton = new Button(ownerActivity);
        secondButton.setPadding(Utils.dpToPx(ownerActivity, 10), 0, Utils.dpToPx(ownerActivity, 10), 0);
        secondButton.setGravity(Gravity.CENTER);
        secondButton.setTextColor(ownerActivity.getResources().getColor(ColorResourceIds.white));
        secondButton.setBackgroundResource(DrawableRes.button_draw);
        secondButton.setLayoutParams(param_button1);

        thirdButton = new Button(ownerActivity);
        thirdButton.setPadding(Utils.dpToPx(ownerActivity, 10), 0, Utils.dpToPx(ownerActivity, 10), 0);
        thirdButton.setGravity(Gravity.CENTER);
        thirdButton.setTextColor(ownerActivity.getResources().getColor(ColorResourceIds.white));
        thirdButton.setBackgroundResource(DrawableRes.button_draw);
        thirdButton.setLayoutParams(param_button1);

        // Every button starts hidden whatever its label; an empty label such as "" simply stays
        // unseen unless its show method is called.
        firstButton.setText(button1Text);
        firstButton.setVisibility(View.GONE);
        secondButton.setText(button2Text);
        secondButton.setVisibility(View.GONE);
        thirdButton.setText(button3Text);
        thirdButton.setVisibility(View.GONE);

        buttons.addView(firstButton);
        buttons.addView(secondButton);
        buttons.addView(thirdButton);

        parent_holder.addView(buttons);
        scroll.addView(parent_holder);


    }

    /**
     * Replaces any earlier click listener on the first button with a PositiveButtonListener bound
     * to this dialog and action, then makes the button visible; calling it again swaps in the new
     * action.
     */
    public void showFirstButton(final Runnable action) {
        firstButton.setOnClickListener(new PositiveButtonListener(this, action));
        firstButton.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same pattern for the second button, wrapping the action in a
     * NegativeButtonListener.
     */
    public void showSecondButton(Runnable action) {
        secondButton.setOnClickListener(new NegativeButtonListener(this, action));
        secondButton.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same pattern for the third button with a NeutralButtonListener.
     */
    public void showThirdButton(final Runnable action) {
        thirdButton.setOnClickListener(new NeutralButtonListener(this, action));
        thirdButton.setVisibility(View.VISIBLE);
    }


}
