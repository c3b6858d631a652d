/*
 * Search screen for shop updates: it sets the layout, puts the search hint into the clearable
 * field, and finishes when the cancel button is tapped.
 */
package cn.quaronor.client.ui;

import android.view.View;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.custom.ClearEditText;

import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * 商家动态搜索
 * 
 */
public class FocusSearchActivity extends BaseActivity{
	@BindView(id = R.id.editText_search)
	private ClearEditText mEditText_search;
	/**
	 * click = true routes taps on this view to widgetClick, where the cancel case closes the
	 * screen.
	 */
	@BindView(click =true,id = R.id.search_button_cancel)
	private TextView search_cancel;
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_focus_search);
	}

	@Override
	public void initData() {
		super.initData();
		mEditText_search.setHint(R.string.search_hint);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.search_button_cancel:
			finish();
			break;

		default:
			break;
		}
	}

}
