package tw.dalnofen.btw300;
import android.app.Fragment;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import kankan.wheel.widget.WheelView;

// FragmentSetTestParameter
public class SetTestParameter extends Fragment {
	static private MainActivity mMainActivity;
	
	private BatteryTestDB btDB;
	private SQLiteDatabase btSqliteDB;
	
	private WheelView wvSetCapacity;
	private WheelView wvBatteryType;
	private WheelView wvRating;
	
	private CustomEditText edtxTestName;
	private CustomEditText edtxBatteryRef;
	private CustomEditText edtxComment;
	
	private Button ibtnStartTest;
	
	/*Passing to MainActivity*/
	private CallbackInterface mCallback;
	private String sBatteryType, sBatteryModelNum, Rating;
	private int CurrentTestTypeTemp = 0;
	private int inputCapacityValue = 0;
	
	private ImageView iv_DeviceIcon;
	private TextView tvDeviceParameter;
	private ImageButton ib_clear, ib_done;
	
	//Select Test attribute 
	enum StartTestType
	{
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
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, 
				KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// For IME actions event may be null, which String.valueOf logs as "null".
				Log.i(this.getClass().getName(), String.valueOf(event));
				ib_clear.setVisibility(View.VISIBLE);
				ib_done.setVisibility(View.GONE);
			}
    		// Returning false leaves default DONE handling, such as closing the soft keyboard, to
    		// the TextView.
    		return false;
		}
	};
	
	// FragmentSetTestParameter : Start Test Button Listeners  
	/*-----------------*/
	private View.OnClickListener ibtnStartTest_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reset the high-voltage and 6V battery states before a new test
			mMainActivity.HighVolt_BR_Status = MainActivity.eHighVolt_BR_Status.NO_DETERMINE;
            mMainActivity.The_6V_BatteryStatus = MainActivity.eThe_6V_BatteryStatus.NO_DETERMINE;
			mMainActivity.ResetTestParameterForPopOutDialog();
			int sTestType = DecodeTestType(CurrentTestTypeTemp);
			String sTestName = edtxTestName.getText().toString();
			String sBatteryRef = edtxBatteryRef.getText().toString();
			String sCommentaries = edtxComment.getText().toString();
			mCallback.setTestName(sTestName, sBatteryRef, sCommentaries);
			// Only test types 0 and 3 read the battery-type wheel; every other type stores
			// Integer.MAX_VALUE as its battery type.
			int sSetBatteryType = Integer.MAX_VALUE;
			if (sTestType == 0) {
				sSetBatteryType = DecodeBatteryType(wvBatteryType.getCurrentItem());
			} else if (sTestType == 3) {
				sSetBatteryType = DecodeBatteryType_SST(wvBatteryType.getCurrentItem());
			}
			
			int sSetRating;
			// For test type 2 the raw wheel index is stored as the rating, while all other types
			// store the decoded rating.
			if (sTestType != 2) {
				sSetRating = DecodeRatingType(wvRating.getCurrentItem());
			} else {
				sSetRating = wvRating.getCurrentItem();
			}
			String sSetCapacity = String.valueOf(wvSetCapacity.getCurrentItem());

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
				// Every row already stored for this tester address is overwritten with the same
				// values; a new row is saved only when none match.
				do {
					// The query selects all columns, so column 0 must be the row ID used in the
					// update below.
					int recordID = mCursor.getInt(0);	// Get ID
					ContentValues deviceNewName = new ContentValues();
					deviceNewName.put(btDB.getSetTestType(), 				sTestType);
					deviceNewName.put(btDB.getSetTestName(), 				sTestName);
					deviceNewName.put(btDB.getSetParameterBTType(), 		sSetBatteryType);
					deviceNewName.put(btDB.getSetParameterRating(), 		sSetRating);
					deviceNewName.put(btDB.getSetParameterCCA(), 			sSetCapacity);
					deviceNewName.put(btDB.getSetBatteryRef(), 				sBatteryRef);
					deviceNewName.put(btDB.getSetCommentaries(), 			sCommentaries);
					// To update deviceNewName into sqliteDB
					btSqliteDB.update(btDB.getSetParameterTABLE(), deviceNewName, "_ID=" + recordID, null);
				} while(mCursor.moveToNext());
			} else {	// new create
				/*save into sqliteDB*/
				btDB.saveTesterParameter(btSqliteDB, mCallback.getMainActivity().sTestingDeviceAddress, 
						Integer.toString(sTestType), sTestName, 
						Integer.toString(sSetBatteryType), 
						Integer.toString(sSetRating), 
						sSetCapacity, sBatteryRef, sCommentaries);
			}

			// This runs after the database write, so it sees the parameters saved above.
			mMainActivity.sTestingDeviceParameter = SetParameterContent(mCallback.getMainActivity().sTestingDeviceAddress);
			SaveEachTestParameter(CurrentTestTypeTemp);
			
			// Disabled before the start command is sent, so a second tap cannot start another
			// test.
			ibtnStartTest.setEnabled(false);
			mMainActivity.cancelReportShowing();
			/*<!-- BTW300: Set the UI, the parameter and the image of start test -->*/
			tvDeviceParameter.setText(mCallback.getMainActivity().sTestingDeviceParameter);
			iv_DeviceIcon.setImageResource(mMainActivity.dTestingDevicePic);
	    		
			// This gives the same value as sTestType, so the switch matches what was just stored.
			int TestTypeTemp =  DecodeTestType(CurrentTestTypeTemp);
			switch(TestTypeTemp)
			{
		        case 0:    //Battery Test
		        {
		        	// Set before packing and before Send_BT_SST_Info, which receives it; the wheel
		        	// is decoded the same way as for the stored battery type.
		        	sBatteryType = String.valueOf(DecodeBatteryType(wvBatteryType.getCurrentItem()));
		        	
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
		        	// EV battery type and model number come from the GCB getters rather than the
		        	// battery-type wheel.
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
		        // Other decoded types start no test, but their parameters have already been stored
		        // and the start button is already disabled.
		        default:
		            break;
			}
		}
	};
}
/*===================*/
// FragmentSetTestParameter : END
/*===================*/
