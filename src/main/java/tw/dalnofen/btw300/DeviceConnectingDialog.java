/*
 * Shows a progress message that the user cannot cancel, and posts a timeout on the main looper.
 * startThread shows the dialog and schedules the timeout; stopThread removes it and closes the
 * dialog. If stopThread does not come in time, the dialog closes itself and runs the caller's
 * onTimeout.
 */
package tw.dalnofen.btw300;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The dialog shown while the app connects to a tester. Its thread gives up the connection when it
 * takes longer than the time given; stopThread ends the wait and closes the dialog.
 */
public class DeviceConnectingDialog extends ProgressDialog {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTimeout;

	public DeviceConnectingDialog(Context context, final Runnable onTimeout) {
		super(context);
		setMessage(context.getString(R.string.connecting));
		setCancelable(false);
		mTimeout = new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed first, so onTimeout runs with it already closed.
				dismiss();
				onTimeout.run();
			}
		};
	}

	public void startThread(long timeoutMillis) {
		show();
		mHandler.postDelayed(mTimeout, timeoutMillis);
	}

	public void stopThread() {
		mHandler.removeCallbacks(mTimeout);
		dismiss();
	}
}
