/*
 * Robolectric tests of the Home list of stored testers. The setup stores two used testers in the
 * database before launch. GARAGE gets a saved name and parameters, and SHOP gets a later used
 * value, other parameters and no saved name. The tests check row order and texts, deleting with
 * confirmation and declining it, the website button, and that no cursors are left open.
 */
package tw.dalnofen.btw300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static final String GARAGE = "AA:00:00:00:00:01";
	private static final String SHOP = "AA:00:00:00:00:02";

	private SQLiteDatabase db;
	private BatteryTestDB helper;

	@Before
	public void storeTwoTesters() throws Exception {
		db = TestSupport.freshDatabase();
		helper = TestSupport.helper();
		helper.saveUsedBleDeviceName(db, GARAGE, "1000");
		helper.saveBleDeviceName(db, GARAGE, "Garage");
		// The positional parameters are the tester settings that make the GARAGE row read "FLD /
		// 500 SAE".
		helper.saveTesterParameter(db, GARAGE, "0", "", "1", "2", "92", "", "");
		helper.saveUsedBleDeviceName(db, SHOP, "2000");
		// SHOP has no saved name, so its row is expected to show the default "Tester".
		helper.saveTesterParameter(db, SHOP, "1", "", String.valueOf(Integer.MAX_VALUE), "0", "0", "", "");
	}

	private ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.device_listview);
	}

	@Test
	public void homeListsStoredTestersWithNameAndLastTest() {
		MainActivity activity = TestSupport.launch();
		ListView list = list(activity);

		// One row per used tester.
		assertEquals(2, list.getChildCount());
		// Newest row first
		List<String> shop = TestSupport.texts(list.getChildAt(0));
		List<String> garage = TestSupport.texts(list.getChildAt(1));
		assertTrue(shop.toString(), shop.contains("System Test"));
		assertTrue(shop.toString(), shop.contains("Tester"));
		assertTrue(garage.toString(), garage.contains("FLD / 500 SAE"));
		assertTrue(garage.toString(), garage.contains("Garage"));
		// Nothing is connected, so no row can start a test
		assertFalse(list.getChildAt(1).findViewById(R.id.ibtn_tester_test).isEnabled());
		assertEquals("cursors left open", 0, TestSupport.openCursors());
	}

	@Test
	public void deletingATesterRemovesItsRowAndItsRecords() {
		MainActivity activity = TestSupport.launch();
		View garageRow = list(activity).getChildAt(1);

		// Delete asks for confirmation, and the positive button carries it out.
		garageRow.findViewById(R.id.ibtn_tester_delete).performClick();
		TestSupport.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();

		ListView list = list(activity);
		assertEquals(1, list.getChildCount());
		assertTrue(TestSupport.texts(list.getChildAt(0)).contains("System Test"));
		// Deleting removes the tester's parameters and its saved name, and leaves only SHOP in the
		// used table.
		assertNull(helper.querySetTesterParameterAll(db, GARAGE));
		assertEquals(0, db.query(helper.getSaveDeviceNameTABLE(), null, null, null, null, null, null).getCount());
		assertEquals(1, db.query(helper.getUsedBleDeviceTABLE(), null, null, null, null, null, null).getCount());
	}

	@Test
	public void websiteButtonOpensTheBrowser() {
		MainActivity activity = TestSupport.launch();
		activity.findViewById(R.id.ibtn_visit_website_link).performClick();

		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The website button starts a VIEW intent with an http address.
		assertEquals("http", started.getData().getScheme());
	}

	@Test
	public void declinedDeleteKeepsTheTester() {
		MainActivity activity = TestSupport.launch();
		list(activity).getChildAt(1).findViewById(R.id.ibtn_tester_delete).performClick();
		// The negative button closes the dialog without touching the list or the database.
		TestSupport.latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();

		assertEquals(2, list(activity).getChildCount());
		assertEquals(2, db.query(helper.getUsedBleDeviceTABLE(), null, null, null, null, null, null).getCount());
	}
}
