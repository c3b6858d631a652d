/*
 * Hosts one fragment chosen by the intent's page number, which SimpleBackPage maps to a class that
 * is built by reflection and handed the intent's argument bundle.
 */
package cn.quaronor.client.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.domian.SimpleBackPage;

/**
 * 碎片页面的容器：按页面编号打开 SimpleBackPage 里的碎片，参数从 BUNDLE_KEY_ARGS 传入
 */
public class SimpleBackActivity extends BaseActivity {

	public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
	public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_simple_fragment);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// After the activity is recreated the fragment manager has already restored the fragment,
		// and adding another would stack a second copy in the container.
		if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
			return;
		}
		Class<?> page = SimpleBackPage.getPageByValueClass(getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0));
		try {
			Fragment fragment = (Fragment) page.newInstance();
			fragment.setArguments(getIntent().getBundleExtra(BUNDLE_KEY_ARGS));
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		} catch (Exception e) {
			// Reflection failures, such as a page class with no public no-argument constructor,
			// crash the activity rather than leave it empty.
			throw new RuntimeException(e);
		}
	}
}
