/*
 * Hosts the four tab fragments in R.id.main_content and switches between them from the tab bar.
 * TABS and mTabViews share one order, so index i names both a fragment class and its tab view.
 * Each fragment is created on its first visit and afterwards only hidden and shown, so it keeps
 * its state; mCurrent tracks the shown one. The start tab comes from the TCurrent extra, and a new
 * intent can switch tabs.
 */
package cn.quaronor.client.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.main.FocusMainFragment;
import cn.quaronor.client.main.HomeFragment;
import cn.quaronor.client.main.MyFragment;
import cn.quaronor.client.main.ShoppingFragment;

import org.kymjs.kjframe.ui.BindView;

/**
 * 主界面：首页、摩拜、狐逛、我的 四个标签
 */
public class MainActivity extends BaseActivity {

	/**
	 * 打开时要显示的标签序号
	 */
	public static String TCurrent = "TCurrent";

	private static final Class<?>[] TABS = { HomeFragment.class, FocusMainFragment.class,
			ShoppingFragment.class, MyFragment.class };

	@BindView(id = R.id.main_tab_home, click = true)
	private TextView main_tab_home;
	@BindView(id = R.id.main_tab_focus, click = true)
	private TextView main_tab_focus;
	@BindView(id = R.id.main_tab_shopping, click = true)
	private TextView main_tab_shopping;
	@BindView(id = R.id.main_tab_my, click = true)
	private TextView main_tab_my;

	private TextView[] mTabViews;
	private Fragment[] mFragments = new Fragment[TABS.length];
	/**
	 * -1 means no tab is shown yet, so the first setCurrentTab has nothing to hide.
	 */
	private int mCurrent = -1;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTabViews = new TextView[] { main_tab_home, main_tab_focus, main_tab_shopping, main_tab_my };
		setCurrentTab(getIntent().getIntExtra(TCurrent, 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Falls back to mCurrent, so an intent without TCurrent leaves the tab unchanged through
		// setCurrentTab's early return.
		setCurrentTab(intent.getIntExtra(TCurrent, mCurrent));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		for (int i = 0; i < mTabViews.length; i++) {
			if (mTabViews[i] == v) {
				// Tapping the tab already shown does not switch tabs. It is passed to the fragment
				// when that fragment implements OnTabReselectListener.
				if (i == mCurrent) {
					// 再点一次当前标签
					if (mFragments[i] instanceof OnTabReselectListener) {
						((OnTabReselectListener) mFragments[i]).onTabReselect();
					}
				} else {
					setCurrentTab(i);
				}
			}
		}
	}

	/**
	 * index must be 0 to 3 to match TABS and mTabViews. Asking for the current tab does nothing.
	 */
	private void setCurrentTab(int index) {
		if (index == mCurrent) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrent >= 0) {
			ft.hide(mFragments[mCurrent]);
			mTabViews[mCurrent].setSelected(false);
		}
		if (mFragments[index] == null) {
			try {
				// Reflection needs a public no-argument constructor in each tab class; any failure
				// is rethrown unchecked.
				mFragments[index] = (Fragment) TABS[index].newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			ft.add(R.id.main_content, mFragments[index]);
		} else {
			ft.show(mFragments[index]);
		}
		ft.commit();
		mTabViews[index].setSelected(true);
		mCurrent = index;
	}
}
