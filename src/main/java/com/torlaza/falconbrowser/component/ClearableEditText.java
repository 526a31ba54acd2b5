/*
 * Builds the address bar in code: a single-line URI text field that stretches across the row,
 * followed by clear, refresh and stop buttons. Pressing Go on the keyboard, or an Enter key-down,
 * passes the field's current text to the registered KeyBoardActionListener. showStopButton and
 * showClearButton switch between two button states, stop alone or clear plus refresh, and the
 * constructor starts in the second state.
 */
package com.torlaza.falconbrowser.component;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaza.falconbrowser.R;

/**
 * The address bar: a text field that hands the typed text on when the keyboard's Go or Enter is
 * pressed, with a clear and a refresh button once a page has loaded and a stop button while it
 * loads.
 */
public class ClearableEditText extends LinearLayout {

	/**
	 * Receives the field's whole text, unchanged, when Go or Enter fires.
	 */
	public interface KeyBoardActionListener {
		void OnKeyBoardGoButtonPressed(String url);
	}

	/**
	 * Public so callers can attach their own click handlers; this class sets none for refresh or
	 * stop.
	 */
	public Button btnRefresh;
	public Button btnStop;
	private Button btnClear;
	private EditText editText;
	private KeyBoardActionListener keyBoardActionListener;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setSingleLine(true);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		editText.setImeOptions(EditorInfo.IME_ACTION_GO);
		// A zero width with weight 1 lets the field take all the space the wrap-content buttons
		// leave.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		btnClear = addButton(context, R.string.clear);
		btnRefresh = addButton(context, R.string.refresh);
		btnStop = addButton(context, R.string.stop);
		// Must run after all three buttons exist, since it touches each of them.
		showClearButton();

		btnClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Enter arriving as a key event also counts, but only its ACTION_DOWN, so one
				// press fires once and not again on key-up.
				boolean go = actionId == EditorInfo.IME_ACTION_GO || (event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN);
				// With no listener set, go is still returned, so the action is consumed and
				// nothing else happens.
				if (go && keyBoardActionListener != null)
					keyBoardActionListener.OnKeyBoardGoButtonPressed(editText.getText().toString());
				// Returning true marks the action handled; false leaves it to the framework's
				// default editor handling.
				return go;
			}
		});
	}

	private Button addButton(Context context, int text) {
		Button button = new Button(context);
		button.setText(text);
		// Both minimums are cleared, the TextView one and the View one, because either alone would
		// keep the button at the theme's minimum width; the padding is in pixels, not dp.
		button.setMinWidth(0);
		button.setMinimumWidth(0);
		button.setPadding(8, 0, 8, 0);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	public void setKeyBoardActionListener(KeyBoardActionListener listener) {
		this.keyBoardActionListener = listener;
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void setHintText(String hint) {
		editText.setHint(hint);
	}

	public void showStopButton() {
		btnClear.setVisibility(View.GONE);
		btnRefresh.setVisibility(View.GONE);
		btnStop.setVisibility(View.VISIBLE);
	}

	public void showClearButton() {
		btnClear.setVisibility(View.VISIBLE);
		btnRefresh.setVisibility(View.VISIBLE);
		btnStop.setVisibility(View.GONE);
	}
}
