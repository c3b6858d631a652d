/*
 * Renders self-pickup orders from BaseAdapterList's mDatas and drives each order's action button
 * from its numeric status: 1 shows pay, 2 shows refund, 3 shows evaluate and 5 shows a timed-out
 * label. Refund opens PopuWindows, which collects a reason and posts a RefundOperationBean as JSON
 * through QuaroNorApi.refundOrder. On response code 0 it removes that order from mDatas and
 * redraws the list. Evaluate passes the order id and the type "ZiQuOrder" to the comment screen
 * through UIHelper. A cancel-refund confirmation flow built on BasicDialog keeps its dialogs in
 * the simplecDialog and dialog fields. Order pictures load with rounded corners and fall back to a
 * placeholder.
 */
package cn.quaronor.client.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.RefundOperationBean;
import cn.quaronor.client.bean.TakeOrder;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.TakeorderDetailActivity;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/***
 * 
 * @Description:自取订单adapter
 */

@SuppressLint("ResourceAsColor")
public class TakeOrderAdapter extends BaseAdapterList<TakeOrder> {
	/**
	 * Reset from the parent on every bind; the popup, dialogs and API calls created later all use
	 * whichever context was stored last.
	 */
	private Context context;

	/**
	 * setBackground needs API 16, hence the JELLY_BEAN target, and Resources.getDrawable(int) is
	 * the deprecated call being suppressed.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();
		final ViewHolder mHolder;

		// A new row is inflated when no view is passed in or the passed view has no holder in its
		// tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(context).inflate(
					R.layout.takeorder_list_item, null);
			mHolder = new ViewHolder(convertView);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final TakeOrder takeorder = mDatas.get(position);

		mHolder.mDlr_stoter_name.setText(takeorder.getShopName());
		mHolder.mTv_takeorder_clothes_name.setText(takeorder.getGoodsName());
		mHolder.mTv_takeorder_clothes_size.setText("尺码： "
				+ takeorder.getSize());
		mHolder.mTv_takeorder_obligation.setText(takeorder.getState());
		mHolder.mTv_clothes_color.setText("颜色："
				+ takeorder.getColor());
		// The piece count appears twice: here in the summary line, and again as "x" plus the count
		// beside the unit price.
		mHolder.mTv_courier_order_number.setText("共 " + takeorder.getPiece()
				+ "件商品");
		// The total is the order's, as the express list shows it; the unit price below is the
		// goods' own.
		mHolder.mTv_courier_combined.setText("￥"
				+ takeorder.getTotalMoney());
		mHolder.mTv_courier_address.setText("自取地址："
				+ takeorder.getTakeaddr());
		mHolder.mTv_clothes_number.setText("x" + takeorder.getPiece());
		mHolder.mTv_unit_price.setText("￥" + takeorder.getPrice());
		// The postage view is hidden on every row of this list.
		mHolder.mTv_courier_postage.setVisibility(View.GONE);
		setImageView(takeorder.getGoodsImg(), mHolder.mImg_clothes_takeorder);

		// The int status picks the button's look and action, while getState only supplies the
		// status text shown above. For example, status 2 shows 退 款, and a tap opens the refund
		// popup over that button.
		int dataType = takeorder.getStatus();

		LogCp.i(LogCp.CP, TakeOrderAdapter.class + "返回订单的状态---dataType："
				+ dataType + "订单状态描述：" + takeorder.getState());

		/** 订单状态 */
		switch (dataType) {
		/** 待付款 */
		case 1:

			mHolder.mTv_courier_bb.setVisibility(View.VISIBLE);
			mHolder.mTv_courier_bb.setBackground(context.getResources()
					.getDrawable(R.drawable.rounded_corners_button));
			// The tabs pad the text on both sides so the button reads wider than its two
			// characters.
			mHolder.mTv_courier_bb.setText("\t\t付 款\t\t");
			mHolder.mTv_courier_bb.setTextColor(Color.WHITE);
			break;
		/** 可退款 */
		case 2:
			mHolder.mTv_courier_bb.setVisibility(View.VISIBLE);
			mHolder.mTv_courier_bb.setClickable(true);

			mHolder.mTv_courier_bb.setText("\t\t退 款\t\t");
			mHolder.mTv_courier_bb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 弹出退款原因输入框
					new PopuWindows(context, mHolder.mTv_courier_bb, takeorder
							.getOrderId(), takeorder);
				}
			});
			break;
		/** 待评价 */
		case 3:
			mHolder.mTv_courier_bb.setVisibility(View.VISIBLE);
			mHolder.mTv_courier_bb.setBackground(context.getResources()
					.getDrawable(R.drawable.tv_drawable_outside_line_orange));
			mHolder.mTv_courier_bb.setTextColor(context.getResources()
					.getColor(R.color.order_orange));
			mHolder.mTv_courier_bb.setText("\t\t评 价\t\t");
			// goEvaluation attaches the click listener that opens the comment screen for this
			// order.
			goEvaluation(mHolder.mTv_courier_bb, takeorder.getOrderId());
			break;
		/** 已超时 */
		case 5:
			mHolder.mTv_courier_bb.setVisibility(View.VISIBLE);
			mHolder.mTv_courier_bb.setText("\t已超时\t");
			break;

		// Any other status, such as 4, makes no change to the button here.
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Loads an order picture into the row with a placeholder. default_100_100 is shown when
	 * loading starts and again if it fails or is cancelled. A completed bitmap is passed through
	 * ImageUtils.getRoundedCornerBitmap with the argument 5 before it is set.
	 */
	private void setImageView(String path, final ImageView mImageView) {
		ImageLoader.getInstance().displayImage(path, mImageView,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mImageView.setImageResource(R.drawable.default_100_100);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						mImageView.setImageResource(R.drawable.default_100_100);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Bitmap b = ImageUtils.getRoundedCornerBitmap(
								loadedImage, 5);
						mImageView.setImageBitmap(b);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						mImageView.setImageResource(R.drawable.default_100_100);
					}
				});
	}

	/***
	 * 去评价
	 * 
	 * @param mTv_courier_cc
	 *            按钮控件
	 * @param orderId
	 *            订单id
	 */
	private void goEvaluation(TextView mTv_courier_cc, final String orderId) {
		mTv_courier_cc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 传递订单id和评价类型 ZiQuOrder（自取订单评价）
				Bundle bundle = new Bundle();
				bundle.putString("Comment", orderId);
				bundle.putString("Take", "ZiQuOrder");
				// Uses the clicked view's own context rather than the adapter's context field.
				UIHelper.showComment(v.getContext(), bundle);
			}
		});
	}

	/***
	 * 去取消订单退款
	 * 
	 * @param mTv_courier_cc
	 *            按钮控件
	 * @param orderId
	 *            订单id
	 */
	private void goCancelRefund(TextView mTv_courier_cc, final String orderId) {
		mTv_courier_cc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogCp
						.i(LogCp.CP, TakeorderDetailActivity.class
								+ "点击 到单 击事件 ，，" + orderId);
				// The confirmation dialog is kept in simplecDialog so that both the button
				// listener and onFinish below can dismiss it. The field holds only the most
				// recently built dialog.
				simplecDialog = BasicDialog.configDialog(context, "温馨提示",
						"是否确定取消退款？", "确定", "取消", new View.OnClickListener() {

							private Dialog dialog;

							@Override
							public void onClick(View v) {
								// The two dialog buttons share this listener and are told apart by
								// view id: cancel only dismisses, while sure shows a loading
								// dialog and posts the cancel request.
								switch (v.getId()) {
								case R.id.base_config_dialog_cannel_btn:
									simplecDialog.dismiss();
									break;
								case R.id.base_config_dialog_sure_btn:
									dialog = BasicDialog.loadDialog(context,
											"正在取消").getDialog();
									dialog.show();

									QuaroNorApi.postCancelRefund(orderId,
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(
														String content) {
													Response res = GsonUtil.jsonStrToBean(
															content,
															Response.class);
													UIHelper.showToast(res
															.getMsg());
													// Code 0 means the server accepted the request; the
													// list is only redrawn and no item is removed,
													// unlike the refund path.
													if (res.getCode() == 0) {
														notifyDataSetChanged();
													}
												}

												@Override
												public void onFailure(
														Throwable error) {
													error.printStackTrace();
													UIHelper.showToast("网络异常，请稍后重试");
												}

												// onFinish runs after either success or failure, so
												// both the confirmation dialog and the loading
												// dialog always close.
												@Override
												public void onFinish() {

													simplecDialog.dismiss();
													BasicDialog
															.hideDialog(dialog);
												}
											});
									break;

								default:
									break;
								}
							}
						}).getConfigDialog();
				simplecDialog.show();
			}
		});
	}

	/**
	 * Static holder for the views of one inflated order row, looked up once in the constructor.
	 */
	static class ViewHolder {
		private TextView mDlr_stoter_name;// 品牌店面名称
		private ImageView mImg_clothes_takeorder;// 衣物图片
		private TextView mTv_takeorder_clothes_name;// 衣物名字
		private TextView mTv_takeorder_clothes_size;// 衣物尺码
		private TextView mTv_takeorder_obligation;// 订单状态
		private TextView mTv_clothes_color;// 衣物颜色
		private TextView mTv_courier_order_number;// 衣物数量
		private TextView mTv_clothes_number;// 衣物件数
		private TextView mTv_unit_price;// 衣物单价
		private TextView mTv_courier_combined;// 衣物总计（合计）
		private TextView mTv_courier_bb;// 订单操作按钮
		private TextView mTv_courier_time;
		private TextView mTv_courier_address;// 自取地址
		private TextView mTv_courier_look;// 查看物流
		private TextView mTv_courier_postage;// 邮费

		public ViewHolder(View view) {
			this.mDlr_stoter_name = (TextView) view
					.findViewById(R.id.tv_delivery_store_name);
			this.mImg_clothes_takeorder = (ImageView) view
					.findViewById(R.id.img_clothes_delivery);
			this.mTv_takeorder_clothes_name = (TextView) view
					.findViewById(R.id.tv_delivery_clothes_name);
			this.mTv_takeorder_clothes_size = (TextView) view
					.findViewById(R.id.tv_delivery_clothes_size);
			this.mTv_takeorder_obligation = (TextView) view
					.findViewById(R.id.tv_delivery_obligation);
			this.mTv_clothes_color = (TextView) view
					.findViewById(R.id.tv_clothes_color);
			this.mTv_courier_order_number = (TextView) view
					.findViewById(R.id.tv_courier_order_number);
			this.mTv_clothes_number = (TextView) view
					.findViewById(R.id.tv_delivery_clothes_number);
			this.mTv_unit_price = (TextView) view
					.findViewById(R.id.tv_delivery_clothes_price);
			this.mTv_courier_combined = (TextView) view
					.findViewById(R.id.tv_courier_combined);
			this.mTv_courier_bb = (TextView) view
					.findViewById(R.id.tv_courier_dd);
			this.mTv_courier_time = (TextView) view
					.findViewById(R.id.tv_courier_time);
			this.mTv_courier_address = (TextView) view
					.findViewById(R.id.tv_address_value);
			this.mTv_courier_look = (TextView) view
					.findViewById(R.id.tv_courier_look);
			this.mTv_courier_postage = (TextView) view
					.findViewById(R.id.tv_courier_postage);
		}
	}

	/**
	 * Loading dialog of the refund popup; it is replaced on each submission and hidden in
	 * onFinish.
	 */
	public Dialog dialog;
	/** 退款弹框 */
	public class PopuWindows extends PopupWindow {
		private String inputpwd, surepwd;

		public PopuWindows(final Context context, View parent,
				final String orderId, final TakeOrder takeorder) {
			View view = View.inflate(context, R.layout.takeorder_tuikuan_pop,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A non-null background lets the popup close on outside touches and the back key,
			// together with the focusable and outside-touchable flags.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The anchor view only supplies the window to show in; centre gravity with zero
			// offsets places it in the middle.
			showAtLocation(parent, Gravity.CENTER, 0, 0);
			update();

			Button button = (Button) view
					.findViewById(R.id.tixian_popupwindows_title);
			final EditText tixian_pop_newPwd = (EditText) view
					.findViewById(R.id.tixian_pop_newPwd);
			TextView tixian_pop_cancel = (TextView) view
					.findViewById(R.id.tixian_pop_cancel);
			TextView tixian_pop_sure = (TextView) view
					.findViewById(R.id.tixian_pop_sure);
			LogCp.i(LogCp.CP, TakeDeliverAddressAdapter.class + "输入退款原因：   "
					+ tixian_pop_newPwd.getText());

			tixian_pop_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
			tixian_pop_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String re_content = tixian_pop_newPwd.getText().toString();
					// Only an exactly empty string is rejected, so a reason made of spaces is
					// still sent.
					if (re_content.equals("")) {
						UIHelper.showToast("请输入退款原因");
					} else {
						RefundOperationBean bean = new RefundOperationBean();
						bean.setOrderId(orderId);
						// Application type and reason type are fixed string codes sent with every
						// refund from this list.
						bean.setApplicaType("2");
						bean.setReasonType("5");
						bean.setContent(re_content);
						// The bean is serialised to a JSON string, which refundOrder sends
						// together with the context.
						String jsonStr = GsonUtil.beanTojsonStr(bean);

						dialog = BasicDialog.loadDialog(context, "正在提交...")
								.getDialog();
						dialog.show();
						QuaroNorApi.refundOrder(context, jsonStr,
								new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(String content) {
										super.onSuccess(content);
										Response res = GsonUtil.jsonStrToBean(
												content, Response.class);
										UIHelper.showToast(res.getMsg());
										// On code 0, List.remove(Object) takes this order out of
										// mDatas by equality, and the refresh drops its row.
										if (res.getCode() == 0) {
											mDatas.remove(takeorder);
											notifyDataSetChanged();
										}
									}

									@Override
									public void onFailure(Throwable error) {
										super.onFailure(error);
										UIHelper.showToast("退款申请提交失败，请稍后重试");
									}

									@Override
									public void onFinish() {
										// Runs after either outcome, so the popup closes and the
										// loading dialog is hidden even when the request fails.
										super.onFinish();
										dismiss();
										BasicDialog.hideDialog(dialog);
									}
								});
						// The popup closes as soon as the request is sent, while the loading
						// dialog stays until onFinish.
						dismiss();
					}

				}
			});

		}

	}

	/**
	 * Confirmation dialog of the cancel-refund flow; it is reassigned on each click and dismissed
	 * by its cancel button or by onFinish.
	 */
	protected Dialog simplecDialog;
}
