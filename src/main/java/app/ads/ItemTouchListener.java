/*
 * Tints the row semi-transparent orange, argb(160, 255, 128, 0), on action 0, and restores the
 * color getView sets on actions 1 and 3. Returning false lets the row's click listener still fire.
 */
package app.ads;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ItemTouchListener implements View.OnTouchListener
{
  final AppListAdapter adapter;
  int position;

  public ItemTouchListener(AppListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = 0;
    this.position = position;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
      view.setBackgroundColor(Color.argb(160, 255, 128, 0));
    if ((event.getAction() == 1) || (event.getAction() == 3))
      view.setBackgroundColor(-1);
    return false;
  }
}
