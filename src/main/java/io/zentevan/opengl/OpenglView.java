package io.zentevan.opengl;

import android.content.Context;
import android.view.View;

/**
 * Renders the animation with MLOpengl on its own thread once it is on the screen, reports the
 * frames done to the listener and hands it the output file when all frames are written.
 */
public class OpenglView extends View implements Runnable {

	private final RenderInfo renderInfo;
	private final AnimationInfo animationInfo;
	private final ProgressBackgroundInterface listener;
	private final AlertInterface alert;
	private Thread renderThread;
	private volatile boolean cancelled = false;

	public OpenglView(Context context, RenderInfo renderInfo, AnimationInfo animationInfo,
			ProgressBackgroundInterface listener, AlertInterface alert) {
		super(context);
		this.renderInfo = renderInfo;
		this.animationInfo = animationInfo;
		this.listener = listener;
		this.alert = alert;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (renderThread == null) {
			renderThread = new Thread(this);
			renderThread.start();
		}
	}

	/**
	 * Stops the render after the current frame; nothing more is reported.
	 */
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		int left;
		try {
			// A renderer that does not start means it is not configured on this device.
			if (MLOpengl.init(renderInfo, animationInfo, getContext().getAssets()) != 0) {
				alert.showDialog();
				listener.onError(-1, null);
				return;
			}
			do {
				left = MLOpengl.step();
				listener.onProgress(true, MLOpengl.curframes() * 100 / renderInfo.frames);
			} while (!cancelled && left > 0);
			if (MLOpengl.mlfinalize() != 0)
				left = -1;
		} catch (UnsatisfiedLinkError e) {
			alert.showDialog();
			listener.onError(-1, null);
			return;
		}
		if (cancelled)
			return;
		if (left < 0)
			listener.onError(left, null);
		else
			listener.onDone(renderInfo.output_path, animationInfo.dae);
	}
}
