/*
 * Swaps the action button's background between entries of PushListActivity.buttonBackgrounds as
 * touch events arrive: entry 4 on action 0, and back to entry 3 (the one getView sets) on actions
 * 1 and 3. Returning false leaves the event unconsumed, so the click listener still runs.
 */
package app.ads;

import android.view.MotionEvent;
import android.view.View;

import androidservice.PushListActivity;

import model.AppInfo;

final class ButtonTouchListener implements View.OnTouchListener
{
  final AppListAdapter adapter;
  AppInfo app;

  public ButtonTouchListener(AppListAdapter adapter, AppInfo app)
  {
    this.adapter = adapter;
    this.app = null;
    this.app = app;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == 0)
      view.setBackgroundDrawable(PushListActivity.buttonBackgrounds[4]);
    if ((event.getAction() == 1) || (event.getAction() == 3))
      view.setBackgroundDrawable(PushListActivity.buttonBackgrounds[3]);
    return false;
  }
}
