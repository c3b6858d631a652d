package cn.quaronor.client.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one: the current page is drawn at full size, a page one
 * step away at MIN_SCALE, and pages in between are scaled linearly.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;

	@Override
	public void transformPage(View page, float position) {
		float scale;
		if (position < -1 || position > 1) {
			scale = MIN_SCALE;
		} else {
			scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
		}
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
