/*
 * Shows the logged-in user's profile and lets the user change the avatar, gender and birthday,
 * open editors for nickname, signature and password, and log out. fillUI reads the cached user
 * from AppContext on every resume and copies its fields into the bound views. Each successful
 * server update writes the new value into that cached user, saves it and calls fillUI again.
 * Avatar images reach upImage through onActivityResult and through a CLICK_PHOTO broadcast, which
 * this activity both sends and receives through mReceiver. The dialog field holds the current
 * loading dialog, and the response handlers hide it in onFinish.
 */
package cn.quaronor.client.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.User;
import cn.quaronor.client.custom.BirthDateDialog;
import cn.quaronor.client.main.MyFragment;
import cn.quaronor.client.pubimg.util.Bimp;
import cn.quaronor.client.pubimg.util.ImageItem;
import cn.quaronor.client.res.MemberRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.CameraAndSelectPicUtil;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.message.PushAgent;

import java.io.IOException;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 个人资料信息
 * 
 */
public class UserActivity extends BaseActivity {
	/**
	 * Cached login user, reloaded by fillUI on each resume; the click handlers and logoutHandler
	 * read it without a null check, so they rely on fillUI having found a logged-in user.
	 */
	private User mInfo;
	private String str_mobile;
	/**
	 * Gender chosen in the sex dialog, 1 for male and 2 for female. It is written into the cached
	 * user only after the server answers with code 0. It changes only when the radio selection
	 * changes, so confirming without a change keeps its earlier value, 0 at first.
	 */
	private int str_sex;
	/**
	 * Birthday text as year-month-day joined with '-', set when the date dialog returns and read
	 * again by birthChangHandler.
	 */
	private String str_birth;
	/**
	 * Used by RemoveAliasTask to unbind the user's push alias on logout.
	 */
	private PushAgent mPushAgent;

	@BindView(id = R.id.myview_user)
	private View myview_user;

	/** 标题栏左边的按钮 */
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	/** 标题栏文字 */
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	/** 标题栏右边的按钮 */
	@BindView(id = R.id.titlebar_img_menu)
	private ImageView titlebar_img_menu;

	/** 更换头像View的影藏 */
	@BindView(click = true, id = R.id.modify_head_contain)
	private RelativeLayout modify_head_contain;
	// 用户头像
	@BindView(id = R.id.user_data_head)
	RoundImageView user_data_head;
	// 修改昵称
	@BindView(click = true, id = R.id.nickname_contain)
	private RelativeLayout nickname_contain;
	// 个人签名
	@BindView(click = true, id = R.id.signature_contain)
	private RelativeLayout signature_contain;
	// 修改密码
	@BindView(click = true, id = R.id.log_pwd_contain)
	private RelativeLayout changePWD;
	// 退出登录
	@BindView(click = true, id = R.id.bnt_login_out)
	Button bnt_login_out;
	// 修改生日
	@BindView(click = true, id = R.id.birthday_contain)
	private RelativeLayout user_birthday_contain;
	// 修改性别
	@BindView(click = true, id = R.id.sex_contain)
	private RelativeLayout mSex_contain;
	// 修改手机号
	@BindView(click = true, id = R.id.mobile_contain)
	private RelativeLayout mData_mobile_contain;

	// 昵称
	@BindView(id = R.id.user_data_nickname)
	TextView user_data_nickname;
	// 性别
	@BindView(id = R.id.tv_user_sex)
	private TextView user_data_sex;
	// 生日
	@BindView(id = R.id.user_data_birthday)
	TextView date_tv;
	// 个性签名
	@BindView(id = R.id.user_data_signature)
	TextView user_data_signature;
	// 手机号
	@BindView(id = R.id.user_data_mobile)
	TextView user_data_mobile;
	// 注册地
	@BindView(id = R.id.user_data_rgsplace)
	TextView user_data_rgsplace;
	// 生日值
	@BindView(id = R.id.user_data_birthday_values)
	TextView date_tv_values;

	/**
	 * Created in initWidget with the root view; it opens the photo popup, crops images and
	 * supplies the bitmap and file that upImage uploads.
	 */
	private CameraAndSelectPicUtil cameraAndSelectPicUtil;
	/**
	 * Loading dialog shared by logout and avatar upload; the response handlers hide it in
	 * onFinish, which runs after either success or failure.
	 */
	private Dialog dialog;
	private View viewDian;
	private RadioGroup diaInput;

	// 通过按钮给rb,区分性别
	private RadioButton mRb_boy;
	private RadioButton mRb_girl;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_user_data);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_img_menu.setVisibility(View.GONE);
		titlebar_text_title.setText("个人资料");
		titlebar_text_title.setVisibility(View.VISIBLE);
		// 注册发布图片的广播
		IntentFilter filter = new IntentFilter(
				"quaronor.action.CLICK_PHOTO");
		// Paired with unregisterReceiver in onDestroy; it lets the photo flow hand a chosen image
		// back to this activity.
		registerReceiver(mReceiver, filter);
		// 回调
		cameraAndSelectPicUtil = new CameraAndSelectPicUtil(this, this,
				myview_user);

		mPushAgent = PushAgent.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows changes made in the nickname, signature or password
		// screens once they return.
		fillUI();
	}

	private void fillUI() {
		mInfo = AppContext.getInstance().getLoginUser();
		if (mInfo != null) {

			LogCp.i(LogCp.CP, String.valueOf(MyFragment.class) + "头像地址"
					+ mInfo.getAvatar());
			new KJBitmap().displayLoadAndErrorBitmap(user_data_head,
					mInfo.getAvatar(), R.drawable.quaronor_default,
					R.drawable.quaronor_default);
			user_data_nickname.setText(mInfo.getNickname());
			date_tv.setText(mInfo.getBrithday());
			date_tv_values.setText(mInfo.getBrithday());
			user_data_signature.setText(mInfo.getSignature());
			user_data_mobile.setText(mInfo.getMobile());
			if (StringUtils.isEmpty(mInfo.getRegister_place())) {
				user_data_rgsplace.setText("未知");
			} else {
				user_data_rgsplace.setText(mInfo.getRegister_place());
			}
			// Only 1 and 2 set the sex label; any other value leaves whatever text the view
			// already had.
			if (mInfo.getGender() == 1) {
				user_data_sex.setText("男");
			} else if (mInfo.getGender() == 2) {
				user_data_sex.setText("女");
			}

		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Dispatches by view id; the signature and nickname rows pass the current value in a
		// Bundle to their editor screens.
		switch (v.getId()) {
		case R.id.signature_contain:// 个人签名
			Bundle bundle = new Bundle();
			bundle.putString("Signature", mInfo.getSignature());
			UIHelper.showSignat(this, bundle);
			break;
		case R.id.modify_head_contain:// 更换头像
			cameraAndSelectPicUtil.getPopupWindow(user_data_head);
			break;
		case R.id.nickname_contain:// 修改昵称
			Bundle bundlen = new Bundle();
			bundlen.putString("nackname", mInfo.getNickname());
			UIHelper.showNickName(this, bundlen);
			break;
		case R.id.sex_contain:// 修改性别
			showCustomDia();
			break;
		case R.id.birthday_contain:// 生日
			getDate();
			break;

		case R.id.log_pwd_contain:
			UIHelper.showChangePWD(this);
			break;

		case R.id.bnt_login_out:
			// The loading dialog is shown before the request, and logoutHandler.onFinish hides it
			// whether the call succeeds or fails.
			dialog = BasicDialog.loadDialog(this, "退出中...").getDialog();
			dialog.show();
			QuaroNorApi.logout(logoutHandler);
			break;
		case R.id.titlebar_img_back:
			UserActivity.this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a dialog prefilled with the current mobile number; confirming stores the entered text
	 * in str_mobile and runs prepareForGetCode.
	 */
	public void showMobileDia() {
		AlertDialog.Builder customDia = new AlertDialog.Builder(this);
		View viewDia = LayoutInflater.from(this).inflate(R.layout.data_mobile_dialog, null);
		final EditText mEt_mobile = (EditText) viewDia.findViewById(R.id.et_data_mobile);
		mEt_mobile.setText(mInfo.getMobile());
		customDia.setTitle("修改您的手机号码");
		customDia.setView(viewDia);
		customDia.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				str_mobile = mEt_mobile.getText().toString();
				prepareForGetCode();
			}
		});
		customDia.create().show();

	}

	/**
	 * 检查网络是否可用以及手机号是否为空
	 * 
	 */
	private boolean prepareForGetCode() {
		// Returns true only when a network connection exists and str_mobile is non-empty. Each
		// failing check shows its own toast, and the network check comes first, so offline input
		// reports the network error even when the number is also empty.
		boolean flag = false;
		if (!InternetUtil.hasInternetConnected()) {
			UIHelper.showToastShort(R.string.tip_network_error);
		} else if (StringUtils.isEmpty(str_mobile)) {
			UIHelper.showToastShort(R.string.tip_please_input_username);
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Inflates a fresh layout on each call and preselects the radio button that matches the cached
	 * gender. The listener updates str_sex only when the checked button changes, and the positive
	 * button sends it as the second argument of upMember.
	 */
	public void showCustomDia() {
		AlertDialog.Builder customDia = new AlertDialog.Builder(this);
		viewDian = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
		diaInput = (RadioGroup) viewDian.findViewById(R.id.rg_sex);
		mRb_boy = (RadioButton) diaInput.findViewById(R.id.rad_boy);
		mRb_girl = (RadioButton) diaInput.findViewById(R.id.rad_girl);
		customDia.setTitle("请选择您的性别");
		customDia.setView(viewDian);
		LogCp.i(LogCp.CP, String.valueOf(UserActivity.class) + "添加 头像返回 1");
		if (mInfo.getGender() == 1) {
			mRb_boy.setChecked(true);
		} else if (mInfo.getGender() == 2) {
			mRb_girl.setChecked(true);
		}
		diaInput.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == mRb_boy.getId()) {
					str_sex = 1;
				} else if (checkedId == mRb_girl.getId()) {
					str_sex = 2;
				}
			}
		});
		customDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (StringUtils.isEmpty(str_sex + "")) {
					UIHelper.showToast("性别不能为空");
				} else {
					// Only the gender slot is filled; the other profile fields are passed as null.
					QuaroNorApi.upMember(null, str_sex + "", null, null, null,
							sexChangHandler);
				}
			}
		});
		customDia.create().show();
	}

	/**
	 * Handles CLICK_PHOTO broadcasts, including the one onActivityResult sends after a photo is
	 * taken.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("quaronor.action.CLICK_PHOTO")) {
				LogCp.i(LogCp.CP, String.valueOf(MyFragment.class) + "收到可以上传图片 的广播  ，，");
				// The newest image is the last entry of Bimp.tempSelectBitmap; its path is stored
				// in the path field and a resized bitmap previews it in the avatar view. upImage
				// runs even when the list is empty or decoding fails, since it uploads from
				// cameraAndSelectPicUtil and not from this list.
				if (Bimp.tempSelectBitmap.size() > 0) {
					try {
						path = Bimp.tempSelectBitmap
								.get(Bimp.tempSelectBitmap.size() - 1)
								.getImagePath();
						LogCp.i(LogCp.CP,
								String.valueOf(UserActivity.class)
										+ " 图片 的路径 ，，" + path);
						Bitmap bm = Bimp.revitionImageSize(path);
						user_data_head.setImageBitmap(bm);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				upImage();
			}
		}

	};
	// 上传图片的回执
	private AsyncHttpResponseHandler headHandler = new AsyncHttpResponseHandler() {

		// Parses the reply as MemberRes and toasts its message. On code 0 it copies the new avatar
		// URL into the saved login user, sets RESULT_OK, broadcasts USER_CHANGE so other screens
		// can refresh, and redraws through fillUI.
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, String.valueOf(UserActivity.class) + "添加 头像返回 "
					+ content);
			MemberRes res = GsonUtil.jsonStrToBean(content, MemberRes.class);
			UIHelper.showToast(res.getMsg());
			LogCp.i(LogCp.CP,
					String.valueOf(UserActivity.class) + "添加 头像返回  "
							+ res.getMsg());
			if (res.getCode() == 0) {
				User usre = AppContext.getInstance().getLoginUser();
				usre.setAvatar(res.getMember().getAvatar());
				AppContext.getInstance().saveUserInfo(usre);
				Intent data = new Intent();
				setResult(RESULT_OK, data);
				sendBroadcast(new Intent("quaronor.action.USER_CHANGE"));
				fillUI();
			}
		}

		@Override
		public void onFinish() {
			// 关闭对话框
			BasicDialog.hideDialog(dialog);
		}

		@Override
		public void onFailure(Throwable throwable) {
			// 处理其他异常(包括请求头和请求体的问题),网络错误连接不到服务器
			throwable.printStackTrace();
			UIHelper.showToast("更换头像失败");
		}
	};
	private AsyncHttpResponseHandler sexChangHandler = new AsyncHttpResponseHandler() {

		// On code 0 the confirmed str_sex is written into the cached user and saved before fillUI
		// runs, so the label is drawn from the stored data.
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, String.valueOf(UserActivity.class)
					+ "修改性别之后的返回----》 " + content);

			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			if (res.getCode() == 0) {
				User mInfo = AppContext.getInstance().getLoginUser();
				mInfo.setGender(str_sex);
				AppContext.getInstance().saveUserInfo(mInfo);
				fillUI();
				BasicDialog.hideDialog(dialog);
			} else {
				UIHelper.showToast("性别设置失败");
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			// 处理其他异常(包括请求头和请求体的问题),网络错误连接不到服务器
			throwable.printStackTrace();
			UIHelper.showToast("性别设置失败");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	// 退出登录的回执
	AsyncHttpResponseHandler logoutHandler = new AsyncHttpResponseHandler() {

		// Only code 0 counts as logged out. It unbinds the push alias for the user's id in the
		// background, clears the login state, sets RESULT_OK, broadcasts LOGOUT and closes the
		// screen. Any other code leaves the user logged in without a message.
		@Override
		public void onSuccess(String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			if (res.getCode() == 0) {
				int loginUID = mInfo.getId();
				// An id of 0 skips the alias removal.
				if (loginUID != 0) {
					new RemoveAliasTask(loginUID + "", "quaronor").execute();
				}
				AppContext.getInstance().Logout();
				handleLogoutSuccess();
				UserActivity.this.finish();
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};
	/**
	 * Runs PushAgent.removeAlias off the main thread; any exception becomes false, and
	 * onPostExecute logs only a success.
	 */
	class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias, aliasType;

		public RemoveAliasTask(String aliasString, String aliasTypeString) {
			this.alias = aliasString;
			this.aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean isSuccess = false;
			try {
				isSuccess = mPushAgent.removeAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}

			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (true == Boolean.TRUE.equals(result)) {
				LogCp.i(LogCp.CP, "解绑成功 successfully.");
			}
		}
	}

	// 生日的回执
	private AsyncHttpResponseHandler birthChangHandler = new AsyncHttpResponseHandler() {

		// Works like sexChangHandler for the birthday. The date text was already updated when the
		// dialog returned, and on code 0 str_birth is saved into the cached user and fillUI
		// redraws both birthday fields.
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, String.valueOf(UserActivity.class)
					+ "修改生日之后的返回----》 " + content);

			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			if (res.getCode() == 0) {
				User mInfo = AppContext.getInstance().getLoginUser();
				LogCp.i(LogCp.CP, String.valueOf(UserActivity.class)
						+ "修改生日之后的返回--birth--》 " + str_birth);

				mInfo.setBrithday(str_birth);
				AppContext.getInstance().saveUserInfo(mInfo);
				fillUI();
				BasicDialog.hideDialog(dialog);
			} else {
				UIHelper.showToast("生日设置失败");
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			// 处理其他异常(包括请求头和请求体的问题),网络错误连接不到服务器
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * Sets RESULT_OK for the caller and broadcasts LOGOUT so that listening components can react.
	 */
	private void handleLogoutSuccess() {
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		sendBroadcast(new Intent("quaronor.action.LOGOUT"));
		finish();
	}

	/**
	 * Request codes matched in onActivityResult; codes 2 and 5 are handled there as literals, and
	 * TAKE_PICTURE has the same value as the 5 case.
	 */
	public static final int ACTION_TYPE_ALBUM = 0; // 相册
	public static final int ACTION_TYPE_PHOTO = 1; // 拍照
	private static final int TAKE_PICTURE = 5;
	private String imageID;

	/**
	 * 点击头像回掉函数
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		// Canceled or failed results are ignored. Album results upload at once, while camera
		// results and album picks with code 2 go to cropping. Code 5 wraps the image at path in an
		// ImageItem, appends it to Bimp.tempSelectBitmap and broadcasts CLICK_PHOTO, so mReceiver
		// then previews and uploads it.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case ACTION_TYPE_ALBUM:// 相册
			upImage();
			break;
		case ACTION_TYPE_PHOTO:// 调用相机拍照
			cameraAndSelectPicUtil.startActionCrop(null);// 拿着剪切出来的图片去上传
			break;
		case 2:// 手机相册
			cameraAndSelectPicUtil.startActionCrop(imageReturnIntent.getData());
			break;
		case 5:// 照相
			LogCp.i(LogCp.CP, String.valueOf(UserActivity.class) + " 图片 的路径 ， "
					+ path);
			Bitmap bm = null;
			LogCp.i(LogCp.CP, String.valueOf(UserActivity.class)
					+ "图片 的路径 ，，" + path);
			try {
				// Decodes the image at the current value of path; a failure leaves bm null, which
				// leads to a toast asking for a new photo.
				bm = ImageUtils.revitionImageSize(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bm == null) {
				UIHelper.showToast("图片上传失败，请重新拍照上传");
			} else {
				LogCp.i(LogCp.CP, String.valueOf(UserActivity.class)
						+ " 派好的照片的bitmpa  。。" + bm);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImageId(imageID);
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(path);
				Bimp.tempSelectBitmap.add(takePhoto);
				Intent intent = new Intent();
				intent.setAction("quaronor.action.CLICK_PHOTO");
				sendBroadcast(intent);
			}
			break;
		}

	}

	private void upImage() {
		// Asks for the upload bitmap with size arguments 200 and 200. A null result means no image
		// is ready, so nothing is uploaded and no dialog is shown.
		Bitmap bmp = cameraAndSelectPicUtil.getUpBitmapSetSize(200, 200);
		if (bmp != null) {
			dialog = BasicDialog.loadDialog(UserActivity.this, "上传中...")
					.getDialog();
			dialog.show();
			QuaroNorApi.updatePortraitd(cameraAndSelectPicUtil.getUpFile(),
					headHandler);
		} else {
			UIHelper.showToast("图像不存在，上传失败");
		}
	}

	// 广播销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initWidget.
		unregisterReceiver(mReceiver);
	}

	// 本地存储地址
	private String path = "";

	// 用于生日
	public void getDate() {
		// Screen width and height are passed to BirthDateDialog, and its initial year, month and
		// day come from parsing the shown birthday text with getYMDArray.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		int[] date = getYMDArray(date_tv.getText().toString(), "-");

		BirthDateDialog birthDiolog = new BirthDateDialog(this,
				new BirthDateDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI(String year, String month,
							String day) {
						// The label updates before the server answers. str_birth holds the same
						// year-month-day text for birthChangHandler, and upMember receives it as
						// its fifth argument.
						date_tv.setText(year + "-" + month + "-" + day);
						str_birth = year + "-" + month + "-" + day;
						LogCp.i(LogCp.CP, String.valueOf(UserActivity.class)
								+ "要修改的生日---str_birth-》： " + str_birth);
						QuaroNorApi.upMember(null, null, null, null, str_birth, birthChangHandler);
					}
				}, date[0], date[1], date[2], width, height, "选择生日");

		Window window = birthDiolog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		birthDiolog.setCancelable(true);
		birthDiolog.show();
	}

	/**
	 * Splits datetime on splite, a regex for String.split, and parses each part as an int into a
	 * five-slot array; unused slots stay 0. For example, "1990-05-20" with "-" gives {1990, 5, 20,
	 * 0, 0}. Null or empty input returns all zeros. More than five parts throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
	 */
	public static int[] getYMDArray(String datetime, String splite) {
		int[] date = new int[5];
		if (datetime != null && datetime.length() > 0) {
			String[] dates = datetime.split(splite);
			int position = 0;
			for (String temp : dates) {
				date[position] = Integer.valueOf(temp);
				position++;
			}
			return date;
		} else {
			return date;
		}
	}

}
