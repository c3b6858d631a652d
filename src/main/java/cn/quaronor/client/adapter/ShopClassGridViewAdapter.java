/*
 * Supplies the cells of a category's subcategory grid, one shop_class_hori_gridview cell per
 * ShopClassStyleTwo showing its name, with the position used as the item id. A cell's TextView is
 * found once and kept in a ViewHolder set as the view's tag.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.ShopClassStyleTwo;

import java.util.List;

public class ShopClassGridViewAdapter extends BaseAdapter{

    /**
     * The list passed in is kept as is, so later changes to it show once the grid is told its data
     * changed.
     */
    private List<ShopClassStyleTwo> myShopClass;
    private Context mContext;

    private LayoutInflater inflater;
    public ShopClassGridViewAdapter(Context context,
                                    List<ShopClassStyleTwo> shopClass) {
        mContext=context;
        myShopClass=shopClass;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myShopClass.size();
    }

    @Override
    public Object getItem(int position) {
        return myShopClass.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder mholder=null;
        // A view without a tag is inflated anew, so the cast in the else branch only runs on views
        // that carry one.
        if(converView==null || converView.getTag()==null){
            converView=inflater.inflate(R.layout.shop_class_hori_gridview, null);
            mholder=new ViewHolder(converView);
            converView.setTag(mholder);
        }else{
            mholder=(ViewHolder)converView.getTag();
        }
        mholder.shop_class_hori_gridview_textview.setText(myShopClass.get(position).getName());


        return converView;
    }

    class ViewHolder{
        private TextView shop_class_hori_gridview_textview;
        public ViewHolder(View view){
            shop_class_hori_gridview_textview=(TextView) view.findViewById(R.id.shop_class_hori_gridview_textview);
        }
    }
}
