/*
 * Full-screen picture viewer. showImagePrivew packs the URL array and start index into the intent,
 * initData reads them back, and a ViewPager shows one ImageView per URL, loaded by ImageLoader. A
 * page change updates mCurrentIndex and the n/total counter, and tapping any picture closes the
 * screen.
 */
package cn.quaronor.client.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.utils.LogCp;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;

/**
 * 图片预览（全屏，左右滑动，点击图片关闭）
 */
public class ImagePreviewActivity extends BaseActivity {

	public static final String BUNDLE_KEY_IMAGES = "bundle_key_images";
	public static final String BUNDLE_KEY_INDEX = "bundle_key_index";

	@BindView(id = R.id.image_preview_pager)
	private ViewPager image_preview_pager;
	@BindView(id = R.id.image_preview_index)
	private TextView image_preview_index;

	private String[] mImageUrls;
	private int mCurrentIndex;

	/**
	 * 打开图片预览
	 * 
	 * @param index
	 *            先显示的图片
	 * @param images
	 *            图片地址
	 */
	public static void showImagePrivew(Context context, int index, String[] images) {
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra(BUNDLE_KEY_IMAGES, images);
		intent.putExtra(BUNDLE_KEY_INDEX, index);
		// Starting an activity from a non-Activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK because there is no caller task to join.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_image_preview);
	}

	@Override
	public void initData() {
		super.initData();
		mImageUrls = getIntent().getStringArrayExtra(BUNDLE_KEY_IMAGES);
		// Defaults to the first picture when no index was passed.
		mCurrentIndex = getIntent().getIntExtra(BUNDLE_KEY_INDEX, 0);
		LogCp.i(LogCp.CP, ImagePreviewActivity.class + " 预览图片 " + mCurrentIndex + " / " + mImageUrls.length);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		image_preview_pager.setAdapter(new PreviewAdapter());
		image_preview_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentIndex = position;
				showIndex();
			}
		});
		// The listener is set before jumping to the start page, and showIndex is also called
		// directly, so the counter is filled in without depending on a page-change callback.
		image_preview_pager.setCurrentItem(mCurrentIndex);
		showIndex();
	}

	private void showIndex() {
		// One-based for display: index 0 of 5 pictures reads 1/5.
		image_preview_index.setText((mCurrentIndex + 1) + "/" + mImageUrls.length);
	}

	class PreviewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches only
			// when view and key are the same object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(mImageUrls[position], imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view added in instantiateItem once the pager drops that page.
			container.removeView((View) object);
		}
	}

}
