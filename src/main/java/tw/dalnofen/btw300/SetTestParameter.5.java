package tw.dalnofen.btw300;
import android.app.Fragment;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 ****************************************************************************************
 * @file:		    SetTestParameter.java
 * @brief:		    Test Parameters Confirm Page.
 ****************************************************************************************
 */
public class SetTestParameter extends Fragment 
{
	////////////////////////////////////////////////////////////////////////////
    //                           PRIVATE VALUE							  //
    ////////////////////////////////////////////////////////////////////////////	
	private static double mAutoScalePCT_Width_Temp;
    /**
     * Static, so every instance of this fragment shares the same activity reference.
     */
    private static MainActivity mMainActivity;
    
    private int CurrentTestTypeTemp = 0;
    private int CurrentSetCapacityValue = 0;
    /**
     * -1 means no JIS model has been picked from the capacity wheel yet.
     */
    private int CurrentJISSetCapacity = -1;
    private int CapacityMinValue;
    private int CapacityMaxValue;
    private ArrayWheelAdapter<String> adapterBatteryType;
	
    private CallbackInterface mCallback;
    private ArrayList<ArrayList<String>> BT_CapicityList, SST_CapicityList, EV_BateryList, powersportsCapicityList;
    private ArrayList<String> SAE_RANGE, EN_RANGE, DIN_RANGE, IEC_RANGE, CA_MCA_RANGE, DEKA, EXIDE, JCI, TROJAN, US_BATTERY; 
    private ArrayList<String> POWERSPORTS_SAE_RANGE, POWERSPORTS_EN_RANGE, POWERSPORTS_DIN_RANGE, POWERSPORTS_IEC_RANGE, POWERSPORTS_CA_MCA_RANGE;
    private ImageView iv_DeviceIcon;
    private CustomEditText edtxTestName, edtxBatteryRef, edtxComment;
    private TextView tvSelectBattery, tvSelectRating, tvSetCapacity;
    private TextView tvDeviceName, tvDeviceParameter, tvTestName;
    private Button ibtnStartTest;
    private WheelView wvBatteryType, wvRating, wvSetCapacity;
    public String[] BatteryType_BT, Rating_BT, BatteryType_SST, Rating_SST, Rating_PS, Rating_GCB;
    private boolean scrolling = false;
    private ImageButton ib_BatteryTestIcon, ib_StartStopTestIcon, ib_SystemTestIcon, ib_EV_BatteryTestIcon, ib_QuickTestIcon, ib_clear, ib_done;

	////////////////////////////////////////////////////////////////////////////
    //                               METHOD                                   //
    ////////////////////////////////////////////////////////////////////////////    
    private void SetView()
    {
    	// A rating's position in this array is its rating wheel index. The capacity lists below
    	// are built in the same order.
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
    	
    	// Powersports offers no JIS rating, so this array stops at five entries.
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
		
		// INVISIBLE keeps the view's space in the layout. The GONE calls below remove it from the
		// layout.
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
		// All three fields share one focus listener and one IME listener. Only the comment field
		// also handles the editor action.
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
		// The cast truncates the scaled size, so a product of 25.4 gives a text size of 25.
		adapterBatteryType.setTextSize((int)(Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
		wvBatteryType.setViewAdapter(adapterBatteryType);
		wvBatteryType.addClickingListener(Wheel_OCL);
		wvRating.addClickingListener(Wheel_OCL);
		
		final ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), Rating_BT);
		adapter.setTextSize((int)(Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
		wvRating.setViewAdapter(adapter);
		
		wvSetCapacity.addClickingListener(Wheel_OCL);
		
		SAE_RANGE = new ArrayList<String>();
		// The new list is passed in and then replaced by the returned one. Note the argument order
		// is max before min.
		SAE_RANGE = SetCapacityContent(SAE_RANGE, Protocol.SAE_MAX_CAPACITY_VALUE, Protocol.SAE_MIN_CAPACITY_VALUE);
		
		EN_RANGE = new ArrayList<String>();
		EN_RANGE = SetCapacityContent(EN_RANGE, Protocol.EN_MAX_CAPACITY_VALUE, Protocol.EN_MIN_CAPACITY_VALUE);
		
		DIN_RANGE = new ArrayList<String>();
		DIN_RANGE = SetCapacityContent(DIN_RANGE, Protocol.DIN_MAX_CAPACITY_VALUE, Protocol.DIN_MIN_CAPACITY_VALUE);
		
		IEC_RANGE = new ArrayList<String>();
		IEC_RANGE = SetCapacityContent(IEC_RANGE, Protocol.IEC_MAX_CAPACITY_VALUE, Protocol.IEC_MIN_CAPACITY_VALUE);
		
		CA_MCA_RANGE = new ArrayList<String>();
		CA_MCA_RANGE = SetCapacityContent(CA_MCA_RANGE, Protocol.CA_MCA_MAX_CAPACITY_VALUE, Protocol.CA_MCA_MIN_CAPACITY_VALUE);
		
		String[] JIS_Battery_Model = new String[Protocol.JIS_BatteryTest_List.length];
		for (int a = 0; a < Protocol.JIS_BatteryTest_List.length; a++)
        {
			// Only the model name in column 0 is shown. The other columns stay in
			// Protocol.JIS_BatteryTest_List.
			JIS_Battery_Model[a] = Protocol.JIS_BatteryTest_List[a][0];
        }
		
		BT_CapicityList = new ArrayList<ArrayList<String>>();
		// The order must match Rating_BT, because the rating wheel index selects the capacity
		// list. The JIS entry at index 5 holds model names instead of a numeric range.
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
		
		SST_CapicityList = new ArrayList<ArrayList<String>>();
		SST_CapicityList.add(EN_RANGE);
		SST_CapicityList.add(DIN_RANGE);
		SST_CapicityList.add(SAE_RANGE);
		SST_CapicityList.add(IEC_RANGE);
		SST_CapicityList.add(CA_MCA_RANGE);
		// This list has seven entries while Rating_SST has six. The JIS AGM models sit at index 5
		// and the EFB models at 6, in the same order as BatteryType_SST.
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
		
		powersportsCapicityList = new ArrayList<ArrayList<String>>();
		powersportsCapicityList.add(POWERSPORTS_SAE_RANGE);
		powersportsCapicityList.add(POWERSPORTS_EN_RANGE);
		powersportsCapicityList.add(POWERSPORTS_DIN_RANGE);
		powersportsCapicityList.add(POWERSPORTS_IEC_RANGE);
		powersportsCapicityList.add(POWERSPORTS_CA_MCA_RANGE);
		
		DEKA = new ArrayList<String>();
		for (int a = 0; a < Protocol.GCB_DEKA.length; a++)
        {
			// Brand lists take column 1 of each row, while the JIS lists take column 0.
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
		
		EV_BateryList = new ArrayList<ArrayList<String>>();
		EV_BateryList.add(DEKA);
		EV_BateryList.add(EXIDE);
		EV_BateryList.add(JCI);
		EV_BateryList.add(TROJAN);
		EV_BateryList.add(US_BATTERY);
		
		// toArray fills the presized array and returns it, so both names refer to the same array.
		String[] capacity_string_array = new String[BT_CapicityList.get(0).size()];
		String[] capacity_string_array1 = BT_CapicityList.get(0).toArray(capacity_string_array);
		final ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(getActivity(), capacity_string_array1);
		adapter2.setTextSize((int)(Protocol.WHEEL_VIEW_TEXTSIZE * mAutoScalePCT_Width_Temp));
		wvSetCapacity.setViewAdapter(adapter2);
		// Index 92 on a wheel spaced 5 apart gives CapacityMinValue + 460. The value computed just
		// below uses the SAE bounds set on the next lines.
		wvSetCapacity.setCurrentItem(92);
		// These bounds must match the list shown on wvSetCapacity for the value computed below to
		// be a real capacity.
		CapacityMinValue = Protocol.SAE_MIN_CAPACITY_VALUE;
		CapacityMaxValue = Protocol.SAE_MAX_CAPACITY_VALUE;
		// Capacity wheel items are spaced 5 apart, starting at the minimum
		CurrentSetCapacityValue = CapacityMinValue + wvSetCapacity.getCurrentItem() * 5;
		
		/** Add listener for battery type */
		wvBatteryType.addScrollingListener
		(
				new OnWheelScrollListener() 
	            {
	                public void onScrollingStarted(WheelView wheel) 
	                {
	                	// scrolling stays true from the start of a drag until the wheel settles.
	                	// The same flag is shared by all three wheels.
	                	scrolling = true;
	                }
	                
	                public void onScrollingFinished(WheelView wheel) 
	                {
	                	// The flag is cleared before the wheels are rebuilt, so it is already
	                	// false while they are being updated.
	                	scrolling = false;
	                	
	                	/** Set "Rating" & "Set Capacity" Wheel View */
	                	int TestTypeTemp = DecodeTestType(CurrentTestTypeTemp);
	                	
	                	if (TestTypeTemp == 0)
	                	{
	                		// Only decoded types 0 and 3 rebuild the rating and capacity wheels
	                		// when the battery type changes. Any other type leaves both wheels
	                		// unchanged.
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
	                	// Changing the rating only repopulates the capacity wheel. The battery
	                	// type wheel is left untouched.
	                	scrolling = false;
	                	
	                	/** Set "Set Capacity" Wheel View */
	                	int TestTypeTemp = DecodeTestType(CurrentTestTypeTemp);
	                	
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
	                		// Any decoded type other than 0 or 3 treats the rating wheel as a
	                		// brand choice and fills the capacity wheel from EV_BateryList.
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
	                	// This callback only recomputes the stored capacity. It never changes the
	                	// contents of any wheel.
	                	scrolling = false;
	                	
	                	/** "Rating" of Standard Type */
	            		int Rating_Check = DecodeRatingType(wvRating.getCurrentItem());
	            		
	            		// Cases 0 to 4 follow the EN, DIN, SAE, IEC, CA order of Rating_BT and
	            		// BT_CapicityList. Any other result, including 5, leaves the previous
	            		// bounds in place.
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
	            			// Converts the wheel index to a capacity value, for example index 3
	            			// gives CapacityMinValue + 15. It relies on the bounds chosen by the
	            			// switch above.
	            			CurrentSetCapacityValue = CapacityMinValue + wvSetCapacity.getCurrentItem() * 5;
	            		}
	            		/** "Set Capacity" is JIS Type */
	            		else
	    				{
	            			// For JIS ratings the wheel lists model names, not numbers, so only
	            			// the chosen index is kept. CapacityMinValue and CapacityMaxValue keep
	            			// their previous values.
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
		// CurrentTestTypeTemp is set before performClick so the click handler and the later scroll
		// listeners see the new type. The listeners registered above must exist first, or
		// performClick does nothing. A drawable not listed here leaves the type at 0 and clicks no
		// button.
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

	private OnWheelClickedListener Wheel_OCL = new OnWheelClickedListener() 
    {
        public void onItemClicked(WheelView wheel, int itemIndex) 
        {
            // Tapping an item scrolls to it with animation instead of jumping to it.
            wheel.setCurrentItem(itemIndex, true);
        }
    };

    /** Clear All Text in EditText */
    private View.OnClickListener ibtnClear_OCL = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
        	// Only the text fields are cleared. Wheel positions and the stored capacity values
        	// stay as they are.
        	edtxTestName.setText("");
        	edtxBatteryRef.setText("");
        	edtxComment.setText("");
        }
    };
    
}
