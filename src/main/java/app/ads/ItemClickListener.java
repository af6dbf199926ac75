/*
 * Opens PushInfoActivity for a tapped row, passing the adapter's pushId and the row position, with
 * request code 100 so the starting Activity gets the result back. The adapter's context must be an
 * Activity, or the cast fails.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidservice.PushInfoActivity;

final class ItemClickListener implements View.OnClickListener
{
  final AppListAdapter adapter;
  int position;

  public ItemClickListener(AppListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = 0;
    this.position = position;
  }

  public final void onClick(View view)
  {
    Activity activity = (Activity)this.adapter.context;
    Intent intent = new Intent(this.adapter.context, PushInfoActivity.class);
    intent.putExtra("KEY_PUSHID", this.adapter.pushId);
    intent.putExtra("position", this.position);
    activity.startActivityForResult(intent, 100);
  }
}
