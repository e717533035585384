/*
 * Builds a text-style settings screen whose controls read from and write into the shared
 * VideoOptions object fetched in onCreate. onCreate and refreshOptions run the same chain of setup
 * methods; each one finds a layout view, sets its initial state from settings, then attaches a
 * listener that receives this activity. Thumbnails for font, texture, bubble and preset are loaded
 * from CDN preview paths built from the stored ids. Picker screens report back through
 * onActivityResult, which stores the returned "selected_id" in the matching settings field and
 * reloads that thumbnail. settings.changed decides whether the style rows or the preset row are
 * shown first.
 */
package com.obvotra.pixanimator;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

/**
 * Settings screen for text styling. It edits the shared VideoOptions instance directly, so every
 * change is already stored when the activity finishes; the result intent carries no data.
 */
public class OptionsText extends BaseActivity {
	
	/**
	 * Row that opens the bubble choice; setupBubbles reassigns it and its click listener on every
	 * refresh.
	 */
	private View bubblesOption;
	/**
	 * Display width in pixels, re-read in onCreate, onConfigurationChanged and refreshOptions.
	 * Each spinner setup compares it to 480: at 480 or less the compact R.layout.spinner item
	 * layout is used, above that the platform simple_list_item_1.
	 */
	private int screenWidth;
	/**
	 * Package-private, so other classes in this package can read and change the shared options
	 * through this activity.
	 */
	VideoOptions settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.options_text);

		settings = VideoOptions.getInstance(this);
		 
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Utils.setActionBarTitle(this, getString(R.string.text_options), 0);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The width must be read before the setup calls below, because every spinner setup picks
		// its item layout from it.
		screenWidth = Utils.getDisplayWidth(display);

		setupPresetClick();
		setupBubbles();
		setupAlignment();
		setupFontClick();
		setupCustomizeLink();
		setupPresetLink();
		setupFontClick();
		// May start another screen: updateFillTypeVisibility opens the texture picker when
		// fillType is "texture" and the texture row is still GONE.
		setupFillOptions();
		setupShadow();
		setupStroke();
		setupTransparencySpinner();
		setupGlossyCheckbox();
		
		// Thumbnails are loaded only after all setup calls, so every ImageView they target has
		// already been bound.
		loadFontThumb();
		loadTextureThumb();
		updateThumbColors();
		
		loadBubbleThumb();
		
		// An unchanged style shows only the preset row and loads its thumbnail, which also sets
		// the font warnings; a changed style shows the individual style rows and hides the preset
		// row.
		if (!settings.changed) {
			setStyleOptionsVisible(false);
			setPresetVisible(true);
			
			loadPresetThumb();
		}
		else
		{
			setStyleOptionsVisible(true);
			setPresetVisible(false);
		}

		if (Utils.isTablet(OptionsText.this) || Utils.isPhablet(OptionsText.this) || Utils.isLandscape(OptionsText.this)) {
			// Padding is 10% of the width on each side, rounded; for example a width of 1200 px
			// gives 120 px left and right. Phones in portrait keep the layout's own padding here.
			int padding = Math.round(screenWidth * 0.1f);
			OptionsText.this.findViewById(R.id.options_layout).setPadding(padding, 0, padding, 0);
		}

		applyTextSizes();
	}

	private void setupPresetLink() {
		TextView tv = (TextView) findViewById(R.id.text_showpreset);
		// Adds the underline flag to the existing paint flags so other flags on the label are
		// kept; the click is bound to the whole option_showpreset row, not just the label.
		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		OptionsText.this.findViewById(R.id.option_showpreset).setOnClickListener(new ApplyTextClickListener(this));
	}

	private void setupBubbles() {
		bubblesOption= findViewById(R.id.option_bubbles);
		bubblesOption.setOnClickListener(new OptionsTextBubblesClickListener(this));
	}

	private void setupCustomizeLink() {
		TextView tv = (TextView) findViewById(R.id.text_customize);
		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Same pattern as the preset link: underlined label, click bound to the surrounding
		// option_customize row.
		OptionsText.this.findViewById(R.id.option_customize).setOnClickListener(new OptionsTextResetClickListener(this));
	}
	
	/**
	 * Toggles the seven style groups together; GONE, not INVISIBLE, so hidden groups take no space
	 * in the scrolling layout.
	 */
	final void setStyleOptionsVisible(boolean visible){
		findViewById(R.id.option_font_all).setVisibility(visible ? View.VISIBLE : View.GONE);
		findViewById(R.id.option_filltype_all).setVisibility(visible ? View.VISIBLE : View.GONE);
		findViewById(R.id.option_shadow_all).setVisibility(visible ? View.VISIBLE : View.GONE);
		findViewById(R.id.option_stroke_all).setVisibility(visible ? View.VISIBLE : View.GONE);
		findViewById(R.id.option_transparency).setVisibility(visible ? View.VISIBLE : View.GONE);
		findViewById(R.id.option_alignment).setVisibility(visible ? View.VISIBLE : View.GONE);
		findViewById(R.id.option_glossy).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	protected void setPresetVisible(boolean visible){
		// Separate from setStyleOptionsVisible, so callers set the two groups independently and
		// must keep them opposite themselves, as onCreate does.
		findViewById(R.id.option_preset_all).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Assumes the activity handles configuration changes itself instead of being recreated.
	 * screenWidth is re-read first here, so the padding is computed from the new width.
	 * refreshOptions then re-reads the width and rebuilds all controls.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenWidth = Utils.getDisplayWidth(getWindowManager().getDefaultDisplay());

		if (Utils.isTablet(OptionsText.this) || Utils.isPhablet(OptionsText.this) || Utils.isLandscape(OptionsText.this)) {
			int padding = Math.round(screenWidth * 0.1f);
			OptionsText.this.findViewById(R.id.options_layout).setPadding(padding, 0, padding, 0);
		} else {
			// Unlike onCreate, this branch clears the padding, so returning a phone to portrait
			// removes the 10% side margins set earlier.
			OptionsText.this.findViewById(R.id.options_layout).setPadding(0, 0, 0, 0);
		}
		
		// Rebuilds every control so spinner item layouts and label sizes follow the new width.
		refreshOptions();
	}

	private void applyTextSizes() {
		// Uses a local width read fresh from the display rather than the screenWidth field, and
		// only acts at 480 px or less; wider screens keep the layout's sizes.
		int screenWidth = Utils.getDisplayWidth(getWindowManager().getDefaultDisplay());
		if (screenWidth <= 480) {
			// One LayoutParams object is shared by all fifteen labels below: wrap content, a 10 dp
			// left margin, and vertical centering at the left edge. Being FrameLayout params, they
			// fit only labels whose parent is a FrameLayout.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Utils.dpToPx(this, 10), 0, 0, 0);
			lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

			// TextView.setTextSize(float) takes scaled pixels, so this is 18 sp.
			float textSize = 18f;

			//textos
			((TextView) findViewById(R.id.text_font)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_alignment)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_filltype)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_color)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_preset)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_texture)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_transparency)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_shadow)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_shadowcolor)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_shadowsize)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_stroke)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_strokecolor)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_strokesize)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_glossy)).setTextSize(textSize);
			((TextView) findViewById(R.id.text_bubbles)).setTextSize(textSize);

			//sets con label
			((TextView) findViewById(R.id.text_font)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_alignment)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_filltype)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_color)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_preset)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_texture)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_transparency)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_shadow)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_shadowcolor)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_shadowsize)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_stroke)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_strokecolor)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_strokesize)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_glossy)).setLayoutParams(lp);
			((TextView) findViewById(R.id.text_bubbles)).setLayoutParams(lp);
		}
	}

	/**
	 * Paints the four colour swatches from the stored colour ints; thumb_color2 is painted even
	 * when it is hidden in fill mode.
	 */
	private void updateThumbColors() { 
		//COLOR 1
		setThumbColor((ImageView)findViewById(R.id.thumb_color), settings.color1);
		
		//COLOR 2
		setThumbColor((ImageView)findViewById(R.id.thumb_color2), settings.color2);

		//SHADOW COLOR
		setThumbColor((ImageView)findViewById(R.id.thumb_shadowcolor), settings.shadowColor);
		
		//STROKE COLOR
		setThumbColor((ImageView)findViewById(R.id.thumb_strokecolor), settings.strokeColor);
	}

	/**
	 * The given item layout styles the closed spinner, while the open list always uses the
	 * platform dropdown item layout.
	 */
	private void send_adapter(Spinner s, int layout, String[] values) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), layout, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(adapter);
	}

	private void setupAlignment() {
		Spinner s = (Spinner) findViewById(R.id.spinner_alignment);
		// Stored keys, index-aligned with the translated labels on the next line, so spinner
		// position i always stands for values[i].
		final String[] values = new String[]{"left","center","right"};
		String[] textValues = new String[]{getString(R.string.left),getString(R.string.center),getString(R.string.right)};

		if (screenWidth <= 480){
			//uso el layout spinner para ajustar el tamaño del texto
			send_adapter(s,R.layout.spinner,textValues);
		}
		else {
			send_adapter(s,android.R.layout.simple_list_item_1,textValues);
		}

		// When alignment matches neither "center" nor "right", the spinner stays at position 0,
		// which is "left".
		if (settings.alignment.equals(values[1])) s.setSelection(1);
		else if (settings.alignment.equals(values[2])) s.setSelection(2);

		// The listener gets the same key array, so a position chosen by the user corresponds to
		// the matching key.
		s.setOnItemSelectedListener(new OptionsTextShadowSpinnerListener(this, values));
	}

	private void setupFillOptions() {
		setupFillType();
		setupColorClick();
		setupSecondColorClick();
		setupTextureClick();
	}

	private void setupFillType() {
		Spinner s = (Spinner) findViewById(R.id.spinner_filltype);
		// Index-aligned keys; a stored "fill" or any unknown value leaves the spinner at position
		// 0.
		String[] values = new String[]{"fill","gradient","texture"};
		String[] textValues = new String[]{getString(R.string.fill),getString(R.string.gradient),getString(R.string.texture)};

		if (screenWidth <= 480) send_adapter(s,R.layout.spinner,textValues);
		else send_adapter(s,android.R.layout.simple_list_item_1,textValues);

		if (settings.fillType.equals(values[1])) {
			// The second argument false asks the spinner not to animate the jump to the preset
			// position.
			s.setSelection(1,false);
		} else if (settings.fillType.equals(values[2])) {
			s.setSelection(2,false);
		}
		// Runs before the listener is attached, so rows match the stored fill type from the start.
		updateFillTypeVisibility();

		s.setOnItemSelectedListener(new OptionsTextSizeSpinnerListener(this, values));
	}

	/**
	 * fill shows one wide colour swatch, gradient shows two swatches and repaints the second,
	 * texture hides the colour row and shows the texture row. Any other fillType string changes
	 * nothing.
	 */
	final void updateFillTypeVisibility(){
		if (settings.fillType.equals("fill")) {
			OptionsText.this.findViewById(R.id.option_color).setVisibility(View.VISIBLE);
			showFillLayout();
			OptionsText.this.findViewById(R.id.option_texture).setVisibility(View.GONE);
		} else if (settings.fillType.equals("gradient")) {
			OptionsText.this.findViewById(R.id.option_color).setVisibility(View.VISIBLE);
			showGradientLayout();
			OptionsText.this.findViewById(R.id.option_texture).setVisibility(View.GONE);
			setThumbColor((ImageView)findViewById(R.id.thumb_color2), settings.color2);
		} else if (settings.fillType.equals("texture")) {
			// Opening only while the row is hidden means the picker appears when switching into
			// texture mode, not on each refresh while already in it.
			if (OptionsText.this.findViewById(R.id.option_texture).getVisibility() == View.GONE) {
				openTexturePicker();
			}
			OptionsText.this.findViewById(R.id.option_color).setVisibility(View.GONE);
			OptionsText.this.findViewById(R.id.option_texture).setVisibility(View.VISIBLE);
		}
	}

	private void showGradientLayout() {
		OptionsText.this.findViewById(R.id.thumb_color2).setVisibility(View.VISIBLE);

		ImageView imageView1 = (ImageView) OptionsText.this.findViewById(R.id.thumb_color);

		// The first swatch shrinks to 40x40 dp and moves 60 dp in from the right edge, leaving
		// room for thumb_color2 beside it.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Utils.dpToPx(this, 40), Utils.dpToPx(this, 40));
		lp.gravity = Gravity.RIGHT;
		lp.rightMargin = Utils.dpToPx(this, 60);

		imageView1.setLayoutParams(lp);
	}

	private void showFillLayout(){
		// INVISIBLE rather than GONE, so the second swatch keeps its place in the layout while
		// hidden.
		OptionsText.this.findViewById(R.id.thumb_color2).setVisibility(View.INVISIBLE);
		
		ImageView imageView1 = (ImageView) OptionsText.this.findViewById(R.id.thumb_color);

		// In fill mode the single swatch widens to 100x40 dp and sits flush right.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Utils.dpToPx(this, 100), Utils.dpToPx(this, 40));
		lp.gravity = Gravity.RIGHT;
		lp.rightMargin = 0;

		imageView1.setLayoutParams(lp);
	}

	final void openTexturePicker() {
		Intent i = new Intent(OptionsText.this, OptionListTextures.class);
		// The current texture goes under "selected_id", the same key onActivityResult reads the
		// new choice from.
		i.putExtra("selected_id", settings.textureName);
		// Request code 4 is handled in onActivityResult by storing the returned texture name and
		// reloading its thumbnail.
		startActivityForResult(i, 4); 
	}
	
	private void setupSecondColorClick() {
    	findViewById(R.id.thumb_color2).setOnClickListener(new OptionsTextSizeColorClickListener(this));	
	}

	private void setupTextureClick() {
		findViewById(R.id.option_texture).setOnClickListener(new OptionsTextApplyClickListener(this));
	}

	private void setupShadow() {
		setupShadowSpinner();
		setupShadowSizeSpinner();
		setupShadowColorClick();
	}

	private void setupShadowSpinner() {
		Spinner s = (Spinner) findViewById(R.id.spinner_shadow);
		String[] values = new String[]{"blur","solid","none"};
		String[] textValues = new String[]{getString(R.string.blur),getString(R.string.solid),getString(R.string.none)};

		if (screenWidth <= 480) send_adapter(s,R.layout.spinner,textValues);
		else send_adapter(s,android.R.layout.simple_list_item_1,textValues);

		// The shadow spinner is backed by settings.shadowType. The match ignores case, but
		// updateShadowVisibility compares case-sensitively.
		if (settings.shadowType.equalsIgnoreCase(values[1])) s.setSelection(1);
		else if (settings.shadowType.equalsIgnoreCase(values[2])) s.setSelection(2);

		// Run before the listener is attached, so the colour and size rows match the stored shadow
		// type initially.
		updateShadowVisibility();

		s.setOnItemSelectedListener(new OptionsTextCaseSpinnerListener(this, values));
	}

	/**
	 * When shadowType is anything other than "blur", "solid" or "none", the shadow rows keep their
	 * current visibility.
	 */
	protected void updateShadowVisibility(){
		if (settings.shadowType.equals("blur") || settings.shadowType.equals("solid")) {
			OptionsText.this.findViewById(R.id.option_shadowcolor).setVisibility(View.VISIBLE);
			OptionsText.this.findViewById(R.id.option_shadowsize).setVisibility(View.VISIBLE);
		} else if (settings.shadowType.equals("none")) {
			OptionsText.this.findViewById(R.id.option_shadowcolor).setVisibility(View.GONE);
			OptionsText.this.findViewById(R.id.option_shadowsize).setVisibility(View.GONE);
		}
	}

	private void setupShadowSizeSpinner() {
		Spinner s = (Spinner) findViewById(R.id.spinner_shadowsize);
		String[] values = new String[]{"small","normal","large"};
		String[] textValues = new String[]{getString(R.string.small),getString(R.string.normal),getString(R.string.large)};

		if (screenWidth <= 480) send_adapter(s,R.layout.spinner,textValues);
		else send_adapter(s,android.R.layout.simple_list_item_1,textValues);

		// The shadow size spinner is backed by settings.shadowSize. If nothing matches, it stays at
		// "small".
		if (settings.shadowSize.equalsIgnoreCase(values[1])) s.setSelection(1);
		else if (settings.shadowSize.equalsIgnoreCase(values[2])) s.setSelection(2);


		s.setOnItemSelectedListener(new OptionsTextSecondCaseSpinnerListener(this, values));
	}

	private void setupShadowColorClick() {			
		OptionsText.this.findViewById(R.id.option_shadowcolor).setOnClickListener(new ShadowColorClickListener(this));
	}

	private void setupStroke() {
		setupStrokeToggle();
		setupStrokeSizeSpinner();
		setupStrokeColorClick();
	}

	private void setupStrokeToggle() {
		ToggleButton toggle = (ToggleButton) findViewById(R.id.toggle_stroke);
		// A non-zero stroke width means the stroke is on; zero means off and hides the colour and
		// size rows.
		if (settings.strokeWidth != 0) {
			toggle.setChecked(true);
			showStrokeOptions();
		} else {
			toggle.setChecked(false);
			hideStrokeOptions();
		}

		// The listener is attached after setChecked, so on the first setup the initial state is
		// not delivered to it.
		toggle.setOnCheckedChangeListener(new StrokeToggleListener(this));
	}

	final void showStrokeOptions(){
		OptionsText.this.findViewById(R.id.option_strokecolor).setVisibility(View.VISIBLE);
		OptionsText.this.findViewById(R.id.option_strokesize).setVisibility(View.VISIBLE);
	}

	final void hideStrokeOptions(){
		OptionsText.this.findViewById(R.id.option_strokecolor).setVisibility(View.GONE);
		OptionsText.this.findViewById(R.id.option_strokesize).setVisibility(View.GONE);
	}

	private void setupStrokeSizeSpinner() {
		Spinner s = (Spinner) findViewById(R.id.spinner_strokesize);
		int[] values = new int[]{1,2,3,4,5};
		String[] textValues = new String[]{"1","2","3","4","5"};

		if (screenWidth <= 480) send_adapter(s,R.layout.spinner,textValues);
		else send_adapter(s,android.R.layout.simple_list_item_1,textValues);

		// Widths 1 to 5 map to positions 0 to 4; for example a strokeWidth of 3 selects position 2
		// ("3"). A width of 0 is clamped to position 0, showing "1".
		s.setSelection(Math.max(settings.strokeWidth - 1, 0));

		s.setOnItemSelectedListener(new StrokeSizeSelectedListener(this, values));
	}

	private void setupStrokeColorClick() {
		OptionsText.this.findViewById(R.id.option_strokecolor).setOnClickListener(new StrokeColorClickListener(this));
	}

	private void setupGlossyCheckbox() {
		
		CheckBox check = (CheckBox) findViewById(R.id.checkbox_glossy);
		if(settings.glossy){
			check.setChecked(true);
		}
		else{
			check.setChecked(false);
		}
		// As with the stroke toggle, the state is set before the listener is attached.
		check.setOnCheckedChangeListener(new OptionsTextCheckedListener(this));
	}

	private void setupPresetClick() {
		findViewById(R.id.option_preset).setOnClickListener(new OptionsTextPresetsClickListener(this));
	}


	private void setupFontClick() {
		findViewById(R.id.option_font).setOnClickListener(new OptionsTextFontsClickListener(this));
	}

	private void setupColorClick() {
		findViewById(R.id.thumb_color).setOnClickListener(new OptionsTextColorClickListener(this));
	}

	private void setupTransparencySpinner() {
		Spinner s = (Spinner) findViewById(R.id.spinner_transparency);
		// These strings are both the shown labels and the keys compared with settings.minPercent.
		String[] values = new String[]{"0%","10%","30%","50%","90%"};

		if (screenWidth <= 480) send_adapter(s,R.layout.spinner,values);
		else send_adapter(s,android.R.layout.simple_list_item_1,values);

		// Exact string match with no break; when nothing matches, for example "20%", the spinner
		// stays at position 0, "0%".
		for (int i = 0;i<values.length;i++) {
			if (values[i].equals(settings.minPercent)) s.setSelection(i);
		}
		s.setOnItemSelectedListener(new OptionsTextFontSpinnerListener(this, values));
	}




	private void finishWithResult() {
		// The intent carries no extras; callers only learn that the screen ended with RESULT_OK.
		Intent returnIntent = new Intent();
        setResult(RESULT_OK,returnIntent);   
        finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.go, menu);

		return true;
	}


	@Override
	public void onBackPressed() {
		// Back also ends with RESULT_OK, so leaving by back, Up or the go item gives the same
		// result.
		finishWithResult();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up goes through onBackPressed so it produces the same RESULT_OK finish.
			onBackPressed();
			return true;
		case R.id.menu_go:
			finishWithResult();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code is ignored, leaving settings untouched. Each handled case reads
		// "selected_id" into a different settings field.
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();

			switch (requestCode) {
			case 3:
				settings.sourceName = extras.getString("selected_id");
				// A missing "selected_warning" flag counts as false and hides both font warnings.
				boolean warn = extras.getBoolean("selected_warning", false); 
				if (warn){
					OptionsText.this.findViewById(R.id.warning_font).setVisibility(View.VISIBLE);
					OptionsText.this.findViewById(R.id.warning_font_preset).setVisibility(View.VISIBLE);
				}
				else{
					OptionsText.this.findViewById(R.id.warning_font).setVisibility(View.GONE);
					OptionsText.this.findViewById(R.id.warning_font_preset).setVisibility(View.GONE);
				}
				loadFontThumb();
				break;
			case 4:
				settings.textureName = extras.getString("selected_id");
				loadTextureThumb();
				break;
			case 5:
				// The bubble choice is stored in settings.text, which loadBubbleThumb uses to
				// build its preview path.
				settings.text = extras.getString("selected_id");
				Utils.logDebug("OptionsText", "bubble: "+settings.text);
				loadBubbleThumb();
				break;
			case 6:
				settings.presetName = extras.getString("selected_id");
				// When "ask_preset" is true, presetName must be a decimal integer string, because
				// parseInt throws NumberFormatException otherwise. Without the flag, the preset
				// thumbnail and all controls are refreshed at once.
				if(extras.getBoolean("ask_preset")){
					OptionsTextRefreshTask task = new OptionsTextRefreshTask(this);
					OptionListPresets.runInBackground(this, Integer.parseInt(settings.presetName), task);
				}
				else{
					loadPresetThumb();
					refreshOptions();
				}
				break;
			}
		}
	}

	/**
	 * Repeats onCreate's setup chain and thumbnail loads with a newly read width, replacing each
	 * click and selection listener and rebuilding spinner adapters from the current settings. It
	 * does not switch preset versus style visibility or recompute padding.
	 */
	final void refreshOptions() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = Utils.getDisplayWidth(display);
		
		setupPresetClick();
		setupBubbles();
		setupAlignment();
		setupFontClick();
		setupCustomizeLink();
		setupPresetLink();
		setupFontClick();
		setupFillOptions();
		setupShadow();
		setupStroke();
		setupTransparencySpinner();
		setupGlossyCheckbox();

		loadFontThumb();
		loadTextureThumb();
		updateThumbColors();

		loadBubbleThumb();
		
		applyTextSizes();
	}
	
	private void loadFontThumb() {
		ImageView iv = (ImageView) findViewById(R.id.thumb_font);
		// An empty sourceName is passed on as an empty URL; otherwise, for example, a sourceName
		// of "abc" becomes the CDN server followed by /cdn/images/font_previews/abc.jpg.
		GlideHelper.loadThumbActivity(this,
        		(settings.sourceName.equals(""))?"":ServerResolver.getCdnServer(this) + "/cdn/images/font_previews/" + settings.sourceName + ".jpg",
        		iv, R.drawable.no_thumb);
	}

	final void loadPresetThumb() {

		Utils.logInfo("OptionsText", "changing to preset "+settings.presets);
		ImageView ivt = (ImageView) findViewById(R.id.thumb_preset);
		// Both an empty name and "0" show the bundled default preset image instead of a CDN
		// preview.
		if (settings.presetName.equals("") || settings.presetName.equals("0")) {
			GlideHelper.loadResourceThumb(this,
					R.drawable.default_preset, ivt);
		} else {

            GlideHelper.loadThumbActivity(this,
                    ServerResolver.getCdnServer(this) + "/cdn/images/superbanner_presets_previews/" + settings.presetName + ".jpg",
                    ivt, R.drawable.default_preset);
		}
		// The font warnings show only when presets is non-null and its notSupported list contains
		// the current locale language; otherwise both are hidden.
		String currentLang = Utils.getLocaleLanguage(this);
        if(settings.presets != null
                && OptionListFonts.listContains(currentLang,settings.presets.notSupported)) {
            OptionsText.this.findViewById(R.id.warning_font).setVisibility(View.VISIBLE);
            OptionsText.this.findViewById(R.id.warning_font_preset).setVisibility(View.VISIBLE);
        }
        else{
            OptionsText.this.findViewById(R.id.warning_font).setVisibility(View.GONE);
            OptionsText.this.findViewById(R.id.warning_font_preset).setVisibility(View.GONE);
        }	
	}
		
	
	private void loadTextureThumb() {
		ImageView iv_texture = (ImageView) findViewById(R.id.thumb_texture);
		Utils.logInfo("OptionsText", " texture: "+settings.textureName);
		// An empty texture name uses the bundled placeholder; otherwise the preview path is built
		// from the name.
		if (settings.textureName.equals("")) {
			GlideHelper.loadResourceThumb(this,
					R.drawable.no_thumb, iv_texture);
		} else {
            GlideHelper.loadThumbActivity(this,
                    ServerResolver.getCdnServer(this) + "/cdn/images/photoscripter_previews/" + settings.textureName + ".jpg",
                    iv_texture, R.drawable.no_thumb);
		}
	}

	private void loadBubbleThumb() {
		ImageView ivBubble = (ImageView) findViewById(R.id.thumb_bubbles);
		Utils.logInfo("OptionsText", " bubble: "+settings.text);
		// An empty bubble id shows the no-bubble drawable, while a failed CDN load falls back to
		// no_thumb instead.
		if (settings.text.equals("")) {
			GlideHelper.loadResourceThumb(this,
					R.drawable.no_bubble, ivBubble);
		} else {
            GlideHelper.loadThumbActivity(this,
                    ServerResolver.getCdnServer(this) + "/cdn/images/bubbles_previews/" + settings.text + ".jpg",
                    ivBubble, R.drawable.no_thumb);
		}
	}
	

    final void setThumbColor(ImageView iv,int color) {
		// A ColorDrawable has no intrinsic size, so the colour fills whatever bounds the ImageView
		// gives it.
		iv.setImageDrawable(new ColorDrawable(color));
	}
}
