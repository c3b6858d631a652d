/*
 * Adds nothing to BaseFragment; its onCreate only calls the base class.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;

import cn.quaronor.client.base.BaseFragment;

public class HelpFragment extends BaseFragment {
	/**
	 * @param savedInstanceState
	 * @see cn.quaronor.client.base.BaseFragment#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
	}
	
}
