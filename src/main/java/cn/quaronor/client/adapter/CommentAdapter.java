/*
 * Binds each Comment in the inherited mDatas list to a row that shows an avatar, a nickname, a
 * relative time and the comment text. Rows are recycled through a tag-held ViewHolder, so each
 * layout is inflated only once and its child lookups run only once per row.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.Comment;
import cn.quaronor.client.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.widget.RoundImageView;

public class CommentAdapter extends BaseAdapterList<Comment> {
    private Context context;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // The context is refreshed from parent on every call, because getLayoutInflater needs it
        // and nothing else in this class sets the field.
        context = parent.getContext();
        ViewHolder viewHolder;
        // A recycled view that has no tag is inflated again instead of being cast, so the cast in
        // the else branch always gets a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(context).inflate(R.layout.home_focus_comment_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position indexes straight into mDatas, so it must lie within the inherited list's
        // range.
        Comment f_dataCode = mDatas.get(position);

        // The avatar loads asynchronously through the shared ImageLoader singleton, which binds
        // the result to this ImageView even when the row is recycled.
        ImageLoader.getInstance().displayImage(f_dataCode.getAvatar(), viewHolder.comment_focus_head);
        viewHolder.comment_focus_name.setText(f_dataCode.getNickname());
        // The created_at value goes through StringUtils.friendly_time, so the row shows a relative
        // time and not the raw value.
        viewHolder.comment_focus_time.setText(StringUtils.friendly_time(f_dataCode.getCreated_at()));
        viewHolder.comment_focus_content.setText(f_dataCode.getComment_content());
        return convertView;
    }

    static class ViewHolder {
        RoundImageView comment_focus_head;
        TextView comment_focus_name;
        TextView comment_focus_time;
        TextView comment_focus_content;

        public ViewHolder(View v) {
            comment_focus_head = (RoundImageView) v.findViewById(R.id.comment_focus_head);
            comment_focus_name = (TextView) v.findViewById(R.id.comment_focus_name);
            comment_focus_time = (TextView) v.findViewById(R.id.comment_focus_time);
            comment_focus_content = (TextView) v.findViewById(R.id.comment_focus_content);

        }
    }
}
