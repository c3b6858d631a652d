/*
 * Binds each delivery order in mDatas to a list row. Each row gets its text fields, a rounded
 * thumbnail, and a set of action buttons chosen by the order's status code. An action button
 * either opens another screen through UIHelper with the order id in a Bundle, or shows a
 * confirmation dialog. Its confirm button calls a QuaroNorApi endpoint, and when the reply's code
 * is 0 the adapter removes the order from mDatas or just redraws. The fields context, dialog and
 * simplecDialog are shared by all rows and overwritten on each bind or click, so only the latest
 * confirmation and loading dialogs are reachable. A broadcast receiver, tied to the parent list's
 * window attachment, redraws the list on demand.
 */
package cn.quaronor.client.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.DeliveryOrder;
import cn.quaronor.client.custom.TimerTextView;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.TDevice;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint("ResourceAsColor")
public class DeliveryAdapter extends BaseAdapterList<DeliveryOrder>{
	/**
	 * Caches the row's child views, looked up by id in the constructor. getRealView fills the text
	 * views from a DeliveryOrder and shows the action views that the order's status calls for.
	 */
	static class ViewHolder {
        private TextView tv_courier_quxiao;
        private TextView tv_courier_fukuan;
        private LinearLayout tv_courier_contain;/*主体*/
        private TextView mDlr_stoter_name;/*店铺名*/
        private ImageView img_clothes_delivery;/*图标*/
        private TextView tv_delivery_clothes_name;/*衣服名字*/
        private TextView tv_delivery_clothes_size;/*尺码*/
        private TextView tv_delivery_obligation;
        private TextView tv_clothes_color;/*颜色*/
        private TextView tv_courier_order_number;
        private TextView tv_courier_combined;
        private TextView tv_courier_cc;
        private TextView tv_delivery_clothes_price;
        private TextView tv_delivery_clothes_number;/*代表件数*/
        private TextView tv_courier_comment;
        private TextView tv_courier_dd;/*订单  去支付、删除订单、评价、等状态*/
        private TextView tv_courier_look;
        private TextView mOrder_text_postage;//包含邮费
        private TimerTextView tv_courier_time;//计时器

        public ViewHolder(View view) {

            tv_courier_quxiao = (TextView) view.findViewById(R.id.tv_courier_quxiao);
            tv_courier_fukuan = (TextView) view.findViewById(R.id.tv_courier_fukuan);
            tv_courier_contain = (LinearLayout) view.findViewById(R.id.tv_courier_contain);
            mDlr_stoter_name = (TextView) view.findViewById(R.id.tv_delivery_store_name);
            img_clothes_delivery = (ImageView) view.findViewById(R.id.img_clothes_delivery);
            tv_delivery_clothes_name = (TextView) view.findViewById(R.id.tv_delivery_clothes_name);
            tv_delivery_clothes_size = (TextView) view.findViewById(R.id.tv_delivery_clothes_size);
            tv_delivery_obligation = (TextView) view.findViewById(R.id.tv_delivery_obligation);
            tv_clothes_color = (TextView) view.findViewById(R.id.tv_clothes_color);
            tv_courier_order_number = (TextView) view.findViewById(R.id.tv_courier_order_number);
            tv_courier_combined = (TextView) view.findViewById(R.id.tv_courier_combined);
            tv_courier_cc = (TextView) view.findViewById(R.id.tv_courier_cc);
            tv_delivery_clothes_price = (TextView) view.findViewById(R.id.tv_delivery_clothes_price);
            tv_delivery_clothes_number = (TextView) view.findViewById(R.id.tv_delivery_clothes_number);
            tv_courier_comment = (TextView) view.findViewById(R.id.tv_courier_comment);
            tv_courier_dd = (TextView) view.findViewById(R.id.tv_courier_dd);
            tv_courier_look = (TextView) view.findViewById(R.id.tv_courier_look);
            mOrder_text_postage = (TextView) view.findViewById(R.id.tv_courier_postage);
            tv_courier_time = (TimerTextView) view.findViewById(R.id.tv_courier_time);

        }
    }

    /**
     * Loading dialog shown while a request runs. Each new request replaces it, and the handlers'
     * onFinish hide whatever it holds at that moment.
     */
    Dialog dialog;
    /**
     * The list the receiver is currently registered for; null when none.
     */
    private ViewGroup receiverList;
    public Dialog simpleDialoig;
    /**
     * Confirmation dialog of the most recent click, shared by the cancel-refund, confirm-goods and
     * delete flows.
     */
    Dialog simplecDialog;
    /**
     * Context of the last parent passed to getRealView. The click handlers read it when they are
     * clicked, not when they are bound.
     */
    private Context context;
    
    @SuppressLint("NewApi")
	@Override
    protected View getRealView(int postion, View convertView, ViewGroup parent) {
    	// A broadcast with this action makes mReceiver below redraw the whole list. It is
    	// registered once for each list showing the rows and unregistered when that list leaves
    	// the window.
    	IntentFilter fileter = new IntentFilter("quaronor.action.COLOSE_DETAIL");
    	// Only a parent different from the one last seen triggers registration, so repeated calls
    	// for the same list don't register the receiver twice.
    	if (receiverList != parent) {
    		receiverList = parent;
    		parent.getContext().registerReceiver(mReceiver, fileter);
    		parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
    			@Override
    			public void onViewAttachedToWindow(View v) {
    			}

    			@Override
    			public void onViewDetachedFromWindow(View v) {
    				// The listener removes itself, so a later detach of the same view doesn't
    				// unregister again; unregistering a receiver that is no longer registered
    				// throws IllegalArgumentException.
    				v.removeOnAttachStateChangeListener(this);
    				v.getContext().unregisterReceiver(mReceiver);
    				// Resetting the field lets the next getRealView register again, even for this
    				// same list after it is reattached.
    				receiverList = null;
    			}
    		});
    	}
        ViewHolder mHolder;
        context =parent.getContext();
        // A row is inflated fresh when there is nothing to reuse or the reused view carries no
        // holder tag; otherwise its holder comes from the tag.
        if (convertView == null ||convertView.getTag() == null ) {
            convertView = getLayoutInflater(context).inflate(R.layout.delivery_list_item, null);
            mHolder = new ViewHolder(convertView);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // The position must lie within mDatas, or get throws IndexOutOfBoundsException.
        final DeliveryOrder mDeliveryOrder = mDatas.get(postion);

        LogCp.i(LogCp.CP,DeliveryAdapter.class+"查看物流传过去的Id: "+mDeliveryOrder.getOrderId());
        mHolder.mDlr_stoter_name.setText(mDeliveryOrder.getShopName());
        mHolder.tv_delivery_clothes_name.setText(mDeliveryOrder.getGoodsName());
        mHolder.tv_delivery_clothes_size.setText("尺码： "+mDeliveryOrder.getSize());
        mHolder.tv_delivery_obligation.setText(mDeliveryOrder.getState());
        mHolder.tv_clothes_color.setText("颜色："+mDeliveryOrder.getColor());
        // The piece count appears twice: as a multiplier, where 2 gives x2, and in the order
        // summary, where 2 gives 共 2件商品.
        mHolder.tv_delivery_clothes_number.setText("x"+mDeliveryOrder.getPiece());
        mHolder.tv_delivery_clothes_price.setText("￥"+mDeliveryOrder.getPrice());
        mHolder.tv_courier_combined.setText("￥"+mDeliveryOrder.getTotalMoney());
        mHolder.tv_courier_order_number.setText("共 "+mDeliveryOrder.getPiece()+"件商品");
        mHolder.mOrder_text_postage.setText("（包含运费"+mDeliveryOrder.getPostFee()+"）");
   
       setImageView(mDeliveryOrder.getGoodsImg(), mHolder.img_clothes_delivery);
        
        // 按订单状态设置操作按钮
    	switch (mDeliveryOrder.getStatus()) {
		// Status 1 shows the action area with a cancel button and feeds the creation time to the
		// timer view.
		case 1:
			
			mHolder.tv_courier_contain.setVisibility(View.VISIBLE);
            mHolder.tv_courier_quxiao.setVisibility(View.VISIBLE);
            mHolder.tv_courier_quxiao.setText("取消订单");
            // getCreatTime must hold a decimal number that fits a long; anything else, null
            // included, makes parseLong throw NumberFormatException.
            long diff  = Long.parseLong(mDeliveryOrder.getCreatTime());
            mHolder.tv_courier_time.setTimes(diff);
            // A timer that is not yet running is started; if it already runs, the adapter requests
            // another redraw of the list instead.
            if(!mHolder.tv_courier_time.isRun()){
            	mHolder.tv_courier_time.start();
            }else{
            	notifyDataSetChanged();
            }
            //去取消订单：
            goToCancelOrderActiviaty(mHolder.tv_courier_quxiao,mDeliveryOrder.getOrderId());		//取消订单要传一个订单号	
			break;
		// Status 2 offers a reminder to ship, sent through the shared remindshippingHandler.
		case 2:
			mHolder.tv_courier_dd.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setText("提醒发货");
			goRemindDelivery(mHolder.tv_courier_dd,mDeliveryOrder.getOrderId());
			break;
		// Status 3 shows a logistics-tracking button and an orange-outlined confirm-receipt
		// button.
		case 3:
			mHolder.tv_courier_look.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setText("\t\t\t\t\t");
			mHolder.tv_courier_dd.setBackground(null);
			mHolder.tv_courier_look.setText("查看物流");
			mHolder.tv_courier_dd.setText("确认收货");
			mHolder.tv_courier_dd.setTextColor(context.getResources().getColor(R.color.order_orange)); 
			mHolder.tv_courier_dd.setBackground(context.getResources().getDrawable(R.drawable.tv_drawable_outside_line_orange));
			LogCp.i(LogCp.CP,DeliveryAdapter.class+"查看物流传过去的Id: "+mDeliveryOrder.getOrderId());
			// The tracking screen receives the order id under the key checklogistic.
			mHolder.tv_courier_look.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
					Bundle bundle = new Bundle();
					bundle.putString("checklogistic", mDeliveryOrder.getOrderId());
				
					UIHelper.showOrdertrackiActivity(context, bundle);
				}
			});
			
			//确认收货
			goConfirmGoods(mHolder.tv_courier_dd,mDeliveryOrder.getOrderId(),mDeliveryOrder);
			break;
		// Status 4 pairs a return button, which opens the refund screen with the order id under
		// RefundOperation, with an evaluation button.
		case 4:
			mHolder.tv_courier_look.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setText("\t 评 价 \t");
			mHolder.tv_courier_look.setText("\t 退 货  \t");
			mHolder.tv_courier_dd.setTextColor(context.getResources().getColor(R.color.order_orange)); 
			mHolder.tv_courier_dd.setBackground(context.getResources().getDrawable(R.drawable.tv_drawable_outside_line_orange));
			//退货
			mHolder.tv_courier_look.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("RefundOperation", mDeliveryOrder.getOrderId());
					UIHelper.showRefundOper(context, bundle);
				}
			});
			mHolder.tv_courier_dd.setClickable(true);
			goEvaluation(mHolder.tv_courier_dd,mDeliveryOrder.getOrderId());//去评价
			break;
		// Status 5 marks the order as reviewed and makes the button unclickable.
		case 5:
			mHolder.tv_courier_dd.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setClickable(false);
			mHolder.tv_courier_dd.setText("  已点评  ");
			break;
		// Status 6 offers cancelling a refund request.
		case 6:
			mHolder.tv_courier_dd.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setText("取消退款");
			goToCanceRefund(mHolder.tv_courier_dd,mDeliveryOrder.getOrderId());
			break;
		// Status 8 offers deletion; the bound position goes along to pick the order to remove.
		case 8:
			mHolder.tv_courier_dd.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setText("删除订单");
			goDeleteOrder(mHolder.tv_courier_dd,postion,mDeliveryOrder.getOrderId());//删除订单的方法
			break;
		// Statuses 9 and 10 only set a label; status 10 styles it like the evaluation button but
		// this switch attaches no click handler to it.
		case 9:
			mHolder.tv_courier_dd.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setText("  已超时  ");
			break;
		case 10:
			mHolder.tv_courier_dd.setVisibility(View.VISIBLE);
			mHolder.tv_courier_dd.setText("\t 评 价  \t");
			mHolder.tv_courier_dd.setBackground(context.getResources().getDrawable(R.drawable.tv_drawable_outside_line_orange));
            mHolder.tv_courier_dd.setTextColor(context.getResources().getColor(R.color.order_orange)); 
			break;
		// Any other status, 7 included, changes no button.
		default:
			break;
		}
        return convertView;
    }
    /**
     * 打开取消订单页面
     */
	protected void goToCancelOrderActiviaty(TextView mTv_courier, final String orderID) {
		 // The click opens the cancel-order screen with the order id under cancelorder, reading
		 // the context field at click time.
		 mTv_courier.setOnClickListener(new View.OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
			 Bundle bundle = new Bundle();
			
				 bundle.putString("cancelorder", orderID);	//这里传的是订单号
					 
					 UIHelper.showCancelOrder(context, bundle);
			 }
			 });
	}
	
	/**
	 * Shows the image at path with its corners rounded to radius 5. The view is cleared first, so
	 * on failure or cancellation it stays empty.
	 */
	private void setImageView(String path,final ImageView mImageView) {
		mImageView.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(path, mImageView, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Bitmap b = ImageUtils.getRoundedCornerBitmap(loadedImage, 5.0f);
				int i = (int) (TDevice.getScreenWidth() / 4f);
				mImageView.setImageBitmap(b);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	/**
	 * 
	 * @param tv_courier_cc   信息
	 * @param orderID   订单号
	 */
	private void goEvaluation(TextView tv_courier_cc,final String orderID) {
		// Opens the comment screen with the clicked view's own context rather than the context
		// field.
		tv_courier_cc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			//多传递一个类型 Take，标明是物流订单
			Bundle bundle = new Bundle();
				bundle.putString("Comment",orderID);
				bundle.putString("Take", "KuaiDiOrder");
				UIHelper.showComment(v.getContext(), bundle);
			}
		});
	}
	/**
	 * 取消退款
	 * @param mDaipingjia2
	 * @param orderID
	 */
	public void goToCanceRefund(TextView mDaipingjia2, final String orderID) {
		// Each click builds a new confirmation dialog and stores it in simplecDialog, replacing
		// any earlier one.
		mDaipingjia2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		simplecDialog = BasicDialog.configDialog(context, "温馨提示", "是否要取消退款？", "确定", "取消", new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {	
			// The dialog reports both of its buttons through this single listener. Only the cancel
			// and confirm ids are handled; clicks on other views are ignored.
			switch (v.getId()) {
			case R.id.base_config_dialog_cannel_btn:
				simplecDialog.dismiss();
				break;
			case R.id.base_config_dialog_sure_btn:
				// Confirming posts the cancel-refund request, and the confirmation dialog stays
				// open until onFinish.
				QuaroNorApi.postCancelRefund(orderID, new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String t) {
						Response response = GsonUtil.jsonStrToBean(t, Response.class);
						UIHelper.showToast(response.getMsg());	
						// Code 0 means success, and the list is only redrawn because the order
						// stays in mDatas. Any other code leaves just the toast with the server's
						// message.
						if(response.getCode()==0){
							notifyDataSetChanged();   //如果取消退款成功 就刷新列表
						}
					}
					@Override
					public void onFailure(Throwable error) {
						error.printStackTrace();
						UIHelper.showToast("网络异常，请稍后重试");
					}
					@Override
					public void onFinish() {
						// onFinish runs after either success or failure, so the dialogs close in
						// both cases.
						simplecDialog.dismiss();
						BasicDialog.hideDialog(dialog);
					};
				});
				break;
			}
		}
	    }).getConfigDialog();
		simplecDialog.show();
		}
	});
}
	/**
	 * 确认收货
	 * @param mTtv_courier_cc
	 * @param orderID
	 * @param mDeliveryOrder
	 */
	private void goConfirmGoods(TextView mTtv_courier_cc, final String orderID, final DeliveryOrder mDeliveryOrder) {
		mTtv_courier_cc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				simplecDialog = BasicDialog.configDialog(context, "温馨提示", "是否已收到货？", null, null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {	
						switch (v.getId()) {
						case R.id.base_config_dialog_cannel_btn:
							simplecDialog.dismiss();
							break;
						case R.id.base_config_dialog_sure_btn:
							// A new loading dialog replaces the dialog field before the request,
							// so that onFinish can hide it.
							dialog = BasicDialog.loadDialog(context, "正在确认").getDialog();
							dialog.show();
							QuaroNorApi.confirgoods(orderID, new AsyncHttpResponseHandler(){
								@Override
								public void onSuccess(String t) {
									Response response = GsonUtil.jsonStrToBean(t, Response.class);
									UIHelper.showToast(response.getMsg());		
									if(response.getCode()==0){
										// Removal is by the order object captured when the row was
										// bound, so an earlier removal that shifted positions
										// can't take out the wrong row.
										mDatas.remove(mDeliveryOrder);
										notifyDataSetChanged();   //如果确认收货成功 我们就刷新这个界面
									} 
								}
								@Override
								public void onFailure(Throwable error) {
									error.printStackTrace();
									UIHelper.showToast("网络异常，请稍后重试");
								}
								@Override
								public void onFinish() {
									simplecDialog.dismiss();
									BasicDialog.hideDialog(dialog);
									};
								});
								break;
							}
						}
					}).getConfigDialog();
				simplecDialog.show();
			}
		});
	}
	/**
	 * Position of the most recently bound status-8 row, overwritten on every such bind.
	 */
	private int indext ;
	 /**
	  * 删除订单（关闭的订单）
	  * @param tv_courier_dd
	  * @param position
	  * @param orderID
	  */
	private void goDeleteOrder(TextView tv_courier_dd, final int position, final String orderID) {
		indext = position;
		// The order is looked up once, at bind time; the click later deletes this object, not
		// whatever sits at that position by then.
		final DeliveryOrder order = mDatas.get(position);
		tv_courier_dd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogCp.i(LogCp.CP, DeliveryAdapter.class+"点击 到单 击事件 ，，"+orderID);
				simplecDialog = BasicDialog.configDialog(context, "温馨提示", "确认删除", null, null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.base_config_dialog_cannel_btn:
								simplecDialog.dismiss();
								break;
							case R.id.base_config_dialog_sure_btn:
								dialog = BasicDialog.loadDialog(context, "正在删除").getDialog();
								dialog.show();
								// Asks the server to delete the order; the row leaves mDatas only
								// when the reply's code is 0.
								QuaroNorApi.getDelectDelivery(orderID, new AsyncHttpResponseHandler(){
									@Override
									public void onSuccess(String t) {
										Response response = GsonUtil.jsonStrToBean(t, Response.class);
										UIHelper.showToast(response.getMsg());			
										if(response.getCode()==0){
											mDatas.remove(order);
											notifyDataSetChanged();   
										}
									}
									@Override
									public void onFailure(Throwable error) {
										error.printStackTrace();
										UIHelper.showToast("网络异常，请稍后重试");
									}
									@Override
									public void onFinish() {
										simplecDialog.dismiss();
										BasicDialog.hideDialog(dialog);
									};
								});
								break;
							}
						}
					}).getConfigDialog();
				simplecDialog.show();
				}
		});
	}
	/**
	 * One handler shared by every reminder request. It toasts the server message whatever the code
	 * and hides the loading dialog when done.
	 */
	private AsyncHttpResponseHandler remindshippingHandler = new AsyncHttpResponseHandler(){

		@Override
		public void onSuccess(String t) {
			Response response = GsonUtil.jsonStrToBean(t, Response.class);
			UIHelper.showToast(response.getMsg());		
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("网络异常，请稍后重试");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		};
	};
	/**
	 * 提醒发货
	 * @param tv_courier_cc
	 * @param orderID
	 */
	private void goRemindDelivery(TextView tv_courier_cc,final String orderID) {
		tv_courier_cc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows a loading dialog, held in the shared field until the handler's onFinish
				// hides it.
				dialog = BasicDialog.loadDialog(context, "提交中...").getDialog();
				dialog.show();
				QuaroNorApi.remindShipping(orderID, remindshippingHandler);
			}
		});
	}
	/**
	 * 确认收货
	 */
	private AsyncHttpResponseHandler confirmGoodsHandler = new AsyncHttpResponseHandler(){

		@Override
		public void onSuccess(String t) {
			Response response = GsonUtil.jsonStrToBean(t, Response.class);
			UIHelper.showToast(response.getMsg());		
			if(response.getCode()==0){
				//刷新这个界面
				notifyDataSetChanged();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
			simpleDialoig.dismiss();
		};
	};
	 /**
	  * Registered and unregistered in getRealView; the action check keeps any other broadcast from
	  * triggering a redraw.
	  */
	 private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
	    	@Override
	    	public void onReceive(Context context, Intent intent) {
	    		if(intent.getAction().equals("quaronor.action.COLOSE_DETAIL")){
	    			notifyDataSetChanged();
	    		}
	    	}
	    };
}
