/*
 * Renders each shopping-cart entry as one list row, with a shop header on rows flagged to show it,
 * and keeps the cart selection in two public static lists: goodSelectCar holds the selected goods
 * and shopSelectDian holds the names of fully selected shops. Checkbox clicks change those lists,
 * call notifyDataSetChanged so every row re-reads them, and send
 * "quaronor.action.HOME_ORDER_CHANGE" so listeners outside the adapter can refresh. Quantity
 * steps, deletion and color/size changes go to the server through QuaroNorApi. Quantity and
 * color/size edits share editCartHandler, and isAddSumNoRefresh decides whether a successful edit
 * also broadcasts "quaronor.action.TRY_ORDER_REFRESH". One shop at a time can be in edit mode,
 * chosen by my_shop_id; the PopupWindows inner class provides the color/size picker for rows in
 * that mode.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.bean.ShoppCarGoods;
import cn.quaronor.client.custom.GridViewForScrollView;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.PurchaseGoodsDetailActivity;
import cn.quaronor.client.ui.TryShoppingCarActivity;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Row data comes from the list passed to the constructor, which the delete handler changes in
 * place. The Activity is used for dialogs and the window dim, and the extra View is shown and
 * animated while a color/size popup is open.
 */
public class CartListAdapter extends BaseAdapter {
	/**
	 * Held by reference, so a removal here also removes the entry from the caller's list.
	 */
	List<ShoppCarGoods> myShopGoodsList;
	private LayoutInflater inflater;
	private Context mContext;
	private Activity myActivity;
	private View myView;
	/**
	 * Shop id of the shop in edit mode; 0 means no shop is being edited. Every row whose shop id
	 * equals it shows the edit area instead of the commit area.
	 */
	private int my_shop_id=0;
	/**
	 * Being static, the selection outlives this adapter and is visible to any code that reads it.
	 * contains and remove rely on ShoppCarGoods equality.
	 */
	public static ArrayList<ShoppCarGoods> goodSelectCar = new ArrayList<ShoppCarGoods>();
	/**
	 * Shops are matched by name, not by id, so two shops with the same name would be selected
	 * together.
	 */
	public static ArrayList<String> shopSelectDian = new ArrayList<String>();//选中的店数
	
	private Dialog simplecDialog;
	private Dialog dialog;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

		}
	};

	/**
	 * The view is shown while a color/size popup is open and hidden when it closes; it must not be
	 * null.
	 */
	public CartListAdapter(Context context,Activity activity,View view, List<ShoppCarGoods> shopGoods) {
		mContext = context;
		myActivity=activity;
		myShopGoodsList = shopGoods;
		this.myView = view;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myShopGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return myShopGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled view without a tag gets no holder, so a new row is inflated rather than risk
		// a failed cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.shopp_car_one_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The final copy lets the click listeners below capture the holder of this particular row.
		final ViewHolder holder = vh;
		final ShoppCarGoods shopCarGoods = myShopGoodsList.get(position);
		// Only rows flagged to show the shop name display the shop header. The divider above a
		// header is hidden on the first row, so the list does not begin with a separator line.
		if (shopCarGoods.isShowShopName()) {// 第一条信息 全部都有店名
			holder.shopp_car_one_item_toshop.setVisibility(View.VISIBLE);
			holder.shop_car_address.setText(shopCarGoods.getShop_name());
			if(position!=0){
				holder.shopp_car_one_fenge.setVisibility(View.VISIBLE);
			}else {
				holder.shopp_car_one_fenge.setVisibility(View.GONE);
			}
		} else {
			holder.shopp_car_one_item_toshop.setVisibility(View.GONE);// 第一条商品有店名，其他的没有
			holder.shopp_car_one_fenge.setVisibility(View.GONE);
		}
		// The fee text is a fixed string and is not read from the goods entry.
		if (shopCarGoods.isShowShiYi()){
			holder.shop_car_shiyifei_lin.setVisibility(View.VISIBLE);
			holder.shop_car_shiyi_feiyong.setText("30元");
		}else {
			holder.shop_car_shiyifei_lin.setVisibility(View.GONE);
		}
		// Rows of the shop in edit mode show the edit area; all other rows show the normal commit
		// area.
		if(shopCarGoods.getShop_id()==my_shop_id){
			holder.shop_car_commit_lin.setVisibility(View.GONE);
			holder.shop_car_edit_rel.setVisibility(View.VISIBLE);
		}else {
			holder.shop_car_commit_lin.setVisibility(View.VISIBLE);
			holder.shop_car_edit_rel.setVisibility(View.GONE);
		}
		// Checkbox states are set on every bind because a recycled view may still show the
		// previous row's state.
		if (goodSelectCar.contains(shopCarGoods)) {
			holder.shopp_car_two_sel.setChecked(true);
		} else {
			holder.shopp_car_two_sel.setChecked(false);
		}
		LogCp.i(LogCp.CP, TryShoppingCarActivity.class+"选中的店数："+shopSelectDian.size());
		if (shopSelectDian.contains(shopCarGoods.getShop_name())) {
			holder.shopp_car_one_chbox.setChecked(true);
		} else {
			holder.shopp_car_one_chbox.setChecked(false);
		}
		//编辑按钮
		if(holder.shop_car_edit_rel.getVisibility()== View.VISIBLE){
			holder.shopp_car_one_edit.setText("完成");
		}else {
			holder.shopp_car_one_edit.setText("编辑");
		}
		holder.shopp_car_one_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label doubles as state: the edit label means the shop is not being edited
				// yet.
				if(holder.shopp_car_one_edit.getText().toString().equals("编辑")){
					// Edit mode is entered for this row's shop only. The refresh below rebinds
					// every row, so other rows of the same shop switch over and a shop that was in
					// edit mode before leaves it.
					my_shop_id=shopCarGoods.getShop_id();
					holder.shop_car_commit_lin.setVisibility(View.GONE);
					holder.shop_car_edit_rel.setVisibility(View.VISIBLE);
					notifyDataSetChanged();
					holder.shopp_car_one_edit.setText("完成");
				}else {
					// Leaving edit mode resets my_shop_id to 0, so all rows return to the commit
					// area. It also sends both refresh broadcasts and clears isAddSumNoRefresh, so
					// totals withheld during quantity or color/size edits are refreshed now.
					my_shop_id=0;
					holder.shop_car_commit_lin.setVisibility(View.VISIBLE);
					holder.shop_car_edit_rel.setVisibility(View.GONE);
					notifyDataSetChanged();
					holder.shopp_car_one_edit.setText("编辑");

					// 更新总价和结算的商品数目 通知控件告诉它更新
					Intent data = new Intent();
					data.setAction("quaronor.action.TRY_ORDER_REFRESH");
					mContext.sendBroadcast(data);

					// 通知更新底部
					Intent data1 = new Intent();
					data1.setAction("quaronor.action.HOME_ORDER_CHANGE");
					mContext.sendBroadcast(data1);
					//试衣完成后的
					isAddSumNoRefresh=false;
				}
			}
		});
		//每一个商店的选择框

		holder.shopp_car_one_chbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This value is not used; the branch below depends on shopSelectDian and not on
				// the checkbox state.
				boolean isShopChecked = holder.shopp_car_one_chbox
						.isChecked();// 获取当前店铺选择与否
				String shopName = shopCarGoods.getShop_name();
				// Toggles the whole shop. If it is already selected, every selected good carrying
				// this shop name is deselected and the shop name is removed.
				if (shopSelectDian.contains(shopName)) {// 本店已选中
					//移除同一店的所有商品
					List<ShoppCarGoods> ttimp=new ArrayList<ShoppCarGoods>();
					// Matches are collected first and removed after the loop, because removing
					// from goodSelectCar while iterating over it would throw
					// ConcurrentModificationException.
					for(ShoppCarGoods goodCar :goodSelectCar){
						if (goodCar.getShop_name().equals(shopCarGoods.getShop_name())){
							ttimp.add(goodCar);
						}
					}
					goodSelectCar.removeAll(ttimp);
					shopSelectDian.remove(shopCarGoods.getShop_name());
				} else {
					// 本店没有选中的，选中本店所有商品
					for(ShoppCarGoods shoC:myShopGoodsList){
						// Goods already selected are skipped so a good is not added twice. Only
						// goods in this adapter's list are added.
						if(shoC.getShop_name().equals(shopCarGoods.getShop_name()) && !goodSelectCar.contains(shoC)){
							goodSelectCar.add(shoC);
						}
					}
					
					shopSelectDian.add(shopCarGoods.getShop_name());
				}
				
				// Rebinds all rows so the goods checkboxes of this shop follow the shop checkbox.
				notifyDataSetChanged();
				// 发广播到购物车
				// 通知更新底部
				Intent data = new Intent();
				data.setAction("quaronor.action.HOME_ORDER_CHANGE");
				mContext.sendBroadcast(data);
				
			}
		});

		// 状态保持选择框
		holder.shopp_car_two_sel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles this single good in or out of the selection.
				if (!goodSelectCar.contains(shopCarGoods)) {
					goodSelectCar.add(shopCarGoods);
				}else{
					goodSelectCar.remove(shopCarGoods);
				}
				// 是否所有的商品都是当前店铺的选中的
				int shopCli=0;//选中的商品数目是否等于该商店的商品数目
				// Counts the selected goods carrying this row's shop name, to see whether the
				// whole shop is now selected.
				for(ShoppCarGoods goodCar :goodSelectCar){
					LogCp.i(LogCp.CP, TryShoppingCarActivity.class+"选中的店名："+goodCar.getShop_name()+" 当前的店名"+shopCarGoods.getShop_name());
					if (goodCar.getShop_name().equals(shopCarGoods.getShop_name())){
						shopCli++;
					}
				}if (shopCli==shopCarGoods.getOrder_sum()){
					shopSelectDian.add(shopCarGoods.getShop_name());
				}else {
						if(shopSelectDian.contains(shopCarGoods.getShop_name())){
							shopSelectDian.remove(shopCarGoods.getShop_name());
						}
				}
				notifyDataSetChanged();
				Intent data = new Intent();
				data.setAction("quaronor.action.HOME_ORDER_CHANGE");
				mContext.sendBroadcast(data);
			}
		});
		// 店铺点击事件
		holder.shopp_car_one_item_toshop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogCp.i(LogCp.CP, TryShoppingCarActivity.class + " 店家ShopId--》》"+ shopCarGoods.getId());
				// The shop screen gets the shop id as a string under "shopId"; getId, which is
				// logged above, is the cart entry id.
				Bundle bundle = new Bundle();
				bundle.putString("shopId", shopCarGoods.getShop_id() + "");
				UIHelper.showStoreGoodsShow(mContext, bundle);
			}
		});
		// All content fields are set on every bind, which overwrites what a recycled view still
		// shows.
		ImageLoader.getInstance().displayImage(shopCarGoods.getGoods_avatar(),holder.shopp_car_two_imageview);
		holder.shopp_car_two_foodname.setText(shopCarGoods.getGoods_name());
		holder.shopp_car_two_color.setText("颜色："+shopCarGoods.getGoods_color());
		// The edit-area color and size labels show the same values and are the ones the popup
		// updates after a change.
		holder.shopp_car_two_size.setText("尺寸："+shopCarGoods.getGoods_size()+" ");
		holder.shopp_car_two_edit_color.setText("颜色："+shopCarGoods.getGoods_color());
		holder.shopp_car_two_edit_size.setText("尺寸："+shopCarGoods.getGoods_size()+" ");
		holder.shopp_car_two_sum.setText("X"+shopCarGoods.getGoods_num());
		holder.shopp_car_two_price.setText("¥"+shopCarGoods.getGoods_price());
		holder.shopp_car_et_fenshu.setText(shopCarGoods.getGoods_num() + "");//份数

		// 删除按钮事件
		holder.shopp_car_two_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog routes both of its buttons to this listener and tells them
				// apart by view id.
				simplecDialog = BasicDialog.configDialog(mContext, "温馨提示",
						"确认删除", null, null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.base_config_dialog_cannel_btn:
									simplecDialog.dismiss();
									break;
								case R.id.base_config_dialog_sure_btn:

									// The loading dialog goes into the shared dialog field, which
									// onFinish below hides.
									dialog = BasicDialog
											.loadDialog(mContext, "正在删除")
											.getDialog();
									dialog.show();
									// The server call removes the entry by its cart entry id.
									QuaroNorApi.lessCart(
											shopCarGoods.getId() + "",
											new AsyncHttpResponseHandler() {

												@Override
												public void onSuccess(
														String content) {
													Response res = GsonUtil
															.jsonStrToBean(content,
																	Response.class);
													UIHelper.showToast(res.getMsg());
													// The row is removed only when the server returns
													// code 0; on any other code only the server message
													// is shown.
													if(res.getCode()==0){
														// The good leaves both the data list and the
														// selection, so totals built from goodSelectCar no
														// longer count it.
														myShopGoodsList.remove(shopCarGoods);
														goodSelectCar.remove(shopCarGoods);
														notifyDataSetChanged();
														//更新底部总价
														// 更新用view
														Intent data = new Intent();
														data.setAction("quaronor.action.HOME_ORDER_CHANGE");
														mContext.sendBroadcast(data);
														
														// 更新总价和结算的商品数目 通知控件告诉它更新
														Intent data2 = new Intent();
														data2.setAction("quaronor.action.TRY_ORDER_REFRESH");
														mContext.sendBroadcast(data2);
														//通知订单列表更新
														Intent data3 = new Intent();
														data3.setAction("quaronor.action.INTENT_ACTION_HOME_DELETE_TRY");
														mContext.sendBroadcast(data3);
														
													}

												}

												@Override
												public void onFailure(
														Throwable error) {
													error
															.printStackTrace();
												}

												@Override
												public void onFinish() {
													// Both the confirm and the loading dialog are closed
													// whether the request succeeded or failed.
													simplecDialog.dismiss();
													BasicDialog
															.hideDialog(dialog);

												}

											});

									break;
								}

							}
						}).getConfigDialog();
				simplecDialog.show();

			}
		});
		// 减
		holder.shopp_car_img_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity is read back from the row's text, with 0 passed as the second
				// argument to StringUtils.toInt.
				int fenShuInt = StringUtils.toInt(holder.shopp_car_et_fenshu
						.getText().toString(), 0);
				fenShuInt--;
				// Quantity stays at least 1. Example: text "1" gives 0 here, which is clamped back
				// to 1 with a toast, and the request below is still sent with 1.
				if (fenShuInt < 1) {// 起码为1份
					fenShuInt = 1;
					UIHelper.showToast("不能再少了哦，亲 ^ω^");
				}
				// The view and the bean are updated before the server answers, so a later rebind
				// shows the new count even if the request fails.
				holder.shopp_car_et_fenshu.setText(fenShuInt + "");
				shopCarGoods.setGoods_num(fenShuInt);
				// 提交购物车
				dialog = BasicDialog.loadDialog(myActivity, "提交中...")
						.getDialog();
				dialog.show();
				//试衣完成后的
				isAddSumNoRefresh=true;
				// isAddSumNoRefresh is true here, so a successful edit does not broadcast the
				// total refresh; the broadcast is sent when edit mode is left.
				QuaroNorApi.editCart(shopCarGoods.getId() + "", fenShuInt + "", "", "",
						editCartHandler);

			}
		});

		// 加
		holder.shopp_car_img_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same read as in the decrease handler, but the upper limit is the stock of the
				// current color and size.
				int fenShuInt = StringUtils.toInt(holder.shopp_car_et_fenshu
						.getText().toString(), 0);
				fenShuInt++;
				// 判断库存是否足够
				String size = shopCarGoods.getGoods_size();
				String color = shopCarGoods.getGoods_color();
				// Stock is keyed by color and size joined with "_". Example: color "red" and size
				// "M" look up "red_M".
				String color_size = color + "_" + size;
				int kuCunSizeColor = StringUtils.toInt(shopCarGoods
						.getGoodsInventory().get(color_size));
				// Example: at quantity 3 with stock 3 the new value 4 exceeds the stock, so only a
				// toast is shown and nothing is changed or sent.
				if (fenShuInt > kuCunSizeColor) {
					UIHelper.showToast("库存不足！");
				} else {
					holder.shopp_car_et_fenshu.setText(fenShuInt + "");
					shopCarGoods.setGoods_num(fenShuInt);

					// 提交购物车
					dialog = BasicDialog.loadDialog(myActivity, "提交中...")
							.getDialog();
					dialog.show();
					//试衣完成后的
					isAddSumNoRefresh=true;
					QuaroNorApi.editCart(shopCarGoods.getId() + "", fenShuInt + "", "",
							"", editCartHandler);
				}

			}
		});
		//商品详情
		holder.shopp_car_two_item_todetial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets the goods id, not the cart entry id.
				String gootId = shopCarGoods.getGoods_id() + "";
				Bundle bundle = new Bundle();
				bundle.putString(PurchaseGoodsDetailActivity.PurchaseGoodsID,
						gootId);
				UIHelper.showStoreGoodsDetail(mContext, bundle);

			}
		});

		// 编辑 点击
		holder.shop_car_edit_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored to this row's edit area and gets the row's edit labels so
				// it can update them after a successful change.
				new PopupWindows(mContext, holder.shop_car_edit_rel,
						shopCarGoods, holder.shopp_car_two_edit_size,holder.shopp_car_two_edit_color);

			}
		});

		return convertView;
	}
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window; 1f is fully opaque.
		WindowManager.LayoutParams lp = myActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		myActivity.getWindow().setAttributes(lp);
	}

	/**
	 * 修改颜色和尺寸
	 */
	
	public class PopupWindows extends PopupWindow {
		
		/**
		 * Builds the picker and shows it at once at the bottom of the anchor's window. The
		 * selected color, size and stock live in adapter fields, so only one popup should be open
		 * at a time.
		 */
		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent,final ShoppCarGoods shopCarGoods,final TextView sizeTextView,final TextView colorTextView) {
			// The layout also contains a quantity block and quantity controls, which are hidden
			// below because quantity is changed on the row itself.
			View view = View.inflate(mContext, R.layout.store_detail_popupwindow,null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.store_pop_cotain);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			// 图片
			final ImageView store_detail_pop_logo = (ImageView) view.findViewById(R.id.store_detail_pop_logo);
			// 数量和商品一样 不需要
			RelativeLayout store_detail_pop_shuliang = (RelativeLayout) view.findViewById(R.id.store_detail_pop_shuliang);
			
			store_detail_pop_shuliang.setVisibility(View.GONE);
			// 价格
			final TextView store_detail_pop_price = (TextView) view.findViewById(R.id.store_detail_pop_price);
			// 库存
			final TextView store_detail_inventory = (TextView) view.findViewById(R.id.store_detail_inventory);
			//提交按钮
			final Button store_detail_selecte_submit = (Button) view.findViewById(R.id.store_detail_selecte_submit);
			// 加减
			final ImageView qinta_img_jian = (ImageView) view.findViewById(R.id.qinta_img_jian);
			final ImageView qinta_img_jia = (ImageView) view.findViewById(R.id.qinta_img_jia);
			// 颜色和尺寸选择
			final TextView store_detial_pop_color_and_size = (TextView) view.findViewById(R.id.store_detial_pop_color_and_size);
			// 右上角--》》数量
			TextView qinta_et_fenshu = (TextView) view.findViewById(R.id.qinta_et_fenshu);
			// 数量 //加减按钮不需要
			qinta_et_fenshu.setVisibility(View.GONE);
			qinta_img_jian.setVisibility(View.GONE);
			qinta_img_jia.setVisibility(View.GONE);

			final GridViewForScrollView store_detail_color = (GridViewForScrollView) view.findViewById(R.id.store_detail_color);
			final GridViewForScrollView store_detail_size = (GridViewForScrollView) view.findViewById(R.id.store_detail_size);

			// 填入数据
			store_detail_pop_price.setText("￥" + shopCarGoods.getGoods_price());
			// This shows the total stock first; it is replaced just below with the stock of the
			// current color and size.
			store_detail_inventory.setText("库存：" + shopCarGoods.getTotailInvertory());
			// 退出按钮
			ImageView tore_detail_pop_quit = (ImageView) view.findViewById(R.id.tore_detail_pop_quit);
			tore_detail_pop_quit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// The colors and sizes come from the goods entry as arrays, which the item click
			// handlers below index by position.
			colorAdapter = new GoodsDetailColorAdapter(shopCarGoods.getGoodsColors(), mContext, R.layout.item_color_size);
			sizeAdapter = new GoodsDetailColorAdapter(shopCarGoods.getGoodsSizes(), mContext, R.layout.item_color_size);
			// Counts one-based up to the matching entry. Example: colors red, blue, black with
			// current color blue gives 2, so index 1 is selected below. If nothing matches, the
			// count ends at the array length and the last entry is selected; an empty array leaves
			// 0, giving index -1.
			int colorT = 0;
			for (String cole : shopCarGoods.getGoodsColors()) {
				++colorT;
				if (cole.equals(shopCarGoods.getGoods_color())) {
					break;
				}
			}

			int sizeT = 0;
			for (String size : shopCarGoods.getGoodsSizes()) {
				++sizeT;
				if (size.equals(shopCarGoods.getGoods_size())) {
					break;
				}
			}

			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "选中的颜色   "
					+ colorT + " 选中的尺寸" + sizeT);
			
			// 初始化尺寸和颜色
			gou_mai_clore = shopCarGoods.getGoods_color();
			// The pending selection starts from the cart values, so confirming without picking
			// anything resubmits the current color and size.
			gou_mai_size = shopCarGoods.getGoods_size();
			store_detial_pop_color_and_size.setText(" 颜色："+gou_mai_clore+"  尺寸："+gou_mai_size);
			// 初始化库存：颜色和尺寸是否存在
			kuCun = null;
			// A color/size pair missing from the inventory map is shown as stock "0", which blocks
			// the confirm button.
			if (kuCun == null || kuCun.equals("0")) {
				String colorSizeMy = gou_mai_clore + "_" + gou_mai_size;
				kuCun = shopCarGoods.getGoodsInventory().get(colorSizeMy);
				if (kuCun == null) { // 没有
					kuCun = "0";
				}
			}
			store_detail_inventory.setText("库存：" + kuCun);

			// 初始化选中的颜色和尺寸 以购物车传过来为准
			// 初始化选中条目
			colorAdapter.setSeclection(colorT - 1);
			// The counts are one-based, hence the minus one for the adapters' zero-based
			// selection.
			sizeAdapter.setSeclection(sizeT - 1);
			// The adapters are refreshed before they are attached to their grids below.
			colorAdapter.notifyDataSetChanged();
			sizeAdapter.notifyDataSetChanged();

			ImageLoader.getInstance().displayImage(shopCarGoods.getGoods_avatar(),
					store_detail_pop_logo);
			store_detail_color.setAdapter(colorAdapter);
			store_detail_size.setAdapter(sizeAdapter);
			
			// Picking a color updates the pending color, the label, the stock for the new pair and
			// the picture mapped to that color.
			store_detail_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// 最终选中的颜色
							gou_mai_clore = shopCarGoods.getGoodsColors()[position];
							// 再次刷新adapter
							colorAdapter.setSeclection(position);
							// Each color change recomputes the stock lookup with the size
							// currently pending.
							colorAdapter.notifyDataSetChanged();
												
							// 设置颜色和尺寸
							store_detial_pop_color_and_size.setText(" 颜色："+gou_mai_clore+"尺寸："+gou_mai_size);
							// 设置库存 颜色和尺寸初始化
							String colorSize = gou_mai_clore + "_" + gou_mai_size;
							kuCun = shopCarGoods.getGoodsInventory().get(colorSize);
							if (kuCun == null) { // 没有
								kuCun = "0";
							}
							store_detail_inventory.setText("库存：" + kuCun);

							// 图片 设置
							String imgUlr = shopCarGoods.getGoodsColorsImg().get(gou_mai_clore);
							// The picture comes from a color-to-image map; a color missing from it
							// gives a null URL.
							LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + " 选 图片的 url  " + imgUlr);
							ImageLoader.getInstance().displayImage(imgUlr, store_detail_pop_logo);
						}
					});

			// Picking a size updates the pending size, the label and the stock, but not the
			// picture.
			store_detail_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					//最终选中的尺寸
					gou_mai_size = shopCarGoods.getGoodsSizes()[position];
					// The highlight in the grid must be set by hand because the adapter draws the
					// selected item itself.
					sizeAdapter.setSeclection(position);
					sizeAdapter.notifyDataSetChanged();
					
					//设置颜色和尺寸
					store_detial_pop_color_and_size.setText(" 颜色："+gou_mai_clore+"  尺寸："+gou_mai_size);

					// 设置库存 颜色和尺寸初始化
					String colorSize = gou_mai_clore + "_" + gou_mai_size;
					// Uses the same color_size key as the stock check on the row.
					kuCun = shopCarGoods.getGoodsInventory().get(colorSize);
					if (kuCun == null) { // 没有
						kuCun = "0";
					}
					store_detail_inventory.setText("库存：" + kuCun);
				}

			});
			// 尺寸颜色 确定按钮 单一商品的dialog
			store_detail_selecte_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirmation is refused while the chosen pair has no stock, or when the
					// stored stock text does not parse as a number other than 0.
					if(StringUtils.toInt(kuCun, 0)==0){
						UIHelper.showToast("暂时没货哦");
					}else{
						// 提交购物车
						dialog = BasicDialog.loadDialog(myActivity, "提交中...")
								.getDialog();
						dialog.show();
						//试衣完成后的
						isAddSumNoRefresh=true;
						// The row labels and the bean change before the server answers, the same
						// optimistic order used for quantity changes.
						colorTextView.setText("颜色："+gou_mai_clore);
						sizeTextView.setText("尺寸："+gou_mai_size);
						shopCarGoods.setGoods_color(gou_mai_clore);
						shopCarGoods.setGoods_size(gou_mai_size);
						// Sends the current quantity together with the new color and size; the
						// result goes through the shared editCartHandler.
						QuaroNorApi.editCart(shopCarGoods.getId() + "",shopCarGoods.getGoods_num() + "", gou_mai_clore, gou_mai_size, editCartHandler);

						// The pending values are cleared so the next popup starts from the cart
						// values again.
						gou_mai_clore = "";
						gou_mai_size = "";
						dismiss();
					}
				}
			});
			// The backdrop view is revealed with an enter animation while the popup is shown and
			// hidden again in dismiss.
			setAnimationStyle(R.style.dialogstyle);// 动画
			// 显示anim_bookshelf_folder_editer_enter
			myView.setVisibility(view.VISIBLE);
			// Focus and input-method settings let the popup take touch and key input.
			myView.startAnimation(AnimationUtils.loadAnimation(myActivity, R.anim.anim_bookshelf_folder_editer_enter));
			setInputMethodMode(INPUT_METHOD_NEEDED);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			setFocusable(true);
			// The window alpha is set to fully opaque, here and again when the popup closes.
			backgroundAlpha(1f); // 设置添加屏幕的背景透明度
			this.setOnDismissListener(new poponDismissListener());

			// The popup fills the window, and its content layout places the panel at the bottom.
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// Setting a background together with outside touch lets touches outside the popup
			// close it through dismiss.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(true);
			setContentView(view);
			// Shows the popup at the bottom of the anchor's window; update applies the settings
			// made above to the window already on screen.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
		}

		/**
		 * Every way of closing, including the quit button and a successful confirm, passes through
		 * here, so the backdrop view is always animated out and hidden.
		 */
		@Override
		public void dismiss() {
			// The exit animation starts before the view is hidden.
			myView.startAnimation(AnimationUtils.loadAnimation(myActivity,R.anim.anim_bookshelf_folder_editer_exit));
			myView.setVisibility(View.GONE);
			super.dismiss();

		}
	}
	/**
	 * Popup state shared between a popup and this adapter; it is set when a popup opens and read
	 * when the user confirms.
	 */
	private String gou_mai_size="";
	private String gou_mai_clore="";
	private GoodsDetailColorAdapter colorAdapter;
	private GoodsDetailColorAdapter sizeAdapter;
	/**
	 * Stock text for the chosen color and size; it is "0" when the inventory map has no entry for
	 * the pair.
	 */
	private	String kuCun;
	/**
	 * Set to true by every quantity or color/size edit and back to false when edit mode is left,
	 * so totals are refreshed once when editing ends.
	 */
	private boolean isAddSumNoRefresh=false;//是否刷新价格等   在试衣改变尺寸的时候不刷新
	/**
	 * One handler serves all edit requests. On finish it hides whatever dialog is held in the
	 * dialog field at that moment.
	 */
	private AsyncHttpResponseHandler editCartHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CartListAdapter.class + "  编辑购物车返回    "
					+ content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			// The totals refresh is sent only when the server returns code 0 and the edit did not
			// come from edit mode.
			if (res.getCode() == 0 &&! isAddSumNoRefresh) {
				// 更新总价和结算的商品数目 通知控件告诉它更新
				Intent data = new Intent();
				data.setAction("quaronor.action.TRY_ORDER_REFRESH");
				mContext.sendBroadcast(data);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Hides the loading dialog whether the request succeeded or failed.
			BasicDialog.hideDialog(dialog);
		}

	};
	/**
	 * Caches the row's views after the first inflate, so binding a recycled row does not repeat
	 * findViewById.
	 */
	static class ViewHolder {
		private CheckBox shopp_car_one_chbox;//店名 check box
		private TextView shop_car_address;//店名
		private RelativeLayout shopp_car_one_item_toshop;//进入店名
		ImageView shopp_car_two_imageview;//商品图片
		TextView shopp_car_two_foodname;//商品名称
		TextView shopp_car_two_color;//颜色
		TextView shopp_car_two_edit_color;//颜色
		TextView shopp_car_two_edit_size;//尺寸
		TextView shopp_car_two_sum;
		private RelativeLayout shop_car_edit_rel;//编辑
		private CheckBox shopp_car_two_sel;//商品check box
		TextView shopp_car_two_size;//尺寸
		TextView shopp_car_two_price;//价格
		Button shopp_car_two_delete;//删除
		ImageView shopp_car_img_jian,shopp_car_img_jia;//加减
		private TextView shopp_car_one_edit;//编辑
		TextView shopp_car_et_fenshu;
		private LinearLayout shop_car_commit_lin;
		private LinearLayout shop_car_shiyifei_lin;
		private TextView shop_car_shiyi_feiyong;//试衣费用
		private View shopp_car_one_fenge;//分割线
		LinearLayout shopp_car_two_item_todetial;//查看商品详情
		/**
		 * The view ids are looked up in the layout inflated in getView.
		 */
		public ViewHolder(View view) {
			shop_car_address = (TextView) view.findViewById(R.id.shop_car_address);//店名
			shopp_car_one_chbox = (CheckBox) view.findViewById(R.id.shopp_car_one_chbox);//店家check box
			shopp_car_one_item_toshop = (RelativeLayout) view.findViewById(R.id.shopp_car_one_item_toshop);//查看店家
			shopp_car_two_imageview = (ImageView) view.findViewById(R.id.shopp_car_two_imageview);//商品图片
			shopp_car_two_foodname = (TextView) view.findViewById(R.id.shopp_car_two_foodname);//商品名
			shopp_car_two_delete = (Button) view.findViewById(R.id.shopp_car_two_delete);//删除
			shopp_car_two_color = (TextView) view.findViewById(R.id.shopp_car_two_color);//颜色
			shopp_car_two_size = (TextView) view.findViewById(R.id.shopp_car_two_size);//尺寸
			shopp_car_two_price = (TextView) view.findViewById(R.id.shopp_car_two_price);//价格
			shopp_car_img_jian = (ImageView) view.findViewById(R.id.shopp_car_img_jian);//减
			shopp_car_img_jia = (ImageView) view.findViewById(R.id.shopp_car_img_jia);//加
			shopp_car_et_fenshu = (TextView) view.findViewById(R.id.shopp_car_et_fenshu);//数量
			shopp_car_two_sel = (CheckBox) view.findViewById(R.id.shopp_car_two_sel);//商品选择
			shop_car_commit_lin = (LinearLayout) view.findViewById(R.id.shop_car_commit_lin);//提交
			shop_car_edit_rel = (RelativeLayout) view.findViewById(R.id.shopp_car_edit_rel);//编辑
			shopp_car_one_edit = (TextView) view.findViewById(R.id.shopp_car_one_edit);//编辑按钮
			shopp_car_one_fenge = view.findViewById(R.id.shopp_car_one_fenge);//分割线
			shop_car_shiyifei_lin = (LinearLayout) view.findViewById(R.id.shop_car_shiyifei_lin);//试衣费用
			shop_car_shiyi_feiyong = (TextView) view.findViewById(R.id.shop_car_shiyi_feiyong);//试衣费用
			shopp_car_two_edit_size= (TextView) view.findViewById(R.id.shopp_car_two_edit_size);//尺寸
			shopp_car_two_edit_color= (TextView) view.findViewById(R.id.shopp_car_two_edit_color);//颜色
			shopp_car_two_sum = (TextView) view.findViewById(R.id.shopp_car_two_sum);//数量
			shopp_car_two_item_todetial = (LinearLayout) view.findViewById(R.id.shopp_car_two_item_todetial);//商品详情
		}
	}

	/**
	 * Restores full window opacity when a popup closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
}
