/*
 * Binds each FashionAdvice to a row showing its title, content and image, and sizes the image
 * height from the advice's stored width and height through ImageUtils.getHeightForWidth. Tapping
 * the image opens a web page through UIHelper.showWebView, with a bundle carrying the page URL and
 * the share fields. The context is read from the parent on every bind and kept in a field that the
 * click listener reads later.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.FashionAdvice;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.UIHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FashionAdviceAdapter extends BaseAdapterList<FashionAdvice> {
	private Context context;
	private Activity myActivity;

	public FashionAdviceAdapter(Activity activity) {
		myActivity = activity;
	}

	@Override
	protected View getRealView(int position, View converView, ViewGroup parent) {
		context = parent.getContext();
		ViewHolder mholder;
		if (converView == null || converView.getTag() == null) {
			converView = getLayoutInflater(context).inflate(
					R.layout.fashion_advice_item, null);
			mholder = new ViewHolder(converView);
			converView.setTag(mholder);
		} else {
			mholder = (ViewHolder) converView.getTag();
		}
		// mDatas is inherited from BaseAdapterList, and position must be a valid index into it.
		final FashionAdvice fashionAdvice = mDatas.get(position);
		mholder.fashion_advice_content.setText(fashionAdvice.getContent());
		mholder.fashion_advice_title.setText(fashionAdvice.getTitle());
		mholder.fashion_advice_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trend URL serves as both the page to open and the link to share. The trend
				// image is also the share picture.
				String jumpUrl = fashionAdvice.getTreadUrl();
				Bundle bundle = new Bundle();
				bundle.putString("share_content", fashionAdvice.getContent());
				bundle.putString("share_jump_url",jumpUrl);
				bundle.putString("share_url",fashionAdvice.getTrendImg());
				bundle.putString("web_url", jumpUrl);
				bundle.putString("web_title", "潮流资讯");
				bundle.putString("share_title", fashionAdvice.getTitle());
				bundle.putString("shareAble", "1");
				UIHelper.showWebView(context, bundle);
			}
		});
		int heightForWithh = ImageUtils.getHeightForWidth(fashionAdvice.getWidth(),
				fashionAdvice.getHeight(),myActivity);
		// This cast requires the image's parent in fashion_advice_item to be a LinearLayout. The
		// height is set before loading, so the row keeps the computed size whatever image arrives.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) mholder.fashion_advice_img.getLayoutParams();
		params.height = heightForWithh;
		mholder.fashion_advice_img.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(fashionAdvice.getTrendImg(),
				mholder.fashion_advice_img);
		return converView;
	}

	class ViewHolder {
		private TextView fashion_advice_title, fashion_advice_content;
		private ImageView fashion_advice_img;

		public ViewHolder(View v) {
			fashion_advice_content = (TextView) v
					.findViewById(R.id.fashion_advice_content);
			fashion_advice_title = (TextView) v
					.findViewById(R.id.fashion_advice_title);
			fashion_advice_img = (ImageView) v
					.findViewById(R.id.fashion_advice_img);
		}
	}
}
