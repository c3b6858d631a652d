/*
 * Shows a list of strings as rows of the home_group_list_item layout, one TextView per row, and
 * recycles rows through a ViewHolder stored in each view's tag. Count and items are read straight
 * from the list passed in, so changes to that list appear after the list view is refreshed.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.client.R;

import java.util.List;

/**
 * 弹出列表的适配器，每行一个字符串
 */
public class HomeGoupAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public HomeGoupAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_group_list_item, parent, false);
			holder = new ViewHolder();
			holder.groupItem = (TextView) convertView.findViewById(R.id.home_group_item_text);
			// The tag lets a recycled row skip findViewById on later getView calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupItem.setText(list.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView groupItem;
	}

}
