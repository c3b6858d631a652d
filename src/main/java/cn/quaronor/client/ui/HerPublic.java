/*
 * Lists the posts of one followed source and lets the user follow or unfollow it from the title
 * bar. The source comes from the activity's BUNDLE_KEY_ARGS bundle as a MainFocus, a StoreShops
 * shop or a Focus. sendRequestData asks QuaroNorApi.herPublic for the current page of each one
 * present, and parseList turns each reply into MainFocus rows. The menu label doubles as the
 * follow state: goAttention reads it to choose what to send and updates the model; a successful
 * reply flips the label and broadcasts the new state. Tapping a row opens that post's detail
 * screen.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.HerPublicAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.Focus;
import cn.quaronor.client.bean.IsAttention;
import cn.quaronor.client.bean.MainFocus;
import cn.quaronor.client.bean.StoreShops;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.MainFocusList;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 摩咖说动态列表
 * 
 */
public class HerPublic extends BaseListFragment<MainFocus> implements
		OnTabReselectListener {
	private Dialog dialog;
	private Dialog simpleDialog;
	private Dialog simplecDialog;
	public static final String HER_INFO = "her_info";// 赋值的信息
	public static final String BUSS_INFO = "buss_info";// 商家的信息
	public static final String MY_INFO = "my_info";
	private MainFocus focus = null;
	private StoreShops buss = null;
	private Focus my_focus;

	// 查询是否关注
	private AsyncHttpResponseHandler stateHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			IsAttention attent = GsonUtil.jsonStrToBean(content, IsAttention.class);
			LogCp.i(LogCp.CP, HerPublic.class + "请 是否关注 返回 " + content);
			if (attent.getIsattention() == 1) {
				mTvMenu.setText(R.string.yi_mo_bai);
			} else {
				mTvMenu.setText(R.string.mo_bai_ta);
			}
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
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	public void initView(View view) {
		// The three source fields are filled before super.initView runs; a missing bundle leaves
		// them all null, and sendRequestData then sends nothing.
		Bundle bundle = getActivity().getIntent().getBundleExtra(
				"BUNDLE_KEY_ARGS");
		LogCp.i(LogCp.CP, HerPublic.class + "请求参数 bundle" + bundle);
		if (bundle != null) {
			focus = (MainFocus) bundle.getSerializable(HER_INFO);
			buss = (StoreShops) bundle.getSerializable(BUSS_INFO);
			my_focus = (Focus) bundle.getSerializable(MY_INFO);
		}
		super.initView(view);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("摩咖说");
		if (buss != null) {
			mTvMenu.setVisibility(View.VISIBLE);
			if (buss.getAttentionState() == 1) {

				mTvMenu.setText(R.string.yi_mo_bai);
			} else {
				mTvMenu.setText(R.string.mo_bai_ta);
			}
		}
		// When both a shop and a MainFocus are passed, this block runs last, so its state sets the
		// label.
		if (focus != null) {

			mTvMenu.setVisibility(View.VISIBLE);
			if (focus.getIsattention() == 1) {

				mTvMenu.setText(R.string.yi_mo_bai);
			} else {
				mTvMenu.setText(R.string.mo_bai_ta);
			}

		}

	}

	@Override
	protected BaseAdapterList<MainFocus> getListAdapter() {
		return new HerPublicAdapter(getActivity(),getActivity());
	}

	@Override
	protected List<MainFocus> parseList(String json) throws Exception {
		MainFocusList res = GsonUtil.jsonStrToBean(json,
				MainFocusList.class);
		return res.getList();
	}

	@Override
	protected void requestData(boolean refresh) {
		// Every load is forced to a refresh, whatever the caller passed.
		super.requestData(true);
	}

	@Override
	protected void sendRequestData() {
		// 请求of列表加载基礎数据
		if (focus != null) {
			LogCp.i(LogCp.CP, HerPublic.class + "请求参数 focus.getAttention_id(): "+ focus.getAttention_id());
			// Each non-null source sends its own request through the same handler, so passing more
			// than one source issues several page requests.
			QuaroNorApi.herPublic(
					focus.getAttention_id() + "",
					String.valueOf(focus.getType()), mCurrentPage + "",
					mHandler);
		}
		// //商家
		if (buss != null) {

			LogCp.i(LogCp.CP, HerPublic.class + "请求参数 buss.getShopId():" + buss.getShopId());
			// Shop posts are always requested with type 1.
			QuaroNorApi.herPublic(buss.getShopId() + "",
					String.valueOf(1), mCurrentPage + "", mHandler);
		}
		//商家或者帮帮的详细页面
		if(my_focus!=null){
			QuaroNorApi.herPublic(my_focus.getAttentId() + "",
					String.valueOf(my_focus.getType()), mCurrentPage + "",
					mHandler);
		}
	}

	@Override
	protected String getCacheKeyPrefix() {

		return "";
	}

	@Override
	protected List<MainFocus> readList(Serializable serializable) {
		// Unchecked cast: the cached object is taken to be a list of MainFocus.
		return (List<MainFocus>) serializable;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {

		MainFocus focus = mAdapter.getItem(position);
		if (focus != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("focus", focus);
			UIHelper.showDetialMainFocus(view.getContext(), bundle);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_tv_menu:// 立即摩拜
			goAttention();
			break;
		}
	}

	protected void goAttention() {
		// Without a login only the confirm dialog appears and no request is sent; its sure button
		// opens the login screen.
		if (!AppContext.getInstance().isLogin()) {
			simpleDialog = BasicDialog.configDialog(getActivity(), "温馨提示",
					"您尚未登录", "去登录", "取消", new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.base_config_dialog_cannel_btn:
								simpleDialog.dismiss();
								break;
							case R.id.base_config_dialog_sure_btn:
								UIHelper.showLogin(getActivity());
								simpleDialog.dismiss();
								break;
							}
						}
					}).getConfigDialog();
			simpleDialog.show();
			return;
		} else {
			// 请求关注 状态改变
			dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
			dialog.show();
			// state is the opposite of what the label shows: the followed text gives 0 (unfollow),
			// any other text gives 1 (follow). If both a shop and a MainFocus are set, the
			// MainFocus block runs second, so its id and type are the ones sent.
			int state = 0, type = 0, attention_id = 0;

			// ///商家的动态
			if (buss != null) {
				type = 1;
				// The shop id is parsed with 0 as the fallback value.
				attention_id = StringUtils.toInt(buss.getShopId(), 0);
				if (mTvMenu.getText().toString()
						.equals(getResources().getString(R.string.yi_mo_bai))) {
					state = 0;
					// The model takes the new state before the request goes out; sendProBro later
					// reads the state back from it.
					buss.setAttentionState(state);
				} else {
					state = 1;
					buss.setAttentionState(state);
				}
			}
			// //帮帮的动态
			if (focus != null) {
				attention_id = focus.getAttention_id();
				type = StringUtils.toInt(focus.getType(), 0);
				if (mTvMenu.getText().toString()
						.equals(getResources().getString(R.string.yi_mo_bai))) {
					state = 0;
				} else {
					state = 1;
				}
				focus.setIsattention(state);
			}
			QuaroNorApi.attention(new StringBuilder(String.valueOf(attention_id))
					.toString(), new StringBuilder(String.valueOf(type))
					.toString(), new StringBuilder(String.valueOf(state))
					.toString(), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					LogCp.i(LogCp.CP, StoreGoodsShowActivity.class + "关注操作返回，，"
							+ content);
					Response res = GsonUtil.jsonStrToBean(content,
							Response.class);
					UIHelper.showToast(res.getMsg());
					if (res.getCode() == 0) {
						if (buss != null) {
							// The label is flipped only once the server returns code 0, and only
							// by the block for the source that is set.
							if (mTvMenu
									.getText()
									.toString()
									.equals(getResources().getString(
											R.string.yi_mo_bai))) {
								mTvMenu.setText(R.string.mo_bai_ta);
							} else {
								mTvMenu.setText(R.string.yi_mo_bai);
							}
							// 发送广播 摩拜状态
							sendProBro(buss.getAttentionState());
						}
						if (focus != null) {// 帮帮
							if (mTvMenu
									.getText()
									.toString()
									.equals(getResources().getString(
											R.string.yi_mo_bai))) {
								mTvMenu.setText(R.string.mo_bai_ta);
							} else {
								mTvMenu.setText(R.string.yi_mo_bai);
							}
							// 发送广播 摩拜状态
							sendProBro(focus.getIsattention());
						}

					}
				}

				@Override
				public void onFailure(Throwable throwable) {
					super.onFailure(throwable);
					throwable.printStackTrace();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after success or failure, so the loading dialog closes either way.
					BasicDialog.hideDialog(dialog);
				}
			});
		}
	}

	/**
	 * 发送关注状态改变的广播
	 * 
	 * @param focusState
	 */
	private void sendProBro(int focusState) {
		Intent data2 = new Intent();
		// A state of 1 broadcasts the follow commit action; any other value broadcasts the cancel
		// action.
		if (focusState == 1) {
			data2.setAction("quaronor.action.BUSS_DETIAL_FOCUS_COMMIT");
		} else {
			data2.setAction("quaronor.action.BUSS_DETIAL_FOCUS_CANCEL");
		}
		getActivity().sendBroadcast(data2);
	}

}
