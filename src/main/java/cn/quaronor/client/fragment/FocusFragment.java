/*
 * Lists focus posts page by page, reading the catalog from the fragment arguments. Catalog 2 loads
 * the user's own focus list; any other catalog loads a general list. Clicking a post stores it in
 * the static MainFocusAdapter.CommentMianFocus and opens its detail screen. The onEvent handlers
 * later apply like, unlike, attention and comment changes to that stored post and refresh its row
 * through focusAdapter. Each handler acts only while the static isTT flag is true, and it clears
 * the flag, so one stored post takes one event update.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.MainFocusAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.MainFocus;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.event.AddMoBaiEvent;
import cn.quaronor.client.event.FocusComentSuccessEvent;
import cn.quaronor.client.event.LoveFaileEvent;
import cn.quaronor.client.event.LoveSuccessEvent;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.MainFocusList;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

public class FocusFragment extends BaseListFragment<MainFocus> implements OnTabReselectListener {
	/**
	 * Shared by all instances; while it is false, the onEvent handlers ignore their events.
	 */
	public static boolean isTT = false;
	public void initView(View view) {
		super.initView(view);
		
	}
	private final String FOCUS_ALL = "focus_all";
	/**
	 * Catalog from the arguments, 0 until sendRequestData reads it. It feeds the request, the
	 * cache key and any adapter created afterwards.
	 */
	private int datatyStr =0;
	
	public void onEvent(LoveSuccessEvent event) {

		if (isTT) {
			MainFocus mainF = MainFocusAdapter.CommentMianFocus;
			isTT = false;
			LogCp.i(LogCp.CP,
					FocusFragment.class+ "   收到了 event bus ，   收到的"
							+ event.getClass());
			// Marks the post liked and adds one to its count, for example 5 becomes 6, then
			// redraws only that item.
			mainF.setLikeState(1);
			mainF.setLikeNum(mainF.getLikeNum() + 1);
			focusAdapter.updateItemData(mainF);
		}

	}
	public void onEvent(LoveFaileEvent event) {

		if (isTT) {
			LogCp.i(LogCp.CP,
					FocusFragment.class+ "   收到了 event bus ，   收到的"
							+ event.getClass());
			MainFocus mainF = MainFocusAdapter.CommentMianFocus;
			isTT = false;
			// Undoes a like: state 0 and one less, so a count of 6 becomes 5.
			mainF.setLikeState(0);
			mainF.setLikeNum(mainF.getLikeNum() - 1);
			focusAdapter.updateItemData(mainF);
		}

	}
	
	public void onEvent(AddMoBaiEvent event) {
		MainFocus mainF = MainFocusAdapter.CommentMianFocus;

		if (isTT) {
			isTT = false;
			LogCp.i(LogCp.CP,
					FocusFragment.class+ "   收到了 event bus ，   收到的"
							+ event.getClass());
			// Any value other than 0 counts as followed and becomes 0.
			int attention = mainF.getIsattention();
			// 在 0 与 1 之间切换关注状态
			if (attention == 0) {
				mainF.setIsattention(1);
			} else {
				mainF.setIsattention(0);
			}
			focusAdapter.updateItemData(mainF);
		}

		
	}
	
	public void onEvent(FocusComentSuccessEvent event) {
		LogCp.i(LogCp.CP, FocusFragment.class+"   收到了 event bus ，   收到的"
				+ event.getClass());
		if (isTT) {
			MainFocus mainF = MainFocusAdapter.CommentMianFocus;
			isTT = false;
			// One more comment on the stored post, for example 3 becomes 4.
			mainF.setComment_num(mainF.getComment_num() + 1);
			focusAdapter.updateItemData(mainF);
		}
	}
	

	public void onTabReselect() {
		onRefresh();
	}
	/**
	 * 适配器
	 */
	public MainFocusAdapter  focusAdapter;

	protected BaseAdapterList<MainFocus> getListAdapter() {
		// Kept in a field because the event handlers update rows through this adapter. It is built
		// with whatever datatyStr holds at that moment.
		focusAdapter = new MainFocusAdapter(getActivity(),
				getActivity(), datatyStr);
		focusAdapter.setListView(mListView);
		return focusAdapter;
	}

	/**
	 * 解析数据
	 */
	protected List<MainFocus> parseList(String jsonStr) throws Exception {

		LogCp.i(LogCp.CP, FocusFragment.class+"关注请求返回 的数据 ："
				+ jsonStr);

		// The whole reply is parsed as MainFocusList, and only its list is returned.
		MainFocusList res = GsonUtil.jsonStrToBean(
				jsonStr, MainFocusList.class);

		return res.getList();
	}

	protected void requestData(boolean refresh) {
		// Catalog 2 needs a login: mCatalog is replaced by the user id before loading. Otherwise
		// the error layout shows the not-logged-in message and nothing is requested.
		if (mCatalog == 2) {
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

	/**
	 * 请求数据
	 */
	protected void sendRequestData() {
		Bundle mBundle = this.getArguments();
		if (mBundle != null) {
			// Without arguments no request is sent at all.
			datatyStr = mBundle.getInt("BUNDLE_KEY_CATALOG");

			if (datatyStr == 2) {
				// The own-focus request takes only the page number. Other catalogs also send the
				// catalog, so page 3 of catalog 1 sends "3" and "1".
				QuaroNorApi.getMainMyFocusList(mCurrentPage + "",
						mHandler);

			} else {

				LogCp.i(LogCp.CP, FocusFragment.class+"请求的页数 ，，， "
						+ mCurrentPage);
				QuaroNorApi.getMainFocusList(mCurrentPage + "",
						datatyStr + "", mHandler);

			}
		}
	}
	/**
	 * 缓存键前缀
	 */
	protected String getCacheKeyPrefix() {
		// Joins the fixed prefix, the argument catalog and mCatalog with no separator, so catalog
		// 1 with mCatalog 1 gives "focus_all11". After the login swap mCatalog is the user id, so
		// each user gets a separate key.
		return FOCUS_ALL + datatyStr + mCatalog;
	}
	/**
	 * 缓存
	 */
	protected List<MainFocus> readList(Serializable seri) {
		return (List<MainFocus>) seri;
	}
	/**
	 * 条目点击跳转详情
	 */
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		MainFocus focus = mAdapter.getItem(position);
		if (focus != null) {
			Bundle bundle = new Bundle();
			// The clicked post becomes the shared item that the onEvent handlers later change in
			// this list.
			MainFocusAdapter.CommentMianFocus = focus;

			bundle.putSerializable("focus", focus);
			UIHelper.showDetialMainFocus(view.getContext(), bundle);

		}

	}
}
