package com.garvavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.Md5Util;
import com.mq.data.RequestState;
import com.mq.model.LocalItem;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ServerTest;

/** Account info: profile, password, module backup, avatar, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingSyncActivityTest extends ServerTest {

	/** The login request as LoginActivity sends it; the reply, or null when it was refused. */
	private RequestState login(String password) throws Exception {
		AtomicReference<RequestState> reply = new AtomicReference<>();
		GarvaVelManager.enqueueTask(new ApiRequest(2, ApiJson.buildLoginParams("me@example.com", Md5Util.md5(password), 0),
				new ResponseHandler() {
					@Override
					public void onUserResponse(RequestState state) {
						reply.set(state);
					}
				}));
		waitFor(() -> reply.get() != null);
		return reply.get().retryCount == 1 ? reply.get() : null;
	}

	private SettingSyncActivity openLoggedIn() throws Exception {
		LoginActivityTest.registerOnServer(server.apiUrl(), "me@example.com", "secret1");
		GarvaVelManager.updateRequestState(login("secret1"));
		return Robolectric.buildActivity(SettingSyncActivity.class).setup().get();
	}

	private String users() throws Exception {
		return Files.readString(new File(state.getRoot(), "users.json").toPath());
	}

	@Test
	public void editProfile() throws Exception {
		SettingSyncActivity activity = openLoggedIn();
		((EditText) activity.findViewById(R.id.sync_nick_text)).setText("Renamed");
		activity.findViewById(R.id.setting_finish_btn).performClick();
		waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
		assertTrue(users().contains("Renamed"));
		SettingSyncActivity again = Robolectric.buildActivity(SettingSyncActivity.class).setup().get();
		assertEquals("Renamed", ((EditText) again.findViewById(R.id.sync_nick_text)).getText().toString());
	}

	@Test
	public void changePassword() throws Exception {
		SettingSyncActivity activity = openLoggedIn();
		EditText password = activity.findViewById(R.id.sync_username_text);
		assertEquals("", password.getText().toString());
		password.setText("newsecret");
		activity.findViewById(R.id.setting_finish_btn).performClick();
		waitFor(activity::isFinishing);
		assertEquals(null, login("secret1"));
		assertEquals("me@example.com", login("newsecret").emailAddress);
	}

	/** The modify-password screen, opened from account info, reaches its views through the given ids. */
	@Test
	public void modifyPasswordScreen() throws Exception {
		SettingSyncActivity activity = openLoggedIn();
		activity.findViewById(R.id.dlosedid_button_modifypwd).performClick();
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		SettingModifyPwdActivity modify = Robolectric.buildActivity(SettingModifyPwdActivity.class, next).setup().get();
		((EditText) modify.findViewById(R.id.sync_username_text)).setText("another1");
		modify.findViewById(R.id.setting_finish_btn).performClick();
		waitFor(() -> modify.getString(R.string.modify_password_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("me@example.com", login("another1").emailAddress);
	}

	/** A gender change alone is sent from the modify-password screen. */
	@Test
	public void modifyPasswordScreenSendsAGenderChange() throws Exception {
		openLoggedIn();
		SettingModifyPwdActivity modify = Robolectric.buildActivity(SettingModifyPwdActivity.class).setup().get();
		((RadioButton) modify.findViewById(R.id.sync_gender_female)).setChecked(true);
		modify.findViewById(R.id.setting_finish_btn).performClick();
		assertFalse(modify.isFinishing());
		waitFor(() -> users().contains("\"gender\":1"));
	}

	@Test
	public void uploadModuleList() throws Exception {
		SettingSyncActivity activity = openLoggedIn();
		LocalItem module = new LocalItem();
		module.type = 1;
		module.id = 7;
		module.title = "Headlines";
		((GarvaVelApplication) app).getTasks().add(module);
		activity.findViewById(R.id.setting_sync_sync).performClick();
		assertEquals(activity.getString(R.string.setting_sync_start), ShadowToast.getTextOfLatestToast());
		waitFor(() -> activity.getString(R.string.setting_sync_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Files.readString(new File(state.getRoot(), "modules.json").toPath()).contains("Headlines"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarFromGallery() throws Exception {
		SettingSyncActivity activity = openLoggedIn();
		activity.findViewById(R.id.sync_avatar).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		Uri picture = Uri.parse("content://media/external/images/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Shadows.shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

		waitFor(() -> activity.getString(R.string.modify_avatar_success).equals(ShadowToast.getTextOfLatestToast()));
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sync_avatar)).getDrawable()).getBitmap();
		assertEquals(80, shown.getWidth());
		assertTrue(users().contains("\"headImage\":\"upload/"));
		assertTrue(GarvaVelManager.getAccount().avatarUrl.contains("/res/upload/"));
		activity.findViewById(R.id.setting_back_img).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
	}

	@Test
	public void logOut() throws Exception {
		SettingSyncActivity activity = openLoggedIn();
		activity.findViewById(R.id.setting_sync_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dailog_aciton_2).performClick();
		assertTrue(activity.isFinishing());
		waitFor(() -> !GarvaVelManager.getDbHelper().getUser().loggedIn);
		GarvaVelManager.destroy();
		GarvaVelManager.init(app);
		assertFalse(GarvaVelManager.getAccount().loggedIn);
	}
}
