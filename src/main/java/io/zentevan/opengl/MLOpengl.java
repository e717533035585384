/*
 * Static Java entry point to the native mlgl library. The static block loads the library once,
 * when the class initializes. init, step and mlfinalize forward to their native calls and add
 * logging. A failed load is only logged, so later native calls would throw UnsatisfiedLinkError.
 */
package io.zentevan.opengl;

import android.content.res.AssetManager;
import android.util.Log;

public class MLOpengl {

    public static final String TAG = "MLOpenGL";

	static {
		try {
			System.loadLibrary("mlgl");
			Log.d(TAG,"LOAD LIBRARY");
		} catch (UnsatisfiedLinkError ule) {
			Log.e("JNI", ule.toString());
		}
	}

	public static native int curframes();
    public static native int nativeInit(RenderInfo renderInfo, AnimationInfo animationInfo, AssetManager assetManager);
    public static native int nativeStep();
    public static native int nativeFinalize();
    

	public static int init(RenderInfo renderInfo, AnimationInfo animationInfo, AssetManager assetManager) {
    	
	    int res = nativeInit(renderInfo, animationInfo, assetManager);
	    Log.d(TAG,"INIT MLOPENGL");
		return res;
	}

	public static int step() {
	    return nativeStep();
    }
	
	public static int mlfinalize() {
	    Log.d(TAG,"FINALIZE MLOPENGL");
	    return nativeFinalize();
	}
}
