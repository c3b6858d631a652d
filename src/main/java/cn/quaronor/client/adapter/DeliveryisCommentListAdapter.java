/*
 * Builds the rows of a list of ordered goods that each carry a user comment. getView inflates a
 * row layout once, caches its views in a ViewHolder stored as the view's tag, and then binds the
 * goods text, the comment text, a rating image picked from the comment score, and a grid of
 * comment photos backed by CommentGridViewAdapter. Product pictures go through the shared
 * ImageLoader, which rounds their corners when they arrive. goToCheckLogistics separately wires a
 * text view so that a click opens the order tracking screen with a goods id.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.DeliveryDetail;
import cn.quaronor.client.bean.OrderDetailGoods;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.UIHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DeliveryisCommentListAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderDetailGoods> orderDetailGoods;
	private String myStatu;
	private Activity activity;
	private DeliveryDetail myDelivery;

	/**
	 * The goods list is kept by reference, so getCount and getView always read its current
	 * contents.
	 */
	public DeliveryisCommentListAdapter(Activity activity, Context mContext,
			List<OrderDetailGoods> orderDetailGoods, String statu,
			DeliveryDetail myDelivery) {
		this.mContext = mContext;
		this.orderDetailGoods = orderDetailGoods;
		this.myStatu = statu;
		this.activity=activity;
		this.myDelivery=myDelivery;
	}

	@Override
	public int getCount() {
		return orderDetailGoods.size();
	}

	@Override
	public Object getItem(int position) {
		return orderDetailGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id is not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a fresh row runs findViewById; a recycled row gets the same holder back from its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_iscomment_detail, null);
			holder.img_clothes_delivery = (ImageView) convertView
					.findViewById(R.id.img_clothes_delivery);
			holder.tv_delivery_clothes_name = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_name);
			holder.tv_delivery_clothes_size = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_size);
			holder.tv_delivery_price = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_price);
			holder.tv_clothes_color = (TextView) convertView
					.findViewById(R.id.tv_clothes_color);
			holder.tv_delivery_number = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_number);
			holder.all_comment_rating = (ImageView) convertView
					.findViewById(R.id.all_comment_rating);
			
			holder.order_refund_gridview=(GridView) convertView.findViewById(R.id.order_refund_gridview);
			holder.user_comment_content=(TextView) convertView.findViewById(R.id.user_comment_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every cached view is rewritten below, so a recycled row keeps nothing from the item it
		// showed before.
		OrderDetailGoods good = orderDetailGoods.get(position);
		setImageView(good.getGoodsAvatar(), holder.img_clothes_delivery);
		holder.tv_delivery_clothes_name.setText(good.getGoodsName());
		holder.tv_delivery_clothes_size.setText("尺寸：" + good.getGoodsSize());
		holder.tv_clothes_color.setText("颜色" + good.getGoodsColor());
		holder.tv_delivery_number.setText("x" + good.getBuyNum());
		
		holder.tv_delivery_price.setText("￥" + good.getPrice());
		
		 // getComment() and its content must both be non-null here; an empty content shows the
		 // placeholder text instead.
		 if(good.getComment().getContent().equals("")){
			 holder.user_comment_content.setText("暂无评论");
		 }else{
			 holder.user_comment_content.setText(good.getComment().getContent());
		 }

     // A missing score falls back to 1 and shows the one-star image. A string such as "3" is
     // parsed to 3 and picks ratingbar3, while a non-numeric string throws NumberFormatException.
     int alpha = 1;
     if(good.getComment().getCommentScore()==null){
    	  alpha=1;
       }else{
    	   alpha = Integer.parseInt(good.getComment().getCommentScore());
       }
     
	     // Only scores 1 to 5 choose a drawable. Any other number clears the rating image.
	     switch (alpha) {
			case 1:
				holder.all_comment_rating.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar1));
				break;
				
			case 2:
				holder.all_comment_rating.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar2));
				break;
				
			case 3:
				holder.all_comment_rating.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar3));
				break;
				
			case 4:
				holder.all_comment_rating.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar4));
				break;
				
			case 5:
				holder.all_comment_rating.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ratingbar5));
				break;
			default:
				holder.all_comment_rating.setImageDrawable(null);
			}
      
	  // getImg_url() must be non-null. An empty list hides the
	  // grid and clears its adapter.
	  if(good.getComment().getImg_url().size()>0){
		  holder.order_refund_gridview.setVisibility(View.VISIBLE);
		  // A new grid adapter is built on each bind, from this row's own list of image addresses.
		  holder.order_refund_gridview.setAdapter(new CommentGridViewAdapter(activity, mContext,good.getComment().getImg_url()));
	  }else{
		  holder.order_refund_gridview.setVisibility(View.GONE);
		  holder.order_refund_gridview.setAdapter(null);
	  }



		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row, so binding can reach them through the tag.
	 */
	class ViewHolder {
		ImageView img_clothes_delivery;
		TextView tv_delivery_clothes_name;
		TextView tv_delivery_clothes_size;
		TextView tv_delivery_price;
		TextView tv_clothes_color;
		TextView tv_delivery_number;

		// 已评论的item
		ImageView all_comment_rating;
		GridView order_refund_gridview;
		TextView user_comment_content;

	}

	/**
	 * Replaces any click listener already on the view. On a click, the goods id goes into a Bundle
	 * under "checklogistic" and is handed to UIHelper to open the tracking screen.
	 */
	protected void goToCheckLogistics(TextView mChakanwuliu2,
			final String goodsId) {
		mChakanwuliu2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("checklogistic", goodsId);
				UIHelper.showOrdertrackiActivity(mContext, bundle);
			}
		});
	}

	// 加载图片
	private void setImageView(String path, final ImageView mImageview) {
		ImageLoader.getInstance().displayImage(path, mImageview,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						// Setting the placeholder at the start keeps a recycled row from showing
						// the previous item's picture while the new one loads.
						mImageview.setImageResource(R.drawable.default_100_100);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						mImageview.setImageResource(R.drawable.default_100_100);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {

						Bitmap b = ImageUtils.getRoundedCornerBitmap(bitmap,
								5.0f);
						mImageview.setImageBitmap(b);

					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						mImageview.setImageResource(R.drawable.default_100_100);
					}
				});
	}

}
