package com.obvotra.components.featured;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvotra.components.R;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.network.HttpUtils;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;
import com.obvotra.components.utils.UploadHelper;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * Sends a work (extra "selected_work": DoneVideo's video url, or an image path) to the users' creations, with a
 * title and its author's name and mail; the render server makes the image that the creation shows
 */
public class SendToFeatured extends BaseActivity {

	ProgressDialog progressDialog;
	String imagePath;
	private String effectId;
	private boolean isVideo;
	private boolean posted;
	private EditText titleInput, nameInput, mailInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		imagePath = extras.getString("selected_work");
		effectId = extras.getString("effid");
		isVideo = extras.getBoolean("isVideo");
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		titleInput = addInput(form, R.string.title, InputType.TYPE_CLASS_TEXT);
		nameInput = addInput(form, R.string.your_name, InputType.TYPE_CLASS_TEXT);
		mailInput = addInput(form, R.string.email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		setContentView(form);
		Utils.setActionBarTitle(this, getString(R.string.share_to_featured), 0);
		Utils.setDisplayHomeAsUp(this, true);
	}

	private EditText addInput(LinearLayout form, int hint, int inputType) {
		EditText input = new EditText(this);
		input.setHint(hint);
		input.setInputType(inputType);
		form.addView(input);
		return input;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.go, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else if (item.getItemId() == R.id.menu_go) {
			if (titleInput.getText().toString().trim().equals("") || imagePath == null) {
				Toast.makeText(this, imagePath == null ? R.string.image_not_found : R.string.no_title_warning, Toast.LENGTH_SHORT).show();
			} else {
				progressDialog = new ProgressDialog(this, R.style.Theme_ProgressDialogStyle);
				progressDialog.setMessage(getString(R.string.please_wait));
				progressDialog.show();
				new Thread(new FeaturedImageCreator(this)).start();
			}
		} else
			return super.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * Posts the work to the server, which makes the image to post from it and adds the creation
	 */
	void createPostImage(String server, String path) throws IOException {
		try {
			MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM)
					.addFormDataPart("title", titleInput.getText().toString())
					.addFormDataPart("author", nameInput.getText().toString())
					.addFormDataPart("mail", mailInput.getText().toString())
					.addFormDataPart("app", Utils.getAppNameLowercase(getPackageName()))
					.addFormDataPart("effid", effectId != null ? effectId : "")
					.addFormDataPart("ext", isVideo ? "mp4" : "jpg");
			if (new File(path).isFile())
				form.addFormDataPart("file", new File(path).getName(), RequestBody.create(MediaType.parse("application/octet-stream"), new File(path)));
			else
				form.addFormDataPart("url", path);
			Response response = new OkHttpClient().newCall(new Request.Builder().url(server + "/main/send_to_featured").post(form.build()).build())
					.execute();
			posted = response.isSuccessful();
			response.body().close();
		} finally {
			runOnUiThread(new FeaturedDismisser(this));
		}
	}

	void finishPosting() {
		Toast.makeText(this, posted ? R.string.sent_to_featured : R.string.error_short, Toast.LENGTH_LONG).show();
		if (posted)
			finish();
	}

	/**
	 * Uploads a creation's image and its original (paths; a url is already uploaded) and tells their links to the
	 * activity, an UploadHelper.OnUploadListener
	 */
	public static class UploadTask extends AsyncTask<Void, Void, String[]> {

		final Activity activity;
		final String imagePath, originalImage;

		public UploadTask(Activity activity, String imagePath, String originalImage, boolean isVideoImage, boolean isVideoOriginal,
				boolean refilter, boolean upload) {
			this.activity = activity;
			this.imagePath = imagePath;
			this.originalImage = originalImage;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			return new String[]{upload(imagePath), originalImage != null ? upload(originalImage) : null};
		}

		@Override
		protected void onPostExecute(String[] links) {
			if (links[0] != null)
				((UploadHelper.OnUploadListener) activity).onUploaded(links[0], links[1]);
			else
				Toast.makeText(activity, R.string.error_short, Toast.LENGTH_SHORT).show();
		}

		/**
		 * The link of the file on the render server, which keeps uploads in its tmp folder
		 */
		String upload(String path) {
			if (path.startsWith("http"))
				return path;
			String name = HttpUtils.uploadFile(new File(path));
			return name.equals("error") ? null : ServerResolver.getRenderServer(activity) + "/tmp/" + name;
		}
	}
}
