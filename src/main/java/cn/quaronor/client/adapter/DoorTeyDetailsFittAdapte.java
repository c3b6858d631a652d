/*
 * Shows try-on goods rows, each with a buy checkbox and an optional grid of the delivery photos.
 * Checkbox state lives in a static map keyed by list position, and every change, plus every bind
 * of a checked row, reports a price and goods id to the host through InitSelecterBuy. The map is
 * static, so it is shared by all instances, and each constructor replaces it with an empty one.
 * Rows with photos show a CommentGridViewAdapter grid, while rows without them hide the photo
 * container. Product pictures load through ImageLoader and get rounded corners only when the load
 * succeeds.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.CardGoodBean;
import cn.quaronor.client.bean.DoorListEntyty;
import cn.quaronor.client.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class DoorTeyDetailsFittAdapte extends BaseAdapter {

	private Context mContext;
	private List<DoorListEntyty> orderDetailGoods;
	private String mStatu;
	/**
	 * The host callback that receives the price of each selected row and a zero price for each
	 * deselected one.
	 */
	private InitSelecterBuy selecterBuy;// 选购
	/**
	 * A position with no entry counts as checked in getView, so with the empty map from the
	 * constructor, every row starts out checked.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	private boolean isShowRel = false;
	private boolean isSelecter = false;
	private int currentItem = -1;
    private Activity activity;
	private String tryMoney; // 用户试衣费

	private List<CardGoodBean> myResult;

	public DoorTeyDetailsFittAdapte(Activity activity,Context mContext,
			InitSelecterBuy selecterBuy, List<DoorListEntyty> orderDetailGoods,
			String statu, String tryMoney) {
		this.mContext = mContext;
		this.orderDetailGoods = orderDetailGoods;
		this.mStatu = statu;
		isSelected = new HashMap<Integer, Boolean>();
		this.selecterBuy = selecterBuy;
        this.activity=activity;
		this.tryMoney = tryMoney;
	}

	/**
	 * Puts false for every position from 0 to size-1, so that every row reads as unchecked. It
	 * depends on the list already being set.
	 */
	private void initDate() {
		for (int i = 0; i < orderDetailGoods.size(); i++) {
			getIsSelected().put(i, false);
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view with no tag is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_order_fitting, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final DoorListEntyty good = orderDetailGoods.get(position);
		setImage(good.getGoodsAvatar(), holder.img_clothes_trydetails);
		holder.tv_trydetails_clothes_name.setText(good.getGoodsName());
		// Size and color are set as raw values with no label prefix.
		holder.tv_trydetails_clothes_size.setText(good.getGoodsSize());
		holder.tv_trydetails_color.setText(good.getGoodsColor());
		holder.tv_trydetails_price.setText("￥" + good.getPrice());
		holder.tv_trydetails_number.setText("x" + good.getBuyNum());
		

		// With photos, the expand toggle is enabled, the layout's marker text and the image
		// container are restored, and the grid gets an adapter. Without photos, the "none" text
		// is set and the image container is hidden.
		if(good.getImg_url().size()>0){
			holder.mdown_triangle.setEnabled(true);
			holder.marki.setText(holder.markiText);
			holder.image_contain.setVisibility(View.VISIBLE);
			holder.door_fitt_gridview.setAdapter(new CommentGridViewAdapter(activity,mContext, good.getImg_url()));
		}else{
			holder.marki.setText("配送员拍照:   暂无");
			holder.image_contain.setVisibility(View.GONE);
		}
		
		// The listener from the row's previous binding is detached before this row's stored
		// state is restored, so it cannot fire for another item.
		holder.mChoose_buy.setOnCheckedChangeListener(null);
		boolean checked = !Boolean.FALSE.equals(getIsSelected().get(position));
		holder.mChoose_buy.setChecked(checked);
		// Each bind of a selected row reports it at full price, so the callback runs again whenever
		// the row is redrawn. A null or non-numeric total price throws here.
		if (checked) {
			selecterBuy.getGoodPrice(Float.parseFloat(good.getTotalPrice()),position,good.getGoods_id());
		}
		holder.mChoose_buy
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// position and good are final captures, so the listener always updates the
						// row it was bound with.
						getIsSelected().put(position, isChecked);
						if (isChecked) {
							selecterBuy.getGoodPrice(Float.parseFloat(good.getTotalPrice()), position,good.getGoods_id());
						} else {
							// Unchecking sends 0.0f and a null goods id for the position, which
							// lets the host drop that row from its total.
							selecterBuy.getGoodPrice(0.0f, position,null);
						}
					}
				});
		// The marker container is made visible on every bind, whatever state it was in before.
		holder.mMarki_contain.setVisibility(View.VISIBLE);
		return convertView;
	}

	// 加载图片
	private void setImage(String imgUrl, final ImageView mImageView) {
		ImageLoader.getInstance().displayImage(imgUrl, mImageView,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {

					}

					@Override
					public void onLoadingComplete(String uri, View view,
							Bitmap loadedImage) {

						Bitmap b = ImageUtils.getRoundedCornerBitmap(
								loadedImage, 5.0f);
						ImageView imageview = (ImageView) view;
						imageview.setImageBitmap(b);

					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
	}

	static class ViewHolder {
		ImageView img_clothes_trydetails;
		TextView tv_trydetails_clothes_name;
		TextView tv_trydetails_clothes_size;
		TextView tv_trydetails_price;
		TextView tv_trydetails_color;
		TextView tv_trydetails_number;
		CheckBox mdown_triangle;
		CheckBox mChoose_buy;
		RelativeLayout mMarki_contain;
		TextView mUp_triangle;
		//试衣照片
		GridView door_fitt_gridview;
		TextView marki;
		CharSequence markiText;
		LinearLayout  image_contain;
		
		public ViewHolder(View view) {

			img_clothes_trydetails = (ImageView) view
					.findViewById(R.id.img_clothes_delivery);
			tv_trydetails_clothes_name = (TextView) view
					.findViewById(R.id.tv_delivery_clothes_name);
			tv_trydetails_clothes_size = (TextView) view
					.findViewById(R.id.tv_delivery_clothes_size);
			tv_trydetails_price = (TextView) view
					.findViewById(R.id.tv_delivery_clothes_price);
			tv_trydetails_color = (TextView) view
					.findViewById(R.id.tv_clothes_color);
			tv_trydetails_number = (TextView) view
					.findViewById(R.id.tv_delivery_clothes_number);
			mdown_triangle = (CheckBox) view.findViewById(R.id.down_triangle);
			mChoose_buy = (CheckBox) view.findViewById(R.id.choose_buy);
			mMarki_contain = (RelativeLayout) view
					.findViewById(R.id.marki_contain);
			mUp_triangle = (TextView) view.findViewById(R.id.up_triangle);
			
			door_fitt_gridview = (GridView) view.findViewById(R.id.door_fitt_gridview);
			marki = (TextView) view.findViewById(R.id.marki);
			// The layout's original marker text is saved before any bind changes it, so a row that
			// showed the "none" text can get it back.
			markiText = marki.getText();
			image_contain = (LinearLayout) view.findViewById(R.id.image_contain);
		}

	}

	/**
	 * Returns the shared map itself, so writes through it are seen by every instance and by later
	 * binds.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the shared map for all instances. Rows read their checked state from the new map on
	 * their next getView.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		DoorTeyDetailsFittAdapte.isSelected = isSelected;
	}



	/**
	 * Implemented by the host. price is the parsed total price or 0.0f, postion is the list
	 * position, and goodid is null on deselect.
	 */
	public interface InitSelecterBuy {
		void getGoodPrice(float price, int postion,String goodid);
	}

}
