package tw.dalnofen.btw300;

import android.app.Fragment;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.ImageButton;
import kankan.wheel.widget.WheelView;

public class SetTestParameter extends Fragment {

	private CustomEditText edtxTestName, edtxBatteryRef, edtxComment;
	// WheelView for Battery Type,Rating and Set Capacity
	private WheelView wvBatteryType, wvRating, wvSetCapacity;
	private int CapacityMinValue, CapacityMaxValue;
	/**
	 * Index 0–4 of the test type whose icon is currently shown as selected.
	 */
	private int CurrentTestTypeTemp = 0;
	private int CurrentSetCapacityValue = 0;
	/**
	 * -1 means no rating-5 capacity has been loaded.
	 */
	private int CurrentJISSetCapacity = -1;
	/**
	 * True only after a stored parameter row was found for the current tester.
	 */
	private boolean IsDeviceGetParameterData = false;
	// This flage is check whether the test item is PowerSportsType
	private boolean IsPowerSportsType = false;

	private int BatteryTypeIndex, SetRatingIndex, SetCapacityIndex;

	// Database Control Object
	private BatteryTestDB btDB;
	private SQLiteDatabase btSqliteDB;
	private ImageButton ib_BatteryTestIcon, ib_SystemTestIcon,
			ib_EV_BatteryTestIcon, ib_StartStopTestIcon, ib_QuickTestIcon;

	private static MainActivity mMainActivity;
	private CallbackInterface mCallback;

	/**
	 * The old icon is unselected first so that only one icon shows as selected. An index outside
	 * 0–4 unselects the old icon and leaves CurrentTestTypeTemp unchanged.
	 */
	private void SetTestTypeIconChange(int NeesToChangeTestTypeIndex) {
		// Change Unselect Icon
		switch (CurrentTestTypeTemp) {
		case 0:
			ib_BatteryTestIcon
					.setImageResource(R.drawable.battery_test_unselect_icon);
			break;
		case 1:
			ib_SystemTestIcon
					.setImageResource(R.drawable.system_test_unselect_icon);
			break;
		case 2:
			ib_EV_BatteryTestIcon
					.setImageResource(R.drawable.ev_battery_test_unselect_icon);
			break;
		case 3:
			ib_StartStopTestIcon
					.setImageResource(R.drawable.start_stop_test_unselect_icon);
			break;
		case 4:
			ib_QuickTestIcon
					.setImageResource(R.drawable.quick_test_unselect_icon);
			break;
		default:
			break;
		}
		// Set Selected Icon
		switch (NeesToChangeTestTypeIndex) {
		case 0:
			ib_BatteryTestIcon.setImageResource(R.drawable.battery_test_icon);
			CurrentTestTypeTemp = 0;
			break;
		case 1:
			ib_SystemTestIcon.setImageResource(R.drawable.system_test_icon);
			CurrentTestTypeTemp = 1;
			break;
		case 2:
			ib_EV_BatteryTestIcon
					.setImageResource(R.drawable.ev_battery_test_icon);
			CurrentTestTypeTemp = 2;
			break;
		case 3:
			ib_StartStopTestIcon
					.setImageResource(R.drawable.start_stop_test_icon);
			CurrentTestTypeTemp = 3;
			break;
		case 4:
			ib_QuickTestIcon.setImageResource(R.drawable.quick_test_icon);
			CurrentTestTypeTemp = 4;
			break;
		default:
			break;
		}
	}

	/**
	 * Rating indexes 0–4 set the capacity bounds. For index 5 or an unknown index the bounds keep
	 * their previous values. An unknown index still recomputes the capacity from those old bounds.
	 */
	private void SaveSetCapacityTemp(int CurrentRating) {
		int Rating_Check = DecodeRatingType(CurrentRating);
		switch (Rating_Check) {
		case 0:
			CapacityMinValue = Protocol.EN_MIN_CAPACITY_VALUE;
			CapacityMaxValue = Protocol.EN_MAX_CAPACITY_VALUE;
			break;
		case 1:
			CapacityMinValue = Protocol.DIN_MIN_CAPACITY_VALUE;
			CapacityMaxValue = Protocol.DIN_MAX_CAPACITY_VALUE;
			break;
		case 2:
			CapacityMinValue = Protocol.SAE_MIN_CAPACITY_VALUE;
			CapacityMaxValue = Protocol.SAE_MAX_CAPACITY_VALUE;
			break;
		case 3:
			CapacityMinValue = Protocol.IEC_MIN_CAPACITY_VALUE;
			CapacityMaxValue = Protocol.IEC_MAX_CAPACITY_VALUE;
			break;
		case 4:
			CapacityMinValue = Protocol.CA_MCA_MIN_CAPACITY_VALUE;
			CapacityMaxValue = Protocol.CA_MCA_MAX_CAPACITY_VALUE;
			break;
		default:
			break;
		}
		// Calculate current set capacity value (rating 5 keeps its own value)
		if (Rating_Check != 5) {
			// Each wheel step adds 5 to the rating's minimum. For example, item 3 with a minimum
			// of 200 gives 215.
			CurrentSetCapacityValue = CapacityMinValue
					+ (wvSetCapacity.getCurrentItem() * 5);
		}
	}

	/**
	 * Only test types 0, 2 and 3 have parameter tables. Types 1 and 4 save nothing.
	 */
	private void SaveEachTestParameter(int CurrentTestType) {
		Cursor mCursor = null;
		switch (CurrentTestType) {
		case 0:
			try {
				mCursor = btSqliteDB.query(true,
						btDB.getBT_SetParameterTABLE(), null,
						btDB.getBT_TesterAddress() + "=?",
						new String[] { mCallback.getMainActivity().sTestingDeviceAddress },
						null, null, null, null, null);
			} catch (Exception e) {
				Log.d("Sqlite", "Get all scaned device failure to query,", e);
			}
			// When no row matches this tester address a new one is inserted. Otherwise every
			// matching row is updated, so duplicate rows stay in step.
			if (mCursor.getCount() == 0) {
				// Store to database
				btDB.saveBT_TestParameter(btSqliteDB,
						mCallback.getMainActivity().sTestingDeviceAddress,
						String.valueOf(wvBatteryType.getCurrentItem()),
						String.valueOf(wvRating.getCurrentItem()),
						String.valueOf(wvSetCapacity.getCurrentItem()));
			} else {
				// to Update to database
				mCursor.moveToFirst();
				do {
					// Column 0 is taken as the row id used in the _ID filter.
					int recordID = mCursor.getInt(0);
					ContentValues deviceNewName = new ContentValues();
					// Raw wheel indexes are stored, not decoded values, and SetEachTestParemeter
					// reads them back as indexes.
					deviceNewName.put(btDB.getBT_SetBatteryType(),
							wvBatteryType.getCurrentItem());
					deviceNewName.put(btDB.getBT_SetRating(),
							wvRating.getCurrentItem());
					deviceNewName.put(btDB.getBT_SetCapacity(),
							wvSetCapacity.getCurrentItem());
					btSqliteDB.update(btDB.getBT_SetParameterTABLE(),
							deviceNewName, "_ID=" + recordID, null);
				} while (mCursor.moveToNext());
			}
			break;
		case 2:
			try {
				mCursor = btSqliteDB.query(true,
						btDB.getEV_SetParameterTABLE(), null,
						btDB.getEV_TesterAddress() + "=?",
						new String[] { mCallback.getMainActivity().sTestingDeviceAddress },
						null, null, null, null, null);
			} catch (Exception e) {
				Log.d("Sqlite", "Get all scaned device failure to query,", e);
			}
			if (mCursor.getCount() == 0) {
				// to Store to database
				btDB.saveEV_TestParameter(btSqliteDB,
						mCallback.getMainActivity().sTestingDeviceAddress,
						String.valueOf(wvBatteryType.getCurrentItem()),
						String.valueOf(wvRating.getCurrentItem()),
						String.valueOf(wvSetCapacity.getCurrentItem()));
			} else {
				// to Update to database
				mCursor.moveToFirst();
				do {
					int recordID = mCursor.getInt(0);
					ContentValues deviceNewName = new ContentValues();
					deviceNewName.put(btDB.getEV_SetBatteryType(),
							wvBatteryType.getCurrentItem());
					deviceNewName.put(btDB.getEV_SetRating(),
							wvRating.getCurrentItem());
					deviceNewName.put(btDB.getEV_SetCapacity(),
							wvSetCapacity.getCurrentItem());
					btSqliteDB.update(btDB.getEV_SetParameterTABLE(),
							deviceNewName, "_ID=" + recordID, null);
				} while (mCursor.moveToNext());
			}
			break;
		case 3:
			try {
				mCursor = btSqliteDB.query(true,
						btDB.getSST_SetParameterTABLE(), null,
						btDB.getSST_TesterAddress() + "=?",
						new String[] { mCallback.getMainActivity().sTestingDeviceAddress },
						null, null, null, null, null);
			} catch (Exception e) {
				Log.d("Sqlite", "Get all scaned device failure to query,", e);
			}
			if (mCursor.getCount() == 0) {
				// to Store to database
				btDB.saveSST_TestParameter(btSqliteDB,
						mCallback.getMainActivity().sTestingDeviceAddress,
						String.valueOf(wvBatteryType.getCurrentItem()),
						String.valueOf(wvRating.getCurrentItem()),
						String.valueOf(wvSetCapacity.getCurrentItem()));
			} else {
				// to Update to database
				mCursor.moveToFirst();
				do {
					int recordID = mCursor.getInt(0);
					ContentValues deviceNewName = new ContentValues();
					deviceNewName.put(btDB.getSST_SetBatteryType(),
							wvBatteryType.getCurrentItem());
					deviceNewName.put(btDB.getSST_SetRating(),
							wvRating.getCurrentItem());
					deviceNewName.put(btDB.getSST_SetCapacity(),
							wvSetCapacity.getCurrentItem());
					btSqliteDB.update(btDB.getSST_SetParameterTABLE(),
							deviceNewName, "_ID=" + recordID, null);
				} while (mCursor.moveToNext());
			}
			break;
		default:

			break;
		}

	}

	/** Display specific Test Test each Paremeter **/
	private void SetEachTestParemeter(int CurrentTestType) {
		Cursor mCursor = null;
		switch (CurrentTestType) {
		case 0:
			try {
				mCursor = btSqliteDB.query(true,
						btDB.getBT_SetParameterTABLE(), null,
						btDB.getBT_TesterAddress() + "=?",
						new String[] { mCallback.getMainActivity().sTestingDeviceAddress },
						null, null, null, null, null);
			} catch (Exception e) {
				Log.d("Sqlite", "Get all scaned device failure to query,", e);
			}
			// With no stored row the flag is cleared, but the three indexes keep whatever values
			// they held before.
			if (mCursor.getCount() == 0) {
				// Not Parameter
				IsDeviceGetParameterData = false;
			} else {
				// Get Data from Database
				mCursor.moveToFirst();
				// this flag is check the Device is already get parameter data
				IsDeviceGetParameterData = true;
				// Columns 2, 3 and 4 hold the wheel indexes as text. Integer.valueOf throws if a
				// value is not numeric.
				BatteryTypeIndex = Integer.valueOf(mCursor.getString(2));
				SetRatingIndex = Integer.valueOf(mCursor.getString(3));
				SetCapacityIndex = Integer.valueOf(mCursor.getString(4));
				// For rating 5 the stored capacity index is kept as is, because it is not derived
				// from a minimum plus steps.
				if (SetRatingIndex == 5)
					CurrentJISSetCapacity = SetCapacityIndex;
				// Checking for power sports battery type
				if(BatteryTypeIndex == 4 || BatteryTypeIndex == 5)
				{
					IsPowerSportsType = true;
				}
			}
			break;
		case 2:
			try {
				mCursor = btSqliteDB.query(true,
						btDB.getEV_SetParameterTABLE(), null,
						btDB.getEV_TesterAddress() + "=?",
						new String[] { mCallback.getMainActivity().sTestingDeviceAddress },
						null, null, null, null, null);
			} catch (Exception e) {
				Log.d("Sqlite", "Get all scaned device failure to query,", e);
			}
			if (mCursor.getCount() == 0) {
				// Not Parameter
				IsDeviceGetParameterData = false;
			} else {
				// Get Data from Database
				mCursor.moveToFirst();
				// this flag is check the Device is already get parameter data
				IsDeviceGetParameterData = true;
				BatteryTypeIndex = Integer.valueOf(mCursor.getString(2));
				SetRatingIndex = Integer.valueOf(mCursor.getString(3));
				SetCapacityIndex = Integer.valueOf(mCursor.getString(4));
			}
			break;
		case 3:
			try {
				mCursor = btSqliteDB.query(true,
						btDB.getSST_SetParameterTABLE(), null,
						btDB.getSST_TesterAddress() + "=?",
						new String[] { mCallback.getMainActivity().sTestingDeviceAddress },
						null, null, null, null, null);
			} catch (Exception e) {
				Log.d("Sqlite", "Get all scaned device failure to query,", e);
			}
			if (mCursor.getCount() == 0) {
				// Not Parameter
				IsDeviceGetParameterData = false;
			} else {
				// Get Data from Database
				mCursor.moveToFirst();
				// this flag is check the Device is already get parameter data
				IsDeviceGetParameterData = true;
				BatteryTypeIndex = Integer.valueOf(mCursor.getString(2));
				SetRatingIndex = Integer.valueOf(mCursor.getString(3));
				SetCapacityIndex = Integer.valueOf(mCursor.getString(4));
			}
			break;
		default:

			break;
		}
		// The cursor is closed after the read. This runs for every test type, including the
		// default branch where it is still null.
		mMainActivity.closeCursor(mCursor);
	}

	private void SetEachInput() {
		String[] temp = btDB.querySetTesterParameterAll(btSqliteDB,
				mCallback.getMainActivity().sTestingDeviceAddress);
		// A null result means there is no stored row for this tester, and the fields are left as
		// they are. Indexes 3, 7 and 8 are the name, battery reference and comment.
		if (temp != null) {
			edtxTestName.setText(temp[3]);
			edtxBatteryRef.setText(temp[7]);
			edtxComment.setText(temp[8]);
		}
	}

	/*
	 * decode CurrentItem
	 */
	private int DecodeTestType(int CurrentItem) {
		int DecodeItem;
		switch (CurrentItem) {
		case 0:
			DecodeItem = 0;
			break;
		case 1:
			DecodeItem = 1;
			break;
		case 2:
			DecodeItem = 2;
			break;
		case 3:
			DecodeItem = 3;
			break;
		case 4:
			DecodeItem = 4;
			break;
		default:
			DecodeItem = Integer.MAX_VALUE;
			break;
		}
		return DecodeItem;
	}

	/**
	 * Valid battery type indexes are 0–5. Any other index gives Integer.MAX_VALUE.
	 */
	private int DecodeBatteryType(int CurrentItem) {
		int DecodeItem;
		switch (CurrentItem) {
		case 0:
			DecodeItem = 0;
			break;
		case 1:
			DecodeItem = 1;
			break;
		case 2:
			DecodeItem = 2;
			break;
		case 3:
			DecodeItem = 3;
			break;
		case 4:
			DecodeItem = 4;
			break;
		case 5:
			DecodeItem = 5;
			break;
		default:
			DecodeItem = Integer.MAX_VALUE;
			break;
		}
		return DecodeItem;
	}
	/*
	 * Decode Start Stop Test Item type
	 */
	private int DecodeBatteryType_SST(int CurrentItem) {
		int DecodeItem;
		switch (CurrentItem) {
		case 0:
			DecodeItem = 0;
			break;
		case 1:
			DecodeItem = 1;
			break;
		default:
			DecodeItem = Integer.MAX_VALUE;
			break;
		}
		return DecodeItem;
	}

	/**
	 * Valid rating indexes are 0–5. Index 5 gets special handling in SaveSetCapacityTemp.
	 */
	private int DecodeRatingType(int CurrentItem) {
		int DecodeItem;
		switch (CurrentItem) {
		case 0:
			DecodeItem = 0;
			break;
		case 1:
			DecodeItem = 1;
			break;
		case 2:
			DecodeItem = 2;
			break;
		case 3:
			DecodeItem = 3;
			break;
		case 4:
			DecodeItem = 4;
			break;
		case 5:
			DecodeItem = 5;
			break;
		default:
			DecodeItem = Integer.MAX_VALUE;
			break;
		}
		return DecodeItem;
	}
}
