/*
 * Shows the user's page: avatar, nickname and signature in a header, plus entries that open
 * screens needing a login. Every refresh (view creation, resume, or a login-change or logout
 * broadcast) asks the server whether the user is logged in through infoHandler, which saves the
 * returned member and fills the header or resets it to placeholder texts. Most entries store a
 * code in CLICK_TYPE and then send the same login check with isLoginHandler, which reads that code
 * on success to pick the screen, or otherwise sends the user to log in. The receiver registered in
 * onCreateView is unregistered in onDestroy.
 */
package cn.quaronor.client.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseFragment;
import cn.quaronor.client.bean.MyOrder;
import cn.quaronor.client.bean.User;
import cn.quaronor.client.res.MyOrderRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.UserRes;
import cn.quaronor.client.ui.UserOrderActivity;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {

	@ViewInject(R.id.find_img_head)
	private RoundImageView mFind_head;
	@ViewInject(R.id.my_person_name)
	private TextView mPerson_name;
	@ViewInject(R.id.my_person_signature)
	private TextView mPerson_signa;
	private Dialog dialog;
	/**
	 * Code of the last clicked entry, read later by isLoginHandler when the reply arrives, so a
	 * second click before then changes which screen opens: 2 address, 3 followed shops, 4 coupons,
	 * 7 messages, 8 profile, 10 door orders, 11 delivery orders, 12 store fittings.
	 */
	private int CLICK_TYPE = 0;
	private User mInfo;

	@BindView(id = R.id.my_cos_tag)
	private ImageView my_cos_tag;
	@BindView(id = R.id.img_store_tag)
	private ImageView img_store_tag;
	@BindView(id = R.id.img_delivery_tag)
	private ImageView img_delivery_tag;
	@BindView(id = R.id.img_door_order)
	private ImageView img_door_order;

	/**
	 * Both the user-change and logout broadcasts rerun the login check, so the header follows the
	 * account state without the page being resumed.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("quaronor.action.USER_CHANGE")) {

				LogCp.i(LogCp.CP, MyFragment.class + "收到用户状态改变的广播 ，，");

				fillUI();
			}
			if (action.equals("quaronor.action.LOGOUT")) {

				LogCp.i(LogCp.CP, MyFragment.class + "收到用户退出的广播 ，，");

				fillUI();
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view_my = inflater.inflate(R.layout.fragment_my, container, false);
		// Binds the @ViewInject fields and the @OnClick method to this view; this must happen
		// before any reply reaches infoHandler, which writes to those views.
		ViewUtils.inject(this, view_my);
		IntentFilter filter = new IntentFilter("quaronor.action.LOGOUT");
		filter.addAction("quaronor.action.USER_CHANGE");
		// Registered on the activity rather than the view, so it stays active until onDestroy
		// unregisters it.
		getActivity().registerReceiver(mReceiver, filter);

		return view_my;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// On first display onResume also calls fillUI, so two login checks go out.
		fillUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		fillUI();
	}

	/**
	 * There are the data in my page
	 */
	private void fillUI() {

		// Only starts the request; the header is updated later, when the reply reaches
		// infoHandler.
		QuaroNorApi.isLogin(infoHandler);

	}

	/**
	 * Routes clicks: settings, phone and help open directly, and every other entry records its
	 * code and waits for the login check.
	 */
	@OnClick({ R.id.push_notification, R.id.my_img_setting,

	R.id.find_plugin_2, R.id.find_plugin_3, R.id.find_plugin_4,
			R.id.find_plugin_5, R.id.find_plugin_6, R.id.find_img_head,

			R.id.img_delivery_order, R.id.img_door_order, R.id.img_store_come })
	public void onMyItemClickeListener(View view) {

		switch (view.getId()) {
		// 推送消息
		case R.id.push_notification:
			// noIntent only shows a toast when offline; the login request is still sent
			// afterwards.
			noIntent();
			CLICK_TYPE = 7;

			QuaroNorApi.isLogin(isLoginHandler);

			break;
		// 个人设置
		case R.id.my_img_setting:
			UIHelper.showSetting(getActivity());
			break;

		// 头像点击事件
		case R.id.find_img_head:
			noIntent();
			CLICK_TYPE = 8;
			QuaroNorApi.isLogin(isLoginHandler);

			break;

		// 上门订单
		case R.id.img_door_order:
			noIntent();
			CLICK_TYPE = 10;

			QuaroNorApi.isLogin(isLoginHandler);

			break;
		// 物流订单
		case R.id.img_delivery_order:
			noIntent();
			CLICK_TYPE = 11;

			QuaroNorApi.isLogin(isLoginHandler);

			break;
		// 到店试装
		case R.id.img_store_come:
			noIntent();
			CLICK_TYPE = 12;

			QuaroNorApi.isLogin(isLoginHandler);

			break;

		// 收货地址
		case R.id.find_plugin_2:
			noIntent();
			CLICK_TYPE = 2;

			QuaroNorApi.isLogin(isLoginHandler);

			break;

		// 店铺关注
		case R.id.find_plugin_3:
			noIntent();
			CLICK_TYPE = 3;

			QuaroNorApi.isLogin(isLoginHandler);
			break;
		// 我的代金券
		case R.id.find_plugin_4:
			noIntent();
			CLICK_TYPE = 4;

			QuaroNorApi.isLogin(isLoginHandler);

			break;

		// 拨打电话
		case R.id.find_plugin_5:

			UIHelper.showTellPhone(getActivity(), "12345678");

			break;

		// 帮助中心
		case R.id.find_plugin_6:
			// Help opens without a login check, after the same offline toast.
			noIntent();
			UIHelper.showHelp(getActivity());
			break;
		default:
			break;
		}
	}

	private void noIntent() {
		if (!InternetUtil.hasInternet()) {
			UIHelper.showToast("没有网络,请检查网络");
		}
	}

	/**
	 * Reply code 0 means logged in: the member from the reply is saved in AppContext and read
	 * back, so the header shows the stored user. Any other code resets the avatar and shows the
	 * placeholder name and signature.
	 */
	AsyncHttpResponseHandler infoHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String body) {
			UserRes res = GsonUtil.jsonStrToBean(body, UserRes.class);
			LogCp.i(LogCp.CP, MyFragment.class + "判断用户登录返回 " + body);
			if (res.getCode() == 0) {
				AppContext.getInstance().saveUserInfo(res.getMember());

				mInfo = AppContext.getInstance().getLoginUser();
				// When no stored user is found, only the avatar is reset; the name and signature
				// keep their previous text.
				if (mInfo == null)
					mFind_head.setImageResource(R.drawable.quaronor_default_head);
				else {
					LogCp.i(LogCp.CP, MyFragment.class + "头像地址" + mInfo.getAvatar());
					ImageLoader.getInstance().displayImage(mInfo.getAvatar(), mFind_head);
					mPerson_name.setText(mInfo.getNickname());

					mPerson_signa.setText(mInfo.getSignature());

				}

			} else {

				mFind_head.setImageResource(R.drawable.quaronor_default_head);
				mPerson_name.setText("用户名");
				mPerson_signa.setText("个性签名");

			}

		}

		@Override
		public void onFailure(Throwable throwable) {
			// A failed request only prints the trace, so the header keeps whatever it showed
			// before.
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
		}
	};

	/**
	 * Turns the stored click code into a navigation once the server confirms the login.
	 */
	AsyncHttpResponseHandler isLoginHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String body) {
			LogCp.i(LogCp.CP, MyFragment.class + "调用是否登录 接口返回  " + body);
			// The fragment may have been detached while the request ran; without an activity no
			// screen can be opened.
			if (getActivity() == null)
				return;
			Response res = GsonUtil.jsonStrToBean(body, Response.class);
			// Example: after a tap on the avatar, CLICK_TYPE is 8; a reply with code 0 opens the
			// profile, and any other code shows a toast and opens the login screen.
			if (res.getCode() == 0) {

				switch (CLICK_TYPE) {
				case 4:
					// 我的代金券

					Bundle bundle = new Bundle();

					// The coupons screen receives an empty string under the "coupons" key.
					bundle.putSerializable("coupons", "");

					UIHelper.showMyCoupons(getActivity(), bundle);

					break;

				case 2:
					// 收货地址
					UIHelper.showUserAddress(getActivity());

					break;
				// 我的订单
				case 1:
					UIHelper.showUserOrder(getActivity());

					break;

				// 店铺关注
				case 3:

					UIHelper.showMyFoucs(getActivity());

					break;

				// 头像点击事件
				case 8:

					UIHelper.showUserInfo(getActivity());

					break;

				// 推送消息
				case 7:

					UIHelper.showMessage(getActivity());

					break;

				// 我的店铺里面的 到店试装跳转
				case 12:

					UIHelper.showStoreUndone(getActivity());

					break;

				// 我的店铺里面的 物流订单跳转
				case 11:

					UIHelper.showDeliveryOrder(getActivity());

					break;

				// 我的店铺里面的 上门订单跳转
				case 10:

					UIHelper.showDoorFitting(getActivity());

					break;

				default:
					break;
				}

			} else {
				UIHelper.showToast("您还没有登录 ，请先登录 ");
				UIHelper.showLogin(getActivity());
			}

		}

		@Override
		public void onFailure(Throwable throwable, String content) {
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
		}
	};

	/**
	 * Reads the order counts returned by the server and shows a tag for each order type whose
	 * count parses above zero, with 0 as the fallback given to toInt. Example: postOrder "3" shows
	 * the delivery tag, while "0" leaves it as it was. No tag is hidden again here.
	 */
	private AsyncHttpResponseHandler myOrderHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, UserOrderActivity.class + "调用是订单数量 返回 ，，  " + content);

			MyOrderRes res = GsonUtil.jsonStrToBean(content, MyOrderRes.class);
			MyOrder myOrder = res.getMyorders();

			LogCp.i(LogCp.CP, UserOrderActivity.class + "调用是订单数量 返回 ---->:  " + myOrder);

			if (StringUtils.toInt(myOrder.getPostOrder(), 0) > 0)
				img_delivery_tag.setVisibility(View.VISIBLE);

			if (StringUtils.toInt(myOrder.getTryDoor(), 0) > 0)
				img_door_order.setVisibility(View.VISIBLE);

			if (StringUtils.toInt(myOrder.getToStore(), 0) > 0)
				img_store_tag.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();

		}

		@Override
		public void onFinish() {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView, so the activity no longer delivers
		// broadcasts to this fragment.
		getActivity().unregisterReceiver(mReceiver);
	}

}
