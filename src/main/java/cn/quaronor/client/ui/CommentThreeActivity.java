/*
 * Shows the third goods item of an order for review, collects two five-star scores, a text and up
 * to two photos, and submits them together with the first and second items' reviews passed in by
 * the launching intent. initData picks a detail endpoint from the order tag and dataHandler fills
 * the screen through pullUI once the response arrives. Submitting uploads every selected photo in
 * parallel through upImageHandler, which counts successes and calls uploadJsonToServer when the
 * count reaches the number of photos; commentHandler then closes the screen on success. Selected
 * photos live in the static Bimp.tempSelectBitmap list, which the grid adapter, the camera result
 * and the submit path all read and which each exit path clears.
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

/**
 * 订单中第三个商品的评论,，
 *
 */
public class CommentThreeActivity extends BaseActivity {

	/**
	 * Order-type tags; initData compares the TAKE extra against ZiQuOrder and KuaiDiOrder, and any
	 * other value, TryOrder included, takes the door-order endpoint.
	 */
	public static final String KuaiDiOrder = "KuaiDiOrder";
	public static final String ZiQuOrder = "ZiQuOrder";
	public static final String TryOrder = "TryOrder";
	/**
	 * Intent extra keys: COMMENT carries the order id passed to the detail request, TAKE carries
	 * one of the order-type tags above.
	 */
	public static final String COMMENT = "Comment";
	public static final String TAKE = "Take";
	public static String ORDER_DETIAL = "order_detial";
	private DoorFittingOrderRes doorDetailRes;// 上门订单的详情

	/**
	 * Extra keys for the already-built review beans of the first and second items;
	 * uploadJsonToServer appends them after this item's bean.
	 */
	public static final String ComentOneSer = "three_ser";// 第一个订单序列化过来
	public static final String ComentTwoJson = "two_json";// 第二个订单序列化过来
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(click = true, id = R.id.titlebar_tv_menu2)
	private TextView titlebar_tv_menu;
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

	/**
	 * Scores are kept as the strings "1" to "5" and sent as they are; if no star in a row is
	 * tapped, that row is submitted as "1".
	 */
	private String allCommentFen = "1";
	private String postCommentFen = "1";

	@BindView(id = R.id.comment_item_two_imageview)
	private ImageView comment_item_two_imageview;// 图片

	@BindView(id = R.id.comment_item_two_foodname)
	private TextView comment_item_two_foodname;// 商品名
	@BindView(id = R.id.comment_item_two_size)
	private TextView comment_item_two_size;// 尺寸
	@BindView(id = R.id.comment_item_two_color)
	private TextView comment_item_two_color;// 颜色
	@BindView(id = R.id.comment_item_two_price)
	private TextView comment_item_two_price;// 价格
	@BindView(id = R.id.comment_item_two_sum)
	private TextView comment_item_two_sum;// 加多少份

	@BindView(id = R.id.comment_item_content)
	private EditText comment_item_content;// 评论的内容
	@BindView(id = R.id.comment_item_scrollgridview)
	private GridView comment_item_scrollgridview;
	private View parentView;

	@BindView(click = true, id = R.id.public_comment_button)
	private Button public_comment_button;

	private DeliveryDetailRes deliveryDetailRes;// 要评论的商品的具体内容

	private DeliveryDetail delivery;// 订单详情

	@BindView(id = R.id.myview_user)
	private View myview_user;

	private GridAdapter adapterGrid;
	private Dialog dialog;// 加载/提交时的进度框
	/**
	 * Static bitmap decoded from the add-picture icon each time setRootView runs.
	 */
	public static Bitmap bimap;

	/**
	 * Request code for the camera intent started in photo(); onActivityResult only handles this
	 * code.
	 */
	private static final int TAKE_PICTURE = 0x000000;

	private String orderID;// 订单的号码之类的
	public OrderDetailGoods orderS;// 当前评论的商品
	public OrderDetailGoods mOrderGood;// 当前评论的商品
	/**
	 * Deserialized from the intent extras in initData and sent unchanged as the second and third
	 * entries of the submitted list.
	 */
	PubCommentBean oneJsonBean;
	PubCommentBean twoJsonBean;

	/**
	 * Builds the layout by hand and creates the grid adapter here, before initData runs, because
	 * pullUI and onRestart both use adapterGrid and would fail on null.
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

	@Override
	protected void onRestart() {
		// Re-runs the adapter's loading thread so photos added or removed while another screen was
		// on top appear in the grid.
		adapterGrid.update();
		super.onRestart();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// ==== 标题
		titlebar_text_title.setVisibility(View.VISIBLE);
		titlebar_text_title.setText("发表评论");
	}

	/**
	 * event bus
	 *
	 * @param event
	 */
	public void onEventMainThread(PostEvent event) {
		LogCp.i(LogCp.CP, CommentThreeActivity.class
				+ "   收到了 event bus ，" + "   收到的 几次event type "
				+ event.getMsgType());
	}

	@Override
	public void initData() {
		super.initData();

		// The launching intent must carry extras with a non-null TAKE value; tag.equals would
		// throw otherwise, and null review beans would be sent as null list entries.
		Bundle bundel = getIntent().getExtras();
		oneJsonBean = (PubCommentBean) bundel.getSerializable(ComentOneSer);
		twoJsonBean = (PubCommentBean) bundel.getSerializable(ComentTwoJson);
		LogCp.i(LogCp.CP, CommentThreeActivity.class
				+ " 第一个订单过来的json ---》 " + oneJsonBean);

		orderID = bundel.getString(COMMENT);
		String tag = bundel.getString(TAKE);// 哪种订单的获取

		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		// 按订单类型获取订单详情
		if (tag.equals(ZiQuOrder)) {
			QuaroNorApi.getDeliverDetail(orderID, dataHandler, "takeorderdetail");
		} else if (tag.equals(KuaiDiOrder)) {
			QuaroNorApi.getDeliverDetail(orderID, dataHandler, "orderdetail");
		} else {// 上门试衣的接口...
			QuaroNorApi.postDoorDetailTimeout(orderID, dataHandler, "tryorderdetail");
		}

		// 上边调用了数据，可能还没拿到，就在这里先调用，
		if (deliveryDetailRes != null) {
			delivery = deliveryDetailRes.getOrderdetails();
			// 真正要评的第三个商品
			List<OrderDetailGoods> deliComentList = delivery.getGoodsList();//订单中的商品

			// Index 2 is the third goods item; an order with fewer than three goods makes get(2)
			// throw.
			pullUI(deliComentList.get(2));
			LogCp.i(LogCp.CP, CommentThreeActivity.class
					+ "     有几个商品 " + deliComentList.size());

			public_comment_button.setText("提  交");
		}

	}

	// 把商品信息填到界面上
	private void pullUI(final OrderDetailGoods orderGood) {
		// Fills the item header, then binds the photo grid. In the grid, the cell whose position
		// equals the photo count is the add cell and opens the camera/album popup; any other cell
		// opens PhotoYueActivity with its position as the "ID" extra. Both paths hide the keyboard
		// of the comment box.
		ImageLoader.getInstance().displayImage(orderGood.getGoodsAvatar(),
				comment_item_two_imageview);
		comment_item_two_foodname.setText(orderGood.getGoodsName());// 商品名
		comment_item_two_size.setText("尺寸：" + orderGood.getGoodsSize());// 尺寸
		comment_item_two_color.setText("颜色:" + orderGood.getGoodsColor());// 颜色
		comment_item_two_price.setText("￥ " + orderGood.getPrice());// 价格
		comment_item_two_sum.setText("X " + orderGood.getBuyNum());// 加多少份

		// 照片评论图片列表
		comment_item_scrollgridview.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		adapterGrid.update();
		comment_item_scrollgridview.setAdapter(adapterGrid);
		comment_item_scrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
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

	/**
	 * Starts the camera with output to a new file under FileUtils.SDPATH named by the current time
	 * in milliseconds. The camera's result intent is not used, so the file path and goods id are
	 * kept in the path and imageID fields for onActivityResult to read.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			LogCp.i(LogCp.CP, CommentActivity.class
					+ "   派照片回来了，，   " + Bimp.tempSelectBitmap.size());

			// A photo is added only when the camera returned RESULT_OK and fewer than two photos
			// are already selected, so at most two photos can reach the list this way; otherwise
			// the shot is ignored.
			if (Bimp.tempSelectBitmap.size() < 2 && resultCode == RESULT_OK) {

				Bitmap bm = null;
				LogCp.i(LogCp.CP, CommentActivity.class + "图片 的路径 ，，" + path);
				try {
					// Decodes a reduced-size bitmap from the file photo() chose; an IOException
					// leaves bm null, which falls through to the toast below.
					bm = ImageUtils.revitionImageSize(path);// 照片的路径
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bm == null) {
					UIHelper.showToast("图片上传失败，请重新拍照上传");
				} else {
					LogCp.i(LogCp.CP, RefundOperationActivity.class
							+ " 派好的照片的bitmpa  。。" + bm);

					// The item keeps both the bitmap, shown in the grid, and the file path, read
					// by upImageLoad for the upload.
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImageId(imageID);

					takePhoto.setBitmap(bm);

					takePhoto.setImagePath(path);
					Bimp.tempSelectBitmap.add(takePhoto);

					String imaname = System.currentTimeMillis() + "";
					FileUtils.saveBitmap(bm, imaname);// 生成缩略图
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving by the back key clears the selected photos, the same way the title-bar back
		// button does.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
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
		// Each star row works the same way: tapping star n paints stars 1 to n yellow and the rest
		// grey and stores n as that row's score; for example comment_post_star3 sets
		// postCommentFen to "3". The two rows are independent.
		switch (v.getId()) {
		// ********************************星星图片点击事件处理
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

		case R.id.public_comment_button:// 发表评论
			sendComment();
			break;

		case R.id.titlebar_img_back:
			// Clears the shared photo list and resets Bimp.max so the next screen that uses them
			// starts empty.
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;

			finish();
			break;

		default:
			break;
		}
	}

	private void sendComment() {
		// 先异步上传图片，，
		// 图片全部上传成功、拿到图片的url后,
		// 再上传json
		if (delivery == null) {
			return;
		}
		upImageLoad();
	}


	/**
	 * 上传图片
	 */
	private void upImageLoad() {
		// Resets the success counter and the URL list, then starts one upload per selected photo
		// without waiting for each to finish; upImageHandler submits the JSON when the last
		// success arrives. With no photos the JSON is submitted at once.
		int lengthImg = Bimp.tempSelectBitmap.size();
		imageUpLoad = 0;
		uploadImgUrl.clear();
		if (lengthImg > 0) {
			for (int i = 0; i < lengthImg; i++) {// 上传图片
				ImageItem imageItem = Bimp.tempSelectBitmap.get(i);

				LogCp.i(LogCp.CP, CommentActivity.class + " 上传图片 的ID， "
						+ imageItem.getImageId() + " 上传图片 的路径 ，，"
						+ imageItem.getImagePath());

				File protraitFile = new File(imageItem.getImagePath());// 当个文件
				// The goods id stored on the item by onActivityResult is sent with each file.
				QuaroNorApi.uppic(protraitFile, imageItem.getImageId(),
						upImageHandler);
			}
		} else {
			uploadJsonToServer();
		}
	}

	/**
	 * 提交评论内容
	 */
	private void uploadJsonToServer() {

		// Recycles the selected bitmaps and clears the shared list before building the request;
		// the photo URLs come from uploadImgUrl, so the cleared list is not needed below.
		int lengthImg = Bimp.tempSelectBitmap.size();
		for (int i = 0; i < lengthImg; i++) {// 把 的到的图 清空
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
		// Goods id of the third item, the same index pullUI displayed.
		pubComBean.setGoodsId(((OrderDetailGoods) delivery.getGoodsList().get(2))
				.getGoodsId()
				+ "");
		pubComBean.setCommentScore(allCommentFen);// 评论星级
		pubComBean.setSendScore(postCommentFen);
		pubComBean.setContent(comment_item_content.getText().toString());// 评论的内容",

		// URLs follow the order the upload responses arrived in, which need not be the order the
		// photos were selected.
		String[] strImagUrl = new String[uploadImgUrl.size()];
		for (int i = 0; i < strImagUrl.length; i++) {
			UpLoadImageRes resUU = uploadImgUrl.get(i);
			strImagUrl[i] = resUU.getResultData().getImgUrl();
		}
		pubComBean.setContentImg(strImagUrl);// 评论的内容 的图片，，",

		// The submitted list is ordered: this item's review, then the first item's, then the
		// second item's.
		List<PubCommentBean> pubList = new ArrayList<PubCommentBean>();

		pubList.add(pubComBean);
		pubList.add(oneJsonBean);
		pubList.add(twoJsonBean);

		PubCommentCommitBean commMitBean = new PubCommentCommitBean();
		commMitBean.setOrderId(delivery.getOrderId() + "");
		commMitBean.setCommentList(pubList);

		String jsonStr = GsonUtil.beanTojsonStr(commMitBean);
		LogCp.i(LogCp.CP, CommentThreeActivity.class
				+ "生成的上传的jsoN ----》 " + jsonStr);
		// Replaces the dialog field with a submit progress dialog, which commentHandler.onFinish
		// hides.
		dialog = BasicDialog.loadDialog(this, "正在提交...").getDialog();
		dialog.show();

		QuaroNorApi.saveComment(this, jsonStr, commentHandler);
	}

	private AsyncHttpResponseHandler dataHandler = new AsyncHttpResponseHandler() {
		// On code 0 stores the order details, which also enables sendComment, and shows the third
		// item; any other code only shows the server message.
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CommentActivity.class
					+ "要评论的商品返回 :  " + content);
			deliveryDetailRes = GsonUtil.jsonStrToBean(content,
					DeliveryDetailRes.class);
			if (deliveryDetailRes.getCode() == 0) {
				delivery = deliveryDetailRes.getOrderdetails();
				List<OrderDetailGoods> deliComentList = delivery.getGoodsList();//订单中的商品

				public_comment_button.setText("提  交");
				pullUI(deliComentList.get(2));
			} else {
				UIHelper.showToast(deliveryDetailRes.getMsg());
			}
		}

		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("加载失败");
		}

		public void onFinish() {
			// Runs after success or failure, so the loading dialog shown in initData is always
			// closed.
			BasicDialog.hideDialog(dialog);
		}
	};

	public String imageID;// 上传图片的ID
	public String path = "";
	public String imageName = "";
	/**
	 * Filled by upImageHandler and read by uploadJsonToServer; upImageLoad clears it at the start
	 * of each attempt.
	 */
	public List<UpLoadImageRes> uploadImgUrl = new ArrayList<UpLoadImageRes>();// 上传后的图片的路径,在发表评论之前，怕网络还没有 返回，,没有拿到图片的url

	/** 异步上传单独 图片 网络请求 回调函数 */
	int imageUpLoad = 0;// 上传图片的 成功后的 次数,，
	private AsyncHttpResponseHandler upImageHandler = new AsyncHttpResponseHandler() {
		// 图片
		// 成功回调，
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CommentActivity.class
					+ " 上传图片 返回 ，， ， " + content);


			// Duplicate detection relies on UpLoadImageRes.equals. A response with a non-zero code
			// is not counted, so the JSON is not sent in that attempt. Example with two photos:
			// the first success makes the count 1, which is not 2; the second makes it 2 and
			// triggers the submit.
			UpLoadImageRes res = GsonUtil.jsonStrToBean(content,
					UpLoadImageRes.class);

			if (res.getCode() == 0) {// 成功
				if (!uploadImgUrl.contains(res)) {
					uploadImgUrl.add(res);
					imageUpLoad++;
					LogCp.i(LogCp.CP, CommentActivity.class
							+ " 上传图片 成功后，，， ， " + imageUpLoad);
				}
				if (imageUpLoad == Bimp.tempSelectBitmap.size()) {// 图片上传 的次数 == 总得图片数量
					LogCp.i(LogCp.CP, CommentActivity.class
							+ "  图片 上传完了，去上传json ，，， ， " + imageUpLoad);
					uploadJsonToServer();
				}
			}
		}

		// 失败回调，
		public void onFailure(Throwable error) {
			// Only reports the failure; the counter does not advance, so the JSON is not submitted
			// and the user has to press submit again, which restarts every upload.
			error.printStackTrace();
			UIHelper.showToast("图片上传失败，请重试");
		}

		// 完成后调用
		public void onFinish() {
			// After uploadJsonToServer has cleared the list the size is 0, so the submit dialog it
			// opened is left for commentHandler to close.
			if (Bimp.tempSelectBitmap.size() > 0) {
				BasicDialog.hideDialog(dialog);
			}
		}
	};


	/**
	 * json 数据上传 回调
	 */
	private AsyncHttpResponseHandler commentHandler = new AsyncHttpResponseHandler() {
		// The server message is shown whatever the code; on code 0 a broadcast is sent, the photo
		// list is cleared and the screen closes, otherwise the screen stays open for another try.
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CommentActivity.class
					+ "评论返回....:  " + content);

			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			if (res.getCode() == 0) {// 如果 评论成功，退出本页
				sendBroadcast(new Intent("quaronor.action.INTEN_ACTION_REFUND_DETAIL"));// 通知退款详情页
				Bimp.tempSelectBitmap.clear();
				finish();
			}

		}

		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	public void setOrderS(OrderDetailGoods orderSMy) {
		this.orderS = orderSMy;
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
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
		 * Example: 0 photos give 1 cell (only the add cell), 2 photos give 3 cells; at 9 photos no
		 * add cell is counted.
		 */
		public int getCount() {
			return (Bimp.tempSelectBitmap.size() == 9) ? 9 : (Bimp.tempSelectBitmap
					.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		private int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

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

			// 最后一格是添加图片的按钮，图片满两张后隐藏
			holder.image.setVisibility(View.VISIBLE);
			// The add cell is the one just past the last photo; it is hidden at position 2,
			// matching the two-photo limit kept by onActivityResult and the album picker.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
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
		 * Created on the thread that builds the adapter, the UI thread in setRootView, so messages
		 * from the loading thread redraw the grid there.
		 */
		Handler handler = new Handler() {
			@Override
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
		 * Background loop that raises Bimp.max by one per step until it equals the photo count,
		 * posting a redraw for each step and once more at the end. Example: max 0 and two photos
		 * post three redraws and leave max at 2.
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
	 * Bottom popup offering camera, album and cancel; the constructor shows it at once, so
	 * creating an instance, as pullUI does, is all that is needed.
	 */
	class PopupWindows extends PopupWindow {
		public PopupWindows(final Context mContext, View parent,
				final OrderDetailGoods good) {

			View view = View
					.inflate(mContext, R.layout.item_pop_creame_picture, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			final LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Passes the goods item on so photo() can tag the new picture with its goods
					// id.
					photo(good);
					dismiss();
					ll_popup.clearAnimation();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Caps the album picker at two photos before opening it, the same limit the
					// grid and the camera path keep.
					ImageGridAdapter.IMAG_ALL = 2;//设置最多的图片数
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
}
