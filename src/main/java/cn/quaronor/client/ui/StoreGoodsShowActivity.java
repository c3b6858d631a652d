/*
 * Drives a store detail screen: a header with the store's images, text and rating, a grid of the
 * store's goods loaded a page at a time, and a follow toggle. initData reads the shop id and
 * optional data type from the intent extras, shows a loading dialog and starts two requests:
 * detialHandler fills the header through fillUI, and lisHandler appends each page to goodsLis and
 * rebuilds the grid adapter. The fields page, tapType and isToData are shared by the tab clicks,
 * the price popup and the scroll touch listener. A tab or popup choice clears the list and starts
 * again at page 1; a touch released at the bottom of the scroll view requests the next page.
 * onResume asks the server for the follow state, and goAttention flips it based on the label
 * currently shown.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.StoreDetailGridViewAdaptaer;
import cn.quaronor.client.adapter.StoreGridViewAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.IsAttention;
import cn.quaronor.client.bean.StoreShops;
import cn.quaronor.client.bean.StoreShopsDetailRecommend;
import cn.quaronor.client.custom.GridViewForScrollView;
import cn.quaronor.client.custom.KJScrollView;
import cn.quaronor.client.custom.ObservableScrollView;
import cn.quaronor.client.res.GoodsResultList;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.StoreShopsList;
import cn.quaronor.client.ui.dialog.AutoLoadListener;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.ShareUtil;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 商城信息
 */
public class StoreGoodsShowActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ObservableScrollView.Callbacks {

	/**
	 * Intent extras key whose value initData stores in shopID; every request on this screen is
	 * made for that shop.
	 */
	public static final String STORE_SHOP_ID = "shopId";
	/**
	 * Optional extras key; when present its value replaces tryType and is sent as the last
	 * argument of every list request.
	 */
	public static final String DATA_TYPE = "data_type";

	@BindView(id = R.id.goods_show_back, click = true)
	private TextView store_show_back;
	@BindView(id = R.id.goods_show_share, click = true)
	private TextView store_show_share;
	@BindView(id = R.id.store_show_gridview)
	private GridViewForScrollView store_show_gridview;
	@BindView(id = R.id.goods_show_clothes)
	private ImageView goods_show_clothes;
	@BindView(id = R.id.goods_show_logo)
	private ImageView goods_show_logo;
	@BindView(id = R.id.goods_show_ratingBar)
	private RatingBar store_show_ratingBar;
	@BindView(id = R.id.goods_show_title)
	private TextView store_show_title;
	@BindView(id = R.id.goods_show_experience)
	private TextView goods_show_experience;
	@BindView(id = R.id.store_tab_contain)
	private LinearLayout tab_contain;
	@BindView(id = R.id.goods_show_car, click = true)
	private ImageView store_show_car;
	@BindView(click = true, id = R.id.attention_ta_contain)
	private RelativeLayout mAttention_contain;
	@BindView(id = R.id.attention_ta)
	private TextView mAttention_ta;
	@BindView(id = R.id.attention_ta_logo)
	private ImageView mAttention_log;
	@BindView(click = true, id = R.id.ta_issue_contain)
	private RelativeLayout mIssue_contain;
	@BindView(id = R.id.goods_show_content)
	private TextView store_show_content;
	@BindView(click = true, id = R.id.goods_show_address_enter)
	private RelativeLayout goods_show_address_enter;
	@BindView(click = true, id = R.id.text_cursor1)
	private TextView tv_cursor1;
	@BindView(click = true, id = R.id.text_cursor2)
	private TextView tv_cursor2;
	@BindView(click = true, id = R.id.text_cursor3)
	private TextView tv_cursor3;
	@BindView(id = R.id.cursor1)
	private TextView cursor1;
	@BindView(id = R.id.cursor2)
	private TextView cursor2;
	@BindView(id = R.id.cursor3)
	private TextView cursor3;
	@BindView(click = true, id = R.id.goods_show_newest)
	private RelativeLayout goods_show_newest;
	@BindView(click = true, id = R.id.goods_show_price)
	private RelativeLayout goods_show_price;
	@BindView(click = true, id = R.id.goods_show_sellwell)
	private RelativeLayout goods_show_sellwell;
	@BindView(id = R.id.goods_show_address)
	private TextView store_show_address;
	@BindView(id = R.id.goods_show_gap)
	private TextView store_show_gap;
	@BindView(id = R.id.myView)
	private View myView;
	@BindView(click = true, id = R.id.price_logo)
	private ImageView img_price_logo;
	@BindView(id = R.id.goods_show_branch)
	private TextView store_show_branch;
	@BindView(click = true, id = R.id.goods_show_branch_contain)
	private RelativeLayout shops_branch_contain;
	/**
	 * Bound to the same view id as scrollView below, so both fields refer to one view with two
	 * static types.
	 */
	@BindView(id = R.id.mKJScrollView)
	private KJScrollView mKJScrollView;
	/**
	 * This typed reference gets the scroll callbacks and the touch listener that drives paging.
	 */
	@BindView(id = R.id.mKJScrollView)
	private ObservableScrollView scrollView;

	/**
	 * Its top edge is the lowest translation the sticky tab bar may take in onScrollChanged.
	 */
	@BindView(id = R.id.stopView)
	private View stopView;
	int location[] = new int[2];
	int location2[] = new int[2];

	private StoreDetailGridViewAdaptaer gridViewAdapter;

	/**
	 * List type sent with each goods request: 1 and 2 come from the first two tabs, 3 and 4 from
	 * the drop and rise buttons of the price popup.
	 */
	private int tapType = 1;
	private Dialog dialog;
	private String shopID = "";
	/**
	 * Sent unchanged with every list request; it stays "0" unless the intent carries DATA_TYPE.
	 */
	private String tryType = "0";
	/**
	 * Number of the next page to request; lisHandler moves it up only after a full page of 10
	 * arrives.
	 */
	private int page = 1;
	/**
	 * True only when the last page held exactly 10 items, so a bottom-of-scroll touch fetches
	 * another page instead of showing the no-more-data toast.
	 */
	private boolean isToData = false;
	private Dialog simplecDialog;
	/**
	 * Starts as an empty object so the click handlers have something to read before detialHandler
	 * replaces it with the server's store.
	 */
	private StoreShops storeShopo = new StoreShops();
	private List<StoreShopsDetailRecommend> goodsLis = new ArrayList<StoreShopsDetailRecommend>();
	private static final String CACHE_KEY_STORE_GOODS = "store_shops_";

	@Override
	public void setRootView() {
		super.setRootView();
		// The layout must be set here, before the BindView fields are resolved against it.
		setContentView(R.layout.store_goods_show);
	}

	@Override
	public void initWidget() {

		super.initWidget();
		// The receiver is registered for three actions but only reacts to the shop-detail one;
		// onDestroy unregisters it, so the two calls must stay paired.
		IntentFilter filter = new IntentFilter(
				"quaronor.action.BUSS_DETIAL_FOCUS_COMMIT");
		filter.addAction("quaronor.action.BUSS_DETIAL_FOCUS_CANCEL");
		filter.addAction("quaronor.action.INTEN_ACTION_SHOPDETIAL");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the follow label is refreshed when the user comes back, for
		// example after logging in from the prompt in goAttention.
		QuaroNorApi.isattention(shopID + "", "1", stateHandler);
	}

	@Override
	public void initData() {
		super.initData();
		// The activity gets scroll callbacks so onScrollChanged can keep the tab bar pinned.
		scrollView.setCallbacks(this);
		// Positions the sticky bar after each layout pass as well, so it is placed correctly
		// before the user has scrolled at all.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						onScrollChanged(scrollView.getScrollY());
					}
				});
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the release of a touch is checked, so one swipe asks for at most one page.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The bottom is reached when the child's height fits within scrollY plus the
					// visible height, e.g. child 2000, view 800, scrollY 1200 gives 2000 <= 2000.
					View childView = ((ViewGroup) v).getChildAt(0);
					if ((null != childView)
							&& (childView.getMeasuredHeight() <= v
									.getScrollY() + v.getHeight())) {
						if (isToData) {
							getLisDate(page, tapType);
						} else {
							UIHelper.showToast("已没有更多数据");
						}
					}
				}
				// Returning false leaves the event to the scroll view, so normal scrolling still
				// works.
				return false;
			}
		});
		// The grid's own scroll listener only logs through callBack; paging is driven by the touch
		// listener above.
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		store_show_gridview.setOnScrollListener(autoLoadListener);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			shopID = bundle.getString(STORE_SHOP_ID);
			if (bundle.getString(DATA_TYPE) != null) {
				tryType = bundle.getString(DATA_TYPE);
			}
			// One dialog covers both requests, and whichever handler finishes first hides it in
			// onFinish.
			dialog = BasicDialog.loadDialog(this, "正在加载...").getDialog();
			dialog.show();
			QuaroNorApi.getStoreGoods(shopID, "1", detialHandler);
			// The first list request uses type 1, which tapType starts at; the tab and popup
			// handlers change it.
			getLisDate(page, 1);
		}
	}

	/**
	 * GridView嵌套在ScrollView中时计算其高度
	 */
	public static void setListViewHeightBasedOnChildren(
			GridViewForScrollView gridView) {
		// Returns early when the grid has no adapter, so calling it before any list has loaded
		// does nothing.
		StoreGridViewAdapter adapter = (StoreGridViewAdapter) gridView
				.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getView(i, null, gridView);
			gridView.measure(0, 0);
			totalHeight += gridView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// The height is the sum of the measured heights plus the grid height times (count - 1),
		// e.g. 3 items measuring 100 each with a grid height of 20 give 300 + 40 = 340.
		params.height = totalHeight
				+ (gridView.getHeight() * (adapter.getCount() - 1));
		gridView.setLayoutParams(params);
	}

	/**
	 * Sends shopID, type, page and tryType as strings; lisHandler appends the reply to goodsLis,
	 * so callers that want a fresh list must clear it first.
	 */
	public void getLisDate(int mpage, int type) {
		QuaroNorApi.postShopsgoodslist(shopID, type + "", mpage + "", tryType,
				lisHandler);
	}

	private void fillUI(StoreShops store) {
		// The header image height is worked out from the width and height the store reports, and
		// set before the image loads so the layout doesn't jump.
		int height = ImageUtils.getHeightForWidth(store.getWidth(),
				store.getHeight(), this);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) goods_show_clothes.getLayoutParams();
		lp.height = height;
		goods_show_clothes.setLayoutParams(lp);
		ImageLoader
				.getInstance()
				.displayImage(store.getShopBack(), goods_show_clothes);

		// The logo is shown only after it is scaled to 80 by 80 in onLoadingComplete; nothing is
		// shown on failure or cancel.
		ImageLoader.getInstance().displayImage(store.getShopLogo(),
				goods_show_logo, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Bitmap bitmapImg = ImageUtils.zoomBitmap(loadedImage,
								80, 80);
						goods_show_logo.setImageBitmap(bitmapImg);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		goods_show_experience.setText("已经有" + store.getTryNum() + "人上门试衣");
		store_show_content.setText(store.getShopIntro());
		store_show_title.setText(store.getShopName());
		store_show_address.setText(store.getShopAddr());
		store_show_gap.setText(store.getTotalShopName());
		store_show_ratingBar.setStepSize(0.5f);
		// getShopGrade must be a numeric string, because Float.parseFloat throws on anything else;
		// a step of 0.5 lets half stars show.
		store_show_ratingBar.setRating(Float.parseFloat(store.getShopGrade()));
		// Grid clicks are wired only once the header has loaded, so an item tapped earlier is
		// ignored.
		store_show_gridview.setOnItemClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		// Shared by the branch and publish cases; the details case builds its own bundle2.
		Bundle bundle = new Bundle();
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.goods_show_back:
			finish();
			break;
		case R.id.goods_show_share:
			ShareUtil.getInstance().showShare(this, this, null);
			break;
		case R.id.goods_show_car:
			UIHelper.showShoppingCarActivity(this);
			break;
		case R.id.goods_show_address_enter:
			// Passes the whole store object, so this page shows whatever detialHandler last stored
			// in storeShopo.
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("buss_info", storeShopo);
			UIHelper.showBussInfo(this, bundle2);
			break;
		case R.id.goods_show_branch_contain:
			bundle.putString("OtherBran", storeShopo.getShopId());
			bundle.putString("Longitude", storeShopo.getLongitude());
			bundle.putString("LatitudE", storeShopo.getLatitude());
			UIHelper.showOtherBranches(this, bundle);
			break;
		case R.id.ta_issue_contain:
			bundle.putSerializable("buss_info", storeShopo);
			UIHelper.showHerPublic(this, bundle);
			break;
		case R.id.attention_ta_contain:
			// The dialog is hidden in goAttention's onFinish, whether the request succeeds or
			// fails.
			dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
			dialog.show();
			goAttention();
			break;

		// Selects the first tab: marks its cursor and text, resets the price arrow, then reloads
		// page 1 with type 1.
		case R.id.text_cursor1:
			cursor1.setBackgroundColor(getResources().getColor(
					R.color.quaronor_black));
			cursor2.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			cursor3.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			tv_cursor1.setTextColor(getResources()
					.getColor(R.color.quaronor_black));
			tv_cursor2.setTextColor(getResources().getColor(
					R.color.quaronor_huise));
			tv_cursor3.setTextColor(getResources().getColor(
					R.color.quaronor_huise));
			img_price_logo.setImageResource(R.drawable.img_store_down);
			// Disabling the active tab stops a repeat tap from reloading the same list.
			tv_cursor1.setEnabled(false);
			tv_cursor2.setEnabled(true);
			tv_cursor3.setEnabled(true);
			dialog = BasicDialog.loadDialog(this, "正在加载...").getDialog();
			dialog.show();
			// Clearing before the request keeps the new type's items from being appended after the
			// old ones.
			goodsLis.clear();
			page = 1;
			tapType = 1;
			getLisDate(page, tapType);
			break;

		case R.id.text_cursor2:
			cursor1.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			cursor2.setBackgroundColor(getResources().getColor(
					R.color.quaronor_black));
			cursor3.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			tv_cursor1.setTextColor(getResources().getColor(
					R.color.quaronor_huise));
			tv_cursor2
					.setTextColor(getResources().getColor(R.color.quaronor_black));
			tv_cursor3.setTextColor(getResources().getColor(
					R.color.quaronor_huise));
			img_price_logo.setImageResource(R.drawable.img_store_down);
			tv_cursor1.setEnabled(true);
			tv_cursor2.setEnabled(false);
			tv_cursor3.setEnabled(true);
			dialog = BasicDialog.loadDialog(this, "正在加载...").getDialog();
			dialog.show();
			goodsLis.clear();
			page = 1;
			tapType = 2;
			getLisDate(page, tapType);
			break;

		// The third tab only changes the highlight and opens the price popup; the list is reloaded
		// when the drop or rise button is chosen.
		case R.id.text_cursor3:
			cursor1.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			cursor2.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			cursor3.setBackgroundColor(getResources().getColor(
					R.color.quaronor_black));
			tv_cursor1.setTextColor(getResources().getColor(
					R.color.quaronor_huise));
			tv_cursor2.setTextColor(getResources().getColor(
					R.color.quaronor_huise));
			tv_cursor3.setTextColor(getResources()
					.getColor(R.color.quaronor_black));
			tv_cursor1.setEnabled(true);
			tv_cursor2.setEnabled(true);
			tv_cursor3.setEnabled(true);
			// The constructor shows the popup at once, anchored to the bottom of the price area.
			new PopupWindows(this, goods_show_price);
			break;
		default:
			break;
		}

	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Applies to the whole activity window; the popup code always passes 1f, which keeps it
		// fully opaque.
		lp.alpha = bgAlpha; // 0.0~1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * gridview点击事件处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes goodsLis directly because the adapter is built from that same list.
		String goodsId = goodsLis.get(position).getGoodsId();
		Bundle bundle = new Bundle();
		bundle.putString(PurchaseGoodsDetailActivity.PurchaseGoodsID, goodsId);
		bundle.putString("data_type_try", "3");
		UIHelper.showStoreGoodsDetail(this, bundle);
	}

	/**
	 * 数据加载
	 */
	AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
		// Only logs when the grid scrolls to its end; it loads nothing.
		@Override
		public void execute() {
			LogCp.i(LogCp.CP, StoreGoodsShowActivity.class + " 滚动至底部:"
					+ "1111111111");
		}
	};

	/**
	 * 关注与取消关注
	 */
	protected void goAttention() {
		// Type 1 asks to follow and 0 to unfollow; it is chosen by comparing the label with the
		// mo_bai_ta string, the text shown while not following.
		int type = 0;
		final String mobai_stre = this.mAttention_ta.getText().toString();
		LogCp.i(LogCp.CP, StoreGoodsShowActivity.class + "摩拜操作返回 asdf ，，"
				+ mobai_stre + "  r.string mobai_stre "
				+ getResources().getString(R.string.mo_bai_ta));
		if (mobai_stre.equals(getResources().getString(R.string.mo_bai_ta))) {
			type = 1;
		}

		// The label is captured before the call, so the reply handler toggles from the state the
		// user saw when tapping.
		QuaroNorApi.attention(storeShopo.getShopId() + "", "1", type + "",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogCp.i(LogCp.CP, StoreGoodsShowActivity.class
								+ "摩拜操作返回，，" + content);
						Response res = GsonUtil.jsonStrToBean(content,
								Response.class);
						UIHelper.showToast(res.getMsg());
						// Code 0 means success: a follow shows the followed look (1), an unfollow
						// the not-followed look (0).
						if (res.getCode() == 0) {
							if (mobai_stre
									.equals(getResources().getString(
											R.string.mo_bai_ta))) {
								LogCp.i(LogCp.CP, StoreGoodsShowActivity.class
										+ "摩 设置 膜拜数据 ，， ，" + content);
								focusFocus(1);

							} else {
								focusFocus(0);
							}
						}
						// Code -99 means the user is not logged in; a confirm dialog lets them go
						// to login or cancel.
						if (res.getCode() == -99) {
							simplecDialog = BasicDialog
									.configDialog(
											StoreGoodsShowActivity.this,
											"你尚未登录",
											"是否要立即登录？",
											"登录",
											"取消",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													switch (v.getId()) {
													case R.id.base_config_dialog_cannel_btn:
														simplecDialog.dismiss();
														break;
													case R.id.base_config_dialog_sure_btn:
														UIHelper.showLogin(StoreGoodsShowActivity.this);
														simplecDialog.dismiss();
														break;
													default:
														break;
													}
												}
											}).getConfigDialog();
							simplecDialog.show();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						error.printStackTrace();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the submitting dialog never stays
						// open.
						BasicDialog.hideDialog(dialog);
					}
				});
	}

	/**
	 * Value 1 shows the followed text, colour and red icon; any other value shows the not-followed
	 * look.
	 */
	private void focusFocus(int focusState) {
		if (focusState == 1) {
			mAttention_ta.setText(R.string.yi_mo_bai);
			mAttention_ta.setTextColor(getResources().getColor(
					R.color.red_color));
			mAttention_log.setImageDrawable(getResources().getDrawable(
					R.drawable.img_store_attention_red));

		} else {
			mAttention_ta.setText(R.string.mo_bai_ta);
			mAttention_ta.setTextColor(getResources().getColor(
					R.color.quaronor_black));
			mAttention_log.setImageDrawable(getResources().getDrawable(
					R.drawable.img_store_attention));
		}
	}

	/**
	 * 查询是否已关注并刷新关注状态
	 */
	private AsyncHttpResponseHandler stateHandler = new AsyncHttpResponseHandler() {
		// Passes the server's isattention value straight to focusFocus, so 1 shows followed and
		// anything else shows not followed.
		@Override
		public void onSuccess(String content) {
			IsAttention attent = GsonUtil.jsonStrToBean(content,
					IsAttention.class);
			LogCp.i(LogCp.CP,
					StoreGoodsShowActivity.class + "请 是否摩拜 返回 " + content);
			focusFocus(attent.getIsattention());
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		// Left empty because the status check in onResume shows no loading dialog.
		@Override
		public void onFinish() {

		}
	};

	/**
	 * 广播监听处理
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Only the shop-detail action closes this screen; the two focus actions it is registered
		// for are ignored.
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("quaronor.action.INTEN_ACTION_SHOPDETIAL")) {
				finish();
			}

		}

	};

	/**
	 * 获得门店的商品信息(新品，热销，价格)
	 */
	private AsyncHttpResponseHandler lisHandler = new AsyncHttpResponseHandler() {
		// Appends each page to goodsLis and rebuilds the adapter from the whole list each time.
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, StoreGoodsShowActivity.class + " 请求来的数据 DDD"
					+ "lisHandler:" + content);
			GoodsResultList resLis = GsonUtil.jsonStrToBean(content,
					GoodsResultList.class);
			// A null result ends paging without touching the list or the grid.
			if (resLis.getCode() == 0) {
				if (resLis.getResult() == null) {
					isToData = false;
				} else {
					int page_size = resLis.getResult().size();
					// A page of exactly 10 means more may follow, so the page number goes up; e.g.
					// at page 1, 10 items set page to 2, while 7 items leave page at 1 and stop
					// paging.
					if (page_size == 10) {
						isToData = true;
						page+=1;
					}
					if (page_size == 0 || page_size < 10) {
						isToData = false;
					}
					goodsLis.addAll(resLis.getResult());
					// A new adapter over the full goodsLis replaces the old one, so earlier pages
					// stay visible after each append.
					gridViewAdapter = new StoreDetailGridViewAdaptaer(
							StoreGoodsShowActivity.this, mContext, goodsLis);
					store_show_gridview.setAdapter(gridViewAdapter);
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Hides the shared dialog that the initial load, a tab click or a popup choice opened.
			BasicDialog.hideDialog(dialog);
		}
	};
	/**
	 * 获得门店基本信息
	 */
	private AsyncHttpResponseHandler detialHandler = new AsyncHttpResponseHandler() {
		// Reads the store details; the header is filled only when the code is 0 and the store
		// object is not null.
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, StoreGoodsShowActivity.class + "  "
					+ "店铺详情:" + content);
			StoreShopsList res = GsonUtil.jsonStrToBean(content,
					StoreShopsList.class);
			if (res.getCode() == 0) {
				// storeShopo is replaced even when the reply's store is null, and the click
				// handlers read this field.
				storeShopo = res.getShops();
				if (storeShopo != null) {
					fillUI(res.getShops());
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * A price-order popup that shows itself in its constructor: it inflates the selector layout,
	 * starts its animations, shows the shared dim view myView and wires three buttons. Drop and
	 * rise each clear the list, reset page to 1, set tapType to 3 or 4, request the list, set the
	 * price arrow icon and close the popup; cancel only closes it. The dismiss override hides
	 * myView again with its exit animation before the window closes.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.pop_price_selecter,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.pop_price_contain);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setAnimationStyle(R.style.dialogstyle);

			// myView is an overlay in the activity layout that stays visible only while the popup
			// is open; dismiss hides it again.
			myView.setVisibility(View.VISIBLE);
			myView.startAnimation(AnimationUtils.loadAnimation(
					StoreGoodsShowActivity.this,
					R.anim.anim_bookshelf_folder_editer_enter));

			this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			this.setFocusable(true);
			// Alpha is kept at 1, so the window itself is never dimmed; the dimming comes from
			// myView.
			backgroundAlpha(1f);
			this.setOnDismissListener(new poponDismissListener());
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable lets the popup handle outside touches, so tapping outside
			// closes it together with setOutsideTouchable.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// Shown with match-parent size at the bottom of the window that the price area belongs
			// to.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt_drop = (Button) view.findViewById(R.id.price_pop_drop);
			Button bt_rise = (Button) view.findViewById(R.id.price_pop_rise);
			Button bt_cancel = (Button) view.findViewById(R.id.price_pop_cancel);

			// Drop sets type 3 and turns the price arrow to the red down icon.
			bt_drop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog = BasicDialog.loadDialog(StoreGoodsShowActivity.this,
									"正在加载...").getDialog();
					dialog.show();
					img_price_logo
							.setImageResource(R.drawable.img_store_down_red);
					goodsLis.clear();
					page = 1;
					tapType = 3;
					getLisDate(page, tapType);
					dismiss();
				}
			});

			// Rise sets type 4 and turns the price arrow to the red up icon.
			bt_rise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog = BasicDialog.loadDialog(StoreGoodsShowActivity.this,
									"正在加载...").getDialog();
					dialog.show();
					goodsLis.clear();
					page = 1;
					tapType = 4;
					getLisDate(page, tapType);
					img_price_logo.setImageResource(R.drawable.img_store_up_red);
					dismiss();
				}
			});

			bt_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}

		/**
		 * Every close path goes through here, including the buttons and outside taps, so myView is
		 * always hidden again.
		 */
		@Override
		public void dismiss() {
			myView.startAnimation(AnimationUtils.loadAnimation(
					StoreGoodsShowActivity.this,
					R.anim.anim_bookshelf_folder_editer_exit));
			myView.setVisibility(View.GONE);
			super.dismiss();
		}

	}

	/**
	 * Restores full window alpha when the popup closes, matching the value set when it opened.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Pins the tab bar: its translation is the larger of stopView's top and scrollY, e.g. with
	 * stopView at 400, scrollY 150 gives 400 and scrollY 600 gives 600, so it follows the top of
	 * the visible area.
	 */
	@Override
	public void onScrollChanged(int scrollY) {
		// 防止tabs被滑倒顶端
		((LinearLayout) findViewById(R.id.stickyView)).setTranslationY(Math
				.max(stopView.getTop(), scrollY));
	}

	/**
	 * Not needed for the sticky bar, which depends only on scrollY.
	 */
	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

}
