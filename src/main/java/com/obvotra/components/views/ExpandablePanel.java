/*
 * A FrameLayout panel that inflates its own layout and shows or hides a content row by scaling it
 * horizontally from one side while sliding the toggle frame. updateAnimations builds the four show
 * and hide animations for the side held in horizontalState, and expand and collapse play them,
 * each guarded by the expanded flag so a repeated call does nothing. snapToEdge attaches the panel
 * to the right or left parent edge when the toggle frame's centre is within edgeThreshold of it,
 * rebuilding the animations and expanding; otherwise it leaves the panel free and only snaps
 * vertically. The enable methods switch registered buttons and the controls of each tool row
 * present in content. hitTest tests a touch against a view in parent coordinates, and highlight
 * and unhighlight scale the panel up by 10 percent and back.
 */
package com.obvotra.components.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.obvotra.components.DimenResourceIds;
import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Panel that can be expanded and collapsed
 */
public class ExpandablePanel extends FrameLayout{
    /**
     * Ids for up to eleven tool rows, generated per instance. View.generateViewId exists only from
     * API 17, so older versions take Utils.nextUniqueId instead. setToolsEnabled finds rows by
     * these ids inside content.
     */
    public final int toolRowId1 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId2 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId3 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId4 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId5 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId6 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId7 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId8 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId9 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId10 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();
    public final int toolRowId11 = AppConfig.sdkVersion < 17 ? Utils.nextUniqueId() : View.generateViewId();

    /**
     * Raw list whose elements setButtonsEnabled casts to Button, so only Button instances may be
     * added.
     */
    private List buttons = new ArrayList();
    private int spareCounter = 0;
    private int initialWidth = 0;
    private int initialHeight = 0;

    /**
     * Pixel sizes are read from dimension resources once, at construction. Each is rounded to
     * whole pixels, and edgeSpacing rounds its two parts separately before adding them.
     */
    private final int edgeSpacing = Math.round(getResources().getDimension(DimenResourceIds.panelButton_scrollPadding)) +
            Math.round(getResources().getDimension(DimenResourceIds.panelButton_tablePadding));
    private final int elementSize = Math.round(getResources().getDimension(DimenResourceIds.panelButton_sizeElement));
    private final int elementSpacing = Math.round(getResources().getDimension(DimenResourceIds.panelButton_interPadding));
    /**
     * Distance in pixels from a parent edge within which snapToEdge and snapVertically attach the
     * panel to that edge.
     */
    private final int edgeThreshold = Math.round(getResources().getDimension(DimenResourceIds.panelButton_minDistanceParent));
    private final int minElementSize = Math.round(getResources().getDimension(DimenResourceIds.panelButton_minWidthHeight_elem));
    /**
     * Last value passed to setButtonsEnabled.
     */
    private boolean enabled = true;
    private boolean locked = false;
    /**
     * True between expand and collapse, whichever side the panel is attached to.
     */
    boolean expanded = false;
    private View panelView;
    private View toggleFrame;
    LinearLayout content;
    private ScaleAnimation showScale;
    private ScaleAnimation hideScale;
    private TranslateAnimation showSlide;
    private TranslateAnimation hideSlide;
    /**
     * Side the current animations were built for. It starts at ATTACH_RIGHT to match the top-right
     * gravity set in initViews, and within this class only updateAnimations changes it.
     */
    HorizontalState horizontalState = HorizontalState.ATTACH_RIGHT;
    /**
     * Result of the last snapVertically call: attached up, attached down, or free.
     */
    private VerticalState verticalState = VerticalState.ATTACH_UP;
    private Handler handler;
    /**
     * Loaded only on API 21 and above; on older versions it stays null and updateAnimations uses
     * its own interpolator.
     */
    Interpolator interpolador;
    /**
     * Horizontal shift in pixels used when attached right: the show slide starts this far right
     * and the hide slide ends there, and expand moves the panel left by it. The animations read it
     * only when updateAnimations runs, so a later change needs a rebuild.
     */
    int slideDistance;
    private static final Set toolNames = new HashSet<>(Arrays.asList(
            "Zoom", "Rotate", "Cutout", "To back",
                    "To front", "Bight", "Contrast", "Saturation",
                    "Hue", "Alpha", "Dup",
                    "Skew Horizontal", "Skew Vertical", "Flip Horizontal",
                    "Flip Vertical", "Delete", "Expand Horizontal", "Expand Vertical"));


    /**
     * The size arguments are only stored; all setup happens in initViews.
     */
    public ExpandablePanel(Context ctxt, int initialWidth, int intialHeight) {
        super(ctxt);
        initViews(ctxt, initialWidth, intialHeight);
    }


    @SuppressLint("InlinedApi")
    @TargetApi(21)
    private void initViews(Context ctxt, int initialWidth, int intialHeight) {

        // Wrap-content size with top-right gravity, so the panel starts in the corner that matches
        // the initial ATTACH_RIGHT animations.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        // With this panel as root, the inflated layout is attached to it and the root is returned,
        // so panelView is the panel itself and its lookups search the whole panel.
        panelView = View.inflate(ctxt, LayoutRes.custom_panel_button, this);

        this.initialWidth = initialWidth;
        this.initialHeight = intialHeight;

        content = ((LinearLayout) panelView.findViewById(ResourceIds.panel_content));
        // INVISIBLE, unlike GONE, keeps the row's space in the layout; expand makes it visible
        // again.
        content.setVisibility(View.INVISIBLE);

        toggleFrame = panelView.findViewById(ResourceIds.toggle_frame);

        handler = new Handler();

        // The fast_out_slow_in interpolator resource exists only from API 21.
        if (AppConfig.sdkVersion > 20)
            interpolador = AnimationUtils.loadInterpolator(ctxt.getApplicationContext(), android.R.interpolator.fast_out_slow_in);
        // Built for the initial side, so an expand before the first snapToEdge has animations.
        updateAnimations(horizontalState);
        Button togglButon = (Button) panelView.findViewById(ResourceIds.toggle_button);
        togglButon.setOnClickListener(new ToggleClickListener(this));

        // Starts with everything disabled; callers must enable buttons and tools explicitly.
        setButtonsEnabled(false);
        setToolsEnabled(false);
    }


    /**
     * Rebuilds the four animations for newState and records that state. The scales act on X only
     * (Y stays at 1) and pivot vertically at half height. ATTACH_LEFT and MOVE_X scale from the
     * left edge with a zero slide, while ATTACH_RIGHT scales from the right edge and slides the
     * toggle frame by slideDistance.
     */
    private void updateAnimations(HorizontalState newState) {

        if (newState == HorizontalState.ATTACH_LEFT || newState == HorizontalState.MOVE_X) {
            horizontalState = newState;
            showSlide = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            // Scale up from left side to right
            showScale = new ScaleAnimation(0, 1.0f, 1, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
            hideSlide = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            // Scale down from right side to left
            hideScale = new ScaleAnimation(1.0f, 0, 1, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        else if (newState == HorizontalState.ATTACH_RIGHT) {
            horizontalState = newState;
            showSlide = new TranslateAnimation(Animation.ABSOLUTE, slideDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            // Scale up from right side to left
            showScale = new ScaleAnimation(0, 1.0f, 1, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
            hideSlide = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, slideDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
            // Scale down from left side to right
            hideScale = new ScaleAnimation(1.0f, 0, 1, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        // All four animations share one interpolator: the loaded one on API 21 and above,
        // otherwise a fresh accelerate-decelerate one.
        if (AppConfig.sdkVersion > 20) {
            showSlide.setInterpolator(interpolador);
            hideSlide.setInterpolator(interpolador);
            showScale.setInterpolator(interpolador);
            hideScale.setInterpolator(interpolador);
        }
        else {
            AccelerateDecelerateInterpolator interpolador = new AccelerateDecelerateInterpolator();
            showSlide.setInterpolator(interpolador);
            hideSlide.setInterpolator(interpolador);
            showScale.setInterpolator(interpolador);
            hideScale.setInterpolator(interpolador);
        }

        // Each runs 300 ms. collapse posts its follow-up after 320 ms, just past this, so a longer
        // duration would let that follow-up run before the hide ends.
        showScale.setDuration(300);
        showSlide.setDuration(300);
        hideScale.setDuration(300);
        hideSlide.setDuration(300);
    }


    /**
     * Reports whether the event point lies inside targetView's bounds in the parent's coordinates.
     * The two window locations are subtracted, so the event's x and y must be relative to this
     * panel's parent. Example: a target at window (300, 500) and a parent at (0, 200) give a
     * rectangle starting at (300, 300). The parent must be a ViewGroup for the cast to hold.
     */
    public boolean hitTest(MotionEvent e, View targetView) {
        int[] pos = new int[2];
        int[] parentPos = new int[2];
        targetView.getLocationInWindow(pos);
        Utils.unusedFlag(getParent() instanceof ViewGroup);
        ((ViewGroup)getParent()).getLocationInWindow(parentPos);
        // Position of the target view relative to the parent
        int left = pos[0] - parentPos[0], top = pos[1] - parentPos[1];
        Rect r = new Rect(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        return r.contains(Math.round(e.getX()), Math.round(e.getY()));
    }


    /**
     * Clears the flag first, then starts the hide scale on content and the hide slide on the
     * toggle frame. It hides the move button unless that button is GONE, which it leaves GONE.
     * Finally it posts a CollapseRunnable for 320 ms later, after the 300 ms animations.
     */
    public void collapse() {
        if (expanded) {
            expanded = false;
            content.startAnimation(hideScale);
            toggleFrame.startAnimation(hideSlide);
            if (panelView.findViewById(ResourceIds.move_button).getVisibility() != View.GONE)
                panelView.findViewById(ResourceIds.move_button).setVisibility(View.INVISIBLE);
            handler.postDelayed(new CollapseRunnable(this), 320);
        }
    }


    /**
     * When attached right, the panel first moves left by slideDistance, which cancels snapToEdge's
     * offset. Example: parent width 1000, panel width 200 and slideDistance 50 give x 850 after
     * snapping and 800 after expanding. Content is made visible before the show animation starts
     * on it.
     */
    public void expand() {
        if (!expanded) {

            if (horizontalState == HorizontalState.ATTACH_RIGHT) {
                setX(getX() - slideDistance);
            }
            expanded = true;

            content.setVisibility(View.VISIBLE);
            if (panelView.findViewById(ResourceIds.move_button).getVisibility() != View.GONE)
                panelView.findViewById(ResourceIds.move_button).setVisibility(View.VISIBLE);
            toggleFrame.startAnimation(showSlide);
            content.startAnimation(showScale);

        }
    }


    /**
     * Grows the panel by 10 percent through a property animation. When collapsed, it also shifts
     * right by 4.375 percent of its width, for example 14 px for a width of 320.
     */
    public void highlight() {
        if (expanded) {
            animate().scaleX(1.1f).scaleY(1.1f).start();
        }
        else
            animate().translationXBy((float) (getWidth() * 0.04375)).scaleX(1.1f).scaleY(1.1f).start();
    }


    /**
     * Reverses highlight. The shift is relative, so it cancels only if the expanded state and the
     * width are the same as when highlight ran.
     */
    public void unhighlight() {
        if (expanded)
            animate().scaleX(1).scaleY(1).start();
        else
            animate().translationXBy((float) (getWidth() * -0.04375)).scaleX(1).scaleY(1).start();
    }


    /**
     * Stores the flag and applies it to every registered button. The parameter is a boxed Boolean,
     * so a null argument throws when it is unboxed at the first assignment.
     */
    public void setButtonsEnabled(Boolean enabled) {
        this.enabled = enabled;
        for (Object b : buttons)
            ((Button) b).setEnabled(enabled);
    }

    /**
     * Sets the enabled state of the seek bar, reset button and tool button in each of the eleven
     * tool rows. A row missing from content is skipped, but a present row must contain all three
     * children.
     */
    public void setToolsEnabled(boolean enabled) {

        if (content.findViewById(toolRowId1) != null) {
            ((SeekBar) content.findViewById(toolRowId1).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId1).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId1).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId2) != null) {
            ((SeekBar) content.findViewById(toolRowId2).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId2).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId2).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId3) != null) {
            ((SeekBar) content.findViewById(toolRowId3).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId3).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId3).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId4) != null) {
            ((SeekBar) content.findViewById(toolRowId4).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId4).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId4).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId5) != null) {
            ((SeekBar) content.findViewById(toolRowId5).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId5).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId5).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId6) != null) {
            ((SeekBar) content.findViewById(toolRowId6).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId6).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId6).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId7) != null) {
            ((SeekBar) content.findViewById(toolRowId7).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId7).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId7).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId8) != null) {
            ((SeekBar) content.findViewById(toolRowId8).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId8).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId8).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId9) != null) {
            ((SeekBar) content.findViewById(toolRowId9).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId9).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId9).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId10) != null) {
            ((SeekBar) content.findViewById(toolRowId10).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId10).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId10).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

        if (content.findViewById(toolRowId11) != null) {
            ((SeekBar) content.findViewById(toolRowId11).findViewById(ResourceIds.seekBarTool)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId11).findViewById(ResourceIds.buttonReset)).setEnabled(enabled);
            ((Button) content.findViewById(toolRowId11).findViewById(ResourceIds.buttonTool)).setEnabled(enabled);
        }

    }


    /**
     * Uses the toggle frame's vertical centre as the anchor. Near the top it snaps to y 0, and
     * near the bottom it aligns the panel's bottom with the parent's; otherwise it records MOVE_Y
     * and leaves y unchanged. Example: edgeThreshold 40, toggle height 60 and y 5 give 5 + 30 = 35
     * < 40, so the panel snaps to the top.
     */
    private void snapVertically(int parentHeight) {
        int fractionAnchorY = toggleFrame.getHeight() / 2;
        if (getY() + fractionAnchorY < edgeThreshold) {
            setY(0);
            verticalState = VerticalState.ATTACH_UP;
        }
        else if (parentHeight - (getY() + fractionAnchorY) < edgeThreshold) {
            setY(parentHeight - getHeight());
            verticalState = VerticalState.ATTACH_DOWN;
        }
        else
            verticalState = VerticalState.MOVE_Y;
    }


    /**
     * Without a parent, both sizes stay 0. The right edge is tested before the left, so in a
     * parent narrow enough for both tests to pass, the panel goes right. Only attaching to an edge
     * expands the panel; a free panel keeps its expanded state and switches to the left-pivot,
     * no-slide animations.
     */
    public void snapToEdge() {
        int parentWidth = 0;
        int parentHeight = 0;
        if(getParent() != null) {
            parentWidth = ((ViewGroup)getParent()).getWidth();
            parentHeight = ((ViewGroup)getParent()).getHeight();
        }

        // The anchor is the toggle frame's horizontal centre, so the threshold is measured from
        // there rather than from the panel's edge.
        int fractionAnchorX = toggleFrame.getWidth() / 2;
        if (parentWidth - (getX() + fractionAnchorX) < edgeThreshold) {
            if (horizontalState != HorizontalState.ATTACH_RIGHT) {
                updateAnimations(HorizontalState.ATTACH_RIGHT);
            }
            // When collapsed, adding slideDistance offsets the shift expand is about to make, so
            // the expanded panel ends flush with the right edge.
            setX(expanded ? parentWidth - getWidth() : parentWidth - getWidth() + slideDistance);

            snapVertically(parentHeight);
            expand();
        }
        else if (getX() + fractionAnchorX < edgeThreshold) {
            if (horizontalState != HorizontalState.ATTACH_LEFT) {
                updateAnimations(HorizontalState.ATTACH_LEFT);
            }
            setX(0);

            snapVertically(parentHeight);

            expand();
        }
        else {
            // Free position: the panel snaps only vertically, keeps its x, and is not expanded.
            snapVertically(parentHeight);

            if (horizontalState != HorizontalState.MOVE_X) {
                updateAnimations(HorizontalState.MOVE_X);
            }
        }
    }
}
