/*
 * Screen for rating and commenting on the second goods item of an order, with up to two photos.
 * initData reads the previous screen's comment bean, the order id and an order-type tag from the
 * intent, then asks the server for the order detail; dataHandler fills the goods view through
 * pullUI. Star taps keep two 1–5 scores, and photos from the camera or gallery go into the static
 * Bimp.tempSelectBitmap list, which GridAdapter shows and which is shared with the gallery and
 * preview screens. Submitting uploads each photo, then uploadJsonToServer either posts both
 * comments in one request (order with two goods) or forwards both beans to a third comment screen.
 */
package cn.quaronor.client.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import cn.quaronor.client.event.PostEvent;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CommentTwoActivity extends BaseActivity {
	
	/**
	 * Delivery-rating stars: widgetClick paints stars 1..n yellow and the rest ash, and stores n
	 * in postCommentFen.
	 */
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

	/**
	 * Overall-rating stars, handled like the delivery stars but stored in allCommentFen.
	 */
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

	/**
	 * Shows the picked photos followed by an add tile, driven by GridAdapter.
	 */
	@BindView(id = R.id.comment_item_scrollgridview)
	private GridView comment_item_scrollgridview;
	
	@BindView(id = R.id.myview_user)
	private View myview_user;
	
	// 要评论的商品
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

	@BindView(id = R.id.comment_item_content)
	private EditText comment_item_content;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.titlebar_tv_menu2)
	private TextView titlebar_tv_menu;
	@BindView(click = true, id = R.id.public_comment_button)
	private Button public_comment_button;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	/**
	 * Scores are kept as the strings "1" to "5" because PubCommentBean takes them as strings; both
	 * stay "1" until a star is tapped. allCommentFen becomes commentScore and postCommentFen
	 * becomes sendScore.
	 */
	private String allCommentFen = "1";
	private String postCommentFen = "1";

	public static Bitmap bimap;

	/**
	 * Request code for the camera intent; onActivityResult handles only this code.
	 */
	private static final int TAKE_PICTURE = 0;

	/**
	 * Comment bean built by the previous screen, read from the ComentTwoJson extra. It is sent
	 * together with this screen's bean, or forwarded as "three_ser".
	 */
	PubCommentBean oneJsonBean;
	/**
	 * Upload responses in the order they arrive; their image URLs become the comment's contentImg
	 * array.
	 */
	public List<UpLoadImageRes> uploadImgUrl = new ArrayList<UpLoadImageRes>();
	private Dialog dialog;

	public static String ORDER_DETIAL = "order_detial";
	private DeliveryDetailRes deliveryDetailRes;
	private DoorFittingOrderRes doorDetailRes;
	private DeliveryDetail delivery;
	public OrderDetailGoods mOrderGood;
	public OrderDetailGoods orderS;
	/**
	 * orderID comes from the COMMENT extra and tag from the TAKE extra; tag selects which detail
	 * endpoint is called and is passed on to the third screen.
	 */
	private String orderID;
	private String tag;

	/**
	 * Extra keys shared with the screens that start this one or are started from it, followed by
	 * the tag values compared in initData.
	 */
	public static final String COMMENT = "Comment";
	public static final String TAKE = "Take";
	public static final String ComentTwoJson = "two_json";
	public static final String ComentTwoSer = "two_ser";
	public static final String KuaiDiOrder = "KuaiDiOrder";
	public static final String ZiQuOrder = "ZiQuOrder";
	public static final String TryOrder = "TryOrder";

	/**
	 * Builds the adapter here so it exists before onRestart or pullUI use it; the activity is also
	 * registered in PublicWay.activityList.
	 */
	@Override
	public void setRootView() {
		super.setRootView();
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		PublicWay.activityList.add(this);
		parentView = getLayoutInflater().inflate(R.layout.activity_comment,
				null);
		setContentView(parentView);
		adapterGrid = new GridAdapter(this);
	}

	/**
	 * Returning from the camera, gallery or preview screens may have changed
	 * Bimp.tempSelectBitmap, so the grid is refreshed before the screen shows again.
	 */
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

	/**
	 * 使用 EventBus 的方法
	 */
	public void onEventMainThread(PostEvent event) {
		LogCp.i(LogCp.CP, CommentTwoActivity.class
				+ "   收到了 event bus ，   收到的 几次event type "
				+ event.getMsgType());

	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundel = getIntent().getExtras();
		oneJsonBean = (PubCommentBean) bundel.getSerializable(ComentTwoJson);
		orderID = bundel.getString(COMMENT);
		tag = bundel.getString(TAKE);

		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		// ZiQuOrder calls getDeliverDetail with "takeorderdetail", KuaiDiOrder calls it with
		// "orderdetail", and any other tag calls postDoorDetailTimeout with "tryorderdetail". All
		// three answer into dataHandler.
		if (tag.equals(ZiQuOrder)) {

			QuaroNorApi.getDeliverDetail(orderID, dataHandler, "takeorderdetail");

		} else if (tag.equals(KuaiDiOrder)) {
			QuaroNorApi.getDeliverDetail(orderID, dataHandler, "orderdetail");

		} else {
			QuaroNorApi.postDoorDetailTimeout(orderID, dataHandler,
					"tryorderdetail");
			// 试衣间
		}

	}

	/**
	 * Every response is parsed as DeliveryDetailRes, including the one from the door-detail call.
	 * On code 0 it keeps the order detail in delivery, which sendComment later checks.
	 */
	private AsyncHttpResponseHandler dataHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(final String content) {
			LogCp.i(LogCp.CP, CommentActivity.class
					+ "要评论的商品返回 :  " + content);

			deliveryDetailRes = GsonUtil.jsonStrToBean(content,
					DeliveryDetailRes.class);
			if (deliveryDetailRes.getCode() == 0) {
				delivery = deliveryDetailRes.getOrderdetails();
				final List<OrderDetailGoods> deliComentList = delivery
						.getGoodsList();
				// Both branches show goods index 1. The button label only signals what
				// uploadJsonToServer will do: with exactly 2 goods it submits, and with 3 goods it
				// says "继续评论" and leads to the third screen.
				if (deliComentList.size() == 2) {
					// 图片上传 评论 选两个之后 他自己点一下提交 上传评论
					public_comment_button.setText("提  交");
					OrderDetailGoods orderGood = deliComentList.get(1);
					pullUI(orderGood);
				} else {
					// 图片 评论 选之后 跳到第三个评论界面，提交评论
					public_comment_button.setText("继续评论");
					OrderDetailGoods orderGood = deliComentList.get(1);
					pullUI(orderGood);
				}
			} else {
				UIHelper.showToast(deliveryDetailRes.getMsg());
			}

		};

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("加载失败，请检查网络");
		}

		// Runs after success or failure, so the loading dialog is always dismissed.
		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		};

	};

	/**
	 * Binds the goods item to the header views and installs the grid adapter and its click
	 * listener. orderGood is captured so a camera photo can be tagged with its goods id.
	 */
	private void pullUI(final OrderDetailGoods orderGood) {
		ImageLoader.getInstance().displayImage(orderGood.getGoodsAvatar(),
				comment_item_two_imageview);
		comment_item_two_foodname.setText(orderGood.getGoodsName());
		comment_item_two_size.setText("尺寸：" + orderGood.getGoodsSize());
		comment_item_two_color.setText("颜色:" + orderGood.getGoodsColor());
		comment_item_two_price.setText("￥ " + orderGood.getPrice());
		comment_item_two_sum.setText("X " + orderGood.getBuyNum());
		// A transparent selector stops the grid from highlighting a tapped cell.
		comment_item_scrollgridview.setSelector(new ColorDrawable(0));
		adapterGrid.update();
		comment_item_scrollgridview.setAdapter(adapterGrid);
		comment_item_scrollgridview
				.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The cell at index == selection size is the add tile, which opens the
						// picture popup. Any other cell opens the preview screen with its index as
						// "ID". The keyboard is hidden in both cases.
						if (position == Bimp.tempSelectBitmap.size()) {
							new PopupWindows(mContext,
									comment_item_scrollgridview, orderGood);
							TDevice.hideSoftKeyboard(comment_item_content);
						} else {

							Intent intent = new Intent(mContext,
									PhotoYueActivity.class);
							intent.putExtra("ID", position);
							startActivity(intent);
							TDevice.hideSoftKeyboard(comment_item_content);
						}
					}
				});

	}

	private GridAdapter adapterGrid;
	private View parentView;

	/**
	 * Full-screen popup offering camera, gallery or cancel. It shows itself at the bottom of
	 * parent as soon as it is constructed.
	 */
	class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent,
				final OrderDetailGoods good) {
			View view = View.inflate(mContext, R.layout.item_pop_creame_picture, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// PopupWindow needs a background drawable for outside touches and the back key to
			// dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Camera path: photo() starts the capture, and the result arrives in
					// onActivityResult.
					photo(good);
					dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Sets the gallery mode to 2 before opening the picker; the chosen images are
					// expected back in Bimp.tempSelectBitmap.
					ImageGridAdapter.IMAG_ALL = 2;
					UIHelper.showSelectPic(mContext);
					dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Goods id of the most recent camera shot, copied onto the ImageItem and later sent with its
	 * upload.
	 */
	public String imageID;

	/**
	 * Creates FileUtils.SDPATH if it is missing and names the file after the current milliseconds
	 * plus FileUtils.JPG. The path is remembered because, with EXTRA_OUTPUT set, the camera writes
	 * to that file instead of returning the image in the result intent.
	 */
	public void photo(OrderDetailGoods good) {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File fileDir = new File(FileUtils.SDPATH);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		imageName = System.currentTimeMillis() + "";
		imageID = good.getGoodsId() + "";
		File file = new File(fileDir, imageName + FileUtils.JPG);
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Hold the pending capture's file between photo() and onActivityResult.
	 */
	public String path = "";
	public String imageName = "";

	@SuppressLint("HandlerLeak")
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
		}

		/**
		 * Adds one cell for the add tile until nine images are held. For example, 1 image gives 2
		 * cells, and 9 images give 9 cells with no add tile.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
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

		/**
		 * Reuses recycled cells through ViewHolder, so visibility must be reset on every bind.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A recycled cell may have been hidden as the add tile, so it is made visible again
			// first.
			holder.image.setVisibility(View.VISIBLE);
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				// The add tile sits at index 2 once two photos are held. Hiding it there matches
				// the two-photo limit in onActivityResult: with 2 images, getCount is 3 and cell 2
				// is gone.
				if (position == 2) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created with the adapter on the main thread, so notifyDataSetChanged runs on the UI
		 * thread when a background thread posts what = 1.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapterGrid.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A background thread raises Bimp.max one step at a time until it equals the selection
		 * size. It posts a refresh for each step and one more when they match.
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
	}

	/**
	 * Handles only TAKE_PICTURE, and accepts a shot only when the result is OK and fewer than two
	 * photos are held.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			LogCp.i(LogCp.CP, CommentActivity.class
					+ "   派照片回来了，，   " + Bimp.tempSelectBitmap.size());
			if (Bimp.tempSelectBitmap.size() < 2 && resultCode == RESULT_OK) {
				Bitmap bm = null;
				LogCp.i(LogCp.CP, CommentActivity.class
						+ "图片 的路径 ，，" + path);
				try {
					// Decodes a reduced bitmap from the captured file. An IOException leaves bm
					// null, which is then reported and the shot is dropped.
					bm = ImageUtils.revitionImageSize(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bm == null) {
					UIHelper.showToast("图片上传失败，请重新拍照上传");
					break;
				}
				LogCp.i(LogCp.CP, RefundOperationActivity.class
						+ " 派好的照片的bitmpa  。。" + bm);
				// The item keeps the original camera file path, and upImageLoad uploads that file.
				// A second copy is saved separately under a new millisecond name.
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImageId(imageID);
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(path);
				Bimp.tempSelectBitmap.add(takePhoto);
                    String imaname = System.currentTimeMillis()+"";
				FileUtils.saveBitmap(bm, imaname);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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
		// The submit button starts the image-then-comment chain.
		case R.id.public_comment_button:
			sendComment();
			break;
		// Does the same as the hardware back key.
		case R.id.titlebar_img_back:
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			finish();
			break;
		}

	}

	/**
	 * delivery is null if the order detail never loaded, so the goods id needed for the comment is
	 * unknown. The button is disabled to block a second submit; it is re-enabled after an upload
	 * failure or in commentHandler.onFinish.
	 */
	private void sendComment() {
		if (delivery == null) {
			UIHelper.showToast("加载失败，请检查网络");
			return;
		}
		public_comment_button.setEnabled(false);
		upImageLoad();
	}

	/**
	 * Count of distinct successful uploads in the current submit, compared against the selection
	 * size.
	 */
	int imageUpLoad = 0;

	/**
	 * 上传图片 返回 图片 id
	 */

	private void upImageLoad() {
		// Starts one upload per photo at the same time, and all of them answer into
		// upImageHandler. With no photos it goes straight to building the comment.
		int lengthImg = Bimp.tempSelectBitmap.size();
		if (lengthImg > 0) {
			imageUpLoad = 0;
			uploadImgUrl.clear();
			for (int i = 0; i < lengthImg; i++) {
				ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
				LogCp.i(LogCp.CP, CommentActivity.class
						+ " 上传图片 的ID， "
						+ imageItem.getImageId()
						+ " 上传图片 的路径 ，，"
						+ imageItem.getImagePath());
				File protraitFile = new File(imageItem.getImagePath());
				QuaroNorApi.uppic(protraitFile, imageItem.getImageId(),
						upImageHandler);
			}
		} else {
			uploadJsonToServer();
		}
	}

	/**
	 * Shared by every upload of a submit. A response equal to one already collected is skipped by
	 * contains, which uses UpLoadImageRes.equals. For two photos, the first success sets the count
	 * to 1 and the second sets it to 2, which equals the size and triggers uploadJsonToServer.
	 */
	private AsyncHttpResponseHandler upImageHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(final String content) {
			LogCp.i(LogCp.CP, CommentActivity.class
					+ " 上传图片 返回 ，， ， " + content);
			UpLoadImageRes res = GsonUtil.jsonStrToBean(content,
					UpLoadImageRes.class);
			if (res.getCode() == 0) {
				if (!uploadImgUrl.contains(res)) {
					uploadImgUrl.add(res);
					imageUpLoad++;
					LogCp.i(LogCp.CP, CommentActivity.class
							+ " 上传图片 成功后，，， ， "
							+ imageUpLoad);
				}
				if (imageUpLoad == Bimp.tempSelectBitmap.size()) {
					LogCp.i(LogCp.CP, CommentActivity.class
							+ "  图片 上传完了，去上传json ，，， ， "
							+ imageUpLoad);
					uploadJsonToServer();
				}
			} else {
				// A rejected upload does not stop uploads already in flight, and the count is only
				// reset by the next upImageLoad.
				UIHelper.showToast("图片上传失败，请重试");
				public_comment_button.setEnabled(true);
			}
		}

		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("图片上传失败，请重试");
			public_comment_button.setEnabled(true);
		};

		@Override
		public void onFinish() {
			// Once the selection is cleared the submitting dialog is showing and stays up.
			if (Bimp.tempSelectBitmap.size() > 0) {
				BasicDialog.hideDialog(dialog);
			}
		};
	};

	/**
	 * 上传json
	 * 
	 */
	private void uploadJsonToServer() {

		int lengthImg = Bimp.tempSelectBitmap.size();
		for (int i = 0; i < lengthImg; i++) {
			ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
			Bitmap bitmap = imageItem.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			System.gc();
		}

		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;

		PubCommentBean pubComBean = new PubCommentBean();
		// Goods index 1 is the same item pullUI displayed.
		pubComBean.setGoodsId(delivery.getGoodsList().get(1).getGoodsId() + "");
		pubComBean.setCommentScore(allCommentFen);
		pubComBean.setSendScore(postCommentFen);
		pubComBean.setContent(comment_item_content.getText().toString());
		String[] strImagUrl = new String[uploadImgUrl.size()];
		for (int i = 0; i < strImagUrl.length; i++) {
			UpLoadImageRes resUU = uploadImgUrl.get(i);
			strImagUrl[i] = resUU.getResultData().getImgUrl();
		}
		pubComBean.setContentImg(strImagUrl);

		// With two goods this screen is last: the list holds this bean first and the previous
		// screen's bean second, and is posted with the order id as Gson JSON.
		if (delivery.getGoodsList().size() == 2) {
			List<PubCommentBean> pubList = new ArrayList<PubCommentBean>();
			pubList.add(pubComBean);
			pubList.add(oneJsonBean);
			PubCommentCommitBean commMitBean = new PubCommentCommitBean();
			commMitBean.setOrderId(delivery.getOrderId() + "");
			commMitBean.setCommentList(pubList);
			String jsonStr = GsonUtil.beanTojsonStr(commMitBean);
			LogCp.i(LogCp.CP, CommentActivity.class
					+ "生成的上传的jsoN ----》 " + jsonStr);
			dialog = BasicDialog.loadDialog(this, "正在提交...").getDialog();
			dialog.show();
			QuaroNorApi.saveComment(this, jsonStr, commentHandler);
		} else {
			// Otherwise both beans, the order id and the tag go to the third screen, which submits
			// them, and this screen closes.
			Bundle bundle = new Bundle();
			bundle.putSerializable("three_ser", oneJsonBean);
			bundle.putSerializable(ComentTwoJson, pubComBean);
			bundle.putString(COMMENT, orderID);
			bundle.putString(TAKE, tag);
			UIHelper.showThreeComment(CommentTwoActivity.this, bundle);
			finish();
		}

	}

	/**
	 * Always shows the server message. On code 0 it broadcasts the refresh action and closes the
	 * screen.
	 */
	private AsyncHttpResponseHandler commentHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(final String content) {
			LogCp.i(LogCp.CP, CommentActivity.class
					+ "评论返回....:  " + content);
			 Response res = GsonUtil.jsonStrToBean(content,Response.class);
			 UIHelper.showToast(res.getMsg());
			if (res.getCode() == 0) {
				sendBroadcast(new Intent(
						"quaronor.action.INTEN_ACTION_REFUND_DETAIL"));
				Bimp.tempSelectBitmap.clear();
				finish();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("提交失败，请检查网络后重试");
		}

		// Runs after success or failure, so the submitting dialog is dismissed and the button
		// becomes usable again.
		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
			public_comment_button.setEnabled(true);
		}
	};

	public void setOrderS(OrderDetailGoods orderSMy) {
		orderS = orderSMy;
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
