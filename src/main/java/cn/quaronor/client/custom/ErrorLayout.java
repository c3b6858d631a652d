/*
 * Centred TextView that shows one of three fixed messages or hides itself, chosen by the code
 * given to setErrorType.
 */
package cn.quaronor.client.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 列表的加载中、出错、无数据提示
 */
public class ErrorLayout extends TextView {

	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;

	public ErrorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setErrorType(int type) {
		// HIDE_LAYOUT only hides the view and keeps the old text; an unknown code shows it with
		// its text unchanged.
		setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
		if (type == NETWORK_ERROR) {
			setText("加载失败，请稍后重试");
		} else if (type == NETWORK_LOADING) {
			setText("加载中...");
		} else if (type == NODATA) {
			setText("暂无数据");
		}
	}

	public void setErrorMessage(String msg) {
		setText(msg);
	}
}
