/*
 * Switches the registration password field between shown and masked text as the check box changes.
 * Nothing happens while passwordEdit is null.
 */
package com.garvavel.ui;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final RegistActivity activity;

	PasswordVisibilityListener(RegistActivity activitiy) {
		this.activity = activitiy;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.passwordEdit != null) {
			if (isChecked) {
				// The checked state sets only the visible-password variation, without
				// TYPE_CLASS_TEXT. The unchecked state combines the password variation with the
				// text class.
				activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
		}
	}
}
