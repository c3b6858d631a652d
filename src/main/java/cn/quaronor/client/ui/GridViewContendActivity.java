/*
 * Shows the home grid content screen; its layout comes from the @ContentView annotation, which
 * ViewUtils.inject applies during onCreate.
 */
package cn.quaronor.client.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.quaronor.client.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_home_gridview_contend)
public class GridViewContendActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}
}
