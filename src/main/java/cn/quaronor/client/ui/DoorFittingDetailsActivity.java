/*
 * Shows one home-fitting order, choosing a layout and a detail request from the status in the
 * launching intent, then filling the views from the server reply and wiring the actions that
 * status allows. initData starts two requests side by side: timeHandler fills the date, hour and
 * stylist-type choices used by the popups, and tryHandler stores the parsed order in the order
 * field, which every later click, coupon event and payment step reads. The amount in mPay_amount
 * is rebuilt from the per-item selecteGood slots, the try fee, the order's coupon money and any
 * picked coupon, and its text is later parsed back for the buy and not-suitable checks. A purchase
 * runs postTrynowbuy, then orderPay through payHandler, then either the pay screen or freeOrder.
 */
package cn.quaronor.client.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.DeliveryListAdapter;
import cn.quaronor.client.adapter.DoorTeyDetailsAdapter;
import cn.quaronor.client.adapter.DoorTeyDetailsFittAdapte;
import cn.quaronor.client.adapter.DoorTeyDetailsPeiSAdapte;
import cn.quaronor.client.adapter.DoorisCommentListAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.CardGoodBean;
import cn.quaronor.client.bean.Coupons;
import cn.quaronor.client.bean.DoorFittingOrder;
import cn.quaronor.client.bean.DoorListEntyty;
import cn.quaronor.client.bean.ShippingType;
import cn.quaronor.client.bean.TryOrder;
import cn.quaronor.client.bean.TryOrderIDRes;
import cn.quaronor.client.bean.TrytimeArr;
import cn.quaronor.client.bean.UnReasonBean;
import cn.quaronor.client.custom.ListViewForScrollView;
import cn.quaronor.client.custom.TimerTextView;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.event.OrderCommentSuccessEvent;
import cn.quaronor.client.event.QuXiaoDingDanEvent;
import cn.quaronor.client.res.DoorFittingOrderRes;
import cn.quaronor.client.res.DootFittingTimeRes;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.UnReasonRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.kymjs.kjframe.ui.BindView;

/**
 * 上门试衣详情页面
 */

@SuppressLint("ResourceAsColor")
public class DoorFittingDetailsActivity extends BaseActivity{
	/**
	 * Title-bar text action; a click sends the current remark text through goCommitMark, which
	 * closes the screen when the server accepts it.
	 */
	@BindView(id=R.id.titlebar_tv_menu2,click=true)
	private TextView text_comfir;
	@BindView(id=R.id.titlebar_img_back,click=true)
	private ImageView titlebar_img_back;
	
	/**
	 * One button with two jobs: for status 3 and 14 tryHandler gives it a listener that opens the
	 * delivery-location screen with the order, and for status 4 goExceptional turns it into the
	 * reward toggle whose text flips between the cancel label and the reward label.
	 */
	@BindView(id=R.id.trydetial_peisongzhong_genzong,click=true)
	private Button trydetial_peisongzhong_genzong;
	
	@BindView(id=R.id.tv_delivery_store_name)
	private TextView tv_fitting_details_store_name;
	
	@BindView(id=R.id.tv_store_mobel)
	private TextView tv_fitting_merchant_mobel;
	
	@BindView(id=R.id.tv_recipient_nama)
	private TextView mTv_fitting_recipient_name;
	
	@BindView(id=R.id.tv_fitting_door_time)
	private TextView tv_fitting_door_time;

	/**
	 * Holds the chosen reward as a five-character label plus the option text; the buy step cuts
	 * the first six characters to get the amount, so the label and the option's leading currency
	 * sign must keep that length.
	 */
	@BindView(id=R.id.dashang_jine)
	private TextView dashang_jine;
	
	@BindView(id=R.id.quyizhong_tellphonenum)
	private TextView quyizhong_tellphonenum;
	
	@BindView(id=R.id.tv_phone_value)
	private TextView tv_fitting_phone_value;
	
	@BindView(id=R.id.tv_address_value)
	private TextView tv_fitting_address_value;
	
	
	@BindView(id=R.id.tv_order_create)
	private TextView tv_fitting_clothes_create;
	
	
	@BindView(id=R.id.tv_fitting_clothes_number)
	private TextView tv_fitting_clothes_number;
	
	@BindView(id=R.id.order_details_listview)
	private ListViewForScrollView door_fitting_listview;
	
	@BindView(id=R.id.fitting_time_contain,click=true)
	private RelativeLayout fitting_time_selecter;
	
	@BindView(id=R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	
	@BindView(id=R.id.tv_fitting_details_store_address)
	private TextView tv_fitting_details_store_address;
	
	@BindView(id=R.id.tv_courier_combined)
	private TextView tv_fitting_clothes_remind;
	
	@BindView(id=R.id.tv_courier_postage)
	private TextView mTv_courier_postage;
	
	@BindView(id=R.id.door_zhongyaobeizhu)
	private LinearLayout door_zhongyaobeizhu;
	
	@BindView(id=R.id.door_courier_time)
	private TimerTextView door_courier_time;

	/**
	 * Shows the order remark or, for status 9 and 10, the cancel reason; goCommitMark sends
	 * whatever text it holds at the moment of the click.
	 */
	@BindView(id=R.id.tv_fitting_door_edittext)
	private TextView fitting_message;
	
	@BindView(id=R.id.titlebar_img_menu,click=true)
	private ImageView mTitlebar_img_menu;
	
	@BindView(id=R.id.pei_song_ren_yuan)
	private TextView mPei_song_ren_yuan;
	
	@BindView(id=R.id.commit_order_delyouhuiquan_img,click=true)
	private ImageView commit_order_delyouhuiquan_img;
	
	@BindView(id=R.id.commit_order_youhuiquan_ee)
	private TextView commit_order_youhuiquan_ee;
	
	@BindView(id=R.id.commit_order_conpous_text)
	private TextView commit_order_conpous_text;
	
	@BindView(id=R.id.operation_contain)
	private LinearLayout mOperation_contain;
	
	@BindView(id=R.id.quxiao_tishi)
	private TextView mQuxiao_tishi;
	
	@BindView(id=R.id.tv_courier_order_number)
	private TextView tv_fitting_clothes_total;
	
	@BindView(click=true,id=R.id.tv_courier_dd)
	private TextView mTv_courier_dd;
	
	@BindView(id=R.id.wenxin_tishi)
	private TextView mWenxin_tishi;
	
	/**
	 * Always written as the payment label followed by an amount; widgetClick strips the first four
	 * characters and parses the rest, so every setText on it must keep that prefix. For example
	 * "支付：￥170.0" parses to 170.0 and "支付：￥ 0.00" to 0.0, since Float.parseFloat ignores the
	 * leading space.
	 */
	@BindView(id=R.id.pay1_amount)
	private TextView mPay_amount;
	
	@BindView(id=R.id.order_quxiao,click=true)
	private TextView mOrder_quxiao;
		
	@BindView(id=R.id.commit_order_layout,click=true)
	private RelativeLayout commit_order_layout;
	
	@BindView(id=R.id.tv_delivery_obligation)
	private TextView mTv_delivery_obligation;
	
	@BindView(id=R.id.tv_courier_heji)
	private TextView mTv_courier_heji;
	
	@BindView(id=R.id.tv_fitting_door_one)
	private TextView mTv_fitting_door_one;
	
	@BindView(id=R.id.commit_order_conpous_you)
	private ImageView commit_order_conpous_you;
	
	@BindView(id=R.id.order_refund_gridview)
	private GridView mOrder_refund_gridview;
	
	@BindView(id=R.id.tv_fitting_door_type,click=true)
	private TextView tv_fitting_door_type;
	
	@BindView(id=R.id.door_peis_fei)
	private TextView door_peis_fei;
	
	@BindView(click=true,id=R.id.pay_contain)
	private LinearLayout pay_contain;
	
	@BindView(id=R.id.not_suitable,click=true)
	private TextView mNot_suitable;
	
	@BindView(id=R.id.door_fitting_length)
	private TextView mDoor_fitting_length;
	
	@BindView(id=R.id.line_contain)
	private LinearLayout mLine_contain;
	
	@BindView(click=true,id=R.id.determin_buy)
	private TextView mDetermin_buy;
	
	@BindView(id=R.id.door_shiyi_feiyong_value)
	private TextView mDoor_shiyi_feiyong_value;
	
	@BindView(id=R.id.door_shiyi_feiyong)
	private TextView mDoor_shiyi_feiyong;
	
	@BindView(id=R.id.door_bottom_contain)
	private LinearLayout door_bottom_contain;
	
	@BindView(click=true,id=R.id.btn_operation)
	private TextView mBtn_operation;
	
	/**
	 * Wheel and button views of the time popup; PopupWindowsTime.setUpViews assigns them from its
	 * own inflated view, so they are null until the first time popup opens and point at the latest
	 * popup afterwards.
	 */
	public WheelView mViewYear;
	public WheelView mViewTime;
	public View view;
	public TextView mdetermine;
	public TextView mcancel;
	private TextView[] text;
	/**
	 * Text of the reward option tapped last; it is kept between dialogs, so confirming a later
	 * dialog without a tap reuses the earlier choice, and confirming before any tap changes
	 * nothing.
	 */
	private String exceptionValue;// 打赏金额
	private Dialog dialog;
	private float shiyiFei;
	/**
	 * Per-item price of the goods the buyer picked, indexed by the tag the buy adapter passes
	 * back; slots never written hold 0, so summing all 40 slots gives the goods total. Tags must
	 * lie in 0 to 39.
	 */
	private float[] selecteGood = new float[40];
	/**
	 * Goods id stored under the same tag as selecteGood; a slot stays null until the adapter
	 * reports that item, and the buy step treats any non-null slot as picked.
	 */
	private String [] goodsIds= new String[40];//得到用户选择的商品ID 
	private List<CardGoodBean>myResult;
	//=============数据分析对象集合===================================
	private TryOrder doorfitt;
	/**
	 * Dates offered in the date wheel, filled by timeHandler in reply order; null until that reply
	 * arrives, which is why the time-row click does nothing before then.
	 */
	public String[] mDataceDatas;
	/**
	 * Date and hour currently under the two wheels; goChangeTime joins them into the time string
	 * it sends.
	 */
	protected String mCurrentDataName;
	protected String mCurrentHoursName;
	protected String str_birth;
	/**
	 * Last row text picked in either selection popup: a stylist type name in PopupWindows or a
	 * reason name in PopupWindowsReson. goSelecteSend maps it to a code, and its success handler
	 * writes it into the type view.
	 */
	private String deliType;
	private Coupons coupons;
	/**
	 * Id of the coupon picked on the coupon screen, kept as text; set to empty when the user
	 * removes it and null if none was ever picked. It goes with both the buy request and orderPay.
	 */
	private String couponId;
	private String retGoodId;
	/**
	 * Fixed list whose position plus one is the type code goSelecteSend sends; a name not found
	 * here is sent as 0.
	 */
	private String[] sendTypy = { "给建议型", "只要帅/美", "静静的美男子/女子", "萝莉", "暖男" };
	/**
	 * Raw lists from the time reply; tryType is turned into listType, the names PopupWindows
	 * shows.
	 */
	protected List<TrytimeArr> tryTime = new ArrayList<TrytimeArr>();
	protected List<ShippingType> tryType = new ArrayList<ShippingType>();
	private List<UnReasonBean> unReasonLis;
	protected ArrayList<String> listType = new ArrayList<String>();
	/**
	 * Reason names rebuilt from unReasonLis before each not-suitable popup, in the same order, so
	 * a row position in the popup also indexes unReasonLis.
	 */
	protected List<String> listReson = new ArrayList<String>();
	private PopupWindow popupWindow;
	/**
	 * Intent extra key under which the launching screen must put the TryOrder read in setRootView.
	 */
	public static  String DoorTryTypeKey ="doorfitting";
	/**
	 * Full order parsed by tryHandler; null until that reply arrives, and the coupon, buy, pay and
	 * reason actions all dereference it.
	 */
	private DoorFittingOrder order;
	private DoorTeyDetailsFittAdapte buyAdapter;
	
	//=========注册广播接收者===================
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// onReceive takes no action; onCreate registers the receiver for three actions and
		// onDestroy unregisters it, so those two calls must stay paired.
		@Override
		public void onReceive(Context arg0, Intent arg1) {


		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// =======注册广播接收者===========
		IntentFilter fileter = new IntentFilter();
		// Registration happens after super.onCreate, and the matching unregisterReceiver in
		// onDestroy releases it; Android reports a leaked receiver if the activity is destroyed
		// while still registered.
		fileter.addAction("quaronor.action.COLOSE_DETAIL");
		fileter.addAction("quaronor.action.INTEN_ACTION_REFUND_DETAIL");
		fileter.addAction("quaronor.action.INTEN_ACTION_COUPONS");
		registerReceiver(mReceiver, fileter);
	}
	
	/**
	 * Closes the screen once a comment on the order has been posted and this event arrives.
	 */
	public void onEvent(OrderCommentSuccessEvent event){
		finish();
	}
	
	/**
	 * Closes the screen once the order has been cancelled and this event arrives.
	 */
	public void onEvent(QuXiaoDingDanEvent event){
		finish();
	}
	/** 注销广播接收者 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// ========注销广播接收者=========
		unregisterReceiver(mReceiver);
	}
	
	/**
	 * Reads the order from the intent and picks a layout by its status: 3 and 4 share the delivery
	 * layout, 5 to 8 the not-suitable layout, 1, 2, 9, 10, 12 and 15 the waiting layout, and 11
	 * the evaluated layout. Any other status, or a null order, sets no layout here.
	 */
	@Override
	public void setRootView() {
		// getExtras returns null when the intent carries no extras, so the launcher must always
		// pass the order under DoorTryTypeKey.
		Bundle bundle = getIntent().getExtras();
		doorfitt = (TryOrder) bundle.getSerializable(DoorTryTypeKey);
		if(doorfitt!= null){
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+"订单的状态"+doorfitt.getStatus());
			switch (doorfitt.getStatus()) {
			case 3:
				setContentView(R.layout.door_trydetial_distribution);
				break;
			case 4:
				setContentView(R.layout.door_trydetial_distribution);
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				setContentView(R.layout.door_trydetial_bushihe);
				break;
			case 1:
			case 2:
			case 9:
			case 10:
			case 12:
			case 15:
				setContentView(R.layout.door_trydetial_waitinglist);
				break;
			case 11:
				setContentView(R.layout.door_order_evaluation_detail);
				break;
			}
		}
	}
	
	/**
	 * Shows the title-bar text action, sets the title and puts the scan icon on the menu image;
	 * tryHandler and initData later hide that icon for several statuses.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		text_comfir.setVisibility(View.VISIBLE);
		titlebar_text_title.setText("订单详情");
		mTitlebar_img_menu.setImageDrawable(getResources().getDrawable(R.drawable.sweep));
	}
	
	/**
	 * Shows one loading dialog shared by the time and detail requests; each handler hides it in
	 * onFinish, so it closes when the first of the two replies ends and the other one's onFinish
	 * then acts on an already hidden dialog.
	 */
	@Override
	public void initData() {
		super.initData();
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 上门试衣详情解析请求数据的Id:"+doorfitt.getOrderId());
		/**
		* 网络请求
		* 
		*/
		QuaroNorApi.getDoorFittingTime(timeHandler);
		// The last argument names the server action for the order's stage: 1, 2, 8, 9, 10 and 12
		// use the accepted-order detail, 3 and 4 the shipping detail plus the not-suitable
		// reasons, 5 to 7 the plain detail, 11 the comment detail and 15 the wait-pay detail. All
		// replies go to tryHandler.
		switch (doorfitt.getStatus()) {
		case 1:
		case 2:
		case 8:
		case 9:
		case 10:
		case 12:
			QuaroNorApi.postDoorDetailTimeout(doorfitt.getOrderId(),
					tryHandler, "getacceptorderdetail");
			break;
		case 3:
		case 4:
			QuaroNorApi.postDoorDetailTimeout(doorfitt.getOrderId(),
					tryHandler, "tryshiporderdetail");
			// Reasons are only requested here, so unReasonLis stays null for every other status
			// and the not-suitable button then opens nothing.
			QuaroNorApi.geReTunReason(reasonHandler);
			break;
		case 5:
		case 6:
		case 7:
			// The scan icon is hidden right away for 5 to 7, as their branches in tryHandler leave
			// it untouched.
			mTitlebar_img_menu.setVisibility(View.GONE);
			QuaroNorApi.postDoorDetailTimeout(doorfitt.getOrderId(),
					tryHandler, "tryorderdetail");
			break;
		case 11:
			QuaroNorApi.getDeliverDetail(doorfitt.getOrderId(),tryHandler, "gettrycomment");
			break;
		case 15:
			QuaroNorApi.postDoorDetailTimeout(doorfitt.getOrderId(),
					tryHandler, "gettrywaitpay");
			break;
		}
	}
	
	/**
	 * Handles views bound with click=true. Some of them, such as commit_order_layout, pay_contain
	 * and the reward button, are also given listeners by tryHandler, and a later
	 * setOnClickListener on a view replaces any listener set on it before.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId())
		{
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.titlebar_img_menu:
			//======调到二维码===================
			UIHelper.shwoCaptureScan(this);
			break;
		// Removing a coupon puts the views back in the pick-a-coupon state, forgets the coupon
		// locally and rebuilds the amount without it, then tells the server to drop it.
		case R.id.commit_order_delyouhuiquan_img:
			//========还是用整体的参数值=========
			commit_order_delyouhuiquan_img.setVisibility(View.GONE);
			commit_order_youhuiquan_ee.setVisibility(View.GONE);
			commit_order_conpous_you.setVisibility(View.VISIBLE);
			commit_order_youhuiquan_ee.setText("");
			coupons = null;
			couponId = "";
			// Total is the picked goods plus the part of the try fee the order's coupon money does
			// not cover. Example: goods 100 and 50, try fee 30 and coupon money 10 give 150 + (30
			// - 10) = 170.
			float totalPrice = 0;
			for (int i = 0; i < selecteGood.length; i++) {
				totalPrice += selecteGood[i];
			}
			//=====优惠金额小于试衣费时，把差额加到总价格===========
			if(order.getCouponMoney() < order.getTryMoney()&& order.getCouponMoney() >0){
				totalPrice += (order.getTryMoney() - order.getCouponMoney());
			}
			mPay_amount.setText(new StringBuilder("支付：￥").append(totalPrice).toString());
			dialog = BasicDialog.loadDialog(DoorFittingDetailsActivity.this,"加载中...").getDialog();
			dialog.show();
			// A new loading dialog replaces the dialog field and is hidden by cancelCouponHandler
			// when the call ends, whatever its result.
			QuaroNorApi.cancelcoupon(order.getOrderId(), "0", cancelCouponHandler);
			break;
		case R.id.fitting_time_contain:
			// The wheels need dates from timeHandler; before that reply, or when it held none, the
			// click is ignored.
			if(mDataceDatas == null || mDataceDatas.length == 0){
				break;
			}
			new PopupWindowsTime(this, fitting_time_selecter);
			break;
		case R.id.tv_fitting_door_type:
			new PopupWindows(this, tv_fitting_door_type);
			break;
		case R.id.titlebar_tv_menu2:
			goCommitMark();
			break;
		// Rebuilds the reason names, then refuses when the shown amount is above zero, meaning
		// goods are picked for purchase; with no amount to pay and reasons loaded it opens the
		// reason popup.
		case R.id.not_suitable:
			listReson.clear();
			for (int i = 0; unReasonLis != null && i < unReasonLis.size(); i++) {
				listReson.add(unReasonLis.get(i).getName());
			}
			//得到支付费用
			String strTotalPay2 = mPay_amount.getText().toString();
			//截取支付的金额
			float totalPay2 = Float.parseFloat(strTotalPay2.substring(4, strTotalPay2.length()));
			if(totalPay2 > 0){
				UIHelper.showToast("您已经选择了购买");
			}else if(unReasonLis != null){
				new PopupWindowsReson(mContext, mNot_suitable,listReson);
			}
			break;
		// Reads the reward and pay amount from the views, collects the picked goods ids and posts
		// them with the coupon id; on success the same order is paid through payHandler.
		case R.id.determin_buy:
			//得到打赏的金额
			String dasahngPrice = dashang_jine.getText().toString();
			//得到支付费用
			String strTotalPay = mPay_amount.getText().toString();
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 截取之后的字符串：  "+dasahngPrice);
			//截取支付的金额
			String totalPay = strTotalPay.substring(4, strTotalPay.length());
			String newStr;
			// With no reward ever chosen the text is empty and an empty reward is sent; otherwise
			// the six-character prefix is cut, e.g. "打赏金额：￥10" gives "10".
			if(dasahngPrice.equals("")){
				newStr = "";
			}else{
				newStr = dasahngPrice.substring(6, dasahngPrice.length());
			}
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 截取之后的字符串：  "+"totalPay"+newStr+"totalPay:"+totalPay);	
			//===========得到商品ID======================
			StringBuffer strID = new StringBuffer();
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+"goodsIds size ："+goodsIds[1]);
			/**
			 * =====判断Id是否为空===开始=====
			 */
			if(order.getGoodsList().size() == 1){
				strID.append(goodsIds[0]);
			}else{
				for (int i = 0; i < goodsIds.length; i++) {
					if(goodsIds[i]!=null){
						strID.append(goodsIds[i] + ",");
					}
				}
			}
			
			/**
			 * =====判断Id是否为空===结束=====
			 */	
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 我都没有选择商品， ："+goodsIds[0]);	
			// The parsed value is discarded; the call only throws NumberFormatException when the
			// amount text is not a number, which stops the click before any request.
			Float.parseFloat(totalPay);
			//=======判断有没有选择商品========
			boolean isSelectGood = false;
			// A purchase needs at least one non-null id slot; with none, only a toast is shown.
			for (int i = 0; i < goodsIds.length; i++) {
				if(goodsIds[i]!=null){
					isSelectGood = true;
				}
			}
			if(isSelectGood){
					LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 优惠 券的ID，，："+couponId);
					dialog = BasicDialog.loadDialog(DoorFittingDetailsActivity.this, "提交中...").getDialog();
					dialog.show();
					// newStr is the reward amount or empty, and couponId is the picked coupon,
					// empty after removal, or null if none was ever picked.
					QuaroNorApi.postTrynowbuy(order.getOrderId(), strID.toString(),newStr, couponId, new AsyncHttpResponseHandler(){
						@Override
						public void onSuccess(String arg0) {
							TryOrderIDRes res = GsonUtil.jsonStrToBean(arg0, TryOrderIDRes.class);
							LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+"  提交 订单返回 ，，，，："+arg0);
							// Code 0 means the purchase was recorded; payment is then requested
							// for the same order and coupon, and payHandler chooses between the
							// pay screen and the free-order call and then closes this screen.
							if(res.getCode()==0){
								//跳到支付页面，传递订单的ID
								QuaroNorApi.orderPay(order.getOrderId(),couponId, payHandler);
							}else{
								UIHelper.showToast(res.getMsg());
							}
							
						}
						// Hides the submit dialog when the buy call ends; the orderPay call that
						// may follow runs without a dialog.
						@Override
						public void onFinish() {
							super.onFinish();
							BasicDialog.hideDialog(dialog);
						}
						@Override
						public void onFailure(Throwable arg0) {
							super.onFailure(arg0);
						}});
			}else{
				UIHelper.showToast("请选择购买的商品");
			}
			break;
		}
	}
	
	/*
	 * ========优惠券选择完成的广播开始==========
	 */
	public void onEvent(KuaiDiOrderCouponsEvent event){
		// Stores the picked coupon and its id, switches the views to show the remove icon, and
		// rebuilds the discount and pay amount from the current selection.
		coupons = event.getCoupons();
		// The id is kept as text because the buy, pay and reason requests take string ids.
		couponId = new StringBuilder(String.valueOf(coupons.getCouponId())).toString();
		LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 收到优惠 券选择完了的广播 ，，，，"+coupons.getCouponId());
		commit_order_delyouhuiquan_img.setVisibility(View.VISIBLE);
		//===========选择优惠券完了之后  优惠券的页面﹥不显示====
		commit_order_conpous_you.setVisibility(View.GONE);
		commit_order_youhuiquan_ee.setVisibility(View.VISIBLE);
		// Example: goods 150, try fee 30 and coupon money 10 give a total of 170; a coupon worth
		// 200 then shows a discount of -￥170 and pays 0.00, while a coupon worth 50 shows -￥50 and
		// pays 120.0.
		float totalPrice  = 0;
		for (int i = 0; i < selecteGood.length; i++) {
			totalPrice += selecteGood[i];
		}
		/**
		 * ========优惠金额小于试衣费时，把差额加到总价格显示
		 */
		if(order.getCouponMoney() < order.getTryMoney()&& order.getCouponMoney() >0){
			totalPrice += (order.getTryMoney() - order.getCouponMoney());
		}
		// The discount shown is capped at the total, so it never exceeds what the goods and fee
		// add up to.
		if(totalPrice>coupons.getValue()){
			commit_order_youhuiquan_ee.setText("-￥"+coupons.getValue());
		}else{
			commit_order_youhuiquan_ee.setText("-￥"+totalPrice);
		}
		
		// Both branches apply the same rule: pay is 0.00 when the coupon exceeds the total,
		// otherwise total minus coupon. A total of 0 with any positive coupon therefore shows
		// 0.00.
		if(totalPrice !=0){
			//====优惠券大于总价格==支付便是0======
			if(coupons.getValue()>totalPrice){
				mPay_amount.setText("支付：￥ 0.00");
			}else{
				mPay_amount.setText("支付：￥"+(totalPrice - coupons.getValue()));
			}
		}else{
			if(coupons.getValue()>totalPrice){
				mPay_amount.setText("支付：￥ 0.00");
			}else{
				mPay_amount.setText("支付：￥"+(totalPrice - coupons.getValue()));
			}
		}
	}
	/*
	 * ========优惠券选择完成的广播结束==========
	 */	
	
	//======取消优惠券=====
	private AsyncHttpResponseHandler cancelCouponHandler = new AsyncHttpResponseHandler(){
		// Only logs the reply; the views and coupon fields were already updated in widgetClick
		// before the request was sent.
		@Override
		public void onSuccess(int arg0, String arg1) {
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+"  用户取消优惠 券返回 ，，：  "+arg1);
		}		
		@Override
		public void onFailure(Throwable arg0) {	
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Hides the dialog shown by the remove-coupon click, whether the call succeeded or
			// failed.
			BasicDialog.hideDialog(dialog);
		}
	};
	
	/**
	 * 试衣时间选择接口回调
	 */
	private AsyncHttpResponseHandler timeHandler = new AsyncHttpResponseHandler() {
		// On code 0 replaces the time and type lists, builds mDataceDatas and the date-to-hours
		// map, and rebuilds listType from the type names; other codes leave the previous values.
		@Override
		public void onSuccess(String arg0) {
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 获取上门试衣时间返："+"  "+arg0);
			DootFittingTimeRes res  = GsonUtil.jsonStrToBean(arg0, DootFittingTimeRes.class);
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 解析出来的数据 ，。 ，  "+res.getTrytime());
			if(res.getCode()==0){
				// When the reply has no time list, mDataceDatas keeps its previous value, which
				// may still be null.
				tryTime = res.getTrytime();
				tryType = res.getTypeList();
				// A fresh list is made, so a type popup already built keeps the list it was given.
				listType = new ArrayList<String>();
				//遍历数组
				if ( tryTime != null) {
					// Each date becomes a key in mHoursceDatas pointing at its hours array; two
					// equal date strings keep only the hours of the later one.
					mDataceDatas = new String[tryTime.size()];
					for (int i = 0; i < tryTime.size(); i++) {
						mDataceDatas[i] = tryTime.get(i).getDates();
						mHoursceDatas.put(mDataceDatas[i], tryTime.get(i).getHours());
					}
				}
				// listType follows tryType order, one name per type, which is the row order
				// PopupWindows shows.
				for (int i = 0; i < tryType.size(); i++) {
					listType.add(tryType.get(i).getTypeName());
				}
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		// Also hides the loading dialog shared with tryHandler.
		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};
	
	//======上门试衣的详情的解析
	private AsyncHttpResponseHandler tryHandler = new AsyncHttpResponseHandler() {

		// Parses the detail, keeps it in order and fills the common fields, then picks a goods
		// adapter by the server's status and finally sets up views and actions by the intent's
		// status. Nothing happens when the reply has no order details.
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onSuccess(String arg0) {
			myResult = new ArrayList<CardGoodBean>();
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 上门试衣详情解析出来的数据arg0："+arg0);
			DoorFittingOrderRes res = GsonUtil.jsonStrToBean(arg0,DoorFittingOrderRes.class);
			if (res.getOrderdetails() != null) {
				order = res.getOrderdetails();
				//=============订单的详情======
				LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 上门试衣详情解析出来的数据getCreateTime() ： "+res.getOrderdetails().getCreateTime());
				tv_fitting_details_store_name.setText(order.getShopName());
				mTv_fitting_recipient_name.setText(order.getReceiver());
				tv_fitting_phone_value.setText(order.getMobile());
				tv_fitting_address_value.setText(order.getTakeAddress());
				tv_fitting_merchant_mobel.setText("商家电话："+order.getShopContant());
				tv_fitting_clothes_create.setText("创建时间："+order.getCreateTime());
				// The door time is skipped for statuses 5, 6, 7, 8 and 11, which use the
				// not-suitable and evaluated layouts.
				if(order.getStatus()!=5 && order.getStatus()!=7 && order.getStatus()!=6 && order.getStatus()!=11 && order.getStatus() !=8){
					tv_fitting_door_time.setText(order.getOnDoorTime());
				}
				// Statuses 5, 4 and 15 show the try fee in the remind view; later branches may
				// overwrite that text.
				if(order.getStatus() ==5||order.getStatus() ==4 ||order.getStatus() ==15){
					tv_fitting_clothes_remind.setText("￥" + order.getTryMoney()); //时尚配送费
				}
				//======判断是否有商品
				if(order.getGoodsList().size()>0){
					// Status 4 is the only stage where goods can be picked; the adapter calls back
					// with price, slot tag and id on each pick, and the callback rebuilds the pay
					// amount.
					if (order.getStatus() == 4){
						shiyiFei = (float)order.getTryMoney();
					 buyAdapter = new DoorTeyDetailsFittAdapte(DoorFittingDetailsActivity.this,DoorFittingDetailsActivity.this,
						new DoorTeyDetailsFittAdapte.InitSelecterBuy() {
							 @Override
							 /**
							  * 选中的商品价格
							  */
							public void getGoodPrice(float goodPrice,int textViewTag,String goodId) {
								// The tag chooses the slot, so reporting the same item again
								// overwrites its slot instead of adding to the total.
								selecteGood[textViewTag] = goodPrice;
								//=========商品对应的ID值=============
								goodsIds[textViewTag] = goodId;
								// Example without a picked coupon: goods 100 and 50, try fee 30
								// and coupon money 10 give 150 + 20 = 170, then 170 - 10 = 160
								// shown to pay.
								float totalPrice = 0;
								for (int i = 0; i < selecteGood.length; i++) {
									totalPrice += selecteGood[i];
								}
								//=========优惠金额小于试衣费的时候，把差额加到总价格=======
								if(order.getCouponMoney()<order.getTryMoney()&& order.getCouponMoney() >0){
									totalPrice += (order.getTryMoney() - order.getCouponMoney());
								}
								// With a picked coupon the amount follows the same rules as the
								// coupon event: discount capped at the total and pay never below
								// 0.00.
								if(coupons != null){
									if(totalPrice != 0){
										/**
										 *  如果优惠券大于总价格，则支付为0
										 */
										if(totalPrice > coupons.getValue()){
											commit_order_youhuiquan_ee.setText("-￥"+coupons.getValue());
										}else{
											commit_order_youhuiquan_ee.setText("-￥"+totalPrice);
										}
										if(totalPrice > coupons.getValue()){
											mPay_amount.setText("支付：￥" +(totalPrice - coupons.getValue()));
										}else{
											mPay_amount.setText("支付：￥ 0.00");
										}
									}else{
										if(totalPrice > coupons.getValue()){
											mPay_amount.setText("支付：￥" +(totalPrice - coupons.getValue()));
										}else{
											mPay_amount.setText("支付：￥ 0.00");
										}
									}
								}else{
									// Without a picked coupon the order's own coupon money is
									// subtracted, and a result at or below zero shows 0.00.
									float ttFloat = (float)(totalPrice - order.getCouponMoney());
									if(ttFloat > 0){
										mPay_amount.setText("支付：￥" +ttFloat);
									}else{
										mPay_amount.setText("支付：￥ 0.00");
									}
								}
							}
						}, order.getGoodsList(), order.getOrderState(),order.getTryMoney()+"");
					// Rows accept clicks through the listener set next, whose body is empty; picks
					// reach the activity only through the adapter callback.
					door_fitting_listview.setAdapter(buyAdapter);
					//=========条目点击事件========
					door_fitting_listview.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
								
							}
						});
					}else if(order.getStatus() == 11){
						// Status 11 lists goods with the comment adapter, 3 with the delivery
						// adapter, and every status other than 4 falls to the plain adapter plus
						// the order total and state text.
						door_fitting_listview.setAdapter(new DoorisCommentListAdapter(DoorFittingDetailsActivity.this,DoorFittingDetailsActivity.this,order.getGoodsList(),order.getOrderState()));
					}else if(order.getStatus() == 3){
						LogCp.i(LogCp.CP, DeliverDetailActivity.class+"进入配送中的详情：  "+null);
						door_fitting_listview.setAdapter(new DoorTeyDetailsPeiSAdapte(DoorFittingDetailsActivity.this,DoorFittingDetailsActivity.this,order.getGoodsList(),order.getOrderState(),order.getTryMoney()+""));
					}else{
						tv_fitting_clothes_remind.setText("￥" + order.getTotalMoney()); //订单总金额
						mTv_delivery_obligation.setText(order.getOrderState());
						door_fitting_listview.setAdapter(new DoorTeyDetailsAdapter(DoorFittingDetailsActivity.this,order.getGoodsList(), order.getOrderState()));
					}
				}
 				// Uses the intent's status, the same value setRootView used for the layout, so
 				// each branch touches views of that layout rather than following the server's
 				// status.
 				switch (doorfitt.getStatus()) {
				case 1:
					mTv_courier_postage.setVisibility(View.GONE);
					mTitlebar_img_menu.setVisibility(View.GONE);
					mTv_courier_dd.setVisibility(View.VISIBLE);
					commit_order_layout.setVisibility(View.VISIBLE);
					commit_order_youhuiquan_ee.setVisibility(View.VISIBLE);
					commit_order_youhuiquan_ee.setText(" "+order.getCouponMoney());
					tv_fitting_clothes_total.setText("共"+order.getTotalPc()+"件商品");
					mTv_courier_dd.setText("取消订单");
					mTv_courier_heji.setText("合计：");
					tv_fitting_door_type.setText(order.getFashioner());
					mDoor_fitting_length.setText(order.getTryLongTime());
					if(StringUtils.isEmpty(order.getRemark())){
						fitting_message.setText("无重要备注信息");
					}else{
						fitting_message.setText(order.getRemark());
					}
					// Status 1 wires the cancel text to open the cancel-order screen with the
					// order id.
					goToCancelOrderActiviaty(mTv_courier_dd);
					break;
				case 2:
					mTv_courier_postage.setVisibility(View.GONE);
					mTv_courier_heji.setText("订单金额：");
					tv_fitting_clothes_total.setText("共"+order.getTotalPc()+"件商品");
					commit_order_layout.setVisibility(View.VISIBLE);
					commit_order_youhuiquan_ee.setVisibility(View.VISIBLE);
					commit_order_youhuiquan_ee.setText("  "+order.getCouponMoney());
					if(StringUtils.isEmpty(order.getRemark())){
						fitting_message.setText("无重要备注信息");
					}else{
						fitting_message.setText(order.getRemark());
					}
					tv_fitting_door_type.setText(order.getFashioner());
					// commit_order_layout is hidden here and shown again further down, so it ends
					// up visible for status 2.
					commit_order_layout.setVisibility(View.GONE);
					mQuxiao_tishi.setText("重要备注");
					mOperation_contain.setVisibility(View.VISIBLE);
					mOrder_quxiao.setText("取消订单");
					mOrder_quxiao.setTextColor(DoorFittingDetailsActivity.this.getResources().getColor(R.color.gray_color));
					tv_fitting_clothes_number.setVisibility(View.VISIBLE);
					tv_fitting_clothes_number.setText("订单号：" +order.getOrderNo());
					commit_order_layout.setVisibility(View.VISIBLE);
					goToCancelOrderActiviaty(mOrder_quxiao);
					break;
				case 3:
					mTv_courier_postage.setVisibility(View.GONE);
					mTv_courier_heji.setText("订单金额：");
					commit_order_layout.setVisibility(View.GONE);
					commit_order_youhuiquan_ee.setVisibility(View.VISIBLE);
					commit_order_youhuiquan_ee.setText(" "+order.getCouponMoney());
					tv_fitting_clothes_total.setText("共"+order.getTotalPc()+"件商品");
					tv_fitting_clothes_remind.setText("￥" + order.getTotalMoney());
					mTitlebar_img_menu.setVisibility(View.VISIBLE);
					tv_fitting_door_type.setText(order.getFashioner());
					tv_fitting_clothes_number.setText("订单号：" +order.getOrderNo());
					mPei_song_ren_yuan.setText("配送人员：" +order.getDeliveryMan());
					mTv_fitting_door_one.setText("配送员：" +order.getDeliveryState());
					quyizhong_tellphonenum.setText("手机号码：" +order.getDeliveryMobile());
					mDoor_fitting_length.setText(order.getTryLongTime());
					// The tracking button opens the delivery-location screen with the whole order
					// under the key "order_id".
					trydetial_peisongzhong_genzong.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Bundle bundler = new Bundle();//传递配送员的信息
							bundler.putSerializable("order_id", order);//订单对象传过去
							UIHelper.showLocationOrer(DoorFittingDetailsActivity.this, bundler);
						}
					});
					break;
				case 4:
					// Status 4 is the purchase stage: coupon row, reward button and goods picking
					// are enabled. When the order already carries coupon money, the remove icon
					// takes the place of the pick arrow.
					commit_order_layout.setVisibility(View.VISIBLE);
					commit_order_conpous_text.setText("使用优惠券 ");
					commit_order_conpous_you.setVisibility(View.VISIBLE);
					if(order.getCouponMoney()>0){
						commit_order_youhuiquan_ee.setVisibility(View.VISIBLE);
						commit_order_youhuiquan_ee.setText(" -"+ order.getCouponMoney());
						commit_order_conpous_you.setVisibility(View.GONE);
						commit_order_delyouhuiquan_img.setVisibility(View.VISIBLE);
					}
					mTv_courier_postage.setVisibility(View.GONE);
					mTv_courier_heji.setText("时尚配送费：");
					mTitlebar_img_menu.setVisibility(View.GONE);
					mLine_contain.setVisibility(View.VISIBLE);
					mWenxin_tishi.setVisibility(View.VISIBLE);
					commit_order_layout.setVisibility(View.VISIBLE);
					LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 看看要支付的金额totalPrice："+"  order.getTotalMoney():"+order.getTotalMoney()+"order.getTryMoney():"+order.getTryMoney());
					trydetial_peisongzhong_genzong.setVisibility(View.GONE);
					tv_fitting_clothes_total.setText("共"+order.getTotalPc()+"件商品");
					mPei_song_ren_yuan.setText("配送人员：" +order.getDeliveryMan());
					mTv_fitting_door_one.setText("配送员：" +order.getDeliveryState());
					quyizhong_tellphonenum.setText("手机号码：" +order.getDeliveryMobile());
					tv_fitting_door_type.setText(order.getFashioner());
					tv_fitting_clothes_number.setText("订单号：" +order.getOrderNo());
					mDoor_fitting_length.setText(order.getTryLongTime());
					// The reward dialog goes on the tracking button and the coupon screen on
					// commit_order_layout; these listeners replace any set on the same views
					// before.
					goExceptional(trydetial_peisongzhong_genzong);
					goToYouHuiquan(commit_order_layout);
					break;
				case 5:
					mTv_courier_heji.setText("时尚配送费：");
					mDoor_shiyi_feiyong.setTextColor(DoorFittingDetailsActivity.this.getResources().getColor(R.color.quaronor_black));
					tv_fitting_details_store_address.setText("商家地址：" + order.getShopAddr());
					tv_fitting_clothes_number.setText("订单号：" +order.getOrderNo());
					tv_fitting_clothes_remind.setText("￥" + order.getTryMoney());
					mDoor_shiyi_feiyong.setText("不适合原因：");
					mDoor_shiyi_feiyong_value.setText(order.getUnReason());
					// Status 5 and 8 show a grey paid badge, 6 turns the badge into a link to the
					// comment screen, and 7 shows a timed-out badge.
					mBtn_operation.setText("\t已付款\t");
					mBtn_operation.setBackground(DoorFittingDetailsActivity.this.getResources().getDrawable(R.drawable.rounded_corners_button_gray));
					break;
				case 6:
					mTv_courier_heji.setText("合计：");
					tv_fitting_details_store_address.setText("商家地址：" + order.getShopAddr());
					tv_fitting_clothes_number.setText("订单号：" +order.getOrderNo());
					mDoor_shiyi_feiyong.setText("时尚配送费：");
					mDoor_shiyi_feiyong_value.setText("￥"+order.getTryMoney());
					mBtn_operation.setText("\t去评价\t");
					goEvaluation(mBtn_operation);
					break;
				case 8:
					mTv_courier_heji.setText("合计：");
					tv_fitting_details_store_address.setText("商家地址：" + order.getShopAddr());
					tv_fitting_clothes_number.setText("订单号：" +order.getOrderNo());
					mDoor_shiyi_feiyong.setText("时尚配送费：");
					mDoor_shiyi_feiyong_value.setText("￥"+order.getTryMoney());
					mBtn_operation.setText("\t已付款\t");
					mBtn_operation.setBackground(DoorFittingDetailsActivity.this.getResources().getDrawable(R.drawable.rounded_corners_button_gray));
					break;
				case 7:
					mTv_courier_heji.setText("合计：");
					tv_fitting_details_store_address.setText("商家地址：" + order.getShopAddr());
					tv_fitting_clothes_number.setText("订单号：" +order.getOrderNo());
					mDoor_shiyi_feiyong.setText("时尚配送费：");
					mDoor_shiyi_feiyong_value.setText("￥"+order.getTryMoney());
					mBtn_operation.setTextColor(DoorFittingDetailsActivity.this.getResources().
							getColor(R.color.main_gray));//设置字体颜色
					mBtn_operation.setBackground(DoorFittingDetailsActivity.this.getResources().
					getDrawable(R.drawable.tv_drawable_outside_line_delecte));
					mBtn_operation.setText("\t已超时\t");
					break;
				case 9:
				case 10:
					mTv_courier_postage.setVisibility(View.GONE);
					mTv_courier_heji.setText("订单金额：");
					mQuxiao_tishi.setText("取消原因");
					mWenxin_tishi.setVisibility(View.GONE);
					tv_fitting_clothes_number.setVisibility(View.VISIBLE);
					tv_fitting_clothes_total.setText("共"+order.getTotalPc()+"件商品");
					tv_fitting_clothes_number.setText("订单号：" +order.getOrderNo());
					tv_fitting_door_type.setText(order.getFashioner());
					commit_order_layout.setVisibility(View.GONE);
					// Statuses 9 and 10 reuse the remark view for the cancel reason, with a
					// fallback text when none is given.
					if(StringUtils.isEmpty(order.getCancelInfo())){
						fitting_message.setText("无退款原因");
					}else{
						fitting_message.setText(order.getCancelInfo());
					}
					break;
				case 11:
					mTv_courier_postage.setVisibility(View.GONE);
					tv_fitting_clothes_total.setText("共"+order.getTotalPc()+"件商品");
					mTv_courier_dd.setVisibility(View.VISIBLE);
					mTv_courier_dd.setText("  已评价  ");
					tv_fitting_clothes_remind.setText("￥"+order.getTotalPrice());
					tv_fitting_clothes_number.setText("订单号：" +order.getOrderNo());
					tv_fitting_details_store_address.setText("商家地址：" + order.getShopAddr());
					break;
				case 13:
					quyizhong_tellphonenum.setText(order.getDeliveryMobile());
					tv_fitting_door_type.setText(order.getDeliveryMan());
					mTv_fitting_door_one.setText(order.getDeliveryState());
					break;
				case 14:
					quyizhong_tellphonenum.setText(order.getDeliveryMobile());
					tv_fitting_door_type.setText(order.getDeliveryMan());
					mTv_fitting_door_one.setText(order.getDeliveryState());				
					tv_fitting_clothes_total.setText("共"+order.getTotalPc()+"件商品");
					goToTakingpictures();
					trydetial_peisongzhong_genzong.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Bundle bundler = new Bundle();//传递配送员的信息
							bundler.putSerializable("order_id", order);//订单对象传过去
							UIHelper.showLocationOrer(DoorFittingDetailsActivity.this, bundler);
						}
					});
					break;
				case 12:
					tv_fitting_door_type.setText(order.getSendType());
					if(StringUtils.isEmpty(order.getRemark())){
						fitting_message.setText("无重要备注信息");
					}else{
						fitting_message.setText(order.getRemark());
					}
					break;
				case 15:
					mTv_courier_postage.setVisibility(View.GONE);
					door_bottom_contain.setVisibility(View.VISIBLE);
					mTv_courier_heji.setText("时尚配送费：");
					mWenxin_tishi.setVisibility(View.GONE);
					door_zhongyaobeizhu.setVisibility(View.GONE);
					mTitlebar_img_menu.setVisibility(View.GONE);
					tv_fitting_door_type.setText(order.getFashioner());
					commit_order_youhuiquan_ee.setVisibility(View.VISIBLE);
					commit_order_youhuiquan_ee.setText(" "+order.getCouponMoney());
					mDoor_fitting_length.setText(order.getTryLongTime());
					if(StringUtils.isEmpty(order.getRemark())){
						fitting_message.setText("无重要备注信息");
					}else{
						fitting_message.setText(order.getRemark());
					}
					door_peis_fei.setText("时尚配送费￥"+order.getTryMoney());
					tv_fitting_clothes_total.setText("共"+order.getTotalPc()+"件商品");
					// Status 15 waits for the fee: toString needs the intent order's try time to
					// be non-null, the countdown starts from the server's remaining time, and the
					// pay row sends the fee payment.
					String strTime = doorfitt.getTryTime().toString();
					tv_fitting_clothes_remind.setText("￥" + order.getTryMoney());
					long diff = order.getCountdown();
					door_courier_time.setTimes(diff);
					// Starts the timer when it is not running; if it already runs, the screen
					// closes instead.
					if(door_courier_time.isRun()==false){
						door_courier_time.start();
					}else{
						finish();
					}
					goToPayPeiSongFei(pay_contain,strTime);
					break;
				case 20:
					mTv_fitting_door_one.setText(order.getDeliveryState());
					tv_fitting_door_type.setText(order.getSendType());
					break;
				}
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			// A failed request only prints the stack trace, so the screen keeps whatever the
			// layout showed before.
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Hides the loading dialog shared with timeHandler.
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * 点击优惠券，选择适合的优惠券
	 * 
	 * @param mYou_huiquan_caotain2
	 */
	protected void goToYouHuiquan(RelativeLayout mYou_huiquan_caotain2) {
		// Opens the coupon screen with the shop name, order type 3, pay type 3, the order id and
		// the goods ids; a coupon picked there is applied by the onEvent handler for
		// KuaiDiOrderCouponsEvent.
		mYou_huiquan_caotain2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("coupons", order.getShopName());
				bundle.putString("order_type", "3");
				//=======试衣单的类型 3============
				bundle.putString("pay_type", "3");
				// tt counts the goods; with one good the comma is removed, with more the list
				// keeps a trailing comma, e.g. goods 7 and 9 give "7,9,".
				int tt =0;
				StringBuffer goodsID = new StringBuffer();
				for (DoorListEntyty door : order.getGoodsList()) {
					goodsID.append(door.getGoods_id()+",");
					tt++;
				}
				if(tt==1){
					String strID = goodsID.toString().replace(",", "");
					bundle.putString("id", strID);
				}else{
					bundle.putString("id", goodsID.toString());
				}
				bundle.putString("orderId", order.getOrderId());
				UIHelper.showMyCoupons(DoorFittingDetailsActivity.this,bundle);
			}
		});
	}

	/**
	 * Sets the pay row to request the fee payment for this order; payPeiSHandler then opens the
	 * pay screen or settles a zero amount.
	 */
	protected void goToPayPeiSongFei(LinearLayout pay_contain2, final String strTime2) {
		pay_contain2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				QuaroNorApi.DoororderPay(order.getOrderId(), "0","2","0","0",payPeiSHandler);
			}
		});
	}

	/**
	 *跳到取消订单的页面
	 *
	 */
	protected void goToCancelOrderActiviaty(TextView mTv_courier) {
		// Status 1 and 2 both use this to open the cancel-order screen with the order id.
		mTv_courier.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("cancelorder", order.getOrderId());
				UIHelper.showCancelOrder(DoorFittingDetailsActivity.this,bundle);
			}
		});
	}

	/**
	 * 选择打赏金额
	 * @param bExceptional
	 */
	protected void goExceptional(final Button bExceptional) {
		// The button toggles: when its text is not the cancel label it opens the reward dialog,
		// and confirming a choice shows the reward and turns the button into the cancel label;
		// pressing it then hides the reward and restores the reward label.
		bExceptional.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!bExceptional.getText().equals("取消"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(DoorFittingDetailsActivity.this);
					View viewDia = LayoutInflater.from(DoorFittingDetailsActivity.this).inflate(R.layout.exceptional_dialog_view, null);
					final RelativeLayout mException = (RelativeLayout)viewDia.findViewById(R.id.exception_contain);
					String bounty = bExceptional.getText().toString();//得到文字控件的值
					// Each child of the dialog container is taken as an option and tagged with its
					// index; a tap clears every option, selects the tapped one and stores its text
					// in exceptionValue.
					text = new TextView[mException.getChildCount()];
					for (int i = 0; i < text.length; i++) {
						text[i] = (TextView) mException.getChildAt(i);
						text[i].setTag(i);
						text[i].setSelected(false);
						text[i].setClickable(true);
						text[i].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								for (int j = 0; j < text.length; j++) {
									text[j].setSelected(false);
									text[j].setClickable(true);
								}
								text[(Integer) arg0.getTag()].setSelected(true);
								exceptionValue = text[(Integer) arg0.getTag()].getText().toString();
							}
						});
					}
					// Preselects option 0, 1 or 2 when the button text equals one of these
					// amounts.
					if(bounty.equals("￥5\t")){
						text[0].setSelected(true);
					}
					if(bounty.equals("￥10")){
						text[1].setSelected(true);
					}
					if(bounty.equals("￥20")){
						text[2].setSelected(true);
					}
					builder.setTitle("请选择一下打赏金额");
					builder.setView(viewDia);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Confirming before any option was ever tapped returns without
							// changing the views.
							if(exceptionValue == null){
								return;
							}
							dashang_jine.setText("打赏金额："+exceptionValue);
							// substring(1) drops the leading character, so an option "￥10" gives
							// "10"; parseFloat then throws when the rest is not a number.
							String strEnjoyPlay = exceptionValue.substring(1,exceptionValue.length());
							LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 上门试衣详情解析出来的数据arg0："+"strEnjoyPlay打赏费:"+strEnjoyPlay);
							Float.parseFloat(strEnjoyPlay);
							dashang_jine.setVisibility(View.VISIBLE);
							trydetial_peisongzhong_genzong.setText("取消");
						}
						});
					builder.setNegativeButton("取消", null);// 设置取消按钮的点击事件
					builder.create().show();
				}else{
					// Cancel path: hides the reward line and restores the reward label on the
					// button.
					dashang_jine.setVisibility(View.GONE);
					trydetial_peisongzhong_genzong.setText("打 赏");
				}
			}
		});
	}

	/**
	 * Opens the comment screen for the intent order's id, with the take type set to "TryOrder".
	 */
	protected void goEvaluation(final TextView mTv_courier_cc) {
		mTv_courier_cc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("Comment", doorfitt.getOrderId());
				bundle2.putString("Take", "TryOrder");
				UIHelper.showComment(DoorFittingDetailsActivity.this, bundle2);
			}
		});
	}

	/**
	 * 拍照触发事件
	 */
	protected void goToTakingpictures() {
		
	}

	/**
	 * 显示时间
	 * 
	 */
	public void setUpData() {
		// Needs mViewYear, mViewTime and mDataceDatas, so it runs only after setUpViews and once
		// the time reply has arrived; it fills the date wheel, shows seven rows on each wheel and
		// loads the hours for the current date.
		for (String data : mDataceDatas) {
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 日期，。 ，  "+data);
		}
		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mDataceDatas));
		mViewTime.setVisibleItems(7);// 设置显示行数
		mViewYear.setVisibleItems(7);// 设置显示行数
		updateTime();
	}

	/**
	 * 根据当前选择的日期，更新时间段
	 * 
	 */
	private void updateTime() {
		// Reads the date under the date wheel, looks up its hours, resets the hours wheel to its
		// first entry and records both as the current choice. Runs when the popup opens and on
		// every date change.
		int pCurrent = mViewYear.getCurrentItem();
		mCurrentDataName = mDataceDatas[pCurrent];
		LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 日期， 为mHoursceDatas  。 ，  "+mHoursceDatas+" mCurrentDataName :"+mCurrentDataName);
		String[] times = mHoursceDatas.get(mCurrentDataName);
		LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+" 日期， 为null 。 ，  "+times);
		// A date with no hours gets one empty entry, kept in the map too, so the hours wheel is
		// never left without an adapter and its listener reads the same entry.
		if (null == times) {
			times = new String[] { "" };
			mHoursceDatas.put(mCurrentDataName, times);
		}
		mViewTime
				.setViewAdapter(new ArrayWheelAdapter<String>(this, times));
		// Resetting to item 0 keeps mCurrentHoursName within the new date's array, e.g. after
		// sitting on hour 5 of one date and moving to a date that has two hours.
		mViewTime.setCurrentItem(0);
		mCurrentHoursName = times[0];
	}

	/**
	 * NetWork 更改试衣的时间的接口
	 */
	public void goChangeTime(){
		// Sends the date and hour joined with no separator, while the view shows them with a space
		// between; the view changes only on code 0, and the server's message is shown either way.
		String selectTime = new StringBuilder(String.valueOf(mCurrentDataName)).append(mCurrentHoursName).toString();
		QuaroNorApi.postUptryorder(doorfitt.getOrderId(), selectTime, "0", "0", null, new AsyncHttpResponseHandler(){
		@Override
	 	public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			Response res = GsonUtil.jsonStrToBean(arg0, Response.class);
			UIHelper.showToast(res.getMsg());
			if(res.getCode() == 0){
		 	tv_fitting_door_time.setText(new StringBuilder(String.valueOf(mCurrentDataName)).append(" ").append(mCurrentHoursName).toString());
			}
	 	}
		@Override
	 	public void onFailure(Throwable arg0) {
			super.onFailure(arg0);
			UIHelper.showToast("提交失败，请检查网络后重试");
	   	}
		@Override
		public void onFinish() {
	 		super.onFinish();
		}});	
	}
	
	/**
	 *选择配送的方式
	 * @param mDeliType
	 */
	public void goSelecteSend(String mDeliType){
		// Starts at 0 and becomes position plus one on the first equal name, so the second name
		// sends "2" and an unknown name sends "0".
		int mDeliType_intex = 0;
		for (int i = 0; i < sendTypy.length; i++) {
			if(mDeliType.equals(sendTypy[i])){
				mDeliType_intex = i+1;
				break;
			}
		}
		QuaroNorApi.postUptryorder(doorfitt.getOrderId(), null, "0", new StringBuilder(String.valueOf(mDeliType_intex)).toString(), null, new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String arg0) {
			super.onSuccess(arg0);
			Response res = GsonUtil.jsonStrToBean(arg0, Response.class);
			UIHelper.showToast(res.getMsg());
			if(res.getCode() == 0){
			   // On success writes deliType, the value picked in the popup, into the type view.
			   tv_fitting_door_type.setText(deliType.toString());
		   }
		}
		@Override
		public void onFailure(Throwable arg0) {
			super.onFailure(arg0);
			UIHelper.showToast("提交失败，请检查网络后重试");
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}});	
	}
	
	/**
	 * 提交重要备注
	 */
	private void goCommitMark(){
		// Sends the remark view's text with the time, type and other fields left at null or "0",
		// and closes the screen on code 0.
		String cRemark = fitting_message.getText().toString();
		QuaroNorApi.postUptryorder(doorfitt.getOrderId(), null, "0", "0", cRemark, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Response res = GsonUtil.jsonStrToBean(arg0, Response.class);
				UIHelper.showToast(res.getMsg());
				if(res.getCode() == 0){
					finish();
			}}	
			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
				UIHelper.showToast("提交失败，请检查网络后重试");
			}
			@Override
			public void onFinish() {
				super.onFinish();
		}});
	}
	
	/**
	 * Full-screen popup listing listType; a tap marks the row and stores its name in deliType, and
	 * confirm sends it through goSelecteSend.
	 */
	public class PopupWindows extends PopupWindow implements
			OnClickListener {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.pop_delivery_selecter,
					null);
			final ListView deliList = (ListView) view
					.findViewById(R.id.list_delivery);
			TextView deli_determine = (TextView) view
					.findViewById(R.id.delivery_determine);
			TextView deli_cancel = (TextView) view
					.findViewById(R.id.delivery_cancel);
			final DeliveryListAdapter adapter = new DeliveryListAdapter(
					mContext, listType);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.selecr_delivery_contain);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			deliList.setAdapter(adapter);
			deli_determine.setOnClickListener(this);
			deli_cancel.setOnClickListener(this);
			deliList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2,
						long arg3) {
					listType.get(arg2);
					//==========当前选择的选项请求接口=====
					deliType = listType.get(arg2);
					adapter.setSelectedPosition(arg2);
					adapter.notifyDataSetInvalidated();
				}
			});
		}
		@Override
		public void onClick(View view) 
		{
			switch (view.getId()) 
			{
			case R.id.delivery_determine:
				// Confirm needs a picked name and then closes the popup; cancel only closes it.
				if(deliType != null){
					goSelecteSend(deliType.toString());
					dismiss();
				}else{
					UIHelper.showToast("请选择派送师类型");
				}
				break;
			case R.id.delivery_cancel:
				dismiss();
				break;
			}
		}
	}
	
	/**
	 * Reason popup 450 px high; a tap records the row position and name, and confirm posts the
	 * matching reason id for the order.
	 */
	public class PopupWindowsReson extends PopupWindow implements
			OnClickListener {
		/**
		 * -1 means no row has been tapped yet in this popup.
		 */
		protected int resonIndex = -1;

		public PopupWindowsReson(Context mContext, View parent,
				List<String> listResons) {
			View view = View.inflate(mContext, R.layout.pop_delivery_selecter,
					null);
			final ListView deliList = (ListView) view
					.findViewById(R.id.list_delivery);
			TextView deli_determine = (TextView) view
					.findViewById(R.id.delivery_determine);
			TextView deli_cancel = (TextView) view
					.findViewById(R.id.delivery_cancel);
			final DeliveryListAdapter adapter = new DeliveryListAdapter(
					mContext, listResons);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.selecr_delivery_contain);

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(450);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			deliList.setAdapter(adapter);
			deli_determine.setOnClickListener(this);
			deli_cancel.setOnClickListener(this);
			deliList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2,
						long arg3) {
					resonIndex = arg2;
					deliType = listReson.get(arg2);
					adapter.setSelectedPosition(arg2);
					adapter.notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.delivery_determine:
				// resonIndex stays -1 until a row is tapped.
				String idCode = resonIndex < 0 ? null : new StringBuilder(String.valueOf(unReasonLis.get(resonIndex).getId())).toString();
				// The id comes from unReasonLis at the tapped position, which matches the row
				// because listReson was built from unReasonLis in the same order.
				if (idCode != null) {
					LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+"不适合提交的数据 orderId:"+order.getOrderId()+"   unreasonId:"+unReasonLis.get(resonIndex).getId());
					QuaroNorApi.postUpunreason(order.getOrderId(),new StringBuilder(String.valueOf(unReasonLis.get(resonIndex).getId())).toString(), new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							Response res = GsonUtil.jsonStrToBean(arg0,Response.class);
							UIHelper.showToast(res.getMsg());
							LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class+"选择不适合的ID:  "+unReasonLis.get(resonIndex).getId());
							// Code 0 closes the screen; any reply or failure closes the popup
							// through onFinish.
							if (res.getCode() == 0) {
								finish();
							}
						}
						@Override
						public void onFailure(Throwable arg0) {
						}
						@Override
						public void onFinish() {
							dismiss();
						}
					});
				} else {
					UIHelper.showToast("请选择原因");
				}
				break;
			case R.id.delivery_cancel:
				dismiss();
				break;
			}
		}
	}
	/**
	 * Builds the two wheels from the current time data, wires change and click listeners and shows
	 * full screen; confirm sends the picked time through goChangeTime.
	 */
	public class PopupWindowsTime extends PopupWindow implements OnWheelChangedListener, OnClickListener {
		public PopupWindowsTime(Context mContext, View parent) {
			// view is the activity's field, so setUpViews below fills the activity's wheel fields
			// from this popup's layout.
			view = View.inflate(mContext, R.layout.pop_delitime_selecter, null);
			setUpViews();
			setUpListener();
			setUpData();
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.selecr_delitime_contain);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			mViewYear.addChangingListener(this);
			// 添加改变监听
			mViewTime.addChangingListener(this);

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
		}

		private void setUpListener() {
			// 添加change事件
			mViewYear.addChangingListener(this);
			// 添加change事件
			mViewTime.addChangingListener(this);
			// 添加onclick事件
			mdetermine.setOnClickListener(this);
			mcancel.setOnClickListener(this);
		}

		/**
		 * 初始化选中时间的控件
		 */
		private void setUpViews() {
			mViewYear 		= (WheelView) view.findViewById(R.id.wheel_year);
			mViewTime 		= (WheelView) view.findViewById(R.id.wheel_time);
			mdetermine 		= (TextView) view.findViewById(R.id.time_determine);
			mcancel 		= (TextView) view.findViewById(R.id.time_cancel);
		}


		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// A date change reloads the hours; an hour change indexes the current date's array,
			// which updateTime has made non-null.
			if (wheel == mViewYear) {
				updateTime();
			} else if (wheel == mViewTime) {
				// 时间发生改变
				mCurrentHoursName = mHoursceDatas.get(mCurrentDataName)[newValue];
			}
		}


		@Override
		public void onClick(View view) {
			switch (view.getId()) 
			{
			// Confirm sends the time and then closes; the time view updates later, only if the
			// server replies with code 0.
			case R.id.time_determine:
				goChangeTime();
				dismiss();
				break;
			case R.id.time_cancel:
				dismiss();
				break;
			}
		}
	}
	
	
	//日期对应的时间段
	protected Map<String, String[]> mHoursceDatas = new HashMap<String, String[]>();

	//====================支付配送费回调==========
	private AsyncHttpResponseHandler payPeiSHandler = new AsyncHttpResponseHandler(){
		// A non-zero code shows the message; code 0 with an amount above zero opens the pay screen
		// with the reply and order type 3, otherwise freeOrder settles the order pay number
		// through zeroHandler.
		@Override
		public void onSuccess(String arg1) {
			LogCp.i(LogCp.CP, TryShopCarCommitOrder.class + "支付订单配送费返回 ："+"   "+arg1);
			//===========订单的支付=========
			PayRes res = GsonUtil.jsonStrToBean(arg1, PayRes.class);
			if(res.getCode() != 0){
				UIHelper.showToast(res.getMsg());
				return;
			}
			if(res.getCode() == 0 && res.getPay_amount() > 0){
				Bundle bundle = new Bundle();
				bundle.putSerializable("order_del",res);
				bundle.putInt("order_type", 3);
				//跳到支付页面，包含确认支付和其他支付方式
				UIHelper.showPay(DoorFittingDetailsActivity.this,bundle);			
			}else{
				//==========优惠券大于或者等于订单费用==========
				QuaroNorApi.freeOrder(res.getOrder_pay_no(),zeroHandler);
			}
		}
		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
		}
	};
	
	
	
	
	//=======支付领减的金额为0的接口请求ZERO=====	
	private AsyncHttpResponseHandler zeroHandler = new AsyncHttpResponseHandler(){
		// Only shows the server's message for the zero-amount settlement.
		@Override
		public void onSuccess(String arg0) {
			Response res = GsonUtil.jsonStrToBean(arg0, Response.class);
			UIHelper.showToast(res.getMsg());
		}
		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}
		@Override
		public void onFinish() {
		}
	};
	/**
	 * Same rule as payPeiSHandler: a non-zero code shows the message, a positive amount opens the
	 * pay screen, and any other code-0 reply goes to freeOrder.
	 */
	private AsyncHttpResponseHandler payHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String arg1) {
			LogCp.i(LogCp.CP, DoorFittingDetailsActivity.class + "支付订单返回 ， 。。   "+arg1);
			//===========订单的支付=========
			PayRes res = GsonUtil.jsonStrToBean(arg1, PayRes.class);
			//逻辑判断，如果支付金额大于0，跳入支付页面
			if(res.getCode() != 0){
				UIHelper.showToast(res.getMsg());
				return;
			}
			if(res.getCode() == 0 && res.getPay_amount() > 0){
				//===========传递ID值=========
				Bundle bundle = new Bundle();
				bundle.putSerializable("order_del",res);
				bundle.putInt("order_type", 3);
				//跳到支付页面，包含确认支付和其他支付方式
				UIHelper.showPay(DoorFittingDetailsActivity.this,bundle);			
			}else{
				//==========优惠券大于或者等于订单费用==========
				QuaroNorApi.freeOrder(res.getOrder_pay_no(),zeroHandler);
			}
		}
		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Closes this screen when the pay call ends, whatever the result, after the pay screen
			// or free-order call has been started.
			finish();
		}
	};
	
	//===========不适合原因回调接口======
	AsyncHttpResponseHandler reasonHandler = new AsyncHttpResponseHandler(){
		// Parses the not-suitable reasons requested for status 3 and 4.
		@Override
		public void onSuccess(String arg0) {
			LogCp.i(LogCp.CP, TryShopCarCommitOrder.class+"不适合原因返回的数据："+"  "+arg0);
			UnReasonRes unReasonRes = GsonUtil.jsonStrToBean(arg0, UnReasonRes.class);
			// Keeps the list only when the reply has one, so a reply without it leaves unReasonLis
			// as it was.
			if(unReasonRes.getUnReason()!=null){
				unReasonLis = unReasonRes.getUnReason();
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			
		}

		@Override
		public void onFinish() {
		}
	};

}
