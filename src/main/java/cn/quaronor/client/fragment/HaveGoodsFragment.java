/*
 * Lists delivery orders with DeliveryAdapter on top of BaseListFragment, caching them under a key
 * built from the catalog. Reselecting its tab does nothing.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;

import cn.quaronor.client.adapter.DeliveryAdapter;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.DeliveryOrder;
import cn.quaronor.client.interf.OnTabReselectListener;

public class HaveGoodsFragment extends BaseListFragment<DeliveryOrder> 
		implements OnTabReselectListener {
	private static final String ORDER_ALL ="delivery_order_all_";
	
	
	/**
	 * @param savedInstanceState
	 * @see cn.quaronor.client.base.BaseListFragment#onCreate(android.os.Bundle)
	 */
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
		// For catalog 3 the prefix is "delivery_order_all_3", the same prefix ForGoodsFragment
		// builds for that catalog.
		return ORDER_ALL + mCatalog;
	}
	

}
