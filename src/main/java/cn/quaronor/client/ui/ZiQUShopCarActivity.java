/*
 * Shows the cart as one list of goods grouped by shop, keeps the user's selection, shows a running
 * total and submits the selected goods before opening the order-confirmation screen. The selection
 * lives in two static sets on CartZiQuListAdapter: ziQuGoodSelectCar holds goods objects and
 * ziQuShopSelectDian holds shop names. A broadcast receiver, registered in initView and
 * unregistered in onDestroyView, recomputes the total, syncs the select-all checkbox, reloads,
 * shows the empty state or closes the activity, depending on the action. Submitting sends each
 * selected goods' id and quantity as JSON, and only a reply with code 0 moves on to the next
 * screen.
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
import cn.quaronor.client.adapter.CartZiQuListAdapter;
import cn.quaronor.client.api.QuaroNorApi;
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
 * 到店自取购物车
 */
public class ZiQUShopCarActivity extends BaseFragment {

    /**
     * Footer bar holding the select-all checkbox, the total and the submit button; it is shown
     * only after a load returns code 0 with at least one shop.
     */
    RelativeLayout shopp_car_ziqu_jiesuan_rel;
    // 结算
    CheckBox shopping_car_ziqu_jiesuan;
    // 总价
    TextView shopping_car_ziqu_jiesuan_sumprice;
    // 提交按钮
    TextView shopping_car_ziqu_jiesuan_submit;
    // 购物车列表
    ListView shopping_car_ziqu_listview;


    // 数据适配器
    private CartZiQuListAdapter cartZiQuListAdapter;

    /**
     * Last parsed cart response; it stays null until the first reply arrives, and the select-all
     * click walks its shops.
     */
    private ShoppCarRes shopCarRes;

    private TextView shopping_car_ziqu_goshoping;
    /**
     * Shared by the load and the submit requests; each request replaces it, and that request's
     * onFinish hides it.
     */
    private Dialog dialog;
    /**
     * Rebuilt on each submit as ids, each followed by a comma (for example "12,15,"), and read
     * later in upDateCartHandler when the server replies.
     */
    private StringBuffer idGoods;
    /**
     * Shops from the last successful load; the receiver compares its size with the number of
     * selected shop names to set the select-all checkbox.
     */
    private List<ShoppCar> shopCarMy;
    private Dialog simpleDialog;
    private View ziqu_shop_view;

    /**
     * Passed unchanged to every adapter built in shopCarHandler.
     */
    private View myView;
    private LinearLayout shopping_ziqu_no_goods;

    @Override
    public void onDestroyView() {
        // Balances the registerReceiver call in initView, which runs once each time a view is
        // created.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ziqu_shop_view = inflater.inflate(R.layout.shopping_car_ziqu_activity, container, false);
        return ziqu_shop_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        shopping_car_ziqu_jiesuan = (CheckBox) view.findViewById(R.id.shopping_car_ziqu_jiesuan);
        // The fragment itself is the click listener for the checkbox, the submit button and the
        // go-shopping link.
        shopping_car_ziqu_jiesuan.setOnClickListener(this);
        shopping_car_ziqu_jiesuan_sumprice = (TextView) view.findViewById(R.id.shopping_car_ziqu_jiesuan_sumprice);
        shopping_car_ziqu_jiesuan_submit = (TextView) view.findViewById(R.id.shopping_car_ziqu_jiesuan_submit);
        shopping_car_ziqu_jiesuan_submit.setOnClickListener(this);
        shopp_car_ziqu_jiesuan_rel = (RelativeLayout) view.findViewById(R.id.shopp_car_ziqu_jiesuan_rel);

        shopping_ziqu_no_goods = (LinearLayout) view.findViewById(R.id.shopping_ziqu_no_goods);
        shopping_car_ziqu_listview = (ListView) view.findViewById(R.id.shopping_car_ziqu_listview);

        shopping_car_ziqu_goshoping = (TextView) view.findViewById(R.id.shopping_car_ziqu_goshoping);
        shopping_car_ziqu_goshoping.setOnClickListener(this);




        // 注冊一个具有过滤器的广播
        IntentFilter filter = new IntentFilter("quaronor.action.HOME_ORDER_ZIQU");
        // The receiver below branches on these four actions; any action not added here never
        // reaches it.
        filter.addAction("quaronor.action.TRY_ORDER_ZIQU");
        filter.addAction("quaronor.action.INTENT_ACTION_HOME_DELETE_ZIQU");
        filter.addAction("quaronor.action.INTENT_ACTION_EXIT_ZIQU_SHOPCAR");
        getActivity().registerReceiver(mReceiver, filter);

        // 清除上一次选中的商家
        CartZiQuListAdapter.ziQuGoodSelectCar.clear();
        // Both sets are static, so they outlive this fragment; clearing them before initData means
        // the first load starts with nothing selected and the id matching in shopCarHandler finds
        // nothing.
        CartZiQuListAdapter.ziQuShopSelectDian.clear();

        myView = view.findViewById(R.id.myView);


        // The load starts only after every view is bound, because shopCarHandler writes to them.
        initData();
    }


    // 按钮点击事件
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.shopping_car_ziqu_goshoping:
                // finish() only schedules the close, so the three broadcasts below are still sent
                // from this activity.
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
            // checkbox的点击事件
            case R.id.shopping_car_ziqu_jiesuan:
                // isChecked() already reflects the state after this click. When checked, every
                // shop name and every goods not yet present is added; for two shops with 3 and 1
                // goods the sets end with 2 names and 4 goods. When unchecked, both sets are
                // emptied.
                boolean isCheck = shopping_car_ziqu_jiesuan.isChecked();
                if (isCheck) {
                    for (ShoppCar shopCar : shopCarRes.getShops()) {
                            // 集合添加选中条数的商家
                            if (!CartZiQuListAdapter.ziQuShopSelectDian.contains(shopCar.getShop_name())) {
                                CartZiQuListAdapter.ziQuShopSelectDian.add(shopCar.getShop_name());
                            }
                        // 集合添加选中的商品
                        for (ShoppCarGoods goods : shopCar.getGoods()) {
                            if (!CartZiQuListAdapter.ziQuGoodSelectCar.contains(goods)) {
                                CartZiQuListAdapter.ziQuGoodSelectCar.add(goods);
                            }
                        }
                    }
                } else {
                    CartZiQuListAdapter.ziQuGoodSelectCar.clear();
                    CartZiQuListAdapter.ziQuShopSelectDian.clear();
                }

                // Sent to this fragment's own receiver, which recomputes the total and resyncs the
                // checkbox.
                Intent data2 = new Intent();
                data2.setAction("quaronor.action.HOME_ORDER_ZIQU");
                getActivity().sendBroadcast(data2);

                // Rows redraw their check state from the static sets after they change.
                cartZiQuListAdapter.notifyDataSetChanged();
                break;


            // 提交按钮点击事件 ，提交到下一个Acitivity

            case R.id.shopping_car_ziqu_jiesuan_submit:

                // An empty selection stops here with a toast; no request is sent and no dialog is
                // shown.
                if (CartZiQuListAdapter.ziQuGoodSelectCar.size() == 0) {
                    UIHelper.showToast("请选择要购买的商品");
                    return;
                }

                // 生成JSon字符串
                UpShopCarBeanList beanList = new UpShopCarBeanList();
                List<UpShopCarBean> upShopCarList = new ArrayList<UpShopCarBean>();

                idGoods = new StringBuffer();

                for (ShoppCarGoods goods : CartZiQuListAdapter.ziQuGoodSelectCar) {
                    // 获取提交的id
                    idGoods.append(goods.getId() + ",");

                    UpShopCarBean carBean = new UpShopCarBean();
                    // The id and the quantity are sent as strings, built by concatenating them
                    // with "".
                    carBean.setCart_id(goods.getId() + "");
                    carBean.setGoods_num(goods.getGoods_num() + "");

                    upShopCarList.add(carBean);
                }
                beanList.setCartsklist(upShopCarList);

                 String jsonStr = GsonUtil.beanTojsonStr(beanList);
                LogCp.i(LogCp.CP,
                        TryShoppingCarActivity.class + " 同步购物车生成的json : " + jsonStr);

                // This dialog replaces the shared field and is hidden in
                // upDateCartHandler.onFinish.
                dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
                dialog.show();
                QuaroNorApi.upDateCart(getActivity(), jsonStr, upDateCartHandler);
                LogCp.i(LogCp.CP, TryShoppingCarActivity.class + "提交的id: " + idGoods.toString());
                break;
        }
    }

    @Override
    public void initData() {
        // Shows a loading dialog, which shopCarHandler.onFinish hides whether the request succeeds
        // or fails.
        dialog = BasicDialog.loadDialog(getActivity(), "加载中...").getDialog();
        dialog.show();
        QuaroNorApi.getLessCartt("1", shopCarHandler);
    }

    // 数据获取回调方法
    private AsyncHttpResponseHandler shopCarHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, ZiQUShopCarActivity.class + "购物车数据返回" +
                    "----》 " + content);

            shopCarRes = GsonUtil.jsonStrToBean(content, ShoppCarRes.class);

            // Both conditions are needed for the list; a non-zero code or an empty shop list shows
            // the empty-state layout and hides the list and the footer.
            if (shopCarRes.getCode() == 0 && shopCarRes.getShops().size() > 0) {
                shopping_ziqu_no_goods.setVisibility(View.GONE);
                shopping_car_ziqu_listview.setVisibility(View.VISIBLE);
                shopp_car_ziqu_jiesuan_rel.setVisibility(View.VISIBLE);

                List<ShoppCarGoods> newShopGoodList = new ArrayList<ShoppCarGoods>();

                shopCarMy = shopCarRes.getShops();

                // Flattens the shops into one list. The first goods of a shop gets showShopName
                // and the last gets showShiYi, so a shop with one goods gets both. Every goods
                // carries its shop's goods count, address and name; for shop A with goods a1, a2,
                // a3, a1 heads the group, a3 closes it and each has order_sum 3.
                for (ShoppCar shop : shopCarRes.getShops()) {

                    for (int i = 0; i < shop.getGoods().size(); i++) {
                        ShoppCarGoods good = shop.getGoods().get(i);
                        if (i == 0) {
                            // 显示商家
                            good.setShowShopName(true);
                        }

                        if (i == shop.getGoods().size() - 1) {
                            // 商家订单完毕
                            good.setShowShiYi(true);
                        }

                        good.setOrder_sum(shop.getGoods().size());
                        good.setAddress(shop.getAddress());

                        // 添加商家名字
                        good.setShop_name(shop.getShop_name());

                        newShopGoodList.add(good);
                    }
                }

                List<ShoppCarGoods> timpA = new ArrayList<ShoppCarGoods>();
                List<ShoppCarGoods> timpB = new ArrayList<ShoppCarGoods>();

                // The selection set may hold goods objects from an earlier load. Each selected
                // entry whose id matches a newly loaded goods is collected in timpA for removal,
                // and the new object goes into timpB, checked against duplicates. For example, a
                // selected old goods with id 7 is replaced by the new goods with id 7. Entries
                // with no match stay in the set.
                if (CartZiQuListAdapter.ziQuGoodSelectCar.size() > 0) {
                    for (ShoppCarGoods shopCar : newShopGoodList) {
                        for (ShoppCarGoods shopCarT : CartZiQuListAdapter.ziQuGoodSelectCar) {
                            if (shopCarT.getId() == shopCar.getId()) {
                                // 存在相同的对象
                                timpA.add(shopCarT);
                                if (!timpB.contains(shopCar)) {
                                    timpB.add(shopCar);
                                }
                            }
                        }
                    }
                }

                LogCp.i(LogCp.CP, ZiQUShopCarActivity.class +
                        " 删除的商品条数 ---》 " + timpA.size());

                CartZiQuListAdapter.ziQuGoodSelectCar.removeAll(timpA);

                LogCp.i(LogCp.CP, ZiQUShopCarActivity.class +
                        " 重新加入的商品条数 ---》 " + timpB.size());

                CartZiQuListAdapter.ziQuGoodSelectCar.addAll(timpB);

                // Each load builds a new adapter over the flattened list, replacing the previous
                // one.
                cartZiQuListAdapter = new CartZiQuListAdapter(getActivity(),
                        getActivity(), myView,
                        newShopGoodList);
                shopping_car_ziqu_listview.setAdapter(cartZiQuListAdapter);
            } else {
                shopping_ziqu_no_goods.setVisibility(View.VISIBLE);
                shopping_car_ziqu_listview.setVisibility(View.GONE);
                shopp_car_ziqu_jiesuan_rel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Throwable throwable, String content) {
            // Failure is only printed; the views keep their current state, and onFinish still
            // hides the dialog.
            throwable.printStackTrace();
        }

        @Override
        public void onFinish() {
            BasicDialog.hideDialog(dialog);
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("quaronor.action.HOME_ORDER_ZIQU")) {
                // 计算选中商品的总价
                double allPrice = 0;
                // The total is the sum of price times quantity over the selected goods, rounded to
                // two decimals: 12.5×2 + 3.333×1 = 28.333, Math.round(2833.3) = 2833, so "¥28.33"
                // is shown.
                for (ShoppCarGoods p : CartZiQuListAdapter.ziQuGoodSelectCar) {
                    allPrice = allPrice + p.getGoods_price() * p.getGoods_num();
                }
                shopping_car_ziqu_jiesuan_sumprice.setText("¥" + Math.round(allPrice * 100) / 100.0);
            }


            LogCp.i(LogCp.CP, ZiQUShopCarActivity.class + "  多少数据     " +
                    (shopCarMy == null ? 0 : shopCarMy.size()) + " ,," + CartZiQuListAdapter.ziQuShopSelectDian.size());


            // 如果商家数量等于，就让checkbox等于true
            if (shopCarMy != null && shopCarMy.size() == CartZiQuListAdapter.ziQuShopSelectDian.size()) {
                // This runs for every received action, not only the total update. The checkbox is
                // checked only when the number of selected shop names equals the number of loaded
                // shops; before any load shopCarMy is null, so it stays unchecked.
                shopping_car_ziqu_jiesuan.setChecked(true);
            } else {
                shopping_car_ziqu_jiesuan.setChecked(false);
            }

            if (action.equals("quaronor.action.TRY_ORDER_ZIQU")) {
                // Reloads the whole cart; shopCarHandler then matches the kept selection to the
                // new objects by id.
                initData();
            }


            // After a delete, the empty-state layout appears only once the current adapter holds
            // no rows.
            if(action.equals("quaronor.action.INTENT_ACTION_HOME_DELETE_ZIQU") && (cartZiQuListAdapter.getCount() == 0)){
                shopping_ziqu_no_goods.setVisibility(View.VISIBLE);
                shopping_car_ziqu_listview.setVisibility(View.GONE);
                shopp_car_ziqu_jiesuan_rel.setVisibility(View.GONE);
            }

            if(action.equals("quaronor.action.INTENT_ACTION_EXIT_ZIQU_SHOPCAR")){
                    // Closes the host activity, not just this fragment.
                    getActivity().finish();
            }


        }
    };

    private AsyncHttpResponseHandler upDateCartHandler = new AsyncHttpResponseHandler() {
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, ZiQUShopCarActivity.class + " 同步购物车返回 。。 " +
                    content);

            // Only code 0 opens the confirmation screen; the server's message is shown as a toast
            // in either case.
            Response res = GsonUtil.jsonStrToBean(content, Response.class);
            // 跳转下一个确认订单界面，传过去数据
            if (res.getCode() == 0) {
                Bundle bundle = new Bundle();
                GouWuType gouWuType = new GouWuType();
                // idGood carries the comma-terminated id string built in widgetClick, for example
                // "12,15,".
                gouWuType.setType("2");
                gouWuType.setIdGood(idGoods.toString());
                bundle.putSerializable(ZiQuShopCarCommitOrder.ZI_COMMIT_ORDER, gouWuType);
                LogCp.i(LogCp.CP,
                        ZiQUShopCarActivity.class + " 同步购物车传过去的数据bundle： " + bundle);
                UIHelper.showShopCarZiQuCommitOrder(getActivity(), bundle);
            }
            UIHelper.showToast(res.getMsg());

        }

        // 請求完成執行的
        @Override
        public void onFinish() {
            // Hides the "提交中..." dialog after either success or failure.
            BasicDialog.hideDialog(dialog);
        }

        // 請求失敗執行的
        @Override
        public void onFailure(Throwable error) {
            // On failure there is no navigation; the error is printed and onFinish still hides the
            // dialog.
            super.onFailure(error);
            error.printStackTrace();
        }
    };
}
