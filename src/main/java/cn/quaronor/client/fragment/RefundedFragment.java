/*
 * Lists DeliveryOrder rows through a DeliveryAdapter and takes loading and paging from
 * BaseListFragment. Reselecting its tab does nothing.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;

import cn.quaronor.client.adapter.DeliveryAdapter;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.DeliveryOrder;
import cn.quaronor.client.interf.OnTabReselectListener;

public class RefundedFragment extends BaseListFragment<DeliveryOrder>
		implements OnTabReselectListener {

	private static final String ORDER_ALL = "delivery_order_all_";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onTabReselect() {
		
	}

	@Override
	protected BaseAdapterList<DeliveryOrder> getListAdapter() {
		return new DeliveryAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Catalog 3 gives delivery_order_all_3. The other order fragments use the same prefix, so
		// equal catalogs share a key.
		return ORDER_ALL + mCatalog;
	}
}
