/*
 * Shows album photos in a grid and tracks which ones the user picks. The list comes from the
 * caller or, when null, from AlbumHelper. Each cell loads its photo from the file path through
 * ImageLoader and shows a tick when the photo's id is in map. A click hands one photo to
 * SelectImageHead when IMAG_ALL is 1. Otherwise it toggles the photo in map while the limit
 * allows, reporting the new count through TextCallback, or it posts message 0 to the handler once
 * the limit is reached.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.quaronor.client.R;
import cn.quaronor.client.pubimg.util.Bimp;
import cn.quaronor.client.pubimg.util.ImageItem;
import cn.quaronor.client.ui.SelectImageHead;
import cn.quaronor.client.utils.AlbumHelper;
import cn.quaronor.client.utils.LogCp;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册图片的适配器
 * 
 * IMAG_ALL is the most photos a screen may hold (set by the caller before the album opens): 1
 * picks one photo for the head image through SelectImageHead, 2 and 3 count the photos already
 * in Bimp.tempSelectBitmap together with the ones picked here.
 */
public class ImageGridAdapter extends BaseAdapter {

	/** 最多选择的图片数 */
	public static int IMAG_ALL = 3;

	/** 选中的图片：图片id -> 图片路径 */
	public Map<String, String> map = new LinkedHashMap<String, String>();

	private Activity act;
	private List<ImageItem> dataList;
	private Handler mHandler;
	/**
	 * Optional; each toggle checks it for null before calling it.
	 */
	private TextCallback textcallback = null;

	public interface TextCallback {
		/**
		 * Receives the number of photos picked in this adapter, not counting those already in
		 * Bimp.tempSelectBitmap.
		 */
		public void onListen(int count);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler) {
		this.act = act;
		// 没有传入图片列表时，读取手机里的全部图片
		if (list == null) {
			list = AlbumHelper.getHelper().getImagesList();
		}
		this.dataList = list;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.item_image_grid, parent, false);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.image_grid_item_image);
			holder.selected = (ImageView) convertView.findViewById(R.id.image_grid_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.iv);
		// The tick is set from map on every bind, because a recycled cell may have shown a
		// different photo.
		if (map.containsKey(item.getImageId())) {
			holder.selected.setVisibility(View.VISIBLE);
		} else {
			holder.selected.setVisibility(View.GONE);
		}
		// A new listener is set on each bind so that it captures this row's item and holder.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = item.getImagePath();
				// 选头像：只选一张，到预览界面确认
				if (IMAG_ALL == 1) {
					LogCp.i(LogCp.CP, ImageGridAdapter.class + " 选择头像图片 " + path);
					Intent intent = new Intent(act, SelectImageHead.class);
					intent.putExtra(SelectImageHead.IMAGE_PATH, path);
					act.startActivity(intent);
					// Finishing the album screen takes it off the back stack, so leaving the
					// preview does not return to it.
					act.finish();
					return;
				}
				if (map.containsKey(item.getImageId())) {
					// 取消选中
					map.remove(item.getImageId());
					holder.selected.setVisibility(View.GONE);
					if (textcallback != null) {
						textcallback.onListen(map.size());
					}
				} else if (Bimp.tempSelectBitmap.size() + map.size() < IMAG_ALL) {
					map.put(item.getImageId(), path);
					holder.selected.setVisibility(View.VISIBLE);
					if (textcallback != null) {
						textcallback.onListen(map.size());
					}
				} else {
					// 已经达到最多的张数
					mHandler.sendEmptyMessage(0);
				}
			}
		});
		return convertView;
	}

	static class Holder {
		ImageView iv;
		ImageView selected;
	}

}
