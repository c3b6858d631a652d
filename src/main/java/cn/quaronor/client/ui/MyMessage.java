/*
 * Lists stored messages: initData loads them all from MessageDao into a MessageAdapter and shows
 * an empty-state view in place of the list when there are none.
 */
package cn.quaronor.client.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.MessageAdapter;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.Message;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;
import cn.quaronor.dto.MessageDao;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 消息界面
 */

public class MyMessage extends BaseActivity{
	/**
	 * click = true routes taps on the back image to widgetClick, which closes the activity.
	 */
	@BindView(id=R.id.titlebar_img_back , click = true)
	private ImageView titlebar_img_back;
	@BindView(id=R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id=R.id.message_layout_listview)
	private ListView message_layout_listview;
	@BindView(id=R.id.message_no_attenttion)
	private LinearLayout message_no_attenttion;
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.message_list);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("我的消息");
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void initData() {
		super.initData();
		List<Message> ss=MessageDao.findAllMessage();
		// The adapter is set in both branches; when the list is empty it is only hidden, and a
		// non-empty list also shows a hint that a long press deletes a message.
		if(ss.size()==0){
			message_no_attenttion.setVisibility(View.VISIBLE);
			message_layout_listview.setVisibility(View.GONE);
		}else{
			UIHelper.showToast("长按可删除消息哦!");
		}
		LogCp.i(LogCp.CP, AppContext.class+"保存的消息"+ss.size());
		message_layout_listview.setAdapter(new MessageAdapter(MyMessage.this, ss));
	}
}
