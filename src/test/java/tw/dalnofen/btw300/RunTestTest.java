/*
 * Robolectric tests of running each test type against a connected simulated tester. The setup
 * stores the account and a used tester, launches MainActivity, checks that the connection is up
 * and opens the tester's test set-up. Each test picks a type and wheel values, starts and settles,
 * then checks the report fragment, its texts and the saved record. The record is read back through
 * the activity's selected record time. Further tests cover a dropped link, a full record table and
 * sharing the report.
 */
package tw.dalnofen.btw300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

import tester.Tester;

@RunWith(RobolectricTestRunner.class)
public class RunTestTest {

	private SQLiteDatabase db;
	private BatteryTestDB helper;
	private MainActivity activity;

	/** The user's account is set up and the tester used last connects when Home opens. */
	@Before
	public void connectedApp() throws Exception {
		db = TestSupport.freshDatabase();
		helper = TestSupport.helper();
		TestSupport.storeAccount(db);
		helper.saveUsedBleDeviceName(db, Tester.ADDRESSES[0], "1000");
		activity = TestSupport.launch();
		TestSupport.settle();
		// Every test relies on the connection made when Home opened.
		assertTrue(activity.getConnectStatus());
		ListView home = (ListView) activity.findViewById(R.id.device_listview);
		// The first Home row's test button opens the set-up screen for that tester.
		home.getChildAt(0).findViewById(R.id.ibtn_tester_test).performClick();
		TestSupport.idle();
	}

	private void start() throws Exception {
		activity.findViewById(R.id.ibtn_start_test).performClick();
		TestSupport.settle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String[] savedRecord() {
		// The record is looked up by the time the activity has selected, which is the record just
		// saved.
		return helper.queryTestRecordAll(db, activity.getSelectedRecordTime());
	}

	@Test
	public void batteryAndStartStopTestsShowTheAnswerAndSaveIt() throws Exception {
		activity.findViewById(R.id.ib_battery_test_type).performClick();
		// pick selects wheel positions by index: type 1, rating 2 and capacity index 100.
		TestSupport.pick(activity, R.id.hv_battery_type, 1);
		TestSupport.pick(activity, R.id.hv_select_rating, 2);
		TestSupport.pick(activity, R.id.hv_set_capacity, 100);   // 540 SAE
		((TextView) activity.findViewById(R.id.edtx_test_name)).setText("Van 3");
		start();

		assertTrue(TestSupport.shown(activity) instanceof Battery_Test_Report_Fragment);
		assertEquals("GOOD & PASS", text(R.id.tv_test_result_land));
		assertEquals("475 SAE", text(R.id.tv_measure));   // 88 % of 540
		assertEquals("12.50 V", text(R.id.tv_soc_value));
		assertEquals("Van 3", text(R.id.tv_test_name));
		assertEquals("Garage One", text(R.id.tv_user_name));
		String[] record = savedRecord();
		// Record fields by position: 1 type, 2 battery type, 5 rated value, 6 measured value, 8
		// percent, 22 tester name, 23 account.
		assertEquals("0", record[1]);
		assertEquals("1", record[2]);
		assertEquals("540", record[5]);
		assertEquals("475", record[6]);
		assertEquals("88", record[8]);
		assertEquals(Protocol.availableDeviceName, record[22]);
		assertEquals(TestSupport.ACCOUNT, record[23]);

		// Retest returns to the set-up, where start-stop, type "3", is run and saved as a second
		// record.
		activity.findViewById(R.id.btn_retest_battery).performClick();
		TestSupport.idle();
		activity.findViewById(R.id.ib_start_stop_test_type).performClick();
		start();

		assertTrue(TestSupport.shown(activity) instanceof Battery_Test_Report_Fragment);
		assertEquals("3", savedRecord()[1]);
		assertEquals(2, helper.getProfilesCount(helper.getTestRecordTABLE()));
	}

	@Test
	public void evTestReportShowsTheBatteryModel() throws Exception {
		activity.findViewById(R.id.ib_ev_battery_test_type).performClick();
		TestSupport.pick(activity, R.id.hv_select_rating, 0);    // DEKA
		TestSupport.pick(activity, R.id.hv_set_capacity, 0);     // GC8, 650 CCA
		start();

		assertEquals(activity.getString(R.string.battery_model_no), text(R.id.tv_set_capacity_title));
		assertEquals("GC8", text(R.id.tv_set_capacity_value));
		assertEquals("cursors left open", 0, TestSupport.openCursors());
		String[] record = savedRecord();
		assertEquals("2", record[1]);
		assertEquals("GC8", record[4]);
		// 88 % of 650 is 572.
		assertEquals("572", record[6]);   // 88 % of 650
	}

	@Test
	public void systemTestReportShowsVoltsAndJudgments() throws Exception {
		activity.findViewById(R.id.ib_system_test_type).performClick();
		start();

		assertTrue(TestSupport.shown(activity) instanceof System_Test_Report_Fragment);
		assertEquals("9.86 V", text(R.id.cranking_volt_textview));
		assertEquals("PASS", text(R.id.crankling_high_low));
		assertEquals("HIGH", text(R.id.tv_ripple_highlow_value_load));
		String[] record = savedRecord();
		assertEquals("1", record[1]);
		// For a system test, index 16 holds "2" and index 19 the battery voltage class "12V".
		assertEquals("2", record[16]);
		assertEquals("12V", record[19]);
	}

	@Test
	public void quickTestReportShowsVoltageAndResistance() throws Exception {
		activity.findViewById(R.id.ib_quick_test_type).performClick();
		start();

		assertTrue(TestSupport.shown(activity) instanceof QuickTestReport_Fragment);
		assertEquals("12.48 V", text(R.id.tv_qt_screen_voltage_value));
		// The resistance is shown with a space and the ohm sign.
		assertEquals("5.6 \u03a9", text(R.id.tv_qt_screen_ir_value));
		assertEquals("4", savedRecord()[1]);
	}

	@Test
	public void aDroppedLinkEnablesStartAgain() throws Exception {
		activity.findViewById(R.id.ib_quick_test_type).performClick();
		activity.findViewById(R.id.ibtn_start_test).performClick();
		// The link is dropped while the test is running, so no result arrives.
		activity.set_BLE_ManualDisconnection();
		TestSupport.settle();

		assertTrue(TestSupport.shown(activity) instanceof SetTestParameter);
		assertTrue(activity.findViewById(R.id.ibtn_start_test).isEnabled());
		assertFalse(activity.aCustomProgressDialog.isShowing());
		// A dropped link leaves the set-up screen, start enabled again, no progress dialog and no
		// saved record.
		assertEquals(0, helper.getProfilesCount(helper.getTestRecordTABLE()));
	}

	@Test
	public void aFullRecordTableShowsTheReportWithoutSaving() throws Exception {
		// The limit of records is inserted in one transaction, which is committed because it is
		// marked successful before it ends.
		db.beginTransaction();
		for (int i = 0; i < Protocol.TEST_RECORD_LIMIT; i++) {
			helper.saveTestRecord(db, "4", null, null, null, null, null, null, null, null, "12.0", null, null, null,
					null, null, null, null, null, null, "old", String.valueOf(i), null, null, null, null, "4", null, null);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		activity.findViewById(R.id.ib_quick_test_type).performClick();
		start();

		assertEquals("12.48 V", text(R.id.tv_qt_screen_voltage_value));
		// When the table is full, the report is still shown, the flag is set, and the count stays
		// at the limit.
		assertTrue(activity.IsJustShowWhenRecordFull);
		assertEquals(Protocol.TEST_RECORD_LIMIT, helper.getProfilesCount(helper.getTestRecordTABLE()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theShareMenuSendsTheReportAsImageAndAsText() throws Exception {
		// The Pictures folder is made first, because the shared image is written there.
		new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
		activity.findViewById(R.id.ib_battery_test_type).performClick();
		start();

		activity.findViewById(R.id.btn_email_result).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The image item sends a PNG through the app's FileProvider authority.
		menu.getMenu().performIdentifierAction(R.id.item_image, 0);
		Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, image.getAction());
		assertEquals("image/png", image.getType());
		Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("tw.dalnofen.btw300.provider", stream.getAuthority());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/Test Record.png").length() > 0);

		activity.findViewById(R.id.btn_email_result).performClick();
		// The text item sends plain text that includes the result.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_text, 0);
		Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", text.getType());
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("GOOD & PASS"));
	}
}
