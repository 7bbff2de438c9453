/*
 * Hosts every screen as a fragment in one content frame, and keeps what those screens share
 * through their callback interfaces: the Bluetooth LE link to the tester, the database handle and
 * the test state. A connection runs ConnectToDevice, then the GATT callbacks for connection,
 * service discovery and notification set-up, and only then onTesterConnected; a drop runs
 * onTesterDisconnected. Every GATT and scan callback hops to the UI thread, so the fields here are
 * only touched there. A test runs SetStartTestInfo to write the command, onTesterData to join the
 * notified parts of the answer, and saveAndShowResult to build the record and open the report. The
 * set-up screen must hand over its names and battery values before the answer arrives, because the
 * record is built from them.
 */
package tw.dalnofen.btw300;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's only activity: it draws the header that the screens show and hide, holds the fragment
 * container, the shared dialog and the state that the screens share.
 */
public class MainActivity extends Activity implements Home_Fragment.CallbackInterface,
		SetTestParameter.CallbackInterface, ScanDevice.CallbackInterface,
		Battery_Test_Report_Fragment.CallbackInterface, System_Test_Report_Fragment.CallbackInterface,
		QuickTestReport_Fragment.CallbackInterface, AboutFragment.CallbackInterface,
		EditAccount_Fragment.CallbackInterface {

	// The layouts are designed for a screen this many dp wide, in portrait and in landscape.
	private static final float DESIGN_WIDTH_PORT_DP = 360f;
	private static final float DESIGN_WIDTH_LAND_DP = 640f;

	/**
	 * Static, so fragments can read the factors without a reference to the activity; computeScale
	 * sets them again on every configuration change.
	 */
	public static double mAutoScalePCT_Width_Port = 1;
	public static double mAutoScalePCT_Width_Land = 1;
	public static float fCustomDialogButtonSize = 18f;

	/**
	 * When true, the auto-connect scan ignores the testers it finds.
	 */
	public static boolean interruptThread = false;
	public static boolean interruptBroadcast = false;
	public static boolean IsAutoConnectionAvaiable = true;
	public static int iCurrentRecordSortingOption = 0;

	/**
	 * The ordinal is the drawer row's position. A new value would take the position of the export
	 * row, which setDrawerLayout places after the last value.
	 */
	public enum DrawerListItem { HOME, EDIT_ACCOUNT, ABOUT }

	// States of the prompts a test may raise; a new test starts undetermined
	public enum eHighVolt_BR_Status { NO_DETERMINE }
	public enum eThe_6V_BatteryStatus { NO_DETERMINE }

	// Header
	TextView tv_OpenDrawer, tv_ScanText, tv_DeleteAll;
	ImageButton ibtn_OpenMenu, ibtn_AddTester, ibtn_BackArrow, ibtn_GoToHome;
	private View ll_Header;

	// The drawer: its entries, in the order of DrawerListItem, and the one marked current
	private ListView lv_Drawer;
	/**
	 * getView reads this to pick each row's background, so it must be set before the adapter is
	 * notified.
	 */
	private DrawerListItem mCurrentDrawerItem = DrawerListItem.HOME;

	// The shared dialog
	AlertDialog.Builder CustomAlertDialogBuilder;
	AlertDialog HomeErrorDialog, RegistrationErrorDialog;
	TextView tv_CustomDialogTitle, tv_CustomDialogContent;
	LinearLayout LL_CustomDialogContent;

	// The link to the tester
	private static final long CONNECT_TIMEOUT_MS = 10000;
	/**
	 * The auto-connect scan stops after this long without finding a candidate.
	 */
	private static final long AUTO_SCAN_PERIOD_MS = 10000;
	BluetoothManager mBluetoothManager;
	BluetoothDevice CurrentConnectedDevice;
	/**
	 * Non-null from connectGatt until closeGatt.
	 */
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Set only after the tester's service is discovered; SetStartTestInfo treats null as no usable
	 * link.
	 */
	private BluetoothGattCharacteristic mCharacteristic;
	boolean IsAutoConnecting = false, IsAutoScanning = false, IsScanClick = false;
	boolean IsOneDviceIsClicked = false, bl_StartDisconnectDevice = false;
	int AutoConnectType = 1;
	int iConnectionFrom;
	long mLastTimeScan;
	Handler mAutoConnHandler;
	DeviceConnectingDialog deviceConnectingDialog;
	/**
	 * sChangeConnectAddress is the target of a tester switch, read once the old link is down.
	 * sAutoConnectAddress is the single address SearchingLastUsedDeviceForAutoConnect scans for.
	 */
	private String sChangeConnectAddress, sAutoConnectAddress, sNeedToChangeNameDeviceAddress;
	/**
	 * Holds the caller's list itself, not a copy, so later changes the caller makes to that list
	 * reach the running scan.
	 */
	private ArrayList<String> mAutoConnectCandidates = new ArrayList<String>();
	/**
	 * Set by a user disconnect and cleared by ConnectToDevice; while it is set, no auto-connect
	 * scan starts.
	 */
	private boolean mManualDisconnection = false;

	// The tester chosen for a test and its last parameters
	String sTestingDeviceName, sTestingDeviceAddress, sTestingDeviceParameter;
	int dTestingDevicePic;
	eHighVolt_BR_Status HighVolt_BR_Status = eHighVolt_BR_Status.NO_DETERMINE;
	eThe_6V_BatteryStatus The_6V_BatteryStatus = eThe_6V_BatteryStatus.NO_DETERMINE;

	// The test being run: its command, and the values the set-up screen handed on for its record
	SetTestParameter.StartTestType mTestType;
	/**
	 * Its first byte is compared with the first byte of each answer to find the result of this
	 * test.
	 */
	byte[] mTestCommand;
	String sTestName, sBatteryRef, sCommentaries;
	String sBatteryType, sBatteryModelNum, sRating;
	int iSetCapacity;
	Dialog aCustomProgressDialog;
	/**
	 * Collects notification parts until endSignal. It is reset before each command and after each
	 * complete answer.
	 */
	private final ByteArrayOutputStream mAnswer = new ByteArrayOutputStream();

	// The report being shown: the record's time, and whether it was opened from the records
	boolean IsJustShowWhenRecordFull = false, IsRequiringFirmwareVersion = false;
	/**
	 * Arrays.asList gives a fixed-size list backed by the record array, used when the record is
	 * shown without being saved.
	 */
	List<String> ParameterListForNonsaveData;
	/**
	 * The record's timestamp, handed to the report through getSelectedRecordTime.
	 */
	private String sSelectedRecordTime;
	private boolean mReportShowingPage = false;

	// The logged-in account, the e-mail key of USER_ACCOUNT_TABLE
	String sCurrentLoginAccount;

	BatteryTestDB dbHelper;
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// The scale factors are set before any fragment is created further down, so the first
		// layout pass already reads them.
		computeScale();

		ll_Header = findViewById(R.id.ll_header);
		lv_Drawer = (ListView) findViewById(R.id.lv_drawer);
		tv_OpenDrawer = (TextView) findViewById(R.id.tv_OpenDrawer);
		tv_ScanText = (TextView) findViewById(R.id.tv_ScanText);
		tv_DeleteAll = (TextView) findViewById(R.id.tv_DeleteAll);
		ibtn_OpenMenu = (ImageButton) findViewById(R.id.ibtn_OpenMenu);
		ibtn_AddTester = (ImageButton) findViewById(R.id.ibtn_AddTester);
		ibtn_BackArrow = (ImageButton) findViewById(R.id.ibtn_BackArrow);
		ibtn_GoToHome = (ImageButton) findViewById(R.id.ibtn_GoToHome);
		ibtn_BackArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBackAction();
			}
		});
		View.OnClickListener openScan = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IsScanClick = true;
				showOnBackStack(new ScanDevice());
			}
		};
		ibtn_GoToHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// POP_BACK_STACK_INCLUSIVE with a null name empties the whole back stack. Home was
				// added without being put on the back stack, so it stays.
				getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});
		View.OnClickListener toggleDrawer = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves the text and the icon, and opens or closes the drawer
				// depending on whether it is shown.
				lv_Drawer.setVisibility(lv_Drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		};
		tv_OpenDrawer.setOnClickListener(toggleDrawer);
		ibtn_OpenMenu.setOnClickListener(toggleDrawer);
		ibtn_AddTester.setOnClickListener(openScan);
		tv_ScanText.setOnClickListener(openScan);

		// One writable database is opened here and kept for the activity's life; every database
		// call in this class shares it.
		dbHelper = BatteryTestDB.getInstance(this);
		db = dbHelper.getWritableDatabase();
		mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// A handler on the main looper, so the scan timeout runs on the UI thread like the scan
		// results it races with.
		mAutoConnHandler = new Handler(Looper.getMainLooper());

		setDrawerLayout();

		// Only on first creation: after recreation the FragmentManager restores the screens, and a
		// second Home would sit under them.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new Home_Fragment()).commit();
		}
		// Index 1 of the remembered row is taken as the account's e-mail. With no remembered row,
		// the user is asked for an address before using the app.
		String[] remembered = dbHelper.queryRememberUserAll(db);
		if (remembered != null) {
			sCurrentLoginAccount = remembered[1];
		} else {
			askForAccount();
		}
	}

	/** The first start: the e-mail address becomes the account, which Edit account then completes. */
	private void askForAccount() {
		// Each call builds a new dialog with new views, so asking again after an invalid address
		// does not reuse the closed one.
		SetCustomAlertDialog();
		tv_CustomDialogTitle.setText(R.string.enter_email_title);
		tv_CustomDialogContent.setText(R.string.enter_email_content);
		final EditText email = new EditText(this);
		email.setSingleLine(true);
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		LL_CustomDialogContent.addView(email);
		// The dialog cannot be cancelled, so the app always ends up with an account.
		CustomAlertDialogBuilder.setCancelable(false);
		CustomAlertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String address = email.getText().toString().trim();
				// An invalid entry, for example "abc", closes this dialog as any positive button
				// does, and opens a new one.
				if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
					askForAccount();
					return;
				}
				// The address is stored both as the remembered user and as an account row with
				// empty fields, which Edit account then fills in.
				dbHelper.saveRememberuser(db, address);
				dbHelper.saveUserAccount(db, "", "", address, "");
				sCurrentLoginAccount = address;
				showFromDrawer(DrawerListItem.EDIT_ACCOUNT);
			}
		});
		CustomAlertDialogBuilder.create().show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The factors are recomputed before super, so anything the framework notifies of the
		// change through super already reads the new values.
		computeScale();
		super.onConfigurationChanged(newConfig);
	}

	/** Scale factors of the screen against the design widths, read by every screen's layout pass. */
	private void computeScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The short and long sides are used instead of width and height, so the factors do not
		// depend on the current orientation. For example, 1080×2340 px at density 2.625 gives
		// 411.4 dp and 891.4 dp, so the portrait factor is 411.4/360 ≈ 1.14 and the landscape
		// factor is 891.4/640 ≈ 1.39.
		float shortSide = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
		float longSide = Math.max(dm.widthPixels, dm.heightPixels) / dm.density;
		mAutoScalePCT_Width_Port = shortSide / DESIGN_WIDTH_PORT_DP;
		mAutoScalePCT_Width_Land = longSide / DESIGN_WIDTH_LAND_DP;
	}

	public static float pxToDp(float px, Context context) {
		return ScanDevice.pxToDp(px, context);
	}

	/** A new builder on the custom dialog layout; the callers fill its title, content and buttons. */
	public void SetCustomAlertDialog() {
		// Each call replaces the shared view fields, so a caller must fill the title, content and
		// buttons right away, before another dialog is built.
		View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		tv_CustomDialogTitle = (TextView) dialogView.findViewById(R.id.tv_CustomDialogTitle);
		tv_CustomDialogContent = (TextView) dialogView.findViewById(R.id.tv_CustomDialogContent);
		LL_CustomDialogContent = (LinearLayout) dialogView.findViewById(R.id.LL_CustomDialogContent);
		LL_CustomDialogContent.setVisibility(View.VISIBLE);
		CustomAlertDialogBuilder = new AlertDialog.Builder(this).setView(dialogView);
	}

	/**
	 * Answers whether the permission behind the code is held, and asks for it when it is not:
	 * 2 the location (and on newer systems the Bluetooth) permission an LE scan needs, 4 external
	 * storage.
	 */
	public boolean checkPermission(int code) {
		String[] permissions;
		if (code == 2) {
			permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
					? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
					: new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
		} else if (code == 4) {
			permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		} else {
			// Any other code is never granted.
			return false;
		}
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// The whole set is requested under the code as request code, and the method
				// returns false at once. The caller's action therefore does not run now; the user
				// has to trigger it again once the permission is granted.
				requestPermissions(permissions, code);
				return false;
			}
		}
		return true;
	}

	// Home_Fragment.CallbackInterface
	@Override
	public void ShowActionBar_DrawerList() {
		ll_Header.setVisibility(View.VISIBLE);
		HideDrawerList();
	}

	/** Marks the drawer entry of the screen shown. */
	@Override
	public void SetDrawerListBG(DrawerListItem whichLayout) {
		// notifyDataSetChanged makes the list call getView again, which moves the highlight to the
		// new entry.
		mCurrentDrawerItem = whichLayout;
		((BaseAdapter) lv_Drawer.getAdapter()).notifyDataSetChanged();
	}

	/** Fills the drawer with its entries; choosing one shows that screen, the last exports the records. */
	@Override
	public void setDrawerLayout() {
		// Four rows but only three DrawerListItem values: rows 0 to 2 are screens and row 3 is the
		// export.
		final String[] entries = {getString(R.string.drawer_home), getString(R.string.drawer_edit_account),
				getString(R.string.drawer_about), getString(R.string.drawer_export_records)};
		lv_Drawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				// A row is highlighted when its position equals the ordinal of the current entry,
				// for example row 1 for EDIT_ACCOUNT.
				boolean current = position == mCurrentDrawerItem.ordinal();
				row.setBackgroundResource(current ? R.color.drawer_selected_bg : R.color.drawer_bg);
				row.setTextColor(getResources().getColor(R.color.text_light));
				return row;
			}
		});
		lv_Drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions below values().length map to screens; anything beyond starts the
				// export.
				if (position < DrawerListItem.values().length) {
					showFromDrawer(DrawerListItem.values()[position]);
				} else {
					HideDrawerList();
					// The CSV is written only when both storage permissions are already held;
					// otherwise they are requested and the user must tap the row again.
					if (checkPermission(4)) {
						new ExportExcel(MainActivity.this, db, dbHelper).createCSV();
					}
				}
			}
		});
	}

	/** A drawer screen shows over Home, which every other screen is cleared back to. */
	private void showFromDrawer(DrawerListItem item) {
		HideDrawerList();
		// The stack is cleared first, so a drawer screen always sits directly on Home. HOME adds
		// nothing and simply leaves Home showing.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (item == DrawerListItem.EDIT_ACCOUNT) {
			showOnBackStack(new EditAccount_Fragment());
		} else if (item == DrawerListItem.ABOUT) {
			showOnBackStack(new AboutFragment());
		}
	}

	@Override
	public MainActivity getMainActivity() {
		return this;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothManager.getAdapter();
	}

	// ScanDevice.CallbackInterface
	@Override
	public boolean getConnectStatus() {
		// True only after onTesterConnected has run, which follows service discovery, and until
		// closeGatt runs. A GATT connection alone does not count.
		return CurrentConnectedDevice != null;
	}

	@Override
	public BluetoothGattService getBluetoothGattService() {
		// Null before connectGatt and after closeGatt.
		return mBluetoothGatt == null ? null : mBluetoothGatt.getService(Protocol.SERVICE_UUID);
	}

	public static boolean setBluetooth(boolean enable) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Returns true when the adapter is already in the wanted state; otherwise it returns the
		// result of starting the switch.
		if (enable && !adapter.isEnabled()) {
			return adapter.enable();
		} else if (!enable && adapter.isEnabled()) {
			return adapter.disable();
		}
		return true;
	}

	/** Connects to the tester: GATT, then its service, then notifications of its characteristic. */
	@Override
	public void ConnectToDevice(String address) {
		// A new connection lifts the manual-disconnect hold, so auto-connect can run again after a
		// later drop.
		mManualDisconnection = false;
		// A new dialog per attempt. Its timeout clears the auto-connecting flag and closes the
		// GATT client, and onTesterConnected stops it on success.
		deviceConnectingDialog = new DeviceConnectingDialog(this, new Runnable() {
			@Override
			public void run() {
				IsAutoConnecting = false;
				closeGatt();
			}
		});
		deviceConnectingDialog.startThread(CONNECT_TIMEOUT_MS);
		// autoConnect is false, so this is a direct connection attempt. The callbacks arrive off
		// the main thread, which is why each one posts to the UI thread.
		mBluetoothGatt = getBluetoothAdapter().getRemoteDevice(address).connectGatt(this, false, mGattCallback);
	}

	/** Drops the link; the tester's disconnection then updates the screens. Auto-connect waits until the user connects again. */
	@Override
	public void set_BLE_ManualDisconnection() {
		// The flag is set before disconnect, so no auto-connect scan starts after the
		// disconnection this causes.
		mManualDisconnection = true;
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public void WaitingDisconnect() {
		set_BLE_ManualDisconnection();
	}

	public void setChangeConnectAddress(String address) {
		sChangeConnectAddress = address;
	}

	/** Switches testers: drops the link, and connects to the address given to setChangeConnectAddress once it is down. */
	public class WaitDisconnectingAndConnect extends Thread {
		@Override
		public void run() {
			// The thread only posts to the UI thread. If a tester is connected, it drops the link,
			// and onTesterDisconnected connects to sChangeConnectAddress when
			// bl_StartDisconnectDevice is set; otherwise it connects at once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getConnectStatus()) {
						WaitingDisconnect();
					} else {
						// The flag is cleared so that a later drop of the new link does not
						// trigger another switch.
						bl_StartDisconnectDevice = false;
						ConnectToDevice(sChangeConnectAddress);
					}
				}
			});
		}
	}

	/**
	 * After close the client cannot be reused, so the next connection starts with a new
	 * connectGatt.
	 */
	private void closeGatt() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		// Clearing the characteristic and the device makes getConnectStatus false and makes the
		// next test count as interrupted.
		mCharacteristic = null;
		CurrentConnectedDevice = null;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// The notified bytes are taken here and passed on, and all parsing happens on the UI
			// thread, where mAnswer lives.
			final byte[] value = characteristic.getValue();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onTesterData(value);
				}
			});
		}

		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						// The characteristic can only be used after discovery, which reports back
						// through onServicesDiscovered.
						gatt.discoverServices();
					} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
						onTesterDisconnected();
					}
				}
			});
		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BluetoothGattService service = gatt.getService(Protocol.SERVICE_UUID);
					// Without the tester's service, onTesterConnected never runs, so the
					// connecting dialog stays until its timeout closes the client.
					if (service == null) {
						return;
					}
					mCharacteristic = service.getCharacteristic(Protocol.CHARACTERISTIC_UUID);
					// Both steps are needed for onCharacteristicChanged: the local flag lets
					// notifications be delivered, and the descriptor write asks the tester to send
					// them.
					gatt.setCharacteristicNotification(mCharacteristic, true);
					BluetoothGattDescriptor config = mCharacteristic.getDescriptor(Protocol.CLIENT_CHARACTERISTIC_CONFIG);
					if (config != null) {
						config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(config);
					}
					onTesterConnected(gatt.getDevice());
				}
			});
		}
	};

	/** Records the tester for Home, one row per address, and tells the screens. */
	private void onTesterConnected(BluetoothDevice device) {
		CurrentConnectedDevice = device;
		IsAutoConnecting = false;
		if (deviceConnectingDialog != null) {
			deviceConnectingDialog.stopThread();
		}
		String address = device.getAddress();
		// The old row for this address is deleted and a new one saved with the current time, so
		// each tester appears once with its latest connection.
		dbHelper.deldetRecord(db, dbHelper.getUsedBleDeviceTABLE(), dbHelper.getUsedBleDeviceAddress(), address);
		dbHelper.saveUsedBleDeviceName(db, address, String.valueOf(System.currentTimeMillis()));
		// A name row is only added when none exists, so a name set in setSaveTesterNewNameUI
		// survives reconnecting.
		Cursor names = db.query(dbHelper.getSaveDeviceNameTABLE(), null, dbHelper.getSaveDeviceNameAddress() + "=?",
				new String[]{address}, null, null, null);
		if (names.getCount() == 0) {
			dbHelper.saveBleDeviceName(db, address, device.getName());
		}
		names.close();

		android.app.Fragment shown = shownScreen();
		// The screens update only if they are the one shown; Home is checked separately by
		// refreshHome.
		if (shown instanceof ScanDevice) {
			((ScanDevice) shown).setConnected_BG();
		}
		refreshHome();
	}

	private void onTesterDisconnected() {
		// The state is cleared before the screens are told, so they read getConnectStatus as
		// false.
		closeGatt();
		onTestInterrupted();
		android.app.Fragment shown = shownScreen();
		// When a tester switch is pending, the new address is connected instead of the scan screen
		// being updated.
		if (bl_StartDisconnectDevice) {
			bl_StartDisconnectDevice = false;
			ConnectToDevice(sChangeConnectAddress);
		} else if (shown instanceof ScanDevice) {
			((ScanDevice) shown).setDisconnect();
		}
		refreshHome();
	}

	private void refreshHome() {
		android.app.Fragment shown = shownScreen();
		// A Home that is not resumed is skipped and builds its view from the current state when it
		// shows again.
		if (shown instanceof Home_Fragment && shown.isResumed()) {
			((Home_Fragment) shown).reSetUI();
		}
	}

	// Auto-connect: an LE scan that connects to the first used tester it finds
	private final BluetoothAdapter.LeScanCallback mAutoScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Results may still be queued after the scan has stopped; the IsAutoScanning
					// check drops them, and only addresses in the candidate list are used.
					if (IsAutoScanning && !interruptThread && mAutoConnectCandidates.contains(device.getAddress())) {
						// The scan is stopped before connecting, so the first match wins and later
						// matches are ignored.
						CloseAutoConnectionLeSCAN();
						IsAutoConnecting = true;
						ConnectToDevice(device.getAddress());
					}
				}
			});
		}
	};

	/**
	 * Ends a scan that found no candidate within AUTO_SCAN_PERIOD_MS.
	 */
	private final Runnable mAutoScanTimeout = new Runnable() {
		@Override
		public void run() {
			CloseAutoConnectionLeSCAN();
		}
	};

	public void SetAutoConnectAddress(String address) {
		sAutoConnectAddress = address;
	}

	public void SearchingLastUsedDeviceForAutoConnect() {
		ArrayList<String> last = new ArrayList<String>();
		// With no address set, the list is empty and the next method returns without scanning.
		if (sAutoConnectAddress != null) {
			last.add(sAutoConnectAddress);
		}
		SearchingFirstFindedDeviceForAutoConnect(last);
	}

	public void SearchingFirstFindedDeviceForAutoConnect(ArrayList<String> usedAddresses) {
		// No scan starts when there is nothing to look for, when a scan is already running, when a
		// tester is connected, or after a user disconnect.
		if (usedAddresses.isEmpty() || IsAutoScanning || getConnectStatus() || mManualDisconnection) {
			return;
		}
		mAutoConnectCandidates = usedAddresses;
		IsAutoScanning = true;
		getBluetoothAdapter().startLeScan(mAutoScanCallback);
		mAutoConnHandler.postDelayed(mAutoScanTimeout, AUTO_SCAN_PERIOD_MS);
	}

	public void CloseAutoConnectionLeSCAN() {
		if (IsAutoScanning) {
			IsAutoScanning = false;
			getBluetoothAdapter().stopLeScan(mAutoScanCallback);
			// Removing the pending timeout keeps an old timeout from stopping a scan started
			// later.
			mAutoConnHandler.removeCallbacks(mAutoScanTimeout);
		}
	}

	/** Opens the test set-up screen for the tester. */
	public void setTestparameterUI(String testerName, String testerAddress) {
		// The name is also written into each record of this test as the tester's name.
		sTestingDeviceName = testerName;
		sTestingDeviceAddress = testerAddress;
		showOnBackStack(new SetTestParameter());
	}

	private android.app.Fragment shownScreen() {
		return getFragmentManager().findFragmentById(R.id.content_frame);
	}

	private void showOnBackStack(android.app.Fragment fragment) {
		// Every screen except Home goes on the back stack, so back returns to the screen it
		// replaced.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
	}

	/** Pops the current screen. */
	public void getBackAction() {
		getFragmentManager().popBackStack();
	}

	// SetTestParameter.CallbackInterface
	@Override
	public void ShowActionBar() {
		ll_Header.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideActionBar_DrawerList() {
		ll_Header.setVisibility(View.GONE);
		HideDrawerList();
	}

	@Override
	public void HideDrawerList() {
		lv_Drawer.setVisibility(View.GONE);
	}

	/**
	 * The three texts go into record columns 20, 27 and 28 of the next result.
	 */
	@Override
	public void setTestName(String testName, String batteryRef, String commentaries) {
		sTestName = testName;
		sBatteryRef = batteryRef;
		sCommentaries = commentaries;
	}

	/** Battery type, EV model number (null for the other tests), rating and set capacity. */
	@Override
	public void Send_BT_SST_Info(String batteryType, String modelNumber, String rating, int setCapacity) {
		sBatteryType = batteryType;
		sBatteryModelNum = modelNumber;
		sRating = rating;
		iSetCapacity = setCapacity;
	}

	/** Keeps the test's type and writes its command to the tester; a test shows progress until its answer. */
	@Override
	public void SetStartTestInfo(SetTestParameter.StartTestType type, byte[] data) {
		// A firmware request leaves mTestType and mTestCommand untouched, so the answer to a
		// running test can still be matched.
		if (type == SetTestParameter.StartTestType.GET_FIRMWARE_VERSION) {
			IsRequiringFirmwareVersion = true;
		} else {
			mTestType = type;
			mTestCommand = data;
			// A new progress dialog for each test; it stays until the answer arrives or
			// onTestInterrupted closes it.
			ProgressDialog progress = new ProgressDialog(this);
			progress.setMessage(getString(R.string.testing));
			progress.setCancelable(false);
			aCustomProgressDialog = progress;
			aCustomProgressDialog.show();
		}
		// Without a characteristic, the progress closes at once and the start button is enabled
		// again.
		if (mCharacteristic == null) {
			onTestInterrupted();
			return;
		}
		// Any partial answer from before is dropped, so the new answer is joined from its first
		// part.
		mAnswer.reset();
		mCharacteristic.setValue(data);
		// mBluetoothGatt is non-null whenever mCharacteristic is, because closeGatt clears both.
		mBluetoothGatt.writeCharacteristic(mCharacteristic);
	}

	/** The link is gone before the answer: close the progress and let the user start again. */
	private void onTestInterrupted() {
		// Only a test whose progress is still showing counts as interrupted; the set-up screen
		// then gets its start button back.
		if (aCustomProgressDialog != null && aCustomProgressDialog.isShowing()) {
			aCustomProgressDialog.dismiss();
			android.app.Fragment shown = shownScreen();
			if (shown instanceof SetTestParameter) {
				((SetTestParameter) shown).SetStartTestButtonEnable();
			}
		}
	}

	/** Joins the notified parts of an answer until endSignal, then reads it as Protocol lays it out. */
	private void onTesterData(byte[] data) {
		// Each part is appended first and checked afterwards, because the end mark can arrive in a
		// later notification.
		mAnswer.write(data, 0, data.length);
		// An answer is complete only when a part ends with endSignal.
		if (data.length == 0 || data[data.length - 1] != Protocol.endSignal) {
			return;
		}
		byte[] answer = mAnswer.toByteArray();
		mAnswer.reset();
		// The text between the first byte and endSignal is split with limit -1, which keeps empty
		// trailing fields so their positions stay fixed. For example, a quick test answer with
		// body "12.6,5.2" gives fields "12.6" and "5.2", and "12.6," gives "12.6" and "".
		String[] fields = new String(answer, 1, answer.length - 2, StandardCharsets.US_ASCII).split(Protocol.RESULT_SEPARATOR, -1);
		// Firmware answers are checked first, whatever test is pending.
		if (answer[0] == Protocol.FirmwareVersion) {
			onFirmwareVersion(fields[0]);
		} else if (mTestCommand != null && answer[0] == mTestCommand[0]) {
			if (aCustomProgressDialog != null) {
				aCustomProgressDialog.dismiss();
			}
			saveAndShowResult(fields);
		}
	}

	private void onFirmwareVersion(String version) {
		android.app.Fragment shown = shownScreen();
		if (IsRequiringFirmwareVersion && shown instanceof AboutFragment) {
			((AboutFragment) shown).SetFirmwareVersion(version);
		}
	}

	/**
	 * Saves the test's record (column order of TEST_RECORD_TEBLE, index 0 the id) and shows its
	 * report. When the records are full, the report shows it without saving.
	 */
	private void saveAndShowResult(String[] answer) {
		// 29 slots: slot 0 is the id and slots 1 to 28 are the columns saveTestRecord takes. Slots
		// a test does not fill stay null.
		String[] record = new String[29];
		// The id slot is never passed to saveTestRecord, which starts at record[1].
		record[0] = "0";
		android.app.Fragment report;
		switch (mTestType) {
		case SYSTEM_TEST_START_TEST:
			// Test type codes: 0 battery, 1 system, 2 EV, 3 start-stop, 4 quick.
			record[1] = "1";
			// cranking, idle, load ripple and load volts with their judgments, voltage category
			System.arraycopy(answer, 0, record, 11, 9);
			// System answer fields 9 and 10, the no-load ripple volt and its judgment, go into
			// columns 24 and 25.
			record[24] = answer[9];
			record[25] = answer[10];
			report = new System_Test_Report_Fragment();
			break;
		case QUICK_TEST:
			record[1] = "4";
			// The quick test's voltage shares column 10 with the battery tests' voltage; its IR
			// goes into column 26.
			record[10] = answer[0];
			record[26] = answer[1];
			report = new QuickTestReport_Fragment();
			break;
		default:
			record[1] = mTestType == SetTestParameter.StartTestType.EV_BATTERY_START_TEST ? "2"
					: mTestType == SetTestParameter.StartTestType.START_STOP_TEST_START_TEST ? "3" : "0";
			// Battery answer fields map as follows: 0 result code to column 2, 1 SOH to 8, 2 SOC
			// to 9, 3 voltage to 10, 4 measured capacity to 6. Columns 3, 4, 5 and 7 come from the
			// set-up screen.
			record[2] = answer[0];
			record[3] = sBatteryType;
			record[4] = sBatteryModelNum;
			record[5] = String.valueOf(iSetCapacity);
			// The measured capacity sits in column 6, next to the set capacity in column 5.
			record[6] = answer[4];
			record[7] = sRating;
			record[8] = answer[1];
			record[9] = answer[2];
			record[10] = answer[3];
			report = new Battery_Test_Report_Fragment();
			break;
		}
		// The name, time, tester, account, reference and commentaries are filled for every test
		// type.
		record[20] = sTestName;
		record[21] = String.valueOf(System.currentTimeMillis());
		record[22] = sTestingDeviceName;
		record[23] = sCurrentLoginAccount;
		record[27] = sBatteryRef;
		record[28] = sCommentaries;

		// The record's time also identifies it for the report screen.
		sSelectedRecordTime = record[21];
		// With TEST_RECORD_LIMIT 1000, a test is saved while there are 999 records or fewer; once
		// there are 1000, it is only shown.
		IsJustShowWhenRecordFull = dbHelper.getProfilesCount(dbHelper.getTestRecordTABLE()) >= Protocol.TEST_RECORD_LIMIT;
		if (IsJustShowWhenRecordFull) {
			ParameterListForNonsaveData = Arrays.asList(record);
		} else {
			// Columns 1 to 28 are passed in table order.
			dbHelper.saveTestRecord(db, record[1], record[2], record[3], record[4], record[5], record[6], record[7],
					record[8], record[9], record[10], record[11], record[12], record[13], record[14], record[15], record[16],
					record[17], record[18], record[19], record[20], record[21], record[22], record[23], record[24], record[25],
					record[26], record[27], record[28]);
		}
		// A new result is not opened from the records.
		mReportShowingPage = false;
		showOnBackStack(report);
	}

	@Override
	public void ResetTestParameterForPopOutDialog() {
		// Both prompts go back to undetermined, so each test starts fresh.
		HighVolt_BR_Status = eHighVolt_BR_Status.NO_DETERMINE;
		The_6V_BatteryStatus = eThe_6V_BatteryStatus.NO_DETERMINE;
	}

	@Override
	public void cancelReportShowing() {
		mReportShowingPage = false;
	}

	// The reports' callbacks
	@Override
	public boolean getReportShowingPage() {
		return mReportShowingPage;
	}

	@Override
	public String getSelectedRecordTime() {
		return sSelectedRecordTime;
	}

	@Override
	public String GetCurrentLoginAccount() {
		return sCurrentLoginAccount;
	}

	@Override
	public String getTestSystemStatus() {
		// The enum's name, for example "QUICK_TEST", or null before the first test.
		return mTestType == null ? null : mTestType.name();
	}

	@Override
	public void changeToTab2() {
	}

	public void closeCursor(Cursor c) {
		// A null cursor is ignored.
		if (c != null) {
			c.close();
		}
	}

	public void setNeedToChangeNameDeviceAddress(String address) {
		sNeedToChangeNameDeviceAddress = address;
	}

	/** Asks for the tester's new name and saves it as its name in BLE_DEVICE_TABLE. */
	public void setSaveTesterNewNameUI() {
		// The address is taken now, so a later setNeedToChangeNameDeviceAddress cannot change
		// which tester is renamed.
		final String address = sNeedToChangeNameDeviceAddress;
		SetCustomAlertDialog();
		tv_CustomDialogTitle.setText(R.string.rename_tester);
		tv_CustomDialogContent.setVisibility(View.GONE);
		final EditText newName = new EditText(this);
		newName.setSingleLine(true);
		LL_CustomDialogContent.addView(newName);
		CustomAlertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = newName.getText().toString().trim();
				// An empty name saves nothing, but the dialog still closes.
				if (name.isEmpty()) {
					return;
				}
				ContentValues values = new ContentValues();
				values.put(dbHelper.getSaveDeviceNameDeviceName(), name);
				// The existing name row is updated; when update returns 0 rows, a new row is
				// inserted.
				if (db.update(dbHelper.getSaveDeviceNameTABLE(), values, dbHelper.getSaveDeviceNameAddress() + "=?", new String[]{address}) == 0) {
					dbHelper.saveBleDeviceName(db, address, name);
				}
				// Home is refreshed so it shows the new name.
				refreshHome();
			}
		});
		CustomAlertDialogBuilder.setNegativeButton(R.string.cancel, null);
		CustomAlertDialogBuilder.create().show();
	}
}
