/*
 * Shows one goods item from an order for rating and review, collects up to two photos, uploads
 * them and then submits the review. initData picks a detail endpoint from the order tag, and
 * dataHandler fills the screen from the first goods item. Photos live in the shared
 * Bimp.tempSelectBitmap list, which the grid adapter, the camera result and the album picker all
 * read or fill, and which is cleared on back or after upload. sendComment uploads every selected
 * photo first. Once upImageHandler has counted as many successful uploads as there are photos,
 * uploadJsonToServer either posts the review or, for orders with several goods, hands the partial
 * review on to the next comment screen.
 */
package cn.quaronor.client.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ImageGridAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.DeliveryDetail;
import cn.quaronor.client.bean.OrderDetailGoods;
import cn.quaronor.client.bean.PubCommentBean;
import cn.quaronor.client.bean.PubCommentCommitBean;
import cn.quaronor.client.event.OrderCommentSuccessEvent;
import cn.quaronor.client.pubimg.util.Bimp;
import cn.quaronor.client.pubimg.util.FileUtils;
import cn.quaronor.client.pubimg.util.ImageItem;
import cn.quaronor.client.pubimg.util.PublicWay;
import cn.quaronor.client.pubimg.util.Res;
import cn.quaronor.client.res.DeliveryDetailRes;
import cn.quaronor.client.res.DoorFittingOrderRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.UpLoadImageRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.TDevice;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CommentActivity extends BaseActivity {

	/**
	 * Values of the TAKE extra. ZiQuOrder and KuaiDiOrder select a delivery-detail endpoint in
	 * initData, and any other value, TryOrder included, falls through to the try-order endpoint.
	 */
	public static final String ZiQuOrder = "ZiQuOrder";
	/**
	 * Intent extra key that carries the order tag; COMMENT is the key that carries the order id.
	 * uploadJsonToServer forwards both under the same literal keys.
	 */
	public static final String TAKE = "Take";
	public static final String COMMENT = "Comment";
	public static final String KuaiDiOrder = "KuaiDiOrder";
	public static final String TryOrder = "TryOrder";

	public static String ORDER_DETIAL = "order_detial";


	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.myview_user)
	private View myview_user;

	// 发评论的分数
	private String allCommentFen = "1";
	// 配送评分数
	private String postCommentFen = "1";

	@BindView(click = true, id = R.id.comment_all_star1)
	private ImageView comment_all_star1;

	@BindView(click = true, id = R.id.comment_all_star2)
	private ImageView comment_all_star2;

	@BindView(click = true, id = R.id.comment_all_star3)
	private ImageView comment_all_star3;

	@BindView(click = true, id = R.id.comment_all_star4)
	private ImageView comment_all_star4;

	@BindView(click = true, id = R.id.comment_all_star5)
	private ImageView comment_all_star5;

	@BindView(click = true, id = R.id.comment_post_star1)
	private ImageView comment_post_star1;

	@BindView(click = true, id = R.id.comment_post_star2)
	private ImageView comment_post_star2;

	@BindView(click = true, id = R.id.comment_post_star3)
	private ImageView comment_post_star3;

	@BindView(click = true, id = R.id.comment_post_star4)
	private ImageView comment_post_star4;

	@BindView(click = true, id = R.id.comment_post_star5)
	private ImageView comment_post_star5;

	@BindView(click = true, id = R.id.public_comment_button)
	private Button public_comment_button;// 提交商品

	/** 发表评论的内容 */
	@BindView(id = R.id.comment_item_content)
	private EditText comment_item_content;

	@BindView(id = R.id.comment_item_scrollgridview)
	private GridView comment_item_scrollgridview;

	@BindView(id = R.id.comment_item_two_imageview)
	private ImageView comment_item_two_imageview;

	@BindView(id = R.id.comment_item_two_foodname)
	private TextView comment_item_two_foodname;

	@BindView(id = R.id.comment_item_two_size)
	private TextView comment_item_two_size;

	@BindView(id = R.id.comment_item_two_color)
	private TextView comment_item_two_color;

	@BindView(id = R.id.comment_item_two_price)
	private TextView comment_item_two_price;

	@BindView(id = R.id.comment_item_two_sum)
	private TextView comment_item_two_sum;

	/**
	 * Created in setRootView but attached to the grid only in pullUI, after the order details
	 * arrive; onRestart also refreshes it.
	 */
	private GridAdapter adapterGrid;

	/**
	 * Request code passed with the camera intent and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;

	public static Bitmap bimap;

	private View parentView;
	/**
	 * Holds whichever dialog is current: first the loading dialog from initData, later the
	 * submitting dialog from uploadJsonToServer. Each handler hides whatever it refers to when its
	 * request finishes.
	 */
	private Dialog dialog;
	private String orderID;
	private String tag;

	private DoorFittingOrderRes doorDetailRes;
	/**
	 * Whole detail response, kept so that uploadJsonToServer can pass it to the next comment
	 * screen when the order has several goods.
	 */
	public DeliveryDetailRes deliveryDetailRes;
	/**
	 * Order details from a successful load. sendComment refuses to run while this is null, and
	 * uploadJsonToServer reads the goods list and the order id from it.
	 */
	private DeliveryDetail delivery;
	/**
	 * Responses of successful photo uploads, in the order the server answered. Their image URLs
	 * become the review's image array, and upImageLoad clears the list before each batch.
	 */
	public List<UpLoadImageRes> uploadImgUrl = new ArrayList<UpLoadImageRes>();
	public OrderDetailGoods mOrderGood;// 订单中的商品
	public OrderDetailGoods orderS;// 订单中的商品

	/**
	 * 得到订单详情的时候的服务器回调handler
	 */
	private AsyncHttpResponseHandler dataHandler = new AsyncHttpResponseHandler() {
		// On code 0 this stores the details and shows the first goods item. The button reads as a
		// submit for a one-item order and as continue otherwise, which matches the branch
		// uploadJsonToServer later takes on the same list size. Any other code only shows the
		// server message.
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CommentActivity.class + "要评论的商品返回 :  " + content);
			deliveryDetailRes = GsonUtil.jsonStrToBean(content, DeliveryDetailRes.class);
			if (deliveryDetailRes.getCode() == 0) {
				delivery = deliveryDetailRes.getOrderdetails();
				List<OrderDetailGoods> deliComentList = delivery.getGoodsList();
				if (deliComentList.size() == 1) {
					public_comment_button.setText("提  交");
					pullUI(deliComentList.get(0));

				} else {
					public_comment_button.setText("继续评论");
					pullUI(deliComentList.get(0));
				}
			} else {
				UIHelper.showToast(deliveryDetailRes.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("加载失败，请稍后重试");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * File path of the photo being taken. photo() sets it before launching the camera, and
	 * onActivityResult reads the file back from it.
	 */
	public String path = "";
	/**
	 * imageUpLoad counts distinct successful uploads in the current batch and is compared with the
	 * selection size to tell when all are done. imagePending counts requests not yet finished and
	 * blocks a second batch while it is above zero.
	 */
	int imageUpLoad = 0;
	int imagePending = 0;
	/**
	 * 上传图片服务器回调handler
	 */
	private AsyncHttpResponseHandler upImageHandler = new AsyncHttpResponseHandler() {
		// Each successful response is stored once, and when the count reaches the number of
		// selected photos the review is sent. With two photos, the second success gives 2 == 2 and
		// calls uploadJsonToServer. A failed upload only logs its error.
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CommentActivity.class + " 上传图片 返回 ，， ， " + content);
			UpLoadImageRes res = GsonUtil.jsonStrToBean(content, UpLoadImageRes.class);
			if (res.getCode() == 0) {
				// An equal response already in the list is neither added nor counted again.
				if (!uploadImgUrl.contains(res)) {
					uploadImgUrl.add(res);
					imageUpLoad += 1;
					LogCp.i(LogCp.CP, CommentActivity.class + " 上传图片 成功后，，， ， " + imageUpLoad);
				}
				if (imageUpLoad == Bimp.tempSelectBitmap.size()) {
					LogCp.i(LogCp.CP, CommentActivity.class + "  图片 上传完了，去上传json ，，， ， " + imageUpLoad);
					uploadJsonToServer();

				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			imagePending -= 1;
			// Once the selection is cleared the submitting dialog is showing and stays up.
			if (Bimp.tempSelectBitmap.size() > 0) {
				BasicDialog.hideDialog(dialog);
			}
		}
	};

	/**
	 * 提交评论服务器回调的Handler
	 */
	private AsyncHttpResponseHandler commentHandler = new AsyncHttpResponseHandler() {
		// Shows the server message whatever the code. On code 0 it posts the order id on the
		// default EventBus and closes this screen.
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CommentActivity.class + "评论返回....:  " + content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			if (res.getCode() == 0) {
				OrderCommentSuccessEvent post = new OrderCommentSuccessEvent();
				post.setMyMsgContent(delivery.getOrderId());
				EventBus.getDefault().post(post);
				finish();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("提交失败，请重新提交");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	@Override
	public void setRootView() {
		super.setRootView();
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		PublicWay.activityList.add(this);
		parentView = getLayoutInflater().inflate(R.layout.activity_comment, null);
		setContentView(parentView);
		adapterGrid = new GridAdapter(this);
		LogCp.i(LogCp.CP, CommentActivity.class + " 有多少图片   ，，， :  " + Bimp.tempSelectBitmap.size());

	}

	@Override
	protected void onRestart() {
		adapterGrid.update();
		super.onRestart();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setVisibility(View.VISIBLE);
		titlebar_text_title.setText("发表评论");
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bun = this.getIntent().getExtras();
		orderID = bun.getString(COMMENT);
		tag = bun.getString(CommentActivity.TAKE);
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		if (tag.equals(ZiQuOrder)) {
			QuaroNorApi.getDeliverDetail(orderID, dataHandler, "takeorderdetail");
		} else if (tag.equals(KuaiDiOrder)) {
			QuaroNorApi.getDeliverDetail(orderID, dataHandler, "orderdetail");
		} else {
			QuaroNorApi.postDoorDetailTimeout(orderID, dataHandler, "tryorderdetail");
		}
	}

	/**
	 * Fills the goods card from one item and wires up the photo grid. The adapter is set here,
	 * after the details arrive, so the grid stays empty until the order loads. orderGood is final
	 * so that the click listener can pass it on to the popup.
	 */
	private void pullUI(final OrderDetailGoods orderGood) {
		ImageLoader.getInstance().displayImage(orderGood.getGoodsAvatar(), comment_item_two_imageview);
		comment_item_two_foodname.setText(orderGood.getGoodsName());
		comment_item_two_size.setText("尺寸：" + orderGood.getGoodsSize());
		comment_item_two_color.setText("颜色:" + orderGood.getGoodsColor());
		comment_item_two_price.setText("￥ "+orderGood.getPrice());
		comment_item_two_sum.setText("X "+orderGood.getBuyNum());

		comment_item_scrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapterGrid.update();
		comment_item_scrollgridview.setAdapter(adapterGrid);
		comment_item_scrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The cell whose index equals the selection size is the add tile. With one photo
				// chosen, position 1 opens the camera and album popup, while position 0 opens the
				// preview and passes that index under "ID".
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					new PopupWindows(mContext, comment_item_scrollgridview, orderGood);
					TDevice.hideSoftKeyboard(comment_item_content);
				} else {
					Intent intent = new Intent(mContext, PhotoYueActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
					TDevice.hideSoftKeyboard(comment_item_content);
				}
			}
		});
	}

	public String imageID;

	/**
	 * Names a file after the current time in milliseconds inside FileUtils.SDPATH, creating the
	 * folder if needed, and asks the camera app to write there. imageID and path stay in fields
	 * because the result only arrives later, in onActivityResult.
	 */
	public void photo(OrderDetailGoods good) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File fileDir = new File(FileUtils.SDPATH);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// 用当前时间给取得的图片命名
		imageID = System.currentTimeMillis() + "";

		File file = new File(fileDir, imageID + FileUtils.JPG);
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			LogCp.i(LogCp.CP, CommentActivity.class + "   派照片回来了，，   " + Bimp.tempSelectBitmap.size());
			if (Bimp.tempSelectBitmap.size() < 2 && resultCode == -1) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap bm = null;
				LogCp.i(LogCp.CP, CommentActivity.class + "图片 的路径 ，，" + path);
				try {
					bm = ImageUtils.revitionImageSize(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bm == null) {
					UIHelper.showToast("图片上传失败，请重新拍照上传");
					break;
				}
				LogCp.i(LogCp.CP, CommentActivity.class + " 派好的照片的bitmpa  。。" + bm);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setImageId(imageID);
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(path);
				Bimp.tempSelectBitmap.add(takePhoto);
				FileUtils.saveBitmap(bm, imageID);
			}
			break;
		}
	}

	/**
	 * Shows the shared Bimp.tempSelectBitmap list plus one add tile, capped at two photos. It
	 * keeps no copy of the list, so every call reads the current shared state.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
			LogCp.i(LogCp.CP, CommentActivity.class + " 一直在执行么， update。。");
		}

		/**
		 * Zero photos give one cell (only the add tile), one photo gives two cells, and two photos
		 * give two cells with no add tile, so the grid allows at most two photos.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() == 2) {
				return 2;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@SuppressLint("InlinedApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LogCp.i(LogCp.CP, CommentActivity.class + "选择了几张图片 。。" + Bimp.tempSelectBitmap.size());
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 2) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * A background thread raises Bimp.max one step at a time until it equals the selection
		 * size. It sends one message per step plus one final message, and each message makes the
		 * main-thread handler call notifyDataSetChanged. With max at 0 and two photos, max becomes
		 * 1 and then 2, and three refreshes are posted.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					LogCp.i(LogCp.CP, CommentActivity.class + " 一直在执行么， handler。。");
					adapterGrid.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * 选择相册或者拍照
	 */
	class PopupWindows extends PopupWindow {

		/**
		 * Full-screen popup shown at the bottom of the grid's window, offering camera, album and
		 * cancel. The camera button calls photo(), and the album button sets
		 * ImageGridAdapter.IMAG_ALL to 2 before opening the picker. Every button dismisses the
		 * popup.
		 */
		public PopupWindows(Context mContext, View parent, final OrderDetailGoods good) {

			View view = View.inflate(mContext, R.layout.item_pop_creame_picture, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					photo(good);
					dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ImageGridAdapter.IMAG_ALL = 2;
					UIHelper.showSelectPic(mContext);
					dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.comment_all_star1:
			comment_all_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star2.setImageResource(R.drawable.star_solid_ash);
			comment_all_star3.setImageResource(R.drawable.star_solid_ash);
			comment_all_star4.setImageResource(R.drawable.star_solid_ash);
			comment_all_star5.setImageResource(R.drawable.star_solid_ash);
			allCommentFen = "1";
			break;
		case R.id.comment_all_star2:
			comment_all_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star2.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star3.setImageResource(R.drawable.star_solid_ash);
			comment_all_star4.setImageResource(R.drawable.star_solid_ash);
			comment_all_star5.setImageResource(R.drawable.star_solid_ash);
			allCommentFen = "2";

			break;
		case R.id.comment_all_star3:
			comment_all_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star2.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star3.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star4.setImageResource(R.drawable.star_solid_ash);
			comment_all_star5.setImageResource(R.drawable.star_solid_ash);
			allCommentFen = "3";

			break;
		case R.id.comment_all_star4:
			comment_all_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star2.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star3.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star4.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star5.setImageResource(R.drawable.star_solid_ash);
			allCommentFen = "4";

			break;
		case R.id.comment_all_star5:
			comment_all_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star2.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star3.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star4.setImageResource(R.drawable.star_solid_yellow);
			comment_all_star5.setImageResource(R.drawable.star_solid_yellow);
			allCommentFen = "5";

			break;
		case R.id.comment_post_star1:
			comment_post_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star2.setImageResource(R.drawable.star_solid_ash);
			comment_post_star3.setImageResource(R.drawable.star_solid_ash);
			comment_post_star4.setImageResource(R.drawable.star_solid_ash);
			comment_post_star5.setImageResource(R.drawable.star_solid_ash);
			postCommentFen = "1";

			break;
		case R.id.comment_post_star2:
			comment_post_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star2.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star3.setImageResource(R.drawable.star_solid_ash);
			comment_post_star4.setImageResource(R.drawable.star_solid_ash);
			comment_post_star5.setImageResource(R.drawable.star_solid_ash);
			postCommentFen = "2";

			break;
		case R.id.comment_post_star3:
			comment_post_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star2.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star3.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star4.setImageResource(R.drawable.star_solid_ash);
			comment_post_star5.setImageResource(R.drawable.star_solid_ash);
			postCommentFen = "3";

			break;
		case R.id.comment_post_star4:
			comment_post_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star2.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star3.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star4.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star5.setImageResource(R.drawable.star_solid_ash);
			postCommentFen = "4";

			break;
		case R.id.comment_post_star5:
			comment_post_star1.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star2.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star3.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star4.setImageResource(R.drawable.star_solid_yellow);
			comment_post_star5.setImageResource(R.drawable.star_solid_yellow);
			postCommentFen = "5";

			break;
		case R.id.public_comment_button:
			// 发表给服务端
			sendComment();
			break;
		case R.id.titlebar_img_back:
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Refuses to submit until the order details have loaded, since the review needs the goods id
	 * and the order id from delivery.
	 */
	private void sendComment() {
		if (delivery == null) {
			UIHelper.showToast("订单信息加载失败，无法提交");
			return;
		}
		upImageLoad();// 第一步，上传本地的图片
	}

	/**
	 * 第一步 ，上传本地的图片
	 */
	private void upImageLoad() {
		// With no photos this goes straight to uploadJsonToServer. Otherwise it returns early
		// while a batch is still pending, so repeated taps start no duplicate uploads. It then
		// resets the counters and the result list and starts one upload per photo, using the file
		// at its stored path and its id.
		int lengthImg = Bimp.tempSelectBitmap.size();
		if (lengthImg > 0) {
			if (imagePending > 0) {
				return;
			}
			imagePending = lengthImg;
			imageUpLoad = 0;
			uploadImgUrl.clear();
			for (int i = 0; i < lengthImg; i++) {
				ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
				LogCp.i(LogCp.CP, CommentActivity.class + " 上传图片 的ID， " + imageItem.getImageId() + " 上传图片 的路径 ，，" + imageItem.getImagePath());
				File protraitFile = new File(imageItem.getImagePath());
				LogCp.i(LogCp.CP, CommentActivity.class + " 上传图片 大小， " + protraitFile.length());
				QuaroNorApi.uppic(protraitFile, imageItem.getImageId(), upImageHandler);
			}

		} else {
			uploadJsonToServer();
		}
	}

	/**
	 * 第二步，等照片全部上传完毕后，上传json
	 * 
	 */
	private void uploadJsonToServer() {
		// Recycles every selected bitmap and clears the shared selection before building the
		// review, so the grid must not draw these items again. The review uses the first goods
		// item, both star scores, the typed text and the uploaded image URLs in the order the
		// responses arrived.
		int lengthImg = Bimp.tempSelectBitmap.size();
		for (int i = 0; i < lengthImg; i++) {
			ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
			if (imageItem.getBitmap() != null && !imageItem.getBitmap().isRecycled()) {
				imageItem.getBitmap().recycle();
			}
			System.gc();
		}
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;

		PubCommentBean pubComBean = new PubCommentBean();
		pubComBean.setGoodsId(delivery.getGoodsList().get(0).getGoodsId() + "");
		pubComBean.setCommentScore(allCommentFen);
		pubComBean.setSendScore(postCommentFen);
		pubComBean.setContent(comment_item_content.getText().toString());
		String[] strImagUrl = new String[uploadImgUrl.size()];
		for (int i = 0; i < strImagUrl.length; i++) {
			UpLoadImageRes resUU = uploadImgUrl.get(i);
			strImagUrl[i] = resUU.getResultData().getImgUrl();
		}
		pubComBean.setContentImg(strImagUrl);

		// A one-item order is posted at once as a one-entry list. Otherwise the partial review,
		// the full detail response, the order id and the tag go to the next comment screen, and
		// this screen closes.
		if (delivery.getGoodsList().size() == 1) {
			List<PubCommentBean> pubList = new ArrayList<PubCommentBean>();
			pubList.add(pubComBean);
			PubCommentCommitBean commMitBean = new PubCommentCommitBean();
			commMitBean.setOrderId(delivery.getOrderId() + "");
			commMitBean.setCommentList(pubList);
			String jsonStr = GsonUtil.beanTojsonStr(commMitBean);
			LogCp.i(LogCp.CP, CommentActivity.class + "生成的上传的jsoN ----》 " + jsonStr);
			dialog = BasicDialog.loadDialog(this, "正在提交...").getDialog();
			dialog.show();
			QuaroNorApi.saveComment(this, jsonStr, commentHandler);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("two_json", pubComBean);
			bundle.putSerializable("two_ser", deliveryDetailRes);
			bundle.putString("Comment", orderID);
			bundle.putString("Take", tag);
			UIHelper.showTwoComment(this, bundle);
			finish();
		}
	}

	public void setOrderS(OrderDetailGoods orderSMy) {
		this.orderS = orderSMy;
	}

	public String getString(String s) {
		String path = null;
		if (s == null) {
			return "";
		}
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;

	}

}
