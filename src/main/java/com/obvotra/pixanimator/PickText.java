/*
 * Screen where the user writes styled text, picks a text preset and a speech bubble, and submits
 * them. submitText checks the text and stores it in the shared VideoOptions. It either shows a
 * server chooser or calls fetchText, which starts PickTextUploadTask on a worker thread behind a
 * cancellable progress dialog. addTextParams turns textSettings into request fields, and
 * getResultImagePath builds the result image URL from the response. Preset and bubble thumbnails
 * are refreshed on create, on resume and after every returned activity. The styled text is saved
 * into textSettings on back and put back into the editor on create.
 */
package com.obvotra.pixanimator;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.dialog.CustomDialog;
import com.obvotra.components.dialog.ServerChooser;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.network.InternetUtils;
import com.obvotra.components.network.NameValuePair;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.network.ServerResponse;
import com.obvotra.components.richtext.RichEditText;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.io.File;
import java.util.List;

import static com.obvotra.components.util.Utils.logDebug;
import static com.obvotra.components.util.Utils.logError;
import static com.obvotra.components.util.Utils.logInfo;

public class PickText extends BaseActivity
{
	VideoOptions textSettings;
	/**
	 * Static so other classes in the package can reach the editor. bindViews reassigns it on every
	 * onCreate, so it points to the newest instance's editor.
	 */
	static RichEditText richText;

	Toast toast = null;

	File imageFile;

	private CustomDialog dialog = null;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Whenever saved state comes back, the screen closes instead of being restored.
		if (savedInstanceState != null)
		{
			finish();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		logDebug("onSaveInstanceState", "PickText");
		// Adds a marker entry to the saved state; onRestoreInstanceState finishes the activity
		// whenever saved state is returned.
		outState.putInt("test", 2);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.picktext, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_options:
				openOptions();
				return true;

			case android.R.id.home:
				onBackPressed();
				return true;

			case R.id.menu_go:
				submitText();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	boolean loading = false;
	DialogInterface.OnCancelListener cancelListener = new PickTextCancelListener(this);

	public void fetchText()
	{
		// Resets the flag before each fetch so the new worker starts from a clean state.
		loading = false;
		workerThread = new Thread(null, textRunnable, "PostThread");
		workerThread.start();
		// Indeterminate and cancelable; cancelling runs PickTextCancelListener with this activity.
		progressDialog = ProgressDialog.show(PickText.this, "", getString(R.string.getting_text), true, true, cancelListener);
	}
	
	/**
	 * The bodies of the worker, retry, reset and finish tasks live in separate classes that
	 * receive this activity; each is created once per instance.
	 */
	Runnable textRunnable = new PickTextUploadTask(this);

	protected Dialog progressDialog;

	protected Thread workerThread;

	Runnable retryRunnable = new PickTextErrorTask(this);

	Runnable refreshRunnable = new PickTextResetTask(this);

	Runnable finishRunnable = new PickTextFinishTask(this);
	
	/**
	 * Appends to the caller's list. Only the bubble id can be added when the label fails the check
	 * below.
	 */
	protected void addTextParams(List<NameValuePair> nameValuePairs) {
		//text style: stroke, shadow, gradient, color, font
		if (!textSettings.text.equals(""))
		{
			// Sent whenever a bubble is chosen, even if the label check below fails.
			nameValuePairs.add(new NameValuePair("text[bubble_id]", textSettings.text));		
		}

		// Repeats the 250-character limit from submitText, counting length minus
		// richText.ignoredCharCount.
		if (textSettings.defaultLabel!=null && !textSettings.defaultLabel.equals("") && textSettings.defaultLabel.length() - richText.ignoredCharCount <= 250)
		{
			nameValuePairs.add(new NameValuePair("text[text]", textSettings.defaultLabel));		
			nameValuePairs.add(new NameValuePair("get_url", "yes"));
			Utils.addAppInfoParams(this, nameValuePairs);

			nameValuePairs.add(new NameValuePair("no_bg", "true"));
			nameValuePairs.add(new NameValuePair("newlines", "false"));
			nameValuePairs.add(new NameValuePair("text[alignment]", textSettings.alignment));
			nameValuePairs.add(new NameValuePair("text[font]", textSettings.sourceName));

			if (textSettings.fillType.equals("fill"))
				nameValuePairs.add(new NameValuePair("text[color]", Integer.toHexString(textSettings.color1).substring(2)));
			else if (textSettings.fillType.equals("gradient"))
			{
				nameValuePairs.add(new NameValuePair("text[color]", Integer.toHexString(textSettings.color1).substring(2)));
				nameValuePairs.add(new NameValuePair("text[color2]", Integer.toHexString(textSettings.color2).substring(2)));
			}			
			else if (textSettings.fillType.equals("texture"))
			{
				// Texture fill with no texture name falls back to sending color1.
				if (!textSettings.textureName.equals(""))
					nameValuePairs.add(new NameValuePair("text[texture]", textSettings.textureName));
				else nameValuePairs.add(new NameValuePair("text[color]", Integer.toHexString(textSettings.color1).substring(2)));
			}

			// Strips from the last '%' onward, so "50%" becomes "50"; minPercent is expected to
			// contain a '%'.
			nameValuePairs.add(new NameValuePair("text[transparency]", textSettings.minPercent.substring(0, textSettings.minPercent.lastIndexOf('%')))); 

			// Shadow fields are sent only when the type is not "none", ignoring case.
			if (!textSettings.shadowType.equalsIgnoreCase("none"))
			{
				nameValuePairs.add(new NameValuePair("text[shadow]", textSettings.shadowType));
				nameValuePairs.add(new NameValuePair("text[shadow_size]", textSettings.shadowSize));
				nameValuePairs.add(new NameValuePair("text[shadow_color]", Integer.toHexString(textSettings.shadowColor).substring(2)));
			}

			// Stroke fields are sent only for a positive width.
			if (textSettings.strokeWidth > 0)
			{
				nameValuePairs.add(new NameValuePair("text[strokewidth]", Integer.toString(textSettings.strokeWidth)));
				nameValuePairs.add(new NameValuePair("text[strokecolor]", Integer.toHexString(textSettings.strokeColor).substring(2)));
			}

			nameValuePairs.add(new NameValuePair("text[glossy]", textSettings.glossy?"yes":"no"));
		}
		else {
			// On failure the method only logs, and the request carries no text fields.
			logError("AddText", "failed to create text: " + textSettings.defaultLabel);
		}	
	}

	protected String getResultImagePath(ServerResponse sr)
	{
		String contentType = sr.getContentType();
		String baseURL = contentType.substring(0, contentType.indexOf("&"));
		String dir = baseURL+"tmp/";
		String filename = "1_"+contentType.substring(contentType.indexOf("&")+1,contentType.lastIndexOf("&"))+".png";
		logInfo("done", "imageurl "+ dir + filename);
		return dir + filename;
	}
	
	private void submitText()
	{
		if (InternetUtils.isOnline(this))
		{
			// The parsed text is what gets measured and stored; the spanned form is kept
			// separately on back press.
			String text_label = richText.getParsedText();
			logDebug("PickText", "parseText: "+text_label);
			
			if (text_label.equals(""))
			{
				Toast.makeText(this, R.string.no_message_warning, Toast.LENGTH_LONG).show();
			}
			else if (text_label.length() -richText.ignoredCharCount  > 250)
			{
				// The warning shows the raw length, while the limit subtracts ignoredCharCount.
				Toast.makeText(this, getString(R.string.char_limit_warning)+". "+
						getString(R.string.you_have)+" " + text_label.length()
						+"." , Toast.LENGTH_LONG).show();
			} 
			else {
				logDebug("PickText", "do something with this: "+text_label);

				// Stored before fetching because addTextParams reads the label from textSettings.
				textSettings.defaultLabel = text_label;

				if (AppConfig.debugServer)
				{
					// The debug server chooser is built once and reused on later submits.
					if (dialog == null)
					{
						dialog = ServerChooser.createServerDialog(this, new PickTextRefreshTask(this));
					}
					dialog.show();
				}
				else fetchText();
			}
		}
		else
		{
			Toast.makeText(this, getString(R.string.no_internet_title), Toast.LENGTH_SHORT).show();
		}
	}

	//opens the text options screen
	final void openOptions()
	{
		Intent intent = new Intent(getBaseContext(),OptionsText.class);
		// Forwards every extra of this screen's intent; request code 1 is handled in
		// onActivityResult.
		intent.putExtras(getIntent());
		startActivityForResult(intent, 1);
	}

	private void bindViews()
	{
		// Runs before the buttons are wired, so the small-screen margins apply to the same six
		// toggles.
		applyButtonMargins();

		ToggleButton button1 = (ToggleButton) findViewById(R.id.button1);
		ToggleButton button2 = (ToggleButton) findViewById(R.id.button2);
		ToggleButton button3 = (ToggleButton) findViewById(R.id.button3);
		ToggleButton button4 = (ToggleButton) findViewById(R.id.button4);
		ToggleButton button5 = (ToggleButton) findViewById(R.id.button5);
		ToggleButton button6 = (ToggleButton) findViewById(R.id.button6);

		// Each toggle is tied to one style, and the editor updates them through the button bar.
		richText = (RichEditText) findViewById(R.id.edit_addtext);
		richText.setBoldToggleButton(button1);
		richText.setItalicsToggleButton(button2);
		richText.setStrikethroughToggleButton(button3);
		richText.setUnderlineToggleButton(button4);
		richText.setUnderlineDoubleToggleButton(button5);
		richText.setUnderlineErrorToggleButton(button6);
		richText.setButtonBar(findViewById(R.id.buttonBar));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.picktext);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Utils.setActionBarTitle(this, getString(R.string.add_text), 0);
		// Must come before restoreEditorText, which uses the static richText assigned here.
		bindViews();

		// Always shows the keyboard
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// Every method below reads or writes this settings object, so it must be set before the
		// previews and the restored text.
		textSettings = VideoOptions.getInstance(this);
		restoreEditorText();
		setupPresetClick();
		updatePresetPreview();
		setupBubbleClick();
		updateBubblePreview();
	}

	private void setupBubbleClick()
	{
		findViewById(R.id.picktext_thumb_bubble).setOnClickListener(new PickTextBubblesClickListener(this));
	}

	private void updateBubblePreview()
	{
		ImageView bubbleThumb = (ImageView) findViewById(R.id.picktext_thumb_bubble);
		logInfo("PickText", "bubble: "+textSettings.text);

		if (textSettings.text.equals(""))
		{
			GlideHelper.loadResourceThumb(this, R.drawable.no_bubble, bubbleThumb);
		}
		else
		{
			GlideHelper.loadThumbActivity(this, ServerResolver.getCdnServer(this)+"/cdn/images/bubbles_previews/"+
					textSettings.text+".jpg", bubbleThumb, R.drawable.no_thumb);
		}
	}

	private void setupPresetClick()
	{
		findViewById(R.id.picktext_preset_option).setOnClickListener(new PickTextPresetsClickListener(this));
	}

	private void applyButtonMargins()
	{
		// Screens 480 px wide or less get a 10 dp left margin. The same LayoutParams object is
		// shared by all six buttons.
		if (Utils.getDisplayWidth(getWindowManager().getDefaultDisplay())<=480)
		{
			//small screen margins
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Utils.dpToPx(PickText.this, 10), 0, 0, 0);

			findViewById(R.id.button1).setLayoutParams(lp);
			findViewById(R.id.button2).setLayoutParams(lp);
			findViewById(R.id.button3).setLayoutParams(lp);
			findViewById(R.id.button4).setLayoutParams(lp);
			findViewById(R.id.button5).setLayoutParams(lp);
			findViewById(R.id.button6).setLayoutParams(lp);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both previews refresh on every result, including cancels, because the launched screens
		// may have changed textSettings.
		updateBubblePreview();
		updatePresetPreview();
		if (resultCode == Activity.RESULT_OK)
		{
			// Extras are read only for RESULT_OK, so a cancelled result with null data is never
			// touched here.
			Bundle extras = data.getExtras();

			switch (requestCode) {
				case 1: updatePresetPreview(); break;
				// Requests 2 and 4 come from the preset and bubble click listeners.
				case 2: //result from the preset list
					textSettings.presetName = extras.getString("selected_id");

					boolean askPresets=extras.getBoolean("ask_preset");
					if (askPresets)
					{
						PickTextUpdateTask updateTask = new PickTextUpdateTask(this);
						// presetName must be numeric here, or parseInt throws. The preset is
						// loaded in the background and PickTextUpdateTask updates the screen.
						OptionListPresets.runInBackground(this, Integer.parseInt(textSettings.presetName), updateTask);
					}
					else updatePresetPreview();
					break;	

				case 4: // result from the bubble list
					textSettings.text = extras.getString("selected_id");
					logDebug("PickText", "bubble: "+textSettings.text);
					updateBubblePreview();
					break;	
			}
		}
	}

	@Override
	protected void onResume()
	{
		// Runs before super.onResume so the thumbnail reflects any settings changed while the
		// screen was away.
		updatePresetPreview();
		super.onResume();
	}

	final void updatePresetPreview()
	{
		logInfo("LOG", "changing to preset "+textSettings.presets);
		ImageView presetThumb = (ImageView) findViewById(R.id.picktext_preset_thumb);
		TextView presetCustom = (TextView) findViewById(R.id.picktext_preset_custom);
		// A changed preset shows the custom label in place of the thumbnail frame.
		if (textSettings.changed)
		{
			presetCustom.setVisibility(View.VISIBLE);
			findViewById(R.id.picktext_preset_frame).setVisibility(View.GONE);
		}
		else
		{
			presetCustom.setVisibility(View.GONE);
			findViewById(R.id.picktext_preset_frame).setVisibility(View.VISIBLE);
			// An empty name or "0" means the default preset, which is loaded from a local drawable
			// and not from the CDN.
			if (textSettings.presetName.equals("") || textSettings.presetName.equals("0"))
			{
				GlideHelper.loadResourceThumb(this, R.drawable.default_preset, presetThumb);
			}
			else
			{
				GlideHelper.loadThumbActivity(this, ServerResolver.getCdnServer(this)+"/cdn/images/superbanner_presets_previews/"+
						textSettings.presetName+".jpg", presetThumb, R.drawable.default_preset);
			}

			String appLang = Utils.getLocaleLanguage(PickText.this);

			// The font warning appears only when a preset is loaded and the app language is in its
			// notSupported list.
			if (textSettings.presets == null || !OptionListFonts.listContains(appLang, textSettings.presets.notSupported))
			{
				findViewById(R.id.picktext_warning_font_preset).setVisibility(View.GONE);
			}
			else findViewById(R.id.picktext_warning_font_preset).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed()
	{
		RichEditText textField = (RichEditText) findViewById(R.id.edit_addtext);
		// Saves the styled text so restoreEditorText can put it back the next time this screen is
		// created.
		textSettings.styledText = textField.getSpannedText();
		super.onBackPressed();
	}

	private void restoreEditorText()
	{
		richText.setSpannedText(textSettings.styledText);
	}
}
