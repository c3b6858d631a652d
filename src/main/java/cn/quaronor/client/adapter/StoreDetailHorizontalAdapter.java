/*
 * Serves one image per URL in the given array for a Gallery, the URL itself being the item and its
 * index the id. Each getView makes a fresh ImageView, wrapping width and matching height, and
 * leaves loading it to KJBitmap.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import org.kymjs.kjframe.KJBitmap;

public class StoreDetailHorizontalAdapter extends BaseAdapter{

	private Context context;
	/**
	 * One KJBitmap is shared by every cell this adapter makes.
	 */
	private KJBitmap kjb=new KJBitmap();
	private LayoutInflater mInflater;  
	private String goodsPic[];
	public StoreDetailHorizontalAdapter(Context context,String[] goodsPic) {
		this.context=context;
		this.goodsPic=goodsPic;
	}
	@Override
	public int getCount() {
		return goodsPic.length;
	}

	@Override
	public Object getItem(int postion) {
		return goodsPic[postion];
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ImageView imgview=new ImageView(context);
		imgview.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		kjb.display(imgview, goodsPic[position]);
		return imgview;
	}

}
