/*
 * Callback contract for a background upload-and-process job. Status names the job's stages, and
 * the constants bound progress from 0 to 100, with 30 reserved for the upload step.
 */
package io.zentevan.opengl;

public interface ProgressBackgroundInterface {
	public static final int PROGRESS_MIN_VALUE = 0;
	public static final int PROGRESS_MAX_VALUE = 100;
	public static final int PROGRESS_UPLOAD_VALUE = 30;
	
	public static enum Status {
		NULL,
		INITIALIZED,
		UPLOADING,
		PROCESSING,
		READY,
		FINISH,
		ERROR,
		CANCEL
	}
	
	public void onProgress(boolean processing, int progress);
	public void onUploaded(String url, int progress);
	public void onCreateProcess(boolean create);
	public void onStartProcess();
	public void onDone(String effect_path, String dae_path);
	public void onCancel();
	public void onError(int type, String effect_path);
}
