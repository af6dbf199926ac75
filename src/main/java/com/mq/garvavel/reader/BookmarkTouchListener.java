/*
 * Adds or removes a bookmark for the reader's current page when the bookmark check box is pressed.
 * The check box state before the press decides the action: checked removes the matching bookmark,
 * unchecked builds a new one from the page factory's state.
 */
package com.mq.garvavel.reader;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import com.garvavel.manager.ReaderManager;
import com.mq.model.Bookmark;

import java.text.SimpleDateFormat;
import java.util.Date;

final class BookmarkTouchListener implements View.OnTouchListener {
	final BookReaderActivity activity;
	
	BookmarkTouchListener(BookReaderActivity bookReaderActivity) {
		activity = bookReaderActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The box still shows its old state here, because this runs before the view's own
			// handling flips it.
			if (activity.bookmarkCheck.isChecked()) {
				Bookmark bookmark = activity.findChapter(activity.currentChapterId, activity.pageFactory.getPosition(), false);
				if(bookmark != null)
				{
					// The bookmark leaves the local cache and is also passed to
					// ReaderManager.sendRequest.
					BookReaderActivity.bookCache.items.remove(bookmark);
					ReaderManager.sendRequest(bookmark);
					Toast.makeText(activity.getApplicationContext(), R.string.del_bookmark, Toast.LENGTH_SHORT).show();
				}
			} else {
				if(activity.pageFactory.isOpen()) {
					Bookmark bookmark = new Bookmark();
					// chapterId takes the book id and position takes the chapter id;
					// BookmarkItemClickListener reads them back in that layout.
					bookmark.chapterId = activity.bookId;
					bookmark.position = activity.currentChapterId;
					bookmark.title = activity.pageFactory.getTitle(); 
					bookmark.endPos = activity.pageFactory.getPosition();
					// The percent is the value cached by the last TextPager.draw, not one computed
					// now.
					bookmark.startPos = activity.pageFactory.getPercent();
					bookmark.url = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
					BookReaderActivity.bookCache.items.add(bookmark);
					activity.updateBookmark(bookmark);
					Toast.makeText(activity.getApplicationContext(), R.string.add_bookmark, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity.getApplicationContext(), R.string.fail_to_add_bookmark, Toast.LENGTH_SHORT).show();
					// Consuming the event keeps the box from turning checked when no file is open.
					return true;
				}
			}					
		}	
		// Returning false lets the check box go on to process the touch and toggle itself.
		return  false;	
	}

}
