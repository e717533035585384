package com.obvotra.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.StyleableResources;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.gesture.GestureEvent;

/**
 * Custom Layout class that includes an expandable panel to hide or show buttons, it also checks for drag 
 * gestures to move the button, or open the panel
 * 
 *
 */
public class CustomPanelLayout  extends FrameLayout implements  View.OnTouchListener {
	
	/** The buttonPanel view, used to add/remove buttons to*/
	public ExpandablePanel buttonPanel;
	
	/** The gesture detector, that detects drag gestures*/
    private GestureEvent gestureDetector;
    
    /** boolean to detect if the panel is in move mode (dragging to move))*/
    protected boolean moveMode = false; 
    
    /** boolean to detect if the touch was pressed after taping the open/close button */
    boolean touchPressed=false;
    
    /** Handler to delay the execution of the open panel task*/
    private Handler handler;
    
    /** Task that runs to open the panel*/
    Runnable openPanelTask = new PanelOpenRunnable(this);
	
	public CustomPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The number of rows and buttons per row come from XML; the defaults are 3 and 5.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.CustomPanelButtonLayout, 0, 0);
        int r = a.getInt(StyleableResources.CustomPanelButtonLayout_rowNumber,3);
        int c = a.getInt(StyleableResources.CustomPanelButtonLayout_rowSize,5);
        a.recycle();
        initViews(context,r,c);
    }
	
	/**
	 * Sets up touch handling, the gesture detector and the button panel
	 * *
	 * @param context the context used to create the views
	 * @param r the number of rows of the panel
	 * @param c the number of buttons per row
	 */
	private void initViews(Context context, int r, int c) {
	  	setOnTouchListener(this);
        setLayoutParams(new ViewGroup.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ));
        
        handler = new Handler();
        
		gestureDetector = new GestureEvent(context.getApplicationContext(),new PanelDragListener(this));
		buttonPanel = new ExpandablePanel(context,r,c);
		
		addView(buttonPanel);
    }


	/**
	 * Override to avoid changes in size of the root view
	 * *
	 * @param params the LayoutParams for this view
	 */
	@Override 
	public void setLayoutParams(ViewGroup.LayoutParams params)  {
		if (params.width==LayoutParams.MATCH_PARENT&&params.height==LayoutParams.MATCH_PARENT)
			super.setLayoutParams(params);
	} 

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The drag detector sees every event before the press state is checked.
		gestureDetector.onTouchEvent(event);
		Utils.logDebug("CustomPanelLayout", "ON_TOUCH");
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// An UP or CANCEL is consumed only if this layout took the matching DOWN.
			if (touchPressed){
				if(!moveMode){					
					// A release within 1s of pressing the toggle cancels the delayed open.
					handler.removeCallbacks(openPanelTask);

				}else{
					// Ends a drag by snapping the panel to an edge and clearing the highlight.
					buttonPanel.snapToEdge();
					moveMode=false;
					buttonPanel.unhighlight();
				}

				Utils.logDebug("CustomPanelLayout", "on_Touch: ACTION_UP: " + moveMode);
				touchPressed = false;
				return true;

			}
			return false;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Utils.logDebug("CustomPanelLayout", "on_Touch: ACTION_DOWN");
			// The move button is checked first and must be visible; touchPressed blocks a second
			// DOWN until UP or CANCEL.
			if (buttonPanel.hitTest(event,buttonPanel.findViewById(ResourceIds.move_button)) && buttonPanel.findViewById(ResourceIds.move_button).getVisibility() == VISIBLE && !touchPressed){
				Utils.logDebug("CustomPanelLayout", "on_Touch: ACTION_DOWN_MOVE");
				touchPressed = true;
				moveMode = true;
				buttonPanel.highlight();
				return true;
			}else if(buttonPanel.hitTest(event,buttonPanel.findViewById(ResourceIds.toggle_frame)) && !touchPressed){
				Utils.logDebug("CustomPanelLayout", "on_Touch: ACTION_DOWN_PANEL");
				touchPressed = true;
				// Holding the toggle for 1000ms opens the panel through openPanelTask.
				handler.postDelayed(openPanelTask, 1000);
				return true;
			}
		}		

        return false;
	} 
	
	

     
	
}
