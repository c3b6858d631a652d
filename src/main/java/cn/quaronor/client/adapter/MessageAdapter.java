/*
 * Shows a caller-supplied list of Message objects as list rows and lets the user delete one.
 * getView reuses a row's tagged ViewHolder or inflates a new one, then fills in the title, the
 * relative creation time and the content. It also attaches a long-press handler to the row's
 * delete area. The long-press opens a confirmation dialog held in the shared simplecDialog field.
 * Confirming deletes the record through MessageDao, removes it from the same list object passed to
 * the constructor, and refreshes the list.
 */
package cn.quaronor.client.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.Message;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.dto.MessageDao;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context myContext;
	/**
	 * Held by reference, so deletions made here change the caller's list, and getCount and getItem
	 * read it live.
	 */
	private List<Message> myMessage;
	private LayoutInflater inflater;
	private Dialog dialog;
	private Dialog simplecDialog;
	public MessageAdapter(Context context, List<Message> message) {
		this.myContext = context;
		this.myMessage = message;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return myMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {

		ViewHolder mholder;
		// A recycled view without a tag is replaced by a fresh inflate, so the cast in the else
		// branch only ever sees views tagged with a ViewHolder here.
		if (converView == null || converView.getTag() == null) {
			converView = inflater.inflate(R.layout.item_list_mymessage, null);
			mholder = new ViewHolder(converView);
			converView.setTag(mholder);
		} else {
			mholder = (ViewHolder) converView.getTag();
		}

		// Final so the delete listener below can capture this row's own message object.
		final Message message = myMessage.get(position);
		LogCp.i(LogCp.CP, Focusdapter.class + "甜酸的数据 ，，"
				+ message.getCreateTime());
		mholder.my_message_name.setText(message.getTitle());
		mholder.my_message_tiem.setText(StringUtils.friendly_time(message
				.getCreateTime()));
		mholder.my_message_content.setText(message.getContent());
		mholder.item_list_mymessage_del.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				 // The field is assigned before show, and the button handler dismisses through the
				 // field, so it acts on the dialog most recently built by any row.
				 simplecDialog = BasicDialog.configDialog(myContext,
						"温馨提示", "确认删除", null, null,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.base_config_dialog_cannel_btn:
									simplecDialog.dismiss();
									break;

								case R.id.base_config_dialog_sure_btn:
									// The stored record is deleted before the list changes; remove
									// takes the object rather than the position, so it drops the
									// first element equal to this message.
									MessageDao.deleteById(message.getId());
									myMessage.remove(message);
									notifyDataSetChanged();
									simplecDialog.dismiss();
									break;

								default:
									break;
								}
							}
						}).getConfigDialog();
					simplecDialog.show();
				// Returning true marks the long-press as consumed.
				return true;
			}
		});
		mholder.my_message_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return converView;
	}

	/**
	 * Caches the child views of one item_list_mymessage row so that a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		public ViewHolder(View view) {
			my_message_name = (TextView) view
					.findViewById(R.id.my_message_name);
			my_message_content = (TextView) view
					.findViewById(R.id.my_message_content);
			my_message_tiem = (TextView) view.findViewById(R.id.my_message_tiem);
			my_message_head = (ImageView) view
					.findViewById(R.id.my_message_head);
			my_message_btn = (Button) view.findViewById(R.id.my_message_btn);
			item_list_mymessage_del = (RelativeLayout) view
					.findViewById(R.id.item_list_mymessage_del);
		}

		TextView my_message_name, my_message_content, my_message_tiem;

		ImageView my_message_head;
		Button my_message_btn;
		RelativeLayout item_list_mymessage_del;
	}
	/**
	 * Loads the image at brandLogo into the view with the shared ImageLoader. The default_100_100
	 * placeholder shows when loading starts, fails or is cancelled, and on success the bitmap is
	 * shown with its corners rounded at radius 5.
	 */
	private void setHeadImag(final ImageView my_message_head,String brandLogo) {
		ImageLoader.getInstance().displayImage(brandLogo, my_message_head,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String paramString,
							View paramView) {
						my_message_head
								.setImageResource(R.drawable.default_100_100);
					}

					@Override
					public void onLoadingFailed(String paramString,
							View paramView, FailReason paramFailReason) {
						my_message_head
								.setImageResource(R.drawable.default_100_100);
					}

					@Override
					public void onLoadingComplete(String paramString,
							View paramView, Bitmap paramBitmap) {
						paramBitmap = ImageUtils.getRoundedCornerBitmap(
								paramBitmap, 5);
						my_message_head.setImageBitmap(paramBitmap);
					}

					@Override
					public void onLoadingCancelled(String paramString,
							View paramView) {
						my_message_head
								.setImageResource(R.drawable.default_100_100);
					}
				});
	}
}
