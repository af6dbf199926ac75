/*
 * Closes the activity held by the province listener on click, without sending any selection back.
 */
package com.jalvoro.app;

import android.view.View;

final class CancelListener implements View.OnClickListener{
	final ProvinceListener parent;	
    CancelListener(ProvinceListener listener)
    {
        parent = listener;
    }
	@Override
	public void onClick(View view) {
        parent.activity.finish();
	}

}
