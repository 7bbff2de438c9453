/*
 * Passes every key that reaches the view before the input method to the listener, then lets
 * EditText handle it as usual. The listener only observes: it cannot change the value returned,
 * and without a listener keys go straight to EditText.
 */
package tw.dalnofen.btw300;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that hands the keys coming before the input method (such as back, which closes the
 * soft keyboard) to its listener.
 */
public class CustomEditText extends EditText {

	public interface KeyImeChange {
		void onKeyIme(int keyCode, KeyEvent event);
	}

	private KeyImeChange keyImeChangeListener;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyImeChangeListener(KeyImeChange listener) {
		keyImeChangeListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyImeChangeListener != null) {
			keyImeChangeListener.onKeyIme(keyCode, event);
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
