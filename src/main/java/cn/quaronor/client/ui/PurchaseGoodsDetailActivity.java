/*
 * Shows one goods detail screen and drives its cart and order flows. initData reads the goods id
 * from the intent extras. With no network it renders the cached response stored under that id;
 * online it shows a loading dialog and requests the detail, and storeDetailHandler caches the
 * reply before calling fullUI. fullUI fills the whole screen while FLAG is true and only refreshes
 * the attention and like icons after the first successful network load. Cart and buy clicks open
 * PopupWindows, which keeps the chosen colour, size, quantity and stock in activity fields and
 * checks them before calling the cart API or opening an order screen. initWidget registers a
 * broadcast receiver that finishes the screen, and onDestroy unregisters it.
 */
package cn.quaronor.client.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.GoodsDetailColorAdapter;
import cn.quaronor.client.adapter.GoodsDetailStateAdapter;
import cn.quaronor.client.adapter.StoreDetailGridViewAdaptaer;
import cn.quaronor.client.adapter.StoreHorizonalCommentAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.banner.ADInfo;
import cn.quaronor.client.banner.CycleViewPager;
import cn.quaronor.client.banner.ViewFactory;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.GouWuType;
import cn.quaronor.client.bean.StoreShopsDetail;
import cn.quaronor.client.bean.StoreShopsDetailComments;
import cn.quaronor.client.bean.StoreShopsDetailRecommend;
import cn.quaronor.client.cache.CacheManager;
import cn.quaronor.client.custom.GridViewForScrollView;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.StoreShopsDetailRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.ShareUtil;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;
import cn.quaronor.client.utils.Uitl;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 类说明--购物详情页
 */
@SuppressLint("InflateParams")
public class PurchaseGoodsDetailActivity extends BaseActivity implements OnItemClickListener {

	/**
	 * fullUI hides this block when the detail has no comment or the comment has no name, and shows
	 * it otherwise.
	 */
	@BindView(id = R.id.store_good_comment_rel)
	private RelativeLayout store_good_comment_rel;

	@BindView(id = R.id.store_gooddetial_top_banner_rel)
	private RelativeLayout store_gooddetial_top_banner_rel;

	/**
	 * fullUI sets the first N of these five stars to the solid yellow drawable, where N is the
	 * comment score.
	 */
	@BindView(id = R.id.store_goods_comment_star1)
	private ImageView store_goods_comment_star1;
	@BindView(id = R.id.store_goods_comment_star2)
	private ImageView store_goods_comment_star2;
	@BindView(id = R.id.store_goods_comment_star3)
	private ImageView store_goods_comment_star3;
	@BindView(id = R.id.store_goods_comment_star4)
	private ImageView store_goods_comment_star4;
	@BindView(id = R.id.store_goods_comment_star5)
	private ImageView store_goods_comment_star5;

	/**
	 * These three views show at most the first three comment images, scaled to 80x80 by
	 * imageLoadingListener.
	 */
	@BindView(id = R.id.store_goods_detail_comment_img0)
	private ImageView store_goods_detail_comment_img0;
	@BindView(id = R.id.store_goods_detail_comment_img1)
	private ImageView store_goods_detail_comment_img1;
	@BindView(id = R.id.store_goods_detail_comment_img2)
	private ImageView store_goods_detail_comment_img2;

	@BindView(click = true, id = R.id.store_goods_detail_back)
	private TextView store_detail_back;// 返回

	@BindView(id = R.id.store_goods_detail_name)
	private TextView store_detail_name;// 商家昵称

	@BindView(id = R.id.store_goods_detail_title)
	private TextView store_detail_title;// 商品简介

	@BindView(click = true, id = R.id.store_goods_detail_share)
	private TextView store_detail_share;

	@BindView(id = R.id.store_goods_detail_univalent)
	private TextView store_detail_univalent;// 单价

	@BindView(id = R.id.store_goods_detail_priceall)
	private TextView store_detail_priceall;

	@BindView(id = R.id.store_goods_detail_picture)
	private TextView store_detail_picture;

	@BindView(id = R.id.store_show_detail_gridview)
	private GridViewForScrollView store_detail_gridview;// GridView

	@BindView(click = true, id = R.id.store_goods_detail_comment_img_lin)
	private LinearLayout store_goods_detail_comment_img_lin;// 配图

	@BindView(click = true, id = R.id.store_goods_detail_car)
	private ImageView goods_detail_car;// 购物车

	/**
	 * Confirm dialog built by isLoginHandler when the login check returns a non-zero code.
	 */
	private Dialog simplecDialog;
	/**
	 * Loading dialog shared by every request. Each handler's onFinish hides whatever dialog was
	 * last assigned here.
	 */
	private Dialog dialog;// 加载条的对话框

	@BindView(click = true, id = R.id.img_store)
	private ImageView img_store;

	@BindView(click = true, id = R.id.main_add_cart)
	private TextView main_add_cart;

	@BindView(click = true, id = R.id.main_buy_now)
	private TextView main_buy_now;

	@BindView(id = R.id.store_detail_goodsState)
	private GridViewForScrollView detail_goodsState;// 类型

	/**
	 * Bound to the same view id as img_store, so its clicks reach the img_store case in onClick.
	 */
	@BindView(click = true, id = R.id.img_store)
	private ImageView store_contain;

	// 关注 红心
	@BindView(click = true, id = R.id.img_attention)
	private ImageView img_attention;
	@BindView(click = true, id = R.id.img_love)
	private ImageView img_love;

	@BindView(id = R.id.dialog_contain)
	private LinearLayout dialog_contain;

	@BindView(click = true, id = R.id.store_comment_contain) // 详情简介
	private RelativeLayout detail_comment_contain;
	@BindView(click = true, id = R.id.store_detail_look_contain) // 查看详情
	private RelativeLayout detail_look_contain;

	@BindView(id = R.id.store_goods_detail_time)
	private TextView store_goods_detail_time;
	@BindView(id = R.id.store_goods_detail_attention)
	private TextView store_detail_attention;
	@BindView(id = R.id.store_goods_detail_sales)
	private TextView store_detail_sales;
	@BindView(id = R.id.main_attention)
	private TextView main_attention;
	@BindView(id = R.id.main_like)
	private TextView main_like;
	/**
	 * Overlay shown with an enter animation when PopupWindows opens, and hidden with an exit
	 * animation in its dismiss.
	 */
	@BindView(id = R.id.myView)
	private View myView;
	@BindView(id = R.id.store_goods_detail_content)
	private TextView store_detail_content;

	@BindView(id = R.id.store_goods_detail_head)
	private RoundImageView store_detail_head;// 用户头像

	/**
	 * Intent extra key. Its value is sent as the type parameter of the detail request, which is
	 * "0" when the extra is absent.
	 */
	public static final String DATA_TYPE_TRY = "data_type_try";

	/**
	 * Last parsed detail response. It is the object saved to the cache and read back from it when
	 * offline.
	 */
	private StoreShopsDetailRes res;

	// 购买鞋 的颜色
	private String gou_mai_clore = "";
	// 购买鞋 的尺寸
	private String gou_mai_size = "";
	// 去购物车
	private int GOU_WU = 0;

	/**
	 * Source of everything the screen shows. Attention and like states are flipped locally after
	 * the server accepts a toggle.
	 */
	private StoreShopsDetail storeDetail;
	private KJBitmap kjb = new KJBitmap();
	/**
	 * True until a network load succeeds. While it is true fullUI rebuilds the whole screen;
	 * afterwards it only redraws the attention and like icons.
	 */
	private boolean FLAG = true;

	private CycleViewPager fragment_cycle_viewpager_content;
	/**
	 * Fetched from the fragment manager in initViwPager, before any banner call.
	 * mAdCycleViewListener reads it on click.
	 */
	private CycleViewPager cycleViewPager;
	/**
	 * Banner views with one extra copy of the last image in front and one copy of the first image
	 * at the end, built in initViwPager.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Backs onItemClick, where a grid position indexes this list. It is set only when the detail
	 * has recommendations.
	 */
	private List<StoreShopsDetailRecommend> storeShops;// 相关商品的数据集合
	/**
	 * Intent extra key for the goods id. It is read in initData and reused when opening a
	 * recommended item.
	 */
	public static String PurchaseGoodsID = "goodsid";
	private Dialog simpleDialog;// 跳登陆的弹框
	/**
	 * Cache key for the detail response. It holds the same value as the id sent to the server.
	 */
	private String goodsDetailID;// 记录商品详情的id 用来设置缓存用的key
	private GoodsDetailStateAdapter mfStateAdapter;
	/**
	 * Colour and size adapters are rebuilt each time the popup opens, so their selection highlight
	 * starts empty.
	 */
	private GoodsDetailColorAdapter colorAdapter;
	private GoodsDetailColorAdapter sizeAdapter;

	/**
	 * 商品详情获取接口的回调
	 */
	private AsyncHttpResponseHandler storeDetailHandler = new AsyncHttpResponseHandler() {
		// Parses the reply. On code 0 with a detail present it caches the response under
		// goodsDetailID, renders it, and only then clears FLAG; clearing FLAG first would make
		// fullUI skip the full render. Any other reply shows the server message and closes the
		// screen.
		@Override
		public void onSuccess(String t) {
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "购买详情页数据返回----》  " + t);
			res = GsonUtil.jsonStrToBean(t, StoreShopsDetailRes.class);
			if (res.getCode() == 0 && null != res.getGoodsdatail()) {
				storeDetail = res.getGoodsdatail();
				CacheManager.saveObject(PurchaseGoodsDetailActivity.this, res, goodsDetailID);
				fullUI();
				FLAG = false;
			} else {
				UIHelper.showToast(res.getMsg());
				finish();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// The failure is only printed. onFinish still hides the dialog, and the screen stays
			// unfilled.
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * 请求图片时的一些处理
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Comment thumbnails are scaled to 80x80 before being set on the view that requested
			// them.
			loadedImage = ImageUtils.zoomBitmap(loadedImage, 80, 80);
			ImageView im = (ImageView) view;
			im.setImageBitmap(loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	/**
	 * Starts at 1. The minus and plus buttons keep it between 1 and the current stock, and it is
	 * reset to 1 after a successful submit.
	 */
	private int fenShuInt = 1;// 购买数量
	/**
	 * Stock string for the current colour_size pair. It is null until a colour or size is picked,
	 * and "0" when the pair is not in the inventory map.
	 */
	private String kuCun;// 库存

	/**
	 * Maps a colour name to the image URL shown in the popup when that colour is picked.
	 */
	private HashMap<String, String> goodsColorImg;

	/**
	 * Maps a key of the form colour + "_" + size to its stock count as a string.
	 */
	private HashMap<String, String> goodsInventory;

	/**
	 * 关注接口回调
	 */
	private AsyncHttpResponseHandler attendhandler = new AsyncHttpResponseHandler() {
		// Always shows the server message. On code 0 it flips the attention state: 1 becomes 0 and
		// any other value becomes 1. It then calls fullUI, which after a network load only redraws
		// the icons.
		@Override
		public void onSuccess(String t) {
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "点击关注返回 ，，" + t);

			Response res = GsonUtil.jsonStrToBean(t, Response.class);
			UIHelper.showToast(res.getMsg());
			if (res.getCode() == 0) {

				if (storeDetail.getAttentionState() == 1) {
					storeDetail.setAttentionState(0);
				} else {
					storeDetail.setAttentionState(1);
				}
				fullUI();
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
	 * 喜欢或者取消 喜欢的回调
	 */
	private AsyncHttpResponseHandler lovehandler = new AsyncHttpResponseHandler() {
		// Mirrors attendhandler for the like state, but shows no message. Only code 0 flips the
		// state and redraws.
		@Override
		public void onSuccess(String t) {
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "点击喜欢返回 ，，" + t);
			Response res = GsonUtil.jsonStrToBean(t, Response.class);

			if (res.getCode() == 0) {
				if (storeDetail.getLikeState() == 1) {
					storeDetail.setLikeState(0);
				} else {
					storeDetail.setLikeState(1);
				}

				fullUI();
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
	 * 添加 到购物车接口返回
	 */
	private AsyncHttpResponseHandler addShopCarHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String statusLine) {
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "添加 购物 车返回 ，，" + statusLine);
			Response res = GsonUtil.jsonStrToBean(statusLine, Response.class);
			UIHelper.showToast(res.getMsg());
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
	 * 商品详情头部轮播图片的监听
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		// When cycling, one is subtracted from position to account for the extra copy of the last
		// image at the front of views. The toast shows the label assigned in initViwPager.
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				Toast.makeText(PurchaseGoodsDetailActivity.this, "position-->" + info.getContent(), Toast.LENGTH_SHORT).show();
			}

		}

	};

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_store_goods_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		IntentFilter filter = new IntentFilter("quaronor.action.INTEN_ACTION_FINDETIAL");// 关闭所有界面的广播
		registerReceiver(mReceiver, filter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}


	@Override
	public void initData() {
		super.initData();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			goodsDetailID = bundle.getString(PurchaseGoodsID);// 缓存用的商品ID
			String id = bundle.getString(PurchaseGoodsID);// 用来用与请求此接口用的商品ID
			// Offline, the cached response stored under this id is rendered if one exists. FLAG
			// stays true in this path, so later fullUI calls rebuild the whole screen.
			if (!InternetUtil.hasInternetConnected()) {// 无网络加载列表以缓存，
				res = (StoreShopsDetailRes) CacheManager.readObjectNoList(this, id);
				if (null != res) {
					storeDetail = res.getGoodsdatail();
					fullUI();
				}
			} else {
				// Online, the dialog is shown before the request, and storeDetailHandler.onFinish
				// hides it.
				dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
				dialog.show();
				// The request type defaults to "0" unless the DATA_TYPE_TRY extra supplies a
				// value.
				String type = "0";
				if (bundle.getString(DATA_TYPE_TRY) != null) {
					type = bundle.getString(DATA_TYPE_TRY);
				}
				QuaroNorApi.getStoreGoodsDetail(id, type, storeDetailHandler);
			}

		}
	}

	/**
	 * 加载商品详情页 数据 到UI界面
	 */
	private void fullUI() {
		// The full render runs only while FLAG is true. Otherwise only the attention and like
		// icons are redrawn.
		if (FLAG) {
			// Both maps are cached here for the popup's stock and image lookups, so the popup
			// depends on a full render having run first.
			goodsInventory = storeDetail.getGoodsInventory();
			goodsColorImg = storeDetail.getGoodsColorImg();
			// 设置销量，是否喜欢，
			store_detail_sales.setText("销量：" + storeDetail.getSalesVolume().toString());
			store_detail_attention.setText("喜欢：" + storeDetail.getLikeNum().toString());

			// 设置标题，简介
			store_detail_title.setText(storeDetail.getGoodsName().toString());
			// 设置单价，
			store_detail_univalent.setText("¥:" + storeDetail.getPrice().toString());
			// 设置总价
			store_detail_priceall.setText("¥:" + storeDetail.getOriginalPrice().toString());
			// The strike-through is added to the paint's existing flags.
			store_detail_priceall.getPaint().setFlags(store_detail_priceall.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线

			// 设置 包邮
			mfStateAdapter = new GoodsDetailStateAdapter(storeDetail.getGoodsState(), PurchaseGoodsDetailActivity.this);
			Uitl.setGridViewHeightBasedOnChildren(detail_goodsState, 4);
			detail_goodsState.setAdapter(mfStateAdapter);
			// 设置关注和喜欢
			attenttionAndLisk();
			// 试衣按钮判断
			if (StringUtils.toInt(storeDetail.getType(), 0) == 1) {
				// 可以试穿
				main_add_cart.setBackgroundColor(getResources().getColor(R.color.yellow));
				// Type parsed as 1 (default 0) selects this label. The submit handler compares
				// this exact text to choose the try-on order over the normal order, so changing
				// the text changes that routing.
				main_buy_now.setText("立即试衣");
			} else {// 不能试穿
					// 加入购物车
				main_add_cart.setBackgroundColor(getResources().getColor(R.color.yellow));
				main_buy_now.setText("立即购买");
			}

			// 设置头部banner image
			if (storeDetail.getGoodsPic() != null) {
				// ImageLoader is configured here, and only when the detail has pictures. This
				// happens before the comment thumbnails below call ImageLoader.getInstance().
				configImageLoader();
				initViwPager(storeDetail.getGoodsPic());
			}

			// 设置评论列表
			if (storeDetail.getComments() == null || storeDetail.getComments().getCommentName() == null) {
				// 如果无评论
				store_good_comment_rel.setVisibility(View.GONE);
				store_detail_content.setVisibility(View.GONE);
			} else {
				// String.valueOf below turns a null field into the text "null" instead of
				// throwing.
				StoreShopsDetailComments storeComments = storeDetail.getComments();
				store_good_comment_rel.setVisibility(View.VISIBLE);
				store_detail_content.setVisibility(View.VISIBLE);

				kjb.displayLoadAndErrorBitmap(store_detail_head, storeComments.getAvatar(), R.drawable.quaronor_default, R.drawable.quaronor_default);
				store_detail_name.setText(new StringBuilder(String.valueOf(storeComments.getCommentName())).toString());
				store_goods_detail_time.setText(new StringBuilder(String.valueOf(StringUtils.friendly_time(storeComments.getCreated_at()))).toString());
				store_detail_content.setText(new StringBuilder(String.valueOf(storeComments.getContent())).toString());
				// At most three images are shown. For example, five URLs cap strImgSize at 3 and
				// only strImg[0..2] load; image views past the count keep their layout visibility.
				if (storeComments.getContenImg() != null && storeComments.getContenImg().length > 0) {
					store_goods_detail_comment_img_lin.setVisibility(View.VISIBLE);
					String[] strImg = storeComments.getContenImg();
					int strImgSize = strImg.length;
					if (strImgSize > 3) {
						strImgSize = 3;
					}
					switch (strImgSize) {
					case 1:
						store_goods_detail_comment_img0.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(strImg[0], store_goods_detail_comment_img0, imageLoadingListener);
						break;
					case 2:
						store_goods_detail_comment_img0.setVisibility(View.VISIBLE);
						store_goods_detail_comment_img1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(strImg[0], store_goods_detail_comment_img0, imageLoadingListener);
						ImageLoader.getInstance().displayImage(strImg[1], store_goods_detail_comment_img1, imageLoadingListener);
						break;
					case 3:
						store_goods_detail_comment_img0.setVisibility(View.VISIBLE);
						store_goods_detail_comment_img1.setVisibility(View.VISIBLE);
						store_goods_detail_comment_img2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(strImg[0], store_goods_detail_comment_img0, imageLoadingListener);
						ImageLoader.getInstance().displayImage(strImg[1], store_goods_detail_comment_img1, imageLoadingListener);
						ImageLoader.getInstance().displayImage(strImg[2], store_goods_detail_comment_img2, imageLoadingListener);
						break;
					default:
						break;
					}
				}
				// 设置评星
				int commentStartSum = storeComments.getCommentScore();
				// A score from 1 to 5 fills that many stars. Zero, negative or larger scores leave
				// every star as the layout drew it.
				switch (commentStartSum) {
				case 1:
					store_goods_comment_star1.setImageResource(R.drawable.star_solid_yellow);
					break;
				case 2:
					store_goods_comment_star1.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star2.setImageResource(R.drawable.star_solid_yellow);
					break;
				case 3:
					store_goods_comment_star1.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star2.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star3.setImageResource(R.drawable.star_solid_yellow);
					break;
				case 4:
					store_goods_comment_star1.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star2.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star3.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star4.setImageResource(R.drawable.star_solid_yellow);
					break;
				case 5:
					store_goods_comment_star1.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star2.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star3.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star4.setImageResource(R.drawable.star_solid_yellow);
					store_goods_comment_star5.setImageResource(R.drawable.star_solid_yellow);
					break;
				default:
					break;
				}
			}
			// Showing the grid and storing the list together keeps onItemClick positions aligned
			// with the adapter data.
			if (storeDetail.getShopRecommend() != null) {
				store_detail_gridview.setVisibility(View.VISIBLE);
				storeDetailGridview(storeDetail.getShopRecommend());
				storeShops = storeDetail.getShopRecommend();
			}
		} else {// 只刷新关注和喜欢
			// Partial refresh used after a like or attention toggle once FLAG is false.
			attenttionAndLisk();
		}
	}

	/**
	 * 设置关注，喜欢
	 * 
	 */
	private void attenttionAndLisk() {
		// State 1 shows the red icon with the res text colour, and state 0 shows the white icon
		// with black text. Any other value leaves the previous look; the like state follows the
		// same mapping.
		if (storeDetail.getAttentionState() == 1) {
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "没关注--number-a-》 " + storeDetail.getAttentionState());
			img_attention.setBackgroundResource(R.drawable.fitting_check_attention_red);
			main_attention.setTextColor(getResources().getColor(R.color.res));
		} else if (storeDetail.getAttentionState() == 0) {
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "已关注--number-a-》 " + storeDetail.getAttentionState());
			img_attention.setBackgroundResource(R.drawable.fitting_check_attention_white);
			main_attention.setTextColor(getResources().getColor(R.color.black));
		}
		if (storeDetail.getLikeState() == 1) {// 1没有喜欢
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "没喜欢--number-a-》 " + storeDetail.getAttentionState());
			img_love.setBackgroundResource(R.drawable.fitting_check_love_red);
			main_like.setTextColor(getResources().getColor(R.color.res));
		} else if (storeDetail.getLikeState() == 0) {// 0已经喜欢
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "已喜欢--number-a-》 " + storeDetail.getAttentionState());
			img_love.setBackgroundResource(R.drawable.fitting_check_love_white);
			main_like.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * 商品详情中 相关推荐 gridview
	 * 
	 * @param shopRecommend
	 */
	protected void storeDetailGridview(List<StoreShopsDetailRecommend> shopRecommend) {

		// 去除点击时的背景色
		store_detail_gridview.setSelector(new ColorDrawable(0));
		// The activity is passed as both arguments to the adapter.
		StoreDetailGridViewAdaptaer dAdapter = new StoreDetailGridViewAdaptaer(this, this, shopRecommend);
		store_detail_gridview.setAdapter(dAdapter);
		// Item clicks go to this activity's onItemClick, which opens the tapped recommendation.
		store_detail_gridview.setOnItemClickListener(this);
		// Grid height is set from its children after the adapter is attached.
		Uitl.setGridViewHeightBasedOnChildren(store_detail_gridview, 2);
	}

	/**
	 * 轮播数据
	 * 
	 * @param imageUrls
	 */
	protected void initViwPager(String[] imageUrls) {
		// 获取轮播的图片集合
		int newHeight = ImageUtils.getHeightForWidth(storeDetail.getWidth(), storeDetail.getHeight(), PurchaseGoodsDetailActivity.this);
		// The banner height comes from the detail's picture width and height. The cast requires
		// the banner container's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) store_gooddetial_top_banner_rel.getLayoutParams();
		params.height = newHeight;
		store_gooddetial_top_banner_rel.setLayoutParams(params);
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		// Each URL becomes an ADInfo labelled with its index, which the click toast shows.
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, (infos.get(infos.size() - 1)).getUrl(), R.layout.view_banner, 0));
		// Views get the last image first, then every image, then the first image. For URLs a, b, c
		// the views are c, a, b, c, a, so cycling wraps smoothly. imageUrls must be non-empty
		// because infos.get(infos.size() - 1) is read.
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, (infos.get(i)).getUrl(), R.layout.view_banner, 0));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, (infos.get(0)).getUrl(), R.layout.view_banner, 0));
		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		// 在加载数据前设置是否循环

		cycleViewPager.setData(views, infos, mAdCycleViewListener);

		// 设置轮播
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();

	}

	/**
	 * 商品评论图片列表
	 * 
	 * @param contenImg
	 */
	protected void storeHorizonalComment(String[] contenImg) {
		// Copies each URL of the array into a list, keeping its order.
		List<String> imgList = new ArrayList<String>();
		for (String strImageUrl : contenImg) {
			imgList.add(strImageUrl);
		}
		new StoreHorizonalCommentAdapter(this, imgList);
	}

	/*
	 * 商品详情 页面中 相关商品 跳转到相应的商品
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes storeShops, set in fullUI alongside the grid adapter. A new detail
		// screen opens with that goods id under PurchaseGoodsID.
		String gootId = storeShops.get(position).getGoodsId();
		Bundle bundle = new Bundle();
		bundle.putString(PurchaseGoodsID, gootId);
		UIHelper.showStoreGoodsDetail(PurchaseGoodsDetailActivity.this, bundle);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.store_goods_detail_back:
			this.finish();
			break;
		case R.id.store_goods_detail_share:
			ShareUtil.getInstance().showShare(this, PurchaseGoodsDetailActivity.this, null);
			break;
		case R.id.store_goods_detail_car:
			// 购物车
			UIHelper.showShoppingCarActivity(this);
			break;
		case R.id.store_detail_look_contain:
			// 查看详情页进入
			Bundle bundleB = new Bundle();
			// The web view receives the goods detail URL and a fixed title.
			bundleB.putString("web_url", storeDetail.getGoodsdetailUrl());
			bundleB.putString("web_title", "商品详情");
			UIHelper.showWebView(this, bundleB);
			break;
		// Tapping the intro block and tapping the comment image row open the same comment list for
		// this goods id.
		case R.id.store_comment_contain:
		case R.id.store_goods_detail_comment_img_lin:
			// 简介或者评论列表页进入
			Bundle pbundlep = new Bundle();
			pbundlep.putString("goodsId", storeDetail.getGoodsId());
			UIHelper.showProductDetailComment(this, pbundlep);
			break;
		case R.id.img_attention:// 关注 取消
			setAttentionCanceled();
			break;
		case R.id.img_store:
			// 进入 橱窗
			Bundle bundle = new Bundle();
			bundle.putString("shopId", storeDetail.getShopsId());
			UIHelper.showStoreGoodsShow(this, bundle);
			break;
		case R.id.img_love:// 喜欢 取消
			setLoveandCanceled();
			break;
		case R.id.main_add_cart:
			// 添加 到购物车
			GOU_WU = 1;
			new PopupWindows(this, main_buy_now);
			break;
		case R.id.main_buy_now:// 立即试衣
			GOU_WU = 2;
			new PopupWindows(this, main_buy_now);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置关注和取消关注
	 */
	private void setAttentionCanceled() {
		// State 0 and state 1 send different third arguments to the attention API. Any other state
		// sends no request, and attendhandler flips the local state on success.
		int attenNumber = storeDetail.getAttentionState();
		LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "关注--number-1-》 " + attenNumber);
		if (attenNumber == 0) {// 已经关注 取消关注
			QuaroNorApi.attention(storeDetail.getShopsId(), "1", "1", attendhandler);
		}
		if (attenNumber == 1) {// 没有关注 添加关注
			QuaroNorApi.attention(storeDetail.getShopsId(), "1", "0", attendhandler);
		}
	}

	/**
	 * 判断并设置 喜欢和取消喜欢
	 */
	private void setLoveandCanceled() {
		// State 0 sends "1" and state 1 sends "2". A loading dialog is shown before each request
		// so lovehandler.onFinish has one to hide; other states send nothing.
		int liknumber = storeDetail.getLikeState();

		LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "是否标记为喜欢了--number-liknumber-》 " + liknumber);
		if (liknumber == 0) {// 已经喜欢，想要取消
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "没喜欢--number-2-》 " + liknumber);
			dialog = BasicDialog.loadDialog(this, "正在提交...").getDialog();
			dialog.show();

			QuaroNorApi.getLoveCanceledStore(storeDetail.getGoodsId(), "1", lovehandler);

		}
		if (liknumber == 1) {// 没有收藏要 收藏
			LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + "喜欢了--number-2-》 " + liknumber);
			dialog = BasicDialog.loadDialog(this, "正在提交...").getDialog();
			dialog.show();
			QuaroNorApi.getLoveCanceledStore(storeDetail.getGoodsId(), "2", lovehandler);

		}
	}

	/**
	 * 初始化图片加载链接
	 */

	private void configImageLoader() {
		// The default options show stub, empty and error drawables and cache images in memory and
		// on disc. The config loads the newest queued request first at lowered thread priority and
		// names disc files by MD5.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub).// 设置图片下载期间显示的图片
				showImageForEmptyUri(R.drawable.icon_empty).// 设置图片Uri为空或是错误的时候显示的图片
				showImageOnFail(R.drawable.icon_error).// 设置图片加载/解码过程中错误时候显示的图片
				cacheInMemory(true).// 设置下载的图片是否缓存在内存中
				cacheOnDisc(true).// 设置下载的图片是否缓存在SD卡中
				build(); // 创建配置过得DisplayImageOption对象

		// 创建Config
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		// Initialize ImageLoader with config
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 改变窗口透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the window's alpha. 1 means fully opaque, and both the popup and its dismiss
		// listener pass 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 详情信息的点击弹框
	 */
	public class PopupWindows extends PopupWindow {

		/*
		 * 取消弹框
		 * 
		 * @see android.widget.PopupWindow#dismiss()
		 */
		@Override
		public void dismiss() {
			// Dismissals from the quit button and after a successful submit go through this
			// override, which plays the exit animation and hides the overlay before the popup
			// closes.
			myView.startAnimation(AnimationUtils.loadAnimation(PurchaseGoodsDetailActivity.this, R.anim.anim_bookshelf_folder_editer_exit));
			myView.setVisibility(View.GONE);
			super.dismiss();
		}

		/**
		 * 详情页点击添加购物车 或者立即试衣 动画效果和显示数据
		 * 
		 * @param mContext
		 * @param parent
		 */
		public PopupWindows(Context mContext, View parent) {

			// Inflates the popup content and starts the fade and slide-up animations on it.
			View view = View.inflate(mContext, R.layout.store_detail_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.store_pop_cotain);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			// Declared final because the colour listener and submit listener read them.
			final ImageView store_detail_pop_logo = (ImageView) view.findViewById(R.id.store_detail_pop_logo);// logo
			TextView store_detail_pop_price = (TextView) view.findViewById(R.id.store_detail_pop_price);// 价格
			final TextView store_detail_inventory = (TextView) view.findViewById(R.id.store_detail_inventory);// 库存
			Button store_detail_selecte_submit = (Button) view.findViewById(R.id.store_detail_selecte_submit);// 确定

			ImageView qinta_img_jian = (ImageView) view.findViewById(R.id.qinta_img_jian);// 数量 减
			ImageView qinta_img_jia = (ImageView) view.findViewById(R.id.qinta_img_jia);// 数量 加
			final TextView store_detial_pop_color_and_size = (TextView) view.findViewById(R.id.store_detial_pop_color_and_size);// 颜色，尺寸
			final TextView qinta_et_fenshu = (TextView) view.findViewById(R.id.qinta_et_fenshu);// 数量
			// Checks login first, then colour, size, zero stock and quantity, in that order,
			// before submitting.
			store_detail_selecte_submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!AppContext.getInstance().isLogin()) {

						simpleDialog = BasicDialog.configDialog(PurchaseGoodsDetailActivity.this, "温馨提示", "您尚未登录", "去登录", "取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.base_config_dialog_cannel_btn:// 取消
									simpleDialog.dismiss();
									break;
								case R.id.base_config_dialog_sure_btn: // 确定
									UIHelper.showLogin(PurchaseGoodsDetailActivity.this);
									simpleDialog.dismiss();
									break;
								default:
									break;
								}

							}
						}).getConfigDialog();
						simpleDialog.show();
					} else {

						// 判断 颜色和尺寸
						if (gou_mai_clore.equals("")) {
							// For example, with stock "3" and quantity 4, the last check fails
							// with the out-of-range message and nothing is submitted.
							UIHelper.showToast("请选择颜色");
						} else if (gou_mai_size.equals("")) {
							UIHelper.showToast("请选择尺寸");
						} else if (StringUtils.toInt(kuCun, 0) == 0) {
							UIHelper.showToast("暂时没货哦");
						} else if (fenShuInt > StringUtils.toInt(kuCun)) { // 购买数量超出库存量
							UIHelper.showToast("数量超出范围~");
						} else {
							// GOU_WU 1 posts to the cart. Any other value packs the choices into a
							// GouWuType and opens an order screen.
							if (GOU_WU == 1) {
								dialog =

								BasicDialog.loadDialog(PurchaseGoodsDetailActivity.this, "添加中...").getDialog();
								dialog.show();
								// Goods type 0 sends add type 1, and any other type sends 2. For
								// example, a type of "1" sends "2".
								int addType = 0;// 添加到购物车时 所用的 商品
												// type类型
								if (StringUtils.toInt(storeDetail.getType()) == 0) {// 非试衣商品
									addType = 1;

								} else {
									addType = 2;// 试衣商品
								}
								// The quantity is sent as the text of the count view, which the
								// plus and minus buttons keep equal to fenShuInt.
								QuaroNorApi.addCart(new StringBuilder(String.valueOf(storeDetail.getGoodsId())).toString(), qinta_et_fenshu.getText() + "", gou_mai_clore, gou_mai_size,
										new StringBuilder(String.valueOf(addType)).toString(), addShopCarHandler);
							} else {
								GouWuType gouWuType = new GouWuType();
								gouWuType.setBuyNum(qinta_et_fenshu.getText().toString());
								gouWuType.setColor(gou_mai_clore);
								gouWuType.setSize(gou_mai_size);
								gouWuType.setIdGood(storeDetail.getGoodsId());
								gouWuType.setType("1");
								Bundle bundle = new Bundle();
								bundle.putSerializable(CommitOrder.COMMIT_ORDER, gouWuType);
								// The choice rests on the label fullUI set on main_buy_now.
								if (main_buy_now.getText().toString().equals("立即试衣"))
									UIHelper.showCommitTryOrder(PurchaseGoodsDetailActivity.this, bundle);
								else
									UIHelper.showCommitOrder(PurchaseGoodsDetailActivity.this, bundle);
							}
							// 全部设置空
							gou_mai_clore = "";
							// The selections are cleared only after a successful submit, so the
							// next popup starts from nothing.
							gou_mai_size = "";
							fenShuInt = 1;
							dismiss();
						}
					}

				}
			});

			GridViewForScrollView store_detail_color = (GridViewForScrollView) view.findViewById(R.id.store_detail_color);// 颜色
			GridViewForScrollView store_detail_size = (GridViewForScrollView) view.findViewById(R.id.store_detail_size);// 尺寸

			// The price and total stock are shown until a colour or size pick replaces the stock
			// text.
			store_detail_pop_price.setText("￥" + storeDetail.getPrice());// 商品价格
			store_detail_inventory.setText("库存：" + storeDetail.getTotailInvertory());// 商品

			ImageView tore_detail_pop_quit = (ImageView) view.findViewById(R.id.tore_detail_pop_quit);
			tore_detail_pop_quit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// Built fresh on every popup open, so no colour or size is highlighted at first.
			colorAdapter = new GoodsDetailColorAdapter(storeDetail.getGoodsColors(), mContext, R.layout.item_color_size);
			sizeAdapter = new GoodsDetailColorAdapter(storeDetail.getGoodsSizes(), mContext, R.layout.item_color_size);
			ImageLoader.getInstance().displayImage(storeDetail.getDetailImg(), store_detail_pop_logo);
			store_detail_color.setAdapter(colorAdapter);
			store_detail_size.setAdapter(sizeAdapter);
			// Records the colour, then looks up stock with the key colour + "_" + size, with the
			// size possibly still empty. For example, "red" and "M" give "red_M"; a missing key
			// shows stock 0. The logo then switches to the image for that colour.
			store_detail_color.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					gou_mai_clore = storeDetail.getGoodsColors()[position];
					colorAdapter.setSeclection(position);
					colorAdapter.notifyDataSetChanged();
					store_detial_pop_color_and_size.setText(" 颜色：" + gou_mai_clore + "尺寸：" + gou_mai_size);

					// 根据颜色和尺寸查库存
					String colorSize = new StringBuilder(String.valueOf(gou_mai_clore)).append("_").append(gou_mai_size).toString();
					kuCun = goodsInventory.get(colorSize);
					if (kuCun == null) {
						kuCun = "0";
					}
					store_detail_inventory.setText("库存：" + kuCun);
					String imgUlr = goodsColorImg.get(gou_mai_clore);
					LogCp.i(LogCp.CP, PurchaseGoodsDetailActivity.class + " 选 图片的 url  " + imgUlr);
					ImageLoader.getInstance().displayImage(imgUlr, store_detail_pop_logo);

				}
			});
			// Same stock lookup as the colour listener, but the logo image is left unchanged.
			store_detail_size.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					gou_mai_size = storeDetail.getGoodsSizes()[position];
					sizeAdapter.setSeclection(position);
					sizeAdapter.notifyDataSetChanged();
					store_detial_pop_color_and_size.setText(" 颜色：" + gou_mai_clore + "  尺寸：" + gou_mai_size);

					// 根据颜色和尺寸查库存
					String colorSize = new StringBuilder(String.valueOf(gou_mai_clore)).append("_").append(gou_mai_size).toString();
					kuCun = goodsInventory.get(colorSize);
					if (kuCun == null) {
						kuCun = "0";
					}
					store_detail_inventory.setText("库存：" + kuCun);

				}
			});

			// 减
			qinta_img_jian.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The quantity never drops below 1; an attempt to go below shows a toast
					// instead.
					fenShuInt--;
					if (fenShuInt < 1) {
						fenShuInt = 1;
						UIHelper.showToast("不能再少了哦~");
					}
					qinta_et_fenshu.setText(new StringBuilder(String.valueOf(fenShuInt)).toString());

				}
			});

			// 加
			qinta_img_jia.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The quantity only grows while it is below the parsed stock. For example, at
					// stock 2 and quantity 2 the plus button only shows the range message.
					if (fenShuInt >= StringUtils.toInt(kuCun)) {
						UIHelper.showToast("数量超出范围~");
					} else {
						fenShuInt++;
						qinta_et_fenshu.setText(new StringBuilder(String.valueOf(fenShuInt)).toString());
					}
				}
			});

			// 动画弹框属性
			this.setAnimationStyle(R.style.dialogstyle);
			// The overlay's enter animation pairs with the exit animation in dismiss.
			myView.setVisibility(View.VISIBLE);
			myView.startAnimation(AnimationUtils.loadAnimation(PurchaseGoodsDetailActivity.this, R.anim.anim_bookshelf_folder_editer_enter));
			this.setInputMethodMode(INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			this.setFocusable(true);
			// Alpha is set to 1, so the window behind the popup is not dimmed.
			backgroundAlpha(1);
			// The listener sets the window alpha back to 1 however the popup closes.
			this.setOnDismissListener(new poponDismissListener());
			this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
			this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
			// A background drawable is set so touches outside the popup and the back key can
			// dismiss it, which PopupWindow needs for outside touch.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// Anchored at the bottom of the parent's window at zero offset, filling the screen.
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();

		}

	}

	/**
	 * 弹框关闭时恢复背景透明度
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Finishes this screen when it receives the action that initWidget registered for.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("quaronor.action.INTEN_ACTION_FINDETIAL")) {
				finish();
			}
		}
	};

	/**
	 * 判断登陆 返回
	 */
	AsyncHttpResponseHandler isLoginHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable arg0, String arg1) {
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}

		@Override
		public void onSuccess(String t) {
			LogCp.i(LogCp.CP, StoreGoodsShowActivity.class + "调用是否登录 接口返回  " + t);
			Response res = GsonUtil.jsonStrToBean(t, Response.class);
			// Any non-zero code opens a confirm dialog. Its confirm button opens login and its
			// cancel button only closes the dialog.
			if (res.getCode() != 0) {// 弹框提示登陆
				simplecDialog = BasicDialog.configDialog(PurchaseGoodsDetailActivity.this, "你尚未登录", "是否要立即登录？", "登录", "取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.base_config_dialog_cannel_btn:// 取消
							simplecDialog.dismiss();
							break;
						case R.id.base_config_dialog_sure_btn: // 确定
							UIHelper.showLogin(PurchaseGoodsDetailActivity.this);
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
	};
}
