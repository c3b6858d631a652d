/*
 * Inflates the fragment_product_detail layout with no parent, so no container layout parameters
 * are applied at inflate time. It loads no data.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseFragment;

public class ProductDetailFragment extends BaseFragment {
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_detail = inflater.inflate(R.layout.fragment_product_detail, null);
		return view_detail;
	}

}
