/*
 * Shows a string array as cells inflated from the layout resource given to the constructor, one
 * cell per entry, and highlights at most one of them. setSeclection stores a position, and getView
 * compares each row's position with it: a match gets the selected state, an orange outlined
 * background and orange text, and any other row gets the plain background and grey text. Views are
 * recycled through a ViewHolder kept in each view's tag.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.client.R;

/**
 * 商品颜色、尺寸的选择适配器
 * 
 * The selected position starts at -1, so nothing is marked until setSeclection is called with a
 * position of the array; -1 (for example from an empty array) marks none.
 */
public class GoodsDetailColorAdapter extends BaseAdapter {
	private String[] items;
	private Context context;
	private int layoutRes;
	// 选中的条目
	private int selection = -1;

	public GoodsDetailColorAdapter(String[] items, Context context, int layoutRes) {
		this.items = items;
		this.context = context;
		this.layoutRes = layoutRes;
	}

	/**
	 * 设置选中的条目，调用者随后 notifyDataSetChanged
	 */
	public void setSeclection(int position) {
		// Only the field changes here; the highlight moves once getView runs again. A position
		// outside the array matches no row, so nothing is highlighted.
		selection = position;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The layout must contain a TextView with id item_color_size_text, otherwise the
			// holder keeps null and setText fails.
			convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.item_color_size_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(items[position]);
		// Both branches set every styled property, so a recycled view that was highlighted for
		// another row is fully reset.
		if (position == selection) {
			holder.textView.setSelected(true);
			holder.textView.setBackgroundResource(R.drawable.tv_drawable_outside_line_orange);
			holder.textView.setTextColor(context.getResources().getColor(R.color.order_orange));
		} else {
			holder.textView.setSelected(false);
			holder.textView.setBackgroundResource(R.drawable.textview_bg);
			holder.textView.setTextColor(context.getResources().getColor(R.color.quaronor_huise));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
	}

}
