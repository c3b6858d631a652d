/*
 * Lists the followed entries of a caller's List of Focus as item_list_myfocus rows showing name,
 * content and avatar. Tapping the avatar opens a profile screen with the entry in a Bundle under
 * "my_info". Tapping the row button opens a confirm dialog, and its sure button shows a loading
 * dialog and sends the entry's id to QuaroNorApi.unAttention. On a code 0 reply the entry is
 * removed from the shared list and the adapter redraws. Once the list is empty, a
 * "quaronor.action.MYATTENTION_NODATA" broadcast goes out.
 */
package cn.quaronor.client.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.bean.Focus;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.widget.RoundImageView;

public class Focusdapter extends BaseAdapter {
	private Context mContext;
	private List<Focus> myList;
	private LayoutInflater inflater;
	/**
	 * Loading dialog for the unfollow request, hidden in onFinish. Each confirmed tap replaces
	 * what this field holds.
	 */
	private Dialog dialog;
	/**
	 * Confirm dialog shared by all rows; its button listener and the request's onFinish both
	 * dismiss whatever this field holds when they run.
	 */
	private Dialog simpleDialog;
	public Focusdapter(Context context, List<Focus> myList) {
		super();
		this.mContext = context;
		// Only the reference is stored, so a removal after a successful reply also changes the
		// caller's list.
		this.myList = myList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int index) {
		return myList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder mholder;
		// A recycled view is reused only when it carries a holder tag; otherwise a new row is
		// inflated and its looked-up views are cached in the tag.
		if (converView != null && converView.getTag() != null) {
			mholder = (ViewHolder) converView.getTag();
		} else {
			converView = inflater.inflate(R.layout.item_list_myfocus, null);
			mholder = new ViewHolder(converView);
			converView.setTag(mholder);
		}
		// The entry is final so each listener below captures this row's own Focus. Listeners are
		// set again on every bind, so a recycled row always acts on its current entry.
		final Focus focus = myList.get(position);
		LogCp.i(LogCp.CP, Focusdapter.class+"甜酸的数据 ，，"+focus.getName());
		mholder.my_focus_name.setText(focus.getName());
		mholder.my_focus_content.setText(focus.getContent());
		mholder.my_focus_head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("my_info", focus);
				UIHelper.showHerPublic(mContext, bundle);
			}
		});
		ImageLoader.getInstance().displayImage(focus.getAvatar(), mholder.my_focus_head);
		mholder.my_focus_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LogCp.i(LogCp.CP, Focusdapter.class+"点击 到单 击事件 ，，"+focus.getId());
				// A single listener serves both dialog buttons and tells them apart by view id;
				// any other id does nothing.
				simpleDialog = BasicDialog.configDialog(
						mContext, "温馨提示", "确认取消", null, null,
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.base_config_dialog_cannel_btn:
									simpleDialog.dismiss();
									break;
								case R.id.base_config_dialog_sure_btn:
									dialog = BasicDialog.loadDialog(mContext,
											"正在删除").getDialog();
									dialog.show();
									// The numeric id is sent as a string, and the handler methods
									// below run when the reply arrives.
									QuaroNorApi.unAttention(focus.getId()+"", new AsyncHttpResponseHandler(){
										public void onSuccess(String content) {
											LogCp.i(LogCp.CP, Focusdapter.class+"删除关注返回，，"+content);
											Response res = GsonUtil.jsonStrToBean(content, Response.class);
											UIHelper.showToast(res.getMsg());
											// Code 0 means the server accepted the change; any
											// other code only shows the returned message, and the
											// list stays as it is.
											if(res.getCode() == 0){
												// Removes the row's own entry, which stays right when
												// the list changed before the reply.
												myList.remove(focus);
												Focusdapter.this.notifyDataSetChanged();
												
												// The empty check runs after the removal, so
												// removing the last entry, going from 1 to 0 rows,
												// is what sends the broadcast.
												if (myList.size() == 0) {
													Intent data = new Intent();
													data.setAction("quaronor.action.MYATTENTION_NODATA");
													mContext.sendBroadcast(data);
												}
											}
										};
										// A failed request only prints the stack trace; the entry
										// stays in the list.
										public void onFailure(Throwable error) {
											error.printStackTrace();
										};
										@Override
										public void onFinish() {
											simpleDialog.dismiss();
											BasicDialog.hideDialog(dialog);
										}
									});
									break;

								default:
									break;
								}

							}
						}).getConfigDialog();
				simpleDialog.show();
			}
		});
		return converView;
	}

	static class ViewHolder {
		TextView my_focus_name;
		TextView my_focus_content;
		RoundImageView my_focus_head;
		Button my_focus_btn;

		public ViewHolder(View converView) {
			super();
			this.my_focus_name = (TextView) converView.findViewById(R.id.my_focus_name);
			this.my_focus_content = (TextView) converView.findViewById(R.id.my_focus_content);
			this.my_focus_head = (RoundImageView) converView.findViewById(R.id.my_focus_head);
			this.my_focus_btn = (Button) converView.findViewById(R.id.my_focus_btn);
		}
		
	}
}
