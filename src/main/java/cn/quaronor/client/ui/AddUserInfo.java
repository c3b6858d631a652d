/*
 * Lets a user fill in a nickname, gender and birthday, upload them, and then go to the user info
 * page or the home screen; "跳过" goes straight home without saving. The gender comes from a bottom
 * popup and the birthday from a date dialog; both only set the labels and fields that commit()
 * reads later. commit() shows a progress dialog and calls QuaroNorApi.upMember with
 * sexChangHandler. On a zero response code the handler copies the values into the logged-in User,
 * saves it, and navigates according to jumpType.
 */
package cn.quaronor.client.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.User;
import cn.quaronor.client.custom.BirthDateDialog;
import cn.quaronor.client.custom.BirthDateDialog.PriorityListener;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 设置用户资料
 * 
 * @title AddUserInfo
 */
public class AddUserInfo extends BaseActivity{
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(click = true, id = R.id.titlebar_tv_menu2)
	private TextView titlebar_tv_menu2;
	@BindView(id = R.id.add_user_info_name_edittext)
	EditText add_user_info_name_edittext;
	@BindView(click = true, id = R.id.add_user_info_sex_rel)
	RelativeLayout add_user_info_sex_rel;
	/**
	 * Overlay view that is shown with an enter animation while the gender popup is open and hidden
	 * again in the popup's dismiss().
	 */
	@BindView(id = R.id.myview_user) View myview_user;
	@BindView(id = R.id.add_user_info_sex) TextView add_user_info_sex;
	@BindView(id = R.id.add_user_info_shenri) TextView add_user_info_shenri;
	@BindView(click = true, id = R.id.add_user_info_shenri_rel)RelativeLayout add_user_info_shenri_rel;
	@BindView(click = true, id = R.id.add_user_info_jixu_rel) RelativeLayout add_user_info_jixu_rel; 
	@BindView(click = true, id = R.id.add_user_info_commit) Button add_user_info_commit;
	
	/**
	 * sexStr holds the confirmed gender text and is the only input commit() uses for the gender
	 * code; str_birth is written by the birthday dialog callback but only logged, since commit()
	 * reads the birthday from the label.
	 */
	private String sexStr="女", nickNmae, strBirth, str_birth; 
	/**
	 * sex is 2 for "女" and 1 otherwise; jumpType 0 means no navigation after a successful upload,
	 * 1 opens the user info page, 2 goes home.
	 */
	private int sex = 2, jumpType = 0;
	private Dialog dialog;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.add_user_info);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_tv_menu2.setVisibility(View.VISIBLE);
		titlebar_tv_menu2.setText("跳过");
		titlebar_text_title.setText("完善个人信息");
		titlebar_text_title.setVisibility(View.VISIBLE);
		// Caps the nickname at 8 characters by trimming longer text as it is typed.
		add_user_info_name_edittext.addTextChangedListener(new MaxLengthWatcher(8, add_user_info_name_edittext));
		add_user_info_name_edittext.setSelection(0);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.add_user_info_sex_rel:
			LogCp.i(LogCp.CP, AddUserInfo.class + " 点到事件 ，，");
			// The popup shows itself from its constructor, so no reference to it needs to be kept
			// here.
			new MyPopupWindows(this, add_user_info_sex);
			break;
		case R.id.add_user_info_shenri_rel:
			getDate();
			break;
		case R.id.add_user_info_jixu_rel: // 提交（修改）资料，并打开用户信息页面
			jumpType = 1;
			commit();
			break;
		case R.id.add_user_info_commit: // 提交（修改）资料，并回到首页
			jumpType = 2;
			commit();
			break;
		case R.id.titlebar_tv_menu2: //不设置个人资料，进入首页
			goHome();
			break;
		}
	}
	/**
	 * 提交时候调用
	 */
	private void commit(){
		// The birthday is taken from the label text, so it is whatever the date dialog last wrote
		// there, or the label's initial text if no date was picked.
		nickNmae = add_user_info_name_edittext.getText().toString();
		strBirth = add_user_info_shenri.getText().toString();
		// The sex value comes from sexStr, not from the label. It starts as "女" (2) and changes
		// only when a choice is confirmed with Done in the popup.
		if(sexStr.equals("女")){
			sex = 2; //女是2 
		}else{
			sex = 1; //男是1
		}
		// The dialog is kept in a field so the response handler can hide it when the request ends.
		dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
		dialog.show();
		QuaroNorApi.upMember(null, sex+"", nickNmae, null, strBirth, sexChangHandler);
	}
	private void goHome(){
		Intent jumpIntent = new Intent();
		// Passes tab index 0 to MainActivity under its TCurrent key before finishing this screen.
		jumpIntent.putExtra(MainActivity.TCurrent, 0);
		jumpIntent.setClass(aty, MainActivity.class);
		startActivity(jumpIntent);
		finish();
	}
	// 设置/更改性别
	private AsyncHttpResponseHandler sexChangHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, UserActivity.class + "修改性别之后的返回----》 " + content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			// A code of 0 means the server accepted the change; only then is the cached login user
			// updated with the values commit() stored in the fields.
			if (res.getCode() == 0) {// 设置成功
				User mInfo = AppContext.getInstance().getLoginUser();
				mInfo.setGender(sex);
				mInfo.setNickname(nickNmae);
				mInfo.setBrithday(strBirth);
				UIHelper.showToast(res.getMsg());
				// When jumpType is 0 there is no navigation, and the code below still saves and
				// closes this screen.
				switch (jumpType) {
					case 1: //跳转用户信息页面
						UIHelper.showUserInfo(mContext);
						break;
					case 2://跳转首页
						goHome();
						break;
				}
				AppContext.getInstance().saveUserInfo(mInfo); // 保存到本地，但是保存的就是一个对象
				BasicDialog.hideDialog(dialog);
				finish();
			} else {
				// On a non-zero code the screen stays open for another try; onFinish hides the
				// progress dialog.
				UIHelper.showToast("性别设置失败");
			}
		}

		@Override
		public void onFailure(Throwable e) {
			e.printStackTrace();
			UIHelper.showToast("性别设置失败");
		}
		
		@Override
		public void onFinish() {
			// Runs after either success or failure, so the progress dialog is hidden on both
			// paths.
			BasicDialog.hideDialog(dialog);
		}
	};

	class MaxLengthWatcher implements TextWatcher {
		private int maxLen = 0;
		private EditText editText = null;

		public MaxLengthWatcher(int maxLen, EditText editText) {
			this.maxLen = maxLen;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}

		/**
		 * Reads the EditText's own text rather than s, trims it to maxLen when it is longer, and
		 * keeps the cursor inside the new bounds.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = editText.getText();
			int len = editable.length();
			if (len > maxLen) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, maxLen);
				// setText fires this watcher again, but the text is now exactly maxLen long, so
				// the length check fails and the call does not repeat.
				editText.setText(newStr);
				editable = editText.getText();
				int newLen = editable.length();
				// Example: with the cursor at 9 after typing a 9th character, the text is cut to 8
				// and the selection is clamped from 9 to 8.
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
				// The message names 8 characters whatever maxLen is.
				UIHelper.showToast("最长只能输入8个字符哦");
			}
		}
	}

	// *** 选择性别的弹出框 从屏幕低部弹出，
	public class MyPopupWindows extends PopupWindow {
		/**
		 * Starts from the confirmed gender, so pressing Done without tapping an option keeps the
		 * current value.
		 */
		private String pickedSex = sexStr;
		@SuppressLint("InflateParams")
		public MyPopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.select_sex_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			Button bt1 = (Button) view.findViewById(R.id.select_sex_pop_cancel);// 取消
			Button bt2 = (Button) view.findViewById(R.id.select_sex_pop_commit);// 提交
			final TextView select_sex_pop_boy = (TextView) view.findViewById(R.id.select_sex_pop_boy);
			final TextView select_sex_pop_gril = (TextView) view.findViewById(R.id.select_sex_pop_gril);
			bt1.setOnClickListener(new OnClickListener() { // 取消
				public void onClick(View v) {
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() { // 完成
				public void onClick(View v) {
					// Done stores the tapped choice and copies it to the label.
					sexStr = pickedSex;
					add_user_info_sex.setText(sexStr);
					dismiss();
				}
			});
			select_sex_pop_boy.setOnClickListener(new OnClickListener() { // 选择 男
				public void onClick(View v) {
					select_sex_pop_boy.setTextColor(getResources().getColor(R.color.quaronor_black));
					select_sex_pop_boy.setTextSize(14);
					select_sex_pop_gril.setTextColor(getResources().getColor(R.color.quaronor_huise));
					select_sex_pop_gril.setTextSize(10);
					// Tapping only highlights the option and records it in pickedSex; nothing
					// outside the popup changes yet.
					pickedSex = "男";
				}
			});
			select_sex_pop_gril.setOnClickListener(new OnClickListener() { // 选择女
				public void onClick(View v) {
					select_sex_pop_gril.setTextColor(getResources().getColor(R.color.quaronor_black));
					select_sex_pop_gril.setTextSize(14);
					
					select_sex_pop_boy.setTextColor(getResources().getColor(R.color.quaronor_huise));
					select_sex_pop_boy.setTextSize(10);
					pickedSex = "女";
				}
			});

			// 设置弹出窗的效果， 弹出后，主页面渐显
			this.setAnimationStyle(R.style.dialogstyle);
			myview_user.setVisibility(View.VISIBLE);
			myview_user.startAnimation(AnimationUtils.loadAnimation(AddUserInfo.this, R.anim.anim_bookshelf_folder_editer_enter));
			
			this.setInputMethodMode(INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			 //设置该布局可获得焦点
	        this.setFocusable(true);
			 
			// 显示时背景保持不透明
			backgroundAlpha(1f);
			this.setOnDismissListener(new poponDismissListener());

			// 设置弹出窗体的布局
			this.setWidth(LayoutParams.FILL_PARENT);// 设置弹出窗体的宽
			this.setHeight(LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
			 this.setBackgroundDrawable(new BitmapDrawable());// 设置弹出窗体的背景
			 this.setOutsideTouchable(true);// 设置弹出窗体外部可点击
			this.setContentView(view);// 设置弹出窗体的布局

			// 在parent所在窗口的底部显示
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
		}
		/* 隐藏的触发事件 */
		@Override
		public void dismiss() {
			// Overridden so that every call to dismiss(), from Cancel, Done or elsewhere, also
			// hides the overlay shown in the constructor.
			myview_user.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_bookshelf_folder_editer_exit));
			myview_user.setVisibility(View.GONE);
			super.dismiss();
		}
	}
	class poponDismissListener implements OnDismissListener {
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	// 设置添加屏幕的背景透明度 bgAlpha为透明度
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The value is the window's alpha from 0.0 to 1.0; setAttributes must be called for the
		// change to take effect.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	// 弹出框---选择生日
	@SuppressWarnings("deprecation")
	public void getDate() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// Seeds the date dialog from the current label; an empty label gives 0 for year, month and
		// day.
		int date[] = getYMDArray(add_user_info_shenri.getText().toString(), "-");
		BirthDateDialog birthDiolog = new BirthDateDialog(this, new PriorityListener() {
			@Override
			public void refreshPriorityUI(String year, String month, String day) {
				add_user_info_shenri.setText(new StringBuilder().append(year)
						.append("-").append(month).append("-").append(day));
				// The dialog passes year, month and day as strings, and they are joined with "-"
				// as typed, so the label and str_birth take the same form.
				str_birth = year + "-" + month + "-" + day;
				LogCp.i(LogCp.CP, UserActivity.class + "要修改的生日---str_birth-》： " + str_birth);
			}
		}, date[0], date[1], date[2], width, height, "选择生日");

		Window window = birthDiolog.getWindow();
		window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画
		birthDiolog.setCancelable(true);
		birthDiolog.show();
	}

	public static int[] getYMDArray(String datetime, String splite) { // 根据指定字符分割指定字符串,yyyy-MM-dd为例，返回数字本身
		// Returns five slots so that "yyyy-MM-dd" fills the first three and the rest stay 0. For
		// example, "1990-05-12" gives [1990, 5, 12, 0, 0]. A null or empty string gives all zeros.
		// Text with more than five parts makes the loop index overflow the array.
		int date[] = new int[5];
		if (null != datetime && datetime.length() > 0) {
			String[] dates = datetime.split(splite);
			int index = 0;
			for (String now : dates) {
				// Integer.valueOf drops leading zeros, so "05" becomes 5; a part that is not a
				// number throws NumberFormatException.
				date[index] = Integer.valueOf(now);
				index++;
			}
		}
		return date;
	}

}
