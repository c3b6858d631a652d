/*
 * Reuses the list fragment's paging, caching and error handling, but inflates a grid layout
 * instead of a list.
 */
package cn.quaronor.client.base;

import android.view.View;
import android.widget.GridView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.Entity;

/**
 * 网格碎片基类：与列表基类相同，只是显示为网格
 */
public abstract class BaseGridFragment<T extends Entity> extends BaseListFragment<T> {

	protected GridView mGridView;

	public BaseGridFragment() {
		mLayoutId = R.layout.base_grid_fragment;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// This is only valid after super.initView has bound mAbsListView from the inflated grid
		// layout.
		mGridView = (GridView) mAbsListView;
	}

	@Override
	protected abstract BaseAdapterGrid<T> getListAdapter();
}
