/*
 * Robolectric tests of the screen where a test's parameters are chosen, checking what the app
 * would send to the tester for each test type. Before each test, a fresh database holds one used
 * device under GARAGE, MainActivity is launched and the parameter screen is opened for that
 * device. Each test taps a test-type button, scrolls the wheels with TestSupport.pick and taps
 * start. It then reads the command bytes and chosen values that the click left on the activity.
 * The wheels must be set before start, which reads them, and every click is followed by idle so
 * that the work it posted has run.
 */
package tw.dalnofen.btw300;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetTestParameterTest {

	/**
	 * The device address keys both the used-device row and the saved parameters read back with
	 * querySetTesterParameterAll.
	 */
	private static final String GARAGE = "AA:00:00:00:00:01";

	private SQLiteDatabase db;
	private MainActivity activity;

	@Before
	public void openSetUpScreen() throws Exception {
		// This must come first, because it replaces the database helper singleton that the next
		// helper() call returns.
		db = TestSupport.freshDatabase();
		TestSupport.helper().saveUsedBleDeviceName(db, GARAGE, "1000");
		activity = TestSupport.launch();
		activity.setTestparameterUI("Garage", GARAGE);
		TestSupport.idle();
	}

	private void start() {
		activity.findViewById(R.id.ibtn_start_test).performClick();
		TestSupport.idle();
	}

	@Test
	public void batteryTestSendsItsPacketAndHomeSummarisesIt() {
		activity.findViewById(R.id.ib_battery_test_type).performClick();
		TestSupport.pick(activity, R.id.hv_battery_type, 1);   // Flooded
		TestSupport.pick(activity, R.id.hv_select_rating, 2);  // SAE
		TestSupport.pick(activity, R.id.hv_set_capacity, 100); // 40 + 5 * 100
		start();

		assertEquals(SetTestParameter.StartTestType.BATTERY_TEST_START_TEST, activity.mTestType);
		// The command is the type byte, then one code for battery type and rating together, then
		// the capacity as four ASCII digits with a leading zero (540 gives 0540), then endSignal.
		assertArrayEquals(new byte[]{Protocol.TestType_BatteryTest, Protocol.type_rating_Flooded_SAE,
				'0', '5', '4', '0', Protocol.endSignal}, activity.mTestCommand);
		// The activity keeps the wheel indices as strings (type 1, rating 2) but keeps the
		// capacity as its value, 540; a battery test has no model number.
		assertEquals("1", activity.sBatteryType);
		assertNull(activity.sBatteryModelNum);
		assertEquals("2", activity.sRating);
		assertEquals(540, activity.iSetCapacity);
		String[] saved = TestSupport.helper().querySetTesterParameterAll(db, GARAGE);
		// The stored row keeps the capacity's wheel index, 100, not 540, and it keeps the battery
		// type index 1.
		assertEquals("0", saved[2]);
		assertEquals("1", saved[4]);
		assertEquals("100", saved[6]);

		activity.findViewById(R.id.ibtn_BackArrow).performClick();
		TestSupport.idle();
		ListView home = (ListView) activity.findViewById(R.id.device_listview);
		// The home list's first row sums the test up from those values: type abbreviation,
		// capacity and rating.
		assertTrue(TestSupport.texts(home.getChildAt(0)).contains("FLD / 540 SAE"));
	}

	@Test
	public void evTestSendsTheBrandTablesChannelTypeRatingAndCca() {
		activity.findViewById(R.id.ib_ev_battery_test_type).performClick();
		TestSupport.pick(activity, R.id.hv_select_rating, 3);  // TROJAN
		TestSupport.pick(activity, R.id.hv_set_capacity, 1);   // T-875: EN, 620 CCA, AGM VRLA, channel 8
		activity.<CustomEditText>findViewById(R.id.edtx_test_name).setText("Cart 7");
		start();

		assertEquals(SetTestParameter.StartTestType.EV_BATTERY_START_TEST, activity.mTestType);
		// Channel 8 is sent as a raw byte, then two zero bytes, then CCA 620 in two bytes, high
		// byte first, since 620 is 0x026C.
		assertArrayEquals(new byte[]{Protocol.TestType_EV_BatteryTest, 8, 0, 0, 0x02, 0x6C, Protocol.endSignal},
				activity.mTestCommand);
		// In this mode the rating wheel chooses the brand, so its index 3 lands in sBatteryType
		// and the rating comes out as 0.
		assertEquals("3", activity.sBatteryType);
		assertEquals("T-875", activity.sBatteryModelNum);
		assertEquals("0", activity.sRating);
		assertEquals(620, activity.iSetCapacity);
		assertEquals("Cart 7", activity.sTestName);
	}

	@Test
	public void enCapacityListIsShownAfterTheBatteryTypeWheelScrolls() {
		activity.findViewById(R.id.ib_battery_test_type).performClick();
		TestSupport.pick(activity, R.id.hv_select_rating, 0);  // EN
		TestSupport.pick(activity, R.id.hv_battery_type, 4);   // Powersports AGM
		// Scrolling the type away and back must restore the standard capacity lists. The wheel
		// ignores an index it does not hold, so if the DIN list were still shown, index 300 would
		// not be selected.
		TestSupport.pick(activity, R.id.hv_battery_type, 0);   // back to AGM Spiral: the standard lists again
		// Index 300 lies in the EN list (40..2000) and past the end of the DIN list (40..1200)
		TestSupport.pick(activity, R.id.hv_set_capacity, 300);
		start();

		// Index 300 gives 40 + 5 * 300 = 1540, which is sent as four ASCII digits under the AGM
		// Spiral EN code.
		assertArrayEquals(new byte[]{Protocol.TestType_BatteryTest, Protocol.type_rating_AGM_S_EN,
				'1', '5', '4', '0', Protocol.endSignal}, activity.mTestCommand);
	}

	@Test
	public void startStopJisSendsTheModelsCapacityUnderItsBatteryTypesCode() {
		activity.findViewById(R.id.ib_start_stop_test_type).performClick();
		TestSupport.pick(activity, R.id.hv_battery_type, 0);   // AGM
		TestSupport.pick(activity, R.id.hv_select_rating, 5);  // JIS
		TestSupport.pick(activity, R.id.hv_set_capacity, 1);   // JIS-LN2, 540
		start();

		// The JIS wheel picks a model, yet what is sent is that model's capacity, 540 as 0540,
		// under the AGM SAE code.
		assertArrayEquals(new byte[]{Protocol.TestType_StartStopTest, Protocol.type_rating_AGM_F_SAE,
				'0', '5', '4', '0', Protocol.endSignal}, activity.mTestCommand);
	}

	@Test
	public void systemAndQuickTestsSendTheirFixedCommands() {
		activity.findViewById(R.id.ib_system_test_type).performClick();
		start();
		assertEquals(SetTestParameter.StartTestType.SYSTEM_TEST_START_TEST, activity.mTestType);
		// System and quick tests take no wheel values, since their commands are fixed arrays from
		// Protocol.
		assertArrayEquals(Protocol.requestCrankingVolt, activity.mTestCommand);

		// getBackAction leaves the parameter screen, so the screen is reopened for GARAGE before
		// the quick test type can be tapped.
		activity.getBackAction();
		activity.setTestparameterUI("Garage", GARAGE);
		TestSupport.idle();
		activity.findViewById(R.id.ib_quick_test_type).performClick();
		start();
		assertEquals(SetTestParameter.StartTestType.QUICK_TEST, activity.mTestType);
		assertArrayEquals(Protocol.QuickTestCommand, activity.mTestCommand);
	}
}
