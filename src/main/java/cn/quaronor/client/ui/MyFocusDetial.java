/*
 * Shows one focus post in detail, as a header above a paged list of its comments. The MainFocus
 * passed in the arguments supplies the id, coordinates, like state and attention target. The
 * detail request fills the header and only then starts the comment list, and both header and pages
 * have cache keys built from the id. Header taps open sharing, the poster's page, a map or the
 * comment screen, or they toggle attention and like. A successful toggle also sets
 * FocusFragment.isTT and posts an EventBus event.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.CommentAdapter;
import cn.quaronor.client.adapter.FocusGridViewAdapter;
import cn.quaronor.client.adapter.MainFocusAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BeseHaveHeaderListFragment;
import cn.quaronor.client.bean.Comment;
import cn.quaronor.client.bean.FocuesDetial;
import cn.quaronor.client.bean.IsAttention;
import cn.quaronor.client.bean.LatitudeLongitude;
import cn.quaronor.client.bean.MainFocus;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.custom.GridViewForScrollView;
import cn.quaronor.client.event.AddMoBaiEvent;
import cn.quaronor.client.event.FocusComentSuccessEvent;
import cn.quaronor.client.event.LoveFaileEvent;
import cn.quaronor.client.event.LoveSuccessEvent;
import cn.quaronor.client.fragment.FocusFragment;
import cn.quaronor.client.res.MainFocusCommentRes;
import cn.quaronor.client.res.MainFocusDetailRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.ShareUtil;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;
import cn.quaronor.client.utils.Uitl;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 单条话题的详细信息界面
 */

public class MyFocusDetial extends BeseHaveHeaderListFragment<Comment,FocuesDetial>{
	/**
	 * Arguments key under which the caller must put a MainFocus; initHeaderView reads it.
	 */
	public static final String BUNDLE_KEY = "focus";
	/**
	 * Detail returned by the server; it stays null until a detail reply with code 0 arrives, and
	 * onEvent relies on that.
	 */
	private FocuesDetial focues;
	private RoundImageView item_focus_details_head;
	private TextView text_focus_details_name;
	private TextView item_focus_details_juli;
	private TextView text_focus_details_time;
	private TextView item_focus_details_content;
	private TextView item_focus_details__buy_address;
	private TextView text_focus_details_like;
	private TextView text_focus_details_comments;

	private GridViewForScrollView focus_details_fragment_gridview;
	/**
	 * Item taken from the arguments; it supplies the ids, coordinates and like state, and the
	 * attention and like toggles change it in place.
	 */
	private MainFocus focus;
	/**
	 * String form of focus's id, used by every request and cache key below.
	 */
	private String focusID;
	private TextView text_focus_details_attenction;
	private FocuesDetial focuesDetial;
	private Dialog simpleDialog;
	private Dialog dialog;
	private RelativeLayout detial_mfocus_like_rel;
	private RelativeLayout detial_mfocus_comment_rel;
	private ImageView text_focus_details_like_img;
	private KJBitmap kjb=new KJBitmap();

	/**
	 * Prefix for the per-page comment caches; the full key is built in getCacheKeyPrefix.
	 */
	private static final String CACHE_KEY_FOCUS_COMMENT = "focus_comment_";
	private static final String CACHE_KEY_PREFIX = "focus_";
	private int mFocusId;
	@Override
	public void initView(View view) {
		super.initView(view);
	}
	/**
	 * Count comes from the label: with 5 comments shown this shows 6.
	 */
	public void onEvent(FocusComentSuccessEvent event){
		if(focues!=null){
			text_focus_details_comments.setText((StringUtils.toInt(text_focus_details_comments.getText())+1)+"");
		}
	}
	@Override
	protected CommentAdapter getListAdapter() {
		return new CommentAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// For focusID "42" on page 2 this gives "focus_comment_42_2", so each page is cached under
		// its own key.
		return CACHE_KEY_FOCUS_COMMENT + focusID+"_"+mCurrentPage;
	}

	@Override
	protected List<Comment> parseList(String json) throws Exception {
		MainFocusCommentRes res=GsonUtil.jsonStrToBean(json, MainFocusCommentRes.class);
		return res.getComments();
	}

	@Override
	protected List<Comment> readList(Serializable serializable) {
		// Only the List type is checked at runtime; the element types are not, so a wrong cached
		// object fails later, where its items are read.
		return (List<Comment>)serializable;
	}

	@Override
	protected void sendRequestData() {
		// The page number is sent as a string, and the reply goes to the base class's mHandler.
		QuaroNorApi.getCommentlist(focusID,mCurrentPage+"",mHandler);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reads focus rather than the detail, so the label shows the latest local toggle when the
		// user comes back from another screen.
		if(focus.getIsattention()==1){
			text_focus_details_attenction.setText(R.string.yi_mo_bai);
		}else{
			text_focus_details_attenction.setText(R.string.mo_bai_ta);
		}
	}
	protected void requestDetailData(boolean isRefresh) {
		// The dialog field is shared with the attention and like requests; each onFinish hides
		// whichever dialog the field holds at that moment.
		dialog = BasicDialog.loadDialog(getActivity(), "加载中...").getDialog();
		dialog.show();
		LogCp.i(LogCp.CP, MainFocusAdapter.class+"取值 处的id ，，"+focusID);
		// The reply is handled by focusHandler below.
		QuaroNorApi.attenInfo(focusID,focusHandler);
	}
	private AsyncHttpResponseHandler stateHandler=new AsyncHttpResponseHandler(){
		public void onSuccess(String content) {
			IsAttention attent=GsonUtil.jsonStrToBean(content, IsAttention.class);
			LogCp.i(LogCp.CP, MyFocusDetial.class+"请 是否摩拜 返回 "+content);
			if(attent.getIsattention()==1){
				text_focus_details_attenction.setText(R.string.yi_mo_bai);
			}else{
				text_focus_details_attenction.setText(R.string.mo_bai_ta);
			}
		};
		public void onFinish() {
		} 
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}
	};
	private AsyncHttpResponseHandler focusHandler=new AsyncHttpResponseHandler(){
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, MyFocusDetial.class+" 获取详情返回 ，  "+content);
			final MainFocusDetailRes res=GsonUtil.jsonStrToBean(content, MainFocusDetailRes.class);
			LogCp.i(LogCp.CP, MyFocusDetial.class+" 解析出来的数据 ，。 ，  " + res.getMsg());
			// With a non-zero code the header stays unfilled and no comment list is requested;
			// onFinish still hides the dialog.
			if(res.getCode()==0){
				focues=res.getArtcliedetail();
				// The comment list is requested only after the detail has loaded successfully.
				requstListData();
				executeOnLoadDetailSuccess(focues);
				fillUI(focues);
			}
		};
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
		public void onFailure(Throwable error) {
			// On network failure the header falls back to the detail cached under
			// getDetailCacheKey.
			readDetailCacheData(getDetailCacheKey());
			error.printStackTrace();
		}	
	};

	/**
	 * 初始化标题数据
	 */
	protected View initHeaderView() {
		// Callers must pass a MainFocus under BUNDLE_KEY; other methods use focus and focusID
		// without a null check.
		Bundle bundle = getArguments();
		if(bundle!=null){
			focus=(MainFocus) bundle.getSerializable(BUNDLE_KEY);
			// For an id of 42 this gives "42".
			focusID=focus.getId()+"";
		}
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_focus_details, null);
		findViewHeader(header);

		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("摩拜详情");
		mImgMenu.setVisibility(View.GONE);
		mImgMenu.setImageResource(R.drawable.fitting_check_share_bg); 
		mImgMenu.setOnClickListener(this);
		return header;
	}
	private void findViewHeader(View view) {
		item_focus_details_head=(RoundImageView) view.findViewById(R.id.item_focus_details_head);
		// All header listeners point at this fragment, so their taps arrive in widgetClick.
		item_focus_details_head.setOnClickListener(this);
		text_focus_details_name=(TextView) view.findViewById(R.id.text_focus_details_name);
		item_focus_details_juli=(TextView) view.findViewById(R.id.item_focus_details_juli);
		text_focus_details_time=(TextView) view.findViewById(R.id.text_focus_details_time);
		item_focus_details_content=(TextView) view.findViewById(R.id.item_focus_details_content);
		item_focus_details__buy_address=(TextView) view.findViewById(R.id.item_focus_details__buy_address);
		item_focus_details__buy_address.setOnClickListener(this);
		text_focus_details_like=(TextView) view.findViewById(R.id.text_focus_details_like);
		text_focus_details_like_img=(ImageView) view.findViewById(R.id.text_focus_details_like_img);
		text_focus_details_comments=(TextView) view.findViewById(R.id.text_focus_details_comments);
		text_focus_details_attenction=(TextView) view.findViewById(R.id.text_focus_details_attenction);
		text_focus_details_attenction.setOnClickListener(this);
		detial_mfocus_like_rel=(RelativeLayout) view.findViewById(R.id.detial_mfocus_like_rel);
		detial_mfocus_comment_rel=(RelativeLayout) view.findViewById(R.id.detial_mfocus_comment_rel);
		detial_mfocus_comment_rel.setOnClickListener(this);
		detial_mfocus_like_rel.setOnClickListener(this);
		//初始化scrollview里面方法
		focus_details_fragment_gridview=(GridViewForScrollView)view.findViewById(R.id.focus_details_fragment_gridview);
	}	

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_menu: 
			ShareUtil.getInstance(). showShare(getActivity(), getActivity(),  null);// 分享文本
			break;
		case R.id.item_focus_details_head:
			Bundle bundleC = new Bundle();
			// The poster's page receives the whole MainFocus under "her_info".
			bundleC.putSerializable("her_info",focus);
			UIHelper.showHerPublic(getActivity(),bundleC);
			break;
		case R.id.text_focus_details_attenction:
			// Both toggles require login; otherwise a dialog offers the login screen or cancel.
			if (!AppContext.getInstance().isLogin()) {
				simpleDialog = BasicDialog.configDialog(getActivity(),"温馨提示","您尚未登录","去登录","取消",new View.OnClickListener() {
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.base_config_dialog_cannel_btn:
								simpleDialog.dismiss();
								break;
							case R.id.base_config_dialog_sure_btn:
								UIHelper.showLogin(MyFocusDetial.this.getActivity());
								simpleDialog.dismiss();
								break;
							default:
								break;
						}
					}
				}).getConfigDialog();
				simpleDialog.show();
			}else{
				// The request type is taken from the label: "mo_bai_ta" text sends 1, anything
				// else sends 0. Label and focus change before the reply, and onFailure restores
				// them.
				int type=0;
				dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
				dialog.show();
				if(text_focus_details_attenction.getText().toString().equals(getResources().getString(R.string.mo_bai_ta))){
					type=1;
					focus.setIsattention(1);
					text_focus_details_attenction.setText(R.string.yi_mo_bai);
				}else{
					focus.setIsattention(0);
					type=0;
					text_focus_details_attenction.setText(R.string.mo_bai_ta);
				}
				final int sent=type;
				// Sends the attention target id, the focus type and the new type as strings.
				QuaroNorApi.attention(focus.getAttention_id()+"", focus.getType()+"", type+"", new AsyncHttpResponseHandler(){
					// Any reply code counts as success here: the server message is toasted and the
					// new label is kept.
					public void onSuccess(int statusCode, String content) {
						LogCp.i(LogCp.CP, MainFocusAdapter.class+"摩拜操作返回，，"+content);
						Response res=GsonUtil.jsonStrToBean(content, Response.class);
						UIHelper.showToast(res.getMsg());
						// Sets FocusFragment's static isTT flag and posts AddMoBaiEvent for other
						// subscribers.
						FocusFragment.isTT=true;
						AddMoBaiEvent post=new AddMoBaiEvent();
						EventBus.getDefault().post(post);
					};
					public void onFailure(Throwable error) {
						super.onFailure(error);
						error.printStackTrace();
						if(sent==1){
							focus.setIsattention(0);
							text_focus_details_attenction.setText(R.string.mo_bai_ta);
						}else{
							focus.setIsattention(1);
							text_focus_details_attenction.setText(R.string.yi_mo_bai);
						}
					};
					public void onFinish() {
						super.onFinish();
						BasicDialog.hideDialog(dialog);
					};
				});
			}
			break;
		case R.id.item_focus_details__buy_address:
			LatitudeLongitude ll=new LatitudeLongitude();
			// The map screen gets the coordinates of focus, passed under "buss_location".
			ll.setLatitude(focus.getLatitude());
			ll.setLongitude(focus.getLongitude());
			Bundle bundle = new Bundle();
			bundle.putSerializable("buss_location", ll);
			UIHelper.showFocusAddMap(getActivity(), bundle);
			break;
		case R.id.item_focus_details_juli:
			LatitudeLongitude llL=new LatitudeLongitude();
			llL.setLatitude(focus.getLatitude());
			llL.setLongitude(focus.getLongitude());
			Bundle bundleB = new Bundle();
			bundleB.putSerializable("buss_location", llL);
			UIHelper.showFocusAddMap(getActivity(), bundleB);
			break;
		case R.id.detial_mfocus_comment_rel:
			Bundle bundleTT = new Bundle();
			// The comment screen receives focus under "my_focus".
			bundleTT.putSerializable("my_focus", focus);
			UIHelper.showMainFocusComment(getActivity(), bundleTT);
			break;
		case R.id.detial_mfocus_like_rel:
			addLike();
			break;
		default:
			break;
		}
	}
	@Override
	protected String getDetailCacheKey() {
		// For focusID "42" this gives "focus_42".
		return CACHE_KEY_PREFIX + focusID;
	}
	@Override
	protected void executeOnLoadDetailSuccess(FocuesDetial detailBean) {
		// Hides the error layout once detail data is available, whether it came from the network
		// or from the cache.
		mErrorLayout.setErrorType(ErrorLayout.HIDE_LAYOUT);
		focuesDetial=detailBean;
		fillUI(focuesDetial);
		// Sets the text shown when the comment list is empty.
		mAdapter.setNoDataText(R.string.comment_empty);
	}

	@Override
	protected FocuesDetial getDetailBean(String json) {
		// Uses the same parse as focusHandler but does not check the reply code.
		MainFocusDetailRes res=GsonUtil.jsonStrToBean(json, MainFocusDetailRes.class);
		return res.getArtcliedetail();
	}

	/**
	 * //填充UI 数据
	 * @param focues
	 */
	@SuppressWarnings("deprecation")
	private void fillUI(FocuesDetial focues) {
		LogCp.i(LogCp.CP, MyFocusDetial.class+"详情数据 甜酸 ，，"+focues.getName());
		text_focus_details_name.setText(focues.getName());
		text_focus_details_time.setText(StringUtils.friendly_time(focues.getCreated_at()));
		item_focus_details_content.setText(focues.getContent());
		item_focus_details__buy_address.setText("购买地址："+focues.getSell_address());
		// Distance uses the coordinates of focus from the arguments, not those of the loaded
		// detail.
		String strDistance = Uitl.getJuLi(focus.getLatitude(), focus.getLongitude());
		item_focus_details_juli.setText(" (查看地图)  距我："+strDistance);
		text_focus_details_like.setText(focues.getLike_num()+"");
		// This count is the base that onEvent later increments.
		text_focus_details_comments.setText(focues.getComment_num()+"");
		if(focues.getIsattention()==0){
			text_focus_details_attenction.setText(R.string.mo_bai_ta);
		}else{
			text_focus_details_attenction.setText(R.string.yi_mo_bai);
		}
		kjb. displayLoadAndErrorBitmap(item_focus_details_head, focues.getAvatar(),R.drawable.default_80_80,R.drawable.default_80_80);

		// The image grid is shown only when there is at least one image; an empty list hides it.
		if(focues.getImg_url().size()>0){
			focus_details_fragment_gridview.setVisibility(View.VISIBLE);
			focus_details_fragment_gridview.setAdapter(new FocusGridViewAdapter(getActivity(), getActivity(), focues.getImg_url()));
		}else{
			focus_details_fragment_gridview.setVisibility(View.GONE);
		}
		// The like icon follows focus's likeState, which addLike flips, so it stays in step with
		// local toggles.
		if(focus.getLikeState()==1){
			text_focus_details_like_img.setImageResource(R.drawable.item_focus_love);
		}else{
			text_focus_details_like_img.setImageResource(R.drawable.current_likepeople);
		}
	}
	/**
	 * 添加喜欢
	 */
	private void addLike() {
		// Same login gate and dialog as the attention toggle in widgetClick.
		if (!AppContext.getInstance().isLogin()) {
			simpleDialog = BasicDialog.configDialog(getActivity(),"温馨提示","您尚未登录","去登录","取消",new View.OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.base_config_dialog_cannel_btn:
							simpleDialog.dismiss();
							break;
						case R.id.base_config_dialog_sure_btn:
							UIHelper.showLogin(MyFocusDetial.this.getActivity());
							simpleDialog.dismiss();
							break;
						default:
							break;
					}
				}
			}).getConfigDialog();
			simpleDialog.show();
		} else {
			int type=0;
			// likeState flips before the request. Type 1 adds a like and 0 removes it. A failed or
			// non-zero reply restores the previous state.
			if (focus.getLikeState()==0) {
				type=1;
				focus.setLikeState(1);
			} else {
				focus.setLikeState(0);
				type=0;
			}
			final int sent=type;
			dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
			dialog.show();
			// Sends the focus id and the type: 1 to add a like, 0 to remove it.
			QuaroNorApi.addLike(focus.getId() + "", type+"",new AsyncHttpResponseHandler() {
				public void onSuccess(String content) {
					LogCp.i(LogCp.CP, MainFocusAdapter.class+"点赞操作返回，，"+content);
					Response res=GsonUtil.jsonStrToBean(content, Response.class);
					UIHelper.showToast(res.getMsg());
					// Only code 0 changes the icon and count. Other codes show the message and restore likeState.
					if(res.getCode()==0){
						// Branches on the state flipped before the request. With the label at "7",
						// state 1 gives "8" and posts LoveSuccessEvent; state 0 gives "6" and
						// posts LoveFaileEvent.
						if (focus.getLikeState()==1) {
							text_focus_details_like_img.setImageResource(R.drawable.item_focus_love);
							text_focus_details_like.setText((StringUtils.toInt(text_focus_details_like.getText())+1)+"");
							FocusFragment.isTT=true;
							LoveSuccessEvent post=new LoveSuccessEvent();
							EventBus.getDefault().post(post);
						}else{
							text_focus_details_like_img.setImageResource(R.drawable.current_likepeople);
							text_focus_details_like.setText((StringUtils.toInt(text_focus_details_like.getText())-1)+"");
							FocusFragment.isTT=true;
							LoveFaileEvent post=new LoveFaileEvent();
							EventBus.getDefault().post(post);
						}
					}else{
						// Restores the opposite of the requested state: a failed add puts the
						// state back to 0.
						focus.setLikeState(sent==1?0:1);
					}
				}
				public void onFinish() {
					super.onFinish();
					BasicDialog.hideDialog(dialog);
				}
				public void onFailure(Throwable error) {
					super.onFailure(error);
					error.printStackTrace();
					// Same restore as for a non-zero reply code; the icon and count were not
					// changed.
					focus.setLikeState(sent==1?0:1);
				};

			});
		}
	}
}
