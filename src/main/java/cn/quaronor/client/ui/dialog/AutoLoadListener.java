/*
 * Lets a list ask for more data: the callback fires each time scrolling settles while the last row
 * is visible.
 */
package cn.quaronor.client.ui.dialog;

import android.widget.AbsListView;

/**
 * Calls the callback when scrolling stops with the last item in view.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

	public interface AutoLoadCallBack {
		void execute();
	}

	private AutoLoadCallBack mCallback;

	public AutoLoadListener(AutoLoadCallBack callback) {
		this.mCallback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling settles, so a fling calls back once per stop, not on every
		// frame; repeated stops at the bottom call again, so the callback must tolerate duplicate
		// requests.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 滚动到底部
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				mCallback.execute();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
