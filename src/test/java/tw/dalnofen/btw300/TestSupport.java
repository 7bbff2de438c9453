/*
 * Shared helpers that act as the device and the user. freshDatabase resets the BatteryTestDB
 * singleton and records its cursors so that leaks can be counted. launch grants permissions, turns
 * Bluetooth on and starts MainActivity, keeping the controller that leaveAndReturn and rotate
 * need. The remaining helpers run posted looper work, scroll wheels, open drawer entries and
 * collect shown texts.
 */
package tw.dalnofen.btw300;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

/** Starts the app as Android does and reaches its database and views. */
final class TestSupport {

	private TestSupport() {
	}

	/**
	 * The list is static and shared by all tests, and freshDatabase empties it, so openCursors
	 * counts from the latest reset.
	 */
	private static final List<Cursor> cursors = new ArrayList<Cursor>();

	/**
	 * The database helper is a process-wide singleton; each test starts on a fresh one, whose
	 * cursors are kept so that a test can see that the app closed them.
	 */
	static SQLiteDatabase freshDatabase() throws Exception {
		// Clearing the static mInstance makes the next getInstance build a new helper; renaming
		// that field breaks this with NoSuchFieldException.
		Field instance = BatteryTestDB.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Android's helper keeps its open parameters in this private builder. The factory is set
		// before getWritableDatabase below because the database is opened with those parameters.
		Field params = SQLiteOpenHelper.class.getDeclaredField("mOpenParamsBuilder");
		params.setAccessible(true);
		cursors.clear();
		((SQLiteDatabase.OpenParams.Builder) params.get(helper())).setCursorFactory((db, driver, table, query) -> {
			// Every cursor the database creates passes through here and is recorded before it is
			// returned.
			Cursor c = new SQLiteCursor(driver, table, query);
			cursors.add(c);
			return c;
		});
		return helper().getWritableDatabase();
	}

	/** How many of the cursors that the app opened on the fresh database are still open. */
	static int openCursors() {
		int open = 0;
		for (Cursor c : cursors) {
			open += c.isClosed() ? 0 : 1;
		}
		return open;
	}

	static final String ACCOUNT = "mechanic@garage.example";

	/** A remembered account with its details, as a user who has set up the app has. */
	static void storeAccount(SQLiteDatabase db) {
		helper().saveRememberuser(db, ACCOUNT);
		helper().saveUserAccount(db, "Garage One", "1 Main Street", ACCOUNT, "0123456789");
	}

	static BatteryTestDB helper() {
		return BatteryTestDB.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The phone's Bluetooth is on and the user grants what the app asks for. */
	static MainActivity launch() {
		// Permissions are granted before the activity is built, so its permission checks during
		// setup see them granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("tw.dalnofen.btw300", MainActivity.class.getName());
		// The controller is kept so that leaveAndReturn and rotate can drive this activity later;
		// calling either before launch fails.
		controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		idle();
		return controller.get();
	}

	private static ActivityController<MainActivity> controller;

	/** The user leaves the app and comes back to it. */
	static void leaveAndReturn() {
		// This is the order Android uses when a stopped activity comes back to the front.
		controller.pause().stop().restart().start().resume();
		idle();
	}

	/** The user turns the phone; the app handles the change itself, as its manifest says. */
	static void rotate(String orientation) {
		// The qualifier, such as land or port, is added to the current ones and must be set before
		// configurationChange reads the new configuration.
		RuntimeEnvironment.setQualifiers("+" + orientation);
		controller.configurationChange();
		idle();
	}

	static void idle() {
		// This runs what is due now on the paused main looper without moving its clock, so delayed
		// work needs waitSeconds.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass on the main looper, as a user waiting would. */
	static void waitSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Runs the main looper until the app's background threads have handed it their work. */
	static void settle() throws InterruptedException {
		// This gives about 200 ms of real time, idling between sleeps so that background threads
		// posting to the main looper get their work run; slower threads are not waited for.
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	static AlertDialog latestDialog() {
		// This returns null when no dialog has been shown, and a dialog of another class fails the
		// cast.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Types into the field that MainActivity added to the shared dialog's content. */
	static void typeInDialog(String text) {
		// The content's last child is taken as the field, so this must run after the app has added
		// it.
		LinearLayout content = (LinearLayout) latestDialog().findViewById(R.id.LL_CustomDialogContent);
		((EditText) content.getChildAt(content.getChildCount() - 1)).setText(text);
	}

	/** What tapping a wheel's item does: the wheel scrolls to it. */
	static void pick(Activity activity, int wheelId, int index) {
		((WheelView) activity.findViewById(wheelId)).setCurrentItem(index, true);
		// Idling lets the work posted by the scrolling listeners run. An index the wheel does not
		// hold is dropped, yet the listeners are still told.
		idle();
	}

	/** Opens the drawer from the header and chooses its entry at position. */
	static void openFromDrawer(Activity activity, int position) {
		activity.findViewById(R.id.tv_OpenDrawer).performClick();
		ListView drawer = (ListView) activity.findViewById(R.id.lv_drawer);
		// This idles after the lookup so the drawer rows exist, and a child's index equals its
		// position only while the list is scrolled to its top.
		idle();
		drawer.performItemClick(drawer.getChildAt(position), position, position);
		idle();
	}

	static Fragment shown(Activity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Every text that the views under root show, in order. */
	static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden or gone view leaves its whole subtree out of the result.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			// The walk is depth first with children in index order, so texts come out in layout
			// order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
