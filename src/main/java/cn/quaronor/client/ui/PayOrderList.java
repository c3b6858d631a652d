/*
 * Shows the orders about to be paid and submits their payment. initData reads the order ids and a
 * ready-made total from the intent extras, displays the total and requests the order details.
 * payListHandler then binds those details to the list. Tapping submit sends the same ids to
 * QuaroNorApi.orderPay. payHandler then opens the payment screen, reports a failure, or settles a
 * zero-amount order through freeOrder, whose reply zeroHandler shows.
 */
package cn.quaronor.client.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.CommitOrderOneAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.res.CommitOrderRes;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

public class PayOrderList extends BaseActivity {
    @BindView(id = R.id.pay_order_listview)
    private ListView pay_order_listview;
    //返回
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView titlebar_img_back;
    //标题
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    @BindView(id = R.id.shopp_pay_sumprice)
    private TextView shopp_pay_sumprice;
    @BindView(click = true, id = R.id.shopp_pay_submit)
    private TextView shopp_pay_submit;
    /**
     * Stays empty when the intent has no extras, and that empty value is still sent to both
     * getPayorder and orderPay.
     */
    private String orderIds="";
    public static final String PAY_ORDERIDS ="pay_orderids" ;
    public static final String PAY_ALLPEICE = "pay_all_price" ;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.pay_order_list);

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
            orderIds=bundle.getString(PAY_ORDERIDS);
            // The total is displayed exactly as passed in; nothing here recomputes it from the
            // fetched orders.
            shopp_pay_sumprice.setText(""+bundle.getString(PAY_ALLPEICE));
        }
        QuaroNorApi.getPayorder(orderIds,payListHandler);
    }

    private AsyncHttpResponseHandler payListHandler = new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(String content) {
            CommitOrderRes res = GsonUtil.jsonStrToBean(content, CommitOrderRes.class);
            // A new adapter is built from each successful reply; a failed fetch leaves the list
            // empty with no message.
            pay_order_listview.setAdapter(new CommitOrderOneAdapter(PayOrderList.this,res.getOrderdetails()));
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
            // The payment screen opens only when code is 0 and pay_amount is above 0. A non-zero
            // code is reported to the user; a zero code with no amount goes to freeOrder with the order's pay number.
            if(res.getCode()==0 && res.getPay_amount()>0){
                Bundle bundle=new Bundle();
                // The whole PayRes travels to the payment screen under the key order_del.
                bundle.putSerializable("order_del",res);
                UIHelper.showPay(PayOrderList.this,bundle);
            }else if(res.getCode()!=0){
                UIHelper.showToast("支付失败");
            }else{
                QuaroNorApi.freeOrder(res.getOrder_pay_no(),zeroHandler);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            throwable.printStackTrace();
            // Only transport failures reach here; a server-side refusal is handled by the code
            // check in onSuccess.
            UIHelper.showToast("网络异常，支付失败");
        }

        @Override
        public void onFinish() {
        }
    };
    private AsyncHttpResponseHandler zeroHandler=new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(String s) {
            Response res= GsonUtil.jsonStrToBean(s,Response.class);
            // Shows the server's message whatever its code; nothing is refreshed or closed after a
            // free order.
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
            case R.id.shopp_pay_submit:
                //提交支付
                QuaroNorApi.orderPay(orderIds, "",payHandler);
                break;
            default:
                break;
        }
    }
}
