/*
 * Shows the photos in Bimp.tempSelectBitmap one per page in a ViewPager, with the title reading
 * current position over total. initData reads the starting index, initWidget builds the adapter
 * and jumps there, and the page listener keeps location in step with the visible page. Deleting
 * removes the current entry from the shared list, then rebuilds the pages and moves to a valid
 * index, or closes the screen once no photo is left.
 */
package cn.quaronor.client.ui;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.pubimg.util.Bimp;
import cn.quaronor.client.pubimg.util.ImageItem;
import cn.quaronor.client.utils.LogCp;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;

/**
 * 查看选中的照片，可删除
 * 
 * Opened with the extra "ID", the index in Bimp.tempSelectBitmap to show first. Deleting also
 * lowers Bimp.max by one: the comment screens' loading() raises Bimp.max until it equals the
 * number of photos, so it must never stay above it.
 */
public class PhotoYueActivity extends BaseActivity {

	/** 标题栏左边的按钮 */
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	/** 标题栏文字：第几张 */
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	/** 标题栏右边：删除 */
	@BindView(id = R.id.titlebar_tv_menu, click = true)
	private TextView titlebar_tv_menu;
	@BindView(id = R.id.photo_yue_pager)
	private ViewPager photo_yue_pager;

	private PhotoAdapter adapter;
	/**
	 * Index of the shown photo in Bimp.tempSelectBitmap; the delete button removes exactly this
	 * entry, so it must follow every page change.
	 */
	private int location = 0;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_photo_yue);
	}

	@Override
	public void initData() {
		super.initData();
		location = getIntent().getIntExtra("ID", 0);
		LogCp.i(LogCp.CP, PhotoYueActivity.class + " 查看第几张照片 " + location);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_tv_menu.setText("删除");
		titlebar_tv_menu.setVisibility(View.VISIBLE);
		adapter = new PhotoAdapter();
		photo_yue_pager.setAdapter(adapter);
		photo_yue_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				location = position;
				showIndex();
			}
		});
		photo_yue_pager.setCurrentItem(location);
		// Needed beside the listener: selecting the page that is already current, such as 0 on a
		// fresh pager, fires no onPageSelected, so the title would stay empty.
		showIndex();
	}

	private void showIndex() {
		// One-based for the user, e.g. location 2 with five photos reads 3/5.
		titlebar_text_title.setText((location + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.titlebar_tv_menu:
			LogCp.i(LogCp.CP, PhotoYueActivity.class + " 删除第几张照片 " + location);
			Bimp.tempSelectBitmap.remove(location);
			Bimp.max--;
			if (Bimp.tempSelectBitmap.size() == 0) {
				finish();
				break;
			}
			// After removing the last page the index points past the end; e.g. deleting index 2 of
			// three photos leaves two, so location becomes 1. Deleting a middle photo keeps the
			// index, which now shows the next photo.
			if (location >= Bimp.tempSelectBitmap.size()) {
				location = Bimp.tempSelectBitmap.size() - 1;
			}
			// Together with getItemPosition returning POSITION_NONE this drops every cached page,
			// so none keeps the removed bitmap. showIndex runs directly because an unchanged
			// location reports no page change.
			adapter.notifyDataSetChanged();
			photo_yue_pager.setCurrentItem(location);
			showIndex();
			break;
		default:
			break;
		}
	}

	class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 删除后全部重建
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageItem item = Bimp.tempSelectBitmap.get(position);
			Bitmap bm = item.getBitmap();
			if (bm != null) {
				imageView.setImageBitmap(bm);
			} else {
				// 相册选的图片只有路径
				ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), imageView);
			}
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
