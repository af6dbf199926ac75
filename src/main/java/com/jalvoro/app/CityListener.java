/*
 * Stores the city spinner's chosen position in the activity's cityIndex, which ConfirmListener
 * later broadcasts; losing the selection leaves cityIndex unchanged and only shows a toast.
 */
package com.jalvoro.app;

import android.view.View;
import android.widget.AdapterView;

final class CityListener implements AdapterView.OnItemSelectedListener
{
	final ProvinceListener parent;

    CityListener(ProvinceListener listener)
    {
        parent = listener;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id)
    {
    	parent.activity.cityIndex = position; 
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView)
    {
    	parent.activity.showToast("Spinner2: unselected");
    }
}
