/*
 * Backs the list of cart goods on a commit-order screen and lets the user choose delivery or
 * pickup for each shop. Each row shows one good, plus an optional shop header and an optional
 * coupon bar. The delivery and pickup handlers share state with ZiQuShopCarCommitOrder through its
 * static allGoods and myYouJIDian collections. They replace the clicked good's shop entry in
 * allGoods and add or drop that shop's CardOrderDetails in myYouJIDian, then announce the choice
 * by broadcast and EventBus. The coupon bar opens the coupon screen with the shop's cart ids.
 * PopupWindows shows a list of pickup addresses through AddAdapter.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.CardGoodBean;
import cn.quaronor.client.bean.CardOrderDetails;
import cn.quaronor.client.bean.ShopAddrOpenTime;
import cn.quaronor.client.event.ZiTiActionEvent;
import cn.quaronor.client.ui.ZiQuShopCarCommitOrder;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ZiQuCommitOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Rows of the list, one CardGoodBean per row, in display order; getCount and getView index
     * straight into it.
     */
    private List<CardGoodBean> myResult;
    /**
     * Per-shop order details; the delivery click adds the matching entries to myYouJIDian, and the
     * pickup click removes them.
     */
    private List<CardOrderDetails> myShopS;
    private Activity myActivity;
    /**
     * Overlay view that PopupWindows makes visible with an enter animation and hides again in its
     * dismiss override.
     */
    private View myView;
    /**
     * Pickup address most recently tapped in the popup list.
     */
    private ShopAddrOpenTime sendType;
    /**
     * Held on the adapter, not per row, so a delivery ("1") or pickup ("2") click in any row
     * changes the order_type that every row's coupon click sends afterwards.
     */
    String orderType = "4";


    public ZiQuCommitOrderAdapter(Context mContext, Activity myActivity, List<CardGoodBean> myResult, List<CardOrderDetails> myShopS, View myView) {
        this.mContext = mContext;
        this.myActivity = myActivity;
        this.myResult = myResult;
        this.myView = myView;
        this.myShopS = myShopS;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return myResult.size();
    }

    @Override
    public Object getItem(int position) {
        return myResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a ViewHolder tag; otherwise a fresh row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.ziqu_shopcar_commit_order_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final CardGoodBean details = myResult.get(position);


        // The shop header and its divider appear only on rows flagged to show the shop name.
        if (details.isShowShopName()) {
            holder.commit_order_item_shopname_rel.setVisibility(View.VISIBLE);
            holder.commit_order_shopname.setText(details.getShop_name());
            holder.commit_order_item_list_fengent.setVisibility(View.VISIBLE);
        } else {
            holder.commit_order_item_shopname_rel.setVisibility(View.GONE);
            holder.commit_order_item_list_fengent.setVisibility(View.GONE);
        }

        LogCp.i(LogCp.CP, ZiQuCommitOrderAdapter.class + "   店铺ID。。  ，。 ，  " + details.getShopId());

        // The coupon bar at the bottom of a row is shown only on rows flagged with
        // isShowSelectCou.
        if (details.isShowSelectCou()) {
            holder.ziqu_shopcar_commit_item_buttom.setVisibility(View.VISIBLE);
        } else {
            holder.ziqu_shopcar_commit_item_buttom.setVisibility(View.GONE);

        }

        ImageLoader.getInstance().displayImage(details.getGoodsAvatar(), holder.commit_order_item_list_imageview);
        holder.commit_order_item_list_foodname.setText(details.getGoodsName());
        holder.commit_order_item_list_color.setText("颜色：" + details.getGoodsColor());
        holder.commit_order_item_list_size.setText("尺寸：" + details.getGoodsSize());
        holder.commit_order_item_list_sum.setText("X" + details.getBuyNum());
        holder.commit_order_item_list_price.setText("¥" + details.getPrice());
        holder.commit_order_item_time2_text.setText(details.getShopOperaTime());
        holder.commit_order_item_time_text.setText(details.getShopAddress());
        // Only goods already recorded in allGoods show a chosen mode: pickup if isZiQu is true,
        // delivery otherwise. Any other good shows both options unselected.
        if (ZiQuShopCarCommitOrder.allGoods.contains(details)) {
            holder.ziqu_commit_order_add_sel.setImageResource(details.isZiQu() ? R.drawable.buydetails_checkround_nol : R.drawable.buydetails_checkround_select);
            holder.ziqu_commit_order_ziqu_sel.setImageResource(details.isZiQu() ? R.drawable.buydetails_checkround_select : R.drawable.buydetails_checkround_nol);
        } else {
            holder.ziqu_commit_order_add_sel.setImageResource(R.drawable.buydetails_checkround_nol);
            holder.ziqu_commit_order_ziqu_sel.setImageResource(R.drawable.buydetails_checkround_nol);
        }
        // 送货方式或者自提   true 为自提--》 false为送货
        final ViewHolder holder1 = holder;
        // Delivery chosen: marks the row, records the choice, then notifies the screen.
        holder.commit_order_head_addselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = "1";
                holder1.ziqu_commit_order_add_sel.setImageResource(R.drawable.buydetails_checkround_select);
                holder1.ziqu_commit_order_ziqu_sel.setImageResource(R.drawable.buydetails_checkround_nol);

                holder1.commit_order_item_shopopentime_lin.setVisibility(View.VISIBLE);
                holder1.commit_order_item_time2_text.setVisibility(View.VISIBLE);
                details.setZiQu(false);
                // Matches are gathered first and removed after the loop, because removing from a
                // standard collection while iterating it with for-each can throw
                // ConcurrentModificationException.
                List<CardGoodBean> delCard = new ArrayList<CardGoodBean>();
                for (CardGoodBean beab : ZiQuShopCarCommitOrder.allGoods) {
                    if (beab.getShopId().equals(details.getShopId())) {
                        delCard.add(beab);
                    }
                }
                // Every CardOrderDetails with this shop id is added to myYouJIDian, at most once
                // each, because of the contains check.
                for (CardOrderDetails shopDeat : myShopS) {
                    if (details.getShopId().equals(shopDeat.getShopId())) {
                        if (!ZiQuShopCarCommitOrder.myYouJIDian.contains(shopDeat)) {
                            ZiQuShopCarCommitOrder.myYouJIDian.add(shopDeat);
                        }

                    }
                }
                // Removes every entry for this shop and then re-adds this good, so afterwards it
                // is the only allGoods entry with this shop id.
                ZiQuShopCarCommitOrder.allGoods.removeAll(delCard);
                ZiQuShopCarCommitOrder.allGoods.add(details);
                Intent data = new Intent();
                data.setAction("quaronor.action.TAKE_DELIVE_ADDRESS");
                // The same intent is set as the activity result and also broadcast with the
                // TAKE_DELIVE_ADDRESS action.
                myActivity.setResult(Activity.RESULT_OK, data);
                myActivity.sendBroadcast(data);
                // The pickup branch posts the same event with type "ziti".
                ZiTiActionEvent event = new ZiTiActionEvent();
                event.setPeiSongType("kuaidi");
                event.setShopID(details.getShopId());
                EventBus.getDefault().post(event);
            }
        });
        // 自取
        holder.commit_order_item_time_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orderType = "2";
                holder1.ziqu_commit_order_add_sel.setImageResource(R.drawable.buydetails_checkround_nol);
                holder1.ziqu_commit_order_ziqu_sel.setImageResource(R.drawable.buydetails_checkround_select);
                holder1.commit_order_item_shopopentime_lin.setVisibility(View.VISIBLE);
                holder1.commit_order_item_time2_text.setVisibility(View.VISIBLE);
                details.setZiQu(true);
                List<CardGoodBean> delCard = new ArrayList<CardGoodBean>();
                for (CardGoodBean beab : ZiQuShopCarCommitOrder.allGoods) {

                    if (beab.getShopId().equals(details.getShopId())) {
                        delCard.add(beab);
                    }

                }
                LogCp.i(LogCp.CP, ZiQuCommitOrderAdapter.class + "   店铺ID。。 是否是自取， ，。 ，  " + details.isZiQu() + " 自取的子店铺，，");
                // Same replacement as the delivery handler: this good is left as the single
                // allGoods entry for its shop.
                ZiQuShopCarCommitOrder.allGoods.removeAll(delCard);
                ZiQuShopCarCommitOrder.allGoods.add(details);
                for (CardOrderDetails shopDeat : myShopS) {
                    if (details.getShopId().equals(shopDeat.getShopId())) {
                        if (ZiQuShopCarCommitOrder.myYouJIDian.contains(shopDeat)) {
                            ZiQuShopCarCommitOrder.myYouJIDian.remove(shopDeat);
                        }

                    }
                }
                ZiTiActionEvent event = new ZiTiActionEvent();
                event.setPeiSongType("ziti");
                event.setShopID(details.getShopId());
                EventBus.getDefault().post(event);
            }
        });
        // The coupon bar opens the coupon screen only after ZiQuShopCarCommitOrder.peiSongType has
        // been set; otherwise it shows a toast.
        holder.commit_order_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ZiQuShopCarCommitOrder.peiSongType != null) {
                    Bundle bundleB = new Bundle();
                    bundleB.putString("order_type", orderType);
                    // pay_type is always "2" here, while order_type is the adapter-wide orderType,
                    // initially "4".
                    bundleB.putString("pay_type", "2");
                    // Joins the cart ids of all rows in myResult that belong to this row's shop,
                    // each followed by a comma, and counts them in tt.
                    int tt = 0;
                    StringBuffer sb = new StringBuffer();
                    for (CardGoodBean cardBean : myResult) {
                        if (details.getShopId().equals(cardBean.getShopId())) {
                            sb.append(cardBean.getCartId() + ",");
                            tt++;
                        }
                    }
                    // With one match, such as "12,", the commas are stripped to give "12". With
                    // two, such as "12,15,", the string is sent with its trailing comma kept.
                    if (tt == 1) {
                        String strID = sb.toString().replace(",", "");
                        bundleB.putString("id", strID);
                    } else {
                        bundleB.putString("id", sb.toString());
                    }

                    bundleB.putString("shopID", details.getShopId());
                    UIHelper.showMyCoupons(myActivity, bundleB);
                } else {
                    UIHelper.showToast("请先选择配送方式");
                }


            }
        });
        return convertView;
    }

    // 背景透明效果
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = myActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        myActivity.getWindow().setAttributes(lp);
    }


    /**
     * Restores full window opacity whenever a popup using this listener is dismissed.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        View commit_order_item_list_fengent00, commit_order_item_list_fengent;
        LinearLayout ziqu_shopcar_commit_item_buttom, commit_order_item_shopopentime_lin;
        RelativeLayout commit_order_item_shopname_rel;
        TextView commit_order_shopname;
        TextView commit_order_item_list_foodname, commit_order_item_list_size, commit_order_item_list_sum;
        TextView commit_order_item_list_color, commit_order_item_list_price, commit_order_item_time_text, commit_order_item_time2_text, commit_order_conpous_money_text;
        ImageView commit_order_item_list_imageview, commit_order_delyouhuiquan_img, commit_order_conpous_you;
        ImageView ziqu_commit_order_add_sel, ziqu_commit_order_ziqu_sel;
        RelativeLayout commit_order_head_addselect, commit_order_item_time_rel, commit_order_layout;

        public ViewHolder(View v) {
            commit_order_item_list_fengent = v.findViewById(R.id.commit_order_item_list_fengent);
            commit_order_item_list_fengent00 = v.findViewById(R.id.commit_order_item_list_fengent00);
            commit_order_item_shopname_rel = (RelativeLayout) v.findViewById(R.id.commit_order_item_shopname_rel);
            commit_order_shopname = (TextView) v.findViewById(R.id.commit_order_shopname);
            commit_order_item_list_foodname = (TextView) v.findViewById(R.id.commit_order_item_list_foodname);
            commit_order_item_list_size = (TextView) v.findViewById(R.id.commit_order_item_list_size);
            commit_order_item_list_sum = (TextView) v.findViewById(R.id.commit_order_item_list_sum);
            commit_order_item_list_color = (TextView) v.findViewById(R.id.commit_order_item_list_color);
            commit_order_item_list_price = (TextView) v.findViewById(R.id.commit_order_item_list_price);
            commit_order_item_time_text = (TextView) v.findViewById(R.id.commit_order_item_time_text);
            commit_order_item_time2_text = (TextView) v.findViewById(R.id.commit_order_item_time2_text);
            commit_order_conpous_money_text = (TextView) v.findViewById(R.id.commit_order_conpous_money_text);
            commit_order_item_list_imageview = (ImageView) v.findViewById(R.id.commit_order_item_list_imageview);
            ziqu_shopcar_commit_item_buttom = (LinearLayout) v.findViewById(R.id.ziqu_shopcar_commit_item_buttom);
            commit_order_head_addselect = (RelativeLayout) v.findViewById(R.id.commit_order_head_addselect);
            commit_order_item_time_rel = (RelativeLayout) v.findViewById(R.id.commit_order_item_time_rel);
            commit_order_layout = (RelativeLayout) v.findViewById(R.id.commit_order_layout);
            ziqu_commit_order_add_sel = (ImageView) v.findViewById(R.id.ziqu_commit_order_add_sel);
            ziqu_commit_order_ziqu_sel = (ImageView) v.findViewById(R.id.ziqu_commit_order_ziqu_sel);
            commit_order_item_shopopentime_lin = (LinearLayout) v.findViewById(R.id.commit_order_item_shopopentime_lin);
            commit_order_delyouhuiquan_img = (ImageView) v.findViewById(R.id.commit_order_delyouhuiquan_img);
            commit_order_conpous_you = (ImageView) v.findViewById(R.id.commit_order_conpous_you);
        }
    }

    /**
     * 自提地址的货单自提点提示
     */
    private class PopupWindows extends PopupWindow {


        /**
         * If shopAddList is null, nothing is inflated, configured or shown, so the popup stays
         * empty and hidden.
         */
        private PopupWindows(Context ontext, View parent, final List<ShopAddrOpenTime> shopAddList, final TextView add, final TextView time, final CardGoodBean details) {
            if (shopAddList != null) {
                View view = View.inflate(ontext, R.layout.item_pop_commi_order_address, null);
                TextView pop_commit_title = (TextView) view.findViewById(R.id.pop_commit_title);
                pop_commit_title.setText("请选择自提店铺");
                // The content fades in while the inner list slides up from the bottom.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_ins);
                view.startAnimation(animation);
                LinearLayout item_pop_commit_order = (LinearLayout) view.findViewById(R.id.item_pop_commit_order);
                item_pop_commit_order.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
                setOutsideTouchable(true);
                setContentView(view);
                setAnimationStyle(R.style.dialogstyle);
                Animation animation02 = AnimationUtils.loadAnimation(myActivity, R.anim.anim_bookshelf_folder_editer_enter);
                // The shared overlay view is shown with an enter animation; the dismiss override
                // hides it again.
                myView.setVisibility(View.VISIBLE);
                myView.startAnimation(animation02);
                this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                this.setFocusable(true);
                // Window alpha is set to 1, fully opaque, so the window is not dimmed while the
                // popup is open.
                backgroundAlpha(1f);
                this.setOnDismissListener(new poponDismissListener());
                // These setters repeat the configuration above, so the later values win: the
                // height ends at 500 pixels, not WRAP_CONTENT.
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(500);
                setBackgroundDrawable(new BitmapDrawable());
                setOutsideTouchable(true);
                setContentView(view);
                // The popup is shown anchored at the bottom of parent before its list adapter is
                // attached.
                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                update();
                ListView item_comit_order_listvew = (ListView) view.findViewById(R.id.item_comit_order_listvew);
                item_comit_order_listvew.setAdapter(new AddAdapter(shopAddList));
                item_comit_order_listvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Tapping an address stores it and makes details the only allGoods entry
                        // for its shop. It then writes the address and opening time into the given
                        // TextViews, broadcasts INTEN_ACTION_ZITI and closes the popup.
                        sendType = shopAddList.get(position);
                        LogCp.i(LogCp.CP, ZiQuShopCarCommitOrder.class + "   点击到的当前店铺， 。。  ，。 ，  " + details.getShopId());
                        List<CardGoodBean> delCard = new ArrayList<CardGoodBean>();
                        for (CardGoodBean beab : ZiQuShopCarCommitOrder.allGoods) {
                            if (beab.getShopId().equals(details.getShopId())) {
                                delCard.add(beab);
                            }
                        }
                        ZiQuShopCarCommitOrder.allGoods.removeAll(delCard);
                        ZiQuShopCarCommitOrder.allGoods.add(details);
                        add.setText(sendType.getShopAddr());
                        time.setText("自提时间：" + sendType.getShopOpenTime());
                        Intent data2 = new Intent();
                        data2.setAction("quaronor.action.INTEN_ACTION_ZITI");
                        myActivity.sendBroadcast(data2);
                        dismiss();
                    }
                });
            }
        }

        /**
         * Every dismissal through this method, including the outside touches enabled above, plays
         * the exit animation on the overlay and hides it before the window closes.
         */
        @Override
        public void dismiss() {
            Animation animation2 = AnimationUtils.loadAnimation(myActivity, R.anim.anim_bookshelf_folder_editer_exit);
            myView.startAnimation(animation2);
            myView.setVisibility(View.GONE);
            super.dismiss();
        }

    }

    /**
     * Lists pickup addresses, one row per ShopAddrOpenTime, with each row showing only its address
     * text.
     */
    class AddAdapter extends BaseAdapter {
        private List<ShopAddrOpenTime> myShopList;

        public AddAdapter(List<ShopAddrOpenTime> shopAddList) {
            this.myShopList = shopAddList;
        }

        @Override
        public int getCount() {
            return myShopList.size();
        }

        @Override
        public Object getItem(int position) {
            return myShopList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inside AddAdapter, ViewHolder refers to the nested AddAdapter.ViewHolder, which
            // shadows the outer row holder of the same name.
            ViewHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.commit_order_address_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            }
            holder.commit_order_address_item_textview.setText(myShopList.get(position).getShopAddr());
            return convertView;
        }

        /**
         * Holds the single address TextView of a pickup-address row.
         */
        class ViewHolder {
            private TextView commit_order_address_item_textview;

            public ViewHolder(View v) {
                this.commit_order_address_item_textview = (TextView) v.findViewById(R.id.commit_order_address_item_textview);
            }
        }

    }
}
