/*
 * Drives the confirmation screen for a home try-on order of one item: it loads a preview, the
 * courier types and the time slots, collects the shopper's choices, then submits the order and
 * pays. initData reads the item from the launching intent and starts two requests. Their handlers
 * fill tryOrderBean, listSendType, mDataceDatas and mHoursceDatas. The address comes from the
 * static addRess plus a broadcast. Courier type and coupon arrive as bus events, and the time
 * comes from a two-wheel popup that writes the chosen slot into a text view. Submit reads all this
 * shared state, posts the order as JSON, then chains the pay call and, for a zero amount, the
 * free-order call, closing the screen once the pay request finishes.
 */
package cn.quaronor.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.Address;
import cn.quaronor.client.bean.CardGoodBean;
import cn.quaronor.client.bean.CommitOrderTryServer;
import cn.quaronor.client.bean.Coupons;
import cn.quaronor.client.bean.GouWuType;
import cn.quaronor.client.bean.SendType;
import cn.quaronor.client.bean.ShippingType;
import cn.quaronor.client.bean.ShorCoupon;
import cn.quaronor.client.bean.TryOrderCommitBean;
import cn.quaronor.client.bean.TryOrderIDRes;
import cn.quaronor.client.bean.TrytimeArr;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.event.SelectMoFanShiEvent;
import cn.quaronor.client.res.DootFittingTimeRes;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.SendTypeRes;
import cn.quaronor.client.res.TryOrderCommitRes;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.TDevice;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.kymjs.kjframe.ui.BindView;

/**
 * Overrides the BaseActivity hooks setRootView, initWidget, initData and widgetClick. The BindView
 * annotations map fields to view ids, and entries marked click=true send their taps to
 * widgetClick.
 */
public class TryOrderCommit extends BaseActivity{
	
	@BindView(id=R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click=true,id=R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	/**
	 * Item chosen on the previous screen, read from the intent extras in initData. When the extras
	 * or that key are absent it stays null, no request is sent and the screen stays empty.
	 */
	private GouWuType gouWuType;
	@BindView(click=true,id=R.id.commit_order_head_address_select)
	private RelativeLayout commit_order_head_address_select;//选择收获地址
	@BindView(id=R.id.commit_order_try_head_name)
	private TextView commit_order_try_head_name;//用户名
	@BindView(id=R.id.commit_order_try_head_phone)
	private TextView commit_order_try_head_phone;//电话
	@BindView(id=R.id.commit_order_try_head_address)
	private TextView commit_order_try_head_address;//地址
	@BindView(id=R.id.commit_order_try_head_name_select)
	private TextView commit_order_try_head_name_select;//收获地址
	@BindView(id=R.id.try_order_commit_username)
	private TextView try_order_commit_username;//收件人姓名
	/**
	 * Public and static. The receiver only redraws the header from it, so it must be set before
	 * the address broadcast arrives, and submit refuses to go on while it is null. Being static,
	 * its value outlives this screen.
	 */
	public static Address addRess;
	@BindView(id=R.id.try_order_commit_shopname)
	private TextView try_order_commit_shopname;//店铺名
	@BindView(id=R.id.commit_try_item_list_imageview)
	private ImageView commit_try_item_list_imageview;//商品图片
	@BindView(id=R.id.commit_try_item_list_foodname)
	private TextView commit_try_item_list_foodname;//商品名
	@BindView(id=R.id.commit_try_item_list_color)
	private TextView commit_try_item_list_color;//颜色
	@BindView(id=R.id.commit_try_item_list_size)
	private TextView commit_try_item_list_size;//尺寸
	@BindView(id=R.id.commit_try_item_list_price)
	private TextView commit_try_item_list_price;//价格
	@BindView(id=R.id.commit_try_item_list_sum)
	private TextView commit_try_item_list_sum;//数量
	@BindView(id=R.id.try_order_commit_sumprice)
	private TextView try_order_commit_sumprice;//最后价格
	@BindView(click=true,id=R.id.try_order_commit_shop_phone_tell)
	private RelativeLayout try_order_commit_shop_phone_tell;//拨打商家电话的电话
	@BindView(click=true,id=R.id.try_order_commit_paisongshi)
	private RelativeLayout try_order_commit_paisongshi;//派送师的选择
	@BindView(id=R.id.try_order_commit_paisongshi_text_tt)
	private TextView try_order_commit_paisongshi_text_tt;//派送师的选择
	/**
	 * Filled from SelectMoFanShiEvent. Submit accepts any non-zero value, and it is reset to 0 on
	 * back and after a successful commit.
	 */
	public int sendType = 0;//未选择摩范师类型时为0
	/**
	 * Courier types from the getTryType reply, replaced on each successful reply.
	 */
	private List<SendType> listSendType;
	@BindView(click=true,id=R.id.try_order_commit_time_rel)
	private RelativeLayout try_order_commit_time_rel;
	@BindView(id=R.id.try_order_commit_try_time_text)
	private TextView try_order_commit_try_time_text;
	@BindView(id=R.id.commit_order_conpous_you)
	private ImageView commit_order_conpous_you;//不可用
	@BindView(click=true,id=R.id.commit_order_layout)
	private RelativeLayout commit_order_layout;//优惠券布局
	@BindView(click=true,id=R.id.commit_order_delyouhuiquan_img)
	private ImageView commit_order_delyouhuiquan_img;//删除优惠券
	@BindView(id=R.id.commit_order_conpous_money_text)
	private TextView commit_order_conpous_money_text;//优惠券钱
	
	
	@BindView(id=R.id.try_order_commit_remark_edit)
	private EditText try_order_commit_remark_edit;//备注
	@BindView(click=true,id=R.id.try_order_commit_submit)
	private TextView try_order_commit_submit;//提交订单
	@BindView(id=R.id.myView)
	private View myView;//popopwindow 底部显示
	
	/**
	 * Handles the preview reply. On code 0 it keeps the first result as tryOrderBean, which the
	 * coupon, remove-coupon and submit logic read, and it shows the first goods entry. The coupon
	 * and submit taps check for a null tryOrderBean, so they do nothing until this reply arrives.
	 */
	private AsyncHttpResponseHandler headderHandler = new AsyncHttpResponseHandler(){

		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		};
		@Override
		public void onFinish() {

		};
		
		public void onSuccess(String arg0) {
			LogCp.i(LogCp.CP, String.valueOf(TryOrderCommit.class)+"    上门试衣提交订单返回 确认："+arg0);
			TryOrderCommitRes tryorder = GsonUtil.jsonStrToBean(arg0, TryOrderCommitRes.class);
			if(tryorder.getCode() == 0){
				// Only the first result and its first goods entry are used, because the screen
				// shows a single item.
				tryOrderBean = tryorder.getResult().get(0);
				if(tryOrderBean.getGoodsList()!=null){
					try_order_commit_shopname.setText(tryOrderBean.getShopName());
					CardGoodBean cardGoodBean = tryOrderBean.getGoodsList().get(0);
					ImageLoader.getInstance().displayImage(cardGoodBean.getGoodsAvatar(), commit_try_item_list_imageview);
					commit_try_item_list_foodname.setText(cardGoodBean.getGoodsName());
					commit_try_item_list_color.setText("  颜色:"+cardGoodBean.getGoodsColor());
					commit_try_item_list_size.setText(" 尺寸:"+cardGoodBean.getGoodsSize());
					commit_try_item_list_price.setText(" ¥"+cardGoodBean.getPrice());
					commit_try_item_list_sum.setText(" 数量： " + cardGoodBean.getBuyNum());
					// The total shown is the try-on money, not price times quantity. Both coupon
					// handlers recompute it from this same value.
					try_order_commit_sumprice.setText(" ¥"+tryOrderBean.getTryMoney());
					
				}
			}
		}
	};
	
	/**
	 * Handles the courier-type reply, which also carries the try-on dates and hours. Each date
	 * goes into mDataceDatas in server order and is mapped to its hours array in mHoursceDatas. A
	 * non-zero code leaves the earlier lists untouched, and while mDataceDatas is null the time
	 * row ignores taps.
	 */
	private AsyncHttpResponseHandler tryTypeHandler = new AsyncHttpResponseHandler(){

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			
		}
		@Override
		public void onSuccess(String arg0) {
			LogCp.i(LogCp.CP, String.valueOf(TryOrderCommit.class)+" 猎取  上门派送师返回    ，。 ，  "+arg0);
			SendTypeRes shipType = GsonUtil.jsonStrToBean(arg0, SendTypeRes.class);
			if(shipType.getCode() == 0){
				listSendType = shipType.getSendType();
				tryTime = shipType.getTrytime();
				if(tryTime!=null){
					// The array is rebuilt at the reply's size, but the map keeps entries from
					// earlier replies. Dates are the keys, so a repeated date overwrites its
					// hours.
					mDataceDatas = new String[tryTime.size()];
					for(int i=0;i<tryTime.size();i++){
						mDataceDatas[i]= tryTime.get(i).getDates();
						mHoursceDatas.put(mDataceDatas[i], tryTime.get(i).getHours());
					}
				}
			}
		}
	};
	
	
	
	/**
	 * Raw date and hours slots from the last reply; mDataceDatas and mHoursceDatas are derived
	 * from it.
	 */
	protected List<TrytimeArr> tryTime = new ArrayList<TrytimeArr>();//时间
	protected List<ShippingType> tryType = new ArrayList<ShippingType>();//类型
	protected ArrayList<String> listType = new ArrayList<String>();//类型
	private AsyncHttpResponseHandler tryTimeHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {

		}
		@Override
		public void onSuccess(String arg0) {
			LogCp.i(LogCp.CP, String.valueOf(TryOrderCommit.class)+" 猎取  上门派送时间返回    ，。 ，  "+arg0);
			DootFittingTimeRes deliverTime = GsonUtil.jsonStrToBean(arg0, DootFittingTimeRes.class);
			if(deliverTime.getCode() == 0){
				tryTime = deliverTime.getTrytime();
				tryType = deliverTime.getTypeList();
				listType = new ArrayList<String>();
				
				if(tryTime!=null){
					mDataceDatas = new String[tryTime.size()];
					for(int i=0;i<tryTime.size();i++){
						mDataceDatas[i]= tryTime.get(i).getDates();
						mHoursceDatas.put(mDataceDatas[i], tryTime.get(i).getHours());
					}
				}
				for(int i=0;i<tryType.size();i++){
					listType.add(tryType.get(i).getTypeName());
				}
				
				
			}
		}
	};
	
	/**
	 * Bus callback for a chosen coupon. It stores the coupon id for submit, swaps the unavailable
	 * icon for the discount text and delete button, and caps the discount at the try-on money.
	 * Example: with try-on money 30, a coupon worth 50 shows -￥30 and a total of ¥ 0.00, while a
	 * coupon worth 20 shows -￥20 and a total of 30 minus 20.
	 */
	public void onEvent(KuaiDiOrderCouponsEvent event){
		Coupons coupons = event.getCoupons();
		// Kept as text for the ShorCoupon sent on submit; the delete button sets it back to empty.
		couponsID  = coupons.getCouponId()+"";
		LogCp.i(LogCp.CP, String.valueOf(CommitOrder.class)+" 收到优惠 券选择完了的广播 ，，，，"+coupons.getCouponId());
		commit_order_delyouhuiquan_img.setVisibility(View.VISIBLE);
		commit_order_conpous_you.setVisibility(View.GONE);
		commit_order_conpous_money_text.setVisibility(View.VISIBLE);
		// Only a value strictly greater than the money is capped. An equal value takes the else
		// branch and shows the computed difference of zero.
		if(coupons.getValue()>tryOrderBean.getTryMoney()){
			commit_order_conpous_money_text.setText("-￥"+tryOrderBean.getTryMoney());
			try_order_commit_sumprice.setText(" ¥ 0.00");
		}else{
			commit_order_conpous_money_text.setText("-￥"+coupons.getValue());
			try_order_commit_sumprice.setText(" ¥"+(tryOrderBean.getTryMoney()-coupons.getValue()));//优惠后的价格；
		}
	}
	
	/**
	 * Set by headderHandler from the first result of the preview reply; null until that reply
	 * succeeds.
	 */
	private TryOrderCommitBean tryOrderBean;//试衣订单
	private String couponsID = "";//试衣的优惠券ID
	@Override
	public void setRootView() {
		super.setRootView();
		// Sets the content layout and then hides the soft keyboard.
		setContentView(R.layout.try_order_commit);
		TDevice.closeInput(this);
		
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("订单确认");
		IntentFilter intentFilter = new IntentFilter("quaronor.action.TAKE_DELIVE_ADDRESS");
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	@Override
	public void initData() {
		super.initData();
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			gouWuType = (GouWuType) bundle.getSerializable(CommitOrder.COMMIT_ORDER);
		}
		LogCp.i(LogCp.CP, String.valueOf(TryOrderCommit.class)+"   。。  ，。 ，  耿取数据  "+gouWuType);
		if(gouWuType!=null){
			/**
			 * 上门试 
			 * id 商品id
			 * size 商品的尺寸
			 * color 颜色
			 * buyNum 商品的数量
			 */
			QuaroNorApi.getTrypayOrder(gouWuType.getIdGood(),"1", gouWuType.getSize(), gouWuType.getColor(),gouWuType.getBuyNum(), headderHandler);
			QuaroNorApi.getTryType(tryTypeHandler);//上门派送师的选择；
		}
		
	}

	/**
	 * Date under the date wheel, set by updateTime. The hour lookups and the confirm button use it
	 * as the key into mHoursceDatas.
	 */
	protected String mCurrentDataName ;//时间的名字；
	/**
	 * Hour picked on the hour wheel. It is cleared before each popup, so confirm falls back to the
	 * date's first hour when the wheel was never turned.
	 */
	protected String mCurrentHoursName;//时间名字的小时
	/**
	 * Dates from the last courier-type reply, in server order; null until that reply succeeds.
	 */
	public String[] mDataceDatas;//可选日期
	/**
	 * Maps each date to its hours; updateTime also adds entries for dates that arrive without
	 * hours.
	 */
	protected Map<String, String[]> mHoursceDatas = new HashMap<String, String[]>();//时间的Map；
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.titlebar_img_back:
			sendType = 0;
			finish();
			break;
			
		case R.id.commit_order_head_address_select://选择地址
			Bundle bundle = new Bundle();
			// The chosen address is not returned here; it is read from addRess when the
			// TAKE_DELIVE_ADDRESS broadcast reaches mReceiver.
			UIHelper.showAddRessList(this,bundle);
			break;
		case R.id.commit_order_layout://选择优惠
			if(tryOrderBean == null || tryOrderBean.getGoodsList() == null){
				break;
			}
			// The coupon screen gets the order type, the pay type and the first goods entry's id,
			// size, colour and count as strings. A coupon chosen there is applied in
			// onEvent(KuaiDiOrderCouponsEvent).
			Bundle bundleB = new Bundle();
			bundleB.putString("order_type", "3");
			bundleB.putString("pay_type", "1");
			bundleB.putString("id", tryOrderBean.getGoodsList().get(0).getGoodsId());
			bundleB.putString("size", tryOrderBean.getGoodsList().get(0).getGoodsSize()+"");
			bundleB.putString("color", tryOrderBean.getGoodsList().get(0).getGoodsColor()+"");
			bundleB.putString("buyNum", tryOrderBean.getGoodsList().get(0).getBuyNum() + "");
			UIHelper.showMyCoupons(this, bundleB);
			break;
		// Undoes the coupon: it restores the icon and the undiscounted total from tryOrderBean and
		// empties couponsID, so the next submit carries an empty coupon id.
		case R.id.commit_order_delyouhuiquan_img:
			commit_order_delyouhuiquan_img.setVisibility(View.GONE);
			commit_order_conpous_money_text.setVisibility(View.GONE);
			commit_order_conpous_you.setVisibility(View.VISIBLE);
			try_order_commit_sumprice.setText(" ¥"+tryOrderBean.getTryMoney());
			couponsID = "";
			break;
			
		case R.id.try_order_commit_shop_phone_tell:
			if(tryOrderBean == null){
				break;
			}
			
			break;
			
		case R.id.try_order_commit_time_rel:
			// No dates yet, or none sent: the picker has nothing to show.
			if(mDataceDatas == null || mDataceDatas.length == 0){
				break;
			}
			// Both selections are cleared so the popup starts from the first date, and confirm
			// falls back to that date's first hour.
			mCurrentHoursName = null;
			mCurrentDataName = null;
			// The popup shows itself from its constructor, so the instance is not kept.
			new PopupWindowsTime(this, try_order_commit_time_rel);
			break;
			
		case R.id.try_order_commit_paisongshi:
			// The choice comes back through onEvent(SelectMoFanShiEvent), which sets sendType and
			// the label.
			UIHelper.showMoFanShiwShow(this);
			break;
			
		// Checks run in this order: preview, address, courier type, time. Each failure but the
		// unloaded preview shows a toast and stops without a request. The time text stays empty
		// until a slot is confirmed in the time popup.
		case R.id.try_order_commit_submit://提交订单
			if(tryOrderBean == null || tryOrderBean.getGoodsList() == null){
				break;
			}
			if(addRess == null){
				UIHelper.showToast("请选择派送地址");
				break;
			}
			if(sendType == 0){
				UIHelper.showToast("请选择摩范师类型");
				break;
			}
			String strTime = try_order_commit_try_time_text.getText().toString();
			if(strTime == null || strTime.equals("")){
				UIHelper.showToast("请选择派送时间");
				break;
			}
			/**
			 * type 类型
			 * id 商品的Id
			 * size 尺寸
			 * color 颜色
			 * buyNum 商品数量
			 * tryTime 试衣时间
			 * remark 备注
			 */
			String addressId = addRess.getAddrId();
			// Only the first goods entry is submitted, matching the single-item preview.
			CardGoodBean card = tryOrderBean.getGoodsList().get(0);
			CommitOrderTryServer commentOrderSer = new CommitOrderTryServer();
			commentOrderSer.setType("1");
			commentOrderSer.setId(card.getGoodsId());
			commentOrderSer.setSize(card.getGoodsSize());
			commentOrderSer.setColor(card.getGoodsColor());
			commentOrderSer.setBuyNum(card.getBuyNum());
			commentOrderSer.setTryTime(strTime);
			commentOrderSer.setSendType(sendType+"");
			commentOrderSer.setAddressId(addressId);
			commentOrderSer.setRemark(try_order_commit_remark_edit.getText().toString());
			// The coupon travels inside a one-element shops list under the preview's shop id.
			// couponsID is empty when no coupon is applied.
			ShorCoupon shopCou = new ShorCoupon();
			
			shopCou.setShopId(tryOrderBean.getShopId());
			shopCou.setCouponId(couponsID);
			List<ShorCoupon> myList = new ArrayList<ShorCoupon>();
			myList.add(shopCou);
			commentOrderSer.setShopsList(myList);
			String jsonStr = GsonUtil.beanTojsonStr(commentOrderSer);
			LogCp.i(LogCp.CP, String.valueOf(TryOrderCommit.class)+"  提交 订单生成的json   ，， 。 ，  "+jsonStr);
			// Commit and pay are chained: tryCommitHandler starts the pay call with the order id
			// the server returns.
			QuaroNorApi.tryCommitOrder(this, jsonStr, tryCommitHandler);
			
			break;

		}
	}
	
	
	
	/**
	 * 提交 
	 */
	private AsyncHttpResponseHandler tryCommitHandler = new AsyncHttpResponseHandler(){
		// A failure or a non-zero code in the commit reply only logs, so the screen stays open for
		// another submit. On code 0 the reply clears sendType and requests payment with an empty
		// second argument.
		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onSuccess(String arg0) {
			LogCp.i(LogCp.CP, String.valueOf(TryOrderCommit.class)+"  提交 订单返回 ，， 。 ，  "+arg0);
			TryOrderIDRes orderId = GsonUtil.jsonStrToBean(arg0, TryOrderIDRes.class);
			if(orderId.getCode() == 0){
				sendType = 0;
				String order_pay_no = orderId.getOrderId();
				QuaroNorApi.orderPay(order_pay_no, "", payHandler);
			}
		}
	};
	
	//支付订单
	private AsyncHttpResponseHandler payHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}

		// The library calls onFinish after either onSuccess or onFailure. The screen therefore
		// closes whatever the pay reply was, after opening the pay screen, after a toast, or while
		// the free-order request is still pending.
		@Override
		public void onFinish() {
			finish();
		}

		@Override
		public void onSuccess(String arg0) {
			
			LogCp.i(LogCp.CP, String.valueOf(TryOrderCommit.class)+"支付订单返回 ， 。。   "+arg0);
			PayRes payOrderBean = GsonUtil.jsonStrToBean(arg0, PayRes.class);
			// Only a success code with a positive amount opens the payment screen; a non-zero code
			// shows the server's message, and a zero amount goes to the free-order call with the
			// returned pay number.
			if(payOrderBean.getCode() == 0 && payOrderBean.getPay_amount()>0){
				Bundle bundl = new Bundle();
				// The pay screen receives the whole PayRes under order_del together with order
				// type 3, the same value the coupon screen got as text.
				bundl.putSerializable("order_del", payOrderBean);
				bundl.putInt("order_type", 3);
				UIHelper.showPay(TryOrderCommit.this, bundl);
			}else if(payOrderBean.getCode() != 0){
				UIHelper.showToast(payOrderBean.getMsg());
			}else{
				QuaroNorApi.freeOrder(payOrderBean.getOrder_pay_no(), zeroHandler);
			}
		}
	};
	
	/**
	 * Shows the message from the free-order reply whatever its code. By the time it arrives this
	 * activity may already have finished through payHandler.onFinish.
	 */
	private AsyncHttpResponseHandler zeroHandler = new AsyncHttpResponseHandler(){
		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		}
		@Override
		public void onFinish() {
			
		}

		@Override
		public void onSuccess(String arg0) {
			Response response = GsonUtil.jsonStrToBean(arg0, Response.class);
			UIHelper.showToast(response.getMsg());
		}
	};
	
	
	/**
	 * Bus callback from the courier-type screen. It stores the numeric type that submit checks and
	 * sends, and shows the type's name.
	 */
	public void onEvent(SelectMoFanShiEvent event){
		sendType = event.getNum();
		String name = event.getName();
		try_order_commit_paisongshi_text_tt.setText(name);
	}
	private class PopupWindows extends PopupWindow{

		private PopupWindows(Context context, View parent){
			if(listSendType!=null){
				final View view = View.inflate(context, R.layout.item_pop_commi_order_address, null);
				TextView popTViewTitle = (TextView) view.findViewById(R.id.pop_commit_title);
				popTViewTitle.setText("请选择摩范师类型");
				
				view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
				LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.item_pop_commit_order);
				ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
				setAnimationStyle(R.style.dialogstyle);
				myView.setVisibility(View.VISIBLE);
				myView.startAnimation(AnimationUtils.loadAnimation(TryOrderCommit.this, R.anim.anim_bookshelf_folder_editer_enter));
				setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				setFocusable(true);
				backgroundAlpha(1f);
				setOnDismissListener(new poponDismissListener());
				setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				setBackgroundDrawable(new BitmapDrawable());
				setFocusable(true);
				setOutsideTouchable(true);
				setContentView(view);
				showAtLocation(parent, Gravity.BOTTOM, 0, 0);
				update();
				ListView item_comit_order_listvew = (ListView) view.findViewById(R.id.item_comit_order_listvew);
				AddAdapter addAdapter = new AddAdapter(listSendType);
				item_comit_order_listvew.setAdapter(addAdapter);
				
				item_comit_order_listvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
					
				});
			}
		}

		@Override
		public void dismiss() {
			myView.startAnimation(AnimationUtils.loadAnimation(TryOrderCommit.this, R.anim.anim_bookshelf_folder_editer_exit));
			myView.setVisibility(View.GONE);
			super.dismiss();
		}
	}
	
	/**
	 * Shared with PopupWindowsTime. Each popup writes its inflated view, wheels and buttons into
	 * these activity fields, and setUpData and updateTime read them, so they always refer to the
	 * most recent popup.
	 */
	public View view;
	public WheelView mViewYear;//时间的滚轮
	public WheelView mViewTime;//时辰或者小时
	public TextView mdetermine;
	public TextView mcancel;
	
	
	
	
	/**
	 *  选择派送时间的弹窗
	 */
	public class PopupWindowsTime extends PopupWindow implements OnWheelChangedListener,View.OnClickListener{
		/**
		 * Builds and shows the time picker. Views are looked up first, then listeners are
		 * attached, then setUpData fills the date wheel and, through updateTime, the hour wheel.
		 * setUpData must come after setUpViews because it reads mViewYear and mViewTime. myView
		 * appears behind the full-height popup with an enter animation and is hidden again in
		 * dismiss.
		 */
		public PopupWindowsTime(Context mContext, View parent) {
			view = View.inflate(mContext, R.layout.pop_delitime_selecter, null);
			setUpViews();
			setUpListener();
			setUpData();
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.selecr_delitime_contain);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			mViewYear.addChangingListener(this);
			mViewTime.addChangingListener(this);
			setAnimationStyle(R.style.dialogstyle);
			myView.setVisibility(View.VISIBLE);
			myView.startAnimation(AnimationUtils.loadAnimation(TryOrderCommit.this, R.anim.anim_bookshelf_folder_editer_enter));
			setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			setFocusable(true);
			backgroundAlpha(1f);
			setOnDismissListener(new poponDismissListener());
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set so that, together with setOutsideTouchable, a touch
			// outside the window dismisses it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
		}
		
		private void setUpListener() {
			mViewYear.addChangingListener(this);
			mViewTime.addChangingListener(this);
			mdetermine.setOnClickListener(this);
			mcancel.setOnClickListener(this);
		}
		
		private void setUpViews() {
			mViewYear = (WheelView) view.findViewById(R.id.wheel_year);
			mViewTime = (WheelView) view.findViewById(R.id.wheel_time);
			mdetermine = (TextView) view.findViewById(R.id.time_determine);
			mcancel = (TextView) view.findViewById(R.id.time_cancel);
		}

		/**
		 * Turning the date wheel reloads the hours for the new date. Turning the hour wheel stores
		 * that date's hour at the new index, which relies on updateTime having put a map entry for
		 * mCurrentDataName.
		 */
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == mViewYear) {
				updateTime();//执行回调
			} else if (wheel == mViewTime) {
			    LogCp.i(LogCp.CP, String.valueOf(TryOrderCommit.class)+"  旧得值。。。   "+oldValue+ " 长度 "+mHoursceDatas.get(mCurrentDataName).length);
			    mCurrentHoursName = mHoursceDatas.get(mCurrentDataName)[newValue];
			}
		}
		
		@Override 
		public void onClick(View view) {//取消或者选择
			switch(view.getId()){
			case R.id.time_determine://确定
				LogCp.i(LogCp.CP, String.valueOf(TryOrderCommit.class)+"支付订单的时间和时间， 。。   "+mCurrentDataName + mCurrentHoursName);
			    if (mCurrentHoursName==null) {
			        mCurrentHoursName = mHoursceDatas.get(mCurrentDataName)[0];
                }
				try_order_commit_try_time_text.setText(mCurrentDataName + " "+mCurrentHoursName);
				dismiss();
				break;
			case R.id.time_cancel://取消
				dismiss();
				break;
			}
		}
		
		 
		@Override
		public void dismiss() {
			myView.startAnimation(AnimationUtils.loadAnimation(TryOrderCommit.this, R.anim.anim_bookshelf_folder_editer_exit));
			myView.setVisibility(View.GONE);
			super.dismiss();
		}
	}
	
	
	/**
	 * Binds mDataceDatas to the date wheel, shows seven rows on each wheel and fills the hour
	 * wheel for the current date. It needs a non-empty mDataceDatas, which the time row's click
	 * check ensures before any popup is built.
	 */
	public void setUpData() {
		for(String string : mDataceDatas){
			
		}
        ArrayWheelAdapter<String> adapter1 =  new ArrayWheelAdapter<String>(this, mDataceDatas);
        mViewYear.setViewAdapter(adapter1);
        mViewTime.setVisibleItems(7);
        mViewYear.setVisibleItems(7);
        updateTime();
    }

    /**
     * Reads the selected date from the year wheel and loads that date's hours into the second
     * wheel. A date with no hours gets a single empty entry, kept in the map too, so the wheel
     * always has at least one item and the listeners read it. The hour wheel is reset to its first
     * item on every date change.
     */
    private void updateTime() {
       // The wheel index goes straight into mDataceDatas, so the date wheel's adapter must be
       // built from this same array.
       int pCurrent = mViewYear.getCurrentItem();//当前的值；
       mCurrentDataName = mDataceDatas[pCurrent];//当前的值；
       
       String[] time = mHoursceDatas.get(mCurrentDataName);
       if (time==null) {
           time = new String[]{""};
           mHoursceDatas.put(mCurrentDataName, time);
        }
       ArrayWheelAdapter<String> adapter =  new ArrayWheelAdapter<String>(this, time);
       mViewTime.setViewAdapter(adapter);
       mViewTime.setCurrentItem(0);
       
    }
	
	
	/**
	 * 收获地址广播
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Refreshes the header only for the address action and only when addRess is already set.
		// It hides the placeholder and joins the four address parts with no separator.
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("quaronor.action.TAKE_DELIVE_ADDRESS") && addRess!= null){
				commit_order_try_head_name_select.setVisibility(View.GONE);
				commit_order_try_head_name.setText(addRess.getName());
				commit_order_try_head_phone.setText(addRess.getMobile());
				commit_order_try_head_address.setText(addRess.getProStr() + addRess.getCityStr() + addRess.getAreaStr() + addRess.getAddress());
			}
		}
	};
	
	/**
	 * Sets the alpha of the whole activity window, where 1f is fully opaque. Both popups pass 1f
	 * when shown, and the dismiss listener passes it again.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Restores full window alpha whenever a popup closes, whether by a button, an outside touch or
	 * a call to dismiss.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	
	/**
	 * List adapter over courier types that shows each type's name. It keeps the list reference it
	 * is given, so later changes to that list show up in it.
	 */
	class AddAdapter extends BaseAdapter {
		private List<SendType> myShopList;

		public AddAdapter(List<SendType> listSendType) {
			myShopList = listSendType;
		}

		@Override
		public int getCount() {
			return myShopList.size();
		}

		@Override
		public Object getItem(int position) {
			return myShopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A recycled row without a tag is inflated again, so getTag() is never cast from null.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.commit_order_address_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.commit_order_address_item_textview.setText(myShopList.get(position).getTypeName());
			return convertView;
		}

		/**
		 * Caches the row's text view so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			public ViewHolder(View view) {
				commit_order_address_item_textview = (TextView) view
						.findViewById(R.id.commit_order_address_item_textview);
			}

			private TextView commit_order_address_item_textview;
		}
	}
	
}
