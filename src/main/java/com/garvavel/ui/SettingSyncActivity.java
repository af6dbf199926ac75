/*
 * Account management screen: edits the profile fields, sets the avatar, uploads the task list, and
 * opens password reset or the modify-password screen. Profile edits go out as a type-4 request,
 * and answers return through onResponse and onRequestError as message codes to SyncHandler. The
 * avatar flow runs from pick to crop, or to a local 80x80 scale when no crop activity resolves,
 * then to AvatarSaveTask. The upload answer arrives in onAvatarUploaded. avatarChanged, set
 * through refreshAvatar, decides in finishWithResult whether the caller receives RESULT_OK.
 */
package com.garvavel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavel.manager.GarvaVelApplication;
import com.garvavel.manager.GarvaVelManager;
import com.mq.common.AppUtils;
import com.mq.common.ImageItem;
import com.mq.common.Md5Util;
import com.mq.data.LabelInfo;
import com.mq.data.PageTask;
import com.mq.model.UserInfo;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.widget.SwitcherView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 帐户管理
 */
public class SettingSyncActivity extends CommonActivity implements View.OnClickListener {
	private boolean keyDownPending = false;
	/**
	 * Set on the upload click and cleared only in onRequestError, so a second tap meanwhile just
	 * shows a toast.
	 */
	private boolean requesting = false;
	private EditText mNickEdit = null;
	private EditText mPhoneEdit = null;
	private EditText mEmailEdit = null;
	private EditText mConfirmEdit = null;
	ImageView mAvatarView = null;
	UserInfo mUserProfile = null;
	int gender = 0;
	private String newNick = null;
	private String newPhone = null;
	private String newEmail = null;
	private String newPassword = null;

	// 图片来源
	private final int pickImageRequest = 1;
	/**
	 * Request codes for onActivityResult: 1 for the picked image and 2 for the crop result.
	 */
	private final int cropImageRequest = 2;
	/**
	 * Placeholder decoded lazily in onCreate and shown while the stored avatar loads.
	 */
	Bitmap defaultAvatar = null;
	boolean avatarChanged = false;

	/**
	 * Set to null in onDestroy. The callbacks check it, so answers arriving after that post
	 * nothing.
	 */
	Handler mHandler = new SyncHandler(this);
	/**
	 * The latest 80x80 avatar handed to AvatarSaveTask, recycled in onDestroy.
	 */
	Bitmap croppedAvatar = null;

    /** Marks the avatar as changed, so the screen that opened this one shows the new one. */
    static void refreshAvatar(SettingSyncActivity activity) {
        activity.avatarChanged = true;
    }

    /**
     * Every exit goes through here: the back image, the Back key, and a confirm with no changes. A
     * changed avatar then reports RESULT_OK; otherwise the result is left as set.
     */
    final void finishWithResult() {
        if (avatarChanged) {
            setResult(RESULT_OK);
        }

        finish();
    }

	/**
	 * Unlike SettingModifyPwdActivity, copies no edited values or token itself. It only passes the
	 * task to updateAccount when retryCount is 1, then posts code 54 with that outcome in arg1.
	 */
	@Override
	public final void onResponse(PageTask task) {
		int flag = 0;
		if (task != null && task.retryCount == 1) {
			flag = 1;
			GarvaVelManager.getInstance();
			GarvaVelManager.updateAccount(task);
		}
		if (mHandler != null) {
			Message msg = new Message();
			msg.arg1 = flag;
			msg.what = 54;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Queues a request built from a command string, with this activity receiving the answer.
	 */
	public final void sendCommand(String command) {
		GarvaVelManager.enqueueTask(new ApiRequest(command, this));
	}

	/**
	 * Posts 59 when info.code is 1 and 60 otherwise, including when info is null, after clearing
	 * requesting.
	 */
	@Override
	public final void onRequestError(LabelInfo info) {
		requesting = false;
		int msgWhat = 60;
		if (info != null) {
			if (info.code == 1) {
				msgWhat = 59;
			}
			info.text = null;
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessage(msgWhat);
		}
	}

	/**
	 * A null location means no update: only code 73 with arg1 0 is posted. Otherwise the account's
	 * avatarUrl becomes the location, and arg1 is 1.
	 */
	@Override
	public final void onAvatarUploaded(String fileLocation) {
		int flag = 0;
		if (fileLocation != null) {
			flag = 1;
			UserInfo profile = GarvaVelManager.getAccount();
			profile.avatarUrl = fileLocation;
			GarvaVelManager.getInstance();
			GarvaVelManager.updateAccount(profile);
			// The local picture file is renamed to the cache path built from the new URL, the same
			// path onCreate later passes to AvatarLoadTask. If buildCachePath returns null, the
			// file stays where it is.
			String filePath = ImageItem.buildCachePath(AppUtils.picturesDir, fileLocation);
			if (filePath != null) {
				new File(AppUtils.picturesDir + "head_image_default.png").renameTo(new File(filePath));
			}
		}
		if (mHandler != null) {
			Message msg = new Message();
			msg.arg1 = flag;
			msg.what = 73;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 选取图片后启动裁剪，裁剪完成后交给 AvatarSaveTask 处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case pickImageRequest:
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				// The picker's Uri is used when present. Otherwise the fixed picture file is
				// inserted into MediaStore to obtain a content Uri, and if that file is missing
				// the crop is abandoned.
				if (data != null && data.getData() != null) {
					intent.setData(data.getData());
				} else {
					try {
						Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), AppUtils.picturesDir
								+ "head_image_default.png", null, null));
						intent.setData(uri);
						intent.setDataAndType(uri, "image/*");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						break;
					}
				}
				// Requests a square 1:1 crop of 80x80 returned inline as the data extra, which the
				// crop case reads.
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", 80);
				intent.putExtra("outputY", 80);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				// Starts the crop only if some activity handles the crop action.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivityForResult(intent, cropImageRequest);
				} else if (intent.getData() != null) {
					// Without a crop activity the picture itself is scaled to the 80x80 the crop
					// would return.
					try {
						// The stream is closed in finally even if decoding throws, and an
						// undecodable image changes nothing.
						InputStream in = getContentResolver().openInputStream(intent.getData());
						Bitmap picked;
						try {
							picked = BitmapFactory.decodeStream(in);
						} finally {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (picked != null) {
							// Scaling ignores aspect ratio, so a 160x80 picture is squeezed to
							// 80x80.
							Bitmap photo = croppedAvatar = Bitmap.createScaledBitmap(picked, 80, 80, true);
							new AvatarSaveTask(this).execute(new Bitmap[] { photo });
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case cropImageRequest:
			if (resultCode == RESULT_OK) {
				// With no extras, nothing is saved.
				final Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = croppedAvatar = (Bitmap) extras.getParcelable("data");
					new AvatarSaveTask(this).execute(new Bitmap[] { photo });
				}
			}
			break;
		}
		// The base class sees every result after this handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches on view id: back, upload, clear (dialog 5), confirm edits, forget password,
	 * avatar source (dialog 10), or the modify-password screen.
	 */
	@Override
	public void onClick(View view) {
		boolean isModify = false;
		int id = view.getId();
		if (R.id.setting_back_img == id) {
            finishWithResult();
		} else if (R.id.setting_sync_sync == id) {
			if (requesting) {
				Toast.makeText(getBaseContext(), R.string.message_requesting, Toast.LENGTH_SHORT).show();
			} else {
				requesting = true;
				Toast.makeText(getBaseContext(), 2131361971, Toast.LENGTH_SHORT).show();
				GarvaVelApplication app = (GarvaVelApplication) getApplication();
				ArrayList tasks = app.getTasks();
				org.json.JSONObject json = ApiJson.buildItemListJson(tasks);
				GarvaVelManager.enqueueTask(new ApiRequest(28, json, this));
			}
		} else if (R.id.setting_sync_clear == id) {
			showDialog(5);
		}
		else if (R.id.setting_finish_btn == id) {
			newNick = mNickEdit.getEditableText().toString();
			newPhone = mPhoneEdit.getEditableText().toString();
			newEmail = mEmailEdit.getEditableText().toString();
			newPassword = mConfirmEdit.getEditableText().toString();
			// The edit text is never null, so any difference from the profile counts, including a
			// cleared field. Example: phone "123" cleared to "" makes newPhone "" and sends an
			// update.
			if (newNick != null && !newNick.equals(mUserProfile.nickname))
				isModify = true;
			else
				newNick = mUserProfile.nickname;
			if (newPhone != null && !newPhone.equals(mUserProfile.mobileNo))
				isModify = true;
			else
				newPhone = mUserProfile.mobileNo;
			if (newEmail != null && !newEmail.equals(mUserProfile.emailAddress))
				isModify = true;
			else
				newEmail = mUserProfile.emailAddress;
			// The password field starts empty: a typed password is a change and goes out as its
			// MD5, and an empty field sends none.
			if (newPassword != null && !newPassword.isEmpty()) {
				isModify = true;
				newPassword = Md5Util.md5(newPassword);
			} else
				newPassword = null;
			// A gender change alone is enough to send an update.
			if (gender != mUserProfile.gender)
				isModify = true;

			if (isModify) {
				UserInfo newProfile = new UserInfo(mUserProfile.userId, mUserProfile.username, mUserProfile.username,
					newNick, mUserProfile.birthday, mUserProfile.city, newPhone,
					mUserProfile.avatarUrl, newEmail, newPassword, gender);
				// Dialog 9 shows the update-info text while the type-4 request is pending.
				showDialog(9);
				org.json.JSONObject requestJson = ApiJson.buildProfileParams(newProfile, null);
				GarvaVelManager.enqueueTask(new ApiRequest(4, requestJson, this));
			} else {
				finishWithResult();
			}
		} else if (R.id.sync_forget_password_btn == id) {
			startActivity(new Intent(getBaseContext(), ForgetPwdActivity.class));
		} else if (R.id.sync_avatar == id) {
			showDialog(10);
		} else if (R.id.dlosedid_button_modifypwd == id) {
			startActivity(new Intent(getBaseContext(), SettingModifyPwdActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sync);
		mUserProfile = GarvaVelManager.getAccount();
		// Settings is dereferenced directly here, so it must be non-null when this screen opens.
		GarvaVelManager.settings.syncSettingShown = true;

		TextView titleText = (TextView) findViewById(R.id.setting_title);
		titleText.setText(R.string.label_modify_account_info);
		ImageView btnBack = (ImageView) findViewById(R.id.setting_back_img);
		btnBack.setClickable(true);
		btnBack.setOnClickListener(this);
		ImageView btnFinish = (ImageView) findViewById(R.id.setting_finish_btn);
		btnFinish.setClickable(true);
		btnFinish.setOnClickListener(this);

		Button btnForget = (Button) findViewById(R.id.sync_forget_password_btn);
		btnForget.setOnClickListener(this);
		findViewById(R.id.dlosedid_button_modifypwd).setOnClickListener(this);
		// Forget-password is hidden for any loginType other than 0.
		if (mUserProfile.loginType != 0) {
			btnForget.setVisibility(View.GONE);
		}
		RelativeLayout syncLayout = (RelativeLayout) findViewById(R.id.setting_sync_sync);
		syncLayout.setOnClickListener(this);
		RelativeLayout clearLayout = (RelativeLayout) findViewById(R.id.setting_sync_clear);
		clearLayout.setOnClickListener(this);

		TextView syncText = (TextView) syncLayout.findViewById(R.id.setting_sync_text);
		syncText.setText(R.string.label_upload_my_records);

		SwitcherView switcherDF = (SwitcherView) findViewById(R.id.setting_sync_d_flag);
		switcherDF.setOnSwitchListener(new SyncAutoSyncToggleListener(this));
		if (GarvaVelManager.settings != null) {
			switcherDF.setSwitchState(GarvaVelManager.settings.syncEnabled);
		}

		mNickEdit = (EditText) findViewById(R.id.sync_nick_text);
		mNickEdit.setText(mUserProfile.nickname);
		mPhoneEdit = (EditText) findViewById(R.id.sync_phone_text);
		mPhoneEdit.setText(mUserProfile.mobileNo);
		mEmailEdit = (EditText) findViewById(R.id.sync_mail_text);
		mEmailEdit.setText(mUserProfile.emailAddress);
		mConfirmEdit = (EditText) findViewById(R.id.sync_username_text);
		InputFilter[] filters = new InputFilter[1];
		// Caps the password input at 50 characters.
		filters[0] = new InputFilter.LengthFilter(50);
		mConfirmEdit.setFilters(filters);

		gender = mUserProfile.gender;
		RadioButton maleRadio = (RadioButton) findViewById(R.id.sync_gender_male);
		RadioButton femaleRadio = (RadioButton) findViewById(R.id.sync_gender_female);
		// Gender 0 checks male and any other value checks female. This happens before the group
		// listener is attached, so the listener does not fire here.
		if (mUserProfile.gender == 0)
			maleRadio.setChecked(true);
		else
			femaleRadio.setChecked(true);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.sync_gender_group);
		radioGroup.setOnCheckedChangeListener(new SyncRadioListener(this));

		mAvatarView = (ImageView) findViewById(R.id.sync_avatar);
		mAvatarView.setOnClickListener(this);

		// A cached bitmap is shown directly. Otherwise, when a URL exists, the placeholder is
		// shown and AvatarLoadTask gets the cache path and the URL. With neither, the layout's
		// image stays.
		if (mUserProfile.avatarBitmap != null) {
			mAvatarView.setImageBitmap(mUserProfile.avatarBitmap);
		} else if (!AppUtils.isBlank(mUserProfile.avatarUrl)) {
			if (defaultAvatar == null) {
				defaultAvatar = AppUtils.decodeRawResource(this, R.drawable.head_default);
			}
			mAvatarView.setImageBitmap(defaultAvatar);

			String cachePath = ImageItem.buildCachePath(AppUtils.picturesDir, mUserProfile.avatarUrl);
			new AvatarLoadTask(this).execute(new String[] {cachePath, mUserProfile.avatarUrl});
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 5:
			dialog = new Dialog(this, R.style.HintDialogKindTrans);
			dialog.show();
			Window window = dialog.getWindow();
			dialog.setContentView(R.layout.hint_dialog);
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams layout = window.getAttributes();
			layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layout.width = WindowManager.LayoutParams.FILL_PARENT;
			window.setAttributes(layout);
			TextView titleText = (TextView) window.findViewById(R.id.hint_dailog_title);
			Button confirmBtn = (Button) window.findViewById(R.id.btn_dailog_aciton_2);
			Button btnAction1 = (Button) window.findViewById(R.id.btn_dailog_aciton_1);
			titleText.setText(R.string.message_account_clear);
			confirmBtn.setText(R.string.btn_confirm);
			confirmBtn.setOnClickListener(new SyncAccountClickListener(this));
			btnAction1.setText(R.string.btn_cancel);
			btnAction1.setOnClickListener(new SyncDialogCloseListener(this));
			break;
		case 9:
			dialog = new Dialog(this, R.style.HintDialogKindTrans);
			dialog.show();
			Window imgWindow = dialog.getWindow();
			dialog.setContentView(R.layout.synching_laoding_dialog);
			imgWindow.setGravity(Gravity.BOTTOM);
			TextView slodingText = (TextView) imgWindow.findViewById(R.id.synching_loding_dialog_text);
			slodingText.setText(R.string.message_update_info);
			break;
		// Dialog 10 offers two choices, taking a photo or selecting an avatar, and
		// AvatarSourceDialogListener handles the selected item.
		case 10:
			dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.label_import_avatar))
			.setItems(new String[] {getString(R.string.label_take_photo), getString(R.string.label_select_avatar)},
					new AvatarSourceDialogListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Dropping the handler stops late callbacks from posting. The cropped bitmap is recycled, and
	 * the remaining references are cleared.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler = null;
		mNickEdit = null;
		mPhoneEdit = null;
		mEmailEdit = null;
		mConfirmEdit = null;
		mAvatarView = null;
		mUserProfile = null;
		defaultAvatar = null;

		if (croppedAvatar != null)
			AppUtils.recycleBitmap(croppedAvatar);
		croppedAvatar = null;

		newNick = null;
		newPhone = null;
		newEmail = null;
		newPassword = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyDownPending = true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back leaves through finishWithResult, so an avatar change still reaches the caller.
		if (keyDownPending && keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
		}
		keyDownPending = false;
		return true;
	}

}
