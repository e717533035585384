/*
 * Integer codes for AnimationInfo.kind, grouped by animator type. The groups overlap, since DAE
 * and SingleTextureAnimKenburns are both 0. A code only has meaning together with the animator
 * type, while the double texture codes run from 9 to 12.
 */
package io.zentevan.opengl;

public class AnimationKind {

	
	/* Kind for double texture */
	public static final int DoubleTextureAnimBlendInOut = 9;
	public static final int DoubleTextureAnimBlendOutIn = 10;
	public static final int DoubleTextureAnimBlendOut = 11;
	public static final int DoubleTextureAnimBlendIn = 12;

	/* Kind for Dae Animation =  0 */
	public static final int DAE = 0;


	/* Kind for single texture */
	public static final int SingleTextureAnimKenburns = 0;
	public static final int SingleTextureAnimZigZag = 1;
	public static final int SingleTextureAnimVerticalRotation = 2;
	public static final int SingleTextureAnimHorizontalRotation = 3;
	public static final int SingleTextureAnimRotation = 4;
	public static final int SingleTextureAnimRotationZoomin = 5;

}
