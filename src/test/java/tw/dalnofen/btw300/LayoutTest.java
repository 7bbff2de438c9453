/*
 * Renders the app at four screen configurations and walks every visible view on each screen.
 * Visited screens are Home, Scan, the set-up and report of each test type, About and Edit account.
 * Problems are collected in faults, and one assert at the end fails with the whole list. check
 * starts walk at the decor view; walk records clipped buttons, clipped text lines and lines wider
 * than their view.
 */
package tw.dalnofen.btw300;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kankan.wheel.widget.WheelView;
import tester.Tester;

/**
 * Each screen on a large and on a small phone, in portrait and in landscape: every button lies
 * wholly inside the window and no line of text is cut.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutTest {

	/**
	 * Each entry is a Robolectric qualifier string; large and small phones in portrait and
	 * landscape. The test name shows it.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> screenSizes() {
		return Arrays.asList(new Object[][]{{"w411dp-h800dp-port-xxhdpi"}, {"w360dp-h640dp-port-xhdpi"},
				{"w800dp-h411dp-land-xxhdpi"}, {"w640dp-h360dp-land-xhdpi"}});
	}

	private final String qualifiers;
	private final List<String> faults = new ArrayList<String>();
	private MainActivity activity;

	public LayoutTest(String qualifiers) {
		this.qualifiers = qualifiers;
	}

	@Test
	public void everyButtonAndTextLineIsWholeOnScreen() throws Exception {
		// The qualifiers must be set before the database is made and the activity launched, so
		// every screen is built for that configuration.
		RuntimeEnvironment.setQualifiers(qualifiers);
		SQLiteDatabase db = TestSupport.freshDatabase();
		TestSupport.storeAccount(db);
		TestSupport.helper().saveUsedBleDeviceName(db, Tester.ADDRESSES[0], "1000");
		activity = TestSupport.launch();
		TestSupport.settle();
		check("Home");

		activity.findViewById(R.id.ibtn_AddTester).performClick();
		TestSupport.waitSeconds(7);
		TestSupport.settle();
		check("Scan");
		activity.getBackAction();
		TestSupport.settle();

		// Each test type is run from Home: open the tester's set-up, pick the type, fill the text
		// fields, check the set-up, start, check the report, then go Home.
		int[] types = {R.id.ib_battery_test_type, R.id.ib_start_stop_test_type, R.id.ib_system_test_type,
				R.id.ib_ev_battery_test_type, R.id.ib_quick_test_type};
		for (int type : types) {
			ListView home = (ListView) activity.findViewById(R.id.device_listview);
			home.getChildAt(0).findViewById(R.id.ibtn_tester_test).performClick();
			TestSupport.idle();
			activity.findViewById(type).performClick();
			((TextView) activity.findViewById(R.id.edtx_test_name)).setText("Van 3");
			((TextView) activity.findViewById(R.id.edtx_battery_ref)).setText("Ref 12");
			((TextView) activity.findViewById(R.id.edtx_comment)).setText("Left front");
			TestSupport.idle();
			// The type button's resource entry name labels the screen in fault messages.
			String test = name(activity.findViewById(type));
			check("set-up of " + test);
			activity.findViewById(R.id.ibtn_start_test).performClick();
			TestSupport.settle();
			check("report of " + test);
			activity.findViewById(R.id.ibtn_GoToHome).performClick();
			TestSupport.settle();
		}
		check("Home after the tests");
		TestSupport.openFromDrawer(activity, 2);
		TestSupport.settle();
		check("About");
		TestSupport.openFromDrawer(activity, 1);
		check("Edit account");

		// Comparing the list's text with "[]" makes a failure print every fault, with the
		// qualifiers as the message.
		assertEquals(qualifiers, "[]", faults.toString());
	}

	private void check(String screen) {
		walk(screen, activity.getWindow().getDecorView(), false);
	}

	/** What the window shows of each view; a button in a scrolling row is reached by scrolling. */
	private void walk(String screen, View v, boolean scrolled) {
		// Hidden views and their whole subtree are skipped, as is any WheelView.
		if (v.getVisibility() != View.VISIBLE || v instanceof WheelView) {
			return;
		}
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		// The view's full rectangle in screen coordinates, to compare with the part the window
		// shows.
		Rect whole = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
		Rect shown = new Rect();
		// getGlobalVisibleRect returns false when none of the view shows, and then the shown part
		// counts as empty.
		if (!v.getGlobalVisibleRect(shown)) {
			shown.setEmpty();
		}
		// A button counts only when it is whole; for example a button from x 300 to 400 cut at 360
		// is recorded. Buttons inside a scroll container are exempt.
		if ((v instanceof Button || v instanceof ImageButton) && !scrolled && !shown.equals(whole)) {
			faults.add(screen + ": button " + name(v) + " shows " + shown + " of " + whole);
		}
		if (v instanceof TextView && ((TextView) v).length() > 0 && ((TextView) v).getLayout() != null) {
			TextView text = (TextView) v;
			Layout lines = text.getLayout();
			int top = whole.top + text.getTotalPaddingTop();
			// The glyphs run from the first baseline plus the ascent, which is negative, to the
			// last baseline plus the descent, measured from the top padding of the text.
			int glyphsTop = top + lines.getLineBaseline(0) + (int) text.getPaint().ascent();
			int glyphsBottom = top + lines.getLineBaseline(lines.getLineCount() - 1) + (int) text.getPaint().descent();
			if (glyphsTop < shown.top || glyphsBottom > shown.bottom) {
				faults.add(screen + ": text of " + name(v) + " at " + glyphsTop + ".." + glyphsBottom + " shows " + shown);
			}
			// The width left for text after the compound padding on both sides.
			int room = text.getWidth() - text.getCompoundPaddingLeft() - text.getCompoundPaddingRight();
			for (int i = 0; i < lines.getLineCount(); i++) {
				// One pixel of slack allows for rounding, and ellipsized text may be cut by
				// design.
				if (lines.getLineWidth(i) > room + 1 && text.getEllipsize() == null) {
					faults.add(screen + ": line of " + name(v) + " is " + lines.getLineWidth(i) + " wide in " + room);
				}
			}
		}
		if (v instanceof ViewGroup) {
			// Once any ancestor scrolls, every descendant is treated as reachable by scrolling.
			boolean scrolls = scrolled || v instanceof HorizontalScrollView || v instanceof ScrollView;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				walk(screen, ((ViewGroup) v).getChildAt(i), scrolls);
			}
		}
	}

	private String name(View v) {
		// Views without an id are named by their class.
		if (v.getId() == View.NO_ID) {
			return v.getClass().getSimpleName();
		}
		return v.getResources().getResourceEntryName(v.getId());
	}
}
