/*
 * On click, broadcasts the activity's current province and city indexes as two extras on a fixed
 * action, then closes the activity; receivers must read them under these exact extra keys.
 */
package com.jalvoro.app;

import android.content.Intent;
import android.view.View;

final class ConfirmListener implements View.OnClickListener{

	final ProvinceListener parent;
    ConfirmListener(ProvinceListener listener)
    {
        parent = listener;
    }
	@Override
	public void onClick(View view) {
        Intent broadcast = new Intent("com.jalvoro.app");
        broadcast.putExtra("selectpIndex", parent.activity.provinceIndex);
        broadcast.putExtra("selectcIndex", parent.activity.cityIndex);	
        parent.activity.sendBroadcast(broadcast);
        parent.activity.finish();			
	}

}
