package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTest;

/** Binding and unbinding a social account through its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountManageActivityTest extends ServerTest {

	@Test
	public void bindThenUnbind() throws Exception {
		SettingAccountManageActivity activity = Robolectric.buildActivity(SettingAccountManageActivity.class).setup().get();
		Button button = activity.findViewById(R.id.thirdAccountButton);
		TextView name = activity.findViewById(R.id.thirdAccountText);
		assertEquals(activity.getString(R.string.account_binding), button.getText().toString());

		button.performClick();
		waitFor(() -> activity.getString(R.string.account_bing_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((CheckBox) activity.findViewById(R.id.thirdAccountCheckBox)).isChecked());
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("人人网用户", name.getText().toString());
		assertEquals(activity.getString(R.string.account_unbundling), button.getText().toString());

		button.performClick();
		Button confirm = ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm_button);
		assertEquals(activity.getString(R.string.dialog_simple_confirm), confirm.getText().toString());
		confirm.performClick();
		assertFalse(((CheckBox) activity.findViewById(R.id.thirdAccountCheckBox)).isChecked());
		assertEquals(View.GONE, name.getVisibility());
		assertEquals(activity.getString(R.string.account_binding), button.getText().toString());
	}
}
