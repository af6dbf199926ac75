/*
 * Applies a new line spacing to the reader when a style radio button changes, then saves the
 * settings. Checked ids map to 20, 30 or 40 pixels; any id other than the two named styles gives
 * 40.
 */
package com.mq.garvavel.reader;

import android.widget.RadioGroup;
import com.mq.settings.BookSettingsWriter;

final class FontSizeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final BookReaderActivity activity;
	
	FontSizeCheckListener(BookReaderActivity bookReaderActivity) {
		activity = bookReaderActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if(R.id.light_style == checkedId) {
			activity.settings.lineSpace = 20;
		} else if(R.id.dark_style == checkedId) {
			activity.settings.lineSpace = 30;
		}  else {
			activity.settings.lineSpace = 40;
		}
		// setLineGap only recomputes lines per page, so the relayout below is what applies the new
		// spacing.
		activity.pageFactory.setLineGap(activity.settings.lineSpace);
		if(activity.pageFactory.isOpen()) {
			activity.pageFactory.relayout();
			// Both canvases are repainted so neither keeps a page laid out with the old spacing.
			activity.pageFactory.draw(activity.frontCanvas);
			activity.pageFactory.draw(activity.backCanvas);				
	        activity.pageWidget.postInvalidate();
	        
		}
		// Saved even when no file is open, so the choice still applies to the next book.
		BookSettingsWriter.saveBookFontSize(activity.activityContext, activity.settings);
	}

}
