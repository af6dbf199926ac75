package com.jalvoro.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Picks a province and then one of its cities. OK broadcasts the choice (ConfirmListener), Cancel
 * just closes; the saved choice is shown first.
 */
public class SelectCity extends Activity {
    Context context;
    int provinceIndex;
    int cityIndex;
    boolean initialSelection = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectcity);
        context = this;
        Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.provinces,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter);
        spinner1.setSelection(PreferenceManager.getDefaultSharedPreferences(this).getInt("selectpIndex", 0));
        spinner1.setOnItemSelectedListener(new ProvinceListener(this));
    }

    void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A newly picked province's city list starts at its first city. */
    static void refreshCities(SelectCity activity) {
        activity.cityIndex = 0;
    }

    /** Loads the saved choice (GtWeather saves it); only the first province selection does this. */
    static void restoreSelection(SelectCity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        activity.provinceIndex = prefs.getInt("selectpIndex", 0);
        activity.cityIndex = prefs.getInt("selectcIndex", 0);
        activity.initialSelection = false;
    }
}
