/*
 * Draws visibleItems rows of the adapter's texts centred on the current item, and moves the
 * current item only when a touch ends over a row, then tells the changing listeners the old and
 * new index.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Stand-in for android-wheel's WheelView: a simple picker that draws the current item in the
 * middle with its neighbours above and below (setVisibleItems rows); tapping a row makes it the
 * current item. Changing the current item tells the changing listeners the old and new index.
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int rowHeight;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources()
				.getDisplayMetrics()));
		rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
				.getDisplayMetrics());
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 没有这一项或已是当前项时不变 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(visibleItems * rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 文字基线相对行中心的偏移
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
		int half = visibleItems / 2;
		for (int offset = -half; offset <= half; offset++) {
			CharSequence text = viewAdapter.getItemText(currentItem + offset);
			if (text == null) {
				continue;
			}
			textPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text.toString(), centerX, centerY + offset * rowHeight + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null) {
			return false;
		}
		// Only the end of a touch is handled, so a drag acts as a tap where the finger lifts;
		// android-wheel's own WheelView scrolls with drags and flings.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int offset = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
			setCurrentItem(currentItem + offset);
		}
		return true;
	}
}
