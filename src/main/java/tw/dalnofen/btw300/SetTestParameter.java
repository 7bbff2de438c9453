/*
 * Lets the user pick one of five tests for the connected tester (battery, system, EV battery,
 * start-stop and quick), fill in a test name, a battery reference and comments, and then start the
 * test. onResume binds the views, rescales them for the current orientation and runs SetView.
 * SetView builds the rating, capacity and EV model lists from Protocol tables and clicks the icon
 * that matches MainActivity.dTestingDevicePic. Each icon handler reloads that test type's saved
 * wheel indexes from the database through SetEachTestParemeter and refills the wheels through
 * updateCapacity or updateEVBatteryModel. The wheel scroll listeners keep the rating list, the
 * capacity list and the CapacityMinValue, CapacityMaxValue and CurrentSetCapacityValue fields in
 * step. The start button saves the choices, builds a seven-byte packet and hands it to the host
 * through CallbackInterface.
 */
package tw.dalnofen.btw300;

import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.inputmethod.EditorInfo;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.util.TypedValue;
import android.graphics.Typeface;
import java.util.Arrays;
import kankan.wheel.widget.OnWheelScrollListener;
import android.widget.ArrayAdapter;
import java.util.List;

/**
 ****************************************************************************************
 * @file:		    SetTestParameter.java
 * @brief:		    Test Parameters Confirm Page.
 ****************************************************************************************
 *
 * Screen for picking the test type and its battery parameters. The host activity must implement
 * CallbackInterface, or attaching fails.
 *
 * Rescales the layouts, margins, paddings and text sizes of the test parameter screen
 * for the portrait and landscape inflated views, using the main activity's width scale.
 *
 * Turns the wheel selections into seven-byte parameter packets ending in Protocol.endSignal.
 */
// FragmentSetTestParameter
public class SetTestParameter extends Fragment {

	/**
	 * Start button. The start click disables it, and within this class only
	 * SetStartTestButtonEnable turns it back on, so a test that never reports back leaves it
	 * disabled.
	 */
	private Button ibtnStartTest;
	/**
	 * Test name, battery reference and comment fields. Their text goes to the tester's general
	 * parameter row when a test starts, and SetEachInput reloads it when an icon handler runs.
	 */
	private CustomEditText edtxTestName, edtxBatteryRef, edtxComment;
	private ImageView iv_DeviceIcon;

	// /////////////////////宣告ActionMenu相關變數//////////////////////////

	private View LandView, ProtView;
	/**
	 * Static, so the spinner adapter's base text size is measured by the first getView or
	 * getDropDownView call and then shared by every MySpinnerAdapter, because nothing in this
	 * class sets it back to false.
	 */
	private static boolean TextTypeSpinnerInitialed = false;
	/**
	 * Text size of the first spinner row that was measured, converted from pixels to dp with
	 * MainActivity.pxToDp.
	 */
	private static float TestTypeSpinnerDP;
	private ArrayWheelAdapter<String> adapterBatteryType;

	/**
	 * Set to true when any of the three wheels starts scrolling and back to false when it stops;
	 * the scroll listeners write it.
	 */
	private boolean scrolling = false;

	/**
	 * GetEveryElement sets this to true so that the first icon click runs its full setup even when
	 * CurrentTestTypeTemp already equals that icon's index. Each icon handler clears it, so later
	 * taps on the icon that is already selected do nothing.
	 */
	private boolean b_IsInitial = true;
	/**
	 * Capacity lists for the power-sports battery types. SetView builds them from the PS_ minimum
	 * and maximum constants in steps of 5, and powersportsCapicityList gathers them.
	 */
	private ArrayList<String> POWERSPORTS_SAE_RANGE, POWERSPORTS_DIN_RANGE,
			POWERSPORTS_IEC_RANGE, POWERSPORTS_EN_RANGE,
			POWERSPORTS_CA_MCA_RANGE;

	/**
	 * Battery-type-and-rating code written by setBatteryTest_StartStopTest_TransData. Because it
	 * is a field, a rating index outside 0 to 5 leaves the previous test's code in the next
	 * packet.
	 */
	private byte BatteryTypeAndRating = 0;
	/**
	 * Capacity value, not wheel index, of the last choice. The wheel refill methods turn it back
	 * into an index with (value - CapacityMinValue) / 5, so a change of rating keeps about the
	 * same capacity when it fits the new range. Defaults to 500 on most paths.
	 */
	private int CurrentSetCapacityValue = 0;

	private String LastTestType;
	/**
	 * ASCII capacity digits and the first and last packet bytes, written by the packet builders
	 * just before they assemble the array.
	 */
	private byte CCA_Value_hundreds, CCA_Value_thousands, CCA_Value_tens,
			CCA_Value_ones, End, TestType;

	/**
	 * BatteryTypeIndex, SetRatingIndex and SetCapacityIndex are wheel indexes read back from the
	 * database by SetEachTestParemeter. CurrentJISSetCapacity holds the JIS model index to
	 * restore, and -1 means none, in which case updateCapacity centres the JIS wheel.
	 * CapacityMinValue and CapacityMaxValue bound the list that is currently on the capacity
	 * wheel.
	 */
	private int BatteryTypeIndex, CurrentJISSetCapacity = -1, SetRatingIndex,
			SetCapacityIndex, CapacityMaxValue, CapacityMinValue;

	/**
	 * Text of the three input fields, copied in onConfigurationChanged and written back into the
	 * fields by both rescale methods.
	 */
	private String InsertTestName_Temp, InsertBatteryRef_Temp,
			InsertCommentaries_Temp;

	// /////////////////資料庫變數/////////////////////

	private BatteryTestDB btDB;

	/**
	 * IsDeviceGetParameterData is true when SetEachTestParemeter found a saved row for the current
	 * test type; the icon handlers then restore the saved indexes instead of the defaults.
	 * IsPowerSportsType makes the wheel refill methods use the power-sports rating and capacity
	 * lists.
	 */
	private boolean IsDeviceGetParameterData = false,
			IsPowerSportsType = false;

	/**
	 * Contract the host activity must meet, because onAttach casts the activity to it.
	 * getMainActivity supplies the device address, name and summary text; SetStartTestInfo
	 * receives the finished packet with its request kind; Send_BT_SST_Info and setTestName receive
	 * the values chosen on this screen.
	 */
	public interface CallbackInterface {
		public MainActivity getMainActivity();

		public void SetStartTestInfo(StartTestType Type, byte[] data);

		public void Send_BT_SST_Info(String batteryType,
				String modelNumber, String rating, int setCapacity);

		public void setTestName(String InsertTestName,
				String InsertBatteryRef, String InsertCommentaries);

		public void ShowActionBar();

		public void HideActionBar_DrawerList();

		public void HideDrawerList();

	}

	private OnWheelClickedListener Wheel_OCL = new OnWheelClickedListener() // Wheel點擊事件
	{
		@Override
		public void onItemClicked(WheelView wheel, int itemIndex) // Wheel點下去會滾到該位置
		{
			wheel.setCurrentItem(itemIndex, true);
		}
	};

	// 點選BatteryTest的OnClickListener

	private View.OnClickListener ibtnBatteryTestIcon_OCL = new View.OnClickListener() {
		// Runs only when switching to battery test, or on the first click after GetEveryElement.
		// It shows all three wheels, puts the battery-test type and rating lists on them, reloads
		// the saved text and wheel indexes or falls back to defaults, and then refills the
		// capacity wheel to match.
		@Override
		public void onClick(View v) {

			if (CurrentTestTypeTemp != 0 || b_IsInitial == true) {
				b_IsInitial = false;

				SetTestTypeIconChange(0);

				ibtnStartTest.setVisibility(View.VISIBLE);

				layout_WheelTitle.setVisibility(View.VISIBLE);

				tvSelectBattery.setVisibility(View.VISIBLE);
				tvSelectRating.setVisibility(View.VISIBLE);
				tvSelectRating.setText(R.string.select_rating);
				tvSetCapacity.setVisibility(View.VISIBLE);
				tvSetCapacity.setText(R.string.set_capacity);

				layout_Wheel.setVisibility(View.VISIBLE);

				wvBatteryType.setVisibility(View.VISIBLE);
				wvRating.setVisibility(View.VISIBLE);

				wvSetCapacity.setVisibility(View.VISIBLE);

				// New adapters are made on every switch because the start-stop icon puts different
				// battery-type and rating lists on these same two wheels.
				ArrayWheelAdapter<String> BatteryModelAdapter = new ArrayWheelAdapter<String>(
						getActivity(), BatteryType_BT);
				BatteryModelAdapter
						.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvBatteryType.setViewAdapter(BatteryModelAdapter);

				ArrayWheelAdapter<String> RatingAdapter = new ArrayWheelAdapter<String>(
						getActivity(), Rating_BT);
				RatingAdapter
						.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvRating.setViewAdapter(RatingAdapter);

				// Cleared before SetEachTestParemeter, which sets it again only when the saved
				// rating index is 5 (JIS), so a JIS model index from another test type is never
				// reused.
				CurrentJISSetCapacity = -1;

				SetEachTestParemeter(0);

				SetEachInput();

				// Restore path. The saved battery type and rating must be applied before
				// updateCapacity, because it reads wvRating's current item, and IsPowerSportsType
				// set from the saved battery type, to choose the capacity list.
				if (IsDeviceGetParameterData) {
					wvBatteryType.setCurrentItem(BatteryTypeIndex);

					wvRating.setCurrentItem(SetRatingIndex);

					// Seeded with 500 so updateCapacity has a value to place; the saved capacity
					// index then overrides the position, and SaveSetCapacityTemp recomputes the
					// value from that index.
					CurrentSetCapacityValue = 500;

					// Set to the SAE bounds ahead of updateCapacity, which replaces them with the
					// bounds of the rating actually selected.
					CapacityMinValue = Protocol.SAE_MIN_CAPACITY_VALUE;
					CapacityMaxValue = Protocol.SAE_MAX_CAPACITY_VALUE;

					updateCapacity(
							wvRating,
							wvSetCapacity,
							Rating_BT,
							Rating_PS,
							BT_CapicityList,
							SST_CapicityList,
							powersportsCapicityList,
							wvRating.getCurrentItem(),
							0);

					// Applied after updateCapacity because updateCapacity gives the capacity wheel
					// a new adapter and moves it to the position derived from
					// CurrentSetCapacityValue.
					wvSetCapacity.setCurrentItem(SetCapacityIndex);

					SaveSetCapacityTemp(wvRating.getCurrentItem());
				}

				else {
					// Defaults: battery type 1 and rating 2, which in SetView's arrays are flooded
					// and SAE. updateCapacity then places 500 on the SAE capacity list, or on its
					// first or last item if 500 is outside the SAE bounds.
					wvBatteryType.setCurrentItem(1);

					wvRating.setCurrentItem(2);

					CurrentSetCapacityValue = 500;

					updateCapacity(
							wvRating,
							wvSetCapacity,
							Rating_BT,
							Rating_PS,
							BT_CapicityList,
							SST_CapicityList,
							powersportsCapicityList,
							wvRating.getCurrentItem(),
							0);
				}
			}
		}
	};

	/**
	 * Same flow as the battery-test icon, but with the start-stop battery types (AGM and EFB) and
	 * Rating_SST. IsPowerSportsType is cleared because the start-stop lists have no power-sports
	 * types.
	 */
	private View.OnClickListener ibtnStartStopTestIcon_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (CurrentTestTypeTemp != 3 || b_IsInitial == true) {
				IsPowerSportsType = false;

				b_IsInitial = false;

				SetTestTypeIconChange(3);

				ibtnStartTest.setVisibility(View.VISIBLE);

				layout_WheelTitle.setVisibility(View.VISIBLE);

				tvSelectBattery.setVisibility(View.VISIBLE);
				tvSelectRating.setVisibility(View.VISIBLE);
				tvSelectRating.setText(R.string.select_rating);
				tvSetCapacity.setVisibility(View.VISIBLE);
				tvSetCapacity.setText(R.string.set_capacity);

				layout_Wheel.setVisibility(View.VISIBLE);

				wvBatteryType.setVisibility(View.VISIBLE);
				wvRating.setVisibility(View.VISIBLE);

				wvSetCapacity.setVisibility(View.VISIBLE);

				ArrayWheelAdapter<String> BatteryModelAdapter = new ArrayWheelAdapter<String>(
						getActivity(), BatteryType_SST);
				BatteryModelAdapter
						.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvBatteryType.setViewAdapter(BatteryModelAdapter);

				ArrayWheelAdapter<String> RatingAdapter = new ArrayWheelAdapter<String>(
						getActivity(), Rating_SST);
				RatingAdapter
						.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvRating.setViewAdapter(RatingAdapter);

				CurrentJISSetCapacity = -1;

				SetEachTestParemeter(3);

				SetEachInput();

				if (IsDeviceGetParameterData) {
					wvBatteryType.setCurrentItem(BatteryTypeIndex);

					wvRating.setCurrentItem(SetRatingIndex);

					CurrentSetCapacityValue = 500;

					CapacityMinValue = Protocol.SAE_MIN_CAPACITY_VALUE;
					CapacityMaxValue = Protocol.SAE_MAX_CAPACITY_VALUE;

					// Passes Rating_SST as the second rating list; with a test type of 3,
					// updateCapacity always puts that second list on the rating wheel.
					updateCapacity(
							wvRating,
							wvSetCapacity,
							Rating_BT,
							Rating_SST,
							BT_CapicityList,
							SST_CapicityList,
							powersportsCapicityList,
							wvRating.getCurrentItem(),
							3);

					wvSetCapacity.setCurrentItem(SetCapacityIndex);

					SaveSetCapacityTemp(wvRating.getCurrentItem());
				}

				else {
					// Default battery type 0 is AGM in BatteryType_SST, and rating 2 is SAE.
					wvBatteryType.setCurrentItem(0);

					wvRating.setCurrentItem(2);

					CurrentSetCapacityValue = 500;

					updateCapacity(
							wvRating,
							wvSetCapacity,
							Rating_BT,
							Rating_SST,
							BT_CapicityList,
							SST_CapicityList,
							powersportsCapicityList,
							wvRating.getCurrentItem(),
							3);
				}

			}
		}
	};

	/**
	 * System test takes no battery parameters. The wheel area is hidden with INVISIBLE, so it
	 * keeps its space in the layout, and only the saved text fields are reloaded.
	 */
	private View.OnClickListener ibtnSystemTestIcon_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (CurrentTestTypeTemp != 1 || b_IsInitial == true) {
				IsPowerSportsType = false;

				b_IsInitial = false;

				SetTestTypeIconChange(1);

				SetEachInput();

				ibtnStartTest.setVisibility(View.VISIBLE);

				layout_WheelTitle.setVisibility(View.INVISIBLE);

				layout_Wheel.setVisibility(View.INVISIBLE);

				tvSelectBattery.setVisibility(View.INVISIBLE);
				tvSelectRating.setVisibility(View.INVISIBLE);
				tvSetCapacity.setVisibility(View.INVISIBLE);

				wvBatteryType.setVisibility(View.INVISIBLE);
				wvRating.setVisibility(View.INVISIBLE);
				wvSetCapacity.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * EV battery test reuses the rating wheel for the brand (Protocol.GCB_Brand) and the capacity
	 * wheel for the model. The battery-type wheel and its caption are removed from the layout with
	 * GONE, and the captions are relabelled to brand and model.
	 */
	private View.OnClickListener ibtnEV_BatteryTestIcon_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (CurrentTestTypeTemp != 2 || b_IsInitial == true) {
				IsPowerSportsType = false;

				b_IsInitial = false;

				SetTestTypeIconChange(2);

				ibtnStartTest.setVisibility(View.VISIBLE);

				layout_WheelTitle.setVisibility(View.VISIBLE);

				tvSelectBattery.setVisibility(View.GONE);
				wvBatteryType.setVisibility(View.GONE);
				tvSelectRating.setVisibility(View.VISIBLE);
				tvSelectRating.setText(R.string.select_battery_brand);

				tvSetCapacity.setVisibility(View.VISIBLE);
				tvSetCapacity.setText(R.string.select_battery_model);

				layout_Wheel.setVisibility(View.VISIBLE);

				wvRating.setVisibility(View.VISIBLE);
				wvSetCapacity.setVisibility(View.VISIBLE);

				ArrayWheelAdapter<String> RatingAdapter = new ArrayWheelAdapter<String>(
						getActivity(), Protocol.GCB_Brand);
				RatingAdapter
						.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvRating.setViewAdapter(RatingAdapter);

				SetEachTestParemeter(2);

				SetEachInput();

				// The brand index must be set before updateEVBatteryModel, which fills the model
				// wheel for that brand and moves it to item 0; the saved model index is then
				// applied over that.
				if (IsDeviceGetParameterData) {
					wvRating.setCurrentItem(SetRatingIndex);

					updateEVBatteryModel(
							wvSetCapacity,
							EV_BateryList,
							wvRating.getCurrentItem());

					wvSetCapacity.setCurrentItem(SetCapacityIndex);
				}

				else {
					wvRating.setCurrentItem(0);

					updateEVBatteryModel(
							wvSetCapacity,
							EV_BateryList,
							wvRating.getCurrentItem());
				}

			}
		}
	};

	/**
	 * Quick test hides every wheel as system test does, but it does not reload the text fields and
	 * does not change IsPowerSportsType.
	 */
	private View.OnClickListener ibtnQuickTestIcon_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (CurrentTestTypeTemp != 4 || b_IsInitial == true) {
				b_IsInitial = false;

				SetTestTypeIconChange(4);

				ibtnStartTest.setVisibility(View.VISIBLE);

				layout_WheelTitle.setVisibility(View.INVISIBLE);

				layout_Wheel.setVisibility(View.INVISIBLE);

				tvSelectBattery.setVisibility(View.INVISIBLE);
				tvSelectRating.setVisibility(View.INVISIBLE);
				tvSetCapacity.setVisibility(View.INVISIBLE);

				wvBatteryType.setVisibility(View.INVISIBLE);
				wvRating.setVisibility(View.INVISIBLE);
				wvSetCapacity.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Hides the soft keyboard using the window token of the view that has focus, then drops focus
	 * from all three fields, which makes edtx_OFCL swap the done button back for the clear button.
	 */
	private View.OnClickListener ibtnDone_OCL = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			edtxTestName.clearFocus();
			edtxBatteryRef.clearFocus();
			edtxComment.clearFocus();
		}
	};

	/**
	 * Shared by all three fields. The done button shows while a field has focus and the clear
	 * button otherwise, so the two are never visible together.
	 */
	private View.OnFocusChangeListener edtx_OFCL = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {
				Log.i(this.getClass().getName(), "Has FOCUS");

				ib_clear.setVisibility(View.GONE);
				ib_done.setVisibility(View.VISIBLE);

			} else {
				Log.i(this.getClass().getName(), "Has NOT FOCUS");

				ib_clear.setVisibility(View.VISIBLE);
				ib_done.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Back key pressed while typing: restores the clear button and clears focus from every field,
	 * leaving the screen as it is after pressing done.
	 */
	private CustomEditText.KeyImeChange edtx_KICL = new CustomEditText.KeyImeChange() {

		@Override
		public void onKeyIme(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ib_clear.setVisibility(View.VISIBLE);
				ib_done.setVisibility(View.GONE);

				edtxTestName.clearFocus();
				edtxBatteryRef.clearFocus();
				edtxComment.clearFocus();

			}
		}
	};
	
	/*Passing to MainActivity*/
	private CallbackInterface mCallback;
	/**
	 * Values the start click passes to Send_BT_SST_Info. Rating is written by the packet builders
	 * and can differ from the wheel: JIS models report SAE or DIN, and EV models report the rating
	 * from their table row.
	 */
	private String sBatteryType, sBatteryModelNum, Rating;
	
	//Select Test attribute 
	enum StartTestType
	{
		/**
		 * Kind of request passed with SetStartTestInfo; the start click uses the five test-start
		 * values, one for each test type.
		 */
		BATTERY_TEST_START_TEST,
		START_STOP_TEST_START_TEST,
		SYSTEM_TEST_START_TEST,
		EV_BATTERY_START_TEST,
		QUICK_TEST,
		SURFACE_CHARGE,
		IS_6V_BATTERY,
		CHAEK_CLAMP,
		IS_BATTERY_CHARGED,
		GET_SUGGEST_TO_CHARGE_MSG,
		GET_FIRMWARE_VERSION
	};	
	
	// FragmentSetTestParameter : TextView "edtx_OEAL" Action Listeners  
	/*-----------------*/
	private TextView.OnEditorActionListener edtx_OEAL = new TextView.OnEditorActionListener() {
		
		// Set only on the comment field. On the IME done action it restores the clear button, and
		// returning false leaves the rest of the action's handling to the TextView.
		@Override
		public boolean onEditorAction(TextView v, int actionId, 
				KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				Log.i(this.getClass().getName(), String.valueOf(event));
				ib_clear.setVisibility(View.VISIBLE);
				ib_done.setVisibility(View.GONE);
			}
    		return false;
		}
	};
	
	// FragmentSetTestParameter : Start Test Button Listeners  
	/*-----------------*/
	private View.OnClickListener ibtnStartTest_OCL = new View.OnClickListener() {
		// Saves the current choices, then builds and sends the start request. The parameter row
		// must be written before SetParameterContent reads it back for the summary, and the wheel
		// indexes are saved per test type so the next visit to that type restores them.
		@Override
		public void onClick(View v) {
			// Reset the high-voltage and 6V battery states before a new test
			mMainActivity.HighVolt_BR_Status = MainActivity.eHighVolt_BR_Status.NO_DETERMINE;
            // Reset together with the pop-out dialog parameters, so the dialogs of a new test
            // start from an undetermined state.
            mMainActivity.The_6V_BatteryStatus = MainActivity.eThe_6V_BatteryStatus.NO_DETERMINE;
			mMainActivity.ResetTestParameterForPopOutDialog();
			// Test type codes stored in the database are the icon indexes: 0 battery, 1 system, 2
			// EV battery, 3 start-stop, 4 quick.
			int sTestType = DecodeTestType(CurrentTestTypeTemp);
			String sTestName = edtxTestName.getText().toString();
			String sBatteryRef = edtxBatteryRef.getText().toString();
			String sCommentaries = edtxComment.getText().toString();
			mCallback.setTestName(sTestName, sBatteryRef, sCommentaries);
			// Stays Integer.MAX_VALUE for system, EV battery and quick tests, which have no
			// battery-type wheel value, and that is what gets stored for them.
			int sSetBatteryType = Integer.MAX_VALUE;
			if (sTestType == 0) {
				sSetBatteryType = DecodeBatteryType(wvBatteryType.getCurrentItem());
			} else if (sTestType == 3) {
				sSetBatteryType = DecodeBatteryType_SST(wvBatteryType.getCurrentItem());
			}
			
			int sSetRating;
			// In EV mode the rating wheel shows brands, so its raw index (the brand) is stored
			// instead of a decoded rating.
			if (sTestType != 2) {
				sSetRating = DecodeRatingType(wvRating.getCurrentItem());
			} else {
				sSetRating = wvRating.getCurrentItem();
			}
			// The capacity is stored as the wheel index, not the value; SetParameterContent turns
			// it back into a value with the range list of the stored rating.
			String sSetCapacity = String.valueOf(wvSetCapacity.getCurrentItem());

			// Looks up the tester's general parameter row by device address. Every row found is
			// updated with the same values; when none exists, a new row is saved with the same
			// fields in text form.
			Cursor mCursor = null;
			try
	      	{
				mCursor = btSqliteDB.query(true, btDB.getSetParameterTABLE(), null,
						btDB.getTesterAddress() + "=?", 
						new String[] { String.valueOf(mCallback.getMainActivity().sTestingDeviceAddress) },
						null, null, null, null);
	      	}
	      	catch(Exception e)
	      	{
	        	Log.d("Sqlite", "Get all scaned device failure to query,", e);
	      	}
			
			if (mCursor.getCount() != 0) {
				mCursor.moveToFirst();
				do {
					int recordID = mCursor.getInt(0);	// Get ID
					ContentValues parameterValues = new ContentValues();
					parameterValues.put(btDB.getSetTestType(), 				sTestType);
					parameterValues.put(btDB.getSetTestName(), 				sTestName);
					parameterValues.put(btDB.getSetParameterBTType(), 		sSetBatteryType);
					parameterValues.put(btDB.getSetParameterRating(), 		sSetRating);
					parameterValues.put(btDB.getSetParameterCCA(), 			sSetCapacity);
					parameterValues.put(btDB.getSetBatteryRef(), 				sBatteryRef);
					parameterValues.put(btDB.getSetCommentaries(), 			sCommentaries);
					// To update parameterValues into sqliteDB
					btSqliteDB.update(btDB.getSetParameterTABLE(), parameterValues, "_ID=" + recordID, null);
				} while(mCursor.moveToNext());
			} else {	// new create
				/*save into sqliteDB*/
				btDB.saveTesterParameter(btSqliteDB, mCallback.getMainActivity().sTestingDeviceAddress, 
						Integer.toString(sTestType), sTestName, 
						Integer.toString(sSetBatteryType), 
						Integer.toString(sSetRating), 
						sSetCapacity, sBatteryRef, sCommentaries);
			}
			mCursor.close();

			// Rebuilds the summary text from the row just written. This also sets
			// MainActivity.dTestingDevicePic to the icon of the stored test type, which the icon
			// view below then shows.
			mMainActivity.sTestingDeviceParameter = SetParameterContent(mCallback.getMainActivity().sTestingDeviceAddress);
			SaveEachTestParameter(CurrentTestTypeTemp);
			
			// Once disabled, further taps do nothing until SetStartTestButtonEnable is called.
			ibtnStartTest.setEnabled(false);
			mMainActivity.cancelReportShowing();
			/*<!-- BTW300: Set the UI, the parameter and the image of start test -->*/
			tvDeviceParameter.setText(mCallback.getMainActivity().sTestingDeviceParameter);
			iv_DeviceIcon.setImageResource(mMainActivity.dTestingDevicePic);
	    		
			// Each case builds the request for its test type. System and quick tests send fixed
			// Protocol commands with no battery data, and any code outside 0 to 4 sends nothing.
			int TestTypeTemp =  DecodeTestType(CurrentTestTypeTemp);
			switch(TestTypeTemp)
			{
		        case 0:    //Battery Test
		        {
		        	sBatteryType = String.valueOf(DecodeBatteryType(wvBatteryType.getCurrentItem()));
		        	
	    			// The builder also sets Rating and inputCapacityValue, so it must run before
	    			// Send_BT_SST_Info reads them.
	    			byte[] BT_TestParameter = setBatteryTest_StartStopTest_TransData();
	    			/*Send BT and SST info.*/
	    			mCallback.Send_BT_SST_Info(sBatteryType, null, Rating, inputCapacityValue);
	    			/*start BATTERY_TEST */
	    			mCallback.SetStartTestInfo(StartTestType.BATTERY_TEST_START_TEST, BT_TestParameter);
		            break;
		        }
		        case 3:    //Start Stop Test
		        {
	    			/*Pack up for Start Stop test*/
	    			sBatteryType = String.valueOf(DecodeBatteryType_SST(wvBatteryType.getCurrentItem()));
	    			
	    			byte[] ST_TestParameter = setBatteryTest_StartStopTest_TransData();
	    			/*Send BT and SST info.*/
	    			mCallback.Send_BT_SST_Info(sBatteryType, null, Rating, inputCapacityValue);
	    			/*start START_STOP_TEST */
		            mCallback.SetStartTestInfo(StartTestType.START_STOP_TEST_START_TEST, ST_TestParameter);
		            break;
		        }
		        case 1:    //System test
		        {
		        	/*Pack up for System test*/
		        	byte[] SystemtestParameter = Protocol.requestCrankingVolt;
		        	
	        		mCallback.SetStartTestInfo(StartTestType.SYSTEM_TEST_START_TEST, SystemtestParameter);
		            break;
		        }
		        case 2:	//EV Battery
		        {
		        	// The EV battery type and model name are read from the wheels first;
		        	// setGCB_Test_TransData then sets Rating and inputCapacityValue from the
		        	// selected model's table row before Send_BT_SST_Info reads them.
		        	sBatteryType = getGCB_BatteryType();
		        	sBatteryModelNum = getGCB_BatteryModelNum();
		        		
		        		byte[] GCB_TestParameter = setGCB_Test_TransData();

		        		/*Send BT and SST info.*/
		        		mCallback.Send_BT_SST_Info(sBatteryType, sBatteryModelNum, Rating, inputCapacityValue);
		        		/*start EV Battery Test */
		        		mCallback.SetStartTestInfo(StartTestType.EV_BATTERY_START_TEST, GCB_TestParameter);
		        		
		        	break;
		        }
		        case 4:    //Quick test
		        {
		        	/*Pack up for Quick test*/
		        	byte[] QuickTestParameter = Protocol.QuickTestCommand;
		        	
		        	mCallback.SetStartTestInfo(StartTestType.QUICK_TEST, QuickTestParameter);
		        	
		            break;
		        }
		        default:
		            break;
			}
		}
	};
   // 將 Database 設定為 WritableDatabase
   private SQLiteDatabase btSqliteDB;
	
	private LinearLayout layout_WheelTitle, layout_Wheel;
	
	private LinearLayout LL_TestTypeAndName, LL_BottomArea, LL_TestTypeArea, LL_TestNameArea, LL_TestName;
	
	private TextView tvDeviceName, tvTestName, tvSelectBattery, tvDeviceParameter, tvSelectRating,tvSetCapacity;
	
	/**
	 * Static, so it is shared by every instance and readable from the static MySpinnerAdapter;
	 * onCreateView sets it from the callback.
	 */
	private static MainActivity mMainActivity;
	
	/**
	 * Takes the host activity as the callback. A host that does not implement CallbackInterface
	 * makes attaching throw a ClassCastException whose message names the activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try{
			mCallback = (CallbackInterface) activity;
		}
		catch(ClassCastException e){
			throw new ClassCastException(activity.toString() + "implement StartTest_frg.CallbackInterface");
		}
	}
	
	/**
	 * Sets up the host's action bar and drawer and caches MainActivity before inflating. The views
	 * are looked up later in onResume, once getView returns this layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mCallback.ShowActionBar();
		
		mCallback.HideDrawerList();
		
		mMainActivity = mCallback.getMainActivity();

		return inflater.inflate(R.layout.set_test_parameter, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	/**
	 * Opens the shared writable database first, because the icon click inside SetView reads saved
	 * parameters from it. Then it binds the views, rescales them for the orientation and builds
	 * the wheels; both orientation branches use MainActivity.mAutoScalePCT_Width_Port as the wheel
	 * text scale.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// 產生 Database 物件
		btDB = BatteryTestDB.getInstance(getActivity());
		// 將 Database 設定為 WritableDatabase
		btSqliteDB = btDB.getWritableDatabase();
		
		if(mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			mAutoScalePCT_Width_Temp = MainActivity.mAutoScalePCT_Width_Port;
			
			GetEveryElement();
			
			ScreenAutoScale_Land();
			
			SetView();
		}else {
			mAutoScalePCT_Width_Temp = MainActivity.mAutoScalePCT_Width_Port;
			
			GetEveryElement();
			
			ScreenAutoScale_Port();
			
			SetView();
		}
	}
	
	/**
	 * Keeps the existing views and only rescales them. The input text is copied out first because
	 * each rescale method writes the saved text back into the three fields.
	 */
	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		super.onConfigurationChanged(_newConfig);
		InsertTestName_Temp = edtxTestName.getText().toString();
		InsertBatteryRef_Temp = edtxBatteryRef.getText().toString();
		InsertCommentaries_Temp = edtxComment.getText().toString();
		if (_newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
			mAutoScalePCT_Width_Temp = MainActivity.mAutoScalePCT_Width_Port;
			
			ScreenAutoScale_Land();
			
			Log.e("On Config Change","LANDSCAPE");
		} else {
			mAutoScalePCT_Width_Temp = MainActivity.mAutoScalePCT_Width_Port;
			
			ScreenAutoScale_Port();
			
			Log.e("On Config Change","PORTRAIT");
		}
	}
	
	/**
	 * Looks up every view in the fragment's layout. It must run before the rescale methods and
	 * SetView, which use these references. Resetting b_IsInitial here lets SetView's icon click
	 * run its full setup.
	 */
	private void GetEveryElement(){
		b_IsInitial=true;
		
		LL_TestTypeAndName = (LinearLayout) getView().findViewById(R.id.ll_setup_screen_TestNameAndType);
		layout_WheelTitle = (LinearLayout) getView().findViewById(R.id.ll_wheeltitle);
		layout_Wheel = (LinearLayout) getView().findViewById(R.id.ll_wheel);
		LL_BottomArea = (LinearLayout) getView().findViewById(R.id.ll_setup_screen_bottom_area);
		
		iv_DeviceIcon = (ImageView) getView().findViewById(R.id.iv_setup_screen_device_icon);
		
		tvDeviceParameter = (TextView) getView().findViewById(R.id.tv_tester_set_parameter);
		
		LL_TestTypeArea = (LinearLayout) getView().findViewById(R.id.ll_setup_screen_testtype_area);
		LL_TestNameArea = (LinearLayout) getView().findViewById(R.id.ll_setup_screen_test_name_area);
		
		LL_TestName = (LinearLayout)getView().findViewById(R.id.ll_setup_screen_test_name);
		
		tvDeviceName = (TextView) getView().findViewById(R.id.tv_testing_tester_name);
		tvTestName = (TextView) getView().findViewById(R.id.tv_test_name_title);

		edtxTestName = (CustomEditText) getView().findViewById(R.id.edtx_test_name);
        edtxBatteryRef = (CustomEditText) getView().findViewById(R.id.edtx_battery_ref);
        edtxComment = (CustomEditText) getView().findViewById(R.id.edtx_comment);
        
		tvSelectBattery = (TextView) getView().findViewById(R.id.tv_select_battery_type);
		tvSelectRating = (TextView) getView().findViewById(R.id.tv_select_rating);
		tvSetCapacity = (TextView) getView().findViewById(R.id.tv_set_capacity);
		
		ibtnStartTest = (Button) getView().findViewById(R.id.ibtn_start_test);
		
		ib_BatteryTestIcon = (ImageButton) getView().findViewById(R.id.ib_battery_test_type);
		ib_StartStopTestIcon = (ImageButton) getView().findViewById(R.id.ib_start_stop_test_type);
		ib_SystemTestIcon = (ImageButton) getView().findViewById(R.id.ib_system_test_type);
		ib_EV_BatteryTestIcon = (ImageButton) getView().findViewById(R.id.ib_ev_battery_test_type);
		ib_QuickTestIcon = (ImageButton) getView().findViewById(R.id.ib_quick_test_type);
		
		ib_clear = (ImageButton)getView().findViewById(R.id.ib_clear);
		ib_done = (ImageButton)getView().findViewById(R.id.ib_done);
		
		wvBatteryType = (WheelView)getView().findViewById(R.id.hv_battery_type);
		wvRating = (WheelView)getView().findViewById(R.id.hv_select_rating);
		wvSetCapacity = (WheelView)getView().findViewById(R.id.hv_set_capacity);
	}
	
	/**
	 * By the selected position: 0 battery test, 1 wheels hidden, 2 EV battery, 3 start-stop test,
	 * 4 everything hidden. Any other value changes only the start button.
	 */
	private AdapterView.OnItemSelectedListener test_type_spn_Item=new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			ibtnStartTest.setVisibility(View.VISIBLE);
			
			switch (position){
			case 0://BT
				layout_WheelTitle.setVisibility(View.VISIBLE);
				
				tvSelectBattery.setVisibility(View.VISIBLE);
				
				tvSelectRating.setVisibility(View.VISIBLE);
				tvSelectRating.setText(R.string.select_rating);
				
				tvSetCapacity.setVisibility(View.VISIBLE);
				tvSetCapacity.setText(R.string.set_capacity);
				
				layout_Wheel.setVisibility(View.VISIBLE);
				
				wvBatteryType.setVisibility(View.VISIBLE);
				wvRating.setVisibility(View.VISIBLE);
				wvSetCapacity.setVisibility(View.VISIBLE);
				
				ArrayWheelAdapter<String> adapterBatteryType_BT;
				adapterBatteryType_BT = new ArrayWheelAdapter<String>(getActivity(), BatteryType_BT);
				adapterBatteryType_BT.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvBatteryType.setViewAdapter(adapterBatteryType_BT);
				
				ArrayWheelAdapter<String> adapterRating_BT;
				adapterRating_BT = new ArrayWheelAdapter<String>(getActivity(), Rating_BT);
				adapterRating_BT.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvRating.setViewAdapter(adapterRating_BT);

				SetEachTestParemeter(position);
				
				// Restore path as in the icon handlers; it passes Rating_SST as the second rating
				// list, which updateCapacity shows for battery test only when IsPowerSportsType is
				// set.
				if (IsDeviceGetParameterData){
					wvBatteryType.setCurrentItem(BatteryTypeIndex);
					wvRating.setCurrentItem(SetRatingIndex);
					
					CurrentJISSetCapacity = -1;
					
					updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_SST, BT_CapicityList, SST_CapicityList,
							  powersportsCapicityList, wvRating.getCurrentItem(), 0);	
					
					wvSetCapacity.setCurrentItem(SetCapacityIndex);
					
					SaveSetCapacityTemp(wvRating.getCurrentItem());
				}else{
					// Defaults as in the battery-test icon: battery type 1, rating 2 and a
					// capacity of 500.
					wvBatteryType.setCurrentItem(1);
					wvRating.setCurrentItem(2);
					
					CurrentSetCapacityValue=500;
					
					updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_SST, BT_CapicityList, SST_CapicityList,
							  powersportsCapicityList, wvRating.getCurrentItem(), 0);	
				}
				break;
			case 1:
				layout_WheelTitle.setVisibility(View.INVISIBLE);
				layout_Wheel.setVisibility(View.INVISIBLE);
				tvSelectBattery.setVisibility(View.INVISIBLE);
				tvSelectRating.setVisibility(View.INVISIBLE);
				tvSetCapacity.setVisibility(View.INVISIBLE);
				wvBatteryType.setVisibility(View.INVISIBLE);
				wvRating.setVisibility(View.INVISIBLE);
				wvSetCapacity.setVisibility(View.INVISIBLE);	
				break;
			case 2://EVB
				layout_WheelTitle.setVisibility(View.VISIBLE);
				
				tvSelectBattery.setVisibility(View.GONE);
				wvBatteryType.setVisibility(View.GONE);
				
				tvSelectRating.setVisibility(View.VISIBLE);
				tvSelectRating.setText(R.string.select_battery_brand);
				
				tvSetCapacity.setVisibility(View.VISIBLE);
				tvSetCapacity.setText(R.string.select_battery_model);
				
				layout_Wheel.setVisibility(View.VISIBLE);	
				wvRating.setVisibility(View.VISIBLE);
				wvSetCapacity.setVisibility(View.VISIBLE);
				
				ArrayWheelAdapter<String> adapterRating_GCB;
				adapterRating_GCB = new ArrayWheelAdapter<String>(getActivity(), Protocol.GCB_Brand);
				adapterRating_GCB.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvRating.setViewAdapter(adapterRating_GCB);

				SetEachTestParemeter(position);
				
				if (IsDeviceGetParameterData){
					wvRating.setCurrentItem(SetRatingIndex);
					updateEVBatteryModel(wvSetCapacity, EV_BateryList, wvRating.getCurrentItem());
					wvSetCapacity.setCurrentItem(SetCapacityIndex);
				}else{
					wvRating.setCurrentItem(0);
					updateEVBatteryModel(wvSetCapacity, EV_BateryList, wvRating.getCurrentItem());
				}
				break;
			case 3://SST
				layout_WheelTitle.setVisibility(View.VISIBLE);
				
				tvSelectBattery.setVisibility(View.VISIBLE);
				
				tvSelectRating.setVisibility(View.VISIBLE);
				tvSelectRating.setText(R.string.select_rating);
				
				tvSetCapacity.setVisibility(View.VISIBLE);
				tvSetCapacity.setText(R.string.set_capacity);
				
				layout_Wheel.setVisibility(View.VISIBLE);
				
				wvBatteryType.setVisibility(View.VISIBLE);
				wvRating.setVisibility(View.VISIBLE);
				wvSetCapacity.setVisibility(View.VISIBLE);
				
				ArrayWheelAdapter<String> adapterBatteryType_SST;
				adapterBatteryType_SST = new ArrayWheelAdapter<String>(getActivity(), BatteryType_SST);
				adapterBatteryType_SST.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvBatteryType.setViewAdapter(adapterBatteryType_SST);
				
				ArrayWheelAdapter<String> adapterRating_SST;
				adapterRating_SST = new ArrayWheelAdapter<String>(getActivity(), Rating_SST);
				adapterRating_SST.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvRating.setViewAdapter(adapterRating_SST);

				SetEachTestParemeter(position);
				
				if (IsDeviceGetParameterData){
					wvBatteryType.setCurrentItem(BatteryTypeIndex);
					wvRating.setCurrentItem(SetRatingIndex);
					
					updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_SST, BT_CapicityList, SST_CapicityList,
							  powersportsCapicityList, wvRating.getCurrentItem(), position);	
					
					wvSetCapacity.setCurrentItem(SetCapacityIndex);	
					
					SaveSetCapacityTemp(wvRating.getCurrentItem());
				}else {
					wvBatteryType.setCurrentItem(0);
					wvRating.setCurrentItem(2);
					
					CurrentSetCapacityValue=500;
					
					updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_SST, BT_CapicityList, SST_CapicityList,
							  powersportsCapicityList, wvRating.getCurrentItem(), position);	
				}
				break;
			case 4:
				// Position 4 also hides the start button, unlike the quick-test icon, which shows
				// it.
				ibtnStartTest.setVisibility(View.INVISIBLE);
				layout_WheelTitle.setVisibility(View.INVISIBLE);
				layout_Wheel.setVisibility(View.INVISIBLE);
				tvSelectBattery.setVisibility(View.INVISIBLE);
				tvSelectRating.setVisibility(View.INVISIBLE);
				tvSetCapacity.setVisibility(View.INVISIBLE);
				wvBatteryType.setVisibility(View.INVISIBLE);
				wvRating.setVisibility(View.INVISIBLE);
				wvSetCapacity.setVisibility(View.INVISIBLE);		
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	};


	/**
	 * Inflates a fresh portrait layout and copies its designed layout params onto the live views,
	 * scaling sizes, margins, paddings and text sizes by MainActivity.mAutoScalePCT_Width_Port.
	 * Text sizes go through pxToDp and are set in dp, so a view designed at 20 dp with a scale of
	 * 1.5 becomes 30 dp. The params objects of the throwaway layout are handed to the live views
	 * as they are.
	 */
	private void ScreenAutoScale_Port()
	{
		ProtView = getActivity().getLayoutInflater().inflate(R.layout.set_test_parameter, null);
		
		LinearLayout.LayoutParams param= (LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_setup_screen_TestNameAndType)) .getLayoutParams();
		// The whole params object is replaced here, and the row is then set vertical so a switch
		// back from landscape, which sets it horizontal, is undone.
		LL_TestTypeAndName.setLayoutParams(param);
		LL_TestTypeAndName.setOrientation(LinearLayout.VERTICAL);
		
		param= (LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_setup_screen_testtype_area)) .getLayoutParams();
		LL_TestTypeArea.setLayoutParams(param);
		
		param= (LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_setup_screen_test_name_area)) .getLayoutParams();
		LL_TestNameArea.setLayoutParams(param);

		// Only the weight is copied for these three areas; the live params keep their other
		// values.
		param = (LinearLayout.LayoutParams) layout_WheelTitle.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_wheeltitle)).getLayoutParams()).weight;
		layout_WheelTitle.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) layout_Wheel.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_wheel)).getLayoutParams()).weight;
		layout_Wheel.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) LL_BottomArea.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_setup_screen_bottom_area))
						.getLayoutParams()).weight;
		LL_BottomArea.setLayoutParams(param);
		
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.iv_setup_screen_device_icon).getLayoutParams();
		// Width and height are multiplied and then truncated by the int cast, so a 48 px icon with
		// a scale of 1.25 becomes 60 px.
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		iv_DeviceIcon.setLayoutParams(param);

		// ------------------- textview setting -------------------

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.tv_tester_set_parameter) .getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		tvDeviceParameter.setLayoutParams(param);

		// pxToDp turns the design layout's pixel text size back into dp before scaling, because
		// setTextSize with COMPLEX_UNIT_DIP expects dp.
		float getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_tester_set_parameter)).getTextSize(), mMainActivity);
		tvDeviceParameter.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		
		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_testing_tester_name)).getTextSize(), mMainActivity);
		tvDeviceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.tv_testing_tester_name) .getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		tvDeviceName.setLayoutParams(param);

		// ------------------- edtx setting -------------------
		
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.ll_setup_screen_test_name)
				.getLayoutParams();
		param.topMargin = (int) (param.topMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.rightMargin = (int) (param.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		LL_TestName.setLayoutParams(param);
		

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_test_name_title)).getTextSize(), mMainActivity);
		tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		// Only the left padding is scaled; top, right and bottom padding are set to 0.
		tvTestName.setPadding((int) (((TextView) ProtView.findViewById(R.id.tv_test_name_title)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);


		// Writes back the text saved by onConfigurationChanged; on the first onResume the three
		// saved fields still hold null.
		edtxTestName.setText(InsertTestName_Temp);
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.edtx_test_name).getLayoutParams();
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		edtxTestName.setLayoutParams(param);
		

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.edtx_test_name)).getTextSize(), mMainActivity);
		edtxTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxTestName.setPadding((int) (((TextView) ProtView.findViewById(R.id.edtx_test_name)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),0, 0, 0);

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.ib_clear) .getLayoutParams();
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ib_clear.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.ib_done).getLayoutParams();
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ib_done.setLayoutParams(param);


		edtxBatteryRef.setText(InsertBatteryRef_Temp);
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.edtx_battery_ref) .getLayoutParams();
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		edtxBatteryRef.setLayoutParams(param);
		

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.edtx_battery_ref)).getTextSize(), mMainActivity);
		edtxBatteryRef.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxBatteryRef.setPadding((int) (((TextView) ProtView.findViewById(R.id.edtx_battery_ref)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),0, 0, 0);


		edtxComment.setText(InsertCommentaries_Temp);
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.edtx_comment) .getLayoutParams();
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		edtxComment.setLayoutParams(param);		

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.edtx_comment)).getTextSize(), mMainActivity);
		edtxComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxComment.setPadding((int) (((TextView) ProtView.findViewById(R.id.edtx_comment)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),0, 0, 0);
		
		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_select_battery_type)).getTextSize(), mMainActivity);
		tvSelectBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_select_rating)).getTextSize(), mMainActivity);
		tvSelectRating.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_set_capacity)).getTextSize(), mMainActivity);
		tvSetCapacity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.ibtn_start_test)).getTextSize(), mMainActivity);
		ibtnStartTest.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.ibtn_start_test) .getLayoutParams();
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ibtnStartTest.setLayoutParams(param);
		
	}

	/**
	 * Landscape counterpart. It reads the landscape layout, sets LL_TestTypeAndName horizontal so
	 * the type and name areas sit side by side, and scales the test-type area's margins and width.
	 * The three input fields keep their current layout params here; only their text, text size and
	 * left padding change.
	 */
	private void ScreenAutoScale_Land()
	{
		LandView = getActivity().getLayoutInflater().inflate(R.layout.set_test_parameter_land, null);

		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) LL_TestTypeAndName.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_setup_screen_TestNameAndType)).getLayoutParams()).weight;
		LL_TestTypeAndName.setLayoutParams(param);
		LL_TestTypeAndName.setOrientation(LinearLayout.HORIZONTAL);

		param = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_setup_screen_testtype_area)).getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.rightMargin = (int) (param.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		LL_TestTypeArea.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_setup_screen_test_name_area)).getLayoutParams();
		LL_TestNameArea.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) layout_WheelTitle.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_wheeltitle)).getLayoutParams()).weight;
		layout_WheelTitle.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) layout_Wheel.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_wheel)).getLayoutParams()).weight;
		layout_Wheel.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) LL_BottomArea.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_setup_screen_bottom_area))
						.getLayoutParams()).weight;
		LL_BottomArea.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_setup_screen_device_icon) .getLayoutParams();
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		iv_DeviceIcon.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_tester_set_parameter) .getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		tvDeviceParameter.setLayoutParams(param);


		float getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_tester_set_parameter)).getTextSize(), mMainActivity);
		tvDeviceParameter.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		
		// Unlike the portrait method, the test-name row's height is scaled as well as its four
		// margins.
		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ll_setup_screen_test_name)
				.getLayoutParams();
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.topMargin = (int) (param.topMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.rightMargin = (int) (param.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		LL_TestName.setLayoutParams(param);
		

		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_testing_tester_name)).getTextSize(), mMainActivity);
		tvDeviceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_testing_tester_name) .getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		tvDeviceName.setLayoutParams(param);

		// ------------------- edtx setting -------------------
		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_test_name_title)).getTextSize(), mMainActivity);
		tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		tvTestName.setPadding((int) (((TextView) LandView.findViewById(R.id.tv_test_name_title)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);

		edtxTestName.setText(InsertTestName_Temp);


		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.edtx_test_name)).getTextSize(), mMainActivity);
		edtxTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxTestName.setPadding((int) (((TextView) LandView.findViewById(R.id.edtx_test_name)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),0, 0, 0);

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ib_clear) .getLayoutParams();
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ib_clear.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ib_done).getLayoutParams();
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ib_done.setLayoutParams(param);

		edtxBatteryRef.setText(InsertBatteryRef_Temp);

		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.edtx_battery_ref)).getTextSize(), mMainActivity);
		edtxBatteryRef.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxBatteryRef.setPadding((int) (((TextView) LandView.findViewById(R.id.edtx_battery_ref)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0,0, 0);

		edtxComment.setText(InsertCommentaries_Temp);

		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.edtx_comment)).getTextSize(), mMainActivity);
		edtxComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxComment.setPadding((int) (((TextView) LandView.findViewById(R.id.edtx_comment)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0,0, 0);


		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_select_battery_type)).getTextSize(), mMainActivity);
		tvSelectBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_select_rating)).getTextSize(), mMainActivity);
		tvSelectRating.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));


		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_set_capacity)).getTextSize(), mMainActivity);
		tvSetCapacity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));


		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.ibtn_start_test)).getTextSize(), mMainActivity);
		ibtnStartTest.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ibtn_start_test) .getLayoutParams();
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		ibtnStartTest.setLayoutParams(param);

	}
	////////////////////////////////////////////////////////////////////////////
    //                           PRIVATE VALUE							  //
    ////////////////////////////////////////////////////////////////////////////	
	private static double mAutoScalePCT_Width_Temp;
    /**
     * Lists of capacity lists, one per rating wheel index. The BT and SST lists follow Rating_BT
     * order (EN, DIN, SAE, IEC, CA, JIS), with SST adding an EFB JIS list at index 6.
     * EV_BateryList holds the model names of each brand.
     */
    private ArrayList<ArrayList<String>> BT_CapicityList, SST_CapicityList, EV_BateryList, powersportsCapicityList;
    private ArrayList<String> SAE_RANGE, EN_RANGE, DIN_RANGE, IEC_RANGE, CA_MCA_RANGE, DEKA, EXIDE, JCI, TROJAN, US_BATTERY;
    /**
     * Wheel labels built in SetView from string resources. Their order gives the index meaning
     * used throughout: rating 2 is SAE and 5 is JIS, and battery types 4 and 5 of BatteryType_BT
     * are power-sports.
     */
    public String[] BatteryType_BT, Rating_BT, BatteryType_SST, Rating_SST, Rating_PS, Rating_GCB;
    private ImageButton ib_BatteryTestIcon, ib_StartStopTestIcon, ib_SystemTestIcon, ib_EV_BatteryTestIcon, ib_QuickTestIcon, ib_clear, ib_done;

	////////////////////////////////////////////////////////////////////////////
    //                               METHOD                                   //
    ////////////////////////////////////////////////////////////////////////////    
    private void SetView()
    {
    	// Rating_PS has no JIS entry, so its indexes stop at 4. Rating_GCB is ordered EN, SAE,
    	// IEC, DIN, the same order as the GCB rating codes decoded in setGCB_Test_TransData.
    	Rating_BT = new String[] {
				mMainActivity.getString(R.string.rating_en), 
				mMainActivity.getString(R.string.rating_din),
				mMainActivity.getString(R.string.rating_sae),
				mMainActivity.getString(R.string.rating_iec),
				mMainActivity.getString(R.string.rating_ca),
				mMainActivity.getString(R.string.rating_jis)};
    	
    	Rating_SST = new String[] {
				mMainActivity.getString(R.string.rating_en), 
				mMainActivity.getString(R.string.rating_din),
				mMainActivity.getString(R.string.rating_sae),
				mMainActivity.getString(R.string.rating_iec),
				mMainActivity.getString(R.string.rating_ca),
				mMainActivity.getString(R.string.rating_jis)};
    	
    	Rating_PS = new String[] {
				mMainActivity.getString(R.string.rating_en), 
				mMainActivity.getString(R.string.rating_din),
				mMainActivity.getString(R.string.rating_sae),
				mMainActivity.getString(R.string.rating_iec),
				mMainActivity.getString(R.string.rating_ca)};
    	
    	Rating_GCB = new String[] {
    			mMainActivity.getString(R.string.rating_en),
    			mMainActivity.getString(R.string.rating_sae),
    			mMainActivity.getString(R.string.rating_iec),
    			mMainActivity.getString(R.string.rating_din)};
    	
    	// Indexes 4 and 5 are the power-sports types; SetEachTestParemeter and
    	// UpdateRatingWheelAndSetCapacityWheel switch to the power-sports lists for them.
    	BatteryType_BT = new String[] {
    			mMainActivity.getString(R.string.battery_type_agm_spiral),
    			mMainActivity.getString(R.string.battery_type_flooded),
    			mMainActivity.getString(R.string.battery_type_agm_flat_plate),
    			mMainActivity.getString(R.string.battery_type_vrla_gel),
    			mMainActivity.getString(R.string.battery_type_powersports_agm),
    			mMainActivity.getString(R.string.battery_type_powersports_flooded)};
    	
    	BatteryType_SST = new String[] {
    			mMainActivity.getString(R.string.battery_type_agm),
    			mMainActivity.getString(R.string.battery_type_efb)};
		
		// Hides host controls that do not apply on this screen; the back arrow stays visible.
		mMainActivity.tv_OpenDrawer.setVisibility(View.INVISIBLE);
		mMainActivity.ibtn_AddTester.setVisibility(View.INVISIBLE);
		mMainActivity.tv_ScanText.setVisibility(View.INVISIBLE);
		
		// Set ActionBar
		mMainActivity.ibtn_BackArrow.setVisibility(View.VISIBLE);
		mMainActivity.ibtn_GoToHome.setVisibility(View.INVISIBLE);
		mMainActivity.tv_DeleteAll.setVisibility(View.GONE);
		mMainActivity.ibtn_OpenMenu.setVisibility(View.GONE);
		
		// Font Style
		Typeface Tittle_Typeface = Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf");

		tvSelectBattery.setTypeface(Tittle_Typeface);
		tvSelectRating.setTypeface(Tittle_Typeface);
		tvSetCapacity.setTypeface(Tittle_Typeface);
		
		tvDeviceParameter.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 77 Bold Condensed Oblique.ttf"));
		tvDeviceParameter.setText(mCallback.getMainActivity().sTestingDeviceParameter);
		
		tvDeviceName.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed Oblique.ttf"));
		tvDeviceName.setText(mCallback.getMainActivity().sTestingDeviceName);
		
		tvTestName.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
		tvTestName.setText(getString(R.string.test_name));
		edtxTestName.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
		edtxBatteryRef.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
		edtxComment.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
		// All three fields share the focus and back-key listeners; only the comment field gets the
		// editor-action listener.
		edtxTestName.setOnFocusChangeListener(edtx_OFCL);
		edtxBatteryRef.setOnFocusChangeListener(edtx_OFCL);
		edtxComment.setOnFocusChangeListener(edtx_OFCL);
		edtxTestName.setKeyImeChangeListener(edtx_KICL);
		edtxBatteryRef.setKeyImeChangeListener(edtx_KICL);
		edtxComment.setKeyImeChangeListener(edtx_KICL);
		edtxComment.setOnEditorActionListener(edtx_OEAL);
		
		ibtnStartTest.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
		ibtnStartTest.setOnClickListener(ibtnStartTest_OCL);
		
		/** Setup wheels */
		adapterBatteryType = new ArrayWheelAdapter<String>(getActivity(), BatteryType_BT);
		adapterBatteryType.setTextSize((int)(Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
		wvBatteryType.setViewAdapter(adapterBatteryType);
		// The same tap listener goes on all three wheels.
		wvBatteryType.addClickingListener(Wheel_OCL);
		wvRating.addClickingListener(Wheel_OCL);
		
		final ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), Rating_BT);
		adapter.setTextSize((int)(Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
		wvRating.setViewAdapter(adapter);
		
		wvSetCapacity.addClickingListener(Wheel_OCL);
		
		// Each range list holds string values from the minimum to the maximum in steps of 5; a 100
		// to 120 range, for example, gives 100, 105, 110, 115 and 120.
		SAE_RANGE = new ArrayList<String>();
		SAE_RANGE = SetCapacityContent(SAE_RANGE, Protocol.SAE_MAX_CAPACITY_VALUE, Protocol.SAE_MIN_CAPACITY_VALUE);
		
		EN_RANGE = new ArrayList<String>();
		EN_RANGE = SetCapacityContent(EN_RANGE, Protocol.EN_MAX_CAPACITY_VALUE, Protocol.EN_MIN_CAPACITY_VALUE);
		
		DIN_RANGE = new ArrayList<String>();
		DIN_RANGE = SetCapacityContent(DIN_RANGE, Protocol.DIN_MAX_CAPACITY_VALUE, Protocol.DIN_MIN_CAPACITY_VALUE);
		
		IEC_RANGE = new ArrayList<String>();
		IEC_RANGE = SetCapacityContent(IEC_RANGE, Protocol.IEC_MAX_CAPACITY_VALUE, Protocol.IEC_MIN_CAPACITY_VALUE);
		
		CA_MCA_RANGE = new ArrayList<String>();
		CA_MCA_RANGE = SetCapacityContent(CA_MCA_RANGE, Protocol.CA_MCA_MAX_CAPACITY_VALUE, Protocol.CA_MCA_MIN_CAPACITY_VALUE);
		
		// The JIS wheel shows column 0 of each JIS table row; the packet builder later reads
		// column 1 of the same row by the wheel's index.
		String[] JIS_Battery_Model = new String[Protocol.JIS_BatteryTest_List.length];
		for (int a = 0; a < Protocol.JIS_BatteryTest_List.length; a++)
        {
			JIS_Battery_Model[a] = Protocol.JIS_BatteryTest_List[a][0];
        }
		
		// Added in rating wheel order, so a rating index picks its capacity list directly.
		BT_CapicityList = new ArrayList<ArrayList<String>>();
		BT_CapicityList.add(EN_RANGE);
		BT_CapicityList.add(DIN_RANGE);
		BT_CapicityList.add(SAE_RANGE);
		BT_CapicityList.add(IEC_RANGE);
		BT_CapicityList.add(CA_MCA_RANGE);
		BT_CapicityList.add(new ArrayList<String>(Arrays.asList(JIS_Battery_Model)));
		
		String[] JIS_StartStopTest_AGM_Model = new String[Protocol.JIS_StartStopTest_AGM_List.length];
		for (int a = 0; a < Protocol.JIS_StartStopTest_AGM_List.length; a++)
        {
			JIS_StartStopTest_AGM_Model[a] = Protocol.JIS_StartStopTest_AGM_List[a][0];
        }
		
		String[] JIS_StartStopTest_EFB_Model = new String[Protocol.JIS_StartStopTest_EFB_List.length];
		for (int a = 0; a < Protocol.JIS_StartStopTest_EFB_List.length; a++)
        {
			JIS_StartStopTest_EFB_Model[a] = Protocol.JIS_StartStopTest_EFB_List[a][0];
        }
		
		// Index 5 is the AGM JIS list and 6 the EFB JIS list; updateCapacity chooses between them
		// from the battery-type wheel.
		SST_CapicityList = new ArrayList<ArrayList<String>>();
		SST_CapicityList.add(EN_RANGE);
		SST_CapicityList.add(DIN_RANGE);
		SST_CapicityList.add(SAE_RANGE);
		SST_CapicityList.add(IEC_RANGE);
		SST_CapicityList.add(CA_MCA_RANGE);
		SST_CapicityList.add(new ArrayList<String>(Arrays.asList(JIS_StartStopTest_AGM_Model)));
		SST_CapicityList.add(new ArrayList<String>(Arrays.asList(JIS_StartStopTest_EFB_Model)));
		
		POWERSPORTS_SAE_RANGE = new ArrayList<String>();
		POWERSPORTS_SAE_RANGE = SetCapacityContent(POWERSPORTS_SAE_RANGE, Protocol.PS_SAE_MAX_CAPACITY_VALUE, Protocol.PS_SAE_MIN_CAPACITY_VALUE);
		
		POWERSPORTS_EN_RANGE = new ArrayList<String>();
		POWERSPORTS_EN_RANGE = SetCapacityContent(POWERSPORTS_EN_RANGE, Protocol.PS_EN_MAX_CAPACITY_VALUE, Protocol.PS_EN_MIN_CAPACITY_VALUE);
		
		POWERSPORTS_DIN_RANGE = new ArrayList<String>();
		POWERSPORTS_DIN_RANGE = SetCapacityContent(POWERSPORTS_DIN_RANGE, Protocol.PS_DIN_MAX_CAPACITY_VALUE, Protocol.PS_DIN_MIN_CAPACITY_VALUE);
		
		POWERSPORTS_IEC_RANGE = new ArrayList<String>();
		POWERSPORTS_IEC_RANGE = SetCapacityContent(POWERSPORTS_IEC_RANGE, Protocol.PS_IEC_MAX_CAPACITY_VALUE, Protocol.PS_IEC_MIN_CAPACITY_VALUE);
		
		POWERSPORTS_CA_MCA_RANGE = new ArrayList<String>();
		POWERSPORTS_CA_MCA_RANGE = SetCapacityContent(POWERSPORTS_CA_MCA_RANGE, Protocol.PS_CA_MCA_MAX_CAPACITY_VALUE, Protocol.PS_CA_MCA_MIN_CAPACITY_VALUE);
		
		// Built in SAE, EN, DIN, IEC, CA order, which differs from the rating wheel; the wheel
		// refill methods translate the rating index into this order.
		powersportsCapicityList = new ArrayList<ArrayList<String>>();
		powersportsCapicityList.add(POWERSPORTS_SAE_RANGE);
		powersportsCapicityList.add(POWERSPORTS_EN_RANGE);
		powersportsCapicityList.add(POWERSPORTS_DIN_RANGE);
		powersportsCapicityList.add(POWERSPORTS_IEC_RANGE);
		powersportsCapicityList.add(POWERSPORTS_CA_MCA_RANGE);
		
		// Each brand list holds column 1 of its GCB table, the model names the capacity wheel
		// shows in EV mode.
		DEKA = new ArrayList<String>();
		for (int a = 0; a < Protocol.GCB_DEKA.length; a++)
        {
			DEKA.add(Protocol.GCB_DEKA[a][1]);
        }
		
		EXIDE = new ArrayList<String>();
		for (int a = 0; a < Protocol.GCB_EXIDE.length; a++)
        {
			EXIDE.add(Protocol.GCB_EXIDE[a][1]);
        }
		
		JCI = new ArrayList<String>();
		for (int a = 0; a < Protocol.GCB_JCI.length; a++)
        {
			JCI.add(Protocol.GCB_JCI[a][1]);
        }
		
		TROJAN = new ArrayList<String>();
		for (int a = 0; a < Protocol.GCB_TROJAN.length; a++)
        {
			TROJAN.add(Protocol.GCB_TROJAN[a][1]);
        }
		
		US_BATTERY = new ArrayList<String>();
		for (int a = 0; a < Protocol.GCB_US_BATTERY.length; a++)
        {
			US_BATTERY.add(Protocol.GCB_US_BATTERY[a][1]);
        }
		
		// Added in brand wheel order 0 to 4, matching the brand switches in setGCB_Test_TransData,
		// getGCB_BatteryType and getEV_BatteryBrand.
		EV_BateryList = new ArrayList<ArrayList<String>>();
		EV_BateryList.add(DEKA);
		EV_BateryList.add(EXIDE);
		EV_BateryList.add(JCI);
		EV_BateryList.add(TROJAN);
		EV_BateryList.add(US_BATTERY);
		
		// Starts the capacity wheel on list 0 (EN); the icon click at the end of this method
		// normally replaces it.
		String[] capacity_string_array = new String[BT_CapicityList.get(0).size()];
		capacity_string_array = BT_CapicityList.get(0).toArray(capacity_string_array);
		final ArrayWheelAdapter<String> capacityAdapter = new ArrayWheelAdapter<String>(getActivity(), capacity_string_array);
		capacityAdapter.setTextSize((int)(Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
		wvSetCapacity.setViewAdapter(capacityAdapter);
		// Index 92 on a wheel spaced 5 apart gives CapacityMinValue + 460. The value computed just
		// below uses the EN bounds set on the next lines.
		wvSetCapacity.setCurrentItem(92);
		// These bounds must match the list shown on wvSetCapacity (list 0, EN) for the value
		// computed below to be a real capacity.
		CapacityMinValue = Protocol.EN_MIN_CAPACITY_VALUE;
		CapacityMaxValue = Protocol.EN_MAX_CAPACITY_VALUE;
		// Capacity wheel items are spaced 5 apart, starting at the minimum
		CurrentSetCapacityValue = CapacityMinValue + wvSetCapacity.getCurrentItem() * 5;
		
		/** Add listener for battery type */
		wvBatteryType.addScrollingListener
		(
				new OnWheelScrollListener() 
	            {
	                public void onScrollingStarted(WheelView wheel) 
	                {
	                	scrolling = true;
	                }
	                
	                public void onScrollingFinished(WheelView wheel) 
	                {
	                	scrolling = false;
	                	
	                	/** Set "Rating" & "Set Capacity" Wheel View */
	                	int TestTypeTemp = DecodeTestType(CurrentTestTypeTemp);
	                	
	                	// When the battery-type wheel stops, the rating and capacity lists are
	                	// rebuilt only for battery and start-stop tests; in EV mode this wheel is
	                	// hidden.
	                	if (TestTypeTemp == 0)
	                	{
	                		UpdateRatingWheelAndSetCapacityWheel(wvRating, wvSetCapacity, Rating_BT, Rating_PS, BT_CapicityList, powersportsCapicityList, wvBatteryType.getCurrentItem(), wvRating.getCurrentItem());
	                	}
	                	else if (TestTypeTemp == 3)
	                	{
	                		UpdateRatingWheelAndSetCapacityWheel(wvRating, wvSetCapacity, Rating_BT, Rating_SST, SST_CapicityList, powersportsCapicityList, wvBatteryType.getCurrentItem(), wvRating.getCurrentItem());
	                	}
	                }
	            }
		);
		
		/** Add listener for Rating */
		wvRating.addScrollingListener
		(
				new OnWheelScrollListener() 
	            {
	                public void onScrollingStarted(WheelView wheel) 
	                {
	                	scrolling = true;
	                }
	                
	                public void onScrollingFinished(WheelView wheel) 
	                {
	                	scrolling = false;
	                	
	                	/** Set "Set Capacity" Wheel View */
	                	int TestTypeTemp = DecodeTestType(CurrentTestTypeTemp);
	                	
	                	// A rating change refills the capacity wheel. For any test type other than
	                	// 0 and 3 the rating wheel is treated as the brand wheel, so the model
	                	// list is refilled instead.
	                	if (TestTypeTemp == 0)
	                	{
	                		updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_PS, BT_CapicityList, SST_CapicityList, powersportsCapicityList, wvRating.getCurrentItem(), TestTypeTemp);
	                	}
	                	else if (TestTypeTemp == 3)
	                	{
	                		updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_SST, BT_CapicityList, SST_CapicityList, powersportsCapicityList, wvRating.getCurrentItem(), TestTypeTemp);
	                	}
	                	else
	                	{
	                		updateEVBatteryModel(wvSetCapacity, EV_BateryList, wvRating.getCurrentItem());
	                	}
	                }
	            }
		);
		
		wvSetCapacity.addScrollingListener
		(
				new OnWheelScrollListener() 
	            {
	                public void onScrollingStarted(WheelView wheel) 
	                {
	                	scrolling = true;
	                }
	                
	                public void onScrollingFinished(WheelView wheel) 
	                {
	                	// Recomputes CurrentSetCapacityValue from the new index with the standard
	                	// bounds of the rating; index 80 with a minimum of 100, for example, gives
	                	// 500. For JIS the index itself is kept in CurrentJISSetCapacity.
	                	scrolling = false;
	                	
	                	/** "Rating" of Standard Type */
	            		int Rating_Check = DecodeRatingType(wvRating.getCurrentItem());
	            		
	            		switch (Rating_Check)
	    				{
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
	    				}
	            		
	            		/** "Set Capacity" is not JIS Type */
	            		if (Rating_Check != 5)
	            		{
	            			CurrentSetCapacityValue = CapacityMinValue + wvSetCapacity.getCurrentItem() * 5;
	            		}
	            		/** "Set Capacity" is JIS Type */
	            		else
	    				{
	            			CurrentJISSetCapacity = wvSetCapacity.getCurrentItem();
	    				}
	                }
	            }
		);
		
		/// Battery Test Device Icon ///
		iv_DeviceIcon.setImageResource(mMainActivity.dTestingDevicePic);
		
    	/** Button Related */
		ib_BatteryTestIcon.setOnClickListener(ibtnBatteryTestIcon_OCL);
		ib_StartStopTestIcon.setOnClickListener(ibtnStartStopTestIcon_OCL);
		ib_SystemTestIcon.setOnClickListener(ibtnSystemTestIcon_OCL);
		ib_EV_BatteryTestIcon.setOnClickListener(ibtnEV_BatteryTestIcon_OCL);
		ib_QuickTestIcon.setOnClickListener(ibtnQuickTestIcon_OCL);
		ib_clear.setOnClickListener(ibtnClear_OCL);
		ib_done.setOnClickListener(ibtnDone_OCL);
		
		/** Judge test type and set icon */
		switch(mMainActivity.dTestingDevicePic)
		{
		// CurrentTestTypeTemp is set before performClick so SetTestTypeIconChange unselects the
		// right icon, and b_IsInitial, set by GetEveryElement, lets the click run although the
		// index does not change. A dTestingDevicePic that matches no case sets up no test type.
		case R.drawable.battery_test_icon:
			CurrentTestTypeTemp = 0;
			ib_BatteryTestIcon.setImageResource(R.drawable.battery_test_icon); 
			ib_BatteryTestIcon.performClick();
			break;
			
		case R.drawable.system_test_icon:
			CurrentTestTypeTemp = 1;
			ib_SystemTestIcon.setImageResource(R.drawable.system_test_icon); 		
			ib_SystemTestIcon.performClick();
			break;
			
		case R.drawable.ev_battery_test_icon:
			CurrentTestTypeTemp = 2;
			ib_EV_BatteryTestIcon.setImageResource(R.drawable.ev_battery_test_icon);
			ib_EV_BatteryTestIcon.performClick();
			break;
			
		case R.drawable.start_stop_test_icon:
			CurrentTestTypeTemp = 3;
			ib_StartStopTestIcon.setImageResource(R.drawable.start_stop_test_icon);
			ib_StartStopTestIcon.performClick();
			break;
			
		case R.drawable.quick_test_icon:
			CurrentTestTypeTemp = 4;	
			ib_QuickTestIcon.setImageResource(R.drawable.quick_test_icon);	
			ib_QuickTestIcon.performClick();
			break;
		}
    }

    /** Clear All Text in EditText */
    private View.OnClickListener ibtnClear_OCL = new View.OnClickListener() 
    {
        // Empties all three fields; the database row keeps the old text until the next start.
        public void onClick(View v) 
        {
        	edtxTestName.setText("");
        	edtxBatteryRef.setText("");
        	edtxComment.setText("");
        }
    };
	// WheelView for Battery Type,Rating and Set Capacity
	private WheelView wvBatteryType, wvRating, wvSetCapacity;

	/**
	 * Swaps the previously selected icon to its unselected image, then the new one to its selected
	 * image, and records the new index in CurrentTestTypeTemp. An index outside 0 to 4 unselects
	 * the old icon, selects none and leaves CurrentTestTypeTemp unchanged.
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
	 * Sets the standard bounds for the rating index and recomputes CurrentSetCapacityValue from
	 * the capacity wheel; index 60 with a minimum of 200, for example, gives 500. For JIS (5) the
	 * value is left as it was, and an index outside 0 to 5 also keeps the previous bounds.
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
			CurrentSetCapacityValue = CapacityMinValue
					+ (wvSetCapacity.getCurrentItem() * 5);
		}
	}

	/**
	 * Stores the three wheel indexes for battery, EV battery and start-stop tests in that type's
	 * own table, keyed by device address, updating every existing row or saving a new one. System
	 * and quick tests store nothing here.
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
					int recordID = mCursor.getInt(0);
					ContentValues parameterValues = new ContentValues();
					parameterValues.put(btDB.getBT_SetBatteryType(),
							wvBatteryType.getCurrentItem());
					parameterValues.put(btDB.getBT_SetRating(),
							wvRating.getCurrentItem());
					parameterValues.put(btDB.getBT_SetCapacity(),
							wvSetCapacity.getCurrentItem());
					btSqliteDB.update(btDB.getBT_SetParameterTABLE(),
							parameterValues, "_ID=" + recordID, null);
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
					ContentValues parameterValues = new ContentValues();
					parameterValues.put(btDB.getEV_SetBatteryType(),
							wvBatteryType.getCurrentItem());
					parameterValues.put(btDB.getEV_SetRating(),
							wvRating.getCurrentItem());
					parameterValues.put(btDB.getEV_SetCapacity(),
							wvSetCapacity.getCurrentItem());
					btSqliteDB.update(btDB.getEV_SetParameterTABLE(),
							parameterValues, "_ID=" + recordID, null);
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
					ContentValues parameterValues = new ContentValues();
					parameterValues.put(btDB.getSST_SetBatteryType(),
							wvBatteryType.getCurrentItem());
					parameterValues.put(btDB.getSST_SetRating(),
							wvRating.getCurrentItem());
					parameterValues.put(btDB.getSST_SetCapacity(),
							wvSetCapacity.getCurrentItem());
					btSqliteDB.update(btDB.getSST_SetParameterTABLE(),
							parameterValues, "_ID=" + recordID, null);
				} while (mCursor.moveToNext());
			}
			break;
		default:

			break;
		}
		// Closes whichever cursor the chosen case opened; for system and quick tests it is still
		// null here.
		mMainActivity.closeCursor(mCursor);

	}

	/** Display specific Test Test each Paremeter **/
	private void SetEachTestParemeter(int CurrentTestType) {
		Cursor mCursor = null;
		switch (CurrentTestType) {
		case 0:
			IsPowerSportsType = false;
			try {
				mCursor = btSqliteDB.query(true,
						btDB.getBT_SetParameterTABLE(), null,
						btDB.getBT_TesterAddress() + "=?",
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
				// Columns 2, 3 and 4 hold the battery type, rating and capacity wheel indexes as
				// text; a non-numeric value makes Integer.valueOf throw.
				BatteryTypeIndex = Integer.valueOf(mCursor.getString(2));
				SetRatingIndex = Integer.valueOf(mCursor.getString(3));
				SetCapacityIndex = Integer.valueOf(mCursor.getString(4));
				// A saved JIS rating keeps the model index, so updateCapacity restores that model
				// instead of centring the wheel.
				if (SetRatingIndex == 5)
					CurrentJISSetCapacity = SetCapacityIndex;
				// Checking for power sports battery type
				if(BatteryTypeIndex == 4 || BatteryTypeIndex == 5)
				{
					// Battery types 4 and 5 are the power-sports entries of BatteryType_BT.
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
				// For EV battery the rating index is the brand and the capacity index the model;
				// IsPowerSportsType is not touched here.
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
		mMainActivity.closeCursor(mCursor);
	}

	/**
	 * Fills the three fields from the tester's general parameter row: index 3 is the test name, 7
	 * the battery reference and 8 the comments. With no row the fields keep their current text.
	 */
	private void SetEachInput() {
		String[] temp = btDB.querySetTesterParameterAll(btSqliteDB,
				mCallback.getMainActivity().sTestingDeviceAddress);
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
		// Maps 0 to 4 to themselves and anything else to Integer.MAX_VALUE; 7, for example,
		// matches no case in the start click's switch, so nothing is sent.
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

	private int DecodeBatteryType(int CurrentItem) {
		// Identity for the six BatteryType_BT indexes; any other index gives Integer.MAX_VALUE.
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
		// Only 0 (AGM) and 1 (EFB) are valid start-stop battery types; anything else gives
		// Integer.MAX_VALUE.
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

	private int DecodeRatingType(int CurrentItem) {
		// Identity for the six rating indexes, 0 EN, 1 DIN, 2 SAE, 3 IEC, 4 CA/MCA and 5 JIS; any
		// other index gives Integer.MAX_VALUE.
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
	/**
	 * CurrentTestTypeTemp is the selected icon index (0 battery, 1 system, 2 EV battery, 3
	 * start-stop, 4 quick). inputCapacityValue is the capacity the packet builders encode and the
	 * start click reports through Send_BT_SST_Info.
	 */
	private int CurrentTestTypeTemp=0 , inputCapacityValue=0;


	/**
	 * Builds the seven-byte packet for battery and start-stop tests: the test type, the
	 * battery-type-and-rating code, four ASCII capacity digits and Protocol.endSignal. Any test
	 * type other than 0 takes the start-stop branch. Besides returning the packet, it sets the
	 * Rating and inputCapacityValue fields that the start click reports.
	 */
	private byte[] setBatteryTest_StartStopTest_TransData() {

		int TestTypeTemp;       //Test type: Battery test,Start stop test
		int RatingTemp;

		boolean Is_JIS_BatteryType=false;

			// Rating starts as the wheel's rating index; the JIS cases overwrite it with the
			// rating the model is tested under.
			Rating = String.valueOf(DecodeRatingType(wvRating.getCurrentItem()));
			TestTypeTemp = DecodeTestType(CurrentTestTypeTemp);
			RatingTemp = DecodeRatingType(wvRating.getCurrentItem());

			if(TestTypeTemp==0){   //Battery Test

				TestType = Protocol.TestType_BatteryTest;

				int BatteryTypeTemp = DecodeBatteryType(wvBatteryType.getCurrentItem());

					switch(BatteryTypeTemp){
					case 0:{        //AGM_S
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_AGM_S_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							// The JIS index is clamped to the last table row, column 1 of that row
							// is parsed as the capacity, and the test runs under SAE using this
							// battery type's SAE code.
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_BatteryTest_List.length)-1;
							}
							inputCapacityValue = Integer.valueOf(Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating = Protocol.type_rating_AGM_S_SAE;
							break;
						}
						}
						break;
					}
					case 1:{        //Flooded
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_Flooded_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_Flooded_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_Flooded_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_Flooded_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_Flooded_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp=(Protocol.JIS_BatteryTest_List.length)-1;
							}
							inputCapacityValue=Integer.valueOf(Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating=Protocol.type_rating_Flooded_SAE;
							break;
						}
						}
						break;
					}
					case 2:{//AGM_F
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_BatteryTest_List.length)-1;
							}
							inputCapacityValue = Integer.valueOf(Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
							break;
						}
						}
						break;
					}
					case 3:{    //VRLA
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_VRLA_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_VRLA_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_VRLA_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_VRLA_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_VRLA_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_BatteryTest_List.length)-1;
							}
							inputCapacityValue = Integer.valueOf(Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating=Protocol.type_rating_VRLA_SAE;
							break;
						}
						}
						break;
					}
                        // Power-sports type 4 sends the AGM flat plate codes, and type 5 below
                        // sends the flooded codes.
                        case 4:{//AGM_F
                            switch(RatingTemp){
                                case 0: {//EN
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_EN;
                                    break;
                                }
                                case 1: {//DIN
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_DIN;
                                    break;
                                }
                                case 2: {//SAE
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
                                    break;
                                }
                                case 3: {//IEC
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_IEC;
                                    break;
                                }
                                case 4: {//CA/MCA
                                    BatteryTypeAndRating=Protocol.type_rating_AGM_F_CA;
                                    break;
                                }
                                case 5: {//JIS-26BANS
                                    Is_JIS_BatteryType = true;
                                    int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
                                    if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
                                        i_JIS_ModelNumTemp = (Protocol.JIS_BatteryTest_List.length)-1;
                                    }
                                    // Power-sports JIS text is split on whitespace: the
                                    // second-to-last token is the capacity, and the last token
                                    // picks the rating, SAE (2) when it reads SAE and DIN (1) for
                                    // anything else.
                                    String []JIS_temp = Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1].split("\\s");
                                    inputCapacityValue = Integer.valueOf(JIS_temp[JIS_temp.length-2]);

                                    if(JIS_temp[JIS_temp.length-1].equals("SAE")){
                                        Rating = String.valueOf(2);
                                        BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
                                    }else{
                                        Rating = String.valueOf(1);
                                        BatteryTypeAndRating=Protocol.type_rating_AGM_F_DIN;
                                    }

                                    break;
                                }
                            }
                            break;
                        }
					case 5:{        //Flooded
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_Flooded_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_Flooded_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_Flooded_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_Flooded_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_Flooded_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_BatteryTest_List.length){
							    i_JIS_ModelNumTemp=(Protocol.JIS_BatteryTest_List.length)-1;
							}
                            String []JIS_temp = Protocol.JIS_BatteryTest_List[i_JIS_ModelNumTemp][1].split("\\s");
                            inputCapacityValue = Integer.valueOf(JIS_temp[JIS_temp.length-2]);
                            if(JIS_temp[JIS_temp.length-1].equals("SAE")){
                                Rating = String.valueOf(2);
                                BatteryTypeAndRating=Protocol.type_rating_Flooded_SAE;
                            }else{
                                Rating = String.valueOf(1);
                                BatteryTypeAndRating=Protocol.type_rating_Flooded_DIN;
                            }

							break;
						}
						}
						break;
					}
				}
			}else{      //Start Stop Test

				// Start-stop test: AGM sends the AGM flat plate codes and EFB its own codes.
				TestType = Protocol.TestType_StartStopTest;
				int BatteryTypeTemp = DecodeBatteryType_SST(wvBatteryType.getCurrentItem());

					switch(BatteryTypeTemp){
					case 0:{        //AGM
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_StartStopTest_AGM_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_StartStopTest_AGM_List.length)-1;
							}
							inputCapacityValue = Integer.valueOf(Protocol.JIS_StartStopTest_AGM_List[i_JIS_ModelNumTemp][1]);
							Rating = String.valueOf(2);
							BatteryTypeAndRating=Protocol.type_rating_AGM_F_SAE;
							break;
						}
						}
						break;
					}
					case 1:{        //EFB
						switch(RatingTemp){
						case 0: {//EN
							BatteryTypeAndRating=Protocol.type_rating_EFB_EN;
							break;
						}
						case 1: {//DIN
							BatteryTypeAndRating=Protocol.type_rating_EFB_DIN;
							break;
						}
						case 2: {//SAE
							BatteryTypeAndRating=Protocol.type_rating_EFB_SAE;
							break;
						}
						case 3: {//IEC
							BatteryTypeAndRating=Protocol.type_rating_EFB_IEC;
							break;
						}
						case 4: {//CA/MCA
							BatteryTypeAndRating=Protocol.type_rating_EFB_CA;
							break;
						}
						case 5: {//JIS-26BANS
							Is_JIS_BatteryType = true;
							int i_JIS_ModelNumTemp = wvSetCapacity.getCurrentItem();
							if(i_JIS_ModelNumTemp >= Protocol.JIS_StartStopTest_EFB_List.length){
							    i_JIS_ModelNumTemp = (Protocol.JIS_StartStopTest_EFB_List.length)-1;
							}
                            // The rating comes from the last whitespace token of column 1: SAE
                            // gives 2, anything else DIN (1).
                            String []JIS_temp = Protocol.JIS_StartStopTest_EFB_List[i_JIS_ModelNumTemp][1].split("\\s");
							inputCapacityValue = Integer.valueOf(Protocol.JIS_StartStopTest_EFB_List[i_JIS_ModelNumTemp][1]);
                            if(JIS_temp[JIS_temp.length-1].equals("SAE")){
                                Rating = String.valueOf(2);
                                BatteryTypeAndRating=Protocol.type_rating_EFB_SAE;
                            }else{
                                Rating = String.valueOf(1);
                                BatteryTypeAndRating=Protocol.type_rating_EFB_DIN;
                            }

							break;
						}
						}
						break;
					}
				}
			}

		if(!Is_JIS_BatteryType){    //現在的抉擇選項若不是JIS類別選項

			// A non-JIS capacity is read from the standard range of the rating at the capacity
			// wheel's index, clamped to the list's last entry; a rating outside 0 to 4 leaves
			// inputCapacityValue unchanged.
			int SetCapacityCurrentItemTemp = wvSetCapacity.getCurrentItem();

				switch (RatingTemp) {
					case 0:{
						if(SetCapacityCurrentItemTemp >= EN_RANGE.size()){
						    SetCapacityCurrentItemTemp = EN_RANGE.size()-1;
						}
						inputCapacityValue = Integer.valueOf(EN_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
					case 1:{
						if(SetCapacityCurrentItemTemp >= DIN_RANGE.size()){
						    SetCapacityCurrentItemTemp = DIN_RANGE.size()-1;
						}
						inputCapacityValue=Integer.valueOf(DIN_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
					case 2:{
						if(SetCapacityCurrentItemTemp >= SAE_RANGE.size()){
						    SetCapacityCurrentItemTemp = SAE_RANGE.size()-1;
						}
						inputCapacityValue=Integer.valueOf(SAE_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
					case 3:{
						if(SetCapacityCurrentItemTemp >= IEC_RANGE.size()){
						    SetCapacityCurrentItemTemp = IEC_RANGE.size()-1;
						}
						inputCapacityValue=Integer.valueOf(IEC_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
					case 4:{
						if(SetCapacityCurrentItemTemp >= CA_MCA_RANGE.size()){
						    SetCapacityCurrentItemTemp = CA_MCA_RANGE.size()-1;
						}
						inputCapacityValue=Integer.valueOf(CA_MCA_RANGE.get(SetCapacityCurrentItemTemp));
						break;
					}
				}
			}

        //Set CCA Value:
        int currentSetCCA = inputCapacityValue;
        // Splits the capacity into decimal digits and adds 0x30 to make each an ASCII digit: 485
        // gives thousands 0, hundreds 4, tens 8 and ones 5, sent as '0', '4', '8', '5'. Only
        // values from 0 to 9999 fit in four digits.
        int CCAThousands_temp=currentSetCCA/1000;
        int CCAHundreds_temp = (currentSetCCA-(CCAThousands_temp*1000))/100;
        int CCATens_temp=(currentSetCCA-(CCAThousands_temp*1000)-(CCAHundreds_temp*100))/10;
        int CCAOnes_temp=(currentSetCCA-(CCAThousands_temp*1000)-(CCAHundreds_temp*100)-(CCATens_temp*10));
        CCA_Value_thousands=(byte)(CCAThousands_temp+0x30);
        CCA_Value_hundreds=(byte)(CCAHundreds_temp+0x30);
        CCA_Value_tens=(byte)(CCATens_temp+0x30);
        CCA_Value_ones=(byte)(CCAOnes_temp+0x30);

		End = Protocol.endSignal;
		// Byte order is fixed: test type, battery-type-and-rating code, the four digits from high
		// to low, then the end signal.
		byte SetParameter[]={TestType , BatteryTypeAndRating , CCA_Value_thousands,CCA_Value_hundreds,CCA_Value_tens, CCA_Value_ones , End};

		return SetParameter;
	}

	/**
	 * Builds the EV battery packet from the selected model's GCB table row: test type, channel
	 * (column 5), battery type (column 4), rating code (column 2), capacity (column 3) as a
	 * big-endian 16-bit value, and Protocol.endSignal. It also sets Rating and inputCapacityValue
	 * for the start click.
	 */
	private byte[] setGCB_Test_TransData() {	  //選擇 GCB Test 的傳送封包

		TestType = Protocol.TestType_EV_BatteryTest;
		String GCB_Temp[][] = null;
		switch (wvRating.getCurrentItem()) {      //GCB_Type (DEKA,EXIDE,JCI...) 不同廠牌之電池型號
			case 0:{
				GCB_Temp =  Protocol.GCB_DEKA;
				break;
			}
			case 1:{
				GCB_Temp =  Protocol.GCB_EXIDE;
				break;
			}
			case 2:{
				GCB_Temp =  Protocol.GCB_JCI;
				break;
			}
			case 3:{
				GCB_Temp =  Protocol.GCB_TROJAN;
				break;
			}
			case 4:{
				GCB_Temp =  Protocol.GCB_US_BATTERY;
				break;
			}
		}

		int SetCapacityCurrentItemTemp = wvSetCapacity.getCurrentItem();
		// A model index past the end of the brand's table is clamped to its last row.
		if(SetCapacityCurrentItemTemp >= GCB_Temp.length){
		    SetCapacityCurrentItemTemp = GCB_Temp.length-1;
		}

		int Channel_Value = Integer.valueOf(GCB_Temp[SetCapacityCurrentItemTemp][5]) & 0xFF;
		byte bChannel= (byte)Channel_Value;

		int BatteryType_Value = Integer.valueOf(GCB_Temp[SetCapacityCurrentItemTemp][4]) & 0xFF;
		byte bBatteryType = (byte)BatteryType_Value;

		int Rating_Value = Integer.valueOf(GCB_Temp[SetCapacityCurrentItemTemp][2]);
		byte bRating = (byte)(Rating_Value & 0xFF);

		int CCA_Value = Integer.valueOf(GCB_Temp[SetCapacityCurrentItemTemp][3]);

		// The capacity is split high byte first: 650 is 0x028A, so the bytes are 0x02 and 0x8A.
		// Bits above 16 are dropped.
		byte bCCA_Value_High = (byte)(CCA_Value>>8 & 0xFF);
		byte bCCA_Value_Low = (byte)(CCA_Value & 0xFF);

		End = Protocol.endSignal;
		byte SetParameter[]={TestType , bChannel, bBatteryType,  bRating ,
				bCCA_Value_High ,bCCA_Value_Low,  End};

		//-------------You can define the rating and capacity and CCA value to main fragment variable.-------------
		int sRatingTemp =  Integer.MAX_VALUE;
			// GCB rating codes (0 EN, 1 SAE, 2 IEC, 3 DIN) are remapped to rating wheel indexes (0
			// EN, 2 SAE, 3 IEC, 1 DIN); any other code leaves Integer.MAX_VALUE.
			switch(Rating_Value){
			case 0:{
				sRatingTemp = 0;        //EN
				break;
			}
			case 1:{
				sRatingTemp = 2;        //SAE
				break;
			}
			case 2:{
				sRatingTemp = 3;        //IEC
				break;
			}
			case 3:{
				sRatingTemp = 1;        //DIN
				break;
			}
		}
		Rating = String.valueOf(sRatingTemp);
		inputCapacityValue = CCA_Value;
		//------------------------------------------------------------------------------------------------------

		return SetParameter;
	}
	// important caution : update the rating and capacity wheel.
    private void UpdateRatingWheelAndSetCapacityWheel(WheelView wh_Rating, WheelView wh_Capacity, 
    								String[] ratingStringArray, String[] ratingStringArray2,
    								ArrayList<ArrayList<String>> capacityArrayList, ArrayList<ArrayList<String>> powersportsCapacityArrayList,
    								int batteryTypeIndex, int ratingTypeIndex){
    	
        // Rebuilds the rating and capacity wheels after the battery type changes. For battery test
        // it does so only when the type crosses between standard (0 to 3) and power-sports (4 and
        // 5), flipping IsPowerSportsType; for start-stop it always does. batteryTypeIndex is
        // decoded with DecodeRatingType, whose 0 to 5 identity also fits battery types.
        int iBatteryType=DecodeRatingType(batteryTypeIndex);
        String[] ratingStringArrayTemp = null;
        boolean isNeedToChangeRatingAndCapacityInfo = false;
        
        // Keyed on CurrentTestTypeTemp: 0 is battery test and 3 is start-stop; any other test type
        // leaves both wheels alone.
        if(CurrentTestTypeTemp == 0){
        	switch(iBatteryType){
			case 0:
				if(IsPowerSportsType){
					IsPowerSportsType = false;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray;
				}
				break;
			case 1:
				if(IsPowerSportsType){
					IsPowerSportsType = false;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray;
				}
				break;
			case 2:
				if(IsPowerSportsType){
					IsPowerSportsType = false;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray;
				}
				break;
			case 3:
				if(IsPowerSportsType){
					IsPowerSportsType = false;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray;
				}
				break;
			case 4:
				if(!IsPowerSportsType){
					IsPowerSportsType = true;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray2;
				}
				break;
			case 5:
				if(!IsPowerSportsType){
					IsPowerSportsType = true;
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray2;
				}
				break;
			}
        }else if(CurrentTestTypeTemp == 3){
        	switch(iBatteryType){
				case 0:
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray2;
					break;
				case 1:
					isNeedToChangeRatingAndCapacityInfo = true;
					ratingStringArrayTemp = ratingStringArray2;
					break;						
				}
        }
                    	
        // The rating wheel gets a new adapter only when a swap was decided above.
        if(isNeedToChangeRatingAndCapacityInfo){
        	// update the rating wheel
        	ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), ratingStringArrayTemp);
            adapter.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
            wh_Rating.setViewAdapter(adapter);  
            
            int RatingType=DecodeRatingType(ratingTypeIndex);
            // Rating_PS has no JIS entry, so a JIS selection moves to index 4 (CA/MCA) and the
            // capacity caption returns to its normal text.
            if(CurrentTestTypeTemp == 0 && RatingType == 5){
            	tvSetCapacity.setText(getActivity().getString(R.string.set_capacity));                 	
                wh_Rating.setCurrentItem(4);
                RatingType=DecodeRatingType(4);
            }
            
            // update the capacity wheel counts
            String[] capacityStringArray=null;
            
            // The standard lists are in rating order (EN, DIN, SAE, IEC, CA); only the power-sports
            // list is not: rating 0 reads list 1, rating 1 reads list 2, and rating 2 reads list 0.
            switch(RatingType){
		        	case 0: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(1).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(1).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_EN_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.PS_EN_MAX_CAPACITY_VALUE;
		        			}else{
			                	capacityStringArray = new String[capacityArrayList.get(0).size()];
			                	capacityStringArray = capacityArrayList.get(0).toArray(capacityStringArray);	  
			                	CapacityMinValue = Protocol.EN_MIN_CAPACITY_VALUE;
			                	CapacityMaxValue = Protocol.EN_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	case 1: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(2).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(2).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_DIN_MIN_CAPACITY_VALUE;
		        				CapacityMaxValue = Protocol.PS_DIN_MAX_CAPACITY_VALUE;
		        			}else{
		        				capacityStringArray = new String[capacityArrayList.get(1).size()];
		                    	capacityStringArray = capacityArrayList.get(1).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.DIN_MIN_CAPACITY_VALUE;
		        				CapacityMaxValue = Protocol.DIN_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	case 2: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(0).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(0).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_SAE_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.PS_SAE_MAX_CAPACITY_VALUE;
		        			}else{
		        				capacityStringArray = new String[capacityArrayList.get(2).size()];
		                    	capacityStringArray = capacityArrayList.get(2).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.SAE_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.SAE_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	case 3: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(3).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(3).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_IEC_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.PS_IEC_MAX_CAPACITY_VALUE;
		        			}else{
		        				capacityStringArray = new String[capacityArrayList.get(3).size()];
		                    	capacityStringArray = capacityArrayList.get(3).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.IEC_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.IEC_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	case 4: 
		        			if(IsPowerSportsType){
		        				capacityStringArray = new String[powersportsCapacityArrayList.get(4).size()];
		                    	capacityStringArray = powersportsCapacityArrayList.get(4).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.PS_CA_MCA_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.PS_CA_MCA_MAX_CAPACITY_VALUE;
		        			}else{
		        				capacityStringArray = new String[capacityArrayList.get(4).size()];
		                    	capacityStringArray = capacityArrayList.get(4).toArray(capacityStringArray);
		                    	CapacityMinValue = Protocol.CA_MCA_MIN_CAPACITY_VALUE;
		                		CapacityMaxValue = Protocol.CA_MCA_MAX_CAPACITY_VALUE;
		        			}
		                    break;
		        	// JIS list: battery type 0 reads list 5 and type 1 reads list 6, as laid out
		        	// in SST_CapicityList.
		        	case 5: 
		        			if(!IsPowerSportsType ){
		        				switch(iBatteryType){
				        			case 0:
				                        capacityStringArray = new String[capacityArrayList.get(5).size()];
				                        capacityStringArray = capacityArrayList.get(5).toArray(capacityStringArray);
				                        break;
				                    case 1:
				                        capacityStringArray = new String[capacityArrayList.get(6).size()];
				                        capacityStringArray = capacityArrayList.get(6).toArray(capacityStringArray);
				                        break;
		        				}
		        			}
		                    break;
		            default:
		            		break;
            }

            ArrayWheelAdapter<String> capacityAdapter = new ArrayWheelAdapter<String>(getActivity(), capacityStringArray);
            capacityAdapter.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
            wh_Capacity.setViewAdapter(capacityAdapter);
            
            // Keeps the chosen capacity across list changes: below the new range it snaps to the
            // first item, above it to the last, and otherwise to (value - min) / 5; 500 with a
            // minimum of 200, for example, lands on item 60.
            if(CurrentSetCapacityValue < CapacityMinValue) {
				wh_Capacity.setCurrentItem(0);
				CurrentSetCapacityValue = CapacityMinValue;
			}else if (CurrentSetCapacityValue > CapacityMaxValue) {
				wh_Capacity.setCurrentItem(capacityStringArray.length-1);
				CurrentSetCapacityValue = CapacityMaxValue;
			}else{ 				
				wh_Capacity.setCurrentItem((CurrentSetCapacityValue - CapacityMinValue)/5);
			}
        }
    }
	
    // important caution : update  capacity wheel items.
    private void updateCapacity(WheelView wh_Rating, WheelView wh_Capacity, String[] ratingStringArray, String[] powersportsRatingStringArray,
    							ArrayList<ArrayList<String>> BT_CapacityArrayList, ArrayList<ArrayList<String>> SST_CapacityArrayList,
    							ArrayList<ArrayList<String>> powersportsCapacityArrayList,
    							int ratingTypeIndex, int iTestTypeIndex){    
        // Refills the rating wheel's adapter and the capacity wheel for the given rating index,
        // keeping CurrentSetCapacityValue where it fits. Battery test gets the standard or
        // power-sports rating list, and any other test type the second array. It does not move the
        // rating wheel. Any exception is caught and dropped, leaving the wheels as far as the
        // update got.
        try{
        	// update the rating wheel
        	String[] ratingStringArrayTemp;
        	if(iTestTypeIndex == 0){
        		if(!IsPowerSportsType)
        			ratingStringArrayTemp = ratingStringArray;
        		else
        			ratingStringArrayTemp = powersportsRatingStringArray;
        	}else{
        		ratingStringArrayTemp = powersportsRatingStringArray;
        	}
        		
        	
        	ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), ratingStringArrayTemp);
            adapter.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
            wh_Rating.setViewAdapter(adapter);  
            
            int RatingType=DecodeRatingType(ratingTypeIndex);
            // The capacity caption switches to the JIS model prompt for rating 5, and is restored
            // only when it currently shows that prompt.
            if(RatingType == 5){
            	// by jis battery will display "select JIS battery" for set capacity wheel 
            	tvSetCapacity.setText(getActivity().getString(R.string.select_jis_battery));
            }else{
            	if(tvSetCapacity.getText().equals(getActivity().getString(R.string.select_jis_battery))){
            		tvSetCapacity.setText(getActivity().getString(R.string.set_capacity));
            	}
            }
        	
            // update the capacity wheel counts
            String[] capacityStringArray=null;
            
            switch(RatingType){
	        	case 0: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(1).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(1).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_EN_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.PS_EN_MAX_CAPACITY_VALUE;
	        			}else{
		                	capacityStringArray = new String[BT_CapacityArrayList.get(0).size()];
		                	capacityStringArray = BT_CapacityArrayList.get(0).toArray(capacityStringArray);	  
		                	CapacityMinValue = Protocol.EN_MIN_CAPACITY_VALUE;
		                	CapacityMaxValue = Protocol.EN_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 1: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(2).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(2).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_DIN_MIN_CAPACITY_VALUE;
	        				CapacityMaxValue = Protocol.PS_DIN_MAX_CAPACITY_VALUE;
	        			}else{
	        				capacityStringArray = new String[BT_CapacityArrayList.get(1).size()];
	                    	capacityStringArray = BT_CapacityArrayList.get(1).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.DIN_MIN_CAPACITY_VALUE;
	        				CapacityMaxValue = Protocol.DIN_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 2: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(0).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(0).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_SAE_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.PS_SAE_MAX_CAPACITY_VALUE;
	        			}else{
	        				capacityStringArray = new String[BT_CapacityArrayList.get(2).size()];
	                    	capacityStringArray = BT_CapacityArrayList.get(2).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.SAE_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.SAE_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 3: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(3).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(3).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_IEC_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.PS_IEC_MAX_CAPACITY_VALUE;
	        			}else{
	        				capacityStringArray = new String[BT_CapacityArrayList.get(3).size()];
	                    	capacityStringArray = BT_CapacityArrayList.get(3).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.IEC_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.IEC_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 4: 
	        			if(IsPowerSportsType){
	        				capacityStringArray = new String[powersportsCapacityArrayList.get(4).size()];
	                    	capacityStringArray = powersportsCapacityArrayList.get(4).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.PS_CA_MCA_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.PS_CA_MCA_MAX_CAPACITY_VALUE;
	        			}else{
	        				capacityStringArray = new String[BT_CapacityArrayList.get(4).size()];
	                    	capacityStringArray = BT_CapacityArrayList.get(4).toArray(capacityStringArray);
	                    	CapacityMinValue = Protocol.CA_MCA_MIN_CAPACITY_VALUE;
	                		CapacityMaxValue = Protocol.CA_MCA_MAX_CAPACITY_VALUE;
	        			}
	                    break;
	        	case 5: 
	        			// Battery test has one JIS list; start-stop picks AGM (5) or EFB (6) from
	        			// the battery-type wheel.
	        			if(iTestTypeIndex == 0){
	        				capacityStringArray = new String[BT_CapacityArrayList.get(5).size()];
	                        capacityStringArray = BT_CapacityArrayList.get(5).toArray(capacityStringArray);
	        			}else{
	        				switch(wvBatteryType.getCurrentItem()){
	        					case 0:
			                        capacityStringArray = new String[SST_CapacityArrayList.get(5).size()];
			                        capacityStringArray = SST_CapacityArrayList.get(5).toArray(capacityStringArray);
			                        break;
			                    case 1:
			                        capacityStringArray = new String[SST_CapacityArrayList.get(6).size()];
			                        capacityStringArray = SST_CapacityArrayList.get(6).toArray(capacityStringArray);
			                        break;
	        				}
	        			}
	        			
	        			break;
	            default:
	            		break;
            }

            ArrayWheelAdapter<String> capacityAdapter = new ArrayWheelAdapter<String>(getActivity(), capacityStringArray);
            capacityAdapter.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
            wh_Capacity.setViewAdapter(capacityAdapter);
            
            if(CurrentSetCapacityValue < CapacityMinValue) {
				wh_Capacity.setCurrentItem(0);
				CurrentSetCapacityValue = CapacityMinValue;
			}else if (CurrentSetCapacityValue > CapacityMaxValue) {
				wh_Capacity.setCurrentItem(capacityStringArray.length-1);
				CurrentSetCapacityValue = CapacityMaxValue;
			}else{ 				
				wh_Capacity.setCurrentItem((CurrentSetCapacityValue - CapacityMinValue)/5);
			}
            
            // For JIS the position is then overridden: the saved model index when
            // CurrentJISSetCapacity is set, otherwise the middle item, such as item 5 of 11.
            if(RatingType == 5){
            	if(CurrentJISSetCapacity == -1){
            		wh_Capacity.setCurrentItem(capacityStringArray.length / 2);
            		
            	}else{
            		wh_Capacity.setCurrentItem(CurrentJISSetCapacity);
            	}
    		}
        }catch (Exception e){        
        }
    }
    
    //update EV battery model
    private void updateEVBatteryModel(WheelView wh_EV_BatteryModel, ArrayList<ArrayList<String>> battery_model_list, int index){    
        // Fills the model wheel with the brand's model names and moves it to the first model. A
        // brand index outside the list throws inside the try and is dropped, leaving the wheel
        // unchanged.
        try{                	
        	String[] battery_model_string_array= new String[battery_model_list.get(index).size()];
        	battery_model_string_array = battery_model_list.get(index).toArray(battery_model_string_array);
        	ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), battery_model_string_array);
        	adapter.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
        	wh_EV_BatteryModel.setViewAdapter(adapter);           	
        	wh_EV_BatteryModel.setCurrentItem(0);
        
        }catch (Exception e){        
        }
    }
    
    // set capacity display on wheelview, in steps of 5
	private ArrayList<String> SetCapacityContent(ArrayList<String> StringArray, int MaxValue, int MinValue){
		// Appends to the list it is given and returns that same list; a maximum below the minimum
		// adds nothing. The last value is the largest min + 5k not above max, so a range from 100
		// to 122 ends at 120.
		for(int k=MinValue; k<=MaxValue; k=k+5){			
			StringArray.add(String.valueOf(k));						
		}
		return StringArray;
    }
	
	/**
	 * Sets a wheel's left margin by converting dp to pixels with the display density; 10 dp at
	 * density 2.0 gives 20 px. The other three margins are set to 0.
	 */
	private void setWheelLeftMargin(WheelView hv, int dp){
		int dpValue = dp;    
		float d = getActivity().getResources().getDisplayMetrics().density;    
		int margin = (int)(dpValue * d);
		ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)hv.getLayoutParams();
		params.setMargins(margin, 0, 0, 0);
		hv.setLayoutParams(params);
	}
    /**
     * Returns the model name under the capacity wheel for the brand on the rating wheel, clamping
     * the index to the brand's last model.
     */
    private String getGCB_BatteryModelNum(){
    	int CapacityCurrentItemTemp = wvSetCapacity.getCurrentItem();
    	if(CapacityCurrentItemTemp >= EV_BateryList.get(wvRating.getCurrentItem()).size()){
    		CapacityCurrentItemTemp = EV_BateryList.get(wvRating.getCurrentItem()).size() - 1;
    	}
		return EV_BateryList.get(wvRating.getCurrentItem()).get(CapacityCurrentItemTemp).toString();
	}

	/**
	 * Re-enables the start button, which the start click disables.
	 */
	public void SetStartTestButtonEnable() {
		ibtnStartTest.setEnabled(true);
	}

	/**
	 * Reads the selected model's battery type code (column 4) and converts it to a BatteryType_BT
	 * index as text: 0 gives 3, 1 gives 0, 2 gives 2 and 3 gives 1. A brand index outside 0 to 4
	 * leaves the code at 0 and so returns "3"; an unknown code returns null.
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
	 * Returns the brand name from column 0 of the first row of the selected brand's table, or null
	 * for a brand index outside 0 to 4.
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

	/**
	 * Builds the one-line summary shown under the tester name from the saved parameter row, and
	 * sets MainActivity.dTestingDevicePic to the stored test type's icon. It returns null when the
	 * tester has no row. The stored battery type, rating and capacity are indexes, turned back
	 * into labels and values here.
	 */
	private String SetParameterContent(String DeviceAddress) {
		String sSaveParameter = null;
		String sBatteryType = null;
		String sSetRating = null;
		String sSetCapacity;
		String sTestType;
		String BatteryType_Check;
		String Rating_Check;
		String[] sParameterTemp = btDB.querySetTesterParameterAll(btSqliteDB, DeviceAddress);

		String[] CapacityValue;

		int iSetCapacity;

		if (sParameterTemp != null) {
			// Index 2 is the test type: 1 is system test, 2 is EV battery, 0 is battery test, and
			// any other value takes the start-stop branch.
			sTestType = sParameterTemp[2];

			if (Integer.valueOf(sTestType) == 1) { // System test
				sSaveParameter = getString(R.string.system_test);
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
				// Index 6 is the capacity wheel index; the rating's range list turns it back into
				// a value, so index 60 on a list starting at 200 reads 500, and an index past the
				// end reads the last entry.
				iSetCapacity = Integer.valueOf(sParameterTemp[6]);

				ArrayList<String> Temp = null;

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
					CapacityValue = Temp.toArray(CapacityValue);

					if (iSetCapacity >= CapacityValue.length)
						iSetCapacity = CapacityValue.length - 1;
					sSetCapacity = CapacityValue[iSetCapacity];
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

				// The result is the battery label, " / ", the capacity, a space and the rating; a
				// label that none of the checks above matched prints as null.
				sSaveParameter = sBatteryType + " / " + sSetCapacity + " " + sSetRating;
			} else { // EV battery test
				int iGCB_BatteryBrand;
				int GCB_BatteryModel;
				String[][] GCB_BatteryTemp = null;

				mMainActivity.dTestingDevicePic = R.drawable.ev_battery_test_icon;

				// For EV the rating column holds the brand index and the capacity column the model
				// index.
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

				if (GCB_BatteryModel >= GCB_BatteryTemp.length)
					GCB_BatteryModel = GCB_BatteryTemp.length - 1;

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
				// The EV summary shows brand and model, and both are read from the current wheels
				// rather than from the row.
				sSaveParameter = getEV_BatteryBrand() + " / " + getGCB_BatteryModelNum();
			}
		}
		return sSaveParameter;
	}

	/**
	 * Builds the same 5-step list as SetCapacityContent, but into a new list.
	 */
	private ArrayList<String> SetCommonParameterValue(int MaxValue, int MinValue) {
		ArrayList<String> StringArray = new ArrayList<String>();

		for (int CurrentValue = MinValue; CurrentValue <= MaxValue; CurrentValue += 5) {
			StringArray.add(String.valueOf(CurrentValue));
		}
		return StringArray;
	}

	/**
	 * Spinner adapter that applies one typeface and a scaled text size to every row and hides the
	 * last item of its data.
	 */
	public static class MySpinnerAdapter extends ArrayAdapter<String> {

		/**
		 * Field initializers run after the super constructor returns, so getContext already
		 * returns the context passed in.
		 */
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf");

		/**
		 * Private, so only code in the enclosing class can create it.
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

			// The first view measured sets the base size for all later views and for every other
			// instance, because both fields are static.
			if (TextTypeSpinnerInitialed == false) {
				TextTypeSpinnerInitialed = true;
				TestTypeSpinnerDP = mMainActivity.pxToDp(view.getTextSize(), mMainActivity);
			}

			// A view whose pixel text size differs from the stored value is given that value times
			// mAutoScalePCT_Width_Temp, in dp.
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
			// With n items the spinner offers n - 1, so the last item is never shown.
			return super.getCount() - 1; // Hide the last item
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);

		}
	}
}
/*===================*/
// FragmentSetTestParameter : END
/*===================*/
