/*
 * Shows a grid of image thumbnails and opens a full-size preview when one is tapped. The
 * constructor copies each ImageThumbBean's source and thumbnail URLs into two arrays indexed like
 * the list. getView loads the thumbnail for its position into the cell, and a click passes the
 * whole source array with the tapped position to ImagePreviewActivity. Cell size depends on how
 * many images there are: a single image keeps its wrapped size, and several images share one
 * square cell size.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.ImageThumbBean;
import cn.quaronor.client.ui.ImagePreviewActivity;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.TDevice;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FocusGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;

	private List<ImageThumbBean> myImageUrlList;

	private Activity myActivity;

	private String[] mImageUrlsSrc;

	private String[] mImageUrlThumb;

	public FocusGridViewAdapter(Activity activity, Context cotnext,
			List<ImageThumbBean> imageUrlList) {
		this.mContext = cotnext;
		inflater = LayoutInflater.from(cotnext);
		myImageUrlList = imageUrlList;
		myActivity = activity;
		LogCp.i(LogCp.CP, FocusGridViewAdapter.class + "传进来 的图片 大小》 "+imageUrlList.size());
		// The arrays are sized only here. The list must therefore not grow after construction, or
		// getView would index past them while getCount reports the larger size.
		mImageUrlsSrc = new String[myImageUrlList.size()];
		mImageUrlThumb = new String[imageUrlList.size()];
		for (int i = 0; i < myImageUrlList.size(); i++) {
			mImageUrlsSrc[i] = myImageUrlList.get(i).getSrc();
			mImageUrlThumb[i] = myImageUrlList.get(i).getThumb();
		}
	}

	@Override
	public int getCount() {
		return myImageUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return myImageUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		ViewHoler holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_item_focus_gridview,
					null);
			holder = new ViewHoler();
			holder.main_item_focus_img = (ImageView) convertView
					.findViewById(R.id.main_item_focus_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		// With exactly one image, the cell wraps the picture instead of taking the square size set
		// below.
		if (myImageUrlList.size() == 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.main_item_focus_img
					.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.main_item_focus_img.setLayoutParams(params);
		}
		ImageThumbBean thumb = myImageUrlList.get(postion);
		// With more than one image, every cell is a square one third of the screen width. For
		// example, a 1080 px wide screen gives 360 × 360.
		int newImgWith = (TDevice.getScreenWidth(myActivity) / 3);
		float bili = (float) newImgWith/thumb.getWidth();
		int newImaHeigth = (int) (bili * thumb.getHeight());

		if (myImageUrlList.size() != 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.main_item_focus_img.getLayoutParams();
			params.height = newImgWith;
			params.width = newImgWith;

			holder.main_item_focus_img.setLayoutParams(params);
		}
		// The cell shows the thumbnail URL, and the full-size source URL is used only by the
		// preview.
		ImageLoader.getInstance().displayImage(mImageUrlThumb[postion],
				holder.main_item_focus_img);

		holder.main_item_focus_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// postion is final, so the listener keeps the index from this bind. For example,
				// tapping the third cell opens the preview at index 2 of the source array.
				ImagePreviewActivity.showImagePrivew(mContext, postion,
						mImageUrlsSrc);
			}
		});

		return convertView;
	}

	static class ViewHoler {
		ImageView main_item_focus_img;
	}
}
