/*
 * Shows a list of nearby BLE devices whose advertised name matches one of the two Protocol names,
 * and lets the user connect, switch or disconnect through the host MainActivity. The order of
 * setup is fixed: onAttach stores the host callback, onCreateView caches the Bluetooth adapter,
 * and onResume opens the database, finds the views, scales them and calls SetView, which starts
 * ScanDevice. Scan results come back through mLeScanCallback on the UI thread; each new device's
 * display name is looked up in SQLite and added to two parallel lists that both list adapters
 * share. A scan stops 15 seconds after ScanDevice requests it, and a new scan starts no sooner
 * than 6 seconds after the previous one, using the time stamp kept in MainActivity. Row clicks and
 * the two buttons hand connect, change and disconnect work to MainActivity, and setConnected_BG
 * and setDisconnect update the rows and buttons afterwards.
 */
package tw.dalnofen.btw300;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 *  ScanScreen will display the BLE devices that contains the connect target
 *
 */
public class ScanDevice extends Fragment
{
    /**
     * Host activity as cast in onAttach; every connect, status and adapter request in this
     * fragment goes through it or through the MainActivity it returns.
     */
    private CallbackInterface mCallback;
    /**
     * Delay in milliseconds before ScanTimePeriod stops a scan; ScanDevice posts it on every call,
     * so a scan ends 15,000 ms after the latest request.
     */
    private static final long SCAN_PERIOD = 15000;
    private static final String TAG = "ScanDevice";
    /**
     * Found in GetEveryElement from the inflated scan_device layout; the scale methods and SetView
     * dereference them, so GetEveryElement must run first.
     */
    private LinearLayout LL_UpperArea, LL_DeviceList, LL_BottomArea;
    private ImageButton ib_BackArrow;
    private TextView tv_MyDevices;
    private ImageView scanDevice_ProgreesBar_iOS_Type;

    public ImageButton ibtnScan, ibtnConnectedContinue;
    /**
     * Background bitmap decoded by readBitMap in each scale method; onDestroy recycles whichever
     * one is current.
     */
    private Bitmap bitmapBg;
    /**
     * Template inflations that are never attached; the scale methods read the layout's designed
     * sizes, weights and paddings from them, so repeated scaling never compounds on values already
     * scaled.
     */
    private View ProtView, LandView;

    /**
     * Opened in onResume; the ShowScannedDevice and ShowCurrentConnectedDevice constructors query
     * btSqliteDB, so onResume must run before any scan result arrives.
     */
    private BatteryTestDB btDB;
    private SQLiteDatabase btSqliteDB;

    /**
     * Static so the static adapter classes, which hold no reference to a fragment instance, can
     * read it; set from the callback in onResume.
     */
    private static MainActivity mMainActivity = null;
    /**
     * Row index that UnconnectDeviceListAdapter paints with the connected background; ScanDevice
     * sets Integer.MAX_VALUE, which matches no row.
     */
    private static int tempSelectedDevicePosition = 0;
    /**
     * Row view of the last accepted click; while it is null no row in UnconnectDeviceListAdapter
     * is highlighted, and setConnected_BG dereferences it.
     */
    private static View tempSelectedDeviceView = null;
    /**
     * Row last painted as connected by setConnected_BG; the next setConnected_BG call resets it to
     * the plain background when the device was changed.
     */
    private static View TempConnectedDeviceView = null;
    /**
     * Position that setConnected_BG last painted as connected.
     */
    private static int tempPriviousSelectedDevicePosition = 0;

    /**
     * Contract the host activity must implement; onAttach throws if it does not.
     */
    public interface CallbackInterface	{
        public BluetoothGattService getBluetoothGattService();
        public void set_BLE_ManualDisconnection();
        public boolean getConnectStatus();
        public void ConnectToDevice(String sBLE_ConnectedDeviceAddress);
        public void getBackAction();
        public void HideActionBar_DrawerList();
        public void setDrawerLayout();
        public MainActivity getMainActivity();
        public BluetoothAdapter getBluetoothAdapter();
    }

    /**
     * Casts the activity to CallbackInterface and rethrows a failed cast as a ClassCastException
     * whose message names the activity.
     */
    @Override
    public void onAttach(Activity activity)	{
        super.onAttach(activity);

        try {
            mCallback = (CallbackInterface) activity;
        }
        catch (ClassCastException e)	{
            throw new ClassCastException(activity.toString() + "implement ScanDevice.CallbackInterface");
        }
    }

    // import Bluetooth Adapter
    private BluetoothAdapter btAdapt;
    /**
     * Address of the row last clicked, passed to the connect or change-address calls in the click
     * listener.
     */
    private String sDeviceAddress = null;
    /**
     * Set to true when a click picks a different device while one is connected, false when the
     * connected device itself is clicked; setConnected_BG reads it to decide whether to clear the
     * previously connected row.
     */
    public boolean	IsDisconnectForChangeDevice = false;

    /**
     * Inflates without a parent, so the root's layout parameters are not resolved against the
     * container; view lookup and scan start are left to onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mCallback.HideActionBar_DrawerList();
        btAdapt = mCallback.getBluetoothAdapter();
        // Cleared here and on configuration change; UnconnectDeviceListAdapter.getView sets it
        // true once it draws a row.
        DrawerListInitialed=false;
        return inflater.inflate(R.layout.scan_device, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    static	boolean DrawerListInitialed = false;
    /**
     * Row height in pixels, recomputed by UnconnectDeviceListAdapter.getView on every call and
     * compared with the row's current height.
     */
    static	int	DeviceListHeight = 0;

    /**
     * All view setup runs here, so each return to the foreground finds the views again, rescales
     * them, rebuilds the adapters and requests a new scan through SetView and ScanDevice.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        btDB = BatteryTestDB.getInstance(getActivity());
        btSqliteDB = btDB.getWritableDatabase();

        mMainActivity = mCallback.getMainActivity();

        // Both branches do the same work except for which scaling method they call.
        if(mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)	{
            GetEveryElement();
            ScreenAutoScale_Land();
            SetView();
        }
        else	{
            GetEveryElement();
            ScreenAutoScale_Port();
            SetView();
        }
        // These MainActivity flags are cleared on every resume, after SetView has already
        // requested the scan.
        mMainActivity.interruptThread = false;
        mMainActivity.interruptBroadcast = false;
        mMainActivity.IsAutoConnecting = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Recycles the background bitmap, stops a running scan and cancels both the pending 15-second
     * stop and any deferred 6-second restart; a NullPointerException, such as when onResume never
     * found the views, is caught and printed.
     */
    @Override
    public void onDestroy()	 {
        super.onDestroy();
        if (bitmapBg != null && bitmapBg.isRecycled() != true) {
            bitmapBg.recycle();
            bitmapBg = null;
        }
        try{
            Log.i(TAG,"6sec onDestroyView將改變mScanning:"+mScanning);
            if(mScanning == true)
            {
                mScanning = false;
                stopScanLeDevice();
                // The stop timer is cancelled only when a scan is running, while the
                // deferred-restart handler is always cleared.
                mHandler.removeCallbacks(this.ScanDeviceTimePeriod);
            }
            m6secsHandler.removeCallbacksAndMessages(null);
        }
        catch (NullPointerException e)	{
            e.printStackTrace();
        }
    }

    /**
     * Rescales only: the views, listeners and adapters found and built earlier stay in place, and
     * DrawerListInitialed is reset so the list can report drawing again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DrawerListInitialed=false;

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
           ScreenAutoScale_Land();
            Log.e("On Config Change", "LANDSCAPE");}
        else {
            ScreenAutoScale_Port();
            Log.e("On Config Change", "PORTRAIT");}
    }

    /**
     * Must run before either ScreenAutoScale method or SetView, which dereference every field set
     * here, including deviceListView.
     */
    private void GetEveryElement()	{

        LL_UpperArea = (LinearLayout)getView().findViewById(R.id.ll_scan_screen_upper);
        LL_DeviceList = (LinearLayout)getView().findViewById(R.id.ll_scan_screen_device_list);
        LL_BottomArea = (LinearLayout)getView().findViewById(R.id.ll_scan_screen_bottom_area);
        ib_BackArrow = (ImageButton)getView().findViewById(R.id.ib_scanpage_back_arrow);
        tv_MyDevices = (TextView)getView().findViewById(R.id.tv_my_devices);
        scanDevice_ProgreesBar_iOS_Type = (ImageView) getView().findViewById(R.id.iv_setup_screen_device_icon);
        ibtnScan = (ImageButton)getView().findViewById(R.id.ibtn_scan_device);
        ibtnConnectedContinue = (ImageButton)getView().findViewById(R.id.ibtn_connected_continue);
        deviceListView = (ListView)getView().findViewById(R.id.lv_deviceList);
    }

    /**
     * Left paddings read from the row templates; static so the static UnconnectDeviceListAdapter
     * can scale them in getView.
     */
    private static	int	iDeviceItemTextLeftPaddingPort, iDeviceItemTextLeftPaddingLand;
    /**
     * Reads each designed value from a freshly inflated portrait template and multiplies it by
     * MainActivity.mAutoScalePCT_Width_Port; for example, a back arrow designed 40 px high with a
     * factor of 1.5 becomes 60 px.
     */
    private void ScreenAutoScale_Port()	{
        ProtView = getActivity().getLayoutInflater().inflate(R.layout.scan_device, null);
        View	deviceItemTemplate = getActivity().getLayoutInflater().inflate(R.layout.device_custom_list, null);
        iDeviceItemTextLeftPaddingPort = deviceItemTemplate.getPaddingLeft();

        LinearLayout ll = (LinearLayout)getView().findViewById(R.id.ll_scan_screen_main);
        // A new bitmap is decoded on each call and becomes the main layout's background, replacing
        // bitmapBg.
        bitmapBg = readBitMap(getActivity(), R.drawable.scan_device_bg);
        ll.setBackground(new BitmapDrawable(getResources(), bitmapBg));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)LL_UpperArea.getLayoutParams();
        // Weights are copied unscaled because they are proportions of the available space, not
        // sizes.
        params.weight = ((LinearLayout.LayoutParams)((LinearLayout)ProtView.findViewById(R.id.ll_scan_screen_upper)).getLayoutParams()).weight;
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)LL_DeviceList.getLayoutParams();
        params1.weight = ((LinearLayout.LayoutParams)((LinearLayout)ProtView.findViewById(R.id.ll_scan_screen_device_list)).getLayoutParams()).weight;
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)LL_BottomArea.getLayoutParams();
        params2.weight = ((LinearLayout.LayoutParams)((LinearLayout)ProtView.findViewById(R.id.ll_scan_screen_bottom_area)).getLayoutParams()).weight;

        // The template's own LayoutParams object, with its height and width scaled, is handed to
        // the live back arrow.
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)ProtView.findViewById(R.id.ib_scanpage_back_arrow).getLayoutParams();
        params3.height = (int)(params3.height * MainActivity.mAutoScalePCT_Width_Port);
        params3.width = (int)(params3.width * MainActivity.mAutoScalePCT_Width_Port);
        ib_BackArrow.setLayoutParams(params3);
        ib_BackArrow.setPadding(0, (int)((ProtView.findViewById(R.id.ib_scanpage_back_arrow).getPaddingTop()) * MainActivity.mAutoScalePCT_Width_Port), 0, 0);

        // getTextSize returns pixels, so the size is turned into dp, scaled and set as dip; for
        // example, 36 px at 320 dpi is 18 dp, which a factor of 1.2 makes 21.6 dp.
        float getDP = MainActivity.pxToDp(((TextView)(ProtView.findViewById(R.id.tv_my_devices))).getTextSize(), mMainActivity);
        tv_MyDevices.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams)ProtView.findViewById(R.id.tv_my_devices).getLayoutParams();
        params4.leftMargin = (int)(params4.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tv_MyDevices.setLayoutParams(params4);

        // The progress icon is scaled in height, width and left margin.
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams)ProtView.findViewById(R.id.iv_setup_screen_device_icon).getLayoutParams();
        params5.height = (int)(params5.height * MainActivity.mAutoScalePCT_Width_Port);
        params5.width = (int)(params5.width * MainActivity.mAutoScalePCT_Width_Port);
        params5.leftMargin = (int)(params5.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        scanDevice_ProgreesBar_iOS_Type.setLayoutParams(params5);

        // Only the height of the two bottom buttons is scaled; their width stays as the template
        // sets it.
        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams)ProtView.findViewById(R.id.ibtn_scan_device).getLayoutParams();
        params6.height = (int)(params6.height * MainActivity.mAutoScalePCT_Width_Port);
        ibtnScan.setLayoutParams(params6);

        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams)ProtView.findViewById(R.id.ibtn_connected_continue).getLayoutParams();
        params7.height = (int)(params7.height * MainActivity.mAutoScalePCT_Width_Port);
        ibtnConnectedContinue.setLayoutParams(params7);
    }

    /**
     * Same steps as ScreenAutoScale_Port, but with the landscape templates, the landscape
     * background and MainActivity.mAutoScalePCT_Width_Land.
     */
    private void ScreenAutoScale_Land()	{
        LandView = getActivity().getLayoutInflater().inflate(R.layout.scan_device_land, null);
        View	deviceItemTemplate = getActivity().getLayoutInflater().inflate(R.layout.device_custom_list_land, null);
        iDeviceItemTextLeftPaddingLand = deviceItemTemplate.getPaddingLeft();

        LinearLayout ll = (LinearLayout)getView().findViewById(R.id.ll_scan_screen_main);
        bitmapBg = readBitMap(getActivity(), R.drawable.scan_device_bg_land);
        ll.setBackground(new BitmapDrawable(getResources(), bitmapBg));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)LL_UpperArea.getLayoutParams();
        params.weight = ((LinearLayout.LayoutParams)((LinearLayout)LandView.findViewById(R.id.ll_scan_screen_upper)).getLayoutParams()).weight;
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)LL_DeviceList.getLayoutParams();
        params1.weight = ((LinearLayout.LayoutParams)((LinearLayout)LandView.findViewById(R.id.ll_scan_screen_device_list)).getLayoutParams()).weight;
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)LL_BottomArea.getLayoutParams();
        params2.weight = ((LinearLayout.LayoutParams)((LinearLayout)LandView.findViewById(R.id.ll_scan_screen_bottom_area)).getLayoutParams()).weight;

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)LandView.findViewById(R.id.ib_scanpage_back_arrow).getLayoutParams();
        params3.height = (int)(params3.height * MainActivity.mAutoScalePCT_Width_Land);
        params3.width = (int)(params3.width * MainActivity.mAutoScalePCT_Width_Land);
        ib_BackArrow.setLayoutParams(params3);
        ib_BackArrow.setPadding(0, (int)((LandView.findViewById(R.id.ib_scanpage_back_arrow).getPaddingTop()) * MainActivity.mAutoScalePCT_Width_Land), 0, 0);

        float getDP = MainActivity.pxToDp(((TextView)LandView.findViewById(R.id.tv_my_devices)).getTextSize(), mMainActivity);
        tv_MyDevices.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Land));
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams)LandView.findViewById(R.id.tv_my_devices).getLayoutParams();
        params4.leftMargin = (int)(params4.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        tv_MyDevices.setLayoutParams(params4);

        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams)LandView.findViewById(R.id.iv_setup_screen_device_icon).getLayoutParams();
        params5.height = (int)(params5.height * MainActivity.mAutoScalePCT_Width_Land);
        params5.width = (int)(params5.width * MainActivity.mAutoScalePCT_Width_Land);
        params5.leftMargin = (int)(params5.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        scanDevice_ProgreesBar_iOS_Type.setLayoutParams(params5);

        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams)LandView.findViewById(R.id.ibtn_scan_device).getLayoutParams();
        params6.height = (int)(params6.height * MainActivity.mAutoScalePCT_Width_Land);
        ibtnScan.setLayoutParams(params6);

        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams)LandView.findViewById(R.id.ibtn_connected_continue).getLayoutParams();
        params7.height = (int)(params7.height * MainActivity.mAutoScalePCT_Width_Land);
        ibtnConnectedContinue.setLayoutParams(params7);
    }

    /**
     * The progress icon's animation starts while the icon is hidden, so it is already running when
     * scanLeDevice makes it visible. SetView then wires the buttons and hides Continue before
     * ScanDevice fills the list.
     */
    private void SetView()	{
        scanDevice_ProgreesBar_iOS_Type.setVisibility(View.INVISIBLE);
        AnimationDrawable spinner = (AnimationDrawable) scanDevice_ProgreesBar_iOS_Type.getBackground();
        spinner.start();

        ibtnScan.setOnClickListener(scan_OCL);
        ibtnConnectedContinue.setOnClickListener(connected_Continue_OCL);
        ibtnConnectedContinue.setVisibility(View.GONE);
        tv_MyDevices.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        ScanDevice();
        ib_BackArrow.setOnClickListener(back_OCL);
    }

    /**
     * The adapter calls this for each advertisement it receives; the body is posted to the UI
     * thread so the lists and adapters change only there. If getActivity() returns null after
     * detach, or a device reports no name, the resulting NullPointerException is caught and the
     * result is dropped.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =  new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
        {
            try	{
                getActivity().runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        try {
                            // Accepts a device only when its name equals either Protocol name and
                            // it is not already listed, so repeated advertisements from one device
                            // add one row.
                            if ((device.getName().equals(Protocol.availableDeviceName) || (device.getName().equals(Protocol.availableDeviceName_2))) && !mdeviceList.contains(device)) {
                                // The database lookup and the list insert happen in the
                                // ShowScannedDevice constructor, on this UI thread, before the
                                // thread is started.
                                Runnable deviceRegistration = new ShowScannedDevice(device, rssi);
                                Thread thread = new Thread(deviceRegistration);
                                thread.start();
                            }
                        } catch (NullPointerException e1) {
                            Log.i(TAG,"ScanScreen-LeScanCallback: catch");
                        }
                    }
                });
            }
            catch (NullPointerException e)	{
            }
        }
    };

    /**
     * Parallel lists: row i shows listDeviceName[i] for mdeviceList[i]. Both adapters wrap
     * listDeviceName and the click listener indexes mdeviceList by row position, so entries must
     * be added and cleared together.
     */
    ArrayList<String> listDeviceName = new ArrayList<String>();
    ArrayList<BluetoothDevice> mdeviceList = new ArrayList <BluetoothDevice>();

    private ListView deviceListView;
    private ArrayAdapter<String> mDeviceArrayAdapter;
    private UnconnectDeviceListAdapter	DeviceAdapter;
    private ConncetedDeviceListAdapter	ConnectedDeviceAdapter;
    /**
     * mHandler carries the 15-second scan stop, and m6secsHandler carries the deferred rescan that
     * scanLeDevice posts.
     */
    private Handler mHandler = new Handler();
    private Handler m6secsHandler = new Handler();

    /**
     * True from startLeScan in scanLeDevice until either stop path runs; onDestroy reads it to
     * decide whether to stop the scan.
     */
    private boolean mScanning = false;

    /**
     * Kept as one instance so removeCallbacks can cancel the same Runnable that postDelayed
     * queued.
     */
    Runnable ScanDeviceTimePeriod = new ScanTimePeriod();

    /**
     * Adds one scanned device under its saved display name, or under the tester label when the
     * database has no record for its address.
     */
    public class ShowScannedDevice implements Runnable {
        private TextView.OnEditorActionListener keyboard_enter_click = new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                return true;
            }
        };
        private int deviceRssi;
        private BluetoothDevice bleDevice;
        /**
         * Rows are read with the address in column 0 and the saved name in column 1. If several
         * distinct names are saved for one address, only the first row is added, because later
         * rows find the device already in mdeviceList.
         */
        public ShowScannedDevice(BluetoothDevice device, int rssi) { bleDevice = device; deviceRssi = rssi;

            // get data from SQL DB
            // The query is DISTINCT over address and saved name.
            Cursor c = btSqliteDB.query(true, btDB.getSaveDeviceNameTABLE(), new String[]{btDB.getSaveDeviceNameAddress(), btDB.getSaveDeviceNameDeviceName()}, btDB.getSaveDeviceNameAddress()+" = ? ", new String[] { bleDevice.getAddress() }, null,null,null,null,null);

            if(c.getCount() != 0){//有資料
                c.moveToFirst();//move cursor to the first row
                do {
                    String deviceName = c.getString(1);
                    if (!mdeviceList.contains(bleDevice)) {
                        mdeviceList.add(bleDevice);
                        listDeviceName.add(deviceName);
                    }
                }while (c.moveToNext());
                // DeviceAdapter must already exist; ScanDevice creates it before any scan starts.
                DeviceAdapter.notifyDataSetChanged();
            }
            else {
                noSaveBleDeviceRecord(bleDevice, deviceRssi);
                DeviceAdapter.notifyDataSetChanged();
            }
            c.close();
        }

        @Override
        public void run() {}

        /**
         * Adds the device with the tester string as its label, guarded against duplicates like the
         * database branch.
         */
        private void noSaveBleDeviceRecord(BluetoothDevice device, int rssi) {
            //DB沒有這個address的設備資料 顯示Tester
            if (!mdeviceList.contains(bleDevice)) {
                mdeviceList.add(bleDevice);
                listDeviceName.add(getString(R.string.tester));
            }
        }
    }

    /**
     * Adds the currently connected device, named the same way as in ShowScannedDevice, and
     * refreshes ConnectedDeviceAdapter; ScanDevice clears the lists just before, so the list then
     * holds this one device.
     */
    public class ShowCurrentConnectedDevice implements Runnable {
        private BluetoothDevice bleDevice;
        public ShowCurrentConnectedDevice(BluetoothDevice device) { bleDevice = device;

            // get data from SQL DB
            Cursor c = btSqliteDB.query(true, btDB.getSaveDeviceNameTABLE(), new String[]{btDB.getSaveDeviceNameAddress(), btDB.getSaveDeviceNameDeviceName()}, btDB.getSaveDeviceNameAddress()+" = ? ", new String[] { bleDevice.getAddress() }, null,null,null,null,null);

            if(c.getCount() != 0){//有資料
                c.moveToFirst();//move cursor to the first row
                do {
                    String deviceName = c.getString(1);
                    if (!mdeviceList.contains(bleDevice)) {
                        mdeviceList.add(bleDevice);
                        listDeviceName.add(deviceName);
                    }
                }while (c.moveToNext());
                ConnectedDeviceAdapter.notifyDataSetChanged();
            }
            else {
                noSaveBleDeviceRecord(bleDevice);
                ConnectedDeviceAdapter.notifyDataSetChanged();
            }
            c.close();
        }

        @Override
        public void run() {}

        private void noSaveBleDeviceRecord(BluetoothDevice device) {
            //DB沒有這個address的設備資料 顯示Tester
            if (!mdeviceList.contains(bleDevice)) {
                mdeviceList.add(bleDevice);
                listDeviceName.add(getString(R.string.tester));
            }
        }
    }

    /**
     * Time of the last accepted row click, from elapsedRealtime; starts at 0.
     */
    private long mLastTimeClick = 0;

    /**
     * Posted by ScanDevice with SCAN_PERIOD as its delay; turns the scan off.
     */
    public class ScanTimePeriod implements Runnable
    {
        public void run() {
            scanLeDevice(false);
        }
    }

    /**
     * Draws the rows of devices found by a scan, reading only static fields of the fragment. The
     * font field initializer runs after the super constructor, so getContext() already returns the
     * context.
     */
    public static class UnconnectDeviceListAdapter extends ArrayAdapter<String>
    {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(),"fonts/Neue Helvetica 97 Black Condensed.ttf");
        private UnconnectDeviceListAdapter(Context context, int resource, List<String> items)
        {
            super(context, resource, items);
        }

        /**
         * Uses the connected background for the highlighted row and the plain one for the rest,
         * then sizes the row from density and scale: in portrait, 77.5 × density 2.0 × factor 1.0
         * gives 155 px. Height, padding and text size are reapplied only when a row's height
         * differs, so a row that is already sized keeps its settings.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            DisplayMetrics dm = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTypeface(font);

            ViewGroup.LayoutParams	params=view.getLayoutParams();
            DrawerListInitialed=true;

            if(mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // A row is highlighted only when a row has been clicked and its position equals
                // tempSelectedDevicePosition.
                if ((tempSelectedDeviceView==null)||(!(tempSelectedDevicePosition == position)))
                {view.setBackgroundResource(R.drawable.device_list_bg_land);}
                else
                {view.setBackgroundResource(R.drawable.device_list_connected_bg_land);}

                DeviceListHeight = (int)(55 * dm.density * MainActivity.mAutoScalePCT_Width_Land);
            }
            else    {
                if ((tempSelectedDeviceView==null)||(!(tempSelectedDevicePosition == position)))
                {view.setBackgroundResource(R.drawable.device_list_bg);}
                else
                {view.setBackgroundResource(R.drawable.device_list_connected_bg);}

                DeviceListHeight = (int)(77.5 * dm.density*MainActivity.mAutoScalePCT_Width_Port);
            }

            // Text size is 26 dip times the scale factor, and the left padding is the template
            // padding times the same factor.
            if(params.height != DeviceListHeight)
            {
                params.height = DeviceListHeight;
                view.setLayoutParams(params);

                if(mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    if ((tempSelectedDeviceView==null)||(!(tempSelectedDevicePosition == position)))
                    {view.setBackgroundResource(R.drawable.device_list_bg_land);}
                    else
                    {view.setBackgroundResource(R.drawable.device_list_connected_bg_land);}

                    view.setPadding((int)(iDeviceItemTextLeftPaddingLand * MainActivity.mAutoScalePCT_Width_Land),0,0,0);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float)(26 * MainActivity.mAutoScalePCT_Width_Land));
                }
                else
                {
                    if ((tempSelectedDeviceView==null)||(!(tempSelectedDevicePosition == position)))
                    {view.setBackgroundResource(R.drawable.device_list_bg);}
                    else
                    {view.setBackgroundResource(R.drawable.device_list_connected_bg);}

                    view.setPadding((int)(iDeviceItemTextLeftPaddingPort * MainActivity.mAutoScalePCT_Width_Port),0,0,0);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float)(26 * MainActivity.mAutoScalePCT_Width_Port));
                }
            }

            return view;
        }

        /**
         * Drop-down views only get the font; they are not sized or given a background.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setTypeface(font);
            return view;
        }
    }

    /**
     * Draws the single connected-device row: every row gets the connected background, and its
     * padding comes from fixed dp values (40 in landscape, 10 in portrait) times density and
     * scale; for example, 10 × 2.0 × 1.5 gives 30 px.
     */
    public static class ConncetedDeviceListAdapter extends ArrayAdapter<String>
    {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(),"fonts/Neue Helvetica 97 Black Condensed.ttf");
        private ConncetedDeviceListAdapter(Context context, int resource, List<String> items){super(context, resource, items);}
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            DisplayMetrics dm = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            TextView view = (TextView) super.getView(position, convertView, parent);

            view.setTypeface(font);

            ViewGroup.LayoutParams	params=view.getLayoutParams();
            if(mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)    {
                view.setBackgroundResource(R.drawable.device_list_connected_bg_land);
                params.height = (int)(55 * dm.density*MainActivity.mAutoScalePCT_Width_Land);
                view.setPadding((int)(40 * dm.density*MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float)(MainActivity.mAutoScalePCT_Width_Land * 26));
            }
            else {
                view.setBackgroundResource(R.drawable.device_list_connected_bg);
                params.height = (int)(77.5 * dm.density*MainActivity.mAutoScalePCT_Width_Port);
                view.setPadding((int)(10 * dm.density*MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float)(MainActivity.mAutoScalePCT_Width_Port * 26));
            }

            view.setLayoutParams(params);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setTypeface(font);
            return view;
        }
    }

    /**
     * Handles a row tap in one of three ways: clicking the connected device opens a disconnect
     * dialog, clicking another device while connected hands a change of address to MainActivity,
     * and clicking while disconnected connects directly.
     */
    AdapterView.OnItemClickListener DeviceList_OnItemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // For example, a click at 10,000 ms followed by one at 11,500 ms: the difference of
            // 1,500 is below 2,000, so the second click is ignored and does not reset the timer.
            if( SystemClock.elapsedRealtime() - mLastTimeClick >= 2000)
            { // ignore clicks within 2 seconds of the previous one
                mLastTimeClick = SystemClock.elapsedRealtime();
                if(mMainActivity.getConnectStatus() == true) {//判斷是否有device已經連線中
                    IsDisconnectForChangeDevice=false;//標示此次連線為非換device所导致的断线
                    // Compares by address; position indexes mdeviceList, which relies on the row
                    // order matching that list.
                    if(mdeviceList.get(position).getAddress().equals(mMainActivity.CurrentConnectedDevice.getAddress())){
                        TextView TV_SelectedDevice = (TextView) view;
                        mMainActivity.SetCustomAlertDialog();
                        mMainActivity.tv_CustomDialogTitle.setText(TV_SelectedDevice.getText());
                        mMainActivity.LL_CustomDialogContent.setVisibility(View.GONE);
                        // The positive button clears IsOneDviceIsClicked and asks MainActivity to
                        // disconnect; cancelling the dialog clears the same flag, while the
                        // negative button changes nothing.
                        mMainActivity.CustomAlertDialogBuilder.setPositiveButton(getString(R.string.disconnect), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                mMainActivity.IsOneDviceIsClicked = false;
                                mMainActivity.WaitingDisconnect();
                            }});
                        mMainActivity.CustomAlertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                //do nothing
                            }});
                        mMainActivity.CustomAlertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mMainActivity.IsOneDviceIsClicked = false;
                            }
                        });
                        mMainActivity.HomeErrorDialog = mMainActivity.CustomAlertDialogBuilder.create();
                        // The buttons are styled in onShow because AlertDialog.getButton returns
                        // them only once the dialog has been created.
                        mMainActivity.HomeErrorDialog.setOnShowListener( new DialogInterface.OnShowListener()
                        {
                            @Override
                            public void onShow(DialogInterface dialog)
                            {
                                AlertDialog alertDialog = (AlertDialog) dialog;
                                Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                btnPositive.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
                                btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mMainActivity.fCustomDialogButtonSize);

                                Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                btnNegative.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
                                btnNegative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mMainActivity.fCustomDialogButtonSize);
                            }});
                        mMainActivity.HomeErrorDialog.setCancelable(true);
                        mMainActivity.HomeErrorDialog.show();
                    }
                    else {
                        // Another device while connected: the scan is stopped, the clicked row is
                        // recorded as selected, and MainActivity gets the new address and a
                        // WaitDisconnectingAndConnect thread to disconnect and then connect.
                        IsDisconnectForChangeDevice=true;
                        btAdapt.cancelDiscovery();
                        btAdapt.stopLeScan(mLeScanCallback);

                        if(mdeviceList.size() > 0)    {
                            // The scan button stays visible until setConnected_BG switches to the
                            // Continue button.
                            ShowScanButton(true);
                            mMainActivity.iConnectionFrom = 2;//device_select:2
                            sDeviceAddress = mdeviceList.get(position).getAddress();
                            tempSelectedDeviceView = view;
                            tempSelectedDevicePosition = position;
                            mCallback.getMainActivity().bl_StartDisconnectDevice = true;
                            mCallback.getMainActivity().setChangeConnectAddress(sDeviceAddress);
                            mCallback.getMainActivity().new WaitDisconnectingAndConnect().start();
                        }
                    }
                }
                else {
                    // Not connected: the scan stops and the clicked device is recorded; connection
                    // is then started directly, or through a change of address if the callback
                    // reports a live connection.
                    try {
                        btAdapt.cancelDiscovery();  // this will cancel any other discovery in progress
                        btAdapt.stopLeScan(mLeScanCallback);
                        if(mdeviceList.size() > 0) {
                            mMainActivity.iConnectionFrom = 2;//device_select:2
                            sDeviceAddress = mdeviceList.get(position).getAddress();
                            tempSelectedDeviceView = view;
                            tempSelectedDevicePosition = position;
                            if(mCallback.getConnectStatus() == true) {
                            mCallback.getMainActivity().bl_StartDisconnectDevice = true;
                            mCallback.getMainActivity().setChangeConnectAddress(sDeviceAddress);
                            mCallback.getMainActivity().new WaitDisconnectingAndConnect().start();
                            }
                            else {
                                mCallback.ConnectToDevice(sDeviceAddress);
                            }
                        }
                    }
                    catch (ArrayIndexOutOfBoundsException e)	{e.toString();}
                }
            }
        }
    };

    /**
     * Restarts Bluetooth when Protocol.RestartBLEFlag is set, clears the selection and both lists,
     * and builds fresh adapters for the current orientation. When connected it shows only the
     * connected device; otherwise it schedules the 15-second stop, asks for permission once, and
     * starts a scan.
     */
    public void ScanDevice() {
        if (Protocol.RestartBLEFlag) {
            MainActivity.setBluetooth(true);
        }

        List<BluetoothDevice> devices;
        devices = mMainActivity.mBluetoothManager.getConnectedDevices(BluetoothGatt.GATT);
        if(devices.size() >= 1) {
            tempSelectedDevicePosition = Integer.MAX_VALUE;
        }
        // Integer.MAX_VALUE matches no row, so UnconnectDeviceListAdapter paints every row with
        // the plain background.
        tempSelectedDevicePosition = Integer.MAX_VALUE;// no device selected
        if(mMainActivity.getConnectStatus() == true)
        {
            // Both branches show the scan button and hide Continue.
            ShowScanButton(true);
        }
        else
        {
            ShowScanButton(true);
        }

        // Both adapters are built over listDeviceName itself, so rows added to that list appear
        // after notifyDataSetChanged, and clearing it here empties both adapters.
        mdeviceList.clear();
        listDeviceName.clear();
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConnectedDeviceAdapter = new ConncetedDeviceListAdapter(getActivity(), R.layout.device_custom_list_land, listDeviceName);
        }
        else    {
            ConnectedDeviceAdapter = new ConncetedDeviceListAdapter(getActivity(), R.layout.device_custom_list, listDeviceName);
        }

        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DeviceAdapter = new UnconnectDeviceListAdapter(getActivity(), R.layout.device_custom_list_land, listDeviceName);
        }
        else    {
            DeviceAdapter = new UnconnectDeviceListAdapter(getActivity(), R.layout.device_custom_list, listDeviceName);
        }
        deviceListView.setOnItemClickListener(DeviceList_OnItemClickListener);
        if(mMainActivity.getConnectStatus() == true)
        {
            deviceListView.setAdapter(ConnectedDeviceAdapter);
            DoShowCurrentConnectedDevice();
        }
        else
        {
            deviceListView.setAdapter(DeviceAdapter);
            deviceListView.setOnItemClickListener(DeviceList_OnItemClickListener);
            // Removing the pending stop first keeps a single timer, so the stop fires 15 s after
            // the latest request.
            mHandler.removeCallbacks(this.ScanDeviceTimePeriod);
            mHandler.postDelayed(ScanDeviceTimePeriod, SCAN_PERIOD);// stop scanning after SCAN_PERIOD
            // Permission is requested only on the first call for this fragment instance; after
            // that the stored result decides, so a denied result blocks scanning until a new
            // instance asks again.
            if (!askPermission) {
                askPermission = true;
                permission = mMainActivity.checkPermission(2);
            }
            if (askPermission && permission) {
                // A running scan is stopped first; scanLeDevice(true) may then start a new scan or
                // defer it.
                if(mScanning == true)   scanLeDevice(false);
                scanLeDevice(true);//重新搜尋
            }
        }
    }
    /**
     * The constructor adds the connected device on the calling thread, before the thread starts.
     */
    public void DoShowCurrentConnectedDevice() {
        Runnable deviceRegistration = new ShowCurrentConnectedDevice(mMainActivity.CurrentConnectedDevice);
        Thread thread = new Thread(deviceRegistration);
        thread.start();
    }

    // Scans at most once every 6 seconds; an earlier request is postponed.
    public void scanLeDevice(boolean enable) {
        // Timing uses mMainActivity.mLastTimeScan, which is shared across fragment instances. For
        // example, if the last scan started 4,500 ms ago, waitTime is 1,500, so any pending
        // deferral is dropped and ScanDevice is posted to run after 1,500 ms; that rebuilds the
        // lists and calls back here.
        if (enable == true) {
            scanDevice_ProgreesBar_iOS_Type.setVisibility(View.VISIBLE);
            float timeInterval = SystemClock.elapsedRealtime() - mMainActivity.mLastTimeScan;
            float waitTime =6000 - timeInterval;
            Log.i(TAG,"scanLeDevice mScanning:"+mScanning+" timeInterval:"+timeInterval);
            if (timeInterval < 6000) {
                // Clearing the handler first keeps at most one deferred rerun pending.
                m6secsHandler.removeCallbacksAndMessages(null);
                m6secsHandler.postDelayed(new Runnable() { public void run() { ScanDevice(); } }, (long) waitTime);
            } else {
                // Any running scan is stopped before startLeScan, and the start time is stamped so
                // the next call measures from it.
                stopScanLeDevice();
                scanDevice_ProgreesBar_iOS_Type.setVisibility(View.VISIBLE);
                mScanning = true;
                Log.i(TAG,"scanLeDevice start to scan mScanning:"+mScanning);
                btAdapt.startLeScan(mLeScanCallback);
                mMainActivity.mLastTimeScan = SystemClock.elapsedRealtime();
            }
        } else {
            // Turning off hides the spinner, clears mScanning and stops the LE scan; unlike the
            // enable branch it is never deferred.
            scanDevice_ProgreesBar_iOS_Type.setVisibility(View.INVISIBLE);
            mScanning = false;
            btAdapt.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Same steps as scanLeDevice(false), with a log line; called before each new scan and from
     * onDestroy.
     */
    protected void stopScanLeDevice() {
        scanDevice_ProgreesBar_iOS_Type.setVisibility(View.INVISIBLE);
        mScanning = false;
        Log.i(TAG,"6sec stopScan 已改變mScanning:"+mScanning);
        btAdapt.stopLeScan(mLeScanCallback);
    }

    /**
     * Requires a clicked row in tempSelectedDeviceView, and a previously connected row in
     * TempConnectedDeviceView when IsDisconnectForChangeDevice is true. It resets the old row,
     * paints the selected row as connected, records it for the next change, and swaps the scan
     * button for Continue.
     */
    @SuppressWarnings("deprecation")
    public void setConnected_BG()
    {
        TextView	eachDeviceLayout;
        if(IsDisconnectForChangeDevice)
        {
            eachDeviceLayout=(TextView) TempConnectedDeviceView.findViewById(R.id.tx_device_name);
            if(mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                eachDeviceLayout.setBackground(getResources().getDrawable(R.drawable.device_list_bg_land));
            }
            else
            {
                eachDeviceLayout.setBackground(getResources().getDrawable(R.drawable.device_list_bg));
            }
        }
        eachDeviceLayout=(TextView) tempSelectedDeviceView.findViewById(R.id.tx_device_name);

        if(mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            eachDeviceLayout.setBackground(getResources().getDrawable(R.drawable.device_list_connected_bg_land));
        }
        else
        {
            eachDeviceLayout.setBackground(getResources().getDrawable(R.drawable.device_list_connected_bg));
        }

        tempPriviousSelectedDevicePosition = tempSelectedDevicePosition;
        TempConnectedDeviceView=tempSelectedDeviceView;
        ShowScanButton(false);
        scanDevice_ProgreesBar_iOS_Type.setVisibility(View.INVISIBLE);
    }

    /**
     * Empties both lists and both adapters, stops any scan and shows the scan button; it does not
     * start a new scan.
     */
    public void setDisconnect()
    {
        ShowScanButton(true);
        mdeviceList.clear();
        listDeviceName.clear();
        DeviceAdapter.clear();
        ConnectedDeviceAdapter.clear();
        scanLeDevice(false);
    }

    /**
     * Keeps exactly one of the two bottom buttons visible: Scan when IsShow is true, Continue
     * otherwise.
     */
    private void ShowScanButton(boolean IsShow)
    {
        if(IsShow)
        {
            ibtnScan.setVisibility(View.VISIBLE);

            ibtnConnectedContinue.setVisibility(View.GONE);
        }
        else
        {
            ibtnScan.setVisibility(View.GONE);

            ibtnConnectedContinue.setVisibility(View.VISIBLE);
        }
    }

    // Scan button: disconnect the current device, or start a new scan
    private OnClickListener scan_OCL = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Acts only when at least 6,000 ms have passed since the last scan start; for example,
            // a tap 5,000 ms after it does nothing. When connected it asks MainActivity to
            // disconnect, otherwise it rebuilds the list and rescans through ScanDevice.
            if( SystemClock.elapsedRealtime() - mMainActivity.mLastTimeScan >= 6000)    {//点击貌似是按频率执行无效，故直接判断6秒之内点击不执行
                if(mMainActivity.getConnectStatus() == true) {//判斷是否有device已經連線中
                    mMainActivity.IsOneDviceIsClicked = false;
                    mMainActivity.WaitingDisconnect();
                }
            else
            ScanDevice();
            }
        }
    };

    /**
     * Hands the back press to the host through getBackAction.
     */
    private OnClickListener back_OCL = new OnClickListener()    {
        @Override
        public void onClick(View v)
        {
            mCallback.getBackAction();
        }
    };

    /**
     * Leaves this screen by popping the fragment back stack.
     */
    private OnClickListener connected_Continue_OCL = new OnClickListener()    {
        @Override
        public void onClick(View v)
        {
            mMainActivity.mBluetoothManager.getConnectedDevices(BluetoothGatt.GATT);
            getFragmentManager().popBackStack();
        }
    };

    /**
     * Decodes a raw drawable resource stream with the purgeable and input-shareable options, then
     * closes the stream; BitmapFactory returns null when the data cannot be decoded.
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();

        opt.inPurgeable = true;
        opt.inInputShareable = true;

        @SuppressWarnings("deprecation")
        InputStream is = context.getResources().openRawResource(resId);

        Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static float pxToDp(float px, Context context) {
        Resources resources = context.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Divides pixels by densityDpi / 160; for example, 48 px at 480 dpi is 48 / 3 = 16 dp.
        float dp = px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    /**
     * askPermission becomes true on the first ScanDevice call, and permission keeps that call's
     * checkPermission(2) result for later calls.
     */
    private boolean permission = false, askPermission = false;
}
