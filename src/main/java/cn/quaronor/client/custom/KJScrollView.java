package cn.quaronor.client.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ScrollView. StoreGoodsShowActivity binds the view R.id.mKJScrollView both as a
 * KJScrollView and as an ObservableScrollView, so it extends ObservableScrollView.
 */
public class KJScrollView extends ObservableScrollView {

	public KJScrollView(Context context) {
		super(context);
	}

	public KJScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
