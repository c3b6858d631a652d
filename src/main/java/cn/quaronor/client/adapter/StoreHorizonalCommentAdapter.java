/*
 * Supplies one image per URL string for a horizontally scrolling row of comment pictures. getView
 * builds a new ImageView on every call without reusing convertView. It then has the adapter's
 * single KJBitmap instance load the URL into that view at 100 by 100.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 
 * @Description:店铺 评价 横向viewpage 图片适配器
 */
public class StoreHorizonalCommentAdapter extends BaseAdapter {
	/**
	 * One loader instance serves every position of this adapter.
	 */
	private KJBitmap kjb = new KJBitmap();
	private LayoutInflater mInflater;
	private Context context;
	private List<String> mImgList;

	public StoreHorizonalCommentAdapter(Context context, List<String> mImgList) {
		this.context = context;
		this.mImgList = mImgList;
	}

	@Override
	public int getCount() {
		return mImgList.size();
	}

	@Override
	public Object getItem(int postion) {
		return mImgList.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imgview = new ImageView(context);
		// The URL at this position is loaded into the new view, requested at width and height 100.
		kjb.display(imgview, mImgList.get(position), 100, 100);
		return imgview;
	}
}
