/*
 * Records the registration gender from the radio group. The male button gives 0, and any other id
 * gives 1, including -1 when the group's check is cleared.
 */
package com.garvavel.ui;

import android.widget.RadioGroup;

final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
	final RegistActivity activity;

	RadioSelectionListener(RegistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (R.id.male == checkedId)
			activity.gender = 0;
		else
			activity.gender = 1;
	}
}
