package cn.quaronor.client.custom;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Search box: a LinearLayout holding one single-line EditText. Text, text watchers and key
 * listeners all go to that EditText.
 */
public class MySearchView extends LinearLayout {

	private EditText mEditText;

	public MySearchView(Context context) {
		super(context);
		init(context);
	}

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		mEditText = new EditText(context);
		mEditText.setSingleLine(true);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEditText.setHint("搜索");
		addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public void setText(String text) {
		mEditText.setText(text);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		mEditText.addTextChangedListener(watcher);
	}

	/**
	 * Keys reach the focused EditText, not this layout, so the listener is set on the EditText.
	 */
	@Override
	public void setOnKeyListener(OnKeyListener l) {
		mEditText.setOnKeyListener(l);
	}
}
