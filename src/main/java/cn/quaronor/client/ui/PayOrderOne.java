/*
 * Payment screen for a single order. It takes the same intent extras and uses the same
 * getPayorder, orderPay and freeOrder calls as the list version, but fills fixed views instead of
 * a list. payListHandler shows only the first order and its first item, and records their goods
 * and shop ids. Those ids feed the two navigation taps, so those taps only carry real ids after
 * the detail request has succeeded. The submit button pays all the order ids passed in.
 */
package cn.quaronor.client.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.CardGoodBean;
import cn.quaronor.client.bean.CardOrderDetails;
import cn.quaronor.client.res.CommitOrderRes;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class PayOrderOne extends BaseActivity {

    @BindView(id = R.id.pay_order_one_shopname)
    private TextView pay_order_one_shopname;//店名

    @BindView(click = true, id = R.id.pay_order_one_time)
    private LinearLayout pay_order_one_time;//进入店铺
    @BindView(id = R.id.pay_order_one_imageview)
    private ImageView pay_order_one_imageview;//商品图
    @BindView(id = R.id.pay_order_one_foodname)
    private TextView pay_order_one_foodname;//商品名
    @BindView(id = R.id.pay_order_one_size)
    private TextView pay_order_one_size;//商品大小
    @BindView(id = R.id.pay_order_one_color)
    private TextView pay_order_one_color;//商品颜色
    @BindView(id = R.id.pay_order_one_sum)
    private TextView pay_order_one_sum;//商品数量
    @BindView(click = true, id = R.id.pay_order_one_gogoods)
    private LinearLayout pay_order_one_gogoods;//去商品页
    @BindView(id = R.id.pay_order_one_price)
    private TextView pay_order_one_price;
    @BindView(id = R.id.pay_order_one_yunfei)
    private TextView pay_order_one_yunfei;
    @BindView(id = R.id.pay_order_one_sumprice)
    private TextView pay_order_one_sumprice;
    @BindView(click = true, id = R.id.pay_order_one_submit)
    private TextView pay_order_one_submit;
    //返回
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView titlebar_img_back;
    //标题
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    /**
     * Null until payListHandler succeeds with at least one order; taps on the shop or goods rows
     * before that put null into the bundle.
     */
    private String goodID, shopID;
    /**
     * Empty when no extras are passed, and that empty value is still used for both the fetch and
     * the payment.
     */
    private String orderIds="";
    public static final String PAY_ONE_ORDERIDS ="pay_one_orderids" ;
    public static final String PAY_ONE_ALLPEICE = "pay_one_all_price" ;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.pay_order_one);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titlebar_text_title.setText("支付订单");
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            orderIds=bundle.getString(PAY_ONE_ORDERIDS);
            // The total comes from the caller; it is not derived from the item price and shipping
            // shown below.
            pay_order_one_sumprice.setText(""+bundle.getString(PAY_ONE_ALLPEICE));
        }
        QuaroNorApi.getPayorder(orderIds,payListHandler);
    }
    private AsyncHttpResponseHandler payListHandler= new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, PayOrderOne.class+"获取支付订单返回 ，， ，，"+content);
            CommitOrderRes res = GsonUtil.jsonStrToBean(content, CommitOrderRes.class);
            List<CardOrderDetails> carOrderList = res.getOrderdetails();
            // An empty order list leaves every view blank and both navigation ids null.
            if (carOrderList.size() > 0) {
                CardOrderDetails cardOrderDetails = carOrderList.get(0);
                pay_order_one_shopname.setText(cardOrderDetails.getShopName());
                List<CardGoodBean> cardlist = cardOrderDetails.getGoodsList();
                // Takes the first item without a size check, so the first order is expected to
                // contain at least one good; any further goods are not shown.
                CardGoodBean cardGoodBean = cardlist.get(0);
                ImageLoader.getInstance().displayImage(cardGoodBean.getGoodsAvatar(), pay_order_one_imageview);
                pay_order_one_foodname.setText(cardGoodBean.getGoodsName());
                pay_order_one_size.setText(cardGoodBean.getGoodsSize());
                pay_order_one_color.setText(cardGoodBean.getGoodsColor());
                // Appending an empty string turns the count into text, so setText receives text
                // rather than a number.
                pay_order_one_sum.setText(cardGoodBean.getBuyNum() + "");
                pay_order_one_price.setText("¥:" + cardGoodBean.getPrice());
                pay_order_one_yunfei.setText("¥:" + cardGoodBean.getPostFree());
                // Both ids are turned into strings because the navigation bundles store them with
                // putString.
                goodID = cardGoodBean.getGoodsId() + "";
                shopID = cardOrderDetails.getShopId() + "";
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onFinish() {

        }

    };
    private AsyncHttpResponseHandler payHandler = new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, PayOrderList.class+"支付订单返回 ，反回 。。   "+content);
            PayRes res = GsonUtil.jsonStrToBean(content, PayRes.class);
            // Same rule as the list screen: the payment screen opens only for code 0 with
            // pay_amount above 0. A non-zero code is reported; code 0 with no amount calls freeOrder.
            if(res.getCode()!=0){
                UIHelper.showToast("支付失败");
            }else if(res.getPay_amount()>0){
                Bundle bundle=new Bundle();
                bundle.putSerializable("order_del",res);
                UIHelper.showPay(PayOrderOne.this,bundle);
            }else{
                QuaroNorApi.freeOrder(res.getOrder_pay_no(),zeroHandler);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            throwable.printStackTrace();
            // A transport failure shows the same text as a non-zero server code, so the user
            // cannot tell the two apart.
            UIHelper.showToast("支付失败");
        }

        @Override
        public void onFinish() {
        }
    };
    private AsyncHttpResponseHandler zeroHandler=new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(String s) {
            Response res= GsonUtil.jsonStrToBean(s,Response.class);
            // The server's message is shown whatever its code, and the screen stays open
            // afterward.
            UIHelper.showToast(res.getMsg());
        }

        @Override
        public void onFailure(Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onFinish() {

        }
    };
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            // The store screen receives the shop id under the literal key shopId.
            case R.id.pay_order_one_time:
                Bundle bundleShop = new Bundle();
                bundleShop.putString("shopId", shopID);
                UIHelper.showStoreGoodsShow(this, bundleShop);
                break;
            case R.id.pay_order_one_gogoods:
                Bundle bundle = new Bundle();
                // The goods detail screen reads the id under the key constant declared on
                // PurchaseGoodsDetailActivity.
                bundle.putString(PurchaseGoodsDetailActivity.PurchaseGoodsID, goodID);
                UIHelper.showStoreGoodsDetail(this, bundle);
                break;
            case R.id.pay_order_one_submit:
                //提交支付
                QuaroNorApi.orderPay(orderIds, "",payHandler);
                break;
            default:
                break;
        }
    }
}
