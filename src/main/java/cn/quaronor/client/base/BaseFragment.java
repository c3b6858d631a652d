/*
 * Base fragment with an EventBus lifecycle: onCreate tries to register with the default EventBus
 * and onDestroy unregisters. onCreateView asks the subclass for its layout through inflaterView,
 * binds annotated fields to that layout and then calls initData. Clicks routed to this fragment
 * are passed on to widgetClick for subclasses to override.
 */
package cn.quaronor.client.base;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quaronor.client.interf.BaseFragmentInterface;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * 碎片基类：inflaterView 返回的布局绑定 @BindView 后调用 initData
 */
public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.registerEventBus(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflaterView(inflater, container, savedInstanceState);
		// Without an override of inflaterView the view is null, so no binding or initData happens
		// and the fragment shows no UI.
		if (view != null) {
			AnnotateUtil.initBindView(this, view);
			initData();
		}
		return view;
	}

	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	protected void widgetClick(View v) {
	}

	protected Application getApplication() {
		// getActivity is null while the fragment is not attached, so this works only when it is
		// attached.
		return getActivity().getApplication();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
