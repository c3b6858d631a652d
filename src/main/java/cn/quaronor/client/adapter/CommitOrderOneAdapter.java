/*
 * Lists the order confirmation one row per shop. Each row shows the shop name and a checkbox, plus
 * a nested ListView of that shop's goods filled by CommitOrderTwoAdapter with type 0. Tapping the
 * time area toggles the checkbox, and turning it on opens a bottom popup that lists the shop's
 * addresses through the inner AddAdapter. The nested list sits inside this list, so its height is
 * set from the goods count instead of being measured.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.CardOrderDetails;
import cn.quaronor.client.bean.ShopAddrOpenTime;

import java.util.List;

/**
 * 作用:第一层 适配器
 */
public class CommitOrderOneAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CardOrderDetails> myCardList;
    /**
     * Shared and overwritten on every getView call. The click listener therefore captures
     * clickedDetail, so a tap uses its own row's shop and not whichever row was bound last.
     */
    private CardOrderDetails orderDetail;

    public CommitOrderOneAdapter(Context mContext, List<CardOrderDetails> list) {
        this.mContext = mContext;
        this.myCardList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return myCardList.size();
    }

    @Override
    public Object getItem(int i) {
        return myCardList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        ViewHolder holder;
        // A missing view or a view without a tag is inflated again, so the else branch can always
        // cast the tag to this ViewHolder.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.commit_order_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        orderDetail = myCardList.get(position);
        holder.commit_order_shopname.setText(orderDetail.getShopName());
        // The checkbox is reset to unchecked on each bind, so a recycled row never carries over
        // the previous row's selection.
        holder.commit_order_item_checkbox.setChecked(false);

        // Final copies are needed because the anonymous click listener can only capture final
        // locals.
        final ViewHolder holder2 = holder;
        final CardOrderDetails clickedDetail = orderDetail;
        /**
         * 选择门店的地址
         */
        holder.commit_order_item_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the box is already checked, a tap only unchecks it and opens nothing. Only
                // the unchecked-to-checked tap builds a new popup.
                if (holder2.commit_order_item_checkbox.isChecked()) {
                    holder2.commit_order_item_checkbox.setChecked(false);
                } else {
                    holder2.commit_order_item_checkbox.setChecked(true);
                    // The PopupWindows constructor shows itself, using the list's parent view as
                    // the anchor, so no reference has to be kept here.
                    new PopupWindows(mContext, parent, clickedDetail.getShopList());
                }
            }
        });


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.commit_order_listview.getLayoutParams();
        // The nested list gets a fixed height of 250 px per goods item so every item fits; for
        // example, 3 items give 750 px. With no goods, the height is 0 and the adapter is
        // cleared.
        if (orderDetail.getGoodsList().size() > 0) {
            params.height = 250 * (orderDetail.getGoodsList().size());
            holder.commit_order_listview.setLayoutParams(params);
            // A new CommitOrderTwoAdapter is made on each bind. Type 0 keeps the postage text
            // visible in the nested rows.
            holder.commit_order_listview.setAdapter(new CommitOrderTwoAdapter(mContext, orderDetail.getGoodsList(), 0));
        } else {
            params.height = 0;
            holder.commit_order_listview.setLayoutParams(params);
            // The adapter is cleared as well as the height, so a recycled row does not keep
            // showing the previous shop's goods.
            holder.commit_order_listview.setAdapter(null);
        }

        return view;
    }

    static class ViewHolder {
        private RelativeLayout commit_order_item_time;
        private TextView commit_order_shopname; //门店名字
        private ListView commit_order_listview;
        private CheckBox commit_order_item_checkbox;
        private TextView commit_order_item_time_text;

        public ViewHolder(View v) {
            commit_order_shopname = (TextView) v.findViewById(R.id.commit_order_shopname);
            commit_order_listview = (ListView) v.findViewById(R.id.commit_order_listview);
            commit_order_item_time = (RelativeLayout) v.findViewById(R.id.commit_order_item_time);
            commit_order_item_checkbox = (CheckBox) v.findViewById(R.id.commit_order_item_checkbox);
            commit_order_item_time_text = (TextView) v.findViewById(R.id.commit_order_item_time_text);
        }
    }


    /**
     * A popup that builds, animates and shows itself entirely in its constructor. The content
     * fades in while its inner panel slides up from the bottom.
     */
    private class PopupWindows extends PopupWindow {
        private PopupWindows(final Context mContext, View parent, List<ShopAddrOpenTime> shopList) {
            View view = View.inflate(mContext, R.layout.item_pop_commi_order_address, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout item_pop_commit_order = (LinearLayout) view.findViewById(R.id.item_pop_commit_order);
            item_pop_commit_order.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            // Full screen width, with a height that wraps the address list.
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new BitmapDrawable()); //要为popwindow设置一个背景才有效
            // Together with the background drawable, focusable and outside-touchable let a touch
            // outside the popup or the back key dismiss it.
            setFocusable(true);
            setOutsideTouchable(true);

            setContentView(view);
            // Shown at the bottom of the window that holds parent with zero offsets. update() then
            // applies the settings made above.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            ListView item_comit_order_listvew = (ListView) view.findViewById(R.id.item_comit_order_listvew);
            // The address list is filled after the popup is shown, with one row per
            // ShopAddrOpenTime entry.
            item_comit_order_listvew.setAdapter(new AddAdapter(shopList));
            item_comit_order_listvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }

    }

    /**
     * popwindow 显示门店适配器
     */
    class AddAdapter extends BaseAdapter {
        /**
         * AddAdapter is a non-static inner class, so getView can use the outer adapter's mContext
         * to inflate rows.
         */
        private List<ShopAddrOpenTime> myShopList;

        public AddAdapter(List<ShopAddrOpenTime> myShopList) {
            this.myShopList = myShopList;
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
            ViewHolder holder;
            // Same recycling rule as the outer adapter: a view with no tag is inflated again, so
            // the cast only meets this inner ViewHolder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.commit_order_address_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the shop address field of its entry.
            holder.commit_order_address_item_textview.setText(myShopList.get(position).getShopAddr());
            return convertView;
        }

        class ViewHolder {
            private TextView commit_order_address_item_textview;

            public ViewHolder(View v) {
                commit_order_address_item_textview = (TextView) v.findViewById(R.id.commit_order_address_item_textview);

            }
        }
    }
}
