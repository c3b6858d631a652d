/*
 * A full-screen popup with a dimmed background and three buttons, all wired in the constructor.
 * The caller only constructs it with its click listener and shows it; the popup's own close paths
 * both call dismiss().
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.quaronor.client.R;

/**
 * 地图导航的选择框：百度地图、高德地图、取消
 * 
 * The two map buttons go to the listener the caller passes in (it switches on R.id.btn_baidu and
 * R.id.btn_gaode); cancel and a touch above the buttons only close the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private Button btn_baidu, btn_gaode, btn_cancel;
	private View mMenuView;

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		// The map buttons get the caller's listener, and only the cancel button gets a fixed
		// dismiss handler.
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
		btn_baidu = (Button) mMenuView.findViewById(R.id.btn_baidu);
		btn_gaode = (Button) mMenuView.findViewById(R.id.btn_gaode);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_baidu.setOnClickListener(itemsOnClick);
		btn_gaode.setOnClickListener(itemsOnClick);
		setContentView(mMenuView);
		// Match-parent in both directions makes the dimmed background cover the screen, so a touch
		// outside the buttons still reaches the touch listener below.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable so the popup receives touches and key events ahead of the window under it.
		setFocusable(true);
		// 半透明的背景
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点到按钮区域上面时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured from the top of mMenuView, and so is event.getY. For example,
				// with the button panel starting at 1200 px, lifting a finger at y 800 closes the
				// popup and lifting at 1300 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
					dismiss();
				}
				// Returning true consumes every touch on the menu view, including ones on the
				// panel area.
				return true;
			}
		});
	}

}
