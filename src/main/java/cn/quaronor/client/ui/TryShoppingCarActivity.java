/*
 * Shows the home try-on shopping cart as a fragment, despite the Activity name. Every resume
 * checks login, shows a loading dialog and requests cart type "2". shopCarHandler then flattens
 * each shop's goods into one list for CartListAdapter. The selection lives in CartListAdapter's
 * static lists goodSelectCar (goods) and shopSelectDian (shop names). The broadcast receiver
 * recomputes the total and the select-all box from those lists whenever "HOME_ORDER_CHANGE"
 * arrives. Submit syncs the selected cart ids and quantities to the server, and a successful sync
 * opens the commit-order screen with those ids. The receiver is registered in initView and
 * unregistered in onDestroyView.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.CartListAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseFragment;
import cn.quaronor.client.bean.GouWuType;
import cn.quaronor.client.bean.ShoppCar;
import cn.quaronor.client.bean.ShoppCarGoods;
import cn.quaronor.client.bean.UpShopCarBean;
import cn.quaronor.client.bean.UpShopCarBeanList;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.ShoppCarRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * *首页购物车
 */
public class TryShoppingCarActivity extends BaseFragment {

	/**
	 * This select-all box is checked or unchecked by the receiver as well as by the user.
	 */
	CheckBox shopping_car_jiesuan;

	TextView shopp_car_jiesuan_sumprice;

	TextView shopp_car_jiesuan_submit;

	ListView shopping_car_listview;

	/**
	 * This is the bottom settlement bar, found by the id shopp_car_jiesuan_rel. It is hidden
	 * whenever the cart is empty.
	 */
	RelativeLayout shopp_car_jiesuan;
	
	private LinearLayout shopping_no_goods;
	
	private TextView shopping_car_goshoping;

	/**
	 * 接受通知
	 */

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			// The intent must carry an action, since equals is called on it directly.
			double priceSum = 0.0;
			
			if (action.equals("quaronor.action.HOME_ORDER_CHANGE")) {
				// Each shop's try_money is added at most once, when any selected good has its shop
				// name. isPriceJian stops repeat additions. Example: shop A costs 30 and has two
				// selected goods, and shop B costs 20 with none selected, so the total is 30.
				for (ShoppCar shoC : shopCarMy) {
					boolean isPriceJian = true ;
					for (ShoppCarGoods shop_name : CartListAdapter.goodSelectCar) {
						if (shop_name.getShop_name()
								.equals(shoC.getShop_name())&&isPriceJian) {
							priceSum += shoC.getTry_money();
							isPriceJian = false ;
						}
					}
				}
				
				// Rounds to two decimals, so 30.456 becomes 3045.6, rounds to 3046, and shows as
				// "¥30.46".
				shopp_car_jiesuan_sumprice.setText("¥" + Math.round(priceSum * 100) / 100.0);
				
				LogCp.i(LogCp.CP, TryShoppingCarActivity.class +"  多少数据     "+shopCarMy.size() +" ,," +CartListAdapter.shopSelectDian.size());
				// Only the counts are compared. The box is checked when the number of selected
				// shop names equals the number of loaded shops.
				if (shopCarMy.size() == CartListAdapter.shopSelectDian.size()) {
					shopping_car_jiesuan.setChecked(true);
				} else {
					shopping_car_jiesuan.setChecked(false);
				}
			}
			
			//刷新数据
			if (action.equals("quaronor.action.TRY_ORDER_REFRESH")) {
				initData();
			}
			
			//删除最后一条数据的时候
			if (action.equals("quaronor.action.INTENT_ACTION_HOME_DELETE_TRY")) {
				// This branch only switches to the empty state. A non-zero count leaves the views
				// as they are.
				if (cartListAdapter.getCount() == 0) {
					shopping_no_goods.setVisibility(View.VISIBLE);
					shopping_car_listview.setVisibility(View.GONE);
					shopp_car_jiesuan.setVisibility(View.GONE);
				}
			}
			
			//退出
			if (action.equals("quaronor.action.INTENT_ACTION_EXIT_TRY_SHOPCAR")) {
				getActivity().finish();
			}

		}
	};

	private View shop_view;

	/**
	 * The four actions registered here are exactly the ones onReceive checks.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("quaronor.action.HOME_ORDER_CHANGE");
		myIntentFilter.addAction("quaronor.action.TRY_ORDER_REFRESH");
		myIntentFilter.addAction("quaronor.action.INTENT_ACTION_HOME_DELETE_TRY");
		myIntentFilter.addAction("quaronor.action.INTENT_ACTION_EXIT_TRY_SHOPCAR");
		// 注册广播
		getActivity().registerReceiver(mReceiver, myIntentFilter);
	}

	
	private  Dialog dialog;
	private ShoppCarRes shopCarRes;
	/**
	 * Holds the shops from the last successful load. The receiver totals prices against this list.
	 */
	private  List<ShoppCar> shopCarMy;
	
	private AsyncHttpResponseHandler shopCarHandler = new AsyncHttpResponseHandler() {
		
		
		public void onSuccess(String result) {
			
			LogCp.i(LogCp.CP, TryShoppingCarActivity.class + "购物车数据返回----》 " + result);
			
			shopCarRes = GsonUtil.jsonStrToBean(result, ShoppCarRes.class);
			
			// getShops() must be non-null here. A non-zero code or an empty shop list both show
			// the empty view.
			if (shopCarRes.getCode()== 0 && shopCarRes.getShops().size()>0) {
				shopping_no_goods.setVisibility(View.GONE);
				shopping_car_listview.setVisibility(View.VISIBLE);
				shopp_car_jiesuan.setVisibility(View.VISIBLE);
				
				//---思想将多个购物车里面的商品，拼成一个集合
				
				List<ShoppCarGoods> newShopGoodList = new ArrayList<ShoppCarGoods>();
			
				shopCarMy = shopCarRes.getShops();
				// Each good gets flags for its position in its shop, the shop's goods count, its
				// address and its name. Example: in a shop with 3 goods, index 0 shows the shop
				// name, index 2 gets showShiYi, and all three get order_sum 3. A one-good shop
				// gets both flags.
				for (ShoppCar shop : shopCarRes.getShops()) {
					for (int i = 0; i < shop.getGoods().size(); i++) {
						ShoppCarGoods good = shop.getGoods().get(i);
						if (i==0) {
							good.setShowShopName(true);
						}
						if (i== shop.getGoods().size()-1) {
							good.setShowShiYi(true);
						}
						good.setOrder_sum(shop.getGoods().size());
						good.setAddress(shop.getAddress());
						good.setShop_name(shop.getShop_name());
						newShopGoodList.add(good);
					}
				}
				LogCp.i(LogCp.CP, TryShoppingCarActivity.class + " 一共有多少数据 ---》 " + newShopGoodList.size());
				
				List<ShoppCarGoods> timpA = new ArrayList<ShoppCarGoods> ();
				List<ShoppCarGoods> timpB = new ArrayList<ShoppCarGoods>  ();
				
				// Goods selected before this reload are matched by id against the new objects. The
				// old objects are removed and the new ones added, so the selection points at the
				// list the adapter now shows. Selected goods with no match stay selected. timpB
				// avoids adding one new object twice.
				if (CartListAdapter.goodSelectCar.size()> 0) {

					for (ShoppCarGoods shopCar : newShopGoodList) {

						for (ShoppCarGoods shopCarT : CartListAdapter.goodSelectCar) {

							if (shopCar.getId() == shopCarT.getId()) {
								timpA.add(shopCarT);
								
								if (!timpB.contains(shopCar)) {
									timpB.add(shopCar);
								}
							
							}
						}
					}
				}
				
				CartListAdapter.goodSelectCar.removeAll(timpA);
				CartListAdapter.goodSelectCar.addAll(timpB);
				
				
				
				// A new adapter is built on every successful load rather than refreshing the old
				// one.
				cartListAdapter = new CartListAdapter(getActivity(), getActivity(),myView 
						,newShopGoodList);
				shopping_car_listview.setAdapter(cartListAdapter);
			}else{
				shopping_no_goods.setVisibility(View.VISIBLE);
				shopping_car_listview.setVisibility(View.GONE);
				shopp_car_jiesuan.setVisibility(View.GONE);
			} 
			
		}

		@Override
		public void onFailure(Throwable throwable, String content) {
			throwable.printStackTrace();
			UIHelper.showToast("加载失败，请检查网络");
		}
		
		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	private AsyncHttpResponseHandler commitOrderHandler = new AsyncHttpResponseHandler() {

		public void onSuccess(String result) {
			LogCp.i(LogCp.CP, TryShoppingCarActivity.class + "提交订单返回 ，，  ，，" + result);
		}

		@Override
		public void onFailure(Throwable throwable) {
			super.onFailure(throwable);
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
		}
	};

	private  CartListAdapter cartListAdapter;
	/**
	 * Built on submit and read in upDateCartHandler when the sync response arrives.
	 */
	private  StringBuffer idGoods;
	private View myView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shop_view = inflater.inflate(R.layout.shopping_car_activity,
				container, false);
		return shop_view;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	
	/**
	 * Every return to the fragment reloads the cart.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with the registration made in initView.
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		shopping_car_jiesuan = (CheckBox) view
				.findViewById(R.id.shopping_car_jiesuan);
		shopping_car_jiesuan.setOnClickListener(this);

		shopp_car_jiesuan_sumprice = (TextView) view
				.findViewById(R.id.shopp_car_jiesuan_sumprice);

		shopp_car_jiesuan_submit = (TextView) view
				.findViewById(R.id.shopp_car_jiesuan_submit);
		shopp_car_jiesuan_submit.setOnClickListener(this);

		shopp_car_jiesuan = (RelativeLayout) view
				.findViewById(R.id.shopp_car_jiesuan_rel);

		shopping_no_goods = (LinearLayout) view
				.findViewById(R.id.shopping_no_goods);
		shopping_car_listview = (ListView) view
				.findViewById(R.id.shopping_car_listview);
		shopping_car_goshoping = (TextView) view
				.findViewById(R.id.shopping_car_goshoping);
		shopping_car_goshoping.setOnClickListener(this);
		
		// Registering here ties the receiver to the view's lifetime, matching the unregister in
		// onDestroyView.
		registerBoradcastReceiver();// 注册刷新广播
		
		//用于计算总价的
		CartListAdapter.goodSelectCar.clear();
		CartListAdapter.shopSelectDian.clear();
		
		myView = view.findViewById(R.id.myView);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shopping_car_jiesuan:
			// Checking adds every shop name and good not already present, and unchecking clears
			// both lists. shopCarRes must already be loaded. The broadcast then makes the receiver
			// recompute the total and the box state.
			boolean isCheck = shopping_car_jiesuan.isChecked();
			if (isCheck) {
				for (ShoppCar shopCar : shopCarRes.getShops()) {

					if (!CartListAdapter.shopSelectDian.contains(shopCar
							.getShop_name())) {
						CartListAdapter.shopSelectDian.add(shopCar
								.getShop_name());
					}

					for (ShoppCarGoods goods : shopCar.getGoods()) {
						if (!CartListAdapter.goodSelectCar.contains(goods)) {
							CartListAdapter.goodSelectCar.add(goods);
						}
					}
				}
			} else {
				CartListAdapter.goodSelectCar.clear();
				CartListAdapter.shopSelectDian.clear();
			}

			Intent data2 = new Intent();
			data2.setAction("quaronor.action.HOME_ORDER_CHANGE");
			getActivity().sendBroadcast(data2);

			cartListAdapter.notifyDataSetChanged();

			break;
		case R.id.shopp_car_jiesuan_submit:
			if (CartListAdapter.goodSelectCar.size() == 0) {
				UIHelper.showToast("请选择要购买的商品");
				return;
			}

			UpShopCarBeanList beanList = new UpShopCarBeanList();
			List<UpShopCarBean> upShopCarList = new ArrayList<UpShopCarBean>();
			
			idGoods = new StringBuffer();
			// Ids are joined with a trailing comma, so ids 5 and 9 give "5,9,". Each bean carries
			// the cart id and quantity as strings.
			for (ShoppCarGoods goods : CartListAdapter.goodSelectCar) {
				idGoods.append(goods.getId() + ",");
				UpShopCarBean carBean = new UpShopCarBean();
				carBean.setCart_id(goods.getId() + "");
				carBean.setGoods_num(goods.getGoods_num() + "");
				upShopCarList.add(carBean);
			}
			beanList.setCartsklist(upShopCarList);
			String jsonStr = GsonUtil.beanTojsonStr(beanList);

			LogCp.i(LogCp.CP, TryShoppingCarActivity.class
					+ " 同步购物车生成的json : " + jsonStr);

			// The dialog is hidden in upDateCartHandler.onFinish.
			dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
			dialog.show();

			QuaroNorApi.upDateCart(getActivity(), jsonStr, upDateCartHandler);
			LogCp.i(LogCp.CP, TryShoppingCarActivity.class
					+ "提交的id: " + idGoods.toString());
			
			break;
		case R.id.shopping_car_goshoping:
			// Finishes the host activity and sends three action broadcasts.
			getActivity().finish();
			Intent dataD = new Intent();
			dataD.setAction("quaronor.action.INTEN_ACTION_FINDETIAL");
			getActivity().sendBroadcast(dataD);
			
			Intent dataC = new Intent();
			dataC.setAction("quaronor.action.INTEN_ACTION_TRY");
			getActivity().sendBroadcast(dataC);
			
			Intent dataB = new Intent();
			dataB.setAction("quaronor.action.INTEN_ACTION_SHOPDETIAL");
			getActivity().sendBroadcast(dataB);
			
			break;
		default:
			break;
		}
	}

	private AsyncHttpResponseHandler upDateCartHandler = new AsyncHttpResponseHandler() {
		
		public void onSuccess(String result) {
			LogCp.i(LogCp.CP, TryShoppingCarActivity.class + " 同步购物车返回 。。  " + result);
			// The fragment may be detached by the time the response arrives, and the code below
			// needs the activity.
			if (getActivity() == null)
				return;
			
			Response res = GsonUtil
					.jsonStrToBean(result, Response.class);
			
			// Only code 0 opens the commit-order screen, with type "2" and the joined ids. The
			// server message is shown in every case.
			if (res.getCode() == 0) {
				Bundle bundle = new Bundle();
				GouWuType gouWuType = new GouWuType();
				gouWuType.setType("2");
				gouWuType.setIdGood(idGoods.toString());
				bundle.putSerializable(TryShopCarCommitOrder.SHOP_COMMIT_ORDER,
						gouWuType);
				
				UIHelper.showShopCarCommitOrder(getActivity(),bundle);
			}
			UIHelper.showToast(res.getMsg());
		
			
		}
		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
		@Override
		public void onFailure(Throwable throwable) {
			super.onFailure(throwable);
			throwable.printStackTrace();
		}
	};

	private Dialog simpleDialog;

	/**
	 * 数据请求
	 */

	@Override
	public void initData() {

		// When logged out, a prompt is shown: cancel closes the host activity, and confirm opens
		// login. The cart request below is still sent either way, because nothing returns after
		// the prompt.
		if (!AppContext.getInstance().isLogin()) {
			simpleDialog = BasicDialog.configDialog(getActivity(), "温馨提示", "您尚未登录",
					"去登录", "取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.base_config_dialog_cannel_btn:
								simpleDialog.dismiss();
								getActivity().finish();
								break;
							case R.id.base_config_dialog_sure_btn:
								UIHelper.showLogin(getActivity());
								simpleDialog.dismiss();
								break;
							}

						}
					}).getConfigDialog();
			simpleDialog.show();
			
		}
		
		dialog = BasicDialog.loadDialog(getActivity(), "加载中...")
				.getDialog();
		dialog.show();
		// "2" is also the type set on GouWuType when the sync succeeds.
		QuaroNorApi.getLessCartt("2", shopCarHandler);

	}


}
