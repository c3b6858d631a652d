/*
 * Collects a refund request for one order and submits it in two stages: each selected photo is
 * uploaded separately, then one JSON body is posted with the order ID, application type, reason,
 * remark, courier and tracking number. The order ID arrives through the launching intent, and the
 * courier list is fetched in initData. Reason, refund way and courier are all picked through
 * PopupWindows2, which writes into activity fields chosen by the code value set when its container
 * is tapped. Photos live in the static Bimp.tempSelectBitmap list, which the picker and preview
 * screens also use; the grid renders that list plus an add tile, and the back paths and the end of
 * a submission clear it and reset Bimp.max.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.DeliveryListAdapter;
import cn.quaronor.client.adapter.HomeGoupAdapter;
import cn.quaronor.client.adapter.ImageGridAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.DeliveryDetail;
import cn.quaronor.client.bean.PostCompanyBean;
import cn.quaronor.client.bean.RefundOperationBean;
import cn.quaronor.client.pubimg.util.Bimp;
import cn.quaronor.client.pubimg.util.FileUtils;
import cn.quaronor.client.pubimg.util.ImageItem;
import cn.quaronor.client.res.DeliveryDetailRes;
import cn.quaronor.client.res.PostCompanyRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.UpLoadImageRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.TDevice;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 申请退款页面
 *
 */
public class RefundOperationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the caller passes the order ID; initWidget reads it through
     * getExtras(), so the intent must carry extras.
     */
    public final static String RETURNGOODS = "RefundOperation";// 退货、退款的意思
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title; //标题

    @BindView(id = R.id.tuikuan_type)
    private TextView tuikuan_type; //退款方式

    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView titlebar_img_back;//返回按钮

    @BindView(click = true, id = R.id.titlebar_tv_menu2)
    private TextView mTitlebar_tv_menu2;

    @BindView(click = true, id = R.id.tuikuan_cause_contain)
    private RelativeLayout mTuikuan_cause_contain;//退款原因

    @BindView(click = true, id = R.id.tuikuan_way_contain)
    private RelativeLayout mTuikuan_way_contain;//退款方式

    @BindView(id = R.id.express_company_value)
    private TextView mExpress_company_value;//物流公司列表展示

    @BindView(click = true, id = R.id.express_company_contain)
    private RelativeLayout mExpress_company_contain;//物流容器

    /**
     * Read once in initWidget and copied into the submitted bean.
     */
    private String orderID;//订单id
    @BindView(id = R.id.noScrollgridview)
    private GridView noScrollgridview;
    private GridAdapter adapter;
    private PopupWindow popupWindow;
    @BindView(id = R.id.tuikuan_yuanyin)
    private TextView tuikuan_yuanyin;//退款原因
    @BindView(id = R.id.et_refund_instructions)
    private EditText et_refund_instructions;//退款备注内容
    final String[] tuikuanType = {
            "退货退款"
    };
    /**
     * Chooses which field the shared selection popup's confirm button fills: 1 reason, 2 refund
     * way, 3 courier. It is assigned right after the popup is built, which is enough because
     * confirm only runs on a later tap.
     */
    private int code;
    /**
     * One field is reused for the loading dialog and the submitting dialog, so each handler hides
     * whichever dialog was shown last.
     */
    private Dialog dialog;
    /**
     * 退款原因的集合
     */
    private List<String> listcause = new ArrayList<String>();
    /**
     * 退款方式的集合
     */
    private List<String> listway = new ArrayList<String>();
    @BindView(id = R.id.express_company_code)
    private EditText express_company_code;
    /**
     * 申请方式类型：用于json数据。1：退货退款 2：仅退款
     */
    private int applicaType = 1;
    /**
     * Text of the item last tapped in the open selection popup; reset to null whenever a
     * PopupWindows2 is built, so confirming without tapping an item shows a toast instead of
     * writing a value.
     */
    private String deliType;
    @BindView(click = true, id = R.id.bnt_refund_commit)
    private Button bnt_refund_commit;
    private ListView lv_group;
    private List<String> groups;
    /**
     * 物流公司数据
     */
    private List<PostCompanyBean> postLis;

    /**
     * 退款原因ID 用于json数据
     */
    private int reasonType;
    /**
     * 物流ID
     */
    private String logisticsId;
    /**
     * Filled only by delHandler with the order detail from the response.
     */
    private DeliveryDetail deliver;

    @Override
    public void setRootView() {
        super.setRootView();
        // Base setup runs first, then this screen's layout is set as the content view.
        setContentView(R.layout.activity_refund_operation);
    }

    /**
     * Sets the title, fills both choice lists, reads the order ID and wires the photo grid with
     * its tap handling.
     */
    public void initWidget() {
        super.initWidget();
        titlebar_text_title.setText("申请退款");
        //退款原因集合
        listcause.add("是PP骗了我");
        listcause.add("我想蚕丝会更舒服");
        listcause.add("尺码是按火星人体格定制的吗");
        listcause.add("我家狗狗不喜欢");
        listcause.add("就是不告诉你原因");
        //退款方式集合
        listway.add("退款退货");
        listway.add("仅退款");

        orderID = getIntent().getExtras().getString(RETURNGOODS);
        LogCp.i(LogCp.CP, RefundOperationActivity.class + "传过来的订单..orderID.:  " + orderID);
        //九宫格添加管理图片
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        // Starts loading(), which posts grid refresh messages from a background thread.
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The cell whose index equals the photo count is the add tile. With two photos,
                // positions 0 and 1 open the preview and position 2 opens the camera and album
                // popup.
                if (arg2 == Bimp.tempSelectBitmap.size()) {
                    new PopupWindows(RefundOperationActivity.this, noScrollgridview);
                    //点了添加事件，随即隐藏键盘
                    TDevice.hideSoftKeyboard(et_refund_instructions);
                } else {
                    Intent intent = new Intent(RefundOperationActivity.this,
                            PhotoYueActivity.class);
                    // The tapped index goes to the preview screen under "ID", so it must match the
                    // position in Bimp.tempSelectBitmap.
                    intent.putExtra("ID", arg2);
                    startActivity(intent);
                    TDevice.hideSoftKeyboard(et_refund_instructions);
                }

            }
        });
    }

    /**
     * Coming back from the camera, album or preview may have changed the shared photo list, so the
     * grid is refreshed before the activity resumes.
     */
    protected void onRestart() {
        adapter.update();
        super.onRestart();
    }

    public void initData() {
        super.initData();
        // The loading dialog stays up until postHandler.onFinish hides it, whether the courier
        // request succeeds or fails.
        dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
        dialog.show();
        QuaroNorApi.getPostCompany(postHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event (repeat count 0) clears the shared photos and resets Bimp.max
        // before closing, so the next refund screen starts with an empty grid; repeated key events
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Bimp.tempSelectBitmap.clear();
            Bimp.max = 0;
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tuikuan_way_contain:
                new PopupWindows2(mContext, mTuikuan_way_contain, listway);
                code = 2;
                break;
            case R.id.tuikuan_cause_contain:
                new PopupWindows2(mContext, mTuikuan_cause_contain, listcause);
                code = 1;
                break;
            case R.id.express_company_contain://选择物流公司容器
                //得到当前物流公司列表的名称
                List<String> arrPost = new ArrayList<String>();
                // postLis stays null until the courier request returns a result, so taps before
                // that do nothing.
                if (postLis == null) {
                    break;
                }
                // Names are added in postLis order, so the index confirmed in the popup picks the
                // matching company's logistics ID.
                for (int i = 0; i < postLis.size(); i++) {
                    arrPost.add(postLis.get(i).getPostName());
                }
                new PopupWindows2(mContext, mTuikuan_cause_contain, arrPost);
                code = 3;
                break;
            case R.id.bnt_refund_commit://提交退款
                //获取输入的数据
                String re_content = et_refund_instructions.getText().toString();
                String company_code = express_company_code.getText().toString();
                // Checks run in this order and stop at the first gap. reasonType 0 means no reason
                // was confirmed, since confirmed reasons start at 1. The refund way is not checked
                // because applicaType defaults to 1.
                if (reasonType == 0) {
                    UIHelper.showToast("请选择退款类型");
                } else if (StringUtils.isEmpty(re_content)) {
                    UIHelper.showToast("请输入退款原因");
                } else if (StringUtils.isEmpty(logisticsId)) {
                    UIHelper.showToast("请选择快递公司");
                } else if (StringUtils.isEmpty(company_code)) {
                    UIHelper.showToast("请输入快递号");
                } else {
                    dialog = BasicDialog.loadDialog(this, "正在提交...").getDialog();
                    dialog.show();
                    // Photos are sent first; the JSON goes out either straight away when none are
                    // selected or once every upload has come back successfully.
                    commitRefundImage();
                }

                break;
            case R.id.titlebar_img_back:
                //返回清空照片数据
                //列表清空缓存的照片,删除所有缓存静态文件数据缓存
                Bimp.tempSelectBitmap.clear();
                Bimp.max = 0;
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 上传退款图片
     */
    private void commitRefundImage() {
        // Earlier results and the counter are reset so a resubmission counts only this attempt's
        // uploads. All uploads start at once, and upImageHandler detects completion by counting
        // successful responses.
        uploadImgUrl.clear();
        imageUpLoad = 0;
        int lengthImg = Bimp.tempSelectBitmap.size();
        if (lengthImg > 0) {
            for (int i = 0; i < lengthImg; i++) {
                ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
                LogCp.i(LogCp.CP, RefundOperationActivity.class + " 上传图片 的ID， " + imageItem.getImageId() +
                                " 上传图片 的路径 ，，" +
                                imageItem.getImagePath()
                );
                File protraitFile = new File(imageItem.getImagePath());
                // Each file is sent with its image ID; responses come back in any order through
                // the shared handler.
                QuaroNorApi.uppic(protraitFile, imageItem.getImageId(), upImageHandler);
            }
        } else {
            commitRefundJson();
        }
    }

    /**
     * 上传图片的返回结果集合
     */
    public static List<UpLoadImageRes> uploadImgUrl = new ArrayList<UpLoadImageRes>();
    /**
     * Number of successful uploads in the current attempt; commitRefundJson runs when it equals
     * the number of selected photos.
     */
    int imageUpLoad = 0;//用于判断如果图片上传完成，那么一次上传json数据

    private AsyncHttpResponseHandler upImageHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String datas) {
            LogCp.i(LogCp.CP, RefundOperationActivity.class + " 上传图片 返回 ，， ， " +
                            datas
            );
            //判断成功则存储ID与路径的对象，若不成功则不上传此张图片
            UpLoadImageRes bean = GsonUtil.jsonStrToBean(datas, UpLoadImageRes.class);
            // Only code 0 counts. A response equal by equals() to one already stored is neither
            // added nor counted. With three photos, the third counted success brings the total to
            // 3 and triggers the JSON submission; a nonzero code adds nothing and triggers
            // nothing.
            if (bean.getCode() == 0) {
                if (!uploadImgUrl.contains(bean)) {
                    uploadImgUrl.add(bean);
                    imageUpLoad++;
                    LogCp.i(LogCp.CP, RefundOperationActivity.class + " 上传图片 成功后，，， ， " +
                            imageUpLoad
                    );
                }
                //判断如果图片上传完成，那么一次上传json数据
                if (imageUpLoad == Bimp.tempSelectBitmap.size()) {
                    LogCp.i(LogCp.CP, RefundOperationActivity.class + "  图片 上传完了，去上传json ，，， ， " +
                            imageUpLoad
                    );
                    commitRefundJson();
                }
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
            arg0.printStackTrace();
            // Any failed upload hides the dialog and asks the user to submit again. Other uploads
            // may still be running at that point.
            BasicDialog.hideDialog(dialog);
            UIHelper.showToast("图片上传失败，请重新提交");
        }

        @Override
        public void onFinish() {
        }
    };


    /**
     * 提交退款的json数据
     */
    private void commitRefundJson() {
        //获取输入的数据
        String re_content = et_refund_instructions.getText().toString();
        String company_code = express_company_code.getText().toString();
        LogCp.i(LogCp.CP, RefundOperationActivity.class + " 提交退款的信息：   " +
                "订单ID：" + orderID +
                "   申请方式类型：" + applicaType +
                "   退货原因类型:：" + reasonType +
                "   退货说明：" + re_content +
                "   快递公司Id：" + logisticsId +
                "   快递单号：" + company_code
        );
        // The picture field is every uploaded URL followed by a comma, in arrival order. Two
        // uploads give "u1,u2," and no uploads give an empty string.
        int picSum = uploadImgUrl.size();
        StringBuffer strImage = new StringBuffer();
        if (picSum > 0) {
            for (int i = 0; i < picSum; i++) {
                strImage.append(uploadImgUrl.get(i).getResultData().getImgUrl() + ",");
            }
        }
        RefundOperationBean bean = new RefundOperationBean();
        bean.setOrderId(orderID);
        // Numeric values are converted to strings before they go into the bean.
        bean.setApplicaType(applicaType + "");
        bean.setReasonType(reasonType + "");
        bean.setContent(re_content);
        bean.setLogisticsId(logisticsId);
        bean.setShippingSn(company_code);
        bean.setPicture(strImage.toString());
        String jsonStr = GsonUtil.beanTojsonStr(bean);
        LogCp.i(LogCp.CP, RefundOperationActivity.class + " 提交退款的信息： 生成的josN " +
                        jsonStr
        );
        // 提交退款
        QuaroNorApi.refundOrder(this, jsonStr, refundHandler);
    }

    /**
     * 提交退款的接口处理
     */
    private AsyncHttpResponseHandler refundHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String datas) {
            LogCp.i(LogCp.CP, RefundOperationActivity.class + " 提交退款返回之后返回的数据：" + datas);
            Response response = GsonUtil.jsonStrToBean(datas, Response.class);
            // The server's message is shown whatever the result code is.
            UIHelper.showToast(response.getMsg());
            // On code 0 a broadcast is sent so the delivery detail screen can close, and this
            // screen finishes.
            if (response.getCode() == 0) {
                noScrollgridview.clearTextFilter();
                adapter.notifyDataSetChanged();
                sendBroadcast(new Intent("quaronor.action.INTEN_ACTION_CLOSE_DELIVE_DETAIL"));
                finish();
            }

        }

        @Override
        public void onFailure(Throwable arg0) {
            arg0.printStackTrace();
            UIHelper.showToast("退款申请提交失败，请稍后重试");
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, so the dialog is hidden and the shared photos
            // are cleared whatever the outcome.
            BasicDialog.hideDialog(dialog);
            //提交完毕后，清空页面全部数据
            Bimp.tempSelectBitmap.clear();
            Bimp.max = 0;
        }
    };

    /**
     * 得到物流公司数据：处理
     */
    private AsyncHttpResponseHandler postHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String datas) {
            LogCp.i(LogCp.CP, RefundOperationActivity.class + " 快递公司返回：" + datas);
            PostCompanyRes postCompanyRes = GsonUtil.jsonStrToBean(datas, PostCompanyRes.class);
            // A null result leaves postLis null, so the courier selector stays inactive.
            if (postCompanyRes.getResult() != null) {
                postLis = postCompanyRes.getResult();
                // The first company's name is shown as a default label only. logisticsId stays
                // null until a company is confirmed in the popup, so submission still asks for a
                // courier.
                mExpress_company_value.setText(postLis.get(0).getPostName());
            }

        }

        @Override
        public void onFailure(Throwable arg0) {
            arg0.printStackTrace();
        }

        @Override
        public void onFinish() {
            BasicDialog.hideDialog(dialog);
        }
    };

    /**
     * 订单详情数据处理
     */
    private AsyncHttpResponseHandler delHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String datas) {
            LogCp.i(LogCp.CP, RefundOperationActivity.class + "请求数据处理:  " + datas);
            DeliveryDetailRes deliveryDetailRes = GsonUtil.jsonStrToBean(datas, DeliveryDetailRes.class);
            if (deliveryDetailRes != null) {
                // Stores the order detail only when the parsed response is not null.
                deliver = deliveryDetailRes.getOrderdetails();
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
            arg0.printStackTrace();
        }

        @Override
        public void onFinish() {
            BasicDialog.hideDialog(dialog);
        }
    };

    /**
     * Shows one cell per selected photo plus a trailing add tile, all read directly from
     * Bimp.tempSelectBitmap.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;    //视图容器
        private int selectedPosition = -1;    //选中的位置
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

        public int getCount() {
            // The extra cell is the add tile, so an empty selection still shows one cell.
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
         * ListView Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a cell only when no recycled view is given, and otherwise reuses the holder
            // stored in the view's tag.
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
            LogCp.i(LogCp.CP, RefundOperationActivity.class + "选择了几张图片 。。" + Bimp.tempSelectBitmap.size());
            // Visibility is reset first because a recycled cell may have been the hidden add tile.
            holder.image.setVisibility(View.VISIBLE);
            // Position equal to the photo count is the add tile. At position 3 there are already
            // three photos, the same limit used for camera results and the album, so the tile is
            // hidden.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 3) {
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
    }

    /**
     * Created as a field of the activity on the main thread, so what 1 messages from loading()
     * refresh the grid on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The background thread raises Bimp.max one step at a time until it equals the photo count,
     * posting a refresh for each step and once more at the end. With max 0 and two photos it posts
     * three refreshes.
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

    /**
     * Returns true only when external storage reports MEDIA_MOUNTED; any other state, including
     * read-only, returns false.
     */
    public static boolean hasSDcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Full-screen bottom sheet offering camera, album or cancel. It shows itself inside the
     * constructor, so creating it is enough to open it.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.item_pop_creame_picture, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            // A background drawable together with outside-touchable lets a tap outside the sheet
            // dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    photo();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //到相册（乘上所需张数去显示）
                    ImageGridAdapter.IMAG_ALL = 3;
                    UIHelper.showSelectPic(RefundOperationActivity.this);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

    }

    // 照相获取图片
    public void photo() {
        // Starts the camera to write a full-size photo into a file named by the current time in
        // milliseconds under FileUtils.SDPATH. The path and ID are kept in fields for
        // onActivityResult, so only one capture can be pending at a time.
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File fileDir = new File(FileUtils.SDPATH);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The same value serves as the image ID sent with the upload and as the file name.
        imageID = System.currentTimeMillis() + "";
        File file = new File(fileDir, imageID + FileUtils.JPG);
        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    private static final int TAKE_PICTURE = 0;
    private String path = "";
    private String imageID;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is accepted only while fewer than three are selected and the camera
                // returned RESULT_OK. The bitmap is decoded from the saved path, and a null
                // result, including after an IOException, shows a toast instead of adding an item.
                if (Bimp.tempSelectBitmap.size() < 3 && resultCode == RESULT_OK) {
                    Bitmap bm = null;
                    LogCp.i(LogCp.CP, RefundOperationActivity.class + "图片 的路径 ，，" + path);
                    try {
                        bm = ImageUtils.revitionImageSize(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bm == null) {
                        UIHelper.showToast("图片上传失败，请重新拍照上传");
                    } else {
                        LogCp.i(LogCp.CP, RefundOperationActivity.class + " 派好的照片的bitmpa  。。" + bm);
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setImageId(imageID);
                        takePhoto.setBitmap(bm);
                        takePhoto.setImagePath(path);
                        // The new item appears in the grid when onRestart refreshes the adapter.
                        Bimp.tempSelectBitmap.add(takePhoto);
                        FileUtils.saveBitmap(bm, imageID);
                    }
                }
                break;
        }
    }

    /**
     * 弹出popuwindow视图
     *
     */
    public void showWindow(View parent, List<String> list) {
        // The popup and its list are built only on the first call, so later calls reuse the first
        // list and ignore the list argument.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view_show = layoutInflater.inflate(R.layout.home_group_list,
                    null);

            lv_group = (ListView) view_show.findViewById(R.id.lvGroup);
            groups = list;
            HomeGoupAdapter groupAdapter = new HomeGoupAdapter(this, groups);
            lv_group.setAdapter(groupAdapter);

            popupWindow = new PopupWindow(view_show, 300, 400);
        }

        popupWindow.setOutsideTouchable(true);

        // 设置非PopupWindow区域可触摸
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;
        // Opens below the given view. Tapping an item reads its text and closes the popup.
        popupWindow.showAsDropDown(parent);
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                String group = groups.get(arg2).toString();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Single-choice list used for the reason, the refund way and the courier. The tapped position
     * and text are held in index and deliType until confirm writes them into the field chosen by
     * code.
     */
    public class PopupWindows2 extends PopupWindow implements View.OnClickListener {
        private int index;

        /**
         * 用于展示物流公司列表 and 选择退货原因
         *
         * @param mContext
         * @param parent
         */
        public PopupWindows2(Context mContext, View parent, final List<String> listType) {
            //清除上一次弹窗留下的选项
            deliType = null;
            // This uses its own delivery-list layout, separate from the one showWindow uses.
            View view = View
                    .inflate(mContext, R.layout.pop_delivery_selecter, null);
            ListView deliList = (ListView) view.findViewById(R.id.list_delivery);
            //确定按钮
            TextView deli_determine = (TextView) view.findViewById(R.id.delivery_determine);
            TextView deli_cancel = (TextView) view.findViewById(R.id.delivery_cancel);
            final DeliveryListAdapter adapter = new DeliveryListAdapter(mContext, listType);

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.selecr_delivery_contain);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            deliList.setAdapter(adapter);
            deli_determine.setOnClickListener(this);
            deli_cancel.setOnClickListener(this);
            deliList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Confirm uses index for reasonType and for the postLis lookup, so the list
                    // order must match the source list.
                    index = position;//记录当前的选中位置
                    deliType = (String) listType.get(position);//得到当前选项的类型
                    adapter.setSelectedPosition(position);
                    // The adapter is told which row is selected and then invalidated so the rows
                    // redraw with the new selection.
                    adapter.notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.delivery_determine://确定选择的
                    if (deliType != null) {//判断当前是否已选中选项
                        // Writes the held choice according to the code set when the container was
                        // tapped; any other code only closes the popup.
                        switch (code) {
                            case 1:
                                LogCp.i(LogCp.CP, RefundOperationActivity.class + "选择的退款类型下标：reasonType==" + (index + 1));
                                // Positions start at 0 and reason IDs at 1, so the third reason
                                // sends 3.
                                reasonType = index + 1;
                                tuikuan_yuanyin.setText(deliType.toString());
                                break;
                            case 2:
                                tuikuan_type.setText(deliType.toString());
                                LogCp.i(LogCp.CP, RefundOperationActivity.class + "选择的退款方式：deliType==" + deliType);
                                if (deliType.toString().equals("退款退货")) {
                                    applicaType = 1;
                                } else {
                                    applicaType = 2;
                                }
                                break;
                            case 3:
                                mExpress_company_value.setText(deliType.toString());
                                // index matches postLis because the name list was built from
                                // postLis in the same order.
                                logisticsId = postLis.get(index).getLogisticsId();//保存当前选中的物流公司id
                                break;
                            default:
                                break;
                        }
                        dismiss();
                    } else {
                        // This toast is shown for every kind of selection, not only for reasons.
                        UIHelper.showToast("请选择退款原因");
                    }

                    break;
                case R.id.delivery_cancel:
                    dismiss();
                    break;
            }

        }
    }
}
