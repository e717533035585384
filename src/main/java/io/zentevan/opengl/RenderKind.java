/*
 * Integer codes for RenderInfo.render_type; the RenderInfo constructor defaults to SINGLE_TEXTURE.
 */
package io.zentevan.opengl;

public class RenderKind {
	
    public static final int SINGLE_TEXTURE = 0;
    public static final int DOUBLE_TEXTURE = 1;
    public static final int DYNAMIC_TEXTURE = 2;


}
