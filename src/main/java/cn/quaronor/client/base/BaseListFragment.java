/*
 * Drives a paged, cached list screen. onCreateView inflates mLayoutId and binds the views, then
 * initData attaches the adapter and calls onRefresh, which resets to page 0 and calls the subclass
 * hook sendRequestData. mHandler parses each response with parseList, caches page 0 under
 * getCacheKeyPrefix, and passes the items to executeOnLoadDataSuccess, which replaces or appends
 * adapter rows and sets the error layout. Scrolling to the last row bumps mCurrentPage and
 * requests again while mLoading and mHasMore allow it.
 */
package cn.quaronor.client.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.Entity;
import cn.quaronor.client.cache.CacheManager;
import cn.quaronor.client.custom.ErrorLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.AnnotateUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 列表碎片基类：第一页从 0 开始，滑到底加载下一页；请求失败时读缓存
 */
public abstract class BaseListFragment<T extends Entity> extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/** 服务器一页的条数 */
	public static final int PAGE_SIZE = 10;

	/**
	 * Read from the BUNDLE_KEY_CATALOG argument in onCreate; it stays 0 when there are no
	 * arguments.
	 */
	protected int mCatalog;
	/**
	 * Zero-based page index. Page 0 clears the adapter and is the only page written to the cache.
	 */
	protected int mCurrentPage = 0;
	protected BaseAdapterList<T> mAdapter;
	protected ListView mListView;
	protected ErrorLayout mErrorLayout;
	protected RelativeLayout mRlTitleBar;
	protected TextView mTvTitle;
	protected ImageView mImgBack;
	protected ImageView mImgMenu;
	protected TextView mTvMenu;
	protected LinearLayout list_head_view;
	protected View pub_coment;
	protected EditText pub_coment_edittext;
	protected Button pub_coment_submint;

	/**
	 * Set by requestData and cleared in onFinish; it stops scroll paging and the visibility
	 * refresh from stacking requests.
	 */
	private boolean mLoading;
	/**
	 * Cleared when a page returns null or fewer than PAGE_SIZE items, and set again by onRefresh.
	 */
	private boolean mHasMore = true;
	// 列表或网格
	AbsListView mAbsListView;
	/**
	 * Package-private so BaseGridFragment can replace it in its constructor before onCreateView
	 * reads it.
	 */
	int mLayoutId = R.layout.base_list_fragment;

	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String str) {
			// 页面已关闭
			if (getActivity() == null) {
				return;
			}
			try {
				List<T> data = parseList(str);
				if (mCurrentPage == 0) {
					// Only the first page is cached, so the fallback in onFailure can restore page
					// 0 but never a later page.
					CacheManager.saveObject(getActivity(), (Serializable) data, getCacheKeyPrefix());
				}
				executeOnLoadDataSuccess(data);
			} catch (Exception e) {
				e.printStackTrace();
				// Parse errors take the same path as network errors, so page 0 can still fall back
				// to the cache.
				onFailure(e);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			if (getActivity() == null) {
				return;
			}
			// 下一页失败时退回页码，保留当前列表，再次滑到底重新加载
			if (mCurrentPage > 0) {
				// Example: a failed request for page 2 sets mCurrentPage back to 1, so the next
				// bottom scroll moves it to 2 and retries.
				mCurrentPage--;
				return;
			}
			// The base readList returns null, so without an override a failed first page always
			// shows the network error.
			List<T> data = readList(CacheManager.readObject(getActivity(), getCacheKeyPrefix()));
			if (data != null) {
				executeOnLoadDataSuccess(data);
			} else {
				mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
			}
		}

		@Override
		public void onFinish() {
			// Runs after both success and failure, reopening scroll paging and the visibility
			// refresh.
			mLoading = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mCatalog = args.getInt("BUNDLE_KEY_CATALOG", 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(mLayoutId, container, false);
		AnnotateUtil.initBindView(this, view);
		// initView has to run before initData, because initData sets the adapter that initView
		// obtained onto the view that initView bound.
		initView(view);
		initWidget(view);
		initData();
		return view;
	}

	@Override
	public void initView(View view) {
		mRlTitleBar = (RelativeLayout) view.findViewById(R.id.titlebar_rel);
		mTvTitle = (TextView) view.findViewById(R.id.titlebar_text_title);
		mImgBack = (ImageView) view.findViewById(R.id.titlebar_img_back);
		mImgMenu = (ImageView) view.findViewById(R.id.titlebar_img_menu);
		mTvMenu = (TextView) view.findViewById(R.id.titlebar_tv_menu);
		mImgBack.setOnClickListener(this);
		mImgMenu.setOnClickListener(this);
		mTvMenu.setOnClickListener(this);
		list_head_view = (LinearLayout) view.findViewById(R.id.list_head_view);
		pub_coment = view.findViewById(R.id.pub_coment);
		pub_coment_edittext = (EditText) view.findViewById(R.id.pub_coment_edittext);
		pub_coment_submint = (Button) view.findViewById(R.id.pub_coment_submint);
		mErrorLayout = (ErrorLayout) view.findViewById(R.id.error_layout);
		mAbsListView = (AbsListView) view.findViewById(R.id.listview);
		// A grid layout leaves mListView null; only list layouts set it.
		if (mAbsListView instanceof ListView) {
			mListView = (ListView) mAbsListView;
		}
		mAbsListView.setOnItemClickListener(this);
		mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// 滑到最后一条时加载下一页
				if (mAdapter != null && mAdapter.getCount() > 0 && first + visible >= total
						&& !mLoading && mHasMore) {
					// Fires when first + visible reaches total, e.g. rows 5 to 9 visible out of
					// 10. The count check keeps an empty adapter from paging before page 0
					// arrives, and mLoading drops repeated scroll callbacks.
					mCurrentPage++;
					requestData(false);
				}
			}
		});
		// When the view is recreated, the existing adapter and its rows are reattached instead of
		// being built again.
		if (mAdapter == null) {
			mAdapter = getListAdapter();
		}
		setHeadView();
	}

	/**
	 * 有控件要处理时子类重写
	 */
	protected void initWidget(View view) {
	}

	/**
	 * 列表上方的头部，需要时子类重写
	 */
	public void setHeadView() {
	}

	/**
	 * 第一次进入时加载第一页
	 */
	@Override
	public void initData() {
		mAbsListView.setAdapter(mAdapter);
		onRefresh();
	}

	/**
	 * 标签页切回来时重新加载，别的页面改过的数据（如订单状态）也能看到；正在加载时不再重复请求
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A non-null mErrorLayout means the view exists; this hint can arrive before onCreateView.
		if (isVisibleToUser && mErrorLayout != null && !mLoading) {
			onRefresh();
		}
	}

	public void onRefresh() {
		mCurrentPage = 0;
		// Resetting this lets paging resume after an earlier short page ended it.
		mHasMore = true;
		requestData(true);
	}

	protected void requestData(boolean refresh) {
		mLoading = true;
		// The loading state only covers an empty list; a refresh over existing rows keeps them on
		// screen.
		if (refresh && mAdapter.getCount() == 0) {
			mErrorLayout.setErrorType(ErrorLayout.NETWORK_LOADING);
		}
		sendRequestData();
	}

	/**
	 * Empty here. mHandler's callbacks only run if the subclass's request uses it.
	 */
	protected void sendRequestData() {
	}

	protected abstract BaseAdapterList<T> getListAdapter();

	protected String getCacheKeyPrefix() {
		return null;
	}

	/**
	 * The default null is treated by executeOnLoadDataSuccess as an empty last page.
	 */
	protected List<T> parseList(String json) throws Exception {
		return null;
	}

	protected List<T> readList(Serializable seri) {
		return null;
	}

	protected void executeOnLoadDataSuccess(List<T> data) {
		if (mCurrentPage == 0) {
			// Page 0 replaces the rows, so a refresh or a cache fallback never duplicates items.
			mAdapter.getData().clear();
		}
		// 不足一页即没有下一页（不分页的列表一次就取完）
		if (data == null || data.size() < PAGE_SIZE) {
			// For example, 7 items with PAGE_SIZE 10 end paging, while exactly 10 keep it on, so
			// one more request may return nothing.
			mHasMore = false;
		}
		if (data != null) {
			mAdapter.getData().addAll(data);
		}
		mAdapter.notifyDataSetChanged();
		// The count is checked after merging, so an empty later page over existing rows still
		// hides the error layout.
		if (mAdapter.getCount() == 0) {
			mErrorLayout.setErrorType(ErrorLayout.NODATA);
			// 0 means the adapter gives no text resource, so the layout keeps its own message.
			if (mAdapter.getNoDataText() != 0) {
				mErrorLayout.setErrorMessage(getString(mAdapter.getNoDataText()));
			}
		} else {
			mErrorLayout.setErrorType(ErrorLayout.HIDE_LAYOUT);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			onBackClick();
			break;
		case R.id.titlebar_img_menu:
		// Both menu views share one handler.
		case R.id.titlebar_tv_menu:
			onMenuClick();
			break;
		}
	}

	protected void onBackClick() {
		getActivity().finish();
	}

	protected void onMenuClick() {
	}
}
