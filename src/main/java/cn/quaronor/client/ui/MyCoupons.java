/*
 * A list fragment of coupons that works in two modes, chosen by the arguments Bundle. When
 * ORDER_TYPE is set, it asks QuaroNorApi.ordercouponlist for coupons that fit the order described
 * by the other keys. Otherwise it loads the user's own coupons with getMyCoupons. A header row
 * lets the user redeem a coupon code, and a successful reply reloads the list. Tapping a coupon
 * that is neither expired nor used broadcasts its id, posts a KuaiDiOrderCouponsEvent on EventBus
 * and closes the activity.
 */
package cn.quaronor.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.CouponsAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.Coupons;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.CouponsRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的优惠券
 */
public class MyCoupons extends BaseListFragment<Coupons> implements
		OnTabReselectListener {

	// 缓存前缀
	private static final String CACHE_KEY_PREFIX = "mycoupons_";

	// 订单相关参数
	public static final String ORDER_TYPE = "order_type", PAY_TYPE = "pay_type",
			ID = "id", SIZE = "size", COLOR = "color", BUYNUME = "buyNum",
			ORDER_ID = "orderId";
	/**
	 * Bundle key read with getSerializable into shopName, but only when ORDER_TYPE is absent.
	 */
	public static final String COUPONS = "coupons";

	/**
	 * Bundle key for the shop id, which is copied onto a tapped coupon in order mode.
	 */
	public static final String SHOPID = "shopID";

	// 接受店铺名
	private String shopName;

	/**
	 * Set in onCreate; setHeadView uses it, so it must not run before onCreate.
	 */
	private LayoutInflater in;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		in = this.getLayoutInflater(savedInstanceState);
	}

	@Override
	public void initView(View view) {

		super.initView(view);
		/*新增标题栏*/
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText(R.string.my_coupon);

	}

	@Override
	protected void onBackClick() {
		super.onBackClick();
		this.getActivity().finish();
	}

	private EditText my_coupons_code;
	private Button my_coupons_submit;

	/**
	 * Each call inflates one more redeem row into list_head_view. Its submit button refuses an
	 * empty code with a toast; otherwise it shows a wait dialog and sends the code to addCoupons
	 * with myHadler.
	 */
	public void setHeadView() {
		LogCp.i(LogCp.CP, MyCoupons.class + "调用 子类的方法来操作了，， ");
		list_head_view.setVisibility(View.VISIBLE);

		View view = in.inflate(R.layout.my_coupons_layou, null);
		my_coupons_code = (EditText) view.findViewById(R.id.my_coupons_code);
		my_coupons_submit = (Button) view.findViewById(R.id.my_coupons_submit);

		my_coupons_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (StringUtils.isEmpty(my_coupons_code.getText().toString())) {
					UIHelper.showToast("请输入优惠券密码");
				} else {
					String code = my_coupons_code.getText().toString();
					UIHelper.showWaitDialog(getActivity());
					QuaroNorApi.addCoupons(code, myHadler);
				}

			}
		});

		list_head_view.addView(view);

	}
	
	/**
	 * Written by parseList with the same list it returns.
	 */
	private List<Coupons> couponLis;

	AsyncHttpResponseHandler myHadler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, String str) {
			LogCp.i(LogCp.CP, MyCoupons.class + "添加优惠券返回 ，，，，" + str);
			Response res = GsonUtil.jsonStrToBean(str,
                    Response.class);
			UIHelper.showToast(res.getMsg());
			// Only code 0 reloads the list, by calling sendRequestData directly; the server's
			// message is shown as a toast either way.
			if (res.getCode() == 0) {

				sendRequestData();

			}
            LogCp.i(LogCp.CP, MyCoupons.class + "添加优惠券 ，，，，"
					+ res.getMsg());
		}

		@Override
		public void onFailure(Throwable arg0) {
			UIHelper.showToast("提交失败，请检查网络后重试");
		}

		@Override
		public void onFinish() {
			// Closes the wait dialog opened by the submit button, whether the request succeeded or
			// failed.
			UIHelper.hideWaitDialog(getActivity());

		}
	};

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected BaseAdapterList<Coupons> getListAdapter() {
		return new CouponsAdapter();
	}

	@Override
	protected List<Coupons> parseList(String str)
			throws Exception {
		
		CouponsRes res = GsonUtil.jsonStrToBean(str, CouponsRes.class);

		couponLis = res.getCoupons();
		
		return res.getCoupons();
		
	}

	@Override
	protected void requestData(boolean isRefresh) {
		// A positive mCatalog means a per-user list: it is replaced by the login uid, which also
		// changes the cache key. When logged out, no request is sent and the error layout shows
		// the login tip. All paths pass true, so isRefresh is not used.
		if (mCatalog > 0) {
			if (AppContext.getInstance().isLogin()) {
				mCatalog = AppContext.getInstance().getLoginUid();
				super.requestData(true);
			} else {
				mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
				mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
			}
		} else {
			super.requestData(true);
		}
	}

	@Override
	protected void sendRequestData() {
		LogCp.i(LogCp.CP, MyCoupons.class + "来请求数据 了");

		// Both modes read from the arguments Bundle, so it must have been set before any request.
		Bundle bundle = this.getArguments();
		String orderType = bundle.getString(ORDER_TYPE);
		if (!StringUtils.isEmpty(orderType)) {
			String payType = bundle.getString(PAY_TYPE);
			String id = bundle.getString(ID);
			String orderId = bundle.getString(ORDER_ID);
			String size = bundle.getString(SIZE);
			String color = bundle.getString(COLOR);
			String buynume = bundle.getString(BUYNUME);

			// Set only in order mode; in the other mode shopId stays as it was, and onItemClick
			// skips setShopId while it is null.
			shopId = bundle.getString(SHOPID);

			QuaroNorApi.ordercouponlist(orderType, payType, id, size, color,
					buynume, orderId, mHandler);
		} else {
			shopName = (String) bundle.getSerializable(COUPONS);

			QuaroNorApi.getMyCoupons(mHandler);
		}

	}

	@Override
	protected String getCacheKeyPrefix() {
		// e.g. mCatalog 42 gives the key "mycoupons_42".
		return CACHE_KEY_PREFIX + mCatalog;
	}

	private String shopId;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Coupons coupons = mAdapter.getItem(position);
		if (coupons != null) {
			// State 2 (expired) and state 0 (used) return before the event. State 1 broadcasts the
			// coupon id and finishes the activity, then falls through to post the event. Any other
			// state goes straight to the event.
			int states = coupons.getState();
            String storeName = coupons.getTitle();
			// 判断店铺名与优惠券之间的关联
			switch (states) {
			// 过期
			case 2: // 点击过期的优惠券

				UIHelper.showToast("该优惠券已过期");
				return;
			// 优惠券未过期
			case 1:
				/**
				 * 判断适合不适合当前店铺使用
				 * 如果是，返点
				 * 否则，不反应
				 * 
				 * **/
				if (storeName.equals(storeName)) {
					// 发送广播到快递个人订单
					String CouponsId = coupons.getCouponId() + "";
					
					Intent intent = new Intent();
					// The id is sent as text under the extra "COUPONS", e.g. coupon id 7 becomes
					// "7".
					intent.putExtra("COUPONS", CouponsId);
					intent.setAction("quaronor.action.INTEN_ACTION_COUPONS");
					this.getActivity().sendBroadcast(intent);
					// 关闭当前页面
					this.getActivity().finish();

				} else {
					UIHelper.showToast("该优惠券与店铺不比配");
				}
				break;
			// 如果用户已经使用了
			case 0:
				UIHelper.showToast("该优惠券已使用");
				return;
			}

			if(shopId != null){
				coupons.setShopId(shopId);
			}
			
			// Reached for every non-null item but an expired or used one. The event carries the
			// coupon, with shopId when present.
			KuaiDiOrderCouponsEvent event = new KuaiDiOrderCouponsEvent();
			event.setCoupons(coupons);
			EventBus.getDefault().post(event);
			
			this.getActivity().finish();
		}

	}

}
