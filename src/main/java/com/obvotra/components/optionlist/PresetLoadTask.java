/*
 * Runs one page load for a preset list and holds the task's own lock while it does so. It keeps
 * and posts each preset that has a title and an id, then moves to the next page, or stops loading
 * on an empty or failed page.
 */
package com.obvotra.components.optionlist;

import com.obvotra.components.util.Utils;

class PresetLoadTask implements Runnable {

	final PresetOptionList owner;

	PresetLoadTask(PresetOptionList owner) {
		this.owner = owner;
	}

	public synchronized void run() {

		if (owner.loading) {

			final PresetItem presets[] = owner.loadPresets(owner.pageIndex);

			if (presets != null && presets.length > 0) {
				for (int i = 0; i < presets.length; i++) {

					final PresetItem preset = presets[i];
					if (preset != null && !preset.title.equals("") && !preset.id.equals("")) {
						owner.presets.add(preset);
						
						Utils.logInfo("OLPreset", "id " + preset.id);

						// Presets whose notsupported list contains the current locale go through
						// postItem with the extra true flag.
						if (FontOptionList.listContains(owner.locale, preset.notSupported)) {
							owner.postItem(preset.title, PresetOptionList.previewUrlOf(owner, preset.id), preset.id, preset.locked, true);
						}
						else {
							owner.postSimpleItem(preset.title, PresetOptionList.previewUrlOf(owner, preset.id), preset.id, preset.locked);
						}
					}
				}
				owner.pageIndex++;
			}
			else {
				owner.loading = false;
			}
		}
	}
}
