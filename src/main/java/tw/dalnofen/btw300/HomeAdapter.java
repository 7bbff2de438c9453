/*
 * Shows the testers saved in the local SQLite database as swipeable list rows, one per stored
 * address, with a saved name, a summary of the stored test parameters and an icon for the test
 * type. The constructor opens the database and loads the address list once through SetView. After
 * that, getView inflates a fresh row on every call, scales it for the orientation seen at
 * construction, fills it from further database lookups and attaches the listeners. DeviceList and
 * UsedDeviceAddressList are kept index-aligned: getCount reads one, getView reads the other, and
 * deletion removes the same index from both. The click listeners hand work to MainActivity, which
 * holds the connected device, the test screen and the dialogs.
 */
package tw.dalnofen.btw300;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter implements View.OnClickListener
{
	private BluetoothAdapter     btAdapt;
	private MainActivity         mMainActivity;
	private SQLiteDatabase       btSqliteDB;
	/**
	 * One entry per listed device, each the blue color resource. Only its size and indices matter
	 * here: getCount reports its size, and the delete handler removes from it in step with
	 * UsedDeviceAddressList.
	 */
	private List<Integer>        DeviceList;
	/**
	 * Device addresses in the same order as DeviceList, newest database id first; getView reads
	 * the address for each position from here.
	 */
	ArrayList<String>            UsedDeviceAddressList;
	private BatteryTestDB        btDB;
	private Context              mContext;
	
	/**
	 * Pixel width given to each row's content layout, so the content fills the screen and the
	 * action area lies past it inside the HorizontalScrollView, reached by scrolling.
	 */
	private int mScreentWidth ;
	/**
	 * Guards both test-start listeners. The first accepted tap sets it, and nothing in this class
	 * clears it again, so later taps only refresh the list.
	 */
	private boolean              TestProcedureAlreadyRunning = false;
	/**
	 * Decided once in the constructor; getView picks both the layout and the scaling routine from
	 * it, so a change of orientation shows only in a new adapter.
	 */
	private boolean              IsLandscape                 = false;
	
	/**
	 * The database handle must be opened before SetView runs, and SetView must finish before the
	 * list asks for getCount, which reads DeviceList.
	 */
	public HomeAdapter(Context context, int screenWidth, MainActivity activity)
	{
		//Update current context 
		mContext          = context;
		//Update screenWidth 
		mScreentWidth    = screenWidth;
		//Get current main activity
		mMainActivity     = activity;
		//Get the db instance
		btDB              = BatteryTestDB.getInstance(context);
		//Get the writable database
		btSqliteDB        = btDB.getWritableDatabase();
		//Get bluetooth adapter object
		btAdapt           = mMainActivity.getBluetoothAdapter();
		
		//Orientation 2 is landscape
		if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			IsLandscape = true;
		}
		else
		{
			IsLandscape = false;
		}
		// Runs last because it queries through btDB and btSqliteDB, which are set above.
		SetView();
	}
	
	/**
	 * Rebuilds both lists from scratch out of the used-device table. With an empty table both
	 * lists stay empty and getCount returns 0.
	 */
	private void SetView()
	{
		//Instance parameters
		UsedDeviceAddressList = new ArrayList<String>();
		DeviceList            = new ArrayList<Integer>();
		//Query the select device from the DB
		Cursor c  = null; 
		try 
		{
            // Distinct query over all columns, sorted by id descending, so rows with ids 3, 7 and
            // 5 come back as 7, 5, 3 and the newest device is listed first.
            c = btSqliteDB.query(true, btDB.getUsedBleDeviceTABLE(), null, null, null ,null ,null ,btDB.getId() + " DESC", null, null);
		}
        catch (Exception e) 
		{
			Log.d("Sqlite", "Get all scaned device failure to query,", e);
		}
		//The used device is exist
		if (c.getCount() != 0)
		{
			// The cursor has to be placed on the first row before the do-while, because the loop
			// body reads the current row before moving on; column 1 is taken as the address.
			c.moveToFirst();
			do 
			{
				//Get the use mobile ble address every loop
		        String bledevice_Address = c.getString(1);
		        //Get used device address
		        UsedDeviceAddressList.add(bledevice_Address) ;
		        //Blue color to show device list
		        DeviceList.add(R.color.blue);
		    } while (c.moveToNext());
		}
		// Releases the cursor once both lists are filled.
		c.close();
	}
	/**
	 * @see BaseAdapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		//Declare the view and View_Holder
		ViewHolder holder =  new ViewHolder();
		// convertView is never reused: every call inflates a new row and a new holder. So per-row
		// state such as bSlideOpen starts over on each redraw, and notifyDataSetChanged shows
		// every row closed.
		View       view;
		if (IsLandscape)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.device_item_list_land, parent, false);
		}
		else
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.device_item_list, parent, false);
		}
		// The scroll view is looked up here because GetEveryElement does not set it, and the touch
		// handler below needs it.
		holder.itemHorizontalScrollView     = (HorizontalScrollView)   view.findViewById(R.id.hsv);
		GetEveryElement(holder, view);
		
		// Scaling comes after GetEveryElement because both scaling routines read the holder fields
		// it fills.
		if (IsLandscape)
		{
			ScreenAutoScale_Land(holder, view);
		}
		else
		{
			ScreenAutoScale_Port(holder, view);
		}
		//Set the font style
		holder.tvTesterParameter.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 77 Bold Condensed Oblique.ttf"));
		holder.tvTesterName.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed Oblique.ttf"));
		
		// Default row state before the connection check; bSlideOpen false matches the scroll reset
		// further down.
		holder.bConnectStatus       = false;
		// The holder keeps the address because the click listeners only receive the clicked view.
		// They climb to the row root and read this holder from its tag.
		holder.sDeviceAddress       = UsedDeviceAddressList.get(position);
		holder.bSlideOpen           = false;
		
		//Set tag
		holder.ibnt_Test.setTag(Integer.valueOf(position));
		holder.ibtn_Edit.setTag(Integer.valueOf(position));
		holder.ibtn_Delete.setTag(Integer.valueOf(position));
		holder.iv_BluetoothIcon.setTag(Integer.valueOf(position));
		holder.iv_DeviceIcon.setTag(Integer.valueOf(position));
		holder.ll_DeviceInfo.setTag(Integer.valueOf(position));
		holder.ll_DeviceInfoTop.setTag(Integer.valueOf(position));
		holder.ll_DeviceInfoDown.setTag(Integer.valueOf(position));
		holder.tvTesterName.setTag(Integer.valueOf(position));
		holder.tvTesterParameter.setTag(Integer.valueOf(position));
		//Connected to the device
		if (mMainActivity.CurrentConnectedDevice != null)
		{
			//The address of this device is same to the current connected device address
			if (UsedDeviceAddressList.get(position).equals(mMainActivity.CurrentConnectedDevice.getAddress()))
			{
				//Keep the connected status
				holder.bConnectStatus = true;
			}
			else
			{
				// A row for any device other than the connected one gets the dark icon and a
				// disabled test button. The enabled state is what both test-start listeners check,
				// so only the connected device's row can start a test.
				holder.iv_BluetoothIcon.setImageResource(R.drawable.bluetooth_dark);
				holder.ibnt_Test.setImageResource(R.drawable.device_test_disconnect);
				holder.ibnt_Test.setEnabled(false);
			}
		}
		else
		{
			// With no device connected, every row is drawn as disconnected.
			holder.iv_BluetoothIcon.setImageResource(R.drawable.bluetooth_dark);
			holder.ibnt_Test.setImageResource(R.drawable.device_test_disconnect);
			holder.ibnt_Test.setEnabled(false);
		}
		
		//Query the select device from the DB
		Cursor c  = null; 
		try 
		{
            // Looks up the saved name by address. Column 2 holds the name; if several rows match,
            // the loop leaves the last one's text.
            c = btSqliteDB.query(true, btDB.getSaveDeviceNameTABLE(), null, btDB.getSaveDeviceNameAddress()+"=?", new String[] {holder.sDeviceAddress} ,null ,null , null, null, null);
		}
        catch (Exception e) 
		{
			Log.d("Sqlite", "Get the Tester Address Error in MyAdapter.java,", e);
		}
		//The test name is exist
		if (c.getCount() != 0)
		{
			c.moveToFirst();
			do 
			{
		        holder.tvTesterName.setText(c.getString(2));
		    } while (c.moveToNext());
		}
		else
		{
			// Rows with no saved name show the generic tester label.
			holder.tvTesterName.setText(mMainActivity.getString(R.string.tester));
		}
		c.close();
				
		// Gets back a two-element array: [0] is the summary text and [1] is the test type as text.
		// Both stay null when no parameters are stored for this address.
		String ParameterTemp[] = SetParameterContent(holder.sDeviceAddress);
		//Need to show the parameter on the last parameter
		holder.tvTesterParameter.setText(ParameterTemp[0]);
		// The test type only chooses the icon: 0 battery, 1 system, 2 GCB, 3 start/stop. Any other
		// value leaves the layout's image in place and i_DeviceIconID at 0.
		if (ParameterTemp[0] != null)
		{
			switch (Integer.valueOf(ParameterTemp[1]))
			{
				//Battery testing
				case 0:
					//Bind test device picture
					holder.i_DeviceIconID = R.drawable.battery_test_icon;
					holder.iv_DeviceIcon.setImageResource(R.drawable.battery_test_icon);
				break;
				//System
				case 1:
					holder.i_DeviceIconID = R.drawable.system_test_icon;
					holder.iv_DeviceIcon.setImageResource(R.drawable.system_test_icon);
				break;
				//GCB testing
				case 2:
					holder.i_DeviceIconID = R.drawable.ev_battery_test_icon;
					holder.iv_DeviceIcon.setImageResource(R.drawable.ev_battery_test_icon);
				break;
				//S/S or R/R testing
				case 3:
					holder.i_DeviceIconID = R.drawable.start_stop_test_icon;
					holder.iv_DeviceIcon.setImageResource(R.drawable.start_stop_test_icon);
				break;
			}
		}
		else
		{
			// With no stored parameters the layout's image stays, but the battery icon id is
			// recorded, and that id is what a test started from this row passes to the activity.
			holder.i_DeviceIconID = R.drawable.battery_test_icon;
		}
		
		
		// The holder goes on the row root; the touch handler and every click listener find it from
		// there.
		view.setTag(holder);
		
		//Set for the onTouchListener to monitor the listener
		view.setOnTouchListener(new View.OnTouchListener() 
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				boolean ret = false;
				switch (event.getAction()) 
				{
					case MotionEvent.ACTION_UP:
						//Snap the item open or closed depending on how far it was scrolled
						ViewHolder holder = (ViewHolder) v.getTag();
						int scrollX = holder.itemHorizontalScrollView.getScrollX();
						int actionW = holder.actionLayout.getWidth();

						if (!holder.bSlideOpen) 
						{
							// Snaps on release with a tolerance of one tenth of the action width,
							// using integer division. For example, with actionW 200 the tolerance
							// is 20: a closed row released at scrollX 15 snaps back to 0, but at
							// 30 it opens to 200. An open row released at 190 stays open, since
							// |190 - 200| = 10, while one at 150 closes.
							if (scrollX < actionW / 10) 
							{
								holder.bSlideOpen = false;
								holder.itemHorizontalScrollView.smoothScrollTo(0, 0);
							} 
							else 
							{
								holder.bSlideOpen = true;
								holder.itemHorizontalScrollView.smoothScrollTo(actionW, 0);
							}
						} 
						else 
						{
							if ((Math.abs(scrollX - actionW) < actionW / 10)) 
							{
								holder.bSlideOpen = true;
								holder.itemHorizontalScrollView.smoothScrollTo(actionW, 0);
							} 
							else 
							{
								holder.bSlideOpen = false;
								holder.itemHorizontalScrollView.smoothScrollTo(0, 0);
							}
						}

						// Returning true only for ACTION_UP marks the release as handled here.
						// Every other action returns false and is left to the views' own handling.
						ret = true;
						break;
					default:
						break;
				}
				return ret;
			}
		});
		
		// Forces the row to start closed, in line with bSlideOpen being false.
		if(holder.itemHorizontalScrollView.getScrollX()!=0)
		{  
			holder.itemHorizontalScrollView.scrollTo(0, 0);
		}  
		
		//Bind the click listeners
		holder.ibnt_Test.setOnClickListener(ibtn_Test_OCL);
		holder.ibtn_Edit.setOnClickListener(ibtn_Edit_OCL);
		holder.ibtn_Delete.setOnClickListener(ibtn_Delete_OCL);
		// The info bar and the device icon share one listener, which starts a test just as the
		// test button does.
		holder.ll_DeviceInfo.setOnClickListener(ibtn_InfoBarAndIcon_OCL);
		holder.iv_DeviceIcon.setOnClickListener(ibtn_InfoBarAndIcon_OCL);
		
		return view;
	}
	/**
	 * Get every element from layout
	 * @param holder
	 * @param convertView
	 */
	private void GetEveryElement(ViewHolder holder, View convertView)
	{
		// Every view is looked up by id inside the given row and cast. The same method serves both
		// the portrait and landscape layouts, so both must define all these ids with these view
		// types, or the casts throw.
		holder.normalItemContentLayout =                   convertView.findViewById(R.id.ll_device_list);
		//Main device picture
		holder.iv_DeviceIcon           = (ImageView)       convertView.findViewById(R.id.image_view_tester);
		
		//Parameter linear
		holder.ll_DeviceInfo           = (LinearLayout)    convertView.findViewById(R.id.ll_device_status);
		holder.ll_DeviceInfoTop        = (LinearLayout)    convertView.findViewById(R.id.ll_device_info_top);
		holder.tvTesterParameter       = (TextView)        convertView.findViewById(R.id.tv_last_test_parameter);
		holder.ll_DeviceInfoDown       = (LinearLayout)    convertView.findViewById(R.id.ll_device_info_down);
		holder.tvTesterName            = (TextView)        convertView.findViewById(R.id.tv_tester_name);
		holder.iv_BluetoothIcon        = (ImageView)       convertView.findViewById(R.id.iv_clock_icon);
		
		//Test or edit name or delete aciton 
		holder.ibnt_Test               = (ImageButton)     convertView.findViewById(R.id.ibtn_tester_test);
		// The action area's width is what the touch handler snaps to when it opens a row.
		holder.actionLayout            =                   convertView.findViewById(R.id.ll_action);
		holder.ibtn_Edit               = (ImageButton)     convertView.findViewById(R.id.ibtn_tester_edit);
		holder.ibtn_Delete             = (ImageButton)     convertView.findViewById(R.id.ibtn_tester_delete);
	}
	/**
	 * Auto-scale the screen
	 * @param holder
	 * @param convertView
	 */
	private void ScreenAutoScale_Port(ViewHolder holder, View convertView)
	{
		//Set device item layout size
		LinearLayout.LayoutParams LL_Params  = (LinearLayout.LayoutParams) holder.normalItemContentLayout.getLayoutParams();
		// The content part is given the full screen width, which pushes the action area past the
		// visible edge.
		LL_Params.width                      = mScreentWidth;
		holder.normalItemContentLayout.setLayoutParams(LL_Params);
		
		//Set tester iv layout size
		RelativeLayout.LayoutParams RL_Params = (RelativeLayout.LayoutParams) holder.iv_DeviceIcon.getLayoutParams();
		// Each size is multiplied by the width factor and cut to an int. For example, a 120 px
		// icon with a factor of 0.85 becomes (int) 102.0 = 102 px on each side.
		RL_Params.height      = (int) (RL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
		RL_Params.width       = (int) (RL_Params.width  * MainActivity.mAutoScalePCT_Width_Port);
		holder.iv_DeviceIcon.setLayoutParams(RL_Params);
			
		//Set last test parameter layout size
		LinearLayout.LayoutParams LL_Params1 = (LinearLayout.LayoutParams) holder.ll_DeviceInfoTop.getLayoutParams();
		LL_Params1.height      = (int) (LL_Params1.height * MainActivity.mAutoScalePCT_Width_Port);
		holder.ll_DeviceInfoTop.setLayoutParams(LL_Params1);
			
		//Set last test parameter size
		LinearLayout.LayoutParams LL_Params2 = (LinearLayout.LayoutParams) holder.tvTesterParameter.getLayoutParams();
		LL_Params2.leftMargin  = (int) (LL_Params2.leftMargin  * MainActivity.mAutoScalePCT_Width_Port);
		holder.tvTesterParameter.setLayoutParams(LL_Params2);
		// getTextSize returns pixels. The value is passed through MainActivity.pxToDp, scaled and
		// set back in dip units: if pxToDp gives 20 and the factor is 0.85, the text becomes 17
		// dip.
		float getDP            = MainActivity.pxToDp(holder.tvTesterParameter.getTextSize(), mMainActivity);
		holder.tvTesterParameter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
			
		//Set tester name layout size
		LinearLayout.LayoutParams LL_Params3 = (LinearLayout.LayoutParams) holder.ll_DeviceInfoDown.getLayoutParams();
		LL_Params3.height = (int) (LL_Params3.height * MainActivity.mAutoScalePCT_Width_Port);
		holder.ll_DeviceInfoDown.setLayoutParams(LL_Params3);
			
		//Set tester name size
		getDP                               = MainActivity.pxToDp(holder.tvTesterName.getTextSize(), mMainActivity);
		holder.tvTesterName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
			
		//Set left margin
		LinearLayout.LayoutParams LL_Params4 = (LinearLayout.LayoutParams) holder.tvTesterName.getLayoutParams();
		LL_Params4.leftMargin = (int) (LL_Params4.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		holder.tvTesterName.setLayoutParams(LL_Params4);
			
		//Set iv_clock_icon layout params
		LinearLayout.LayoutParams LL_Params5 = (LinearLayout.LayoutParams) holder.iv_BluetoothIcon.getLayoutParams();
		// These params are applied back unchanged; the icon keeps the size its layout gives it.
		holder.iv_BluetoothIcon.setLayoutParams(LL_Params5);
		
		//Set Test button size
		RelativeLayout.LayoutParams RL_Params1 = (RelativeLayout.LayoutParams) holder.ibnt_Test.getLayoutParams();
		RL_Params1.height  = (int) (RL_Params1.height * MainActivity.mAutoScalePCT_Width_Port);
		RL_Params1.width   = (int) (RL_Params1.width * MainActivity.mAutoScalePCT_Width_Port);
		holder.ibnt_Test.setLayoutParams(RL_Params1);
		
		//Set ibtn_Edit size
		LinearLayout.LayoutParams LL_Params6          = (LinearLayout.LayoutParams) holder.ibtn_Edit.getLayoutParams();
		// The edit and delete buttons sit in a LinearLayout and the test button in a
		// RelativeLayout, which is why the casts differ; a cast to the wrong params class throws.
		LL_Params6.height = (int) (LL_Params6.height * MainActivity.mAutoScalePCT_Width_Port);
		LL_Params6.width  = (int) (LL_Params6.width  * MainActivity.mAutoScalePCT_Width_Port);
		holder.ibtn_Edit.setLayoutParams(LL_Params6);
		
		//Set delete button size
		LinearLayout.LayoutParams LL_Params7          = (LinearLayout.LayoutParams) holder.ibtn_Delete.getLayoutParams();
		LL_Params7.height = (int) (LL_Params7.height * MainActivity.mAutoScalePCT_Width_Port);
		LL_Params7.width  = (int) (LL_Params7.width  * MainActivity.mAutoScalePCT_Width_Port);
		holder.ibtn_Delete.setLayoutParams(LL_Params7);
	}
	/**
	 * Auto-scale the screen
	 * @param holder
	 * @param convertView
	 */
	private void ScreenAutoScale_Land(ViewHolder holder, View convertView)
	{
		//Set device item layout size
		LinearLayout.LayoutParams LL_Params  = (LinearLayout.LayoutParams) holder.normalItemContentLayout.getLayoutParams();
		// Takes the same steps, and the same factor MainActivity.mAutoScalePCT_Width_Port, as the
		// portrait routine, so the results differ only through the layout that was inflated.
		LL_Params.width                      = mScreentWidth;
		holder.normalItemContentLayout.setLayoutParams(LL_Params);
		
		//Set tester iv layout size
		RelativeLayout.LayoutParams RL_Params = (RelativeLayout.LayoutParams) holder.iv_DeviceIcon.getLayoutParams();
		RL_Params.height      = (int) (RL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
		RL_Params.width       = (int) (RL_Params.width  * MainActivity.mAutoScalePCT_Width_Port);
		holder.iv_DeviceIcon.setLayoutParams(RL_Params);
			
		//Set last test parameter layout size
		LinearLayout.LayoutParams LL_Params1 = (LinearLayout.LayoutParams) holder.ll_DeviceInfoTop.getLayoutParams();
		LL_Params1.height      = (int) (LL_Params1.height * MainActivity.mAutoScalePCT_Width_Port);
		holder.ll_DeviceInfoTop.setLayoutParams(LL_Params1);
			
		//Set last test parameter size
		LinearLayout.LayoutParams LL_Params2 = (LinearLayout.LayoutParams) holder.tvTesterParameter.getLayoutParams();
		LL_Params2.leftMargin  = (int) (LL_Params2.leftMargin  * MainActivity.mAutoScalePCT_Width_Port);
		holder.tvTesterParameter.setLayoutParams(LL_Params2);
		// As in portrait, the pixel text size goes through pxToDp, is multiplied by the factor and
		// is set back as dip.
		float getDP            = MainActivity.pxToDp(holder.tvTesterParameter.getTextSize(), mMainActivity);
		holder.tvTesterParameter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
			
		//Set tester name layout size
		LinearLayout.LayoutParams LL_Params3 = (LinearLayout.LayoutParams) holder.ll_DeviceInfoDown.getLayoutParams();
		LL_Params3.height = (int) (LL_Params3.height * MainActivity.mAutoScalePCT_Width_Port);
		holder.ll_DeviceInfoDown.setLayoutParams(LL_Params3);
			
		//Set tester name size
		getDP                               = MainActivity.pxToDp(holder.tvTesterName.getTextSize(), mMainActivity);
		holder.tvTesterName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
			
		//Set left margin
		LinearLayout.LayoutParams LL_Params4 = (LinearLayout.LayoutParams) holder.tvTesterName.getLayoutParams();
		LL_Params4.leftMargin = (int) (LL_Params4.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		holder.tvTesterName.setLayoutParams(LL_Params4);
			
		//Set iv_clock_icon layout params
		LinearLayout.LayoutParams LL_Params5 = (LinearLayout.LayoutParams) holder.iv_BluetoothIcon.getLayoutParams();
		holder.iv_BluetoothIcon.setLayoutParams(LL_Params5);
		
		//Set Test button size
		RelativeLayout.LayoutParams RL_Params1 = (RelativeLayout.LayoutParams) holder.ibnt_Test.getLayoutParams();
		// The test button's params are RelativeLayout params here too, so the landscape layout
		// must keep the same parent type.
		RL_Params1.height  = (int) (RL_Params1.height * MainActivity.mAutoScalePCT_Width_Port);
		RL_Params1.width   = (int) (RL_Params1.width * MainActivity.mAutoScalePCT_Width_Port);
		holder.ibnt_Test.setLayoutParams(RL_Params1);
		
		//Set ibtn_Edit size
		LinearLayout.LayoutParams LL_Params6          = (LinearLayout.LayoutParams) holder.ibtn_Edit.getLayoutParams();
		LL_Params6.height = (int) (LL_Params6.height * MainActivity.mAutoScalePCT_Width_Port);
		LL_Params6.width  = (int) (LL_Params6.width  * MainActivity.mAutoScalePCT_Width_Port);
		holder.ibtn_Edit.setLayoutParams(LL_Params6);
		
		//Set delete button size
		LinearLayout.LayoutParams LL_Params7          = (LinearLayout.LayoutParams) holder.ibtn_Delete.getLayoutParams();
		LL_Params7.height = (int) (LL_Params7.height * MainActivity.mAutoScalePCT_Width_Port);
		LL_Params7.width  = (int) (LL_Params7.width  * MainActivity.mAutoScalePCT_Width_Port);
		holder.ibtn_Delete.setLayoutParams(LL_Params7);
	}
	/**
	 * Start the test with the selected device
	 */
	private View.OnClickListener ibtn_Test_OCL = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Only an enabled button starts a test, which getView allows only on the connected
			// device's row.
			if (v.isEnabled())
			{
				if (!TestProcedureAlreadyRunning) //Check whether the test procedure is already running
				{
					TestProcedureAlreadyRunning = true; 
					// Three getParent calls climb from the button to the row root tagged in
					// getView. Adding or removing a wrapping layer in either layout breaks this
					// lookup and the cast.
					ViewHolder vh_DeviceList              = (ViewHolder)((View) v.getParent().getParent().getParent()).getTag();
					// The summary text and icon id are copied into the activity's fields before
					// setTestparameterUI runs, so both are already set when it is called.
					mMainActivity.sTestingDeviceParameter = vh_DeviceList.tvTesterParameter.getText().toString();
					mMainActivity.dTestingDevicePic       = vh_DeviceList.i_DeviceIconID;
					
					mMainActivity.setTestparameterUI(vh_DeviceList.tvTesterName.getText().toString(), vh_DeviceList.sDeviceAddress);
				}
			}
			// Runs on every tap, accepted or not, and redraws all rows closed.
			HomeAdapter.this.notifyDataSetChanged();
		}
	};
	/**
	 * The info bar and the icon also start the test
	 */
	private View.OnClickListener ibtn_InfoBarAndIcon_OCL = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			//Only when the test button of this item is enabled
			if (((View) v.getParent().getParent().getParent()).findViewById(R.id.ibtn_tester_test).isEnabled())
			{
				if (!TestProcedureAlreadyRunning) //Check whether the test procedure is already running
				{
					TestProcedureAlreadyRunning = true; 
					ViewHolder vh_DeviceList              = (ViewHolder)((View) v.getParent().getParent().getParent()).getTag();
					mMainActivity.sTestingDeviceParameter = vh_DeviceList.tvTesterParameter.getText().toString();
					mMainActivity.dTestingDevicePic       = vh_DeviceList.i_DeviceIconID;
					
					mMainActivity.setTestparameterUI(vh_DeviceList.tvTesterName.getText().toString(), vh_DeviceList.sDeviceAddress);
				}
			}
			HomeAdapter.this.notifyDataSetChanged();
		}
	};
	
	private View.OnClickListener ibtn_Edit_OCL = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The address is handed to the activity before the rename UI opens, so the activity
			// already knows which device to rename.
			ViewHolder vh_DeviceList = (ViewHolder)((View) v.getParent().getParent().getParent()).getTag();
			mMainActivity.setNeedToChangeNameDeviceAddress(vh_DeviceList.sDeviceAddress);
			mMainActivity.setSaveTesterNewNameUI();
		}
	};
	
	private View.OnClickListener ibtn_Delete_OCL = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Reuses the activity's shared dialog builder: title and text are set first, then both
			// buttons, and the dialog is created and shown last.
			mMainActivity.SetCustomAlertDialog();
			mMainActivity.tv_CustomDialogTitle.setText                     (R.string.Notice);
			mMainActivity.tv_CustomDialogContent.setText                   (R.string.do_you_want_to_delete_this_device);
			mMainActivity.CustomAlertDialogBuilder.setPositiveButton (R.string.yes, new DialogInterface.OnClickListener() 
			{						
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// v is the delete button, whose tag is the position set in getView. For
					// example, with addresses [A, B, C], confirming on position 1 removes B from
					// both lists, leaving [A, C], and getCount drops to 2.
					int position = (Integer)v.getTag();
					ViewHolder vh_DeviceList = (ViewHolder)((View) v.getParent().getParent().getParent()).getTag();
					//If the selected address was same to the address you are connection(Delete)
					if (mMainActivity.CurrentConnectedDevice != null)
					{
						//The adderss is same to the device being connected 
						if (vh_DeviceList.sDeviceAddress.equals(mMainActivity.CurrentConnectedDevice.getAddress()))
						{
							//Manual Disconnect device
							mMainActivity.set_BLE_ManualDisconnection();
							//Remove connected device  
							try 
							{
								// Removes this address's rows from six tables: used devices, saved
								// names and four parameter tables. An exception stops the
								// remaining deletions, but the lists are still trimmed below, so
								// the row disappears either way.
								btDB.deldetRecord(btSqliteDB, btDB.getUsedBleDeviceTABLE(), btDB.getUsedBleDeviceAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getSaveDeviceNameTABLE(), btDB.getSaveDeviceNameAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getSetParameterTABLE(), btDB.getTesterAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getBT_SetParameterTABLE(), btDB.getBT_TesterAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getSST_SetParameterTABLE(), btDB.getSST_TesterAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getEV_SetParameterTABLE(), btDB.getEV_TesterAddress(), vh_DeviceList.sDeviceAddress);
							} 
							catch (Exception e) 
							{
								Log.d("Sqlite", "Get all scaned device failure to query,", e);
							}
							//Remove item 
							DeviceList.remove(position);
							UsedDeviceAddressList.remove(position);
						}
						else
						{
							try 
							{
								btDB.deldetRecord(btSqliteDB, btDB.getUsedBleDeviceTABLE(), btDB.getUsedBleDeviceAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getSaveDeviceNameTABLE(), btDB.getSaveDeviceNameAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getSetParameterTABLE(), btDB.getTesterAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getBT_SetParameterTABLE(), btDB.getBT_TesterAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getSST_SetParameterTABLE(), btDB.getSST_TesterAddress(), vh_DeviceList.sDeviceAddress);
								btDB.deldetRecord(btSqliteDB, btDB.getEV_SetParameterTABLE(), btDB.getEV_TesterAddress(), vh_DeviceList.sDeviceAddress);
							} 
							catch (Exception e) 
							{
								Log.d("Sqlite", "Get all scaned device failure to query,", e);
							}
							//Remove item 
							DeviceList.remove(position);
							UsedDeviceAddressList.remove(position);
						}
					}
					else
					{
						try
						{
							btDB.deldetRecord(btSqliteDB, btDB.getUsedBleDeviceTABLE(), btDB.getUsedBleDeviceAddress(), vh_DeviceList.sDeviceAddress);
							btDB.deldetRecord(btSqliteDB, btDB.getSaveDeviceNameTABLE(), btDB.getSaveDeviceNameAddress(), vh_DeviceList.sDeviceAddress);
							btDB.deldetRecord(btSqliteDB, btDB.getSetParameterTABLE(), btDB.getTesterAddress(), vh_DeviceList.sDeviceAddress);
							btDB.deldetRecord(btSqliteDB, btDB.getBT_SetParameterTABLE(), btDB.getBT_TesterAddress(), vh_DeviceList.sDeviceAddress);
							btDB.deldetRecord(btSqliteDB, btDB.getSST_SetParameterTABLE(), btDB.getSST_TesterAddress(), vh_DeviceList.sDeviceAddress);
							btDB.deldetRecord(btSqliteDB, btDB.getEV_SetParameterTABLE(), btDB.getEV_TesterAddress(), vh_DeviceList.sDeviceAddress);
						}
						catch (Exception e) 
						{
							Log.d("Sqlite", "Get all scaned device failure to query,", e);
						}
						//Remove item 
						DeviceList.remove(position);
						UsedDeviceAddressList.remove(position);
					}
					// Redraws the list so the removed index is gone and the rows after it shift up
					// by one.
					HomeAdapter.this.notifyDataSetChanged();
				}
			});
			mMainActivity.CustomAlertDialogBuilder.setNegativeButton(R.string.no,  new DialogInterface.OnClickListener() 
			{					
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					//Reset the Horizontal view
					ViewHolder vh_DeviceList = (ViewHolder)((View) v.getParent().getParent().getParent()).getTag();
					if (vh_DeviceList.itemHorizontalScrollView.getScrollX() != 0)
					{
						vh_DeviceList.itemHorizontalScrollView.scrollTo(0, 0);
					}
				}
			});
			// Button styling happens in onShow because AlertDialog.getButton has no button to
			// return until the dialog is shown.
			mMainActivity.HomeErrorDialog = mMainActivity.CustomAlertDialogBuilder.create();
			mMainActivity.HomeErrorDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			    @Override
			    public void onShow(DialogInterface dialog) {
			        AlertDialog alertDialog = (AlertDialog) dialog;
			        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			        button.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
			        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MainActivity.fCustomDialogButtonSize);
			        
			        button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			        button.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
			        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MainActivity.fCustomDialogButtonSize);
			    }
			});
			// Lets the back key dismiss the dialog without running either button handler.
			mMainActivity.HomeErrorDialog.setCancelable(true);
			mMainActivity.HomeErrorDialog.show();
		}
	};
	
	/**
	 * References for one inflated row plus its per-row state. There is one per getView call,
	 * stored as the tag of the row root.
	 */
	class ViewHolder
	{
		public HorizontalScrollView itemHorizontalScrollView;
		public View normalItemContentLayout;
		public View actionLayout;
		
		public LinearLayout ll_DeviceInfo;
		public LinearLayout ll_DeviceInfoTop;
		public LinearLayout ll_DeviceInfoDown;
		public TextView     tvContent;
		public ImageView    iv_DeviceIcon;
		public TextView     tvTesterName;
		public TextView     tvTesterParameter;
		public String       sDeviceAddress;
		public ImageView    iv_BluetoothIcon;
		
		public ImageButton  ibnt_Test;
		public ImageButton  ibtn_Edit;
		public ImageButton  ibtn_Delete;
		
		/**
		 * Tracks whether the row last snapped open; the touch handler reads and updates it on each
		 * release.
		 */
		public boolean      bSlideOpen;
		public boolean      bConnectStatus;
		
		/**
		 * Drawable id of the row's test-type icon, passed to the activity when a test starts.
		 */
		public int          i_DeviceIconID;
	}
	
	/*
	 * Return the total number of views in the ListView 
	 */
	@Override
	public int getCount() 
	{
		// DeviceList stays the same length as UsedDeviceAddressList, so this is also the number of
		// addresses.
		return DeviceList.size();
	}

	/*
	 * Returns the data item associated with the specified position
	 */
	@Override
	public Object getItem(int position) 
	{

		// Returns the position itself, boxed; the row data lives in the two lists, not in the
		// item.
		return position;
	}
	
	/*
	 * Returns the row id associated with the specified position in the list 
	 */
	@Override
	public long getItemId(int position) 
	{
		// Ids equal positions, so after a deletion every later row's id shifts down by one.
		return position;
	}

	@Override
	public void onClick(View v) 
	{
	}
	/**
	 * Parameter is used to save testing mode and battery type
	 * @param DeviceAddress: device address
	 * @return String []: parameter
	 */
	private String [] SetParameterContent(String DeviceAddress)
	{
		// Index [0] receives the summary and [1] the test type as text; both stay null when
		// querySetTesterParameterAll returns null. Stored fields used: 2 test type, 4 battery type
		// code, 5 rating code or GCB brand, 6 capacity index or GCB model.
		String sSaveParameter [] = new String [2];
		//Get parameter for testing
		String sParameterTemp[] = btDB.querySetTesterParameterAll(btSqliteDB, DeviceAddress);
		//Exist
		if (sParameterTemp != null)
		{
			final String [][] GCB_BatteryTemp;
			String sBatteryType = null;
			String sSetRating   = null;
			String sSetCapacity = null;
			
			int BatteryType_Check;
			int Rating_Check;
			//Get testing type
			int iTestType = Integer.valueOf(sParameterTemp[2]);
			// Kept as text; getView parses it back with Integer.valueOf to choose the icon.
			sSaveParameter[1] = String.valueOf(iTestType); 
			//System
			if (iTestType == 1)
			{
				//System test 
				sSaveParameter[0] = mMainActivity.getString(R.string.system_test);
			}//GCB
			else if (iTestType == 2)
			{
				//Get GCB brand
				int iGCB_BatteryBrand = Integer.valueOf(sParameterTemp[5]);
				//Decide GCB brand
				switch (iGCB_BatteryBrand)
				{
					//DEKA
					case 0:
						// Brand indexes 0 to 4 each pick a Protocol table. Rows in these tables
						// are read at columns 0 and 1 for the summary, 2 for the rating code and 4
						// for the battery type code.
						GCB_BatteryTemp = Protocol.GCB_DEKA;
					break;
					//HANKOOK-XIDE
					case 1:
						GCB_BatteryTemp = Protocol.GCB_EXIDE;
					break;
					//JCI
					case 2:
						GCB_BatteryTemp = Protocol.GCB_JCI;
					break;
					//Trojan
					case 3:
						GCB_BatteryTemp = Protocol.GCB_TROJAN;
					break;
					//US Battery
					case 4:
						GCB_BatteryTemp = Protocol.GCB_US_BATTERY;
					break;
					default:
						GCB_BatteryTemp = null;
					break;	
				}
				//Get GCB type
				int GCB_BatteryModel = Integer.valueOf(sParameterTemp[6]);
				//Decide false content
				if (GCB_BatteryModel >= GCB_BatteryTemp.length)
				{
					// Clamps only from above: with 10 rows in the table, a stored model index of
					// 12 becomes 9.
					GCB_BatteryModel = (GCB_BatteryTemp.length-1);
				}
				
				// GCB type codes map differently from the battery-test codes further down: here 3
				// is flooded and 0 is VRLA.
				switch (Integer.valueOf(GCB_BatteryTemp[GCB_BatteryModel][4]))
				{
					case 3:
						sBatteryType = mMainActivity.getString(R.string.short_for_flooded);
					break;
					
					case 0:
						sBatteryType = mMainActivity.getString(R.string.short_for_vrla);
					break;
					
					case 1:
						sBatteryType = mMainActivity.getString(R.string.short_for_agm_s);
					break;
					
					case 2:
						sBatteryType = mMainActivity.getString(R.string.short_for_agm_f);
					break;
				}
				
				//Set Rating
				switch (Integer.valueOf(GCB_BatteryTemp[GCB_BatteryModel][2]))
				{
					case 0:
					sSetRating    = mMainActivity.getString(R.string.rating_en);
					break;
					
					case 1:
					sSetRating    = mMainActivity.getString(R.string.rating_sae);
					break;
					
					case 2:
					sSetRating    = mMainActivity.getString(R.string.rating_iec);
					break;
					
					case 3:
					sSetRating    = mMainActivity.getString(R.string.rating_din);
					break;
				}
				
				// The GCB summary joins the table's columns 0 and 1 as "col0 / col1".
				sSaveParameter[0] = GCB_BatteryTemp[GCB_BatteryModel][0] + " / " + GCB_BatteryTemp[GCB_BatteryModel][1]; 
			}
			//Battery or Start/Stop testing
			else
			{
				//Get battery type
				BatteryType_Check     = Integer.valueOf(sParameterTemp[4]);
				//Battery type
				if (iTestType == 0)
				{
					if (BatteryType_Check == 1)
					{
						sBatteryType = mMainActivity.getString(R.string.short_for_flooded);
					}
					else if (BatteryType_Check == 0)
					{
						sBatteryType = mMainActivity.getString(R.string.short_for_agm_s);
					}
					else if (BatteryType_Check == 2)
					{
						sBatteryType = mMainActivity.getString(R.string.short_for_agm_f);
					}
					else if (BatteryType_Check == 3)
					{
						sBatteryType = mMainActivity.getString(R.string.short_for_vrla);
					}
					else if (BatteryType_Check == 4)
					{
						sBatteryType = mMainActivity.getString(R.string.battery_type_powersports_agm);
					}
					else if (BatteryType_Check == 5)
					{
						sBatteryType = mMainActivity.getString(R.string.battery_type_powersports_flooded);
					}
				}
				//Start/Stop or R/R testing
				else 
				{
					if (BatteryType_Check == 0)
					{
						sBatteryType = mMainActivity.getString(R.string.battery_type_agm);
					}
					else if (BatteryType_Check == 1)
					{
						sBatteryType = mMainActivity.getString(R.string.short_for_efb);
					}
				}
				
				// Rating codes here run 0 EN, 1 DIN, 2 SAE, 3 IEC, 4 CA. Code 5 has no case and is
				// handled as JIS below.
				Rating_Check = Integer.valueOf(sParameterTemp[5]);
				//Set Rating
				switch (Rating_Check)
				{
					case 0:
					sSetRating    = mMainActivity.getString(R.string.rating_en);
					break;
					
					case 2:
					sSetRating    = mMainActivity.getString(R.string.rating_sae);
					break;
					
					case 3:
					sSetRating    = mMainActivity.getString(R.string.rating_iec);
					break;
					
					case 1:
					sSetRating    = mMainActivity.getString(R.string.rating_din);
					break;
					
					//CA
					case 4:
					sSetRating    = mMainActivity.getString(R.string.rating_ca);
					break;
				}
				
				int iSetCapacity  = Integer.valueOf(sParameterTemp[6]);
				ArrayList<String> Temp = null;
				String [] CapacityValue;
				
				//JIS rating
				if (Rating_Check == 5)
				{
					if (iTestType != 3)
					{
						if (iSetCapacity >= Protocol.JIS_BatteryTest_List.length)
						{
							iSetCapacity = Protocol.JIS_BatteryTest_List.length - 1;
						}
						sSetRating = mMainActivity.getString(R.string.rating_sae);
						sSetCapacity = Protocol.JIS_BatteryTest_List [iSetCapacity][1];
					}
					else
					{
						if (iSetCapacity >= Protocol.JIS_StartStopTest_AGM_List.length)
						{
							iSetCapacity = Protocol.JIS_StartStopTest_AGM_List.length - 1;
						}
						
						sSetRating = mMainActivity.getString(R.string.rating_sae);
						sSetCapacity = Protocol.JIS_StartStopTest_AGM_List [iSetCapacity][1];
					}
				}
				else
				{
					// Other ratings build the list of capacities from their min and max and index
					// into it. For example, if min were 100 and max 120, the list is 100, 105,
					// 110, 115, 120, and a stored index of 7 clamps to 4, giving 120.
					if (Rating_Check == 2)
					{
						Temp = SetCommonParameterValue(Protocol.SAE_MAX_CAPACITY_VALUE, Protocol.SAE_MIN_CAPACITY_VALUE);
					}
					else if (Rating_Check == 0) 
					{
						Temp = SetCommonParameterValue(Protocol.EN_MAX_CAPACITY_VALUE, Protocol.EN_MIN_CAPACITY_VALUE);
					}
					else if (Rating_Check == 1) 
					{
						Temp = SetCommonParameterValue(Protocol.DIN_MAX_CAPACITY_VALUE, Protocol.DIN_MIN_CAPACITY_VALUE);
					}
					else if (Rating_Check == 3) 
					{
						Temp = SetCommonParameterValue(Protocol.IEC_MAX_CAPACITY_VALUE, Protocol.IEC_MIN_CAPACITY_VALUE);
					}
					else if (Rating_Check == 4) 
					{
						Temp = SetCommonParameterValue(Protocol.CA_MCA_MAX_CAPACITY_VALUE, Protocol.CA_MCA_MIN_CAPACITY_VALUE);
					}
					CapacityValue   = new String [Temp.size()];
					CapacityValue   = Temp.toArray(CapacityValue);
					if (iSetCapacity >= CapacityValue.length)
					{
						iSetCapacity = CapacityValue.length - 1;
					}
					sSetCapacity    = CapacityValue[iSetCapacity];
				}
				// Builds text such as "<type> / 550 <rating>", with the capacity and rating
				// separated by a space.
				sSaveParameter[0] = sBatteryType + " / " + sSetCapacity + " " + sSetRating;
			}
		}
		return sSaveParameter;
	}
	/*
	 * Use for minimum or max value
	 */
	private ArrayList<String> SetCommonParameterValue(int MaxValue, int MinValue)
	{
		//Build the value list in steps of 5
		ArrayList<String> StringArray = new ArrayList<String> ();
		for (int iTemp = MinValue; iTemp <= MaxValue;)
		{
			StringArray.add(String.valueOf(iTemp));
			iTemp = iTemp + 5;
		}
		
		return StringArray;
	}
}
