/*
 * Binds each comment in the adapter's data list to a row of the item_comment layout, showing the
 * author's avatar, name, a friendly form of the creation time, the text, a star score and, when
 * there are any, a grid of picture thumbnails. getRealView builds a row once, keeps its views in a
 * ViewHolder stored as the row's tag, and on reuse only rebinds values. Because rows are recycled,
 * each bind first restores the five stars to the drawables the ViewHolder recorded at inflation
 * and then lights the stars for the score. The picture grid gets a new FocusGridViewAdapter on
 * each bind, built from the constructor's activity and the parent's context.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.DetialComment;
import cn.quaronor.client.bean.ImageThumbBean;
import cn.quaronor.client.custom.GridViewForScrollView;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.widget.RoundImageView;

public class ProductCommentAdapter extends BaseAdapterList<DetialComment>{

    private Dialog dialog;
    /**
     * Activity given to the constructor; it is only handed on to each FocusGridViewAdapter made
     * for the picture grid.
     */
    private Activity myActivity;
    /**
     * Replaced with the parent's context at the start of every getRealView call, so it holds the
     * context of the last list that asked for a row.
     */
    private Context context;

    public ProductCommentAdapter(Activity context) {
        myActivity=context;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder=null;
        context=parent.getContext();

        // A row without a tag is inflated again rather than reused, so the cast in the else branch
        // only runs on rows that carry a tag.
        if(convertView==null || convertView.getTag()==null){
            convertView= getLayoutInflater(context).inflate(R.layout.item_comment, null);
            mHolder=new ViewHolder(convertView);
            convertView.setTag(mHolder);
        }else{
            mHolder=(ViewHolder) convertView.getTag();
        }
        DetialComment pc=mDatas.get(position);
        LogCp.i(LogCp.CP,ProductCommentAdapter.class+"评论返回的数据列表，，"+pc.getCommentName());

        mHolder.detail_comment_content.setText(pc.getContent());
        mHolder.detail_comment_name.setText(pc.getCommentName());
        // The creation time goes through StringUtils.friendly_time before display instead of being
        // shown raw.
        mHolder.detail_comment_time.setText(StringUtils.friendly_time(pc.getCreated_at()));
        ImageLoader.getInstance().displayImage(pc.getCommentAvatar(),mHolder.detail_comment_head);

        // A score of 1 to 5 lights that many stars from the left. Any other value, including 0 or
        // a negative, goes to default and sets no star image. Every star first gets back the image
        // it had when the row was inflated, so a recycled row shows no stars of an earlier comment.
        for(int i=0;i<mHolder.stars.length;i++){
            mHolder.stars[i].setImageDrawable(mHolder.starDefaults[i]);
        }
        // For example a score of 3 hits case 3 and turns stars 1 to 3 yellow, while stars 4 and 5
        // keep the default image restored above.
        int commentStartSum = pc.getCommentScore();
        switch (commentStartSum) {
            case 1:
                mHolder.store_item_goods_comment_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                break;
            case 2:
                mHolder.store_item_goods_comment_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                break;
            case 3:
                mHolder.store_item_goods_comment_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star3
                        .setImageResource(R.drawable.star_solid_yellow);
                break;
            case 4:
                mHolder.store_item_goods_comment_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star3
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star4
                        .setImageResource(R.drawable.star_solid_yellow);
                break;
            case 5:
                mHolder.store_item_goods_comment_star1
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star2
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star3
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star4
                        .setImageResource(R.drawable.star_solid_yellow);
                mHolder.store_item_goods_comment_star5
                        .setImageResource(R.drawable.star_solid_yellow);
                break;
            default:
                break;
        }

        // An empty list hides the grid with GONE so it takes no room in the row; a non-empty list
        // shows it with a new adapter over this comment's thumbnails, so a reused row never keeps
        // the previous comment's pictures.
        List<ImageThumbBean> commentPic=pc.getCommentPicThumb();

        if(commentPic.size()>0){
            mHolder.item_comment_gridview.setVisibility(View.VISIBLE);
            mHolder.item_comment_gridview.setAdapter(new FocusGridViewAdapter(myActivity, context,
                    commentPic));
        }else{
            mHolder.item_comment_gridview.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row instead of on each bind.
     */
    static class ViewHolder{
        RoundImageView detail_comment_head;
        TextView detail_comment_name;
        TextView detail_comment_time;
        TextView detail_comment_content;
        ImageView store_item_goods_comment_star1;
        ImageView store_item_goods_comment_star2;
        ImageView store_item_goods_comment_star3;
        ImageView store_item_goods_comment_star4;
        ImageView store_item_goods_comment_star5;
        GridViewForScrollView item_comment_gridview;
        ImageView[] stars;
        Drawable[] starDefaults;

        public ViewHolder(View view){
            detail_comment_head=(RoundImageView) view.findViewById(R.id.item_comment_head);
            detail_comment_name=(TextView)view.findViewById(R.id.item_comment_name);
            detail_comment_time=(TextView) view.findViewById(R.id.item_comment_time);
            detail_comment_content=(TextView)view.findViewById(R.id.item_comment_content);
            store_item_goods_comment_star1=(ImageView)view.findViewById(R.id.store_item_goods_comment_star1);
            store_item_goods_comment_star2=(ImageView)view.findViewById(R.id.store_item_goods_comment_star2);
            store_item_goods_comment_star3=(ImageView)view.findViewById(R.id.store_item_goods_comment_star3);
            store_item_goods_comment_star4=(ImageView)view.findViewById(R.id.store_item_goods_comment_star4);
            store_item_goods_comment_star5=(ImageView)view.findViewById(R.id.store_item_goods_comment_star5);
            item_comment_gridview=(GridViewForScrollView)view.findViewById(R.id.item_comment_gridview);
            // Star views in order star1 to star5, so index i in stars and starDefaults is the star
            // that a score of i+1 or more lights.
            stars=new ImageView[]{store_item_goods_comment_star1, store_item_goods_comment_star2,
                    store_item_goods_comment_star3, store_item_goods_comment_star4,
                    store_item_goods_comment_star5};
            // Drawables are captured here, right after inflation and before any bind changes them;
            // these are what getRealView puts back before lighting stars.
            starDefaults=new Drawable[stars.length];
            for(int i=0;i<stars.length;i++){
                starDefaults[i]=stars[i].getDrawable();
            }
        }
    }

}
