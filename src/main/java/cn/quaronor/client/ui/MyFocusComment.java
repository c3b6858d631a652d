/*
 * Shows the comments for one focus item taken from the fragment arguments, and lets a logged-in
 * user post a new comment on it. Paging, caching and list display come from BaseListFragment: this
 * class supplies the adapter, the JSON parser, the comment-list request and a cache key per focus
 * and page. Posting goes through pubCommentHandler, which shows the result, reloads the list and
 * then notifies other screens by broadcast, a static flag and an EventBus event.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.CommentAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.Comment;
import cn.quaronor.client.bean.MainFocus;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.event.FocusComentSuccessEvent;
import cn.quaronor.client.fragment.FocusFragment;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.MainFocusCommentRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.TDevice;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 关注内容的评论列表页
 *
 */
public class MyFocusComment extends BaseListFragment<Comment> implements
		OnTabReselectListener {

	public static final String BUNDLE_KEY = "my_focus";
	private static final String CACHE_KEY_PREFIX = "myfocuscomment_";
	/**
	 * Set once in onCreate. It must be non-null before any request or cache key is built, because
	 * both read its id.
	 */
	private MainFocus focus;
	/**
	 * Login-prompt dialog. The click listener dismisses it through this field.
	 */
	private Dialog simpleDialog;
	/**
	 * Loading dialog shown while a comment is posted. It is hidden in pubCommentHandler.onFinish.
	 */
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The arguments must carry a MainFocus under BUNDLE_KEY; otherwise getArguments() or the
		// later focus.getId() calls throw NullPointerException.
		focus = (MainFocus) bundle.getSerializable(BUNDLE_KEY);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("摩拜一下");
		mImgMenu.setVisibility(View.GONE);
		mImgMenu.setImageResource(R.drawable.img_seach);
		pub_coment.setVisibility(View.VISIBLE);
		// Registers the fragment itself as the submit button's listener; the button is handled by
		// the pub_coment_submint case of widgetClick.
		pub_coment_submint.setOnClickListener(this);
	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected BaseAdapterList<Comment> getListAdapter() {
		return new CommentAdapter();
	}

	@Override
	protected List<Comment> parseList(String json) throws Exception {
		MainFocusCommentRes res = GsonUtil.jsonStrToBean(
				json, MainFocusCommentRes.class);
		return res.getComments();
	}

	@Override
	protected void requestData(boolean refresh) {
		// Both branches request with refresh forced to true, whatever the caller passed.
		if (mCatalog > 0) {
			// 分类大于0时需要登录
			if (AppContext.getInstance().isLogin()) {
				// A positive catalog is replaced by the logged-in user's id, which also changes
				// the cache key.
				mCatalog = AppContext.getInstance().getLoginUid();
				super.requestData(true);
			} else {
				// Without login no request is sent; the error layout shows the not-logged-in tip
				// instead.
				mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
				mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
			}
		} else {
			super.requestData(true);
		}
	}

	@Override
	protected void sendRequestData() {
		// The request uses the focus id and the current page, both sent as strings.
		QuaroNorApi.getCommentlist(String.valueOf(focus.getId()),
				String.valueOf(mCurrentPage), mHandler);
	}

	@Override
	protected String getCacheKeyPrefix() {
		// The key joins prefix, focus id, catalog and page with underscores, e.g. focus 5, catalog 0
		// and page 2 give "myfocuscomment_5_0_2".
		return CACHE_KEY_PREFIX + focus.getId() + "_" + mCatalog + "_" + mCurrentPage;
	}

	@Override
	protected List<Comment> readList(Serializable seri) {
		LogCp.i(LogCp.CP, MyCoupons.class
				+ "从缓存 中读取到的数据 ，，" + (List<Comment>) seri);
		// Unchecked cast: the cache entry under this key must hold a List of Comment.
		return (List<Comment>) seri;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_menu:
			Bundle pBundle = new Bundle();
			pBundle.putString("search", "1");
			UIHelper.showSearchActivity(getActivity(), pBundle);
			break;
		case R.id.pub_coment_submint:
			// Without login, a confirm dialog offers the login screen and nothing is posted; both
			// buttons dismiss it.
			if(!AppContext.getInstance().isLogin()) {
				simpleDialog = BasicDialog.configDialog(
						getActivity(),
						"温馨提示",
						"您尚未登录", "去登录", "取消",
						new android.view.View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								switch (arg0.getId()) {
								case R.id.base_config_dialog_cannel_btn:
									simpleDialog.dismiss();
									break;
								case R.id.base_config_dialog_sure_btn:
									UIHelper.showLogin(getActivity());
									simpleDialog.dismiss();
									break;

								default:
									break;
								}
							}
						}).getConfigDialog();
				simpleDialog.show();
				return;
			}
			String pubContext = pub_coment_edittext.getText().toString();
			// Empty input only shows a toast; no request or loading dialog is created.
			if (StringUtils.isEmpty(pubContext)) {
				UIHelper.showToast("请输入发表内容...");
				return;
			}
			dialog = BasicDialog.loadDialog(getActivity(), "提交中...")
					.getDialog();
			dialog.show();
			QuaroNorApi.pubComment(String.valueOf(focus.getId()), pubContext,
					this.pubCommentHandler);
			break;
		default:
			break;
		}
	}
	
	private AsyncHttpResponseHandler pubCommentHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, String responseString) {
			Response res = GsonUtil.jsonStrToBean(responseString,
					Response.class);
			// Only code 0 counts as success; any other code shows nothing, though onFinish still
			// closes the loading dialog.
			if (res.getCode() == 0) {
				UIHelper.showToast(res.getMsg());
				pub_coment_edittext.setText("");
				// Reloads the list from the first page so the new comment appears.
				onRefresh();
				TDevice.hideSoftKeyboard(pub_coment_edittext);
				Intent dataC = new Intent();
				// Notifies other components by broadcast, by setting FocusFragment.isTT and by
				// posting FocusComentSuccessEvent.
				dataC.setAction("quaronor.action.INTEN_ACTION_PUB_COMMENT");
				getActivity().sendBroadcast(dataC);
				FocusFragment.isTT = true;
				FocusComentSuccessEvent post = new FocusComentSuccessEvent();
				EventBus.getDefault().post(post);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Runs after success and after failure, so the loading dialog never stays open.
			BasicDialog.hideDialog(dialog);
		}

	};

}
