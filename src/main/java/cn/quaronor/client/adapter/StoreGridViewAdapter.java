/*
 * Binds a list of StoreGoods to grid cells, each showing a picture, a name, the current price and
 * the original price. getView inflates the cell layout only when no recycled view is passed in. It
 * then caches the four child views in a ViewHolder stored as the view's tag, so rebinding a reused
 * cell skips the findViewById lookups. Pictures are loaded asynchronously by the shared
 * ImageLoader singleton. The list is kept by reference, so edits to it appear once the owner calls
 * notifyDataSetChanged.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.StoreGoods;
import cn.quaronor.client.utils.LogCp;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreGridViewAdapter extends BaseAdapter{
	
	/**
	 * Used only to build the inflater in the constructor.
	 */
	private Context mcontext;
	private List <StoreGoods> goodsList;
	private LayoutInflater inflater;
	
	public StoreGridViewAdapter(Context mcontext, List<StoreGoods> goodsList) {
		this.mcontext = mcontext;
		this.goodsList= goodsList;
		inflater=LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the number of cells the grid asks for.
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot rather than a particular item and
		// changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.home_gridview_item, null);
			mHolder = new ViewHolder();
			mHolder.home_goods_img=(ImageView) convertView.findViewById(R.id.home_goods_img);
			mHolder.home_goods_name= (TextView) convertView.findViewById(R.id.home_goods_name);
			mHolder.home_goods_price = (TextView) convertView.findViewById(R.id.home_goods_price);
			mHolder.home_goods_pricezhe = (TextView)convertView.findViewById(R.id.home_goods_pricezhe);
			convertView.setTag(mHolder);
		}else {
			// A recycled cell already carries its holder, set when that cell was first inflated.
			mHolder = (ViewHolder) convertView.getTag();
		}
		StoreGoods goods=goodsList.get(position);
		// The load runs in the background and its result is bound to the holder's ImageView; the
		// loader ties each load to the view it targets.
		ImageLoader.getInstance().displayImage(goods.getGoodsAvatar(), mHolder.home_goods_img);
		LogCp.i(LogCp.CP, StoreGridViewAdapter.class + "是在加载图片 ");
		mHolder.home_goods_name.setText(goods.getGoodsName());
		// The price getter's value is joined to the currency sign by string concatenation, so a
		// price of 59.0 shows as ¥59.0.
		mHolder.home_goods_price.setText("¥"+goods.getPrice());
		mHolder.home_goods_pricezhe.setText("¥"+goods.getOriginalPrice());
		// Strike-through is added to the paint's existing flags. This draws the original price
		// struck through.
		mHolder.home_goods_pricezhe.getPaint().setFlags(
				mHolder.home_goods_pricezhe.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
		
	}	
	/**
	 * Static, so a holder keeps no reference to the adapter; it lives as long as the cell view
	 * that carries it as its tag.
	 */
	static class ViewHolder{		
	private ImageView home_goods_img;
	private TextView home_goods_name; 
	private TextView home_goods_price; 
	private TextView home_goods_pricezhe;
	
	}
}
