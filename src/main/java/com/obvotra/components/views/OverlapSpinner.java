/*
 * Spinner whose drop-down is shifted on each click so the list opens with the selected row drawn
 * over the spinner itself. performClick sets the width and vertical offset according to platform
 * level, then hands the click to AppCompatSpinner. From level 24, the offset is also checked
 * against the visible window frame.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.obvotra.components.util.Utils;
import com.obvotra.components.util.AppConfig;

public class OverlapSpinner extends AppCompatSpinner{

    public OverlapSpinner(Context context) {
        super(context);
    }

    public OverlapSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        Utils.logDebug("OverlapSpinner", "vertical offset "+(-getHeight() * getSelectedItemPosition())+" current "+ getDropDownVerticalOffset());
        // The drop-down is made as wide as the spinner.
        setDropDownWidth(getWidth());
        if (AppConfig.sdkVersion>=24) {
            adjustPopupPosition();
        }
        else if (AppConfig.sdkVersion>=20) {
            // Each row is taken to be as tall as the spinner. Height 48 with item 3 selected gives
            // an offset of -144, lifting the list by three rows.
            setDropDownVerticalOffset(-getHeight() * getSelectedItemPosition());
        }
        else {
            // Below level 20 one more spinner height is subtracted, giving -192 for the same case.
            setDropDownVerticalOffset(-getHeight() * getSelectedItemPosition() - getHeight());
        }

        boolean result = super.performClick();

        return result;
    }

    // Places the popup over the selected item, or below the spinner when it would run past the visible frame
    private void adjustPopupPosition() {
        setDropDownVerticalOffset(-getHeight() * getSelectedItemPosition());
        Utils.logDebug("OverlapSpinner", "height popup "+getHeight()*getAdapter().getCount());

        int[] loc = new int[2];
        this.getLocationOnScreen(loc);
        Utils.logDebug("OverlapSpinner", "loc height "+loc[1]);

        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        Utils.logDebug("OverlapSpinner", "getWindowVisibleDisplayFrame r bottom ");

        // The estimated list bottom is the spinner's screen top plus rows times height plus the
        // offset. If it exceeds r.bottom, the popup would be cut off.
        boolean jump = loc[1] + getHeight()*getAdapter().getCount()+getDropDownVerticalOffset() > r.bottom;
        Utils.logDebug("OverlapSpinner", "jump condition+ "+(loc[1] + getHeight()*getAdapter().getCount()+getDropDownVerticalOffset()) +">"+r.bottom);
        Utils.logDebug("OverlapSpinner", "jump condition+ "+jump);
        if (jump)setDropDownVerticalOffset(getHeight());
    }

}
