/*
 * List fragment for Shop items. getListAdapter returns null and a tab reselect does nothing, so
 * all other behaviour comes from BaseListFragment.
 */
package cn.quaronor.client.fragment;

import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.Shop;
import cn.quaronor.client.interf.OnTabReselectListener;

public class ShopFragment extends BaseListFragment<Shop>
						implements OnTabReselectListener{

	@Override
	public void onTabReselect() {
	}

	@Override
	protected BaseAdapterList<Shop> getListAdapter() {
		return null;
	}

}
