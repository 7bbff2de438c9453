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

public class SetTestParameter extends Fragment {

	// /////////////////////宣告元件//////////////////////////

	private LinearLayout LL_TestTypeArea, LL_TestNameArea;

	private ImageButton ib_BatteryTestIcon, ib_SystemTestIcon,
			ib_EV_BatteryTestIcon, ib_QuickTestIcon, ib_StartStopTestIcon;

	private static MainActivity mMainActivity;

	private LinearLayout LL_TestName, LL_TestTypeAndName, LL_BottomArea;

	private Button ibtnStartTest;
	private CustomEditText edtxTestName, edtxBatteryRef, edtxComment;

	private ImageButton ib_clear, ib_done;

	private TextView tvTestName, tvDeviceName, tvSetCapacity;
	private TextView tvSelectBattery;
	private TextView tvSelectRating;
	private TextView tvDeviceParameter;

	private WheelView wvBatteryType, wvRating, wvSetCapacity;
	private ImageView iv_DeviceIcon;
	private LinearLayout layout_WheelTitle;
	private LinearLayout layout_Wheel;

	// /////////////////////宣告ActionMenu相關變數//////////////////////////

	private View LandView, ProtView;
	private static boolean TextTypeSpinnerInitialed = false;
	private static double mAutoScalePCT_Width_Temp;
	private static float TestTypeSpinnerDP;

	// ////////////////宣告BatteryTypeOptions、RatingOptions與TestType變數////////////////////////

	public String[] BatteryType_BT, BatteryType_SST;
	private ArrayWheelAdapter<String> adapterBatteryType;

	private boolean scrolling = false;

	public String[] Rating_BT, Rating_PS, Rating_GCB, Rating_SST;

	private boolean b_IsInitial = true; // 是否有點選TestTypeIcon
	private int CurrentTestTypeTemp = 0;

	// ////////////////宣告各TestType的BatteryTypeList變數與Integer值////////////////////////

	private ArrayList<String> US_BATTERY, JCI, DEKA, EXIDE, TROJAN;
	private ArrayList<String> SAE_RANGE, DIN_RANGE, IEC_RANGE, EN_RANGE,
			CA_MCA_RANGE;
	private ArrayList<String> POWERSPORTS_SAE_RANGE, POWERSPORTS_DIN_RANGE,
			POWERSPORTS_IEC_RANGE, POWERSPORTS_EN_RANGE,
			POWERSPORTS_CA_MCA_RANGE;

	private ArrayList<ArrayList<String>> BT_CapicityList;
	private ArrayList<ArrayList<String>> SST_CapicityList;
	private ArrayList<ArrayList<String>> EV_BateryList;
	private ArrayList<ArrayList<String>> powersportsCapicityList;

	private byte BatteryTypeAndRating = 0;
	private int CurrentSetCapacityValue = 0;

	// /////////////////用來把設定的參數存進資料庫的Temp變數/////////////////////

	private int inputCapacityValue = 0;

	private String Rating, LastTestType;
	private String sBatteryModelNum, sBatteryType;
	private byte CCA_Value_hundreds, CCA_Value_thousands, CCA_Value_tens,
			CCA_Value_ones, End, TestType;

	private int BatteryTypeIndex, CurrentJISSetCapacity = -1, SetRatingIndex,
			SetCapacityIndex, CapacityMaxValue, CapacityMinValue;

	private String InsertTestName_Temp, InsertBatteryRef_Temp,
			InsertCommentaries_Temp;

	// /////////////////資料庫變數/////////////////////

	private BatteryTestDB btDB;
	private SQLiteDatabase btSqliteDB;

	private boolean IsDeviceGetParameterData = false,
			IsPowerSportsType = false;

	private CallbackInterface mCallback;

	/**
	 * Callbacks the host activity provides for starting a test, passing battery info and test
	 * names, and toggling the action bar and drawer.
	 */
	public interface CallbackInterface {
		public MainActivity getMainActivity();

		public void SetStartTestInfo(StartTestType Type, byte[] data);

		public void Send_BT_SST_Info(String BatType_Rating_SetCap,
				String RefNum, String Name, int index);

		public void setTestName(String InsertTestName,
				String InsertBatteryRef, String InsertCommentaries);

		public void ShowActionBar();

		public void HideActionBar_DrawerList();

		public void HideDrawerList();

	}

	/**
	 * Tapping an item scrolls the wheel to it with animation instead of jumping.
	 */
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
		@Override
		public void onClick(View v) {

			// Re-clicking the type already shown does nothing; b_IsInitial lets the first click
			// through even when CurrentTestTypeTemp still holds its default of 0.
			if (CurrentTestTypeTemp != 0 || b_IsInitial == true) {
				b_IsInitial = false;

				// Type indices used by the icon listeners: 0 battery, 1 system, 2 EV battery, 3
				// start-stop, 4 quick. The value passed here matches the one tested in the guard
				// above.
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

				ArrayWheelAdapter<String> BatteryModelAdapter = new ArrayWheelAdapter<String>(
						getActivity(), BatteryType_BT);
				// The size is scaled by the width factor and truncated by the int cast; a base of
				// 20 with a factor of 0.97 gives 19.4, which becomes 19.
				BatteryModelAdapter
						.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvBatteryType.setViewAdapter(BatteryModelAdapter);

				ArrayWheelAdapter<String> RatingAdapter = new ArrayWheelAdapter<String>(
						getActivity(), Rating_BT);
				RatingAdapter
						.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvRating.setViewAdapter(RatingAdapter);

				// Reset before SetEachTestParemeter so no JIS capacity from an earlier selection
				// is carried into this type.
				CurrentJISSetCapacity = -1;

				SetEachTestParemeter(0);

				SetEachInput();

				// With parameters already read from the device, the wheels are positioned from the
				// stored indices and the capacity range is set to the SAE bounds.
				if (IsDeviceGetParameterData) {
					wvBatteryType.setCurrentItem(BatteryTypeIndex);

					wvRating.setCurrentItem(SetRatingIndex);

					CurrentSetCapacityValue = 500;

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

					// Positioned only after updateCapacity has been called on this wheel, so the
					// stored index applies to the list built for the current rating.
					wvSetCapacity.setCurrentItem(SetCapacityIndex);

					SaveSetCapacityTemp(wvRating.getCurrentItem());
				}

				else {
					// Without device data, fixed start positions are used: battery wheel 1 and
					// rating wheel 2.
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

	private View.OnClickListener ibtnStartStopTestIcon_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Same flow as the battery test, but the wheels use the SST lists and updateCapacity
			// gets Rating_SST and type 3 instead of Rating_PS and 0.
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
					// The default battery position is 0 here, unlike 1 in the battery test.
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

	private View.OnClickListener ibtnSystemTestIcon_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// System test needs no wheels; they are made INVISIBLE rather than GONE so the layout
			// keeps its space.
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

	private View.OnClickListener ibtnEV_BatteryTestIcon_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (CurrentTestTypeTemp != 2 || b_IsInitial == true) {
				IsPowerSportsType = false;

				b_IsInitial = false;

				SetTestTypeIconChange(2);

				ibtnStartTest.setVisibility(View.VISIBLE);

				layout_WheelTitle.setVisibility(View.VISIBLE);

				// GONE removes the battery type column from the layout, leaving the rating and
				// capacity wheels and their titles for brand and model.
				tvSelectBattery.setVisibility(View.GONE);
				wvBatteryType.setVisibility(View.GONE);
				tvSelectRating.setVisibility(View.VISIBLE);
				tvSelectRating.setText(R.string.select_battery_brand);

				tvSetCapacity.setVisibility(View.VISIBLE);
				tvSetCapacity.setText(R.string.select_battery_model);

				layout_Wheel.setVisibility(View.VISIBLE);

				wvRating.setVisibility(View.VISIBLE);
				wvSetCapacity.setVisibility(View.VISIBLE);

				// The rating wheel is reused to list battery brands.
				ArrayWheelAdapter<String> RatingAdapter = new ArrayWheelAdapter<String>(
						getActivity(), Protocol.GCB_Brand);
				RatingAdapter
						.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvRating.setViewAdapter(RatingAdapter);

				SetEachTestParemeter(2);

				SetEachInput();

				if (IsDeviceGetParameterData) {
					wvRating.setCurrentItem(SetRatingIndex);

					// The model wheel is rebuilt for the selected brand index before
					// SetCapacityIndex is applied below.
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

	private View.OnClickListener ibtnQuickTestIcon_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Quick test shows no wheels, like the system test, and also keeps their space with
			// INVISIBLE.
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

	// ///////////InputView的OnClickListener////////

	private View.OnClickListener ibtnClear_OCL = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Empties all three text fields; focus and the clear/done buttons are left as they
			// are.
			edtxTestName.setText("");
			edtxBatteryRef.setText("");
			edtxComment.setText("");
		}
	};

	private View.OnClickListener ibtnDone_OCL = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hides the soft keyboard for the window that currently has focus, then removes focus
			// from every field so edtx_OFCL swaps the done button back to clear.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			edtxTestName.clearFocus();
			edtxBatteryRef.clearFocus();
			edtxComment.clearFocus();
		}
	};

	private View.OnFocusChangeListener edtx_OFCL = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Whichever field gains focus, only one of clear and done is shown at a time: done
			// while editing, clear otherwise.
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

	private CustomEditText.KeyImeChange edtx_KICL = new CustomEditText.KeyImeChange() {

		@Override
		public void onKeyIme(int keyCode, KeyEvent event) {
			// Back closes the keyboard without Done being pressed, so the buttons are restored
			// here directly and focus is dropped from all fields.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ib_clear.setVisibility(View.VISIBLE);
				ib_done.setVisibility(View.GONE);

				edtxTestName.clearFocus();
				edtxBatteryRef.clearFocus();
				edtxComment.clearFocus();

			}
		}
	};

}
