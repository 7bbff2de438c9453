package tw.dalnofen.btw300;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The app's only activity: it draws the header that the screens show and hide, holds the fragment
 * container, the shared dialog and the state that the screens share.
 */
public class MainActivity extends Activity implements Home_Fragment.CallbackInterface,
		SetTestParameter.CallbackInterface {

	private static final String TAG = "MainActivity";

	// The layouts are designed for a screen this many dp wide, in portrait and in landscape.
	private static final float DESIGN_WIDTH_PORT_DP = 360f;
	private static final float DESIGN_WIDTH_LAND_DP = 640f;

	public static double mAutoScalePCT_Width_Port = 1;
	public static double mAutoScalePCT_Width_Land = 1;
	public static float fCustomDialogButtonSize = 18f;

	public static boolean interruptThread = false;
	public static boolean interruptBroadcast = false;
	public static boolean IsAutoConnectionAvaiable = true;

	public enum DrawerListItem { HOME, EDIT_ACCOUNT, ABOUT }

	// States of the prompts a test may raise; a new test starts undetermined
	public enum eHighVolt_BR_Status { NO_DETERMINE, HIGH_VOLT, NOT_HIGH_VOLT }
	public enum eThe_6V_BatteryStatus { NO_DETERMINE, IS_6V, NOT_6V }

	// Header
	TextView tv_OpenDrawer, tv_ScanText, tv_DeleteAll;
	ImageButton ibtn_OpenMenu, ibtn_AddTester, ibtn_BackArrow, ibtn_GoToHome;
	private View ll_Header;

	// The shared dialog
	AlertDialog.Builder CustomAlertDialogBuilder;
	AlertDialog HomeErrorDialog, RegistrationErrorDialog;
	TextView tv_CustomDialogTitle, tv_CustomDialogContent;
	LinearLayout LL_CustomDialogContent;

	// The link to the tester
	BluetoothManager mBluetoothManager;
	BluetoothDevice CurrentConnectedDevice;
	boolean IsAutoConnecting = false, IsAutoScanning = false, IsScanClick = false;
	int AutoConnectType = 1;
	Handler mAutoConnHandler;
	DeviceConnectingDialog deviceConnectingDialog;

	// The tester chosen for a test and its last parameters
	String sTestingDeviceName, sTestingDeviceAddress, sTestingDeviceParameter;
	int dTestingDevicePic;
	eHighVolt_BR_Status HighVolt_BR_Status = eHighVolt_BR_Status.NO_DETERMINE;
	eThe_6V_BatteryStatus The_6V_BatteryStatus = eThe_6V_BatteryStatus.NO_DETERMINE;

	// The test being run: its command, and the values the set-up screen handed on for its record
	SetTestParameter.StartTestType mTestType;
	byte[] mTestCommand;
	String sTestName, sBatteryRef, sCommentaries;
	String sBatteryType, sBatteryModelNum, sRating;
	int iSetCapacity;

	BatteryTestDB dbHelper;
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		computeScale();

		ll_Header = findViewById(R.id.ll_header);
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

		dbHelper = BatteryTestDB.getInstance(this);
		db = dbHelper.getWritableDatabase();
		mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.content_frame, new Home_Fragment()).commit();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		computeScale();
		super.onConfigurationChanged(newConfig);
	}

	/** Scale factors of the screen against the design widths, read by every screen's layout pass. */
	private void computeScale() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float shortSide = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
		float longSide = Math.max(dm.widthPixels, dm.heightPixels) / dm.density;
		mAutoScalePCT_Width_Port = shortSide / DESIGN_WIDTH_PORT_DP;
		mAutoScalePCT_Width_Land = longSide / DESIGN_WIDTH_LAND_DP;
	}

	public static float pxToDp(float px, Context context) {
		return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
	}

	/** A new builder on the custom dialog layout; the callers fill its title, content and buttons. */
	public void SetCustomAlertDialog() {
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
			permissions = Build.VERSION.SDK_INT >= 31
					? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
					: new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
		} else if (code == 4) {
			permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		} else {
			return false;
		}
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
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
	}

	@Override
	public void SetDrawerListBG(DrawerListItem whichLayout) {
	}

	@Override
	public MainActivity getMainActivity() {
		return this;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return mBluetoothManager.getAdapter();
	}

	public boolean getConnectStatus() {
		return CurrentConnectedDevice != null;
	}

	public void set_BLE_ManualDisconnection() {
	}

	public void CloseAutoConnectionLeSCAN() {
	}

	public void SetAutoConnectAddress(String address) {
	}

	public void SearchingLastUsedDeviceForAutoConnect() {
	}

	public void SearchingFirstFindedDeviceForAutoConnect(ArrayList<String> usedAddresses) {
	}

	/** Opens the test set-up screen for the tester. */
	public void setTestparameterUI(String testerName, String testerAddress) {
		sTestingDeviceName = testerName;
		sTestingDeviceAddress = testerAddress;
		showOnBackStack(new SetTestParameter());
	}

	private void showOnBackStack(android.app.Fragment fragment) {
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
	}

	@Override
	public void HideDrawerList() {
	}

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

	/** Keeps the test's type and hands its command to the tester. */
	@Override
	public void SetStartTestInfo(SetTestParameter.StartTestType type, byte[] data) {
		mTestType = type;
		mTestCommand = data;
	}

	public void ResetTestParameterForPopOutDialog() {
		HighVolt_BR_Status = eHighVolt_BR_Status.NO_DETERMINE;
		The_6V_BatteryStatus = eThe_6V_BatteryStatus.NO_DETERMINE;
	}

	public void cancelReportShowing() {
	}

	public void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	public void setNeedToChangeNameDeviceAddress(String address) {
	}

	public void setSaveTesterNewNameUI() {
	}
}
