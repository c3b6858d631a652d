/*
 * Binds a shopping-cart list of self-pickup goods to rows that group goods under shop headers.
 * Each row has per-goods and per-shop checkboxes, quantity buttons, deletion and an edit mode.
 * Selection lives in two static lists, selected goods and selected shop names; every click handler
 * updates them and then calls notifyDataSetChanged, so getView redraws checkboxes and shop
 * subtotals from them. Quantity, colour and size changes go through QuaroNorApi.editCart with the
 * shared editCartHandler, and deletes through lessCart. State changes are announced with broadcast
 * intents, and the nested popup lets one goods' colour and size be rechosen against a per
 * colour-and-size inventory map.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * 描述 : 自取
 * 
 * 购物列表
 */
public class CartZiQuListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing rows, held by reference; the delete handler removes goods from this same list
	 * object.
	 */
	List<ShoppCarGoods> myShopGoodsList;
	/**
	 * Selected goods, static so every adapter instance and any other class reading it share one
	 * selection; matching in contains and remove uses ShoppCarGoods.equals.
	 */
	public static ArrayList<ShoppCarGoods> ziQuGoodSelectCar = new ArrayList<ShoppCarGoods>();
	/**
	 * Shop names whose shop-level checkbox is ticked; shops are keyed by name here, not by shop
	 * id.
	 */
	public static ArrayList<String> ziQuShopSelectDian = new ArrayList<String>();
	/**
	 * Shop id whose rows are in edit mode; 0 is used as "no shop in edit mode" and is restored
	 * when editing finishes.
	 */
	private int my_shop_id = 0;
	private LayoutInflater inflater;
	private Activity myActivity;
	private Dialog dialog;
	private View myView;

	/**
	 * sumView is an overlay view shown while a PopupWindows is open and hidden again on its
	 * dismiss.
	 */
	public CartZiQuListAdapter(Context context, Activity activity, View sumView, List<ShoppCarGoods> selectShopGoods) {
		this.mContext = context;
		this.myActivity = activity;
		this.myShopGoodsList = selectShopGoods;
		this.myView = sumView;
		inflater = LayoutInflater.from(context);
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}
	};

	@Override
	public int getCount() {
		return myShopGoodsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return myShopGoodsList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		
		// Rows recycled without a ViewHolder tag are inflated again rather than cast, so the cast
		// in the else branch only sees tagged views.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.shopp_car_ziqu_one_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		// 设置数据
		final ShoppCarGoods shopCarGoods = myShopGoodsList.get(position);

		ImageLoader.getInstance().displayImage(shopCarGoods.getGoods_avatar(), holder.shopp_car_ziqu_two_imageview);
		holder.shopp_car_ziqu_two_foodname.setText(shopCarGoods.getGoods_name());
		holder.shopp_car_ziqu_two_edit_color.getText().toString();
		holder.shopp_car_ziqu_two_size.getText().toString();
		holder.shopp_car_ziqu_et_fenshu.getText().toString();
		holder.shopp_car_ziqu_two_color.setText("颜色：" + shopCarGoods.getGoods_color());

		holder.shopp_car_ziqu_two_edit_color.setText("颜色：" + shopCarGoods.getGoods_color());

		LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "颜色显示 错了， ：" + shopCarGoods.getGoods_color());

		holder.shopp_car_ziqu_two_size.setText("尺寸：" + shopCarGoods.getGoods_size() + " ");

		holder.shopp_car_ziqu_two_edit_size.setText("尺寸：" + shopCarGoods.getGoods_size() + " ");

		LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "尺寸显示 错了， ：" + shopCarGoods.getGoods_size());

		holder.shopp_car_ziqu_two_sum.setText("X" + shopCarGoods.getGoods_num());

		holder.shopp_car_ziqu_et_fenshu.setText(shopCarGoods.getGoods_num() + "");
		holder.shopp_car_ziqu_two_price.setText("¥" + shopCarGoods.getGoods_price());
		// Only rows flagged to show the shop name get the clickable shop header; the divider above
		// it is hidden at position 0 so the list does not start with a separator.
		if (shopCarGoods.isShowShopName()) {
			holder.shopp_car_ziqu_one_item_toshop.setVisibility(View.VISIBLE);
			holder.shop_car_ziqu_address.setText(shopCarGoods.getShop_name());
			if (position != 0) {
				holder.shopp_car_ziqu_one_fenge.setVisibility(View.VISIBLE);
			} else {
				holder.shopp_car_ziqu_one_fenge.setVisibility(View.GONE);
			}

		} else {
			holder.shopp_car_ziqu_one_item_toshop.setVisibility(View.GONE);
			holder.shopp_car_ziqu_one_fenge.setVisibility(View.GONE);
		}

		LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "自取中显示 底部的价格 ：" + shopCarGoods.isShowShiYi());

		if (shopCarGoods.isShowShiYi()) {
			holder.shop_car_ziqu_shiyifei_lin.setVisibility(View.VISIBLE);
		} else {
			holder.shop_car_ziqu_shiyifei_lin.setVisibility(View.GONE);
		}
		// 计算总价格
		LogCp.i(LogCp.CP, CartZiQuListAdapter.class + " 算商品的条数 ---》 " + ziQuGoodSelectCar.size());
		// Subtotal for this row's shop, summed as price times quantity over selected goods with
		// the same shop name, e.g. selected 12.5 x 2 and 3.0 x 1 give 28.0, printed through double
		// concatenation as "28.0".
		double allPrice = 0;
		for (ShoppCarGoods good : ziQuGoodSelectCar) {
			if (good.getShop_name().equals(shopCarGoods.getShop_name())) {
				allPrice = allPrice + good.getGoods_price() * good.getGoods_num();
			}
		}
		holder.shop_car_ziqu_shiyi_feiyong.setText(allPrice + "");
		// Edit controls replace the commit strip for every row whose shop id equals my_shop_id, so
		// one shop at a time is in edit mode.
		if (shopCarGoods.getShop_id() == my_shop_id) {
			holder.shop_car_ziqu_commit_lin.setVisibility(View.GONE);
			holder.shop_car_ziqu_edit_rel.setVisibility(View.VISIBLE);
		} else {
			holder.shop_car_ziqu_commit_lin.setVisibility(View.VISIBLE);
			holder.shop_car_ziqu_edit_rel.setVisibility(View.GONE);
		}
		LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "  有多少商品选中：" + ziQuGoodSelectCar.size());
		// Checkbox states are always reset from the static lists because recycled holders keep the
		// previous row's state.
		if (ziQuGoodSelectCar.contains(shopCarGoods)) {
			holder.shopp_car_ziqu_two_sel.setChecked(true);
		} else {
			holder.shopp_car_ziqu_two_sel.setChecked(false);
		}
		LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "选中的店数：" + ziQuShopSelectDian.size());
		if (ziQuShopSelectDian.contains(shopCarGoods.getShop_name())) {
			holder.shopp_car_ziqu_one_chbox.setChecked(true);
		} else {
			holder.shopp_car_ziqu_one_chbox.setChecked(false);

		}

		// / 编辑按钮
		if (holder.shop_car_ziqu_edit_rel.getVisibility() == View.VISIBLE) {
			holder.shopp_car_ziqu_one_edit.setText("完成 ");
		} else {
			holder.shopp_car_ziqu_one_edit.setText("编辑");
		}
		// Final copy so the anonymous listeners below can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.shopp_car_ziqu_one_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Any label other than exactly "编辑" takes the finishing branch, including the "完成
				// " with a trailing space set during binding.
				if (holder1.shopp_car_ziqu_one_edit.getText().toString().equals("编辑")) {
					// Setting my_shop_id before notifyDataSetChanged is what moves every row of
					// this shop into edit mode on the redraw.
					my_shop_id = shopCarGoods.getShop_id();
					// 关闭支付按钮，开启编辑按钮
					holder1.shop_car_ziqu_commit_lin.setVisibility(View.GONE);
					holder1.shop_car_ziqu_edit_rel.setVisibility(View.VISIBLE);
					// 刷新列表
					CartZiQuListAdapter.this.notifyDataSetChanged();
					// 把编辑改成完成
					holder1.shopp_car_ziqu_one_edit.setText("完成");
				} else {
					my_shop_id = 0;
					// 开启支付按钮，关闭编辑按钮
					holder1.shop_car_ziqu_commit_lin.setVisibility(View.VISIBLE);
					holder1.shop_car_ziqu_edit_rel.setVisibility(View.GONE);
					// 刷新列表
					CartZiQuListAdapter.this.notifyDataSetChanged();
					// 把完成改成编辑
					holder1.shopp_car_ziqu_one_edit.setText("编辑");

					// Clearing the flag lets later successful editCart replies send TRY_ORDER_ZIQU
					// again; quantity and popup edits set it back to true.
					isAddSumNoRefresh = false;
					Intent intent = new Intent();
					intent.setAction("quaronor.action.TRY_ORDER_ZIQU");
					mContext.sendBroadcast(intent);
					Intent intent1 = new Intent();
					intent1.setAction("quaronor.action.HOME_ORDER_ZIQU");
					mContext.sendBroadcast(intent1);

				}
			}
		});

		// 店铺选中
		holder.shopp_car_ziqu_one_chbox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean isCheckbox = holder1.shopp_car_ziqu_one_chbox.isChecked();
				String shop_name = shopCarGoods.getShop_name();
				// A ticked shop is unticked together with all its selected goods; matches are
				// gathered into a separate list first, since removing from ziQuGoodSelectCar
				// inside its own for-each loop would throw ConcurrentModificationException.
				if (ziQuShopSelectDian.contains(shopCarGoods.getShop_name())) {
					List<ShoppCarGoods> ttimp = new ArrayList<ShoppCarGoods>();
					for (ShoppCarGoods goodCar : ziQuGoodSelectCar) {
						if (goodCar.getShop_name().equals(shopCarGoods.getShop_name())) {
							ttimp.add(goodCar);
						}
					}
					ziQuGoodSelectCar.removeAll(ttimp);
					ziQuShopSelectDian.remove(shopCarGoods.getShop_name());

				} else {
					// Ticking a shop selects every goods of that shop name in the backing list,
					// skipping ones already selected so no duplicates enter the selection.
					for (ShoppCarGoods shoC : myShopGoodsList) {
						if (shoC.getShop_name().equals(shopCarGoods.getShop_name()) && !ziQuGoodSelectCar.contains(shoC)) {
							CartZiQuListAdapter.ziQuGoodSelectCar.add(shoC);
						}
					}
					ziQuShopSelectDian.add(shopCarGoods.getShop_name());

				}

				CartZiQuListAdapter.this.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.setAction("quaronor.action.HOME_ORDER_ZIQU");
				mContext.sendBroadcast(intent);

			}
		});

		// 商品选中
		holder.shopp_car_ziqu_two_sel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 第一步：把添加到selectCar
				if (!ziQuGoodSelectCar.contains(shopCarGoods)) {
					// The quantity shown in the row is copied into the goods before it is
					// selected, so the subtotal uses what the user sees.
					int count = StringUtils.toInt(holder1.shopp_car_ziqu_et_fenshu.getText().toString());
					shopCarGoods.setGoods_num(count);
					ziQuGoodSelectCar.add(shopCarGoods);

				} else {
					ziQuGoodSelectCar.remove(shopCarGoods);

				}
				// 一个店铺  3件商品，
				// 先要算出当前店铺选中几件，如果选中的数量 =商品的数量
				// 就把店的状态改成对勾
				// 否则不改

				int shopCli = 0;
				// Counts selected goods of this shop, e.g. 3 of an order_sum of 3 ticks the shop;
				// any other count unticks a ticked shop. A count equal to order_sum on an
				// already-ticked shop also reaches the removal branch.
				for (ShoppCarGoods goodCar : ziQuGoodSelectCar) {
					LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "选中的店名：" + goodCar.getShop_name() + " 当前的店名" + shopCarGoods.getShop_name());
					if (goodCar.getShop_name().equals(shopCarGoods.getShop_name())) {
						shopCli++;
					}
				}
				if (shopCli == shopCarGoods.getOrder_sum() && !ziQuShopSelectDian.contains(shopCarGoods.getShop_name())) {
					ziQuShopSelectDian.add(shopCarGoods.getShop_name());
				} else if (ziQuShopSelectDian.contains(shopCarGoods.getShop_name())) {
					ziQuShopSelectDian.remove(shopCarGoods.getShop_name());
				}
				CartZiQuListAdapter.this.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.setAction("quaronor.action.HOME_ORDER_ZIQU");
				mContext.sendBroadcast(intent);

			}
		});

		// 点击进入店铺
		holder.shopp_car_ziqu_one_item_toshop.setOnClickListener(new View.OnClickListener() {
			// 店详情、
			@Override
			public void onClick(View v) {
				LogCp.i(LogCp.CP, CartZiQuListAdapter.class + " 店家ShopId--》》" + shopCarGoods.getId());
				Bundle bundle = new Bundle();
				// The shop id is passed as a string under the key "shopId".
				bundle.putString("shopId", shopCarGoods.getShop_id() + "");
				UIHelper.showStoreGoodsShow(mContext, bundle);

			}
		});

		// 手动删除
		holder.shopp_car_ziqu_two_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The confirmation dialog is stored in a field so the nested listener and the
				// request's onFinish can dismiss it.
				simplecDialog = BasicDialog.configDialog(mContext, "温馨提示", "确认删除", null, null, new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Buttons are told apart by view id; only the cancel and confirm ids of
						// the basic config dialog are handled.
						switch (arg0.getId()) {
						case R.id.base_config_dialog_cannel_btn:
							simplecDialog.dismiss();
							break;
						case R.id.base_config_dialog_sure_btn:
							dialog = BasicDialog.loadDialog(mContext, "正在删除").getDialog();
							dialog.show();
							// 发出请求
							QuaroNorApi.lessCart(shopCarGoods.getId() + "", new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String arg1) {

									LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "删除购物车返回 ，，" + arg1);
									// Code 0 means success; the reply message is toasted whatever
									// the code.
									Response res = GsonUtil.jsonStrToBean(arg1, Response.class);
									UIHelper.showToast(res.getMsg());
									if (res.getCode() == 0) {
										// The goods leaves both the selection and the backing
										// list, and three actions are broadcast: the order-total
										// update, the self-pickup delete notice and the reload
										// request.
										ziQuGoodSelectCar.remove(shopCarGoods);
										myShopGoodsList.remove(shopCarGoods);

										Intent intent = new Intent();
										intent.setAction("quaronor.action.HOME_ORDER_ZIQU");
										mContext.sendBroadcast(intent);

										Intent intent1 = new Intent();
										intent1.setAction("quaronor.action.INTENT_ACTION_HOME_DELETE_ZIQU");
										mContext.sendBroadcast(intent1);

										// 第二步：刷新列表
										Intent intent2 = new Intent();
										intent2.setAction("quaronor.action.TRY_ORDER_ZIQU");
										mContext.sendBroadcast(intent2);

									}

								}

								@Override
								public void onFailure(Throwable arg0) {
									arg0.printStackTrace();
								}

								@Override
								public void onFinish() {

									// Runs after success or failure, closing both the confirmation
									// and the loading dialog.
									simplecDialog.dismiss();
									BasicDialog.hideDialog(dialog);
								}
							});
							break;
						}
					}
				}).getConfigDialog();
				simplecDialog.show();
			}

		});

		holder.shopp_car_ziqu_img_jian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 从输入框里面拿数据
				int fenShuInt = StringUtils.toInt(holder1.shopp_car_ziqu_et_fenshu.getText().toString(), 0);
				// 第一步减一
				fenShuInt--;

				// Quantity never drops below 1; e.g. 2 becomes 1 and is sent, while 1 would become
				// 0 and is refused.
				if (fenShuInt >= 1) {

					holder1.shopp_car_ziqu_et_fenshu.setText(fenShuInt + "");

					// 第二步：先把已经加入列表中的删除掉,再把新的商品放进去里面
					boolean wasSelected = ziQuGoodSelectCar.remove(shopCarGoods);
					shopCarGoods.setGoods_num(fenShuInt);
					if (wasSelected) {
						ziQuGoodSelectCar.add(shopCarGoods);
					}

					int shopCli = 0;
					for (ShoppCarGoods goodCar : ziQuGoodSelectCar) {
						LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "选中的店名：" + goodCar.getShop_name() + " 当前的店名" + shopCarGoods.getShop_name());
						if (goodCar.getShop_name().equals(shopCarGoods.getShop_name())) {
							shopCli++;
						}
					}
					// Unlike the checkbox handler, this recount only adds the shop tick and never
					// removes it.
					if (shopCli == shopCarGoods.getOrder_sum() && !ziQuShopSelectDian.contains(shopCarGoods.getShop_name())) {
						ziQuShopSelectDian.add(shopCarGoods.getShop_name());
					}
					CartZiQuListAdapter.this.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.setAction("quaronor.action.HOME_ORDER_ZIQU");
					mContext.sendBroadcast(intent);

					// 发出请求
					dialog = BasicDialog.loadDialog(myActivity, "提交中...").getDialog();
					dialog.show();
					// The flag suppresses the TRY_ORDER_ZIQU reload in editCartHandler, since the
					// row was already updated locally; empty colour and size strings go with the
					// new quantity.
					isAddSumNoRefresh = true;
					QuaroNorApi.editCart(shopCarGoods.getId() + "", fenShuInt + "", "", "", editCartHandler);
				} else {
					UIHelper.showToast("不能再少了哦，亲 ^ω^");
				}

			}
		});

		/*
		 * 加的时候必须要读取当前颜色和尺列，对比库存，当前的颜色尺寸库存，而不是整个商品的库存，
		 */
		holder.shopp_car_ziqu_img_jia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 从输入框里面拿数据
				int fenShuInt = StringUtils.toInt(holder1.shopp_car_ziqu_et_fenshu.getText().toString(), 0);
				// 第一步加一
				fenShuInt++;
				String size = shopCarGoods.getGoods_size();
				String color = shopCarGoods.getGoods_color();
				// Stock is checked against the entry for this goods' own colour and size, keyed as
				// colour, underscore, size, e.g. "red_M", not against total inventory.
				String color_size = color + "_" + size;
				int kuCunSizeColor = StringUtils.toInt(shopCarGoods.getGoodsInventory().get(color_size));
				// With a stock of 3 and a current count of 3 the new value 4 is refused with the
				// stock toast; up to 3 the count is accepted and sent.
				if (fenShuInt <= kuCunSizeColor) {

					holder1.shopp_car_ziqu_et_fenshu.setText(fenShuInt + "");

					// 第二步：先把已经加入列表中的删除掉,再把新的商品放进去里面
					boolean wasSelected = ziQuGoodSelectCar.remove(shopCarGoods);
					shopCarGoods.setGoods_num(fenShuInt);
					if (wasSelected) {
						ziQuGoodSelectCar.add(shopCarGoods);
					}

					int shopCli = 0;
					for (ShoppCarGoods goodCar : ziQuGoodSelectCar) {
						LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "选中的店名：" + goodCar.getShop_name() + " 当前的店名" + shopCarGoods.getShop_name());
						if (goodCar.getShop_name().equals(shopCarGoods.getShop_name())) {
							shopCli++;
						}
					}
					if (shopCli == shopCarGoods.getOrder_sum() && !ziQuShopSelectDian.contains(shopCarGoods.getShop_name())) {
						ziQuShopSelectDian.add(shopCarGoods.getShop_name());
					}
					CartZiQuListAdapter.this.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.setAction("quaronor.action.HOME_ORDER_ZIQU");
					mContext.sendBroadcast(intent);

					// 发出请求
					dialog = BasicDialog.loadDialog(myActivity, "提交中...").getDialog();
					dialog.show();
					isAddSumNoRefresh = true;
					QuaroNorApi.editCart(shopCarGoods.getId() + "", fenShuInt + "", "", "", editCartHandler);
				} else {
					UIHelper.showToast("库存不足！");
				}

			}
		});

		// 查看商品详情
		holder.shop_car_ziqu_commit_lin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the goods detail screen, passing the goods id as a string under
				// PurchaseGoodsDetailActivity.PurchaseGoodsID.
				String gootId = shopCarGoods.getGoods_id() + "";
				Bundle bundle = new Bundle();
				bundle.putString(PurchaseGoodsDetailActivity.PurchaseGoodsID, gootId);
				UIHelper.showStoreGoodsDetail(mContext, bundle);

			}
		});

		// 进入编辑
		holder.shop_car_ziqu_edit_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Creating a PopupWindows shows it at once; its constructor calls showAtLocation
				// itself.
				new PopupWindows(mContext, holder1.shop_car_ziqu_edit_rel, shopCarGoods, holder1.shopp_car_ziqu_two_edit_size,
						holder1.shopp_car_ziqu_two_edit_color);
			}
		});

		return convertView;

	}

	/**
	 * Sets the activity window's alpha, 0.0 to 1.0; both callers here pass 1f, leaving the window
	 * fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = myActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		myActivity.getWindow().setAttributes(lp);
	}

	/**
	 * Colour-and-size picker for one cart goods. Its choices are kept in the adapter fields
	 * gou_mai_clore, gou_mai_size and kuCun, so a newly opened popup overwrites the previous one's
	 * state.
	 */
	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent, final ShoppCarGoods shopCarGoods,
				final TextView sizeTextView, final TextView colorTextView) {

			View view = View.inflate(mContext, R.layout.store_detail_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.store_pop_cotain);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			final ImageView store_detail_pop_logo = (ImageView) view.findViewById(R.id.store_detail_pop_logo);// logo
			RelativeLayout store_detail_pop_shuliang = (RelativeLayout) view
					.findViewById(R.id.store_detail_pop_shuliang);
			// Quantity controls are hidden because only colour and size are changed here; the
			// goods' existing quantity is sent on submit.
			store_detail_pop_shuliang.setVisibility(View.GONE);
			TextView store_detail_pop_price = (TextView) view.findViewById(R.id.store_detail_pop_price);// 价格

			final TextView store_detail_inventory = (TextView) view.findViewById(R.id.store_detail_inventory);// 库存

			Button store_detail_selecte_submit = (Button) view.findViewById(R.id.store_detail_selecte_submit);// 确定按钮

			ImageView qinta_img_jian = (ImageView) view.findViewById(R.id.qinta_img_jian);
			ImageView qinta_img_jia = (ImageView) view.findViewById(R.id.qinta_img_jia);

			final TextView store_detial_pop_color_and_size = (TextView) view
					.findViewById(R.id.store_detial_pop_color_and_size);
			TextView qinta_et_fenshu = (TextView) view.findViewById(R.id.qinta_et_fenshu);
			qinta_et_fenshu.setVisibility(View.GONE);
			qinta_img_jian.setVisibility(View.GONE);
			qinta_img_jia.setVisibility(View.GONE);
			// 颜色和尺寸
			GridViewForScrollView store_detail_color = (GridViewForScrollView) view.findViewById(R.id.store_detail_color);

			GridViewForScrollView store_detail_size = (GridViewForScrollView) view.findViewById(R.id.store_detail_size);
			// 价格
			store_detail_pop_price.setText("￥" + shopCarGoods.getGoods_price());
			// 库存
			LogCp.i(LogCp.CP, CartZiQuListAdapter.class + " 这里的库存数，，，" + shopCarGoods.getTotailInvertory());
			store_detail_inventory.setText("库存：" + shopCarGoods.getTotailInvertory());
			// 退出
			ImageView tore_detail_pop_quit = (ImageView) view.findViewById(R.id.tore_detail_pop_quit);
			tore_detail_pop_quit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();

				}
			});

			colorAdapter = new GoodsDetailColorAdapter(shopCarGoods.getGoodsColors(), mContext, R.layout.item_color_size);
			sizeAdapter = new GoodsDetailColorAdapter(shopCarGoods.getGoodsSizes(), mContext, R.layout.item_color_size);
			// 设置适配器，和选中默认值

			int colorT = 0;
			// Finds the 1-based position of the current colour, e.g. "blue" in {red, blue, green}
			// gives 2 and selection index 1; a colour not in the array leaves the count at the
			// length, selecting the last entry.
			for (String cole : shopCarGoods.getGoodsColors()) {
				colorT++;
				if (cole.equals(shopCarGoods.getGoods_color())) {
					break;
				}
			}
			int sizeT = 0;
			for (String size : shopCarGoods.getGoodsSizes()) {
				sizeT++;
				if (size.equals(shopCarGoods.getGoods_size())) {
					break;
				}
			}
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "选中的颜色   " + colorT + " 选中的尺寸" + sizeT);
			gou_mai_clore = shopCarGoods.getGoods_color();
			gou_mai_size = shopCarGoods.getGoods_size();
			store_detial_pop_color_and_size.setText(" 颜色：" + gou_mai_clore + " 尺寸：" + gou_mai_size);
			// The inventory text shown just above is then replaced by the entry for the current
			// colour_size key, falling back to "0" when the map has no such key.
			kuCun = null;

			if (kuCun == null || kuCun.equals("0")) {
				String colorSizeMy = gou_mai_clore + "_" + gou_mai_size;
				kuCun = (String) shopCarGoods.getGoodsInventory().get(colorSizeMy);
				if (kuCun == null) {
					kuCun = "0";
				}
			}
			store_detail_inventory.setText("库存：" + kuCun);

			colorAdapter.setSeclection(colorT - 1);
			sizeAdapter.setSeclection(sizeT - 1);
			colorAdapter.notifyDataSetChanged();
			sizeAdapter.notifyDataSetChanged();

			ImageLoader.getInstance().displayImage(shopCarGoods.getGoods_avatar(), store_detail_pop_logo);
			store_detail_color.setAdapter(colorAdapter);
			store_detail_size.setAdapter(sizeAdapter);

			store_detail_color.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Clicked position indexes the same colours array the adapter was built from,
					// so the chosen colour and highlighted cell match.
					gou_mai_clore = shopCarGoods.getGoodsColors()[arg2];

					colorAdapter.setSeclection(arg2);
					colorAdapter.notifyDataSetChanged();
					store_detial_pop_color_and_size.setText(" 颜色：" + gou_mai_clore + "尺寸：" + gou_mai_size);

					String colorSize = gou_mai_clore + "_" + gou_mai_size;
					// Stock is looked up again for the new colour with the size kept, so the
					// display always matches the pair shown.
					kuCun = (String) shopCarGoods.getGoodsInventory().get(colorSize);
					if (kuCun == null) {
						kuCun = "0";
					}

					store_detail_inventory.setText("库存：" + kuCun);

					// The logo switches to the picture mapped to the chosen colour in
					// getGoodsColorsImg.
					String imgUlr = (String) shopCarGoods.getGoodsColorsImg().get(gou_mai_clore);
					LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + " 选 图片的 url  " + imgUlr);
					ImageLoader.getInstance().displayImage(imgUlr, store_detail_pop_logo);

				}
			});

			store_detail_size.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					gou_mai_size = shopCarGoods.getGoodsSizes()[arg2];
					sizeAdapter.setSeclection(arg2);
					sizeAdapter.notifyDataSetChanged();

					store_detial_pop_color_and_size.setText(" 颜色：" + gou_mai_clore + "  尺寸：" + gou_mai_size);
					String colorSize = gou_mai_clore + "_" + gou_mai_size;
					kuCun = (String) shopCarGoods.getGoodsInventory().get(colorSize);
					if (kuCun == null) {
						kuCun = "0";

					}
					store_detail_inventory.setText("库存：" + kuCun);

				}
			});

			store_detail_selecte_submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// A stock of 0, or text that does not parse, blocks the submit.
					if (StringUtils.toInt(kuCun, 0) == 0) {
						UIHelper.showToast("暂时没货哦");
					} else {
						dialog = BasicDialog.loadDialog(myActivity, "提交中...").getDialog();
						dialog.show();
						isAddSumNoRefresh = true;
						// Row labels are updated before the request is sent; the chosen values are
						// then cleared and the popup dismissed before the reply arrives.
						colorTextView.setText("颜色：" + gou_mai_clore);
						sizeTextView.setText("尺寸：" + gou_mai_size);
						QuaroNorApi.editCart(shopCarGoods.getId() + "", shopCarGoods.getGoods_num() + "", gou_mai_clore,
								gou_mai_size, editCartHandler);
						gou_mai_clore = "";
						gou_mai_size = "";
						dismiss();
					}

				}
			});

			this.setAnimationStyle(R.style.dialogstyle);
			// The overlay view passed to the adapter is shown while the popup is open; dismiss
			// hides it again.
			myView.setVisibility(View.VISIBLE);
			myView.startAnimation(AnimationUtils.loadAnimation(myActivity, R.anim.anim_bookshelf_folder_editer_enter));
			this.setInputMethodMode(INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			this.setFocusable(true);
			backgroundAlpha(1f);
			setOnDismissListener(new poponDismissListener());
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A non-null background drawable together with outside touchable lets touches outside
			// the popup dismiss it on older Android versions.
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setContentView(view);

			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
		}

		@Override
		public void dismiss() {
			// The exit animation plays on the overlay view before it is hidden, and super.dismiss
			// then closes the popup and fires poponDismissListener.
			myView.startAnimation(AnimationUtils.loadAnimation(myActivity, R.anim.anim_bookshelf_folder_editer_exit));
			myView.setVisibility(View.GONE);
			super.dismiss();
		}

	}

	/**
	 * Restores full window alpha when a popup closes.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	// 颜色尺寸选择
	private GoodsDetailColorAdapter colorAdapter;
	private GoodsDetailColorAdapter sizeAdapter;
	private String kuCun;
	private String gou_mai_size = "";
	private String gou_mai_clore = "";

	/**
	 * True while a quantity or popup edit is in flight so editCartHandler skips the reload
	 * broadcast; false after an edit session is finished.
	 */
	private boolean isAddSumNoRefresh = false;

	/**
	 * Shared by both quantity buttons and the popup submit; on code 0 it broadcasts TRY_ORDER_ZIQU
	 * only when isAddSumNoRefresh is false.
	 */
	private AsyncHttpResponseHandler editCartHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String arg0) {
			LogCp.i(LogCp.CP, CartZiQuListAdapter.class + "  编辑购物车返回    " + arg0);
			Response res = GsonUtil.jsonStrToBean(arg0, Response.class);
			if (res.getCode() == 0) {
				if (!isAddSumNoRefresh) {
					Intent intent = new Intent();
					intent.setAction("quaronor.action.TRY_ORDER_ZIQU");
					mContext.sendBroadcast(intent);
				}
			}

		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Hides whichever loading dialog was last stored in the dialog field.
			BasicDialog.hideDialog(dialog);

		}

	};

	/**
	 * 持有着
	 */
	static class ViewHolder {

		TextView shopp_car_ziqu_two_foodname, shopp_car_ziqu_two_color, shopp_car_ziqu_two_size,
				shopp_car_ziqu_two_price, shopp_car_ziqu_et_fenshu, shop_car_ziqu_shiyi_feiyong,
				shopp_car_ziqu_two_edit_size, shopp_car_ziqu_two_edit_color, shopp_car_ziqu_two_sum;
		ImageView shopp_car_ziqu_two_imageview, shopp_car_ziqu_img_jian, shopp_car_ziqu_img_jia;

		Button shopp_car_ziqu_two_delete;
		CheckBox shopp_car_ziqu_one_chbox, shopp_car_ziqu_two_sel;
		private LinearLayout shop_car_ziqu_shiyifei_lin;
		private TextView shop_car_ziqu_address, shopp_car_ziqu_one_edit;
		private RelativeLayout shop_car_ziqu_edit_rel, shopp_car_ziqu_one_item_toshop;
		private LinearLayout shop_car_ziqu_commit_lin;
		View shopp_car_ziqu_one_fenge;

		/**
		 * Looks each row view up once per inflated row, so getView only binds data on recycled
		 * rows.
		 */
		public ViewHolder(View view) {
			shopp_car_ziqu_one_item_toshop = (RelativeLayout) view.findViewById(R.id.shopp_car_ziqu_one_item_toshop);
			shop_car_ziqu_address = (TextView) view.findViewById(R.id.shop_car_ziqu_address);

			shopp_car_ziqu_one_chbox = (CheckBox) view.findViewById(R.id.shopp_car_ziqu_one_chbox);
			shopp_car_ziqu_two_imageview = (ImageView) view.findViewById(R.id.shopp_car_ziqu_two_imageview);
			shopp_car_ziqu_two_foodname = (TextView) view.findViewById(R.id.shopp_car_ziqu_two_foodname);
			shopp_car_ziqu_two_delete = (Button) view.findViewById(R.id.shopp_car_ziqu_two_delete);
			shopp_car_ziqu_two_color = (TextView) view.findViewById(R.id.shopp_car_ziqu_two_color);
			shopp_car_ziqu_two_size = (TextView) view.findViewById(R.id.shopp_car_ziqu_two_size);
			shopp_car_ziqu_two_price = (TextView) view.findViewById(R.id.shopp_car_ziqu_two_price);
			shopp_car_ziqu_img_jian = (ImageView) view.findViewById(R.id.shopp_car_ziqu_img_jian);
			shopp_car_ziqu_img_jia = (ImageView) view.findViewById(R.id.shopp_car_ziqu_img_jia);
			shopp_car_ziqu_et_fenshu = (TextView) view.findViewById(R.id.shopp_car_ziqu_et_fenshu);
			shopp_car_ziqu_two_sel = (CheckBox) view.findViewById(R.id.shopp_car_ziqu_two_sel);

			shop_car_ziqu_commit_lin = (LinearLayout) view.findViewById(R.id.shop_car_ziquq_commit_lin);

			shop_car_ziqu_edit_rel = (RelativeLayout) view.findViewById(R.id.shop_car_ziqu_edit_rel);
			shopp_car_ziqu_one_edit = (TextView) view.findViewById(R.id.shopp_car_ziqu_one_edit);

			shopp_car_ziqu_one_fenge = (View) view.findViewById(R.id.shopp_car_ziqu_one_fenge);
			shop_car_ziqu_shiyifei_lin = (LinearLayout) view.findViewById(R.id.shop_car_ziqu_shiyifei_lin);
			shop_car_ziqu_shiyi_feiyong = (TextView) view.findViewById(R.id.shop_car_ziqu_shiyi_feiyong);

			shopp_car_ziqu_two_edit_size = (TextView) view.findViewById(R.id.shopp_car_ziqu_two_edit_size);
			shopp_car_ziqu_two_edit_color = (TextView) view.findViewById(R.id.shopp_car_ziqu_two_edit_color);
			shopp_car_ziqu_two_sum = (TextView) view.findViewById(R.id.shopp_car_ziqu_two_sum);

		}

	}

	/**
	 * Confirmation dialog of the most recent delete click, shared by all rows.
	 */
	private Dialog simplecDialog;

}
