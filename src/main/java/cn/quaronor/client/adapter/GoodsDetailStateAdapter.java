/*
 * Shows each string of an array as one item_search_tag row, caching its TextView in a holder tag.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.utils.LogCp;

public class GoodsDetailStateAdapter extends BaseAdapter {
	private String[] arrState;
	private Context context;

	public GoodsDetailStateAdapter(String[] arrState, Context context) {
		// The array is held by reference, so changing its elements changes what later binds show.
		this.arrState = arrState;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count equals the array length, so an empty array gives no rows.
		return arrState.length;
	}

	@Override
	public Object getItem(int position) {
		return arrState[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no recycled view is passed; a recycled view is expected to carry the
		// holder set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_tag, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.textView_search_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LogCp.i(LogCp.CP, GoodsDetailColorAdapter.class+"类型 "+arrState[position]);
		holder.textView.setText(arrState[position]);
		return convertView;

	}

	static class ViewHolder {
		TextView textView;
	}

}
