/*
 * Binds MainFocus entries into ListView rows and handles the actions on each row: opening the
 * poster's page, toggling attention and like through QuaroNorApi, opening comments, and starting
 * Baidu or AMap route navigation to the item's sell address. An attention change is applied to the
 * model and the count text before the request. revertAttention undoes it when the server answers
 * with a non-zero code or the request fails. A like changes only the model flag first; the icon
 * and count text move only after success. updateItemData swaps in a changed item from outside and
 * posts to a Handler so the visible row is refreshed in place. The navigation origin comes from
 * static fields filled by the ReceiverAddress broadcast receiver.
 */
package cn.quaronor.client.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.MainFocus;
import cn.quaronor.client.custom.GridViewForScrollView;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;
import cn.quaronor.client.utils.Uitl;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URISyntaxException;

import kankan.wheel.widget.SelectPicPopupWindow;

import org.kymjs.kjframe.widget.RoundImageView;

/**
 * The mDatas list and getItem come from BaseAdapterList. Each row is inflated from
 * R.layout.item_focus and bound in getRealView.
 */
public class MainFocusAdapter extends BaseAdapterList<MainFocus> {
    private Context mContext;
    private ListView mListView;
    /**
     * Holds the most recently created navigation popup. Each tap on the address or distance text
     * replaces it, and itemsOnClick dismisses whichever window is stored here.
     */
    SelectPicPopupWindow menuWindow;
    private Activity myActivity;
    /**
     * Static, so it is shared by every instance. It holds the last item whose comment row was
     * tapped.
     */
    public static MainFocus CommentMianFocus;
    /**
     * List mode given by the constructor. When it is 2, a successful attention toggle removes the
     * item from mDatas instead of only relabelling the button.
     */
    private int myDatatyStr = 0;

    /**
     * Login prompt built on demand by the attention and like listeners. It is kept in a field so
     * its own button listener can dismiss it.
     */
    private Dialog simpleDialog;
    /**
     * Loading dialog shown while an attention or like request runs. It is hidden in the response
     * handler's onFinish.
     */
    private Dialog dialog;


    /**
     * Written by ReceiverAddress. newAddress is read as the route origin and stays null until a
     * broadcast arrives.
     */
    public static String address;
    public static String newAddress;
    private View mMenuView;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the adapter. updateItemData posts through it, with the row index in arg1, so
     * updateItem touches views on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateItem(msg.arg1);
        }

    };

    /**
     * Copies the "address" extra into both static address fields. A null extra leaves newAddress
     * null, and the navigation links then encode an empty string in its place.
     */
    public static class ReceiverAddress extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            address = intent.getStringExtra("address");
            newAddress = address;
            LogCp.i(LogCp.CP, MainFocusAdapter.class + "拿到地址了" + address);
        }

    }


    /**
     * The activity starts the navigation intents and is passed to FocusGridViewAdapter. The
     * context is used for inflation, dialogs and UIHelper screens.
     */
    public MainFocusAdapter(Activity activity, Context context, int datatyStr) {
        myDatatyStr = datatyStr;
        this.mContext = context;
        myActivity = activity;
    }

    /**
     * Needed for in-place refresh. While mListView is null, updateItem does nothing, but
     * updateItemData still stores the new item so the next bind shows it.
     */
    public void setListView(ListView lisv) {
        mListView = lisv;
    }

    /**
     * Scans every entry and keeps the last index whose id matches: if positions 2 and 5 both
     * match, ids ends at 5. The item is replaced in mDatas before the message is sent, so
     * updateItem reads the new data through getItem.
     */
    public void updateItemData(MainFocus item) {
        Message msg = Message.obtain();
        int ids = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId() == item.getId()) {
                ids = i;
            }
        }
        // 列表中没有该条目时不更新
        if (ids == -1) {
            return;
        }

        msg.arg1 = ids;
        mDatas.set(ids, item);
        han.sendMessage(msg);
    }

    /**
     * Maps an adapter position to a child of the ListView, which holds views only for on-screen
     * rows. With index 10 and first visible position 7, child 3 is used. A row that is off screen
     * gives null and is skipped; it shows the new data when getRealView binds it again. Only the
     * comment count, like count and icon, and attention label are rewritten.
     */
    private void updateItem(int index) {

        if (mListView != null) {
            // 获取当前用户可视区域的第一个条目
            int visiblePosition = mListView.getFirstVisiblePosition();
            // 获取特定位置的View
            View view = mListView.getChildAt(index - visiblePosition);
            if (view != null) {
                TextView item_mfocus_comment = (TextView) view.findViewById(R.id.item_mfocus_comment);
                TextView item_mfocus_like = (TextView) view.findViewById(R.id.item_mfocus_like);
                ImageView item_mfocus_like_img = (ImageView) view.findViewById(R.id.item_mfocus_like_img);
                TextView item_mfocus_attenction = (TextView) view.findViewById(R.id.item_mfocus_attenction);
                MainFocus data = getItem(index);
                LogCp.i(LogCp.CP, MainFocusAdapter.class
                        + "    设置了的，， ，   收到的" + data.getComment_num());
                //更新（只需要修改要更新的）
                item_mfocus_comment.setText(data.getComment_num() + "");
                item_mfocus_like.setText(data.getLikeNum() + "");
                if (data.getLikeState() == 0) {
                    item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
                } else {
                    item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
                }
                if (data.getIsattention() == 0) {
                    item_mfocus_attenction.setText(R.string.mo_bai_ta);
                    item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
                } else {
                    item_mfocus_attenction.setText(R.string.yi_mo_bai);
                    item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
                }


            }
        }
    }

    @Override
    protected View getRealView(int position, View converView, ViewGroup parent) {
        ViewHolder mholder = null;
        // A convertView without a tag is treated like null and re-inflated, so every reused row
        // carries a ViewHolder.
        if (converView == null || converView.getTag() == null) {
            converView = getLayoutInflater(mContext).inflate(R.layout.item_focus, null);
            mholder = new ViewHolder(converView);
            converView.setTag(mholder);
        } else {
            mholder = (ViewHolder) converView.getTag();
        }
        // All listeners below are reattached on each bind. On a recycled row they therefore
        // capture this position's focus rather than the previous item's.
        final MainFocus focus = mDatas.get(position);
        LogCp.i(LogCp.CP, MainFocusAdapter.class + "甜酸的数据 关注列表：" + focus.getContent());
        mholder.item_mfocus_content.setText(focus.getContent());
        mholder.item_focus_buy_address.setText("购买地址：" + focus.getSell_address());
        mholder.item_mfocus_like.setText(focus.getLikeNum() + "");
        mholder.item_mfocus_comment.setText(focus.getComment_num() + "");

        mholder.item_mfocus_name.setText(focus.getName());
        mholder.item_mfocus_time.setText(StringUtils.friendly_time(focus.getCreated_at()));
        mholder.item_mfocus_count.setText("已摩拜： " + focus.getAttention_num());
        // The text from Uitl.getJuLi for the item's latitude and longitude is appended after the
        // map label.
        String strDistance = Uitl.getJuLi(focus.getLatitude(), focus.getLongitude());
        mholder.item_focus_juli.setText(" (查看地图)  " + strDistance);

        ImageLoader.getInstance().displayImage(focus.getAvatar(), mholder.item_mfocus_head);
        // A new FocusGridViewAdapter is built on every bind. An empty image list hides the grid
        // with GONE, so it takes no space in the row.
        if (focus.getImg_url().size() > 0) {
            mholder.focus_fragment_gridview.setVisibility(View.VISIBLE);
            mholder.focus_fragment_gridview.setAdapter(new FocusGridViewAdapter(myActivity, mContext, focus.getImg_url()));
        } else {
            mholder.focus_fragment_gridview.setVisibility(View.GONE);
        }

        mholder.item_mfocus_attenction.setVisibility(View.VISIBLE);
        mholder.item_mfocus_count.setVisibility(View.VISIBLE);

        //头像点击事件
        mholder.item_mfocus_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole item to the poster's page under "her_info". putSerializable
                // requires MainFocus to be Serializable.
                Bundle bundle = new Bundle();
                bundle.putSerializable("her_info", focus);
                UIHelper.showHerPublic(mContext, bundle);
            }
        });
        // 关注：取消关注、关注的切换
        if (focus.getIsattention() == 0) {
            mholder.item_mfocus_attenction.setText(R.string.mo_bai_ta);
            mholder.item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
        } else {
            mholder.item_mfocus_attenction.setText(R.string.yi_mo_bai);
            mholder.item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
        }
        // 点赞状态切换
        // 点赞状态 0 默认，未点赞  1 已点赞
        if (focus.getLikeState() == 0) {
            mholder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
        } else {
            mholder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
        }

        // A final copy so the anonymous listeners and HTTP callbacks can reach this row's views.
        final ViewHolder holder = mholder;
        mholder.item_mfocus_attenction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, only the prompt is shown and no state changes. The sure
                // button opens the login screen, and both buttons dismiss the prompt.
                if (!AppContext.getInstance().isLogin()) {
                    simpleDialog = BasicDialog.configDialog(mContext, "温馨提示", "您尚未登录", "去登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.base_config_dialog_cannel_btn:
                                    simpleDialog.dismiss();
                                    break;
                                case R.id.base_config_dialog_sure_btn:
                                    UIHelper.showLogin(mContext);
                                    simpleDialog.dismiss();
                                    break;
                            }

                        }
                    }).getConfigDialog();
                    simpleDialog.show();
                } else {
                    // The flag and count change before the request. From 0 the item becomes 1 and
                    // the count goes up by one; otherwise it becomes 0 and the count goes down by
                    // one. sentState records which way was sent so the callbacks can undo it.
                    int state = 0;
                    dialog = BasicDialog.loadDialog(mContext, "提交中...").getDialog();
                    dialog.show();
                    //先Update数据改变
                    if (focus.getIsattention() == 0) {
                        state = 1;
                        focus.setIsattention(1);
                        // 摩拜数+1
                        shiftAttentionCount(holder, 1);
                    } else {
                        shiftAttentionCount(holder, -1);
                        focus.setIsattention(0);
                        state = 0;
                    }
                    final int sentState = state;

                    // Sends the item's attention id and type with the new state, all as strings.
                    QuaroNorApi.attention(focus.getAttention_id() + "", focus.getType() + "", state + "", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String responseBody) {
                            LogCp.i(LogCp.CP, MainFocusAdapter.class + "关注操作返回，，" + responseBody);
                            Response res = GsonUtil.jsonStrToBean(responseBody, Response.class);
                            UIHelper.showToast(res.getMsg());
                            // Code 0 means success. Any other code, or a network failure below,
                            // runs revertAttention, which restores both the flag and the displayed
                            // count.
                            if (res.getCode() == 0) {
                                // In mode 2 the item leaves the list after the toggle. Otherwise
                                // the button label is set from the flag, which was already flipped
                                // before the request.
                                if (myDatatyStr == 2) {
                                    // 删除数据
                                    mDatas.remove(focus);
                                    notifyDataSetChanged();
                                } else {
                                    if (focus.getIsattention() == 1) {
                                        holder.item_mfocus_attenction.setText(R.string.yi_mo_bai);
                                        holder.item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
                                    } else {
                                        holder.item_mfocus_attenction.setText(R.string.mo_bai_ta);
                                        holder.item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
                                    }
                                }

                            } else {
                                revertAttention(focus, holder, sentState);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            error.printStackTrace();
                            revertAttention(focus, holder, sentState);
                        }

                        // The loopj handler calls onFinish after either onSuccess or onFailure, so
                        // the loading dialog is hidden in both cases.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            BasicDialog.hideDialog(dialog);
                        }
                    });
                }
            }
        });
        // 点赞
        mholder.item_mfocus_like_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0 取消赞  1 点赞
                int state = 0;
                if (!AppContext.getInstance().isLogin()) {
                    simpleDialog = BasicDialog.configDialog(mContext, "温馨提示", "您尚未登录", "去登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.base_config_dialog_cannel_btn:
                                    simpleDialog.dismiss();
                                    break;
                                case R.id.base_config_dialog_sure_btn:
                                    UIHelper.showLogin(mContext);
                                    simpleDialog.dismiss();
                                    break;
                            }

                        }
                    }).getConfigDialog();
                    simpleDialog.show();
                } else {
                    dialog = BasicDialog.loadDialog(mContext, "提交中...").getDialog();
                    dialog.show();
                    // The local like flag flips here, once the user is logged in.
                    if (focus.getLikeState() == 0) {
                        state = 1;
                        focus.setLikeState(1);
                    } else {
                        focus.setLikeState(0);
                        state = 0;
                    }
                    // Unlike attention, the icon and count text are not changed yet. They move
                    // only after the server returns code 0.
                    final int sentState = state;
                    // Sends the item id, not the attention id, together with the new like state.
                    QuaroNorApi.addLike(focus.getId() + "", state + "", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String responseBody) {
                            LogCp.i(LogCp.CP, MainFocusAdapter.class + "点赞操作返回，，" + responseBody);
                            Response res = GsonUtil.jsonStrToBean(responseBody, Response.class);
                            UIHelper.showToast(res.getMsg());
                            if (res.getCode() == 0) {
                                // The displayed count is parsed back from the TextView and moved
                                // by one: "12" becomes "13" after a like or "11" after an unlike.
                                // getLikeNum on the item is left unchanged.
                                if (focus.getLikeState() == 1) {
                                    holder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
                                    holder.item_mfocus_like.setText(StringUtils.toInt(holder.item_mfocus_like.getText()) + 1 + "");
                                } else {
                                    holder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
                                    holder.item_mfocus_like.setText(StringUtils.toInt(holder.item_mfocus_like.getText()) - 1 + "");
                                }
                            } else {
                                // Restores the flag from sentState: a sent 1 puts back 0, and a
                                // sent 0 puts back 1. The views were not touched before the
                                // request, so nothing else needs undoing.
                                focus.setLikeState(sentState == 1 ? 0 : 1);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            error.printStackTrace();
                            focus.setLikeState(sentState == 1 ? 0 : 1);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            BasicDialog.hideDialog(dialog);
                        }
                    });
                }
            }
        });
        //评论
        mholder.item_mfocus_comment_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the comment screen opens, the tapped item goes into the bundle under
                // "my_focus" and also into the static CommentMianFocus.
                Bundle bundle = new Bundle();
                bundle.putSerializable("my_focus", focus);
                CommentMianFocus = focus;
                UIHelper.showMainFocusComment(mContext, bundle);
            }
        });
        //百度、高德地图导航
        final View.OnClickListener itemsOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_baidu:
                        Intent intent;
                        try {
                            intent = Intent.getIntent("intent://map/direction?" +
                                    "origin=" + Uri.encode(newAddress == null ? "" : newAddress) +
                                    "&destination=" + Uri.encode(focus.getSell_address()) +
                                    "&mode=driving&" +
                                    "region=null" +
                                    "&src=yourCompanyName|yourAppName#Intent;" +
                                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
                            myActivity.startActivity(intent);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.btn_gaode:
                        // Like the branch above, the place names are URI-encoded.
                        Intent fromAMapIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("androidamap://route?sourceApplication=摩狐&slat=36.2&slon=116.1&sname=" + Uri.encode(newAddress == null ? "" : newAddress) + "&dlat=36.3&dlon=116.2&dname=" + Uri.encode(focus.getSell_address()) + "&dev=1&m=0&t=2"));
                        // setPackage limits the ACTION_VIEW intent to that one app package. Only
                        // the origin and destination names vary in the URI; its coordinate
                        // parameters are constant in the string.
                        fromAMapIntent.setPackage("com.autonavi.minimap");
                        myActivity.startActivity(fromAMapIntent);
                        break;
                    default:
                        break;
                }
            }
        };

        mholder.item_focus_buy_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh item layout is inflated into mMenuView, while the tapped view anchors
                // the popup. Each tap creates a new popup and replaces menuWindow.
                mMenuView = getLayoutInflater(mContext).inflate(R.layout.item_focus, null);
                menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
                menuWindow.showAtLocation(view,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // Opens the same popup as the address text, so both lead to the same navigation choices.
        mholder.item_focus_juli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuView = getLayoutInflater(mContext).inflate(R.layout.item_focus, null);
                menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
                menuWindow.showAtLocation(view,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
        return converView;
    }

    /**
     * Strips the label and parses what is left. For example, "已摩拜： 5" becomes " 5", then "5" after
     * trim; with delta 1 the text becomes "已摩拜： 6".
     */
    private void shiftAttentionCount(ViewHolder holder, int delta) {
        String count = holder.item_mfocus_count.getText().toString().replace("已摩拜：", "").trim();
        holder.item_mfocus_count.setText("已摩拜： " + (StringUtils.toInt(count) + delta));
    }

    /**
     * Undoes the change made before the request. For sentState 1 the flag goes back to 0 and the
     * count down by one; for sentState 0 the flag goes back to 1 and the count up by one.
     */
    private void revertAttention(MainFocus focus, ViewHolder holder, int sentState) {
        focus.setIsattention(sentState == 1 ? 0 : 1);
        shiftAttentionCount(holder, sentState == 1 ? -1 : 1);
    }

    /**
     * Looks up the row's views once per inflated layout and is stored as the view's tag, so
     * rebinding a recycled row skips repeated findViewById calls.
     */
    static class ViewHolder {
        RoundImageView item_mfocus_head;
        TextView item_mfocus_name;
        TextView item_mfocus_time;

        TextView item_mfocus_content;
        TextView item_focus_buy_address;
        TextView item_mfocus_count;
        TextView item_mfocus_like;
        TextView item_mfocus_comment;
        TextView item_focus_juli;
        ImageView focus_fragment_img_one;
        TextView item_mfocus_attenction;

        TextView focus_buy_address_map;

        //九宫图片格
        GridViewForScrollView focus_fragment_gridview;

        ImageView item_mfocus_like_img;
        //评论条目
        RelativeLayout item_mfocus_comment_rel;
        //点赞条目
        RelativeLayout item_mfocus_like_rel;

        public ViewHolder(View view) {
            item_mfocus_head = (RoundImageView) view.findViewById(R.id.item_mfocus_head);
            item_mfocus_name = (TextView) view.findViewById(R.id.item_mfocus_name);
            item_mfocus_time = (TextView) view.findViewById(R.id.item_mfocus_time);
            item_mfocus_content = (TextView) view.findViewById(R.id.item_mfocus_content);
            item_focus_buy_address = (TextView) view.findViewById(R.id.item_focus_buy_address);
            item_mfocus_count = (TextView) view.findViewById(R.id.item_mfocus_count);
            item_mfocus_like = (TextView) view.findViewById(R.id.item_mfocus_like);
            item_mfocus_comment = (TextView) view.findViewById(R.id.item_mfocus_comment);
            item_focus_juli = (TextView) view.findViewById(R.id.item_focus_juli);
            item_mfocus_attenction = (TextView) view.findViewById(R.id.item_mfocus_attenction);
            focus_fragment_gridview = (GridViewForScrollView) view.findViewById(R.id.focus_fragment_gridview);

            item_mfocus_like_img = (ImageView) view.findViewById(R.id.item_mfocus_like_img);
            item_mfocus_comment_rel = (RelativeLayout) view.findViewById(R.id.item_mfocus_comment_rel);
            item_mfocus_like_rel = (RelativeLayout) view.findViewById(R.id.item_mfocus_like_rel);

        }
    }


}
