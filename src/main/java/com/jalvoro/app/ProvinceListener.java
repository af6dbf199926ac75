/*
 * Reacts to a province choice by loading that province's cities into the second spinner, restoring
 * a saved city on the first pass, and attaching the city and button listeners, which all reach the
 * activity through this object.
 */
package com.jalvoro.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

final class ProvinceListener implements AdapterView.OnItemSelectedListener {

	final SelectCity activity;

    ProvinceListener(SelectCity selectCity)
    {
        activity = selectCity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {   
        // Runs before provinceIndex is overwritten, so refreshCities still sees the previous
        // province.
        SelectCity.refreshCities(activity);
        
        activity.provinceIndex = position;    
        Spinner spinner2 = (Spinner)activity.findViewById(R.id.spinner2);    
        // The position indexes CITY_RES_IDS directly, so the first spinner's entries must follow
        // the same province order.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(activity.context, CityRegistry.CITY_RES_IDS[position], 
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter);
        
        // Only while initialSelection is set is a saved city restored and selected; otherwise the
        // spinner starts at its first city.
        if(activity.initialSelection){
            SelectCity.restoreSelection(this.activity);
            spinner2.setSelection(this.activity.cityIndex);
        }
        
        // A new city listener and new button handlers are created on every province change,
        // replacing the earlier ones.
        spinner2.setOnItemSelectedListener(new CityListener(this));
        
        Button okBtn = (Button) activity.findViewById(R.id.okButton);
        okBtn.setOnClickListener(new ConfirmListener(this));
        Button cancleBtn = (Button) activity.findViewById(R.id.cancelButton);
        cancleBtn.setOnClickListener(new CancelListener(this));       
    }


	@Override
	public final void onNothingSelected(AdapterView adapterView)
    {
		activity.showToast("Spinner1: unselected");
    }
}
