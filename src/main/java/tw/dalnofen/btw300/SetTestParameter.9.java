package tw.dalnofen.btw300;
import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import kankan.wheel.widget.WheelView;

public class SetTestParameter extends Fragment {

	/****************************************************************************
	 * 
	 * 
	 * Variable define
	 * 
	 * 
	 ****************************************************************************/
	private String sBatteryType;

	private BatteryTestDB btDB;
	private SQLiteDatabase btSqliteDB;
	private Button ibtnStartTest; // Start Test

	private WheelView wvRating;
	private WheelView wvSetCapacity;

	private static boolean TextTypeSpinnerInitialed = false;
	private static float TestTypeSpinnerDP;

	private static MainActivity mMainActivity;
	private static double mAutoScalePCT_Width_Temp;

	enum StartTestType {
		BATTERY_TEST_START_TEST, START_STOP_TEST_START_TEST, SYSTEM_TEST_START_TEST,

		EV_BATTERY_START_TEST, QUICK_TEST, SURFACE_CHARGE,

		IS_6V_BATTERY, CHAEK_CLAMP, IS_BATTERY_CHARGED, GET_SUGGEST_TO_CHARGE_MSG, GET_FIRMWARE_VERSION,
	}

	/****************************************************************************
	 * 
	 * 
	 * Callback Interface
	 * 
	 * 
	 ****************************************************************************/
	public interface CallbackInterface {

		public void ShowActionBar();

		public void HideActionBar_DrawerList();

		public void HideDrawerList();

		public void setTestName(String name, String rating, String value);

		public void SetStartTestInfo(StartTestType mStartTestType, byte[] TestType_Parameter);

		public MainActivity getMainActivity();

		public void Send_BT_SST_Info(String b0, String b1, String b2, int Protocol_b3_b5);

	}

	public void SetStartTestButtonEnable() {
		ibtnStartTest.setEnabled(true);
	}

	/**
	 * Returns the tester's battery type code for the selected GCB brand and model. Returns null if
	 * the brand wheel is past the five tables or the type has no mapping. A model position past
	 * the table end uses the last row.
	 */
	private String getGCB_BatteryType() {
		String sBatteryTypeTemp = null;
		int iBatteryTypeTemp = 0;
		int SetCapacityCurrentItemTemp;

		SetCapacityCurrentItemTemp = wvSetCapacity.getCurrentItem();

		switch (wvRating.getCurrentItem()) {
		case 0: // Deka
			if (SetCapacityCurrentItemTemp >= Protocol.GCB_DEKA.length) {
				SetCapacityCurrentItemTemp = Protocol.GCB_DEKA.length - 1;
			}

			iBatteryTypeTemp = Integer.valueOf(Protocol.GCB_DEKA[SetCapacityCurrentItemTemp][4]);
			break;

		case 1: // Exide
			if (SetCapacityCurrentItemTemp >= Protocol.GCB_EXIDE.length) {
				SetCapacityCurrentItemTemp = Protocol.GCB_EXIDE.length - 1;
			}

			iBatteryTypeTemp = Integer.valueOf(Protocol.GCB_EXIDE[SetCapacityCurrentItemTemp][4]);
			break;
		case 2: // JCI
			if (SetCapacityCurrentItemTemp >= Protocol.GCB_JCI.length) {
				SetCapacityCurrentItemTemp = Protocol.GCB_JCI.length - 1;
			}

			iBatteryTypeTemp = Integer.valueOf(Protocol.GCB_JCI[SetCapacityCurrentItemTemp][4]);
			break;
		case 3: // Trojan
			if (SetCapacityCurrentItemTemp >= Protocol.GCB_TROJAN.length) {
				SetCapacityCurrentItemTemp = Protocol.GCB_TROJAN.length - 1;
			}

			iBatteryTypeTemp = Integer.valueOf(Protocol.GCB_TROJAN[SetCapacityCurrentItemTemp][4]);
			break;
		case 4: // U.S. Battery
			if (SetCapacityCurrentItemTemp >= Protocol.GCB_US_BATTERY.length) {
				SetCapacityCurrentItemTemp = Protocol.GCB_US_BATTERY.length - 1;
			}

			iBatteryTypeTemp = Integer.valueOf(Protocol.GCB_US_BATTERY[SetCapacityCurrentItemTemp][4]);
			break;

		default:
			break;

		}
		/****************************************************************************
		 * 
		 * Map the GCB battery type to the tester's battery type value
		 * 
		 ****************************************************************************/
		switch (iBatteryTypeTemp) {
		// Example: a GCB row of type 0 (AGM VRLA) becomes tester code "3", the same code the
		// battery test stores for VRLA.
		case 0: // AGM VRLA
			sBatteryTypeTemp = String.valueOf(3);
			break;

		case 1: // AGM-S
			sBatteryTypeTemp = String.valueOf(0);
			break;

		case 2: // AGM-F
			sBatteryTypeTemp = String.valueOf(2);
			break;

		case 3: // Flooded
			sBatteryTypeTemp = String.valueOf(1);
			break;

		default:
			break;

		}

		return sBatteryTypeTemp;
	}

	/**
	 * Only row 0, column 0 of the brand table is read, whatever model is selected. Returns null
	 * for a brand position past the five tables.
	 */
	private String getEV_BatteryBrand() {
		String sBatteryBrandTemp = null;

		switch (wvRating.getCurrentItem()) {
		case 0: // Deka
			sBatteryBrandTemp = Protocol.GCB_DEKA[0][0];
			break;
		case 1: // Exide
			sBatteryBrandTemp = Protocol.GCB_EXIDE[0][0];
			break;
		case 2: // JCI
			sBatteryBrandTemp = Protocol.GCB_JCI[0][0];
			break;
		case 3: // Trojan
			sBatteryBrandTemp = Protocol.GCB_TROJAN[0][0];
			break;
		case 4: // U.S. Battery
			sBatteryBrandTemp = Protocol.GCB_US_BATTERY[0][0];
			break;

		default:
			break;

		}
		return sBatteryBrandTemp;
	}

	private String SetParameterContent(String DeviceAddress) {
		String sSaveParameter = null;
		String sBatteryType = null;
		String sSetRating = null;
		String sSetCapacity;
		String sTestType;
		String BatteryType_Check;
		String Rating_Check;
		// Row layout used here: [2] test type, [4] battery type, [5] rating code or EV brand, [6]
		// capacity or model index. Returns null when no row is stored for the device.
		String[] sParameterTemp = btDB.querySetTesterParameterAll(btSqliteDB, DeviceAddress);

		String[] CapacityValue;
		String[] CapacityValue1;

		int iSetCapacity;

		if (sParameterTemp != null) {
			sTestType = sParameterTemp[2];

			// Test type codes: 0 is battery, 1 is system and 2 is EV battery. Any other value is
			// treated as start-stop.
			if (Integer.valueOf(sTestType) == 1) { // System test
				sSaveParameter = (String) (this.getString(R.string.system_test));
				mMainActivity.dTestingDevicePic = R.drawable.system_test_icon;
			} else if (Integer.valueOf(sTestType) != 2) { // Battery test or start-stop test
				BatteryType_Check = sParameterTemp[4];

				if (Integer.valueOf(sTestType) == 0) { // Battery test
					mMainActivity.dTestingDevicePic = R.drawable.battery_test_icon;

					if (Integer.valueOf(BatteryType_Check) == 0) {
						sBatteryType = mMainActivity.getString(R.string.short_for_agm_s);
					} else if (Integer.valueOf(BatteryType_Check) == 2) {
						sBatteryType = mMainActivity.getString(R.string.short_for_agm_f);
					} else if (Integer.valueOf(BatteryType_Check) == 3) {
						sBatteryType = mMainActivity.getString(R.string.short_for_vrla);
					} else if (Integer.valueOf(BatteryType_Check) == 1) {
						sBatteryType = mMainActivity.getString(R.string.short_for_flooded);
					} else if (Integer.valueOf(BatteryType_Check) == 4) {
						sBatteryType = mMainActivity.getString(R.string.battery_type_powersports_agm);
					} else if (Integer.valueOf(BatteryType_Check) == 5) {
						sBatteryType = mMainActivity.getString(R.string.battery_type_powersports_flooded);
					}
				} else { // Start-stop test
					mMainActivity.dTestingDevicePic = R.drawable.start_stop_test_icon;

					if (Integer.valueOf(BatteryType_Check) == 0) {
						sBatteryType = mMainActivity.getString(R.string.battery_type_agm);
					} else if (Integer.valueOf(BatteryType_Check) == 1) {
						sBatteryType = mMainActivity.getString(R.string.short_for_efb);
					}
				}

				Rating_Check = sParameterTemp[5];

				switch (Integer.valueOf(Rating_Check)) {
				case 0: // EN Standard
					sSetRating = mMainActivity.getString(R.string.rating_en);
					break;

				case 2: // SAE Standard
					sSetRating = mMainActivity.getString(R.string.rating_sae);
					break;

				case 3: // IEC Standard
					sSetRating = mMainActivity.getString(R.string.rating_iec);
					break;

				case 1: // DIN Standard
					sSetRating = mMainActivity.getString(R.string.rating_din);
					break;

				case 4: // CA/MCA Standard
					sSetRating = mMainActivity.getString(R.string.rating_ca);
					break;

				default:
					break;
				}
				iSetCapacity = Integer.valueOf(sParameterTemp[6]);

				ArrayList<String> Temp = null;

				// Rating code 5 is JIS. Its capacities come from column 1 of a JIS table, and the
				// rating label is shown as SAE.
				if (Integer.valueOf(Rating_Check) != 5) { // Not JIS
					if (Integer.valueOf(Rating_Check) == 2) {
						Temp = SetCommonParameterValue(Protocol.SAE_MAX_CAPACITY_VALUE, Protocol.SAE_MIN_CAPACITY_VALUE);
					} else if (Integer.valueOf(Rating_Check) == 0) {
						Temp = SetCommonParameterValue(Protocol.EN_MAX_CAPACITY_VALUE, Protocol.EN_MIN_CAPACITY_VALUE);
					} else if (Integer.valueOf(Rating_Check) == 1) {
						Temp = SetCommonParameterValue(Protocol.DIN_MAX_CAPACITY_VALUE, Protocol.DIN_MIN_CAPACITY_VALUE);
					} else if (Integer.valueOf(Rating_Check) == 3) {
						Temp = SetCommonParameterValue(Protocol.IEC_MAX_CAPACITY_VALUE, Protocol.IEC_MIN_CAPACITY_VALUE);
					} else if (Integer.valueOf(Rating_Check) == 4) {
						Temp = SetCommonParameterValue(Protocol.CA_MCA_MAX_CAPACITY_VALUE, Protocol.CA_MCA_MIN_CAPACITY_VALUE);
					}

					CapacityValue = new String[Temp.size()];
					CapacityValue1 = Temp.toArray(CapacityValue);

					// A stored index past the end of the list falls back to the last value instead
					// of throwing.
					if (iSetCapacity >= CapacityValue1.length)
						iSetCapacity = CapacityValue1.length - 1;
					sSetCapacity = CapacityValue1[iSetCapacity];
				} else if (Integer.valueOf(sTestType) != 3) {
					if (iSetCapacity >= Protocol.JIS_BatteryTest_List.length)
						iSetCapacity = Protocol.JIS_BatteryTest_List.length - 1;
					sSetRating = mMainActivity.getString(R.string.rating_sae);
					sSetCapacity = Protocol.JIS_BatteryTest_List[iSetCapacity][1];
				} else {
					if (iSetCapacity >= Protocol.JIS_StartStopTest_AGM_List.length)
						iSetCapacity = Protocol.JIS_StartStopTest_AGM_List.length - 1;
					sSetRating = mMainActivity.getString(R.string.rating_sae);
					sSetCapacity = Protocol.JIS_StartStopTest_AGM_List[iSetCapacity][1];
				}

				// Summary shape is "<type> / <capacity> <rating>".
				sSaveParameter = sBatteryType + " / " + sSetCapacity + " " + sSetRating;
			} else { // EV battery test
				int iGCB_BatteryBrand;
				int GCB_BatteryModel;
				String[][] GCB_BatteryTemp = null;

				mMainActivity.dTestingDevicePic = R.drawable.ev_battery_test_icon;

				iGCB_BatteryBrand = Integer.valueOf(sParameterTemp[5]);

				switch (iGCB_BatteryBrand) {
				case 0: // Deka
					GCB_BatteryTemp = Protocol.GCB_DEKA;
					break;
				case 1: // Exide
					GCB_BatteryTemp = Protocol.GCB_EXIDE;
					break;
				case 2: // JCI
					GCB_BatteryTemp = Protocol.GCB_JCI;
					break;
				case 3: // Trojan
					GCB_BatteryTemp = Protocol.GCB_TROJAN;
					break;
				case 4: // U.S. Battery
					GCB_BatteryTemp = Protocol.GCB_US_BATTERY;
					break;
				default:
					break;

				}

				GCB_BatteryModel = Integer.valueOf(sParameterTemp[6]);

				// A model index past the table end falls back to the last row.
				if (GCB_BatteryModel >= GCB_BatteryTemp.length)
					GCB_BatteryModel = GCB_BatteryTemp.length - 1;

				// Column 4 holds the GCB battery type code, which is numbered differently from the
				// tester codes used for the battery test above.
				switch (Integer.valueOf(GCB_BatteryTemp[GCB_BatteryModel][4])) {
				case 0: // AGM VRLA
					sBatteryType = mMainActivity.getString(R.string.short_for_vrla);
					break;

				case 1: // AGM-S
					sBatteryType = mMainActivity.getString(R.string.short_for_agm_s);
					break;

				case 2: // AGM-F
					sBatteryType = mMainActivity.getString(R.string.short_for_agm_f);
					break;

				case 3: // Flooded
					sBatteryType = mMainActivity.getString(R.string.short_for_flooded);
					break;

				default:
					break;
				}

				sTestType = String.valueOf(GCB_BatteryTemp[GCB_BatteryModel][3]);

				// The GCB tables use their own rating codes (1 SAE, 3 DIN), which differ from the
				// tester codes above (2 SAE, 1 DIN). Keep the two switches separate.
				switch (Integer.valueOf(GCB_BatteryTemp[GCB_BatteryModel][2])) {
				case 0: // EN Standard
					sSetRating = mMainActivity.getString(R.string.rating_en);
					break;

				case 1: // SAE Standard
					sSetRating = mMainActivity.getString(R.string.rating_sae);
					break;
				case 2: // IEC Standard
					sSetRating = mMainActivity.getString(R.string.rating_iec);
					break;
				case 3: // DIN Standard
					sSetRating = mMainActivity.getString(R.string.rating_din);
					break;

				default:
					break;
				}
				sSaveParameter = getEV_BatteryBrand() + " / " + getGCB_BatteryModelNum();
			}
		}
		return sSaveParameter;
	}

	/**
	 * Builds the capacity choices from MinValue to MaxValue inclusive in steps of 5, so a stored
	 * index i stands for MinValue + 5 * i. For example, min 100 and max 120 give 100, 105, 110,
	 * 115, 120. If MinValue exceeds MaxValue the list is empty.
	 */
	private ArrayList<String> SetCommonParameterValue(int MaxValue, int MinValue) {
		ArrayList<String> StringArray = new ArrayList<String>();

		for (int CurrentValue = MinValue; CurrentValue <= MaxValue; CurrentValue += 5) {
			StringArray.add(String.valueOf(CurrentValue));
		}
		return StringArray;
	}

	public static class MySpinnerAdapter extends ArrayAdapter<String> {

		/**
		 * This runs after the ArrayAdapter constructor has stored the context, so getContext() is
		 * usable here. The font asset is loaded once per adapter instance.
		 */
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf");

		/**
		 * The constructor is private, so only SetTestParameter can create this adapter.
		 */
		private MySpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// modify text size here
			TextView view;
			view = (TextView) super.getView(position, convertView, parent);
			view.setTypeface(font);

			// The flag and base size are static. The first view measured by any adapter in the
			// process fixes the base size for every later spinner view until the process restarts.
			if (TextTypeSpinnerInitialed == false) {
				TextTypeSpinnerInitialed = true;
				TestTypeSpinnerDP = mMainActivity.pxToDp(view.getTextSize(), mMainActivity);
			}

			// Views whose size differs from the base are rescaled by the width factor. For
			// example, a base of 16 with a factor of 1.25 gives 20 dp.
			if (view.getTextSize() != TestTypeSpinnerDP)
				view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (TestTypeSpinnerDP * mAutoScalePCT_Width_Temp));

			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView view;
			view = (TextView) super.getDropDownView(position, convertView, parent);
			view.setTypeface(font);
			if (TextTypeSpinnerInitialed == false) {
				TextTypeSpinnerInitialed = true;
				TestTypeSpinnerDP = mMainActivity.pxToDp(view.getTextSize(), mMainActivity);
			}

			if (view.getTextSize() != TestTypeSpinnerDP)
				view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (TestTypeSpinnerDP * mAutoScalePCT_Width_Temp));

			return view;
		}

		@Override
		public int getCount() {
			// The list handed to the constructor must hold one extra trailing entry. It stays in
			// the adapter but is never shown or selectable.
			return super.getCount() - 1; // Hide the last item
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);

		}
	}

}
