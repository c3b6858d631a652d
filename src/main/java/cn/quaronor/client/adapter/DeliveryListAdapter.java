/*
 * Shows a list of labels, one TextView per row, and marks one selected row as selected and pressed
 * with text size 14, while every other row gets size 10. setSelectedPosition only stores the
 * index, with -1 meaning none, so the rows change only on the next getView and the caller has to
 * trigger a redraw.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.client.R;

import java.util.HashMap;
import java.util.List;

public class DeliveryListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> listType;
	/**
	 * One slot per label, with its length fixed at the list's size at construction. Each newly
	 * inflated row's TextView is stored at its position.
	 */
	private TextView[] text;
	private Context context;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	public DeliveryListAdapter(Context context,List<String> listType){
		this.context=context;
		this.listType=listType;
		this.inflater= LayoutInflater.from(context);
		text=new TextView[listType.size()];
	}
	@Override
	public int getCount() {
		return listType.size();
	}

	@Override
	public Object getItem(int position) {
		return listType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private int selectedPosition = -1;
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	@Override
	public View getView(int position, View conterView, ViewGroup parend) {
		ViewHolder mHolder;
		if(conterView==null){
			conterView=inflater.inflate(R.layout.item_delivery, null);
			mHolder=new ViewHolder();
			mHolder.button=(TextView)conterView.findViewById(R.id.bt_delivery);
			text[position]=mHolder.button;
			conterView.setTag(mHolder);
			
		}else{
			mHolder=(ViewHolder)conterView.getTag();
		}
		if(selectedPosition==position){
			mHolder.button.setSelected(true);
			mHolder.button.setPressed(true);
			mHolder.button.setTextSize(14.0f);
		}else{
			mHolder.button.setSelected(false);
			mHolder.button.setPressed(false);
			mHolder.button.setTextSize(10.0f);
		}
		mHolder.button.setText(listType.get(position).toString());
		return conterView;
	}
	
	public class ViewHolder{
		TextView button;
	}
	
	
}
