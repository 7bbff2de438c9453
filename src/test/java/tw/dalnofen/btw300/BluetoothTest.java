/*
 * Robolectric tests of scanning for testers and of connecting, disconnecting, switching, renaming
 * and automatic reconnection. Each test starts from a fresh database, launches MainActivity, opens
 * the scan screen and taps rows. It then checks the connected device, the scan list, the Home rows
 * and the device tables. scan must run before tapRow, because tapRow reads rows from the scan
 * list; homeRow works on the Home list after backHome.
 */
package tw.dalnofen.btw300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tester.Tester;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	private SQLiteDatabase db;
	private BatteryTestDB helper;
	private MainActivity activity;

	@Before
	public void freshApp() throws Exception {
		db = TestSupport.freshDatabase();
		helper = TestSupport.helper();
	}

	private ListView scanList() {
		return (ListView) activity.findViewById(R.id.lv_deviceList);
	}

	/**
	 * Collects the texts of every visible row, so one row with one label prints as a one-item
	 * list.
	 */
	private List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.addAll(TestSupport.texts(list.getChildAt(i)));
		}
		return names;
	}

	/** Opens the scan screen and waits out its six seconds between scans. */
	private void scan() throws Exception {
		activity.findViewById(R.id.ibtn_AddTester).performClick();
		TestSupport.idle();
		TestSupport.waitSeconds(7);
		TestSupport.settle();
	}

	private void tapRow(int position) throws Exception {
		// Waits three simulated seconds before tapping, then finds the row in the list as it
		// stands.
		TestSupport.waitSeconds(3);
		ListView list = scanList();
		// The position is passed as both the position and the id of the clicked item.
		list.performItemClick(list.getChildAt(position), position, position);
		TestSupport.settle();
	}

	private void connectFirstTester() throws Exception {
		activity = TestSupport.launch();
		scan();
		tapRow(0);
	}

	private void backHome() {
		activity.findViewById(R.id.ibtn_connected_continue).performClick();
		TestSupport.idle();
	}

	/**
	 * Finds the Home row by the address held in its ViewHolder tag; returns null when no row
	 * matches, and callers then fail on findViewById.
	 */
	private View homeRow(String address) {
		ListView home = (ListView) activity.findViewById(R.id.device_listview);
		for (int i = 0; i < home.getChildCount(); i++) {
			View row = home.getChildAt(i);
			if (row.getTag() != null && address.equals(((HomeAdapter.ViewHolder) row.getTag()).sDeviceAddress)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void scanListsTheTesters() throws Exception {
		activity = TestSupport.launch();
		scan();

		// Both simulated testers appear as scan rows.
		assertEquals(2, scanList().getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_scan_device).getVisibility());
	}

	@Test
	public void tappingATesterConnectsItAndHomeOffersItsTest() throws Exception {
		connectFirstTester();

		assertEquals(Tester.ADDRESSES[0], activity.CurrentConnectedDevice.getAddress());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_connected_continue).getVisibility());
		// Exactly one device-name row exists after connecting, and its column 2 holds the name the
		// tester reported.
		Cursor names = db.query(helper.getSaveDeviceNameTABLE(), null, null, null, null, null, null);
		assertEquals(1, names.getCount());
		names.moveToFirst();
		assertEquals(Protocol.availableDeviceName, names.getString(2));

		backHome();
		View row = homeRow(Tester.ADDRESSES[0]);
		assertTrue(TestSupport.texts(row).contains(Protocol.availableDeviceName));
		assertTrue(row.findViewById(R.id.ibtn_tester_test).isEnabled());
	}

	@Test
	public void disconnectingClearsTheLink() throws Exception {
		connectFirstTester();
		// Tapping the already connected row asks whether to disconnect; the positive button
		// confirms.
		tapRow(0);
		TestSupport.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();

		assertFalse(activity.getConnectStatus());
		// After disconnecting, the scan list is left empty.
		assertEquals(0, scanList().getChildCount());
		// A tester the user disconnected is not connected again when Home resumes
		activity.getBackAction();
		TestSupport.settle();
		assertFalse(activity.getConnectStatus());
		assertFalse(homeRow(Tester.ADDRESSES[0]).findViewById(R.id.ibtn_tester_test).isEnabled());
	}

	@Test
	public void switchingTestersConnectsTheOther() throws Exception {
		connectFirstTester();
		// Tapping the second row while the first is connected switches to it, and both addresses
		// are then stored as used.
		tapRow(1);

		assertEquals(Tester.ADDRESSES[1], activity.CurrentConnectedDevice.getAddress());
		assertEquals(2, db.query(helper.getUsedBleDeviceTABLE(), null, null, null, null, null, null).getCount());
	}

	@Test
	public void renamingShowsTheNewNameOnHomeAndInTheScanList() throws Exception {
		connectFirstTester();
		backHome();
		homeRow(Tester.ADDRESSES[0]).findViewById(R.id.ibtn_tester_edit).performClick();
		TestSupport.typeInDialog("Workshop");
		TestSupport.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();

		assertTrue(TestSupport.texts(homeRow(Tester.ADDRESSES[0])).contains("Workshop"));
		activity.findViewById(R.id.ibtn_AddTester).performClick();
		TestSupport.settle();
		// The scan list shows the stored name in place of the reported one.
		assertEquals("[Workshop]", rows(scanList()).toString());
	}

	@Test
	public void resumingHomeConnectsTheLastUsedTester() throws Exception {
		// Two used testers are stored with "1000" and "2000"; launch is expected to connect the
		// one saved with "2000".
		helper.saveUsedBleDeviceName(db, Tester.ADDRESSES[0], "1000");
		helper.saveUsedBleDeviceName(db, Tester.ADDRESSES[1], "2000");
		activity = TestSupport.launch();
		TestSupport.settle();

		assertEquals(Tester.ADDRESSES[1], activity.CurrentConnectedDevice.getAddress());
		assertTrue(homeRow(Tester.ADDRESSES[1]).findViewById(R.id.ibtn_tester_test).isEnabled());
		assertFalse(homeRow(Tester.ADDRESSES[0]).findViewById(R.id.ibtn_tester_test).isEnabled());
	}
}
