package cn.quaronor.client.banner;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.quaronor.client.R;

/**
 * 轮播图：an auto-cycling picture pager with a row of dots. In cycle mode the caller passes the
 * views padded with a copy of the last picture in front and a copy of the first at the end (for
 * pictures a, b, c the views are c, a, b, c, a while infos holds a, b, c); the pager starts on
 * the first real picture and jumps from a copy to the picture it stands for, so it turns round
 * endlessly. A click reports the pager position, which is one more than the index in infos in
 * cycle mode.
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private static final int DOT_SIZE_DP = 7;

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageView[] indicators;
	private ImageCycleViewListener mImageCycleViewListener;
	private ViewPagerAdapter adapter;

	private boolean isCycle = false;
	private boolean isWheel = false;
	private int time = 5000;
	private int currentPosition = 0;
	private boolean isScrolling = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() != null && !getActivity().isFinishing() && isWheel && imageViews.size() > 1) {
				if (!isScrolling) {
					int max = imageViews.size() - 1;
					int position = viewPager.getCurrentItem();
					if (isCycle && position >= max) {
						// still on the copy of the first picture: go to the first picture itself
						viewPager.setCurrentItem(1, false);
						position = 1;
					}
					viewPager.setCurrentItem((position + 1) % (max + 1), true);
				}
				handler.removeCallbacks(this);
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager_pager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_viewpager_indicator);
		return view;
	}

	/**
	 * Shows views (padded as described above when cycling) with one dot per entry of list.
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		if (views.size() == 0) {
			return;
		}
		imageViews.addAll(views);

		int ivSize = isCycle ? imageViews.size() - 2 : imageViews.size();
		indicators = new ImageView[ivSize];
		indicatorLayout.removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		int dotSize = (int) (DOT_SIZE_DP * density);
		for (int i = 0; i < indicators.length; i++) {
			ImageView dot = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
			lp.leftMargin = dotSize / 2;
			lp.rightMargin = dotSize / 2;
			dot.setLayoutParams(lp);
			indicators[i] = dot;
			indicatorLayout.addView(dot);
		}

		adapter = new ViewPagerAdapter();
		viewPager.setOffscreenPageLimit(3);
		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				int max = imageViews.size() - 1;
				currentPosition = arg0;
				if (isCycle) {
					if (arg0 == 0) {
						currentPosition = max - 1;
					} else if (arg0 == max) {
						currentPosition = 1;
					}
					setIndicator(currentPosition - 1);
				} else {
					setIndicator(currentPosition);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// the automatic turn waits while the user drags
				isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
				if (state == ViewPager.SCROLL_STATE_IDLE && isCycle
						&& viewPager.getCurrentItem() != currentPosition) {
					// on a copy: jump to the picture it stands for
					viewPager.setCurrentItem(currentPosition, false);
				}
			}
		});
		viewPager.setAdapter(adapter);
		if (isCycle) {
			viewPager.setCurrentItem(1, false);
			currentPosition = 1;
			setIndicator(0);
		} else {
			viewPager.setCurrentItem(0, false);
			currentPosition = 0;
			setIndicator(0);
		}
	}

	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageDrawable(dot(i == selectedPosition ? 0xffffffff : 0x88ffffff));
		}
	}

	private static GradientDrawable dot(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(color);
		return drawable;
	}

	/**
	 * Whether the views are the padded cycle; set before setData.
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * Turns the automatic turning of pages on or off.
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * Milliseconds between automatic page turns.
	 */
	public void setTime(int time) {
		this.time = time;
		if (isWheel) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * Centres the row of dots at the bottom of the pager.
	 */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			final ImageView v = imageViews.get(position);
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int index = isCycle ? currentPosition - 1 : currentPosition;
						mImageCycleViewListener.onImageClick(infos.get(index), currentPosition, v);
					}
				});
			}
			container.addView(v);
			return v;
		}
	}
}
