/*
 * Shows the home screen, which holds a device list and a website link button, and starts automatic
 * reconnection to a tester used before. On each resume it gets the database and the host activity
 * through the callback. It then lays the views out for the current orientation by calling
 * GetEveryElement, the matching ScreenAutoScale method and SetView, in that order. It asks for a
 * permission once, and if that is granted it calls StartAutoConnection. onStop cancels pending
 * auto-connect work and the scan, and raises the activity's interrupt flags when a connection is
 * still in progress.
 */
package tw.dalnofen.btw300;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Home_Fragment extends Fragment{

	private static final String TAG = "Home_Fragment";
	
	private View PortView;
	private View LandView;
	
	float getDP;
	
	private boolean IsLandscape = false;

	private int mWidthPixels;
    private int mHeightPixels;
    private int ScreenDisplayHeight;
    private int mNavigationBarHeight;
    
	/**
	 * Set in onAttach. It gives access to the host activity's drawer, action bar and MainActivity
	 * instance.
	 */
	private CallbackInterface mCallback;
	/**
	 * Null until the first onResume, yet onStop dereferences it without a check.
	 */
	private MainActivity mMainActivity;

	private BatteryTestDB btDB;
	private SQLiteDatabase btSqliteDB;
	
	RelativeLayout.LayoutParams RL_Params;
	LinearLayout.LayoutParams LL_Params;
	
	//LinearLayout Container
	private LinearLayout LL_DeviceList;
	private LinearLayout LL_WebsiteLink;
	
	//listView
	private ListView deviceListView;
	private HomeAdapter mAdapter;
	
	//ImageButton
	private ImageButton ibtnVisitWebSite;
	
    /**
     * The host activity must implement this interface, or onAttach throws.
     */
    public interface CallbackInterface {
		public void ShowActionBar_DrawerList();
		public void SetDrawerListBG(MainActivity.DrawerListItem whichLayout);
		public MainActivity getMainActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);  

        // The cast is rethrown as a ClassCastException whose message names the interface to
        // implement.
        try {
            mCallback = (CallbackInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "implement Home_Fragment.CallbackInterface");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {        
        return inflater.inflate(R.layout.home, null);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	// Fetched again on every resume. The auto-connect queries below read the used-device table
    	// through it.
    	btDB = BatteryTestDB.getInstance(getActivity());
		btSqliteDB = btDB.getWritableDatabase();		

    	mCallback.ShowActionBar_DrawerList();
    	mMainActivity = mCallback.getMainActivity();
    	
    	// Clears the activity's scan-click flag each time the home screen comes back.
    	mMainActivity.IsScanClick = false;
    	
    	// The order matters here: GetEveryElement fills the view fields that the ScreenAutoScale
    	// methods and SetView then write to.
    	if(mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
    		IsLandscape = true;
    		GetEveryElement();
        	ScreenAutoScale_Land();
        	SetView();
    	}else{
    		IsLandscape = false;
    		GetEveryElement();
        	ScreenAutoScale_Port();
        	SetView();
    	}

    	Log.i(TAG, "askPermission:" + askPermission);
    	
    	// checkPermission(2) runs only on the first resume of this fragment instance. Later
    	// resumes reuse the stored result, so a denial stays in effect until the fragment is
    	// recreated.
    	if(!askPermission){
    		askPermission = true;
    		permission = mMainActivity.checkPermission(2);
    	}
    	Log.i(TAG, "permission:" + permission);
    	
    	if(permission){
    		Log.i(TAG, "StartAutoConnection()");
    		StartAutoConnection();
    	}
    	
    	// Clears the static flags that onStop raises when it interrupts an auto-connection.
    	MainActivity.interruptThread = false;
    	MainActivity.interruptBroadcast = false;
    }
    /**
     * Kept across resumes: permission holds the result of the one permission request, and
     * askPermission records that the request was already made.
     */
    boolean permission = false;
    boolean askPermission = false;
    
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

    	// Repeats the layout steps from onResume, so the view fields and layout params follow the
    	// new orientation.
    	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		IsLandscape = true;
        	GetEveryElement();
        	ScreenAutoScale_Land();
        	SetView();
            Log.e("On Config Change", "LANDSCAPE");

        } else {
        	IsLandscape = false;
        	GetEveryElement();
        	ScreenAutoScale_Port();
        	SetView();
            Log.e("On Config Change", "PORTRAIT");
        }
    }

	@Override
	public void onStop() {
		Log.i(TAG, "onStop()-IsAutoScanning" + mMainActivity.IsAutoScanning);

		// The handler may not exist yet, and the resulting NullPointerException is caught and only
		// logged.
		try {
			mMainActivity.mAutoConnHandler.removeCallbacksAndMessages(null);
		}catch (NullPointerException e){
			Log.i(TAG, "mAutoConnHandler is null");
		}
    	
    	mMainActivity.CloseAutoConnectionLeSCAN();
		// The connecting dialog's thread is stopped and the interrupt flags are raised only while
		// an auto-connect is running.
		if (mMainActivity.IsAutoConnecting) {
			mMainActivity.deviceConnectingDialog.stopThread();

			mMainActivity.interruptThread = true;
	    	mMainActivity.interruptBroadcast = true;
			Log.i(TAG, "IsAutoConnecting - interrupted()");
		}
    	super.onStop();
	}


	@Override
	public void onDestroyView() {
		Log.i(TAG, "onDestroyView");
		super.onDestroyView();
	}


	private void GetEveryElement(){

    	// Looks views up in the fragment's current root view. It must run before the
    	// ScreenAutoScale methods, which set params on these fields.
    	LL_DeviceList = (LinearLayout) getView().findViewById(R.id.ll_device_listview);
    	LL_WebsiteLink = (LinearLayout) getView().findViewById(R.id.ll_website_link);
    	
    	deviceListView = (ListView) getView().findViewById(R.id.device_listview);
    	
    	ibtnVisitWebSite = (ImageButton) getView().findViewById(R.id.ibtn_visit_website_link);
    	
    }

    private void ScreenAutoScale_Port() {

    	
    	// Inflates a separate copy of the portrait layout only to read its layout params, then
    	// copies them onto the live views. Each id must exist there, and each parent must be a
    	// LinearLayout, or the casts fail.
    	PortView = getActivity().getLayoutInflater().inflate(R.layout.home, null);
    	
    	LL_Params = (LinearLayout.LayoutParams)
    		((LinearLayout)PortView.findViewById(R.id.ll_device_listview)).getLayoutParams();
    	LL_DeviceList.setLayoutParams(LL_Params);
    	LL_Params = (LinearLayout.LayoutParams)
        		((LinearLayout)PortView.findViewById(R.id.ll_website_link)).getLayoutParams();
    	LL_WebsiteLink.setLayoutParams(LL_Params);
    	
    	
    	LL_Params = (LinearLayout.LayoutParams)
        		((ImageButton)PortView.findViewById(R.id.ibtn_visit_website_link)).getLayoutParams();
    	ibtnVisitWebSite.setLayoutParams(LL_Params);
    	
    	ibtnVisitWebSite.setImageResource(R.drawable.schumacher_link);
    }

    private void ScreenAutoScale_Land() {

    	
    	// Same approach as the portrait version, but it reads the params from the landscape layout
    	// and uses the landscape image.
    	LandView = getActivity().getLayoutInflater().inflate(R.layout.home_land, null);
    	
    	LL_Params = (LinearLayout.LayoutParams)
    		((LinearLayout)LandView.findViewById(R.id.ll_device_listview)).getLayoutParams();
    	LL_DeviceList.setLayoutParams(LL_Params);
    	LL_Params = (LinearLayout.LayoutParams)
        		((LinearLayout)LandView.findViewById(R.id.ll_website_link)).getLayoutParams();
    	LL_WebsiteLink.setLayoutParams(LL_Params);
    	
    	LL_Params = (LinearLayout.LayoutParams)
        		((ImageButton)LandView.findViewById(R.id.ibtn_visit_website_link)).getLayoutParams();
    	ibtnVisitWebSite.setLayoutParams(LL_Params);
    	
    	ibtnVisitWebSite.setImageResource(R.drawable.schumacher_link_land);
    }
	
    /**
     * Opens the vendor website in whatever app handles ACTION_VIEW for that address.
     */
    private View.OnClickListener VisitWebsite_OCL = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor-site.example/"));
			startActivity(browserIntent);
		}
	};
	
	/**
	 * Marks HOME in the drawer, shows the scan and add-tester controls, hides the back, home,
	 * delete-all and menu controls, and then rebuilds the list adapter.
	 */
	private void SetView(){

		mCallback.SetDrawerListBG(MainActivity.DrawerListItem.HOME);
		
		mMainActivity.tv_OpenDrawer.setVisibility(View.VISIBLE);
		
		mMainActivity.ibtn_AddTester.setVisibility(View.VISIBLE);
		mMainActivity.tv_ScanText.setVisibility(View.VISIBLE);
    	mMainActivity.ibtn_BackArrow.setVisibility(View.INVISIBLE);
    	mMainActivity.ibtn_GoToHome.setVisibility(View.INVISIBLE);
    	mMainActivity.tv_DeleteAll.setVisibility(View.GONE);
    	mMainActivity.ibtn_OpenMenu.setVisibility(View.GONE);
    	
    	ibtnVisitWebSite.setOnClickListener(VisitWebsite_OCL);
    	
    	//listView
       
       DisplayMetrics dm = new DisplayMetrics();
   	 getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
       
        // The adapter is given the current screen width in pixels. It is therefore rebuilt on each
        // rotation, for example 1920 wide in landscape and 1080 in portrait on the same device.
        mAdapter = new HomeAdapter(getActivity(), dm.widthPixels, mCallback.getMainActivity());
        deviceListView.setAdapter(mAdapter);
	}
	

	
    //Rebuild the device list adapter for the current screen width
	public void reSetUI() {
		  DisplayMetrics dm = new DisplayMetrics();
		  getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);	  
		  mAdapter = new HomeAdapter(getActivity(), dm.widthPixels, mCallback.getMainActivity());
	      deviceListView.setAdapter(mAdapter);
	}
	
	/**
	 * AutoConnectType 1 reconnects to the most recently used device, and 2 connects to the first
	 * used device that is found. Any other value does nothing.
	 */
	public void StartAutoConnection() {
		if(MainActivity.IsAutoConnectionAvaiable){
			Log.i(TAG, "MainActivity.IsAutoConnectionAvailable:true");
			switch(mMainActivity.AutoConnectType){
				case 1:
					AutoConnectLatestUsedDevice();
					break;
				case 2:
					AutoConnectToTheFirstFindedDevice();
					break;
			}
		} else {
			Log.i(TAG, "MainActivity.IsAutoConnectionAvaiable:false");
		}
	}
		
		// Auto connect to the most recently used device
		private void AutoConnectLatestUsedDevice() {
			// Skipped entirely when a tester is already connected.
			if(!mMainActivity.getConnectStatus()){
				Cursor c = null;
				String bledevice_Address = null;
				
				// Get all devices from Used BLE device table, latest used first
				try{
					// The distinct rows are sorted by last-use time descending, so the first row
					// is the most recently used device.
					c = btSqliteDB.query(true, btDB.getUsedBleDeviceTABLE(), null, 
							null, null, null, null, 
							btDB.getUsedBleDeviceLastUseTime() + " DESC", null, null);
				}catch(Exception e){
					Log.d("Sqlite", "Get all scaned device failure to query,", e);
				}

				// Move to first row if the cursor has any data
				if(c.getCount() != 0){
					c.moveToFirst();
					// Get BLE device address (column 1)
					bledevice_Address = c.getString(1);
				}
				c.close();
			
				mMainActivity.SetAutoConnectAddress(bledevice_Address);
				
				// Start scanning for the last used device
				mMainActivity.SearchingLastUsedDeviceForAutoConnect();
			}
	}
		
		// Auto connect to the first found device among all used devices
		private void AutoConnectToTheFirstFindedDevice() {			
	    	
    		// Logs and does nothing when a tester is already connected.
    		if(!mMainActivity.getConnectStatus()) {		
    			Log.i("AutoConnectToTheFirstFoundDevice", "active");
    	    	ArrayList<String> UsedDevicesList = new ArrayList<String>();
    			Cursor c = null;
    			
    			// Get all device from Used BLE device table
    			c = btSqliteDB.query(true, btDB.getUsedBleDeviceTABLE(), null, 
    					null, null, null, null, null, null, null);

    			// Collect every device address (column 1) if the cursor has any data
    			if(c.getCount() != 0){
    				// moveToFirst must come before the do-while, because the loop reads the row
    				// before advancing.
    				c.moveToFirst();
    				do{
    					UsedDevicesList.add(c.getString(1));
    				}while(c.moveToNext());
    			}
    			c.close();

    			
    	    	// Cleared before the search begins, so onStop treats no connection as in progress
    	    	// until the activity sets this flag again.
    	    	mMainActivity.IsAutoConnecting = false;
    	    	mMainActivity.SearchingFirstFindedDeviceForAutoConnect(UsedDevicesList);

    	    } else {
    			Log.i(TAG, "already connect one tester");
    	    }
	   }
    
 	}
