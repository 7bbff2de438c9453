/*
 * Robolectric tests for the account screens. They cover the first-start email prompt, saving and
 * refusing the account form, keeping unsaved input when the user leaves and returns or rotates,
 * drawer navigation, and the About screen. Each test gets a fresh database and helper from
 * freshApp, usually stores an account, launches MainActivity, drives views by id and calls
 * TestSupport.idle or settle before asserting. The asserts check the shown fragment, the view
 * contents and the rows BatteryTestDB reads back. The activity field is set by each test's launch,
 * and the helpers below need it.
 */
package tw.dalnofen.btw300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tester.Tester;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private SQLiteDatabase db;
	private BatteryTestDB helper;
	private MainActivity activity;

	@Before
	public void freshApp() throws Exception {
		db = TestSupport.freshDatabase();
		helper = TestSupport.helper();
	}

	/**
	 * Replaces the text of an EditText in the current activity, so it needs activity to be
	 * launched first.
	 */
	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String dialogText() {
		// Reads the message line of the newest dialog, which is how the refused-save checks see
		// which rule failed.
		return ((TextView) TestSupport.latestDialog().findViewById(R.id.tv_CustomDialogContent)).getText().toString();
	}

	@Test
	public void firstStartAsksForTheEmailThenALaterStartGoesHome() {
		activity = TestSupport.launch();
		// With nothing stored, launch shows a dialog asking for the email; confirming it stores
		// the account and opens the edit account screen.
		TestSupport.typeInDialog(TestSupport.ACCOUNT);
		TestSupport.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();

		assertTrue(TestSupport.shown(activity) instanceof EditAccount_Fragment);
		assertEquals(TestSupport.ACCOUNT, ((EditText) activity.findViewById(R.id.edtx_email_adreess)).getText().toString());
		// Index 1 of the remember-user row holds the account email.
		assertEquals(TestSupport.ACCOUNT, helper.queryRememberUserAll(db)[1]);

		// A second launch over the same database finds the remembered account and goes straight
		// Home.
		activity = TestSupport.launch();
		assertTrue(TestSupport.shown(activity) instanceof Home_Fragment);
		assertEquals(TestSupport.ACCOUNT, activity.GetCurrentLoginAccount());
	}

	@Test
	public void savingTheAccountStoresItsFieldsAndReturnsHome() {
		TestSupport.storeAccount(db);
		activity = TestSupport.launch();
		// Drawer position 1 is the edit account screen.
		TestSupport.openFromDrawer(activity, 1);
		type(R.id.edtx_first_name, "Garage Two");
		type(R.id.edtx_address, "2 High Road");
		type(R.id.edtx_phone_number, "+44 20 7946 0000");
		activity.findViewById(R.id.btn_save).performClick();
		TestSupport.idle();

		assertTrue(TestSupport.shown(activity) instanceof Home_Fragment);
		// queryUserAccountAll returns columns by position: 1 is the name, 2 the address and 4 the
		// phone.
		String[] account = helper.queryUserAccountAll(db, TestSupport.ACCOUNT);
		assertEquals("Garage Two", account[1]);
		assertEquals("2 High Road", account[2]);
		assertEquals("+44 20 7946 0000", account[4]);
	}

	@Test
	public void unsavedInputAndSizesOutlastAReturnToTheAppAndARotation() {
		TestSupport.storeAccount(db);
		activity = TestSupport.launch();
		TestSupport.openFromDrawer(activity, 1);
		// The height is taken before leaving so the field must come back at the same size, not
		// only with the same text.
		int height = activity.findViewById(R.id.edtx_first_name).getLayoutParams().height;
		type(R.id.edtx_first_name, "Garage Two");
		TestSupport.leaveAndReturn();
		assertEquals(height, activity.findViewById(R.id.edtx_first_name).getLayoutParams().height);
		assertEquals("Garage Two", ((EditText) activity.findViewById(R.id.edtx_first_name)).getText().toString());

		type(R.id.edtx_address, "2 High Road");
		TestSupport.rotate("land");
		assertEquals("Garage Two", ((EditText) activity.findViewById(R.id.edtx_first_name)).getText().toString());
		assertEquals("2 High Road", ((EditText) activity.findViewById(R.id.edtx_address)).getText().toString());
	}

	@Test
	public void anEmptyFieldOrAMalformedPhoneIsRefused() {
		TestSupport.storeAccount(db);
		activity = TestSupport.launch();
		TestSupport.openFromDrawer(activity, 1);
		// Clearing the address alone is enough to make the save fail, with the address message.
		type(R.id.edtx_address, "");
		activity.findViewById(R.id.btn_save).performClick();
		TestSupport.idle();
		assertEquals(activity.getString(R.string.please_enter_store_user_address), dialogText());

		type(R.id.edtx_address, "2 High Road");
		type(R.id.edtx_phone_number, "call me");
		activity.findViewById(R.id.btn_save).performClick();
		TestSupport.idle();
		assertEquals(activity.getString(R.string.phone_number_format_not_correct), dialogText());

		assertTrue(TestSupport.shown(activity) instanceof EditAccount_Fragment);
		// The address is still the one storeAccount wrote, so neither refused save reached the
		// database.
		assertEquals("1 Main Street", helper.queryUserAccountAll(db, TestSupport.ACCOUNT)[2]);
	}

	@Test
	public void theDrawerOpensEachScreen() {
		TestSupport.storeAccount(db);
		activity = TestSupport.launch();
		TestSupport.openFromDrawer(activity, 2);
		assertTrue(TestSupport.shown(activity) instanceof AboutFragment);
		TestSupport.openFromDrawer(activity, 1);
		assertTrue(TestSupport.shown(activity) instanceof EditAccount_Fragment);
		TestSupport.openFromDrawer(activity, 0);
		assertTrue(TestSupport.shown(activity) instanceof Home_Fragment);
		// Choosing a drawer item also closes the drawer, so the list ends up GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.lv_drawer).getVisibility());
	}

	@Test
	public void aboutShowsTheAppAndFirmwareVersions() throws Exception {
		TestSupport.storeAccount(db);
		// A saved used tester makes launch connect to it, and the About screen reads the firmware
		// version from that connection.
		helper.saveUsedBleDeviceName(db, Tester.ADDRESSES[0], "1000");
		activity = TestSupport.launch();
		TestSupport.settle();
		assertTrue(activity.getConnectStatus());
		TestSupport.openFromDrawer(activity, 2);
		TestSupport.settle();

		// The app version shown is Protocol.Version, while the firmware value must come from the
		// simulated tester.
		assertEquals(Protocol.Version, ((TextView) activity.findViewById(R.id.tv_about_screen_app_version_value)).getText().toString());
		TextView firmware = (TextView) activity.findViewById(R.id.tv_about_screen_fw_version_value);
		assertEquals(View.VISIBLE, firmware.getVisibility());
		assertEquals(Tester.FIRMWARE_VERSION, firmware.getText().toString());
	}
}
