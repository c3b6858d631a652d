/*
 * Two-step fragment setup: bind widgets from a view, then load data.
 */
package cn.quaronor.client.interf;

import android.view.View;

public  interface BaseFragmentInterface {

	
	//UI
	public void initView(View view);
	
	//逻辑处理
	public void initData();
}
