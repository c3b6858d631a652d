/*
 * A fragment that shows the shop page for one catalogue value (sex) taken from its arguments. The
 * page has a banner ViewPager of styles above a list of shop classes. inflaterView builds the
 * view, and initView registers a broadcast receiver that onDestroyView unregisters. initData
 * checks connectivity. Offline, it shows a panel whose button opens network settings. Online, it
 * requests the types; dataHandler saves a successful reply under cache_key and fillUI rebuilds
 * both the list and the pager from it.
 */
package cn.quaronor.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ShopClassAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.banner.ViewFactory;
import cn.quaronor.client.base.BaseFragment;
import cn.quaronor.client.bean.ShopClass;
import cn.quaronor.client.bean.ShopStyle;
import cn.quaronor.client.cache.CacheManager;
import cn.quaronor.client.custom.KJScrollView;
import cn.quaronor.client.custom.ScalePageTransformer;
import cn.quaronor.client.res.ShopMainRes;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 逛街分类fragemnt
 */
public class ShopTwoFragment extends BaseFragment  {

	/**
	 * Root view kept across inflaterView calls; it is detached from its old parent before a new
	 * one is inflated.
	 */
	private View shop_two_view;

	private ListView shop_two_view_listview;

	private ViewPager shop_two_viewpage;

	private RelativeLayout shop_two_viewpage_rel;

	private LinearLayout shop_two_view_nointent_lin;

	private Button shop_two_lin_intent;

	private KJScrollView shop_two_view_scroll;

	/**
	 * Catalogue value from the "BUNDLE_KEY_CATALOG" argument, 0 by default; it is sent to the
	 * server and forms part of cache_key.
	 */
	private int sex = 0;

	/**
	 * Shared with the pager's click listener, which reads from this field directly; fillUI clears
	 * and refills it in place.
	 */
	private List<ShopStyle> styleList = new ArrayList<ShopStyle>();

	private List<ShopClass> classList = new ArrayList<ShopClass>();

	private String cache_key;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view that still has a parent cannot be attached to another container, so the old root
		// is removed first.
		if (shop_two_view != null) {
			ViewGroup parent = (ViewGroup) shop_two_view.getParent();
			if (parent != null) {
				parent.removeView(shop_two_view);
			}
		}
		try {
			shop_two_view = inflater.inflate(R.layout.shop_two_view, container,
					false);
		} catch (InflateException e) {
			throw e;
		}
		initView(shop_two_view);
		return shop_two_view;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		shop_two_view_listview = (ListView) view
				.findViewById(R.id.shop_two_view_listview);

		IntentFilter intentFilter = new IntentFilter(
				"quaronor.action.INTEN_ACTION_LIST_PAST");

		// Registered each time initView runs and paired with the unregister call in onDestroyView.
		getActivity().registerReceiver(mReceiver, intentFilter);
		initHeadView(view);
	}

	@Override
	public void onDestroyView() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, so that case is ignored.
			getActivity().unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroyView();
	}

	/**
	 * 初始化头
	 * 
	 * @param view
	 */
	private void initHeadView(View view) {
		shop_two_viewpage = (ViewPager) view
				.findViewById(R.id.shop_two_viewpage);

		shop_two_viewpage_rel = (RelativeLayout) view
				.findViewById(R.id.shop_two_viewpage_rel);

		shop_two_view_nointent_lin = (LinearLayout) view
				.findViewById(R.id.shop_two_view_nointent_lin);

		shop_two_view_scroll = (KJScrollView) view
				.findViewById(R.id.shop_two_view_scroll);

		shop_two_lin_intent = (Button) view
				.findViewById(R.id.shop_two_lin_intent);
		// The click is handled by widgetClick below.
		shop_two_lin_intent.setOnClickListener(this);

		// Touches anywhere in the surrounding layout, including the margins beside the centred
		// page, are forwarded to the pager so they still swipe it.
		shop_two_viewpage_rel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return shop_two_viewpage.dispatchTouchEvent(event);
			}
		});
		shop_two_viewpage.setPageTransformer(true, new ScalePageTransformer());
		// Keeps up to three pages on each side alive, and puts 25 px between pages so the scaled
		// neighbours show at the edges.
		shop_two_viewpage.setOffscreenPageLimit(3);
		shop_two_viewpage.setPageMargin(25);
	}

	@Override
	public void initData() {
		super.initData();
		Bundle mBundle = getArguments();
		// Without arguments nothing is requested and cache_key stays null.
		if (mBundle != null) {
			sex = mBundle.getInt("BUNDLE_KEY_CATALOG");
			// For sex 1 the key is "shop_two_fragment_1".
			cache_key = "shop_two_fragment_" + sex;
			// Offline, the content scroll view is hidden and the no-network panel is shown; no
			// request is made.
			if (!InternetUtil.hasInternet()) {
				shop_two_view_nointent_lin.setVisibility(View.VISIBLE);
				shop_two_view_scroll.setVisibility(View.GONE);
			} else {
				LogCp.i(LogCp.CP, String.valueOf(ShopTwoFragment.class)
						+ " 逛街来取数据 " + sex);
				QuaroNorApi.getType(sex + "", dataHandler);
			}
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shop_two_lin_intent:
			UIHelper.showSetIntent(getActivity());
			break;
		default:
			break;
		}
	}

	private AsyncHttpResponseHandler dataHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, String.valueOf(ShopTwoFragment.class) + "逛街返回数据"
					+ content);
			ShopMainRes shopMainRes = GsonUtil.jsonStrToBean(content,
					ShopMainRes.class);
			// Only code 0 is cached and displayed.
			if (shopMainRes.getCode() == 0) {
				CacheManager.saveObject(getActivity(), shopMainRes, cache_key);
				fillUI(shopMainRes);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// A failed request is only logged; the page keeps whatever it showed before.
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
		}
	};

	private void fillUI(ShopMainRes shopMainRes) {

		// Both lists are cleared first so a repeated load replaces the previous data instead of
		// appending to it.
		styleList.clear();
		classList.clear();

		classList.addAll(shopMainRes.getClassList());
		styleList.addAll(shopMainRes.getStyleList());

		LogCp.i(LogCp.CP, String.valueOf(ShopTwoFragment.class) + "shopS ,,,"
				+ classList.size());
		ShopClassAdapter shopClassAdapter = new ShopClassAdapter(getActivity(),
				getActivity(), classList);
		shop_two_view_listview.setAdapter(shopClassAdapter);

		ViewPagerAdapter shopViewPagerAdapter = new ViewPagerAdapter(styleList);

		// Every banner page shares the pager's height, which is computed by
		// ImageUtils.getHeightForWidth from the first style's width and height; with no styles the
		// height is left as it was.
		if (!styleList.isEmpty()) {
			@SuppressWarnings("deprecation")
			int newHeight = ImageUtils.getHeightForWidth(styleList.get(0)
					.getWidth(), styleList.get(0).getHeight(), getActivity());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shop_two_viewpage
					.getLayoutParams();
			params.height = newHeight;
			shop_two_viewpage.setLayoutParams(params);
		}

		shop_two_viewpage.setAdapter(shopViewPagerAdapter);
		// Opens on the second page so that a neighbour shows on each side; with a single style
		// ViewPager clamps this to page 0.
		shop_two_viewpage.setCurrentItem(1, true);

	}

	/**
	 * Pager adapter that creates one ImageView per ShopStyle.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<ShopStyle> list;

		public ViewPagerAdapter(List<ShopStyle> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Returns 0 for a null or empty list.
			return list != null && list.size() > 0 ? list.size() : 0;

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is an ImageView built by ViewFactory from the style's image URL.
			ImageView il = ViewFactory.getImageView(getActivity(), list.get(
					position).getImgUrl(), R.layout.view_viewpage, 15);
			container.addView(il);
			il.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the fragment's styleList rather than the adapter's list; both are the
					// same object because fillUI passes styleList in.
					ShopStyle shopClassMy = styleList.get(position);
					Bundle bundle = new Bundle();
					bundle.putSerializable("product_style", shopClassMy);
					UIHelper.showProductType(getActivity(), bundle);
				}
			});
			return il;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be rebuilt when the data changes.
			return POSITION_NONE;
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast is only logged.
			if (intent.getAction().equals(
					"quaronor.action.INTEN_ACTION_LIST_PAST")) {
				LogCp.i(LogCp.CP, String.valueOf(ShopTwoFragment.class)
						+ "shop 收到最下面的广播 ,");
			}
		}
	};
}
