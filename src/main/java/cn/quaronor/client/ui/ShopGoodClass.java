/*
 * Shows a grid of second-level shop categories for the category passed in the intent under
 * PRODUCT_TYPE. initData first looks for a cached response keyed by that category's id. On a hit
 * the grid is filled at once. Otherwise a loading dialog is shown and the categories are requested
 * from the server; myHandler caches a successful reply and displays it. Tapping a grid cell hands
 * that subcategory to UIHelper to open its product listing.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ShopClassAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.ShopClass;
import cn.quaronor.client.cache.CacheManager;
import cn.quaronor.client.res.ShopScondeRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class ShopGoodClass extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Key of the intent extra that holds the parent ShopClass, and also the prefix of the cache
	 * key for its subcategories.
	 */
	public static final String  PRODUCT_TYPE = "product_type";
	
	/**
	 * click=true routes taps on this view to widgetClick.
	 */
	@BindView(id=R.id.titlebar_img_back,click=true)
	private ImageView titlebar_img_back;
	
	@BindView(id=R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	
	@BindView(id=R.id.shop_good_gridview)
	private GridView shop_good_gridview;
	
	private Dialog dialog;
	
	/**
	 * Subcategories bound to the grid; onItemClick indexes it by grid position, so it must stay
	 * the same list that was given to the adapter.
	 */
	private List<ShopClass> listShop;
	
	/**
	 * Parent category read from the intent; its id builds the cache key in both initData and
	 * myHandler.
	 */
	private ShopClass shopClass;
	
	/**
	 * 初始化根页面
	 */
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.shop_good_class);
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("逛街");
		shop_good_gridview.setOnItemClickListener(this);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId())
		{
			case R.id.titlebar_img_back:
				finish();//直接结束当前
			break;
		}
	}
		
	/**
	 * 填充数据
	 */
	@Override
	public void initData() {
		super.initData();
		shopClass = (ShopClass) getIntent().getExtras().getSerializable(ShopGoodClass.PRODUCT_TYPE);
		// Without a category nothing is loaded and the grid stays empty.
		if(shopClass == null) return;
		// For a category with id 7 the key is "product_type7". A cached entry is used without any
		// server call, so the grid is not refreshed while that entry exists.
		ShopScondeRes shopScondeRes = (ShopScondeRes)CacheManager.readObject(this, ShopGoodClass.PRODUCT_TYPE+shopClass.getId());
		if(shopScondeRes!=null)
		{
			fillUI(shopScondeRes);
		}else{
			// The dialog is created only on the network path; onFinish hides it.
			dialog=BasicDialog.loadDialog(ShopGoodClass.this, "加载中").getDialog();
			dialog.show();
			QuaroNorApi.getSecondType(shopClass.getId()+"",myHandler);
		}
	}
	
	private void fillUI(ShopScondeRes shopScondeRes)
	{
		listShop = shopScondeRes.getClassList();
		shop_good_gridview.setAdapter(new ShopClassAdapter(ShopGoodClass.this, ShopGoodClass.this, listShop));
	}
	
	private AsyncHttpResponseHandler myHandler = new AsyncHttpResponseHandler(){

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, String.valueOf(ShopGoodClass.class) + "逛街二级界面 返回 "+content);
			ShopScondeRes shopScondeRes =GsonUtil.jsonStrToBean(content, ShopScondeRes.class);
			// Only code 0 is cached and shown; any other code leaves the grid empty with no
			// message.
			if(shopScondeRes.getCode()==0)
			{
				// Saved before display so the next opening of the same category is served from the
				// cache.
				CacheManager.saveObject(ShopGoodClass.this, shopScondeRes, ShopGoodClass.PRODUCT_TYPE+shopClass.getId());
				fillUI(shopScondeRes);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			Toast.makeText(ShopGoodClass.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			// onFinish runs after either onSuccess or onFailure, so the dialog closes on both
			// outcomes.
			BasicDialog.hideDialog(dialog);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// arg2 is the tapped position, and the matching subcategory is passed on under
		// "product_class".
		ShopClass shopClass = listShop.get(arg2);
		Bundle bundle = new Bundle();
		bundle.putSerializable("product_class", shopClass);
		UIHelper.showProductType(ShopGoodClass.this, bundle);
		
	}

}
