/*
 * Binds MainFocus posts from the base class's mDatas list into item_focus rows. Each row shows
 * text, avatar, a relative time, a distance from Uitl.getJuLi and an optional grid of images. The
 * like area flips the post's likeState at once and sends the new state through
 * QuaroNorApi.addLike. A code 0 reply updates the icon and the shown count, while a failure or a
 * non-zero code flips the state back. Logged-out users get a login prompt instead. The address and
 * distance texts open a map at the post's coordinates, and the comment area opens the comment
 * screen with the post in a Bundle.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.LatitudeLongitude;
import cn.quaronor.client.bean.MainFocus;
import cn.quaronor.client.custom.GridViewForScrollView;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;
import cn.quaronor.client.utils.Uitl;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.widget.RoundImageView;

public class HerPublicAdapter extends BaseAdapterList<MainFocus> {
	private Context mContext;
	/**
	 * Login prompt dialog shared by all rows; its listener dismisses whatever this field holds.
	 */
	private Dialog simpleDialog;
	/**
	 * Hosts the login prompt and is passed to the nested image grid adapter, while mContext
	 * inflates rows and starts screens.
	 */
	private Activity myActivity;
	private Dialog dialog;
	public HerPublicAdapter(Activity myActivity, Context mContext) {
		super();
		this.mContext = mContext;
		this.myActivity = myActivity;
	}

	@Override
	protected View getRealView(int position, View converView, ViewGroup parent) {
		ViewHolder mholder;
		// Reuses a recycled view only when it carries a holder tag; otherwise it inflates
		// item_focus and caches the looked-up views.
		if (converView != null && converView.getTag() != null) {
			mholder = (ViewHolder) converView.getTag();
		} else {
			converView = getLayoutInflater(mContext).inflate(
					R.layout.item_focus, null);
			mholder = new ViewHolder(converView);
			converView.setTag(mholder);
		}
		// Final so every listener below captures this row's own post, including the likeState that
		// is changed in place.
		final MainFocus focus = mDatas.get(position);
		mholder.item_mfocus_content.setText(focus.getContent());
		mholder.item_focus_buy_address.setText("购买地址："+focus.getSell_address());
		mholder.item_mfocus_like.setText(focus.getLikeNum() + "");
		mholder.item_mfocus_comment.setText(focus.getComment_num() + "");
		mholder.item_mfocus_name.setText(focus.getName());
		mholder.item_mfocus_time.setText(StringUtils.friendly_time(focus
				.getCreated_at()));
		// The follow control is hidden on every row of this list.
		mholder.item_mfocus_attenction.setVisibility(View.GONE);
		// Distance is computed from the post's own latitude and longitude and shown after a prefix
		// with a map hint.
		String strDistance = Uitl.getJuLi(focus.getLatitude(), focus.getLongitude());
		mholder.item_focus_juli.setText(" (查看地图)  距我："+strDistance);
		
		ImageLoader.getInstance().displayImage(focus.getAvatar(),
				mholder.item_mfocus_head);
		
		// getImg_url() must not be null. A non-empty list gets a new FocusGridViewAdapter on each
		// bind.
		if(focus.getImg_url().size() > 0){
			mholder.focus_fragment_gridview .setVisibility(View.VISIBLE);
			LogCp.i(LogCp.CP, HerPublicAdapter.class+" 哪个为空 ，"+mholder.focus_fragment_gridview+" Context ."+mContext+" focus.getImg_url() "+focus.getImg_url());
			mholder.focus_fragment_gridview
					.setAdapter(new FocusGridViewAdapter(myActivity,mContext, focus
							.getImg_url()));
		}else{
			// a recycled row must not keep the previous item's images
			mholder.focus_fragment_gridview.setVisibility(View.GONE);
		}
		// likeState 0 shows the current_likepeople icon, and any other value shows
		// item_focus_love.
		if(focus.getLikeState() == 0){
			mholder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
		}else{
			mholder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
		}
		// Copied into a final local so the asynchronous callback can update this row's icon and
		// count.
		final ViewHolder holder = mholder; 
		mholder.item_mfocus_like_rel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without login no request is sent; the sure button opens the login screen and
				// both buttons close the prompt.
				if(!AppContext.getInstance().isLogin()){
					simpleDialog = BasicDialog.configDialog(
							myActivity, "温馨提示", "您尚未登录", "去登录", "取消",
							new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case R.id.base_config_dialog_cannel_btn:
										simpleDialog.dismiss();
										break;
									case R.id.base_config_dialog_sure_btn:
										UIHelper.showLogin(myActivity);
										simpleDialog.dismiss();
										break;

									default:
										break;
									}

								}
							}).getConfigDialog();
					simpleDialog.show();
				}else{
					
					// The type sent is the opposite of the current state, and the state is flipped
					// before the request, so the callbacks read the new state. Example: state 0
					// sends type 1 and sets state 1.
					int type = 0;
					if(focus.getLikeState() == 0){
						type = 1;
						focus.setLikeState(1);
					}else{
						type = 0;
						focus.setLikeState(0);
					}
					dialog = BasicDialog.loadDialog(
							mContext, "提交中...").getDialog();
					dialog.show();
					QuaroNorApi.addLike(focus.getId()+"", type+"", new AsyncHttpResponseHandler(){
						public void onSuccess(String content) {
							LogCp.i(LogCp.CP, HerPublicAdapter.class+"点赞操作返回，，"+content);
							Response res = GsonUtil.jsonStrToBean(content, Response.class);
							UIHelper.showToast(res.getMsg());
							// Code 0 means the server accepted the change. Any other code shows
							// the returned message and restores the previous like state.
							if(res.getCode() == 0){
								// State 1 here means a like was added, so a shown count of 5
								// becomes 6; state 0 means it was removed, so 5 becomes 4. The
								// count is parsed from the displayed text, not taken from the
								// bean.
								if(focus.getLikeState() == 1){
									holder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
									holder.item_mfocus_like.setText((StringUtils.toInt(holder.item_mfocus_like.getText()) + 1)+"");
								}else{
									holder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
									holder.item_mfocus_like.setText((StringUtils.toInt(holder.item_mfocus_like.getText()) - 1)+"");
								}
							}else{
								focus.setLikeState(focus.getLikeState() == 1 ? 0 : 1);
							}
						};
						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							error.printStackTrace();
							// Only the bean's state is restored; the icon and count change only on
							// a code 0 reply, so they need no undo.
							focus.setLikeState(focus.getLikeState() == 1 ? 0 : 1);
						}
						@Override
						public void onFinish() {
							// Runs after either outcome and closes the loading dialog.
							super.onFinish();
							 BasicDialog.hideDialog(dialog);
						}
					});
				}
			}
		});
		mholder.item_mfocus_comment_rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("my_focus", focus);
				UIHelper.showMainFocusComment(mContext,bundle);
			}
		});
		mholder.item_focus_buy_address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The coordinates travel to the map screen as a LatitudeLongitude under
				// "buss_location".
				LatitudeLongitude ll = new LatitudeLongitude();
				ll.setLatitude(focus.getLatitude());
				ll.setLongitude(focus.getLongitude());
				Bundle bundle = new Bundle();
				bundle.putSerializable("buss_location", ll);
				UIHelper.showFocusAddMap(mContext, bundle);
			}
		});
		// Same map action as the purchase-address text, so either text opens the post's location.
		mholder.item_focus_juli.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LatitudeLongitude ll = new LatitudeLongitude();
				ll.setLatitude(focus.getLatitude());
				ll.setLongitude(focus.getLongitude());
				Bundle bundle = new Bundle();
				bundle.putSerializable("buss_location", ll);
				UIHelper.showFocusAddMap(mContext, bundle);
			}
		});
		return converView;
	}

	 /**
	  * Looks up every view of item_focus once per inflated row so that binds avoid repeated
	  * findViewById calls.
	  */
	 static class ViewHolder {
		 RoundImageView item_mfocus_head;
		 TextView item_mfocus_name;
		 TextView item_mfocus_time;
		 TextView item_mfocus_content;
		 TextView item_focus_juli;
		 TextView item_focus_buy_address;
		 TextView item_mfocus_count;
		 TextView item_mfocus_like;
		 TextView item_mfocus_comment;
		 TextView item_mfocus_attenction;
		 GridViewForScrollView focus_fragment_gridview ;
		 ImageView item_mfocus_like_img;
		 RelativeLayout item_mfocus_comment_rel;
		 RelativeLayout item_mfocus_like_rel;

		public ViewHolder(View converView) {
			super();
			 item_mfocus_head = (RoundImageView)converView.findViewById(R.id.item_mfocus_head) ;
			 item_mfocus_name = (TextView) converView.findViewById(R.id.item_mfocus_name) ;
			 item_mfocus_time = (TextView) converView.findViewById(R.id.item_mfocus_time) ;
			 item_mfocus_content = (TextView) converView.findViewById(R.id.item_mfocus_content) ;
			 item_focus_juli = (TextView) converView.findViewById(R.id.item_focus_juli) ;
			 item_focus_buy_address = (TextView) converView.findViewById(R.id.item_focus_buy_address) ;
			 item_mfocus_count = (TextView) converView.findViewById(R.id.item_mfocus_count) ;
			 item_mfocus_like = (TextView) converView.findViewById(R.id.item_mfocus_like) ;
			 item_mfocus_comment = (TextView) converView.findViewById(R.id.item_mfocus_comment) ;
			 item_mfocus_attenction = (TextView) converView.findViewById(R.id.item_mfocus_attenction) ;
			 focus_fragment_gridview = (GridViewForScrollView) converView.findViewById(R.id.focus_fragment_gridview) ;
			 item_mfocus_like_img = (ImageView) converView.findViewById(R.id.item_mfocus_like_img) ;
			 item_mfocus_comment_rel = (RelativeLayout) converView.findViewById(R.id.item_mfocus_comment_rel) ;
			 item_mfocus_like_rel = (RelativeLayout) converView.findViewById(R.id.item_mfocus_like_rel) ;
		}
		
	}

}
