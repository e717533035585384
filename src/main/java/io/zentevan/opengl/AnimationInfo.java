/*
 * Holds the animation settings passed with RenderInfo to MLOpengl.nativeInit: an animator type
 * from the three constants, a kind code, dae names and two bounding rectangles.
 */
package io.zentevan.opengl;

import android.graphics.Rect;

public class AnimationInfo {
	
	public static final int SINGLE_TEXTURE_ANIMATOR = 0;
	public static final int DOUBLE_TEXTURE_ANIMATOR = 1;
	public static final int DYNAMIC_TEXTURE_ANIMATOR = 2;
	
	public int kind;
	public int animator_kind;
    public String dae = "";
    public String dae_intro = "";
    
    public float ix0, iy0, ix1, iy1;
    public float fx0, fy0, fx1, fy1;
    
    /**
     * The argument order is the reverse of the field names: the first argument goes to
     * animator_kind and the second goes to kind.
     */
    public AnimationInfo(int type, int kind) {
    	this.kind = kind;
    	this.animator_kind = type;
    }
    
    /**
     * Copies each edge as a float, the inner rectangle into the i fields and the outer one into
     * the f fields; for example, inner.left 10 becomes ix0 10.0.
     */
    public void setBounds(Rect inner, Rect outer) {
    	ix0 = inner.left;
    	iy0 = inner.top;
    	ix1 = inner.right;
    	iy1 = inner.bottom;
    	
    	fx0 = outer.left;
    	fy0 = outer.top;
    	fx1 = outer.right;
    	fy1 = outer.bottom;
    }
    
    public void setDae(String dae) {
    	this.dae = dae;
    }
    
    public void setIntro(String intro) {
    	this.dae_intro = intro;
    }
    
}
