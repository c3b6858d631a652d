package org.kymjs.kjframe;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * Stand-in for KJFrameForAndroid's KJActivity: the activity base whose onCreate calls
 * setRootView(), binds the @BindView fields, then initData() and initWidget(); clicks on
 * views bound with click=true reach widgetClick(View).
 */
public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

	protected Activity aty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aty = this;
		setRootView();
		AnnotateUtil.initBindView(this);
		initData();
		initWidget();
	}

	/** 设置布局 */
	public abstract void setRootView();

	public void initData() {
	}

	public void initWidget() {
	}

	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
}
