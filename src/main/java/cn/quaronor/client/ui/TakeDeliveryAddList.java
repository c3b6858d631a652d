/*
 * Lists the user's delivery addresses and lets one be picked for an order. onResume reloads the
 * list behind a loading dialog each time the screen comes to the foreground, including on return
 * from the management screen. Picking an address stores it in the static addRess field of four
 * order screens, sets RESULT_OK, broadcasts the same intent and closes. A failed reply code or an
 * empty list instead opens the add-address screen and closes this one.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.TakeDeliverAddressAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.res.AddressRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 收货地址列表
 */
@SuppressWarnings("deprecation")
public class TakeDeliveryAddList extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra key for the id of the address already chosen; it is passed to the adapter.
	 */
	public static String TAKE_DELIVER = "take_add" ;
	
	@BindView(id=R.id.titlebar_img_back,click=true)
	private ImageView titlebar_img_back ;
	
	@BindView(id=R.id.titlebar_text_title)
	private TextView titlebar_text_title ;
	
	@BindView(id=R.id.titlebar_tv_menu2,click=true)
	private TextView titlebar_tv_menu2 ; 
	
	@BindView(id=R.id.take_deliver_addlist )
	private ListView take_deliver_addlist ;
	
	private Dialog dialog ;

	/**
	 * Empty when the activity is started without extras.
	 */
	private String addID = "" ;
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.take_delivery_addlist);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_tv_menu2.setVisibility(View.VISIBLE);
		titlebar_tv_menu2.setText("管理");
		titlebar_text_title.setText("收货地址");
		Bundle bundle = this.getIntent().getExtras() ;
		if(bundle!=null)
		{
			addID = bundle.getString(TAKE_DELIVER);
		}
		
	}

	@Override
	public void initData() {
		super.initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in initData means edits made on the management screen show up
		// when the user returns.
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog() ;
		dialog.show();
		QuaroNorApi.getMyAddress(takeAddHandler);
	}
	
	private AsyncHttpResponseHandler takeAddHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			final AddressRes addres = GsonUtil.jsonStrToBean(content, AddressRes.class);
			// A non-zero code, a null list and an empty list all take the else branch.
			if(addres.getCode()==0&&addres.getAddress()!=null&&addres.getAddress().size()>0)
			{
				take_deliver_addlist.setAdapter(new TakeDeliverAddressAdapter(TakeDeliveryAddList.this, TakeDeliveryAddList.this, addres.getAddress(),addID));
				take_deliver_addlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){


					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {

						// The chosen address is written to all four order screens, so whichever
						// one opened this list finds it after returning.
						CommitOrder.addRess = addres.getAddress().get(arg2);
						TryOrderCommit.addRess  = addres.getAddress().get(arg2);
						TryShopCarCommitOrder.addRess = addres.getAddress().get(arg2);
						ZiQuShopCarCommitOrder.addRess = addres.getAddress().get(arg2);
						
						Intent intent = new Intent();
						intent.setAction("quaronor.action.TAKE_DELIVE_ADDRESS");
						//设置结果
						TakeDeliveryAddList.this.setResult(RESULT_OK, intent);
						TakeDeliveryAddList.this.sendBroadcast(intent);// 发送广播
						TakeDeliveryAddList.this.finish();
					}
					
				});
			}else{
				// With no usable addresses the user is sent to add one, and this list is closed
				// instead of shown empty.
				UIHelper.showAddRess(TakeDeliveryAddList.this);
				TakeDeliveryAddList.this.finish();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			// On failure the list keeps whatever it showed before.
			Toast.makeText(TakeDeliveryAddList.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId())
		{
			case R.id.titlebar_img_back:
				finish();
			break;
			case R.id.titlebar_tv_menu2:
				//到达管理界面
				UIHelper.showUserAddress(this);
			break;
		}
	}

}
