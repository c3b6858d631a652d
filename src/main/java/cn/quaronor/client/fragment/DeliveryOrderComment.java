/*
 * Shows the comments of one order as a list built on BaseListFragment. Callers pass the order id
 * as the "Comment" argument. sendRequestData reads that id and asks QuaroNorApi for the order's
 * comments, using the inherited mHandler. parseList logs the reply and then hands it to the base
 * parser. The same argument is part of the cache key, so each order has its own cached comment
 * list.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.DetiCommentBean;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.utils.LogCp;

import java.io.Serializable;
import java.util.List;

public class DeliveryOrderComment extends BaseListFragment<DetiCommentBean>
		implements OnTabReselectListener {
	/**
	 * Argument key under which callers put the order id; it is read both when requesting and when
	 * building the cache key.
	 */
	public static final String COMMENT = "Comment";
	private static String ORDER_COMMENT = "OrderComment";
	private static int PAGE = 1;

	/**
	 * Set from the arguments on each request; without arguments it keeps its last value, which is
	 * null at first.
	 */
	private String orderId;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
	}
	public void onTabReselect() {
		onRefresh();
	}
	@Override
	protected BaseAdapterList<DetiCommentBean> getListAdapter() {
		return null;
	}
	@Override
	protected void requestData(boolean refresh) {
		// A positive catalog is replaced by the logged-in user's id before loading, which also
		// changes the cache key. Without a login, the error layout shows the not-logged-in message
		// and no request is made.
		if (mCatalog > 0) {
			if (AppContext.getInstance().isLogin()) {
				mCatalog = AppContext.getInstance().getLoginUid();
				super.requestData(refresh);
			} else {
				mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
				mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
			}
		} else {
			super.requestData(refresh);
		}
	}
	@Override
	protected void sendRequestData() {
		// The base request runs first, and only then is the order id read from the arguments for
		// the comment request.
		super.sendRequestData();
		Bundle mBundle = this.getArguments();
		if (mBundle != null) {
			orderId = mBundle.getString(COMMENT);
			LogCp.i(LogCp.CP, DeliveryOrderComment.class
					+ "获取评论信息返回orderId：" + orderId);
		}
		QuaroNorApi.getOrderComment(orderId, mHandler);
	}
	@Override
	protected String getCacheKeyPrefix() {
		// For example, mCatalog 3 and order id 42 give the key "OrderComment3_42".
		Bundle mBundle = this.getArguments();
		// Prefers the argument over the stored field, so the key is correct even before the first
		// request has set orderId.
		String id = mBundle != null ? mBundle.getString(COMMENT) : orderId;
		return ORDER_COMMENT + mCatalog + "_" + id;
	}
	@Override
	protected List<DetiCommentBean> readList(Serializable seri) {
		// Cached data is cast unchecked to the comment list type that was stored under this key.
		return (List<DetiCommentBean>) seri;
	}
	@Override
	protected List<DetiCommentBean> parseList(String jsonStr)
			throws Exception {

		LogCp.i(LogCp.CP,
				DeliveryOrderComment.class + "获取评论信息返回："
						+ jsonStr);

		return super.parseList(jsonStr);
	}

}
