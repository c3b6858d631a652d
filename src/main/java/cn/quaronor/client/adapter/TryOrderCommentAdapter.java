/*
 * Binds each goods entry of an order to an editable comment row with goods details, a text box,
 * two five-star bars and up to six picture slots, plus a bottom popup whose camera button starts
 * image capture for that goods. Row state is kept by position in parallel stores: orderDetailGoods
 * and the static pubCommentBeanList hold text and scores, and four SparseIntArrays hold the last
 * tapped star ids and their scores. The adapter is the one click listener for every star. onClick
 * finds the row from the star's tag, updates that row's ids and scores, copies both scores into
 * the row's bean through setStarData and asks for a redraw, and getView then repaints the stars
 * from the stored ids. Because row views are recycled, each bind retags the stars and text box
 * with the current position, and callbacks take their row from these tags or from captured copies
 * rather than from the shared fields.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.DoorListEntyty;
import cn.quaronor.client.bean.PubCommentBean;
import cn.quaronor.client.interf.SimpleTextWatcher;
import cn.quaronor.client.pubimg.util.ImageItem;
import cn.quaronor.client.utils.CameraAndSelectPicUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * Adapter for the comment form shown for each item of an order. Text, star ratings and photos are
 * written into a PubCommentBean and the matching DoorListEntyty. The good and pubBeanEdit fields
 * are reassigned on every getView call, and by the camera button and star taps for their own row.
 */
public class TryOrderCommentAdapter extends BaseAdapter implements OnClickListener {

    /**
     * Used to inflate rows and to load the popup slide-in animation; the popup window and its
     * content view are built from myActivty instead.
     */
    private Context mContext;
    /**
     * photo reads the goods id from here, so this must point at the camera button's row when photo
     * runs.
     */
    private DoorListEntyty good;
    /**
     * One loader shared by every row's goods avatar.
     */
    private KJBitmap kjb = new KJBitmap();
    private List<DoorListEntyty> orderDetailGoods;
    /**
     * Shared by every adapter instance; entry i is the bean for row i of orderDetailGoods. getView
     * and onClick index it by position without any check, so it must hold at least getCount()
     * entries before the list is first drawn, or get throws IndexOutOfBoundsException.
     */
    public static List<PubCommentBean> pubCommentBeanList = new ArrayList<PubCommentBean>();
    private ContentListener lis;
    private String myStatu;
    private int sumStarAll;
    /**
     * Working scores, 1 to 5, of the row being tapped, loaded from rowSumAll and rowSumPost at the
     * start of onClick; 0 means that bar of the row has not been tapped yet.
     */
    private int sumStarPost;
    private LinearLayout ll_popup;
    /**
     * Hold the popup of the row bound or opened last; the backdrop and cancel handlers dismiss
     * through these fields rather than through captured copies.
     */
    private PopupWindow pop;
    private CameraAndSelectPicUtil cameraAndSelectPicUtil;
    private static final int DOOR_PICTURE = 1; // 拍照获取图片
    public static int TAKE_NUMBER=0;	//	点击拍照图片的位置标识
    private String path = "";
    /**
     * Starts the camera for a result and supplies the popup's window and layout inflater.
     */
    private Activity myActivty;
    /**
     * Anchor view for showing the popup at the bottom of the screen.
     */
    private View myParentView;
    /**
     * The bean setStarData writes into; onClick points it at the tapped row before any score is
     * written, so a star tap does not land in the bean of the row bound last.
     */
    private PubCommentBean pubBeanEdit;
    /**
     * Picture list of the current bind; getView fills the photo slots from it.
     */
    private ArrayList<ImageItem> imagetList;

    /**
     * Keeps the goods list by reference, so changes the caller makes to that list show up in
     * getCount and getView.
     */
    public TryOrderCommentAdapter(Context context, Activity mac, View view, ContentListener lis, List<DoorListEntyty> doorlist, String statu) {
        this.lis = lis;
        this.mContext = context;
        this.orderDetailGoods = doorlist;
        this.myStatu = statu;
        this.myActivty = mac;
        this.myParentView = view;
        for (DoorListEntyty doorListEntyty : orderDetailGoods) {
        }
    }

    /**
     * Only swaps the backing list; the views follow once notifyDataSetChanged is called.
     * pubCommentBeanList is left as it is, so it still needs an entry for each position of the new
     * list.
     */
    public void setDeliData(List<DoorListEntyty> doList) {
        orderDetailGoods = doList;
    }

    @Override
    public int getCount() {
        // The row count comes from the goods list alone; pubCommentBeanList has to be at least
        // this long.
        return orderDetailGoods.size();
    }

    @Override
    public Object getItem(int i) {
        return orderDetailGoods.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions themselves, so the same goods gets a different id if the list
        // is reordered.
        return i;
    }

    /**
     * Caches a row's views so findViewById runs once per inflated row. It holds the goods fields,
     * the text box, five stars in each bar and six picture slots, and comment_item_layout_imglin2
     * is made visible once four or more slots are in use.
     */
    class ViewHolder {
        ImageView comment_item_two_imageview;
        ImageView comment_post_star1;
        ImageView comment_post_star2;
        ImageView comment_post_star3;
        ImageView comment_post_star4;
        ImageView comment_post_star5;
        ImageView comment_all_star1;
        ImageView comment_all_star2;
        ImageView comment_all_star3;
        ImageView comment_all_star4;
        ImageView comment_all_star5;
        ImageView comment_item_layout_img1;
        ImageView comment_item_layout_img2;
        ImageView comment_item_layout_img3;
        ImageView comment_item_layout_img4;
        ImageView comment_item_layout_img5;
        ImageView comment_item_layout_img6;
        EditText comment_item_content;
        TextView comment_item_two_foodname;
        TextView comment_item_two_size;
        TextView comment_item_two_color;
        TextView comment_item_two_sum;
        LinearLayout comment_item_layout_imglin2;
        View mView_user;
        TextView comment_item_two_price;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Listeners are attached only when a row is inflated, because the adapter itself handles
        // every star; the row a tap belongs to is read from the tag that each bind sets.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, null);
            holder.comment_item_two_imageview = (ImageView) view
                    .findViewById(R.id.comment_item_two_imageview);
            holder.comment_item_two_foodname = (TextView) view
                    .findViewById(R.id.comment_item_two_foodname);
            holder.comment_item_two_size = (TextView) view
                    .findViewById(R.id.comment_item_two_size);
            holder.comment_item_two_color = (TextView) view
                    .findViewById(R.id.comment_item_two_color);
            holder.comment_item_two_sum = (TextView) view
                    .findViewById(R.id.comment_item_two_sum);
            holder.comment_item_content = (EditText) view
                    .findViewById(R.id.comment_item_content);
            holder.comment_item_two_price = (TextView) view
                    .findViewById(R.id.comment_item_two_price);
            holder.mView_user = (View) view.findViewById(R.id.myview_user);
            holder.comment_all_star1 = (ImageView) view
                    .findViewById(R.id.comment_all_star1);
            holder.comment_all_star2 = (ImageView) view
                    .findViewById(R.id.comment_all_star2);
            holder.comment_all_star3 = (ImageView) view
                    .findViewById(R.id.comment_all_star3);
            holder.comment_all_star4 = (ImageView) view
                    .findViewById(R.id.comment_all_star4);
            holder.comment_all_star5 = (ImageView) view
                    .findViewById(R.id.comment_all_star5);
            // The adapter itself is the click listener, so each star carries its row position as
            // its tag. onClick tells the stars apart by view id.
            holder.comment_all_star1.setOnClickListener(this);
            holder.comment_all_star2.setOnClickListener(this);
            holder.comment_all_star3.setOnClickListener(this);
            holder.comment_all_star4.setOnClickListener(this);
            holder.comment_all_star5.setOnClickListener(this);
            holder.comment_post_star1 = (ImageView) view
                    .findViewById(R.id.comment_post_star1);
            holder.comment_post_star2 = (ImageView) view
                    .findViewById(R.id.comment_post_star2);
            holder.comment_post_star3 = (ImageView) view
                    .findViewById(R.id.comment_post_star3);
            holder.comment_post_star4 = (ImageView) view
                    .findViewById(R.id.comment_post_star4);
            holder.comment_post_star5 = (ImageView) view
                    .findViewById(R.id.comment_post_star5);
            holder.comment_item_layout_img1 = (ImageView) view
                    .findViewById(R.id.comment_item_layout_img1);
            holder.comment_item_layout_img2 = (ImageView) view
                    .findViewById(R.id.comment_item_layout_img2);
            holder.comment_item_layout_img3 = (ImageView) view
                    .findViewById(R.id.comment_item_layout_img3);
            holder.comment_item_layout_img4 = (ImageView) view
                    .findViewById(R.id.comment_item_layout_img4);
            holder.comment_item_layout_img5 = (ImageView) view
                    .findViewById(R.id.comment_item_layout_img5);
            holder.comment_item_layout_img6 = (ImageView) view
                    .findViewById(R.id.comment_item_layout_img6);
            holder.comment_item_layout_imglin2 = (LinearLayout) view
                    .findViewById(R.id.comment_item_layout_imglin2);
            // The post stars go to the same onClick as the overall stars; their view ids are what
            // keep the two bars apart.
            holder.comment_post_star1.setOnClickListener(this);
            holder.comment_post_star2.setOnClickListener(this);
            holder.comment_post_star3.setOnClickListener(this);
            holder.comment_post_star4.setOnClickListener(this);
            holder.comment_post_star5.setOnClickListener(this);
            // Stored on the row so a recycled view skips all the lookups above.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both fields must be set before the text watcher and the popup buttons are created below.
        // Those callbacks take their row from this bind, through rowGood and the view tags.
        good = orderDetailGoods.get(position);
        pubBeanEdit = pubCommentBeanList.get(position);
        // Final copy of this bind's goods. The camera button restores good from it, because by the
        // time the button is pressed good holds whichever row was bound last.
        final DoorListEntyty rowGood = good;
        delWithUpImage();
        // A recycled row may have shown another position, so every star is retagged on each bind;
        // onClick reads this tag to pick the row's stored ratings and bean.
        holder.comment_all_star1.setTag(position);
        holder.comment_all_star2.setTag(position);
        holder.comment_all_star3.setTag(position);
        holder.comment_all_star4.setTag(position);
        holder.comment_all_star5.setTag(position);
        holder.comment_post_star1.setTag(position);
        holder.comment_post_star2.setTag(position);
        holder.comment_post_star3.setTag(position);
        holder.comment_post_star4.setTag(position);
        holder.comment_post_star5.setTag(position);

        // default_80_80 is shown both while the avatar loads and if loading fails.
        kjb.displayLoadAndErrorBitmap(holder.comment_item_two_imageview, good.getGoodsAvatar(), R.drawable.default_80_80, R.drawable.default_80_80);
        holder.comment_item_two_foodname.setText(good.getGoodsName());
        // Labels are built by string concatenation, so a null size, color, price or count shows as
        // the text null.
        holder.comment_item_two_size.setText("尺寸：" + good.getGoodsSize());
        holder.comment_item_two_color.setText("颜色:" + good.getGoodsColor());
        holder.comment_item_two_price.setText("￥ " + good.getPrice());
        holder.comment_item_two_sum.setText("X " + good.getBuyNum());
        final EditText contentView = holder.comment_item_content;
        // The text box is tagged with the position so its watcher looks up the row when the text
        // changes, and not the row it was first bound to.
        contentView.setTag(position);
        // The tag is set before this setText so that a watcher left on this recycled EditText by
        // an earlier bind, which fires on setText, writes this row's own text back into this same
        // row and not into the position the view showed before.
        holder.comment_item_content.setText(good.getCommentContent());

        holder.comment_item_content
                .addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Each keystroke goes into both the bean and the goods entry; the goods
                        // entry is what each bind reads back into the box, so typed text survives
                        // scrolling.
                        int row = (Integer) contentView.getTag();
                        pubCommentBeanList.get(row).setContent(s.toString());
                        orderDetailGoods.get(row).setCommentContent(s.toString());
                    }
                });

        // A new popup and content view are built on every bind, one for each row drawn.
        pop = new PopupWindow(myActivty);

        View views = myActivty.getLayoutInflater().inflate(R.layout.item_pop_creame_picture,
                null);

        ll_popup = (LinearLayout) views.findViewById(R.id.ll_popup);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background together with focusable and outside-touchable lets a touch outside
        // or the back key close the popup; on older platform versions a PopupWindow without a
        // background ignores outside touches.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(views);

        RelativeLayout parent = (RelativeLayout) views.findViewById(R.id.parent);
        Button bt1 = (Button) views
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) views
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) views
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's backdrop closes it and stops the slide-in animation that addPicture
        // started on ll_popup.
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // good is restored to this row before photo, which takes the goods id from good.
                good = rowGood;
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The add-picture slot opens this row's popup. It is put back into pop and ll_popup
        // first, as a later row's bind has replaced them, so its buttons close the one shown.
        final PopupWindow rowPop = pop;
        final LinearLayout rowPopup = ll_popup;
        // Attached only to the add-picture slot; the slots holding pictures get no new listener in
        // this bind.
        OnClickListener addPicture = new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop = rowPop;
                ll_popup = rowPopup;
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
                pop.showAtLocation(myParentView, Gravity.BOTTOM, 0, 0);
            }
        };

        // The picture list comes from a static call with no row argument, so each row binds the
        // same pictures; the cast requires the returned list to be an ArrayList.
        imagetList = (ArrayList<ImageItem>) DoorListEntyty.getTempSelectBitmap();

        // With n pictures, slots 1 to n show bitmaps decoded from each ImageItem's path and slot
        // n+1 shows the add icon wired to addPicture; for example, 2 pictures fill img1 and img2
        // and put the add icon in img3. At 6 every slot holds a picture and no add slot appears,
        // and a size above 6 matches no case, so the slots are left as they were.
        switch (imagetList.size()) {

            case 0:
                holder.comment_item_layout_img1.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img1.setImageResource(R.drawable.icon_addpic_focused);
                holder.comment_item_layout_img1.setOnClickListener(addPicture);
                break;
            case 1:
                holder.comment_item_layout_img1.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img1.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(0).getImagePath()));
                holder.comment_item_layout_img2.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img2.setImageResource(R.drawable.icon_addpic_focused);
                holder.comment_item_layout_img2.setOnClickListener(addPicture);
                break;
            case 2:
                holder.comment_item_layout_img1.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img1.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(0).getImagePath()));
                holder.comment_item_layout_img2.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img2.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(1).getImagePath()));
                holder.comment_item_layout_img3.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img3.setImageResource(R.drawable.icon_addpic_focused);
                holder.comment_item_layout_img3.setOnClickListener(addPicture);
                break;
            case 3:
                holder.comment_item_layout_img1.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img1.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(0).getImagePath()));
                holder.comment_item_layout_img2.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img2.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(1).getImagePath()));
                holder.comment_item_layout_img3.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img3.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(2).getImagePath()));
                holder.comment_item_layout_img4.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img4.setImageResource(R.drawable.icon_addpic_focused);
                holder.comment_item_layout_img4.setOnClickListener(addPicture);
                holder.comment_item_layout_imglin2.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.comment_item_layout_img1.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img1.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(0).getImagePath()));
                holder.comment_item_layout_img2.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img2.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(1).getImagePath()));
                holder.comment_item_layout_img3.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img3.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(2).getImagePath()));
                holder.comment_item_layout_img4.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img4.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(3).getImagePath()));
                holder.comment_item_layout_img5.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img5.setImageResource(R.drawable.icon_addpic_focused);
                holder.comment_item_layout_img5.setOnClickListener(addPicture);
                holder.comment_item_layout_imglin2.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.comment_item_layout_img1.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img1.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(0).getImagePath()));
                holder.comment_item_layout_img2.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img2.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(1).getImagePath()));
                holder.comment_item_layout_img3.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img3.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(2).getImagePath()));
                holder.comment_item_layout_img4.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img4.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(3).getImagePath()));
                holder.comment_item_layout_img5.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img5.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(4).getImagePath()));
                holder.comment_item_layout_img6.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img6.setImageResource(R.drawable.icon_addpic_focused);
                holder.comment_item_layout_img6.setOnClickListener(addPicture);
                holder.comment_item_layout_imglin2.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.comment_item_layout_img1.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img1.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(0).getImagePath()));
                holder.comment_item_layout_img2.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img2.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(1).getImagePath()));
                holder.comment_item_layout_img3.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img3.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(2).getImagePath()));
                holder.comment_item_layout_img4.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img4.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(3).getImagePath()));
                holder.comment_item_layout_img5.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img5.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(4).getImagePath()));
                holder.comment_item_layout_img6.setVisibility(View.VISIBLE);
                holder.comment_item_layout_img6.setImageBitmap(ImageUtils.getBitmapByPath(imagetList.get(5).getImagePath()));
                holder.comment_item_layout_imglin2.setVisibility(View.VISIBLE);
                break;

        }

        // The stored values are star view ids. A position never tapped gives 0, which matches no
        // case below, so that bar's images are left as the layout or the recycled view had them.
        showStarAll = rowStarAll.get(position);
        showStarPost = rowStarPost.get(position);
        // Tapped star k lights stars 1 to k yellow and greys the rest; comment_all_star3 gives
        // three yellow stars and two grey ones.
        switch (showStarAll) {
            case R.id.comment_all_star1:
                holder.comment_all_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star2
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_all_star3
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_all_star4
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_all_star5
                        .setImageResource(R.drawable.star_solid_ash);
                break;
            case R.id.comment_all_star2:
                holder.comment_all_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star3
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_all_star4
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_all_star5
                        .setImageResource(R.drawable.star_solid_ash);
                break;
            case R.id.comment_all_star3:
                holder.comment_all_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star3
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star4
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_all_star5
                        .setImageResource(R.drawable.star_solid_ash);
                break;
            case R.id.comment_all_star4:
                holder.comment_all_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star3
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star4
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star5
                        .setImageResource(R.drawable.star_solid_ash);
                break;
            case R.id.comment_all_star5:
                holder.comment_all_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star3
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star4
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_all_star5
                        .setImageResource(R.drawable.star_solid_yellow);
                break;
        }
        // Same redraw for the second bar, driven by its own stored star id.
        switch (showStarPost) {
            case R.id.comment_post_star1:
                holder.comment_post_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star2
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_post_star3
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_post_star4
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_post_star5
                        .setImageResource(R.drawable.star_solid_ash);
                break;
            case R.id.comment_post_star2:
                holder.comment_post_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star3
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_post_star4
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_post_star5
                        .setImageResource(R.drawable.star_solid_ash);
                break;
            case R.id.comment_post_star3:
                holder.comment_post_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star3
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star4
                        .setImageResource(R.drawable.star_solid_ash);
                holder.comment_post_star5
                        .setImageResource(R.drawable.star_solid_ash);
                break;
            case R.id.comment_post_star4:
                holder.comment_post_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star3
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star4
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star5
                        .setImageResource(R.drawable.star_solid_ash);
                break;
            case R.id.comment_post_star5:
                holder.comment_post_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star3
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star4
                        .setImageResource(R.drawable.star_solid_yellow);
                holder.comment_post_star5
                        .setImageResource(R.drawable.star_solid_yellow);
                break;
        }

        return view;
    }

    private void delWithUpImage() {


    }


    /**
     * Must run after good is set to the row whose photo is taken; the camera result comes back to
     * myActivty's onActivityResult with request code DOOR_PICTURE.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Integer.parseInt throws NumberFormatException when the goods id is null or not a decimal
        // integer, and it does so before the camera starts. Keeping the id in the public static
        // TAKE_NUMBER leaves it readable when the camera result arrives.
        TAKE_NUMBER = Integer.parseInt(good.getGoods_id());
        LogCp.i(LogCp.CP, TryOrderCommentAdapter.class  + "返回的Intent  : " + openCameraIntent);
        myActivty.startActivityForResult(openCameraIntent, DOOR_PICTURE);
    }

    /**
     * True only for MEDIA_MOUNTED; storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY and
     * gives false.
     */
    public static boolean hasSDcard() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Callback type taken by the constructor and kept in lis.
     */
    public interface ContentListener {
        void refreshContentUI(String content);
    }


    /**
     * Hold the view id of the last star tapped in each bar, not a count, for the row being drawn
     * or tapped. The row arrays keep these ids and the scores per position. getView switches on
     * them to redraw the stars.
     */
    private int showStarAll;
    private int showStarPost;
    /**
     * SparseIntArray.get returns 0 for a position that has no entry; 0 equals no star id and reads
     * as a score of 0.
     */
    private SparseIntArray rowStarAll = new SparseIntArray();
    private SparseIntArray rowStarPost = new SparseIntArray();
    private SparseIntArray rowSumAll = new SparseIntArray();
    private SparseIntArray rowSumPost = new SparseIntArray();


    @Override
    public void onClick(View v) {
        // The tag is the position getView last bound to this star. Every view given this listener
        // is a star tagged there, so the cast holds.
        int row = (Integer) v.getTag();
        // Loading all four stored values first means a tap on one bar keeps the other bar's score:
        // a row rated 5 for post that now gets overall star 3 writes commentScore 3 and sendScore
        // 5.
        showStarAll = rowStarAll.get(row);
        showStarPost = rowStarPost.get(row);
        sumStarAll = rowSumAll.get(row);
        sumStarPost = rowSumPost.get(row);
        pubBeanEdit = pubCommentBeanList.get(row);
        // Only the tapped bar's id and score are replaced; a view id outside the ten stars changes
        // nothing and skips setStarData.
        switch (v.getId()) {
            case R.id.comment_all_star1:
                showStarAll = R.id.comment_all_star1;
                sumStarAll = 1;
                setStarData();
                break;
            case R.id.comment_all_star2:
                showStarAll = R.id.comment_all_star2;
                sumStarAll = 2;
                setStarData();
                break;
            case R.id.comment_all_star3:
                showStarAll = R.id.comment_all_star3;
                sumStarAll = 3;
                setStarData();
                break;
            case R.id.comment_all_star4:
                showStarAll = R.id.comment_all_star4;
                sumStarAll = 4;
                setStarData();
                break;
            case R.id.comment_all_star5:
                showStarAll = R.id.comment_all_star5;
                sumStarAll = 5;
                setStarData();
                break;
            case R.id.comment_post_star1:
                showStarPost = R.id.comment_post_star1;
                sumStarPost = 1;
                setStarData();
                break;
            case R.id.comment_post_star2:
                showStarPost = R.id.comment_post_star2;
                sumStarPost = 2;
                setStarData();
                break;
            case R.id.comment_post_star3:
                showStarPost = R.id.comment_post_star3;
                sumStarPost = 3;
                setStarData();
                break;
            case R.id.comment_post_star4:
                showStarPost = R.id.comment_post_star4;
                sumStarPost = 4;
                setStarData();
                break;
            case R.id.comment_post_star5:
                showStarPost = R.id.comment_post_star5;
                sumStarPost = 5;
                setStarData();
                break;
        }
        // Stored after setStarData; notifyDataSetChanged only asks for a relayout, so the getView
        // calls it leads to run after this handler has saved the new ids.
        rowStarAll.put(row, showStarAll);
        rowStarPost.put(row, showStarPost);
        rowSumAll.put(row, sumStarAll);
        rowSumPost.put(row, sumStarPost);

    }

    /**
     * Writes the scores of both bars, not just the tapped one, as decimal strings, and a bar never
     * tapped writes 0. The bean must already be the tapped row's, which onClick arranges.
     */
    private void setStarData() {
        pubBeanEdit.setCommentScore(sumStarAll + "");
        pubBeanEdit.setSendScore(sumStarPost + "");
        notifyDataSetChanged();
    }
}
