/*
 * Lists the user's self-pickup addresses and marks as checked the row whose id equals the id
 * passed to the constructor. A tap on a row's checkbox publishes that Address in three ways: it
 * writes it into the static addRess fields of four order-confirmation screens, sets RESULT_OK on
 * the hosting activity, and sends a broadcast with the TAKE_DELIVE_ADDRESS action. It then
 * finishes the activity, so choosing an address also closes the list. Row views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.Address;
import cn.quaronor.client.ui.CommitOrder;
import cn.quaronor.client.ui.TryOrderCommit;
import cn.quaronor.client.ui.TryShopCarCommitOrder;
import cn.quaronor.client.ui.ZiQuShopCarCommitOrder;

import java.util.List;

/**
 * 我的自取地址列表
 *
 */
public class TakeDeliverAddressAdapter extends BaseAdapter {

	private List<Address> myListAdd;
	private Context myContext;
	private LayoutInflater inflater;
	/**
	 * Id of the address already in use, compared against each row's getAddrId to decide which
	 * checkbox starts checked.
	 */
	private String myAddID;
	/**
	 * The activity that is given the result, sends the broadcast and is finished when an address
	 * is picked.
	 */
	private Activity myActivity;

	public TakeDeliverAddressAdapter(Context cotnext,Activity activity, List<Address> listAdd,String addID ) {
		myListAdd = listAdd;
		myContext = cotnext;
		myAddID = addID;
		myActivity = activity;
		inflater = LayoutInflater.from(myContext);
	}

	@Override
	public int getCount() {
		return myListAdd.size();
	}

	@Override
	public Object getItem(int position) {
		return myListAdd.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		// A recycled view without a tag is inflated afresh rather than cast, so the holder read in
		// the else branch is never null.
		if (convertView == null  || convertView.getTag() == null) {
			convertView = inflater.inflate(
					R.layout.take_delivery_addlist_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}
		final Address addRess = myListAdd.get(position);
		// Province, city, area and street are joined with no separator, so parts "A", "B", "C" and
		// "D" show as "ABCD".
		vh.take_delivery_addlist_address.setText(addRess.getProStr()+addRess.getCityStr()+addRess.getAreaStr()+addRess.getAddress());
		vh.take_delivery_addlist_name.setText(addRess.getName());
		vh.take_delivery_addlist_phone.setText(addRess.getMobile());
		// getAddrId must be non-null for this call; a null myAddID just makes equals return false
		// and leaves every box unchecked.
		if (addRess.getAddrId().equals(myAddID)) {
			vh.take_delivery_add_sel.setChecked(true);
		}else{
			vh.take_delivery_add_sel.setChecked(false);
		}
		// The listener is replaced on every bind so it captures this row's Address, not the one
		// the recycled view showed earlier.
		vh.take_delivery_add_sel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//确认此地址后修改各确认订单页面的地址
				CommitOrder.addRess = addRess;
				TryOrderCommit.addRess = addRess;
				TryShopCarCommitOrder.addRess = addRess;
				ZiQuShopCarCommitOrder.addRess = addRess;
				
				// The same Intent serves as the activity result and as the broadcast; it carries
				// only the action, with no extras.
				Intent data = new Intent();
				data.setAction("quaronor.action.TAKE_DELIVE_ADDRESS");
				myActivity.setResult(Activity.RESULT_OK, data);
		         myActivity.sendBroadcast(data);
		         // finish comes after setResult so the caller receives RESULT_OK instead of a
		         // cancelled result.
		         myActivity.finish();
			}
		});

		return convertView;
	}
	
	/**
	 * Looks up the four row views once per inflated layout.
	 */
	class ViewHolder{
		private TextView take_delivery_addlist_name;// 自取联系人
		private TextView take_delivery_addlist_phone;// 自取地址联系电话
		private TextView take_delivery_addlist_address;// 自取地址
		private CheckBox take_delivery_add_sel;// 选择自取地址
		public ViewHolder(View view){
			 take_delivery_addlist_name = (TextView) view.findViewById(R.id.take_delivery_addlist_name);// 自取联系人
			 take_delivery_addlist_phone = (TextView) view.findViewById(R.id.take_delivery_addlist_phone);// 自取地址联系电话
			 take_delivery_addlist_address = (TextView) view.findViewById(R.id.take_delivery_addlist_address);// 自取地址
			 take_delivery_add_sel = (CheckBox) view.findViewById(R.id.take_delivery_add_sel);// 选择自取地址
		}
	}

}
