/*
 * Shows a form for adding or editing a shipping address and saves it through QuaroNorApi. If the
 * starting intent carries an "address" extra, the form is filled from it and saving updates that
 * address; otherwise saving adds a new one. The region is picked in a bottom popup of three linked
 * wheels, whose lists come from the province, city and district data inherited from
 * BaseAddressActivity. The chosen names live in the inherited mCurrent* fields, which the popup
 * and the activity share. On save, the form is checked and the names are turned into IDs by
 * matching them in those lists. A reply with code 0 sets RESULT_OK, broadcasts an address action
 * and closes the screen.
 */
package cn.quaronor.client.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseAddressActivity;
import cn.quaronor.client.bean.Address;
import cn.quaronor.client.bean.AreaBean;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.kymjs.kjframe.ui.BindView;

/**
 * 添加收货地址
 *
 */
public class AddAddressAtivity extends BaseAddressActivity implements View.OnClickListener {
	
	// 返回
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	// 标题
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	// 保存按钮
	@BindView(id = R.id.titlebar_tv_menu2,click = true)
	private TextView titlebar_tv_menu2;
	// 选择地址
	@BindView(id = R.id.select_address_contain,click = true)
	private LinearLayout mSelect_address;
	// 收件人
	@BindView(id = R.id.et_recipient)
	private EditText mEt_recipient;
	// 电话
	@BindView(id = R.id.et_mobile)
	private EditText mEt_mobile;
	// 详细地址
	@BindView(id = R.id.et_detailed_address)
	private EditText mEt_detailed_address;
	// 默认地址
	@BindView(id = R.id.detailed_address_setdefault,click = true)
	private ImageView detailed_address_setdefault;
	// 省
	@BindView(id = R.id.tv_province)
	private TextView mText_province;
	// 城市
	@BindView(id = R.id.tv_city)
	private TextView mText_city;
	// 区
	@BindView(id = R.id.tv_area)
	private TextView mText_area;
	
	/**
	 * Default flag sent with the save as "0" or "1". It starts from the passed address and flips
	 * each time the switch image is tapped.
	 */
	private int defaultAddres = 0; // 非默认
	
	/**
	 * Copies of the three text fields, read again from the views in prepareForGetCode before every
	 * save.
	 */
	private String str_recipient;
	private String str_mobile;
	private String str_detailed_address; 
	
	/**
	 * Root of the latest popup's layout. The wheel and button fields below are looked up in it
	 * each time a popup opens, so the update methods act on the most recently opened popup.
	 */
	View view;
	public WheelView mViewProvince; // 省
	public WheelView mViewCity;  // 市
	public WheelView mViewDistrict; // 区
	 
	public Button mBtnConfirm;
	
	/**
	 * Address being edited. Null means saving adds a new address instead of updating one.
	 */
	private Address add;
	
	/**
	 * Region IDs sent with the save. They start from the passed address, or 0 for a new address,
	 * and are worked out again on save when the selected province has a city list.
	 */
	int  nowProviewID = 0;
	int nowCityID  = 0;
	int nowAreaID  = 0;
	
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_add_address);
		
	}
	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("添加收货地址");
		titlebar_tv_menu2.setVisibility(View.VISIBLE);
		titlebar_tv_menu2.setText("保存");
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			add = (Address) bundle.getSerializable("address");
			if(add !=null){
				mEt_recipient.setText(add.getName());
				mEt_mobile.setText(add.getMobile());
				mEt_detailed_address.setText(add.getAddress());
				mText_province.setText(add.getProStr());
				mText_city.setText(add.getCityStr());
				mText_area.setText(add.getAreaStr());
				LogCp.i(LogCp.CP , AddAddressAtivity.class +" 传进来的Add id ,  "+add.getProId());
				// The cursor goes to the end of each prefilled field, so typing continues after
				// the existing text.
				setEditTextCursorLocation(mEt_mobile);
		     	setEditTextCursorLocation(mEt_recipient);
		     	setEditTextCursorLocation(mEt_detailed_address);
		     	
		     	nowProviewID  = StringUtils.toInt(add.getProId());
		     	nowCityID = StringUtils.toInt(add.getCityId());
		     	nowAreaID = StringUtils.toInt(add.getAreaId());
		     	
				// Seeding the shared names lets a save made without opening the picker validate
				// and resolve IDs against the stored region.
				mCurrentProviceName = add.getProStr();
				mCurrentCityName = add.getCityStr();
				mCurrentDistrictName = add.getAreaStr();
				 
				
				str_recipient = add.getName();
				str_mobile = add.getMobile() ;
				str_detailed_address = add.getAddress() ;
				defaultAddres  =add.getDefaultState();
				
				if(add.getDefaultState()==0){
					detailed_address_setdefault.setImageResource( R.drawable.set_button_off);
				}else{
					detailed_address_setdefault.setImageResource( R.drawable.set_button_on);
				}
			}
		}
	}
	@Override
	public void initData() {
		super.initData();
		
	}
	
	/**
	 * Serves both add and update replies. The server message is always shown, and only code 0
	 * closes the screen with a result.
	 */
	private AsyncHttpResponseHandler addHandler  = new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP,AddAddressAtivity.class+"添加 收货地址返回 " +content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			LogCp.i(LogCp.CP,AddAddressAtivity.class+"添加 收货地 回  " +res.getMsg());
			if(res.getCode()==0){
				handleAddressSuccess();
			}
		}
		@Override
		public void onFailure(Throwable error) {
			// A network failure shows a message, and the screen stays open.
			error.printStackTrace();
			UIHelper.showToastShort(R.string.tip_network_error);
		}
		@Override
		public void onFinish() {
		}
	};
	
	/**
	 * Reads the three text fields, then checks in order: network, recipient, province, city, phone
	 * present, phone format, detailed address. The first failure shows its toast and returns
	 * false. The district is not checked, so an empty district still passes.
	 */
	private boolean prepareForGetCode() {
		str_recipient = mEt_recipient.getText().toString();
		str_mobile = mEt_mobile.getText().toString();
		str_detailed_address = mEt_detailed_address.getText().toString();
		LogCp.i(LogCp.CP,AddAddressAtivity.class + 
				"  取当前的省、市、区："
				+str_recipient+" :  "+str_mobile+"  :  "+str_detailed_address);
		if (!InternetUtil.hasInternetConnected()) {
			UIHelper.showToast(R.string.tip_network_error);
			return false;
		}
		if (StringUtils.isEmpty(str_recipient)) {
			UIHelper.showToast(R.string.please_user_name);
			return false;
		}
		if (StringUtils.isEmpty(mCurrentProviceName)) {
			UIHelper.showToast(R.string.please_user_province);
			return false;
		}
		if (StringUtils.isEmpty(mCurrentCityName)) {
			UIHelper.showToast(R.string.please_user_city);
			return false;
		}
		if (StringUtils.isEmpty(str_mobile)) {
			UIHelper.showToast(R.string.please_user_phone);
			return false;
		}
		if (!StringUtils.isPhoneValid(str_mobile)) {
			UIHelper.showToastShort(R.string.please_correct_phone);
			return false;
		}
		if (StringUtils.isEmpty(str_detailed_address)) {
			UIHelper.showToast(R.string.please_user_address);
			return false;
		}
		if (StringUtils.isEmpty(mCurrentProviceName)){
        	UIHelper.showToast("请选择省");
        	return false;
        }
        if (StringUtils.isEmpty(mCurrentCityName)){
            UIHelper.showToast("请选择市");
            return false;
        }
		return true;
	}

	/**
	 * Fills the wheels of a newly built popup: provinces from initProvinceDatas, then the city and
	 * district wheels through updateCities and updateAreas. setUpViews must run first, since the
	 * wheel fields come from the popup's view.
	 */
	public void setUpData() {

		initProvinceDatas();

		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}
	 
	/**
	 * True only once the district wheel has moved since the last district refresh.
	 * showSelectedResult then uses districtName_Index instead of the first district.
	 */
	private boolean flagDistrict = false;
	
	
	
	/**
	 * Takes the selected province index and stores its name. It then builds the city names from
	 * mCitisDatasMap under that name, resets the city wheel to its first entry and cascades to the
	 * districts. Example: province wheel at 2 makes mCurrentProviceName equal mProvinceDatas[2],
	 * and the city wheel lists that province's cities.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		 
		LogCp.i(LogCp.CP  ,AddAddressAtivity.class + " 当前的省  "+pCurrent +" 省里面的数据 "+mProvinceDatas.length+"取出的省的名字： "+mCurrentProviceName);
	 
		List<AreaBean> citiesList = mCitisDatasMap.get(mCurrentProviceName);
		String[] cities = new String[citiesList.size() ] ;
		for(int i =0 ; i<citiesList.size() ; i++){
			cities[i] = citiesList.get(i).getRname();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
		
	}
 
	
	/**
	 * Uses the city wheel's index into the current province's city list to set mCurrentCityName,
	 * then lists that city's districts from mDistrictDatasMap. Both lookups are by name, so the
	 * province name must already be current, as updateCities sets it before calling here.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
  
		List<AreaBean>  listCity = mCitisDatasMap.get(mCurrentProviceName);
		LogCp.i(LogCp.CP  ,AddAddressAtivity.class + " 当前省下所有的市   ，， "+listCity.size());
		mCurrentCityName = listCity.get(pCurrent).getRname();
		LogCp.i(LogCp.CP  ,AddAddressAtivity.class + " 当前市 的名字 ，， "+mCurrentCityName);
		List<AreaBean> cityList = mDistrictDatasMap.get(mCurrentCityName);
		LogCp.i(LogCp.CP  ,AddAddressAtivity.class + " 当前市下存了多少区 ，， "+cityList.size());
		
		LogCp.i(LogCp.CP  ,AddAddressAtivity.class + " 当前区的名字 ，， "+mCurrentDistrictName);
		String[] areas = new String[cityList.size()];
		for(int i = 0 ; i < cityList.size() ; i ++){ 
			 areas[i] = cityList.get(i).getRname();
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// mCurrentDistrictName is not changed here. It changes only when the district wheel moves
		// or on confirm. The wheel is back at 0, so a district index picked before no longer holds.
		mViewDistrict.setCurrentItem(0);
		flagDistrict = false;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_address_contain:
			// The soft keyboard is hidden first so it does not cover the popup shown at the
			// bottom.
			InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(  
			        Context.INPUT_METHOD_SERVICE);  
			if (imm.isActive()) {  
			        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);  
			}  
			// The popup shows itself from its constructor, so no reference to it is kept.
			new PopupWindows(this,mSelect_address);
			break;
		case R.id.detailed_address_setdefault:
			if(defaultAddres == 0){
				defaultAddres = 1;
				detailed_address_setdefault.setImageResource(  R.drawable.set_button_on);
			}else{
				defaultAddres = 0;
				detailed_address_setdefault.setImageResource( R.drawable.set_button_off);
			}
			break;
		case R.id.titlebar_img_back:
			this.finish();
			break;
		case R.id.titlebar_tv_menu2:
			LogCp.i(LogCp.CP,AddAddressAtivity.class + "搞到单击事件 ，， ");
			if(prepareForGetCode()){
				//此处获取省市区代号
				if(mCitisDatasMap!=null && mCitisDatasMap.get(mCurrentProviceName)!=null){
					List<AreaBean>  nowCityList  = mCitisDatasMap.get(mCurrentProviceName);
					// An empty city list ends the click without sending anything.
					if(nowCityList.size()==0){
						break;
					}
					AreaBean nowCc = nowCityList.get(0);
					// 取当前选中的市
					for(AreaBean cityBean: nowCityList){
						if(cityBean!=null && cityBean.getRname().equals(mCurrentCityName)){
							nowCc = cityBean;
						}
					}
					if(nowCc!=null){
						nowProviewID  =  nowCc.getPid();
						nowCityID = nowCc.getId();
						List<AreaBean> nowAreaList= mDistrictDatasMap.get(mCurrentCityName);
						// If no district name matches, for example after the picker set it to "",
						// no district is sent (0).
						nowAreaID = 0;
						for(AreaBean areaBean: nowAreaList){
							if(areaBean.getRname().equals(mCurrentDistrictName)){
								nowAreaID = areaBean.getId();
							}
						}
					}
					
				}
				// An edited address is updated by its own ID; otherwise a new address is added.
				// IDs and the flag go as strings, so default 1 is sent as "1".
				if(add !=null){
					
					 QuaroNorApi.upAddress(add.getAddrId()+"",str_recipient, str_mobile, nowProviewID+"", nowCityID+"", nowAreaID+"",
								 str_detailed_address, defaultAddres+"", addHandler);
				}else{
					 QuaroNorApi.addUserAddress(str_recipient, str_mobile, nowProviewID+"", nowCityID+"", nowAreaID+"",
							 str_detailed_address, defaultAddres+"", addHandler);
				}
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Returns an empty intent with RESULT_OK to the caller and broadcasts the address action for
	 * any registered receivers before closing.
	 */
	private void handleAddressSuccess() {
		Intent iAddr = new Intent();
		setResult(RESULT_OK, iAddr );
		this.sendBroadcast(new Intent("quaronor.action.ADDRESS"));
		finish();
	}
	
	
	
	/**
	 * 选择城市的弹出框
	 */
	public class PopupWindows extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
		
		// The region shown before the wheels move; closing without confirm puts it back.
		private String[] shown = {mCurrentProviceName, mCurrentCityName, mCurrentDistrictName};

		/**
		 * The order matters: views first, because listeners and data need the wheel fields; then
		 * appearance and dismiss handling; showing comes last.
		 */
		public PopupWindows(Context mContext, View parent) {
			view = View.inflate(mContext, R.layout.pop_address_selecter, null);
			setUpViews();
			setUpListener(); 
			setUpData();
			 
			view.startAnimation(AnimationUtils.loadAnimation(mContext,  R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.selecr_address_contain);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,    
                    R.anim.push_bottom_in_2));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT); 
			setBackgroundDrawable(new BitmapDrawable());
			// Focusable and outside-touchable let a touch outside the popup close it, which runs
			// the dismiss listener.
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Dismissing without confirm restores the earlier names. It also resets the area text,
			// which the district wheel changes live; the province and city texts only change on
			// confirm.
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					if (shown != null) {
						mCurrentProviceName = shown[0];
						mCurrentCityName = shown[1];
						mCurrentDistrictName = shown[2];
						mText_area.setText(mCurrentDistrictName);
					}
				}
			});
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
		}

		

		private void setUpListener() { 
			mViewProvince.addChangingListener(this);
			mViewCity.addChangingListener(this);
			mViewDistrict.addChangingListener(this);
			mBtnConfirm.setOnClickListener(this);
		}

		private void setUpViews() { 
			mViewProvince = (WheelView) view.findViewById(R.id.id_province);
			mViewCity = (WheelView) view.findViewById(R.id.id_city);
			mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
			mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm); 
		}

	 
		 
		/**
		 * Cascades wheel moves. A province move refreshes cities and districts, and a city move
		 * refreshes districts. A district move records its name, index and zip code and shows the
		 * name at once.
		 */
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) { 
			if (wheel == mViewProvince) {
				updateCities();
			} else if (wheel == mViewCity) {
				updateAreas();
				flagDistrict = false;
			} else if (wheel == mViewDistrict) {
				flagDistrict = true;
				mCurrentDistrictName =  mDistrictDatasMap.get(mCurrentCityName).get(newValue).getRname();
				districtName_Index=newValue;
				mText_area.setText(mCurrentDistrictName);
				LogCp.i(LogCp.CP,AddAddressAtivity.class + "  取当前的区"+mCurrentDistrictName);
				mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
			}
		}

		@Override
		public void onClick(View v) { 
			switch (v.getId()) {
			// shown is cleared before dismiss, so the dismiss listener keeps the confirmed choice
			// instead of restoring the old one.
			case R.id.btn_confirm: 
				showSelectedResult(); 
				shown = null;
				dismiss();
				break;

			default:
				break;
			}

		}

		 
		 
	
	}

	/**
	 * Index last picked on the district wheel; it is read only when flagDistrict is true.
	 */
	private int districtName_Index;
 
	/**
	 * Writes the picked names to the form. The district is the wheel's pick if that wheel moved,
	 * otherwise the city's first district, or "" when the city has none.
	 */
	private void showSelectedResult() { 
		mText_province.setText(mCurrentProviceName);
		mText_city.setText(mCurrentCityName);
		if (mDistrictDatasMap.get(mCurrentCityName).size() > 0) {

			if (flagDistrict) {
				mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(districtName_Index).getRname();
				LogCp.i(LogCp.CP,AddAddressAtivity.class + "--------------"+mCurrentDistrictName);
			} else {
				mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(0).getRname();
				LogCp.i(LogCp.CP,AddAddressAtivity.class + "-------++++++++-------"+mCurrentDistrictName);
			}
		} else {
			mCurrentDistrictName = "";
		}

		mText_area.setText(mCurrentDistrictName);
	}
	
	/**
	 * Places the cursor at the end of the text. Only Spannable text can carry a selection; other
	 * text is left as it is.
	 */
	public  void setEditTextCursorLocation(EditText editText) {
        Editable text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable)text;
            Selection.setSelection(spanText, editText.length());
        }

}
}
