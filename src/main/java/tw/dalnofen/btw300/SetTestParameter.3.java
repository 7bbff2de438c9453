package tw.dalnofen.btw300;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Screen for picking the test type and its battery parameters. The host activity must implement
 * CallbackInterface, or attaching fails.
 */
public class SetTestParameter extends Fragment {
	// 產生 Database 物件
   private BatteryTestDB btDB;
   // 將 Database 設定為 WritableDatabase
   private SQLiteDatabase btSqliteDB;
	
	private LinearLayout layout_WheelTitle, layout_Wheel;
	
	private Button ibtnStartTest;

	private ImageView iv_DeviceIcon;
	
	private LinearLayout LL_TestTypeAndName, LL_BottomArea, LL_TestTypeArea, LL_TestNameArea, LL_TestName;

	private CustomEditText edtxTestName;
	private CustomEditText edtxBatteryRef;
	private CustomEditText edtxComment;
	
	private TextView tvDeviceName, tvTestName, tvSelectBattery, tvDeviceParameter, tvSelectRating,tvSetCapacity;
	private WheelView wvBatteryType, wvRating, wvSetCapacity;
	
	private boolean b_IsInitial=true;
	
	/**
	 * This is static, so it is shared by every instance of this fragment and stays set after the
	 * view is gone. onCreateView sets it, and onResume reads it, so onCreateView must run first.
	 */
	private static MainActivity mMainActivity;
	
	private static double mAutoScalePCT_Width_Temp;
	
	private ArrayWheelAdapter<String> adapterBatteryType;
	
	private ImageButton ib_BatteryTestIcon, ib_StartStopTestIcon, ib_SystemTestIcon, ib_EV_BatteryTestIcon, ib_QuickTestIcon;
	private ImageButton ib_clear, ib_done;

	private ArrayList<ArrayList<String>> BT_CapicityList, SST_CapicityList, powersportsCapicityList;	
	
	private ArrayList<ArrayList<String>> EV_BateryList; 
	
	private int BatteryTypeIndex, SetRatingIndex, SetCapacityIndex;
	public String[] Rating_BT;
	public String[] BatteryType_BT;
	public String[] Rating_SST;
	public String[] BatteryType_SST;
	
	/**
	 * CurrentJISSetCapacity starts at -1, and the battery-test branch resets it to -1 before the
	 * capacity wheel is rebuilt from device data.
	 */
	private int CurrentSetCapacityValue=0, CurrentJISSetCapacity = -1;
	
	/**
	 * When true, the wheels go to BatteryTypeIndex, SetRatingIndex and SetCapacityIndex. When
	 * false, they go to fixed default positions.
	 */
	private boolean IsDeviceGetParameterData=false;

	private CallbackInterface mCallback;
	
	private String InsertTestName_Temp, InsertBatteryRef_Temp, InsertCommentaries_Temp;
	
	/**
	 * Callbacks the host activity provides. onAttach checks for them once, so every later call
	 * through mCallback relies on that cast.
	 */
	public interface CallbackInterface{
		public void SetStartTestInfo(StartTestType st_type, byte[] parameter);
		public void Send_BT_SST_Info(String _strBatteryType, String _strRating, String _strSetCapacity, int _int_testType);
		public void ShowActionBar();
		public void HideActionBar_DrawerList();
		public void setTestName(String testName, String testRef, String testCommentary);
		public void HideDrawerList();
		public MainActivity getMainActivity();
	}
	
	/**
	 * Fails early with a message naming the interface, so a host that lacks the interface is
	 * caught on attach and not at the first callback.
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
	 * mCallback is set in onAttach, which runs before this method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mCallback.ShowActionBar();
		
		mCallback.HideDrawerList();
		
		mMainActivity = mCallback.getMainActivity();

		// The null root means the layout's root layout parameters are not applied from a parent
		// here.
		return inflater.inflate(R.layout.set_test_parameter, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	/**
	 * Fetches the database on every resume. Views are looked up again here, because getView() is
	 * non-null only after onCreateView has returned.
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
			
			// Must come before ScreenAutoScale_* and SetView, since both work on the view fields
			// filled here.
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
	 * This does not look up views again, so it relies on the fields that onResume filled.
	 */
	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		super.onConfigurationChanged(_newConfig);
		// Keeps the typed name, reference and comment before the layout is rescaled.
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
	 * Needs getView() to be non-null. It also sets b_IsInitial back to true each time it runs.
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
	 * arg2 is the selected position: 0 battery test, 1 wheels hidden, 2 EV battery, 3 start-stop
	 * test, 4 everything hidden. Any other value changes only the start button.
	 */
	private AdapterView.OnItemSelectedListener test_type_spn_Item=new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Shown for every position, then hidden again in case 4.
			ibtnStartTest.setVisibility(View.VISIBLE);
			
			switch (arg2){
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
				// The product is truncated to int. For example, 20 × 1.27 = 25.4 gives text size
				// 25.
				adapterBatteryType_BT.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvBatteryType.setViewAdapter(adapterBatteryType_BT);
				
				ArrayWheelAdapter<String> adapterRating_BT;
				adapterRating_BT = new ArrayWheelAdapter<String>(getActivity(), Rating_BT);
				adapterRating_BT.setTextSize((int) (Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
				wvRating.setViewAdapter(adapterRating_BT);

				// The adapters are set before this call, and the wheel positions are chosen after
				// it.
				SetEachTestParemeter(arg2);
				
				if (IsDeviceGetParameterData){
					wvBatteryType.setCurrentItem(BatteryTypeIndex);
					wvRating.setCurrentItem(SetRatingIndex);
					
					// Clears any earlier value before updateCapacity runs again.
					CurrentJISSetCapacity = -1;
					
					// updateCapacity takes the rating wheel's current item, so the rating has to
					// be positioned first. The capacity wheel is positioned only after this call.
					updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_SST, BT_CapicityList, SST_CapicityList,
							  powersportsCapicityList, wvRating.getCurrentItem(), 0);	
					
					wvSetCapacity.setCurrentItem(SetCapacityIndex);
					
					SaveSetCapacityTemp(wvRating.getCurrentItem());
				}else{
					// The battery test defaults to battery type 1, rating 2 and capacity value
					// 500.
					wvBatteryType.setCurrentItem(1);
					wvRating.setCurrentItem(2);
					
					CurrentSetCapacityValue=500;
					
					updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_SST, BT_CapicityList, SST_CapicityList,
							  powersportsCapicityList, wvRating.getCurrentItem(), 0);	
				}
				break;
			// Uses INVISIBLE, so the hidden views keep their space and the start button stays
			// visible.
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
				
				// GONE, not INVISIBLE, so the battery-type column takes no space. The rating wheel
				// is reused for brand and the capacity wheel for model.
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

				SetEachTestParemeter(arg2);
				
				if (IsDeviceGetParameterData){
					wvRating.setCurrentItem(SetRatingIndex);
					// The model list depends on the brand, so the brand must be set before this
					// call and the model chosen after it.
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

				SetEachTestParemeter(arg2);
				
				if (IsDeviceGetParameterData){
					wvBatteryType.setCurrentItem(BatteryTypeIndex);
					wvRating.setCurrentItem(SetRatingIndex);
					
					// Here the test type 3 is passed, where the battery-test branch passes 0.
					updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_SST, BT_CapicityList, SST_CapicityList,
							  powersportsCapicityList, wvRating.getCurrentItem(), arg2);	
					
					wvSetCapacity.setCurrentItem(SetCapacityIndex);	
					
					SaveSetCapacityTemp(wvRating.getCurrentItem());
				}else {
					// Unlike the battery test, this defaults to battery type 0.
					wvBatteryType.setCurrentItem(0);
					wvRating.setCurrentItem(2);
					
					CurrentSetCapacityValue=500;
					
					updateCapacity(wvRating, wvSetCapacity, Rating_BT, Rating_SST, BT_CapicityList, SST_CapicityList,
							  powersportsCapicityList, wvRating.getCurrentItem(), arg2);	
				}
				break;
			// Same as case 1, but the start button is hidden as well.
			case 4:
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
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		
	};
	
}
