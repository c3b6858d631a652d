package cn.quaronor.client.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown TextView. setTimes takes the time left in milliseconds; start shows it as HH:mm:ss
 * and counts down once a second until it reaches 00:00:00, after which isRun is false again.
 */
public class TimerTextView extends TextView {

	private long mTimes;
	private boolean run = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			mTimes -= 1000;
			if (mTimes <= 0) {
				mTimes = 0;
				run = false;
				showTime();
				return;
			}
			showTime();
			mHandler.postDelayed(this, 1000);
		}
	};

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the time left in milliseconds; a running countdown goes on from the new value.
	 */
	public void setTimes(long times) {
		mTimes = times;
	}

	public boolean isRun() {
		return run;
	}

	public void start() {
		run = true;
		showTime();
		mHandler.removeCallbacks(mTicker);
		mHandler.postDelayed(mTicker, 1000);
	}

	private void showTime() {
		long seconds = mTimes / 1000;
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		setText(String.format("%02d:%02d:%02d", h, m, s));
	}
}
