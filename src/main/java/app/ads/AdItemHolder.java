package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one two-card row, kept in that row's tag.
 */
final class AdItemHolder {
	public ImageView firstIcon;
	public TextView firstLabel;
	public ImageView secondIcon;
	public TextView secondLabel;
	public TextView spareLabel;
	final AdAppListAdapter owner;
	
	AdItemHolder(AdAppListAdapter adAppListAdapter) {
		
		this.owner = adAppListAdapter;
	}

    /**
     * Recycles the bitmaps shown in both icons, except one equal to the given bitmap, then empties
     * both icons. Pass the shared placeholder to keep it alive. Null recycles everything.
     */
    public final void recycleImages(Bitmap bitmap)
    {
      BitmapDrawable drawable = null;
      if(firstIcon != null)
      {
        drawable = (BitmapDrawable)firstIcon.getDrawable();
        if(drawable != null)
        {
          Bitmap bmp = drawable.getBitmap();
          if(bmp != null && !bmp.isRecycled() && !bmp.equals(bitmap))
        	  bmp.recycle();
        }
        firstIcon.setImageBitmap(null);
      }

      if(secondIcon != null)
      {
        drawable = (BitmapDrawable)secondIcon.getDrawable();
        if(drawable != null)
        {
          Bitmap bmp = drawable.getBitmap();
          if(bmp != null && !bmp.isRecycled() && !bmp.equals(bitmap))
        	  bmp.recycle();
        }
          secondIcon.setImageBitmap(null);
      }
    }
}
