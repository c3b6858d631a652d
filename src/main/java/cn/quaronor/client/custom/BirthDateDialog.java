package cn.quaronor.client.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import cn.quaronor.client.R;

/**
 * 选择生日：a dialog with year, month and day pickers. The confirm button hands the picked date to
 * the PriorityListener as plain numbers (e.g. "1990", "5", "20") and dismisses the dialog. A
 * starting year, month or day of 0 (no birthday yet) is replaced by today's. The window takes the
 * given width; its height wraps the pickers (the height argument is not needed for that).
 */
public class BirthDateDialog extends Dialog implements View.OnClickListener {

	public interface PriorityListener {
		void refreshPriorityUI(String year, String month, String day);
	}

	private static final int START_YEAR = 1900;

	private PriorityListener listener;
	private int curYear;
	private int curMonth;
	private int curDay;
	private int width;
	private String title;

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;

	public BirthDateDialog(Context context, PriorityListener listener, int year, int month, int day,
			int width, int height, String title) {
		super(context);
		this.listener = listener;
		Calendar calendar = Calendar.getInstance();
		this.curYear = year > 0 ? year : calendar.get(Calendar.YEAR);
		this.curMonth = month > 0 ? month : calendar.get(Calendar.MONTH) + 1;
		this.curDay = day > 0 ? day : calendar.get(Calendar.DAY_OF_MONTH);
		this.width = width;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_birth_date);

		// Full screen width; the caller anchors the window to the bottom.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);

		TextView titleView = (TextView) findViewById(R.id.birth_date_title);
		titleView.setText(title);
		Button sureBtn = (Button) findViewById(R.id.birth_date_sure_btn);
		sureBtn.setOnClickListener(this);

		yearPicker = (NumberPicker) findViewById(R.id.birth_date_year);
		monthPicker = (NumberPicker) findViewById(R.id.birth_date_month);
		dayPicker = (NumberPicker) findViewById(R.id.birth_date_day);

		yearPicker.setMinValue(START_YEAR);
		yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
		yearPicker.setValue(curYear);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(curMonth);
		dayPicker.setMinValue(1);
		updateDays();
		dayPicker.setValue(Math.min(curDay, dayPicker.getMaxValue()));

		NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		yearPicker.setOnValueChangedListener(changeListener);
		monthPicker.setOnValueChangedListener(changeListener);
	}

	/**
	 * Limits the day picker to the days of the picked month, e.g. 29 for February 2000.
	 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.birth_date_sure_btn) {
			listener.refreshPriorityUI(String.valueOf(yearPicker.getValue()),
					String.valueOf(monthPicker.getValue()), String.valueOf(dayPicker.getValue()));
			dismiss();
		}
	}
}
