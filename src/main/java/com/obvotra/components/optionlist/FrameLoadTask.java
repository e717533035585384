/*
 * Runs one page load for a frame list under the owner's lock. It posts each frame with a non-empty
 * id, then moves to the next page, or stops loading when the page is empty or failed.
 */
package com.obvotra.components.optionlist;

class FrameLoadTask implements Runnable {

	final FrameOptionList owner;

	FrameLoadTask(FrameOptionList owner) {
		this.owner = owner;
	}

	public void run() {

		synchronized (owner) {
		if (owner.loading) {

			final FrameItem fonts[] = owner.loadFrames(owner.pageIndex);

			if (fonts != null && fonts.length > 0) {
				for (int i = 0; i < fonts.length; i++) {

					final FrameItem font = fonts[i];
					if (font != null && !font.effid.equals("")) {
						owner.postSimpleItem(font.title, FrameOptionList.previewUrlOf(owner, font.effid), font.effid, font.locked);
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
}
