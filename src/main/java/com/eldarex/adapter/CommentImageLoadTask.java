/*
 * Loads one comment picture in the background for CommentListAdapter and places it in whichever
 * pooled row still shows that comment. The constructor marks the comment as loading with status 1,
 * and getView starts loads only at status 0, so a comment is not fetched twice while a load is
 * pending. On completion the task searches the adapter's holders for a photo tagged with the
 * comment id.
 */
package com.eldarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.model.PageDetail;

final class CommentImageLoadTask extends AsyncTask {
	final CommentListAdapter adapter;
	private Context context = null;
    private PageDetail comment = null;
    private int width = 0;
    private int height = 0;

    public CommentImageLoadTask(CommentListAdapter commentListAdapter, Context context, PageDetail detail, int width, int height){
    	adapter = commentListAdapter;
        this.context = context;
        comment = detail;
        // Status 1 makes later getView calls skip starting another load for this comment.
        if(comment != null)
        	comment.status = 1;
        this.width = width;
        this.height = height;
    }
	
	
	@Override
	protected final Object doInBackground(Object aobj[]) {
		String s = ((String[])aobj)[0];
		ImageItem item = new ImageItem(s, width, height);
		return item.load();
	}
	
	@Override
	protected final void onPostExecute(Object obj) {
		Bitmap bitmap = (Bitmap)obj;
		// A null data field means the adapter was recycled. The bitmap is freed and nothing is
		// stored.
		if(this.adapter.data == null){
			AppUtils.recycleBitmap(bitmap);
			return;
		}
		
		ImageView  imageViewByTag = null;
		if(bitmap != null){
			if(adapter.holders != null){
				// Rows are reused, so the target is found by tag rather than kept. Only a photo
				// tagged with this comment's id as a Long matches, and the first match wins.
				for(int i=0; i<adapter.holders.size();i++){
					CommentViewHolder holder = (CommentViewHolder)adapter.holders.get(i);
					if(!Long.valueOf((long)comment.id).equals(holder.photo.getTag()))
				        imageViewByTag = null;
				    else
						imageViewByTag = (ImageView)holder.photo;
					if(imageViewByTag != null)break;
				}
			}
			if(imageViewByTag != null){
				// Replacing the tag with Integer 0 means no later task matches this view until
				// getView tags it again.
				imageViewByTag.setTag(Integer.valueOf(0x0));
				imageViewByTag.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageViewByTag.setImageBitmap(bitmap);
				String s1 = "onPostExecute,imageViewByTag="+imageViewByTag+",id="+comment.id;
				AppUtils.doNothing();
				// Status 2 is set only when the picture was actually displayed.
				comment.status = 2;
			}
		}
		// The bitmap is stored on the comment even when no row matched. getView can then show it
		// directly once its image is non-null and not recycled.
		comment.image = bitmap;
		super.onPostExecute(bitmap);
		cancel(true);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
