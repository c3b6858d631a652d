/*
 * Shows a list of CheckLogisticBean entries, one item_wuliu row per entry with its time and
 * context text, and recycles row views through a ViewHolder.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.CheckLogisticBean;

import java.util.List;

public class WuliuXinxiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CheckLogisticBean> lis;

	/**
	 * The list is kept by reference, and the inflater is taken once from the given context.
	 */
	public WuliuXinxiAdapter(Context contxt, List<CheckLogisticBean> lis) {
		this.context = contxt;
		this.lis = lis;
		inflater = LayoutInflater.from(contxt);
	}

	@Override
	public int getCount() {
		return lis.size();
	}

	@Override
	public Object getItem(int position) {
		return lis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
		// inflated and tagged.
		if (converView != null && converView.getTag() != null) {
			holder = (ViewHolder) converView.getTag();
		} else {
			converView = inflater.inflate(R.layout.item_wuliu, null);
			holder = new ViewHolder(converView);
			converView.setTag(holder);

		}
		/** 进去把数据设置上去 */
		holder.wuliu_time.setText(lis.get(position).getTime().toString());
		holder.wuliu_content.setText(lis.get(position).getContext());
		return converView;
	}

	/**
	 * Looks up the two TextViews once per inflated row.
	 */
	static class ViewHolder {
		TextView wuliu_time;
		TextView wuliu_content;

		public ViewHolder(View view) {
			wuliu_time = (TextView) view.findViewById(R.id.wuliu_time);
			wuliu_content = (TextView) view.findViewById(R.id.wuliu_content);
		}
	}
}
