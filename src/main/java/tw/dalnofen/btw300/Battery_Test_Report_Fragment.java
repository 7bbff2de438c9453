/*
 * Shows one battery test record as a report page. It wraps a portrait or landscape layout in a
 * frame, looks up its views and rescales their design sizes by the host's width factor. It then
 * fills them from a stored or in-memory record and the logged-in account, and sweeps a needle to
 * an SOH-derived angle while a label counts up. onResume and onConfigurationChanged both run, in
 * order, orientation choice, GetEveryElement, the matching ScreenAutoScale, SetView, then
 * StartRotateAnimationForNeedle. The host must implement CallbackInterface, and this code writes
 * host fields and views directly.
 */
package tw.dalnofen.btw300;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Battery_Test_Report_Fragment extends Fragment
{
    /**
     * Host cast to the callback type in onAttach; onCreateView and the later methods call it
     * without a null check, so the fragment works only when attached to a host that implements
     * CallbackInterface.
     */
    private CallbackInterface mCallback;
    /**
     * Host activity taken from the callback in onCreateView. inflateLayout, the scaling methods,
     * SetView and the listeners read its resources, assets, static scale factors and public
     * fields, so it must be set before any of them run.
     */
    private MainActivity mMainActivity;

    /**
     * Needle rotation shared across methods. SetView builds it for the SOH sweep, the starter
     * thread's handler plays it on the needle, and onPause and onConfigurationChanged cancel it.
     * mHandler and mHandler2 replace it with short step rotations.
     */
    private RotateAnimation animation;

    /**
     * Throwaway inflations of the portrait and landscape layouts, never attached to the window.
     * The scaling methods read design-time layout params, paddings and text sizes from them, so
     * each pass starts from the XML values rather than from values already scaled.
     */
    private View PortView, LandView;

    /**
     * Image references into whichever layout is currently attached. GetEveryElement refills them
     * after every inflation; references kept from before onConfigurationChanged point into views
     * that were removed.
     */
    private ImageView ivRotate, ivUserName, ivUserPhone, ivUserEmail, ivUserAddress, ivClockIcon, ivBlueToothIcon, ivNeedelView;

    /**
     * Text views of the report. SetView, showBatteryReport and the scaling methods write them, and
     * sendText reads their current text back to build the plain-text report.
     */
    private TextView tvBatteryRef, tvComment, tvUserName, tvUserPhone, tvUserEmail, tvUserAddress, tvTestResult, tvTestResultComment, tvSOC_PercentageTitle, tvSOC_Percentage, tvSOC_Value_Title, tvSOC_Value, tvBatteryTypeTitle, tvBatteryType, tvSetCapacityTitle, tvSetCapacity, tvMeasureTittle, tvMeasure, tvSOH_Percentage, tvSOH_Percentage_Title, tvTestName, tvTestNameTittle, tvTestTime, tv_RecordTitle;

    /**
     * Layout containers resized by the scaling methods. Several are first looked up under a
     * portrait ID and then replaced with a landscape ID when IsLandscape is true, so the same
     * field names different views per orientation.
     */
    private LinearLayout LL_AllInfoArea, LL_TestInfoArea, LL_TestNameAndTimeArea, LL_RotateArea_Port, LL_Parent_Port, LL_TestData, LL_SOC_Area, LL_Voltage_Area, LL_RetestButtonArea_Port, LL_RetestButtonArea_Land, LL_TestNameArea, LL_TestTimeArea, LL_RotateArea_Land, LL_BatteryTypeArea, LL_SetCapacityArea, LL_UserInfoArea, LL_UserName, LL_UserPhone, LL_UserEmail, LL_UserAddress, LL_RetestButton;

    private RelativeLayout RL_RotateArea;

    /**
     * Comment, retest and share buttons; the retest and share ones are looked up under
     * orientation-specific IDs.
     */
    protected Button ib_comment, ibtn_RetestBattery, btn_EmailResult;

    private LinearLayout ll_MeasureRow;

    /**
     * Sweep length in milliseconds, used whenever SOH is not zero; a zero SOH uses a 1 ms duration
     * instead.
     */
    private static int animationDisplayTime = 1500;
    /**
     * Set to the current orientation's width factor whenever the layout is rebuilt; the scaling
     * methods themselves read the MainActivity factors directly.
     */
    private static double mAutoScalePCT_Width_Temp;

    /**
     * Database opened in onResume. SetView, sendMail and sendText query through it, so they depend
     * on onResume having run first.
     */
    private SQLiteDatabase btSqliteDB;
    private BatteryTestDB btDB;

    /**
     * Test type code parsed in showBatteryReport: 2 swaps the capacity row for a model number, and
     * 0 or 2 selects the longer battery-type list.
     */
    private int sTestType;

    private String recordsResult;
    /**
     * Key of the record chosen in the host, refreshed in SetView and used to load that record from
     * the database.
     */
    private String recordsTime;

    private Timer mTimer;
    /**
     * When run, posts a message with what set to 1 to thandler, which starts a new Timer driving
     * NeedleTask every 10 ms.
     */
    private TimerTask mTimerTask = new TimerTask()
    {
        @Override
        public void run()
        {
            Message message = new Message();
            message.what = 1;
            thandler.sendMessage(message);
        }
    };

    /**
     * Orientation flag read by GetEveryElement and showBatteryReport. onResume and
     * onConfigurationChanged must set it before calling GetEveryElement, since it decides which
     * view IDs are looked up.
     */
    private boolean IsLandscape = false;

    /**
     * 由宿主Activity实作的回呼介面
     */
    public interface CallbackInterface
    {
        /**
         * 获取ReportShowingPage变量设定值
         */
        boolean getReportShowingPage();

        /**
         * 获取在MainActivity中选择的记录时间
         */
        String getSelectedRecordTime();

        /**
         * 获取当前登入账号
         */
        String GetCurrentLoginAccount();

        /**
         * 结束Report page代表的fragment
         */
        void cancelReportShowing();

        /**
         * 使目前的fragment pop堆叠
         */
        void getBackAction();

        /**
         * 取用MainActivity中的物件
         */
        MainActivity getMainActivity();

        /**
         * 將tab2 直接設定為顯示狀態
         */
        void changeToTab2();

        /**
         * 隱藏MainActivity中的DrawerMenu
         */
        void HideDrawerList();

        /**
         * 隱藏MainActivity中的ActionBar & 側邊開啟按鍵
         */
        void HideActionBar_DrawerList();

        /**
         * 顯示MainActivity中的ActionBar
         */
        void ShowActionBar();

        /**
         * 重新設定所有測試狀態用參數
         */
        void ResetTestParameterForPopOutDialog();

        /**
         * 設定開啟測試時的狀態參數
         */
        void SetStartTestInfo(SetTestParameter.StartTestType mStartTestType, byte[] baData);
    }

    /**
     * Report page fragment 將傳入的 activity 設定給 fragment
     * 傳入的 activity 為 CallbackInterface型態
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Casting here makes a host without the interface fail at attach time, instead of
            // failing later at the first callback.
            mCallback = (CallbackInterface) activity;
        }
        catch (ClassCastException e)
        {
            // The rethrown exception keeps the ClassCastException type, with the activity's
            // description at the start of its message.
            throw new ClassCastException(activity.toString() + "implement Battery_Test_Report_Fragment.CallbackInterface");
        }
        Log.i("onAttach:", "onAttach:");
    }

    /**
     * 當FragmentTransaction正在創建Fragment時 會執行
     * 用在將fragment的layout放入並顯示
     * View：將View物件加入Fragment作為此Fragment的UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 自我实作的ACTION BAR
        mCallback.ShowActionBar();
        // ShowActionBar above and this call adjust host chrome before the layout exists; SetView
        // later hides or shows individual header buttons.
        mCallback.HideDrawerList();

        // Fetched before inflateLayout, which reads the orientation from this activity's
        // resources; with these steps reversed that read would hit a null field.
        mMainActivity = mCallback.getMainActivity();
        // Clears the host's test-state parameters each time this view is created.
        mCallback.ResetTestParameterForPopOutDialog();

        // Dismisses a progress dialog the host may still be showing; the null check covers a host
        // that never created one.
        if (mMainActivity.aCustomProgressDialog != null && mMainActivity.aCustomProgressDialog.isShowing())
        {
            mMainActivity.aCustomProgressDialog.dismiss();
        }

        // Only the wrapper frame is returned here. Views are looked up and filled in onResume,
        // because getView() and the activity's view tree do not contain this layout until after
        // onCreateView returns.
        return inflateLayout();
    }

    /**
     * 用在此fragment所在的Activity已被創建並與fragment的UI視圖結合後
     * Bundle：提供需要還原先前的狀態資料 若此Fragment從未存在過 值為null
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Log.i("onActivityCreated:", "onActivityCreated:");
    }

    /**
     * 用在此fragment進入活動的狀態時。必須放在其子類別活動onResume()方法裡面執行
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Log.i("onResume():", "onResume()");

        // Gets the shared database helper and its writable database on every resume; SetView below
        // queries through these two fields.
        btDB = BatteryTestDB.getInstance(getActivity());
        btSqliteDB = btDB.getWritableDatabase();

        // Both branches run the same four steps in the same order: set IsLandscape, look up views,
        // scale them, then fill them. Scaling takes its base values from a freshly inflated
        // layout, so repeating this on every resume does not compound. A design height of 100 px
        // with factor 1.2 becomes 120 px each time, never 144.
        if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            IsLandscape = true;
            mAutoScalePCT_Width_Temp = MainActivity.mAutoScalePCT_Width_Land;

            // GetEveryElement comes before ScreenAutoScale_Land, which sets params on the fields
            // it fills, and SetView comes last so it writes text into views that are already
            // sized.
            GetEveryElement();
            ScreenAutoScale_Land();
            SetView();
        }
        else
        {
            IsLandscape = false;
            mAutoScalePCT_Width_Temp = MainActivity.mAutoScalePCT_Width_Port;

            GetEveryElement();
            ScreenAutoScale_Port();
            SetView();
        }
        // Started after SetView because SetView creates the animation this starts; the start
        // itself happens about 15 ms later on the main thread.
        StartRotateAnimationForNeedle();
    }

    /**
     * A sweep that is left before it ends never reports its end, so it and its 1 ms counter stop
     * here; onResume starts a new sweep.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        // The null check covers a pause before SetView has ever built an animation.
        if (animation != null)  animation.cancel();
        // A null token removes every pending callback and message on mUIHandler, not only the
        // counter runnable.
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 檢查手機所處方向為PORTRAIT 或LANDSCAPE
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.i("onConfigurationChanged:", "onConfigurationChanged");

        // getView() is the FrameLayout built by inflateLayout. Only its child is swapped, so the
        // fragment keeps the same root view across the rotation.
        final ViewGroup viewGroup = (ViewGroup) getView();
        viewGroup.removeAllViews();
        // inflateLayout picks the layout from the host's current configuration rather than from
        // newConfig.
        viewGroup.addView(inflateLayout());
        // Cancelling here, before SetView replaces the animation field, is the last point where
        // the previous layout's animation object can still be reached.
        if (animation != null)  animation.cancel();
        mUIHandler.removeCallbacksAndMessages(null);

        /**
         * Checks the orientation of the screen
         */
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Same sequence as onResume. The flag is set first because GetEveryElement picks
            // landscape IDs from it.
            IsLandscape = true;
            mAutoScalePCT_Width_Temp = MainActivity.mAutoScalePCT_Width_Land;

            GetEveryElement();
            ScreenAutoScale_Land();
            SetView();

            Log.e("On Config Change", "LANDSCAPE");
        }
        else
        {
            IsLandscape = false;
            mAutoScalePCT_Width_Temp = MainActivity.mAutoScalePCT_Width_Port;

            GetEveryElement();
            ScreenAutoScale_Port();
            SetView();
            Log.e("On Config Change", "PORTRAIT");
        }
        StartRotateAnimationForNeedle();
    }

    /**
     * Wraps the orientation's layout in a new FrameLayout so onConfigurationChanged can replace
     * the content while keeping the fragment's root view.
     */
    private View inflateLayout()
    {
        final FrameLayout frameLayout = new FrameLayout(getActivity());
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Orientation comes from mMainActivity, so this must not run before onCreateView has set
        // that field.
        if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Inflated without a parent and added with the frame's default params, which make it
            // fill the frame.
            frameLayout.addView(inflater.inflate(R.layout.bt_sst_report_land, null));
            Log.i("inflateLayout", "LANDSCAPE");
        }
        else
        {
            frameLayout.addView(inflater.inflate(R.layout.bt_sst_report, null));
            Log.i("inflateLayout", "PORTRAIT");
        }
        // The returned frame becomes the fragment's root view, the same object getView() returns
        // later.
        return frameLayout;
    }

    /*****************************************
     *                                       *
     *                                       *
     *            Get every element          *
     *                                       *
     *                                       *
     *****************************************/

    private void GetEveryElement()
    {
        // Some lookups go through the activity's view tree and others through getView(); both find
        // this layout only once it is attached, which is why this runs from onResume and after the
        // swap in onConfigurationChanged. An ID absent from the attached layout yields null.
        LL_Parent_Port = (LinearLayout) getActivity().findViewById(R.id.ll_bt_st_report_screen);
        LL_TestNameAndTimeArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_test_name_and_time_area);
        LL_TestNameArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_test_name_area);
        LL_TestTimeArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_test_time_area);
        LL_RotateArea_Port = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_test_result_area);
        LL_TestData = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_test_data);
        LL_SOC_Area = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_soc_area);
        LL_Voltage_Area = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_voltage_area);
        LL_BatteryTypeArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_battery_type_area);
        LL_SetCapacityArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_set_capacity_area);

        // Measure row, hidden for one test type in showBatteryReport; replaced by its landscape ID
        // below when IsLandscape is true.
        ll_MeasureRow = (LinearLayout) getActivity().findViewById(R.id.ll_measure_row);

        LL_RetestButtonArea_Port = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_retest_area);
        LL_RetestButton = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_retest);

        // User contact rows; the scaling methods resize them along with their icons.
        LL_UserInfoArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_user_info);
        LL_UserName = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_user_name);
        LL_UserPhone = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_user_phone);
        LL_UserEmail = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_user_email);
        LL_UserAddress = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_user_address);

        LL_TestInfoArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_test_info);
        LL_RotateArea_Land = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_rotate_area_land);
        LL_RetestButtonArea_Land = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_retest_area_land);

        //Landscape only
        if (IsLandscape)
        {
            LL_AllInfoArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_all_info);
            RL_RotateArea = (RelativeLayout) getActivity().findViewById(R.id.rl_bt_report_rotate_area);
            LL_TestNameAndTimeArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_test_name_and_time_area_land);
            LL_SOC_Area = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_soc_area_land);
            LL_Voltage_Area = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_voltage_area_land);
            LL_BatteryTypeArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_battery_type_area_land);
            LL_SetCapacityArea = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_set_capacity_area_land);
            ll_MeasureRow = (LinearLayout) getActivity().findViewById(R.id.ll_measure_row_land);
        }

        tv_RecordTitle = (TextView) getView().findViewById(R.id.tv_record_title);

        ivClockIcon = (ImageView) getView().findViewById(R.id.iv_bt_report_clock_icon);
        tvTestTime = (TextView) getActivity().findViewById(R.id.tv_test_time);
        ivBlueToothIcon = (ImageView) getActivity().findViewById(R.id.iv_clock_icon);
        tvTestNameTittle = (TextView) getView().findViewById(R.id.tv_test_name_tittle);
        tvTestName = (TextView) getView().findViewById(R.id.tv_test_name);
        tvBatteryRef = (TextView) getView().findViewById(R.id.tv_battery_ref);
        tvComment = (TextView) getView().findViewById(R.id.tv_comment);

        // The rotate background and the needle image have separate IDs per orientation; the needle
        // found here is the view the sweep is started on.
        if (IsLandscape)
        {
            ivRotate = (ImageView) getActivity().findViewById(R.id.iv_rotate_land);
        }
        else
        {
            ivRotate = (ImageView) getActivity().findViewById(R.id.iv_rotate);
        }

        if (IsLandscape)
        {
            ivNeedelView = (ImageView) getView().findViewById(R.id.iv_needle_land);
        }
        else
        {
            ivNeedelView = (ImageView) getView().findViewById(R.id.iv_needle);
        }

        // The comment button gets its click listener only in portrait, in showBatteryReport.
        ib_comment = (Button) getView().findViewById(R.id.ib_test_result_comment);

        if (IsLandscape)
        {
            tvSOH_Percentage = (TextView) getActivity().findViewById(R.id.tv_soh_percentage);
        }
        else
        {
            tvSOH_Percentage = (TextView) getActivity().findViewById(R.id.tv_soh_percentage);
        }

        if (IsLandscape)
        {
            tvSOH_Percentage_Title = (TextView) getActivity().findViewById(R.id.tv_soh_title);
        }
        else
        {
            tvSOH_Percentage_Title = (TextView) getActivity().findViewById(R.id.tv_soh_title);
        }

        if (IsLandscape)
        {
            tvTestResult = (TextView) getActivity().findViewById(R.id.tv_test_result_land);
        }
        else
        {
            tvTestResult = (TextView) getActivity().findViewById(R.id.tv_test_result_land);
        }

        if (IsLandscape)
        {
            tvTestResultComment = (TextView) getActivity().findViewById(R.id.tv_battery_test_result_comment_land);
        }
        else
        {
            tvTestResultComment = (TextView) getActivity().findViewById(R.id.tv_battery_test_result_comment_land);
        }

        // SOC, type, capacity and measure views share IDs between the two layouts, so these
        // lookups need no orientation branch.
        tvSOC_PercentageTitle = (TextView) getActivity().findViewById(R.id.tv_soc_title);
        tvSOC_Percentage = (TextView) getActivity().findViewById(R.id.tv_soc_percentage);
        tvSOC_Value_Title = (TextView) getActivity().findViewById(R.id.tv_soc);
        tvSOC_Value = (TextView) getActivity().findViewById(R.id.tv_soc_value);
        tvBatteryTypeTitle = (TextView) getActivity().findViewById(R.id.tv_battery_type_title);
        tvBatteryType = (TextView) getActivity().findViewById(R.id.tv_battery_type_value);
        tvSetCapacityTitle = (TextView) getActivity().findViewById(R.id.tv_set_capacity_title);
        tvSetCapacity = (TextView) getActivity().findViewById(R.id.tv_set_capacity_value);
        tvMeasureTittle = (TextView) getActivity().findViewById(R.id.tv_measure_title);
        tvMeasure = (TextView) getActivity().findViewById(R.id.tv_measure);

        // Retest and share buttons have orientation-specific IDs; showBatteryReport attaches their
        // click listeners to whichever views are found here.
        if (IsLandscape)
        {
            ibtn_RetestBattery = (Button) getView().findViewById(R.id.btn_retest_battery_land);
        }
        else
        {
            ibtn_RetestBattery = (Button) getView().findViewById(R.id.btn_retest_battery);
        }

        if (IsLandscape)
        {
            btn_EmailResult = (Button) getView().findViewById(R.id.btn_email_result_land);
        }
        else
        {
            btn_EmailResult = (Button) getView().findViewById(R.id.btn_email_result);
        }

        // User icons and texts are resized by both scaling methods, and showBatteryReport fills
        // the texts.
        ivUserName = (ImageView) getView().findViewById(R.id.iv_user_name_icon);
        ivUserPhone = (ImageView) getView().findViewById(R.id.iv_user_phone_icon);
        ivUserEmail = (ImageView) getView().findViewById(R.id.iv_user_email_icon);
        ivUserAddress = (ImageView) getView().findViewById(R.id.iv_user_address_icon);
        tvUserName = (TextView) getView().findViewById(R.id.tv_user_name);
        tvUserPhone = (TextView) getView().findViewById(R.id.tv_user_phone);
        tvUserEmail = (TextView) getView().findViewById(R.id.tv_user_email);
        tvUserAddress = (TextView) getView().findViewById(R.id.tv_user_address);
    }

    /*****************************************
     *                                       *
     *                                       *
     *              To PORTRAIT              *
     *                                       *
     *                                       *
     *****************************************/

    private void ScreenAutoScale_Port()
    {
        // Fresh portrait inflation used as the reference for design values. Each block takes a
        // view's LayoutParams from this copy, scales selected fields by the portrait width factor
        // with truncation to int, and sets that params object on the live view. A design height of
        // 150 px with factor 0.85 gives 127.5, stored as 127. These blocks assume pixel sizes: a
        // MATCH_PARENT value of -1 times 0.85 truncates to 0.
        PortView = getActivity().getLayoutInflater().inflate(R.layout.bt_sst_report, null);

        /*****************************************
         *                                       *
         *              AutoScale Area           *
         *                                       *
         *****************************************/

        LinearLayout.LayoutParams LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_test_name_and_time_area)).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_TestNameAndTimeArea.setLayoutParams(LL_Params);

        LinearLayout.LayoutParams LL_Params1 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_test_time_area)).getLayoutParams();
        // Time area scales its height; the name area below keeps its design params as they are.
        LL_Params1.height = (int) (LL_Params1.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_TestTimeArea.setLayoutParams(LL_Params1);

        LinearLayout.LayoutParams LL_Params2 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_test_name_area)).getLayoutParams();
        LL_TestNameArea.setLayoutParams(LL_Params2);

        LinearLayout.LayoutParams LL_Params3 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_test_result_area)).getLayoutParams();
        LL_Params3.height = (int) (LL_Params3.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_RotateArea_Port.setLayoutParams(LL_Params3);
        // The right padding of the result area is taken from tv_test_name's right padding in the
        // reference copy, scaled, with the other three sides set to 0.
        LL_RotateArea_Port.setPadding(0, 0, (int) (((TextView) PortView.findViewById(R.id.tv_test_name)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Port), 0);

        LinearLayout.LayoutParams LL_Params4 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_test_data)).getLayoutParams();
        // Only the top margin scales for the test-data block; its height keeps its design value.
        LL_Params4.topMargin = (int) (LL_Params4.topMargin * MainActivity.mAutoScalePCT_Width_Port);
        LL_TestData.setLayoutParams(LL_Params4);

        LinearLayout.LayoutParams LL_Params5 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_soc_area)).getLayoutParams();
        LL_Params5.height = (int) (LL_Params5.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_SOC_Area.setLayoutParams(LL_Params5);

        LinearLayout.LayoutParams LL_Params6 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_voltage_area)).getLayoutParams();
        LL_Params6.height = (int) (LL_Params6.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Voltage_Area.setLayoutParams(LL_Params6);

        LinearLayout.LayoutParams LL_Params7 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_battery_type_area)).getLayoutParams();
        LL_Params7.height = (int) (LL_Params7.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_BatteryTypeArea.setLayoutParams(LL_Params7);

        LinearLayout.LayoutParams LL_Params8 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_set_capacity_area)).getLayoutParams();
        LL_Params8.height = (int) (LL_Params8.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_SetCapacityArea.setLayoutParams(LL_Params8);

        LinearLayout.LayoutParams LL_Params9 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_measure_row)).getLayoutParams();
        // Measure row height scales like the other data rows; in landscape the row copies its
        // params unscaled.
        LL_Params9.height = (int) (LL_Params9.height * MainActivity.mAutoScalePCT_Width_Port);
        ll_MeasureRow.setLayoutParams(LL_Params9);

        LinearLayout.LayoutParams LL_Params10 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_user_info)).getLayoutParams();
        // Only the bottom margin scales for the user-info block; its child rows are scaled one by
        // one below.
        LL_Params10.bottomMargin = (int) (LL_Params10.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserInfoArea.setLayoutParams(LL_Params10);

        LinearLayout.LayoutParams LL_Params11 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_user_name)).getLayoutParams();
        LL_Params11.height = (int) (LL_Params11.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserName.setLayoutParams(LL_Params11);

        LinearLayout.LayoutParams LL_Params12 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_user_phone)).getLayoutParams();
        LL_Params12.height = (int) (LL_Params12.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserPhone.setLayoutParams(LL_Params12);

        LinearLayout.LayoutParams LL_Params13 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_user_email)).getLayoutParams();
        LL_Params13.height = (int) (LL_Params13.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserEmail.setLayoutParams(LL_Params13);

        LinearLayout.LayoutParams LL_Params14 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_user_address)).getLayoutParams();
        LL_Params14.height = (int) (LL_Params14.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserAddress.setLayoutParams(LL_Params14);

        LinearLayout.LayoutParams LL_Params15 = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_retest_area)).getLayoutParams();
        // Retest area scales its height; the buttons inside scale width and height on their own at
        // the end.
        LL_Params15.height = (int) (LL_Params15.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_RetestButtonArea_Port.setLayoutParams(LL_Params15);

        LinearLayout.LayoutParams LL_Params16 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_record_title).getLayoutParams();
        LL_Params16.rightMargin = (int) (LL_Params16.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
        tv_RecordTitle.setLayoutParams(LL_Params16);

        // Text sizes follow one pattern: the reference view's size in px is turned into dp by
        // MainActivity.pxToDp, multiplied by the factor and set back in dp units. If pxToDp yields
        // 16 and the factor is 1.25, the live text becomes 20 dp.
        float getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_record_title)).getTextSize(), mMainActivity);
        tv_RecordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params17 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_test_name_tittle).getLayoutParams();
        LL_Params17.height = (int) (LL_Params17.height * MainActivity.mAutoScalePCT_Width_Port);
        tvTestNameTittle.setLayoutParams(LL_Params17);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_test_name_tittle)).getTextSize(), mMainActivity);
        tvTestNameTittle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        // Only the left padding is scaled; top, right and bottom are set to 0 rather than kept.
        tvTestNameTittle.setPadding((int) (((TextView) PortView.findViewById(R.id.tv_test_name_tittle)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);

        LinearLayout.LayoutParams LL_Params18 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_test_name).getLayoutParams();
        tvTestName.setLayoutParams(LL_Params18);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_test_name)).getTextSize(), mMainActivity);
        tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        // All four paddings are scaled from the reference view, unlike the title above.
        tvTestName.setPadding((int) (((TextView) PortView.findViewById(R.id.tv_test_name)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_test_name)).getPaddingTop() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_test_name)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_test_name)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params19 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_battery_ref).getLayoutParams();
        tvBatteryRef.setLayoutParams(LL_Params19);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_battery_ref)).getTextSize(), mMainActivity);
        tvBatteryRef.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        tvBatteryRef.setPadding((int) (((TextView) PortView.findViewById(R.id.tv_battery_ref)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_battery_ref)).getPaddingTop() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_battery_ref)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_battery_ref)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params20 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_comment).getLayoutParams();
        // Comment text scales its bottom margin and all four paddings along with its size.
        LL_Params20.bottomMargin = (int) (LL_Params20.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvComment.setLayoutParams(LL_Params20);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_comment)).getTextSize(), mMainActivity);
        tvComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        tvComment.setPadding((int) (((TextView) PortView.findViewById(R.id.tv_comment)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_comment)).getPaddingTop() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_comment)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_comment)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params21 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_bt_report_clock_icon).getLayoutParams();
        // Width and height use the same factor, so the icon keeps its aspect ratio; 48 x 48 with
        // factor 1.5 becomes 72 x 72.
        LL_Params21.width = (int) (LL_Params21.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params21.height = (int) (LL_Params21.height * MainActivity.mAutoScalePCT_Width_Port);
        ivClockIcon.setLayoutParams(LL_Params21);

        // The time text changes only size and left padding here; its params are left as they are.
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_test_time)).getTextSize(), mMainActivity);
        tvTestTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        tvTestTime.setPadding((int) (((TextView) PortView.findViewById(R.id.tv_test_time)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);

        LinearLayout.LayoutParams LL_Params22 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_clock_icon).getLayoutParams();
        LL_Params22.width = (int) (LL_Params22.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params22.height = (int) (LL_Params22.height * MainActivity.mAutoScalePCT_Width_Port);
        ivBlueToothIcon.setLayoutParams(LL_Params22);

        // These views sit in a RelativeLayout, so their params are cast to
        // RelativeLayout.LayoutParams; a cast to the wrong params type throws ClassCastException.
        RelativeLayout.LayoutParams RL_Params = (RelativeLayout.LayoutParams) PortView.findViewById(R.id.iv_rotate).getLayoutParams();
        RL_Params.width = (int) (RL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        RL_Params.height = (int) (RL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        ivRotate.setLayoutParams(RL_Params);

        RelativeLayout.LayoutParams RL_Params1 = (RelativeLayout.LayoutParams) PortView.findViewById(R.id.iv_needle).getLayoutParams();
        RL_Params1.width = (int) (RL_Params1.width * MainActivity.mAutoScalePCT_Width_Port);
        RL_Params1.height = (int) (RL_Params1.height * MainActivity.mAutoScalePCT_Width_Port);
        // Needle and dial background scale by the same factor, keeping their relative size.
        ivNeedelView.setLayoutParams(RL_Params1);

        RelativeLayout.LayoutParams RL_Params2 = (RelativeLayout.LayoutParams) PortView.findViewById(R.id.ib_test_result_comment).getLayoutParams();
        RL_Params2.width = (int) (RL_Params2.width * MainActivity.mAutoScalePCT_Width_Port);
        RL_Params2.height = (int) (RL_Params2.height * MainActivity.mAutoScalePCT_Width_Port);
        ib_comment.setLayoutParams(RL_Params2);

        // SOH title and value inside the dial scale their text size, and the value also scales its
        // top margin.
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_soh_title)).getTextSize(), mMainActivity);
        tvSOH_Percentage_Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_soh_percentage)).getTextSize(), mMainActivity);
        tvSOH_Percentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        RelativeLayout.LayoutParams RL_Params3 = (RelativeLayout.LayoutParams) PortView.findViewById(R.id.tv_soh_percentage).getLayoutParams();
        RL_Params3.topMargin = (int) (RL_Params3.topMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvSOH_Percentage.setLayoutParams(RL_Params3);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_test_result_land)).getTextSize(), mMainActivity);
        tvTestResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_battery_test_result_comment_land)).getTextSize(), mMainActivity);
        tvTestResultComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        RelativeLayout.LayoutParams RL_Params4 = (RelativeLayout.LayoutParams) PortView.findViewById(R.id.tv_battery_test_result_comment_land).getLayoutParams();
        // Both bottom and left margins scale here. The padding below scales left, right and bottom
        // and sets top to 0.
        RL_Params4.bottomMargin = (int) (RL_Params4.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
        RL_Params4.leftMargin = (int) (RL_Params4.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvTestResultComment.setLayoutParams(RL_Params4);

        tvTestResultComment.setPadding((int) (((TextView) PortView.findViewById(R.id.tv_battery_test_result_comment_land)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, (int) (((TextView) PortView.findViewById(R.id.tv_battery_test_result_comment_land)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Port), (int) (((TextView) PortView.findViewById(R.id.tv_battery_test_result_comment_land)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_soc_title)).getTextSize(), mMainActivity);
        tvSOC_PercentageTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        // Each data-row title scales its height and left margin; the matching value view below
        // scales only its height.
        LinearLayout.LayoutParams LL_Params23 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_soc_title).getLayoutParams();
        LL_Params23.height = (int) (LL_Params23.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params23.leftMargin = (int) (LL_Params23.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvSOC_PercentageTitle.setLayoutParams(LL_Params23);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_soc_percentage)).getTextSize(), mMainActivity);
        tvSOC_Percentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params24 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_soc_percentage).getLayoutParams();
        LL_Params24.height = (int) (LL_Params24.height * MainActivity.mAutoScalePCT_Width_Port);
        tvSOC_Percentage.setLayoutParams(LL_Params24);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_soc)).getTextSize(), mMainActivity);
        tvSOC_Value_Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params25 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_soc).getLayoutParams();
        LL_Params25.height = (int) (LL_Params25.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params25.leftMargin = (int) (LL_Params25.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvSOC_Value_Title.setLayoutParams(LL_Params25);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_soc_value)).getTextSize(), mMainActivity);
        tvSOC_Value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params26 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_soc_value).getLayoutParams();
        LL_Params26.height = (int) (LL_Params26.height * MainActivity.mAutoScalePCT_Width_Port);
        tvSOC_Value.setLayoutParams(LL_Params26);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_battery_type_title)).getTextSize(), mMainActivity);
        tvBatteryTypeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params27 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_battery_type_title).getLayoutParams();
        LL_Params27.height = (int) (LL_Params27.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params27.leftMargin = (int) (LL_Params27.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvBatteryTypeTitle.setLayoutParams(LL_Params27);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_battery_type_value)).getTextSize(), mMainActivity);
        tvBatteryType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params28 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_battery_type_value).getLayoutParams();
        LL_Params28.height = (int) (LL_Params28.height * MainActivity.mAutoScalePCT_Width_Port);
        tvBatteryType.setLayoutParams(LL_Params28);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_set_capacity_title)).getTextSize(), mMainActivity);
        tvSetCapacityTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params29 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_set_capacity_title).getLayoutParams();
        LL_Params29.height = (int) (LL_Params29.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params29.leftMargin = (int) (LL_Params29.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvSetCapacityTitle.setLayoutParams(LL_Params29);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_set_capacity_value)).getTextSize(), mMainActivity);
        tvSetCapacity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params30 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_set_capacity_value).getLayoutParams();
        LL_Params30.height = (int) (LL_Params30.height * MainActivity.mAutoScalePCT_Width_Port);
        tvSetCapacity.setLayoutParams(LL_Params30);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_measure_title)).getTextSize(), mMainActivity);
        tvMeasureTittle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params31 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_measure_title).getLayoutParams();
        LL_Params31.height = (int) (LL_Params31.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params31.leftMargin = (int) (LL_Params31.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvMeasureTittle.setLayoutParams(LL_Params31);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_measure)).getTextSize(), mMainActivity);
        tvMeasure.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params32 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_measure).getLayoutParams();
        LL_Params32.height = (int) (LL_Params32.height * MainActivity.mAutoScalePCT_Width_Port);
        tvMeasure.setLayoutParams(LL_Params32);

        // User icons scale width, height and left margin together; their texts below change only
        // size.
        LinearLayout.LayoutParams LL_Params33 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_user_name_icon).getLayoutParams();
        LL_Params33.width = (int) (LL_Params33.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params33.height = (int) (LL_Params33.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params33.leftMargin = (int) (LL_Params33.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        ivUserName.setLayoutParams(LL_Params33);

        LinearLayout.LayoutParams LL_Params34 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_user_phone_icon).getLayoutParams();
        LL_Params34.width = (int) (LL_Params34.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params34.height = (int) (LL_Params34.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params34.leftMargin = (int) (LL_Params34.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        ivUserPhone.setLayoutParams(LL_Params34);

        LinearLayout.LayoutParams LL_Params35 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_user_email_icon).getLayoutParams();
        LL_Params35.width = (int) (LL_Params35.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params35.height = (int) (LL_Params35.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params35.leftMargin = (int) (LL_Params35.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        ivUserEmail.setLayoutParams(LL_Params35);

        LinearLayout.LayoutParams LL_Params36 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_user_address_icon).getLayoutParams();
        LL_Params36.width = (int) (LL_Params36.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params36.height = (int) (LL_Params36.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params36.leftMargin = (int) (LL_Params36.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        ivUserAddress.setLayoutParams(LL_Params36);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_user_name)).getTextSize(), mMainActivity);
        tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_user_phone)).getTextSize(), mMainActivity);
        tvUserPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_user_email)).getTextSize(), mMainActivity);
        tvUserEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_user_address)).getTextSize(), mMainActivity);
        tvUserAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        // A Button's text size is read through a TextView cast, which works because Button extends
        // TextView.
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.btn_retest_battery)).getTextSize(), mMainActivity);
        ibtn_RetestBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        LinearLayout.LayoutParams LL_Params37 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.btn_retest_battery).getLayoutParams();
        LL_Params37.width = (int) (LL_Params37.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params37.height = (int) (LL_Params37.height * MainActivity.mAutoScalePCT_Width_Port);
        ibtn_RetestBattery.setLayoutParams(LL_Params37);

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.btn_email_result)).getTextSize(), mMainActivity);
        btn_EmailResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        // Share button scales like the retest button: text size, width and height.
        LinearLayout.LayoutParams LL_Params38 = (LinearLayout.LayoutParams) PortView.findViewById(R.id.btn_email_result).getLayoutParams();
        LL_Params38.width = (int) (LL_Params38.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params38.height = (int) (LL_Params38.height * MainActivity.mAutoScalePCT_Width_Port);
        btn_EmailResult.setLayoutParams(LL_Params38);
    }

    /*****************************************
     *                                       *
     *                                       *
     *              To LANDSCAPE             *
     *                                       *
     *                                       *
     *****************************************/

    private void ScreenAutoScale_Land()
    {
        // Fresh landscape inflation used as reference, with the same pattern as the portrait
        // method and the landscape factor. It uses LL_AllInfoArea and other fields that
        // GetEveryElement fills only when IsLandscape is true, so it must run after
        // GetEveryElement in landscape.
        LandView = getActivity().getLayoutInflater().inflate(R.layout.bt_sst_report_land, null);

        /*****************************************
         *                                       *
         *              AutoScale Area           *
         *                                       *
         *****************************************/

        //AutoScale for test name and time
        LinearLayout.LayoutParams LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_bt_report_screen_test_name_and_time_area_land)).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_TestNameAndTimeArea.setLayoutParams(LL_Params);

        //Info Content area
        LinearLayout.LayoutParams LL_Params1 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ll_bt_report_screen_all_info).getLayoutParams();
        LL_Params1.height = (int) (LL_Params1.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params1.leftMargin = (int) (LL_Params1.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params1.rightMargin = (int) (LL_Params1.rightMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params1.topMargin = (int) (LL_Params1.topMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params1.bottomMargin = (int) (LL_Params1.bottomMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_AllInfoArea.setLayoutParams(LL_Params1);

        //Test info and user info
        LinearLayout.LayoutParams LL_Params2 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ll_bt_report_test_info).getLayoutParams();
        // Test-info container takes its design params unscaled; only margins of its inner areas
        // scale below.
        LL_TestInfoArea.setLayoutParams(LL_Params2);

        LinearLayout.LayoutParams LL_Params3 = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_bt_report_screen_test_name_area)).getLayoutParams();
        // In landscape the name area scales its left and bottom margins instead of its height.
        LL_Params3.leftMargin = (int) (LL_Params3.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params3.bottomMargin = (int) (LL_Params3.bottomMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_TestNameArea.setLayoutParams(LL_Params3);

        LinearLayout.LayoutParams LL_Params4 = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_bt_report_screen_user_info)).getLayoutParams();
        LL_Params4.leftMargin = (int) (LL_Params4.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_UserInfoArea.setLayoutParams(LL_Params4);

        LinearLayout.LayoutParams LL_Params5 = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_bt_report_screen_test_time_area)).getLayoutParams();
        LL_TestTimeArea.setLayoutParams(LL_Params5);

        //Rotate area
        LinearLayout.LayoutParams LL_Params6 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ll_bt_report_screen_rotate_area_land).getLayoutParams();
        LL_Params6.height = (int) (LL_Params6.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_RotateArea_Land.setLayoutParams(LL_Params6);

        // The data rows and the measure row copy their landscape design params without scaling;
        // only their text sizes change further down.
        LinearLayout.LayoutParams LL_Params7 = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_bt_report_screen_soc_area_land)).getLayoutParams();
        LL_SOC_Area.setLayoutParams(LL_Params7);

        LinearLayout.LayoutParams LL_Params8 = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_bt_report_screen_voltage_area_land)).getLayoutParams();
        LL_Voltage_Area.setLayoutParams(LL_Params8);

        LinearLayout.LayoutParams LL_Params9 = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_bt_report_screen_battery_type_area_land)).getLayoutParams();
        LL_BatteryTypeArea.setLayoutParams(LL_Params9);

        LinearLayout.LayoutParams LL_Params10 = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_bt_report_screen_set_capacity_area_land)).getLayoutParams();
        LL_SetCapacityArea.setLayoutParams(LL_Params10);

        LinearLayout.LayoutParams LL_Params11 = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_measure_row_land)).getLayoutParams();
        ll_MeasureRow.setLayoutParams(LL_Params11);

        LinearLayout.LayoutParams LL_Params12 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ll_bt_report_screen_retest_area_land).getLayoutParams();
        // Landscape retest area scales its height, like its portrait counterpart.
        LL_Params12.height = (int) (LL_Params12.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_RetestButtonArea_Land.setLayoutParams(LL_Params12);

        LinearLayout.LayoutParams LL_Params13 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_record_title).getLayoutParams();
        LL_Params13.rightMargin = (int) (LL_Params13.rightMargin * MainActivity.mAutoScalePCT_Width_Land);
        tv_RecordTitle.setLayoutParams(LL_Params13);

        // Same px-to-dp-times-factor conversion as in portrait, with the landscape factor.
        float getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_record_title)).getTextSize(), mMainActivity);
        tv_RecordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        LinearLayout.LayoutParams LL_Params14 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_test_name_tittle).getLayoutParams();
        LL_Params14.height = (int) (LL_Params14.height * MainActivity.mAutoScalePCT_Width_Land);
        tvTestNameTittle.setLayoutParams(LL_Params14);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_test_name_tittle)).getTextSize(), mMainActivity);
        tvTestNameTittle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        tvTestNameTittle.setPadding((int) (((TextView) LandView.findViewById(R.id.tv_test_name_tittle)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_test_name)).getTextSize(), mMainActivity);
        tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        LinearLayout.LayoutParams LL_Params15 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_test_name).getLayoutParams();
        LL_Params15.height = (int) (LL_Params15.height * MainActivity.mAutoScalePCT_Width_Land);
        tvTestName.setLayoutParams(LL_Params15);

        // Only the left padding scales; the other three become 0.
        tvTestName.setPadding((int) (((TextView) LandView.findViewById(R.id.tv_test_name)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_battery_ref)).getTextSize(), mMainActivity);
        tvBatteryRef.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        LinearLayout.LayoutParams LL_Params16 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_battery_ref).getLayoutParams();
        // Reference and comment texts likewise scale height and left padding, with the other
        // paddings set to 0.
        LL_Params16.height = (int) (LL_Params16.height * MainActivity.mAutoScalePCT_Width_Land);
        tvBatteryRef.setLayoutParams(LL_Params16);

        tvBatteryRef.setPadding((int) (((TextView) LandView.findViewById(R.id.tv_battery_ref)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_comment)).getTextSize(), mMainActivity);
        tvComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        LinearLayout.LayoutParams LL_Params17 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_comment).getLayoutParams();
        LL_Params17.height = (int) (LL_Params17.height * MainActivity.mAutoScalePCT_Width_Land);
        tvComment.setLayoutParams(LL_Params17);

        tvComment.setPadding((int) (((TextView) LandView.findViewById(R.id.tv_comment)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);

        LinearLayout.LayoutParams LL_Params18 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_bt_report_clock_icon).getLayoutParams();
        LL_Params18.width = (int) (LL_Params18.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params18.height = (int) (LL_Params18.height * MainActivity.mAutoScalePCT_Width_Land);
        ivClockIcon.setLayoutParams(LL_Params18);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_test_time)).getTextSize(), mMainActivity);
        tvTestTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        tvTestTime.setPadding((int) (((TextView) LandView.findViewById(R.id.tv_test_time)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);

        LinearLayout.LayoutParams LL_Params19 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_clock_icon).getLayoutParams();
        LL_Params19.width = (int) (LL_Params19.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params19.height = (int) (LL_Params19.height * MainActivity.mAutoScalePCT_Width_Land);
        ivBlueToothIcon.setLayoutParams(LL_Params19);

        // Dial background and needle use the landscape IDs and the landscape factor.
        RelativeLayout.LayoutParams RL_Params = (RelativeLayout.LayoutParams) LandView.findViewById(R.id.iv_rotate_land).getLayoutParams();
        RL_Params.width = (int) (RL_Params.width * MainActivity.mAutoScalePCT_Width_Land);
        RL_Params.height = (int) (RL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        ivRotate.setLayoutParams(RL_Params);

        RelativeLayout.LayoutParams RL_Params1 = (RelativeLayout.LayoutParams) LandView.findViewById(R.id.iv_needle_land).getLayoutParams();
        RL_Params1.width = (int) (RL_Params1.width * MainActivity.mAutoScalePCT_Width_Land);
        RL_Params1.height = (int) (RL_Params1.height * MainActivity.mAutoScalePCT_Width_Land);
        ivNeedelView.setLayoutParams(RL_Params1);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_soh_title)).getTextSize(), mMainActivity);
        tvSOH_Percentage_Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        // In landscape the SOH title's top margin also scales, which the portrait method leaves at
        // its design value.
        RelativeLayout.LayoutParams RL_Params2 = (RelativeLayout.LayoutParams) LandView.findViewById(R.id.tv_soh_title).getLayoutParams();
        RL_Params2.topMargin = (int) (RL_Params2.topMargin * MainActivity.mAutoScalePCT_Width_Land);
        tvSOH_Percentage_Title.setLayoutParams(RL_Params2);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_soh_percentage)).getTextSize(), mMainActivity);
        tvSOH_Percentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        RelativeLayout.LayoutParams RL_Params3 = (RelativeLayout.LayoutParams) LandView.findViewById(R.id.tv_soh_percentage).getLayoutParams();
        RL_Params3.topMargin = (int) (RL_Params3.topMargin * MainActivity.mAutoScalePCT_Width_Land);
        tvSOH_Percentage.setLayoutParams(RL_Params3);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_test_result_land)).getTextSize(), mMainActivity);
        tvTestResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_battery_test_result_comment_land)).getTextSize(), mMainActivity);
        tvTestResultComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        // Here the result comment is cast to LinearLayout params and scales right and bottom
        // margins; in portrait it is cast to RelativeLayout params and scales bottom and left.
        LinearLayout.LayoutParams LL_Params20 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_battery_test_result_comment_land).getLayoutParams();
        LL_Params20.rightMargin = (int) (LL_Params20.rightMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params20.bottomMargin = (int) (LL_Params20.bottomMargin * MainActivity.mAutoScalePCT_Width_Land);
        tvTestResultComment.setLayoutParams(LL_Params20);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_soc_title)).getTextSize(), mMainActivity);
        tvSOC_PercentageTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_soc_percentage)).getTextSize(), mMainActivity);
        tvSOC_Percentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        LinearLayout.LayoutParams LL_Params21 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_soc_percentage).getLayoutParams();
        LL_Params21.height = (int) (LL_Params21.height * MainActivity.mAutoScalePCT_Width_Land);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_soc)).getTextSize(), mMainActivity);
        tvSOC_Value_Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_soc_value)).getTextSize(), mMainActivity);

        LinearLayout.LayoutParams LL_Params22 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_soc_percentage).getLayoutParams();
        LL_Params22.height = (int) (LL_Params22.height * MainActivity.mAutoScalePCT_Width_Land);

        tvSOC_Value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_battery_type_title)).getTextSize(), mMainActivity);
        tvBatteryTypeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_battery_type_value)).getTextSize(), mMainActivity);

        LinearLayout.LayoutParams LL_Params23 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_soc_percentage).getLayoutParams();
        LL_Params23.height = (int) (LL_Params23.height * MainActivity.mAutoScalePCT_Width_Land);

        tvBatteryType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_set_capacity_title)).getTextSize(), mMainActivity);
        tvSetCapacityTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_set_capacity_value)).getTextSize(), mMainActivity);

        LinearLayout.LayoutParams LL_Params24 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_soc_percentage).getLayoutParams();
        LL_Params24.height = (int) (LL_Params24.height * MainActivity.mAutoScalePCT_Width_Land);

        tvSetCapacity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_measure_title)).getTextSize(), mMainActivity);
        tvMeasureTittle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_measure)).getTextSize(), mMainActivity);

        LinearLayout.LayoutParams LL_Params25 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_soc_percentage).getLayoutParams();
        LL_Params25.height = (int) (LL_Params25.height * MainActivity.mAutoScalePCT_Width_Land);

        tvMeasure.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        // User icons scale width, height and left margin, the same as in portrait.
        LinearLayout.LayoutParams LL_Params26 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_user_name_icon).getLayoutParams();
        LL_Params26.width = (int) (LL_Params26.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params26.height = (int) (LL_Params26.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params26.leftMargin = (int) (LL_Params26.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        ivUserName.setLayoutParams(LL_Params26);

        LinearLayout.LayoutParams LL_Params27 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_user_phone_icon).getLayoutParams();
        LL_Params27.width = (int) (LL_Params27.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params27.height = (int) (LL_Params27.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params27.leftMargin = (int) (LL_Params27.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        ivUserPhone.setLayoutParams(LL_Params27);

        LinearLayout.LayoutParams LL_Params28 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_user_email_icon).getLayoutParams();
        LL_Params28.width = (int) (LL_Params28.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params28.height = (int) (LL_Params28.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params28.leftMargin = (int) (LL_Params28.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        ivUserEmail.setLayoutParams(LL_Params28);

        LinearLayout.LayoutParams LL_Params29 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_user_address_icon).getLayoutParams();
        LL_Params29.width = (int) (LL_Params29.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params29.height = (int) (LL_Params29.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params29.leftMargin = (int) (LL_Params29.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        ivUserAddress.setLayoutParams(LL_Params29);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_user_name)).getTextSize(), mMainActivity);
        tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_user_phone)).getTextSize(), mMainActivity);
        tvUserPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_user_email)).getTextSize(), mMainActivity);
        tvUserEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_user_address)).getTextSize(), mMainActivity);
        tvUserAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.btn_retest_battery_land)).getTextSize(), mMainActivity);
        ibtn_RetestBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        LinearLayout.LayoutParams LL_Params30 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.btn_retest_battery_land).getLayoutParams();
        LL_Params30.width = (int) (LL_Params30.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params30.height = (int) (LL_Params30.height * MainActivity.mAutoScalePCT_Width_Land);
        ibtn_RetestBattery.setLayoutParams(LL_Params30);

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.btn_email_result_land)).getTextSize(), mMainActivity);
        btn_EmailResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));

        LinearLayout.LayoutParams LL_Params31 = (LinearLayout.LayoutParams) LandView.findViewById(R.id.btn_email_result_land).getLayoutParams();
        LL_Params31.width = (int) (LL_Params31.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params31.height = (int) (LL_Params31.height * MainActivity.mAutoScalePCT_Width_Land);
        btn_EmailResult.setLayoutParams(LL_Params31);
    }

    private void SetView()
    {
        // Hides the host's drawer, add, scan, delete-all and menu controls and shows back and
        // home, so the header matches a report page each time the layout is rebuilt.
        mMainActivity.tv_OpenDrawer.setVisibility(View.INVISIBLE);
        mMainActivity.ibtn_AddTester.setVisibility(View.GONE);
        mMainActivity.tv_ScanText.setVisibility(View.GONE);
        mMainActivity.ibtn_BackArrow.setVisibility(View.VISIBLE);
        mMainActivity.ibtn_GoToHome.setVisibility(View.VISIBLE);
        mMainActivity.tv_DeleteAll.setVisibility(View.GONE);
        mMainActivity.ibtn_OpenMenu.setVisibility(View.GONE);

        tv_RecordTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        tvTestNameTittle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));

        // Key of the record picked in the host; it is also the key for the database lookup below.
        recordsTime = mCallback.getSelectedRecordTime();

        String[] queryRecord;
        // When the host's IsJustShowWhenRecordFull flag is set, the record comes from its
        // in-memory list instead of the database and is indexed the same way below; onDestroy
        // clears the flag.
        if (mMainActivity.IsJustShowWhenRecordFull)
        {
            // toArray with a presized array copies the list into a new String array of the same
            // length.
            queryRecord = mMainActivity.ParameterListForNonsaveData.toArray(new String[mMainActivity.ParameterListForNonsaveData.size()]);
        }
        else
        {
            // Loads the row for recordsTime; the code below reads it at indices up to 28.
            queryRecord = btDB.queryTestRecordAll(btSqliteDB, recordsTime);
        }

        // User row of the logged-in account; indices 1 to 4 fill the four contact parameters of
        // showBatteryReport.
        String[] queryUserRecord = btDB.queryUserAccountAll(btSqliteDB, mMainActivity.sCurrentLoginAccount);

        tvSOH_Percentage_Title.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        tvSOH_Percentage.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));

        // Reset so that a second SetView, after a resume or rotation, counts the label up from 0
        // again instead of from the last value.
        fStartValue = 0;
        tvSOH_Percentage.setText(Math.round(fStartValue) + "%");

        // Index 8 holds SOH as text; Float.valueOf throws NumberFormatException if it is not a
        // number, and the view setup stops there.
        String sSOH = queryRecord[8];
        final float fSOH = Float.valueOf(sSOH);

        // Maps SOH percent linearly onto the needle range of -32 to 214 degrees, a span of 246: 0
        // gives -32, 100 gives 214, and 50 gives 0.5 × 246 − 32 = 91. The result is rounded to
        // whole degrees.
        fThisTimeUpperBound = ((fSOH / (100)) * ((Math.abs(iRotateLowerBound)) + (Math.abs(iRotateUpperBound)))) - (Math.abs(iRotateLowerBound));
        fThisTimeUpperBound = Math.round(fThisTimeUpperBound);
        // Per-tick increment, so the counter reaches SOH in about 83 ticks; for SOH 50 it is 50 /
        // 83 ≈ 0.602.
        fIncreaseValue = fSOH / fRotateFullGraduation;

        // Rotates from the lower bound to this record's angle about the needle's own centre, 0.5
        // and 0.5 relative to itself.
        animation = new RotateAnimation(iRotateLowerBound, fThisTimeUpperBound, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // A zero SOH gets a 1 ms animation, so the needle stays at the lower bound and the end
        // callback fires almost at once.
        if (fSOH == 0)
            animation.setDuration(1);
        else
        {
            animation.setDuration(animationDisplayTime);
        }

        // Keeps the needle at the final angle after the animation ends instead of snapping back to
        // its layout position.
        animation.setFillAfter(true);
        // The label shows the final value until the sweep starts; the counter started in
        // onAnimationStart then rewrites it from 0.
        tvSOH_Percentage.setText(sSOH + "%");
        // Animation listener callbacks run on the UI thread, so they may update views directly.
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // The share button stays disabled for the whole sweep and is enabled again in
                // onAnimationEnd, so a capture or text report only sees the final SOH label.
                btn_EmailResult.setEnabled(false);

                // This runnable re-posts itself every 1 ms and nothing inside it stops. Only
                // removeCallbacksAndMessages on mUIHandler, in onAnimationEnd,
                // onConfigurationChanged or onPause, ends the loop. Any new way for the animation
                // to finish has to clear it the same way.
                mUIHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Counts while the rounded value is below SOH. For SOH 50 with step 0.602,
                        // the 83rd value shown is round(82 × 0.602) = 49; the next value is about
                        // 50.0, which rounds to 50, so from then on the stored SOH text is shown.
                        if (Math.round(fStartValue) < fSOH)
                        {
                            tvSOH_Percentage.setText(Math.round(fStartValue) + "%");
                            fStartValue += fIncreaseValue;
                        }
                        else
                        {
                            // Once the rounded count reaches SOH, the stored text is written
                            // instead of a rounded number, so any decimals in the stored value
                            // appear at the end.
                            tvSOH_Percentage.setText(sSOH + "%");
                        }
                        mUIHandler.postDelayed(this, 1);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Writes the final text even if the counter has not caught up by the time the
                // sweep ends.
                tvSOH_Percentage.setText(sSOH + "%");
                mUIHandler.removeCallbacksAndMessages(null);

                btn_EmailResult.setEnabled(true);
            }
        });

        // Chooses the mode string by whether the host is showing a saved record. Record indices 1
        // to 10 fill testType through socVoltage, 20 and 21 the name and time, 27 and 28 the
        // reference and comment. User indices 1 to 4 fill the four contact parameters in order.
        if (!mCallback.getReportShowingPage())
        {
            showBatteryReport(queryRecord[1], queryRecord[2], queryRecord[3], queryRecord[4], queryRecord[5], queryRecord[6], queryRecord[7], queryRecord[8], queryRecord[9], queryRecord[10], queryRecord[20], queryRecord[21], "START_TEST", queryUserRecord[1], queryUserRecord[2], queryUserRecord[3], queryUserRecord[4], queryRecord[27], queryRecord[28]);
        }
        else
        {
            showBatteryReport(queryRecord[1], queryRecord[2], queryRecord[3], queryRecord[4], queryRecord[5], queryRecord[6], queryRecord[7], queryRecord[8], queryRecord[9], queryRecord[10], queryRecord[20], queryRecord[21], "BATTERY_RECORDS", queryUserRecord[1], queryUserRecord[2], queryUserRecord[3], queryUserRecord[4], queryRecord[27], queryRecord[28]);
        }
    }

    /**
     * Main-looper handler that runs the SOH counter runnable; onPause, onConfigurationChanged and
     * onAnimationEnd clear it.
     */
    final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Number of counter ticks over which the SOH label climbs to its value.
     */
    float fRotateFullGraduation = 83;
    /**
     * Needle angle in degrees for 0% SOH; with the upper bound of 214 for 100%, the range spans
     * 246 degrees.
     */
    final int iRotateLowerBound = -32;
    final int iRotateUpperBound = 214;

    /**
     * Comment text for the current result code, set in showBatteryReport and shown by the comment
     * dialog.
     */
    private String textString;
    /**
     * Target angle and per-tick step, computed in SetView from the record's SOH.
     */
    float fThisTimeUpperBound, fIncreaseValue;
    /**
     * Current counter value, read and advanced by the counter runnable and reset in SetView.
     */
    float fStartValue = 0;

    /**
     * 显示测试结果
     *
     * @param testType     测试类型
     * @param result       测试结果
     * @param batteryType  电池类型
     * @param setCapacity  设定容量
     * @param ratting      电池规格
     * @param soh          SOH
     * @param soc          SOC百分比
     * @param socVoltage   SOC电压
     * @param sTestName    电池名称
     * @param mode         测试报告模式
     * @param userName     商家名称
     * @param userPhone    商家联络电话
     * @param userEmail    商家电子信箱
     * @param userAddress  商家地址
     * @param batteryRef   电池参考
     * @param commentaries 评论区
     */
    public void showBatteryReport(String testType, String result, String batteryType, String batteryModelNum, String setCapacity,
                                  String measure, String ratting, String soh, String soc, String socVoltage, String sTestName,
                                  String time, final String mode, final String userName, final String userAddress,
                                  final String userEmail, final String userPhone, String batteryRef, String commentaries)
    {
        // Parameters arrive as strings from the record and user rows. result, ratting, testType
        // and batteryType are parsed with Integer.valueOf, and time with Long.parseLong as epoch
        // milliseconds, so a non-numeric value throws NumberFormatException and leaves the page
        // half filled.
        tvTestName.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvTestName.setText(sTestName);

        tvBatteryRef.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvBatteryRef.setText(batteryRef);

        tvComment.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvComment.setText(commentaries);

        tvTestTime.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 57 Condensed.ttf"));

        // 12-hour clock with an AM/PM marker, formatted in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(time));

        // Joins the first two space-separated parts, date and clock, with " | " and appends every
        // remaining part after a space; parts D, T and PM become "D | T PM".
        String[] RecordArray = formatter.format(calendar.getTime()).split(" ");
        String recordTime = RecordArray[0] + " | " + RecordArray[1];
        for (int a = 2; a < RecordArray.length; a++)
        {
            recordTime += " " + RecordArray[a];
        }

        tvTestTime.setText(recordTime);

        // Only the portrait layout wires the comment button and sets fonts on the result headline
        // and comment; landscape leaves those as its layout defines them.
        if (!IsLandscape)
        {
            ib_comment.setOnClickListener(TestResultComment_OCL);

            tvTestResult.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
            tvTestResultComment.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        }

        int iTestResult = Integer.valueOf(result);
        textString = null;
        // Codes 1–5 each set both the headline and textString. Code 7 and any other code (6
        // included) show the caution headline and comment, as the export does.
        switch (iTestResult)
        {
            case 1:
                tvTestResult.setText(R.string.good_and_pass);
                tvTestResult.setTextColor(getResources().getColor(R.color.color_green));
                textString = getString(R.string.good_and_pass_comment);
                break;
            case 2:
                tvTestResult.setText(R.string.good_and_recharge);
                tvTestResult.setTextColor(getResources().getColor(R.color.color_green));
                textString = getString(R.string.good_and_recharge_comment);
                break;
            case 3:
                tvTestResult.setText(R.string.recharge_and_retest);
                tvTestResult.setTextColor(getResources().getColor(R.color.color_orange));
                textString = getString(R.string.recharge_and_retest_comment);
                break;
            case 4:
                tvTestResult.setText(R.string.bad_and_replace);
                tvTestResult.setTextColor(getResources().getColor(R.color.color_red));
                textString = getString(R.string.bad_and_replace_comment);
                break;
            case 5:
                tvTestResult.setText(R.string.bad_cell_replace);
                tvTestResult.setTextColor(getResources().getColor(R.color.color_red));
                textString = getString(R.string.bad_cell_replace_comment);
                break;
            case 7:
            default:
                tvTestResult.setText(R.string.caution);
                tvTestResult.setTextColor(getResources().getColor(R.color.color_red));
                textString = getString(R.string.caution_comment);
                break;
        }

        // textString is never null here because every switch path assigns it; the whole comment
        // gets one underline span.
        Spannable spanText = Spannable.Factory.getInstance().newSpannable(textString);
        spanText.setSpan(new UnderlineSpan(), 0, textString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTestResultComment.setText(spanText);

        tvSOC_PercentageTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvSOC_Percentage.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        tvSOC_Percentage.setText(soc + "%");
        tvSOC_Value_Title.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvSOC_Value.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        // SOC is shown as stored plus a percent sign, and the voltage with a V suffix.
        tvSOC_Value.setText(socVoltage + " V");

        tvBatteryTypeTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvBatteryType.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));

        tvSetCapacityTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvSetCapacity.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));

        // Rating codes 0 to 4 pick a standard name. Any other code leaves sRatingValue null, and
        // the concatenations below then print the word null after the number.
        int iRatingValue = Integer.valueOf(ratting);
        String sRatingValue = null;
        switch (iRatingValue)
        {
            case 0:
                sRatingValue = getString(R.string.rating_en);
                break;
            case 1:
                sRatingValue = getString(R.string.rating_din);
                break;
            case 2:
                sRatingValue = getString(R.string.rating_sae);
                break;
            case 3:
                sRatingValue = getString(R.string.rating_iec);
                break;
            case 4:
                sRatingValue = getString(R.string.rating_ca);
                break;
        }

        // Type 2 shows the battery model number in the capacity row; every other type shows the
        // capacity followed by the rating name.
        sTestType = Integer.valueOf(testType);
        if (sTestType == 2)
        {
            tvSetCapacityTitle.setText(getString(R.string.battery_model_no));
            // String.valueOf on a String argument gives the same text, or the word null when it is
            // null.
            tvSetCapacity.setText(String.valueOf(batteryModelNum));
        }
        else
        {
            tvSetCapacityTitle.setText(getString(R.string.set_capacity));
            tvSetCapacity.setText(setCapacity + " " + sRatingValue);
        }

        String sBatteryType = null;
        // Types 0 and 2 use a six-entry battery list and other types a two-entry list. An
        // unmatched code leaves sBatteryType null, which setText shows as empty text.
        int iBatteryTypeTemp = Integer.valueOf(batteryType);
        if (sTestType == 0 || sTestType == 2)
        {
            switch (iBatteryTypeTemp)
            {
                case 0:
                    sBatteryType = getString(R.string.battery_type_agm_spiral);
                    break;
                case 1:
                    sBatteryType = getString(R.string.battery_type_flooded);
                    break;
                case 2:
                    sBatteryType = getString(R.string.battery_type_agm_flat_plate);
                    break;
                case 3:
                    sBatteryType = getString(R.string.battery_type_vrla_gel);
                    break;
                case 4:
                    sBatteryType = getString(R.string.battery_type_powersports_agm);
                    break;
                case 5:
                    sBatteryType = getString(R.string.battery_type_powersports_flooded);
                    break;
            }
        }
        else
        {
            switch (iBatteryTypeTemp)
            {
                case 0:
                    sBatteryType = getString(R.string.battery_type_agm);
                    break;
                case 1:
                    sBatteryType = getString(R.string.battery_type_efb);
                    break;
            }
        }

        tvBatteryType.setText(sBatteryType);

        tvMeasureTittle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvMeasure.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        tvMeasure.setText(measure + " " + sRatingValue);

        // Compares the raw test-type code with a string resource; on a match the measure row is
        // hidden with INVISIBLE, so it still takes up its space.
        if (testType.equals(getString(R.string.golf_car_battery_test)))
        {
            ll_MeasureRow.setVisibility(View.INVISIBLE);
        }
        else
        {
            ll_MeasureRow.setVisibility(View.VISIBLE);
        }

        // Contact texts are set from the parameters in the order received.
        tvUserName.setText(userName);
        tvUserName.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));

        tvUserPhone.setText(userPhone);
        tvUserPhone.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));

        tvUserEmail.setText(userEmail);
        tvUserEmail.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));

        tvUserAddress.setText(userAddress);
        tvUserAddress.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));

        ibtn_RetestBattery.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));

        // For a saved record, ivBlueToothIcon and the retest row are hidden; for a fresh test they
        // show and the retest button gets its listener.
        if (mCallback.getReportShowingPage())
        {
            ivBlueToothIcon.setVisibility(View.INVISIBLE);
            LL_RetestButton.setVisibility(View.GONE);
        }
        else
        {
            ivBlueToothIcon.setVisibility(View.VISIBLE);
            ibtn_RetestBattery.setOnClickListener(RetestBattery_OCL);
            LL_RetestButton.setVisibility(View.VISIBLE);
        }

        // The share listener is attached in both modes and both orientations.
        btn_EmailResult.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        btn_EmailResult.setOnClickListener(EmailResult_OCL);
    }

    /**
     * Shows the current comment text in the host's shared custom dialog. SetCustomAlertDialog is
     * called first, then the host's title and content views are filled. A dialog is created from
     * the host's builder and stored in its RegistrationErrorDialog field.
     */
    private View.OnClickListener TestResultComment_OCL = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mMainActivity.SetCustomAlertDialog();

            mMainActivity.tv_CustomDialogTitle.setText(R.string.Notice);
            mMainActivity.tv_CustomDialogContent.setText(textString);

            // The OK handler does nothing itself; the dialog closes on the click.
            mMainActivity.CustomAlertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });

            mMainActivity.RegistrationErrorDialog = mMainActivity.CustomAlertDialogBuilder.create();
            // The positive button is styled in the show listener because getButton returns it only
            // once the dialog has been shown.
            mMainActivity.RegistrationErrorDialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialog)
                {
                    Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MainActivity.fCustomDialogButtonSize);
                }
            });

            // Cancelable, so the back key also closes it.
            mMainActivity.RegistrationErrorDialog.setCancelable(true);
            mMainActivity.RegistrationErrorDialog.show();
        }
    };

    /**
     * Retest leaves the report by popping the fragment back stack, returning to whatever page
     * pushed it.
     */
    private View.OnClickListener RetestBattery_OCL = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            /**
             * 回上一页
             */
            getFragmentManager().popBackStack();
        }
    };

    private View.OnClickListener EmailResult_OCL = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Both buttons are hidden before the capture and shown again after the menu opens. The
            // capture runs at once, while they are invisible, so the snapshot omits them.
            ibtn_RetestBattery.setVisibility(View.INVISIBLE);
            btn_EmailResult.setVisibility(View.INVISIBLE);

            // The snapshot is taken when the button is pressed, before any menu item is chosen, so
            // the image shows the screen at that moment.
            final Bitmap snap = screenShot(getView());

            //实例化popupMenu
            PopupMenu popup = new PopupMenu(mMainActivity, v);
            // The menu offers the image item and the text item handled below.
            popup.getMenuInflater().inflate(R.menu.create_post_menu, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                public boolean onMenuItemClick(MenuItem item)
                {
                    switch (item.getItemId())
                    {
                        // The image is saved and mailed only when checkPermission(4) returns true;
                        // otherwise this handler does nothing further.
                        case R.id.item_image:
                            /*****************************************
                             *                                       *
                             *              To check permission      *
                             *                                       *
                             *****************************************/

                            boolean permission = mMainActivity.checkPermission(4);
                            if (permission)
                            {
                                // saveBitmap writes the snapshot and, when the write succeeds,
                                // opens the mail chooser.
                                saveBitmap(snap);
                            }

                            break;
                        case R.id.item_text:
                            // Text sharing writes no file and runs without the permission check.
                            sendText();
                            break;
                    }

                    return false;
                }
            });

            // show returns at once; item clicks arrive later, and the buttons are restored below
            // without waiting for them.
            popup.show(); //showing popup menu

            // For a saved record only the share button returns, because the retest row is gone;
            // for a fresh test both buttons return.
            if (mCallback.getReportShowingPage())
            {
                btn_EmailResult.setVisibility(View.VISIBLE);
            }
            else
            {
                ibtn_RetestBattery.setVisibility(View.VISIBLE);
                btn_EmailResult.setVisibility(View.VISIBLE);
            }
        }
    };

    private void StartRotateAnimationForNeedle()
    {
        // Each call starts a new short-lived thread. The animation starts on the needle about 15
        // ms later, using whatever animation and needle view the fields hold when the message
        // arrives.
        SetCheckClampsMessageThread show = new SetCheckClampsMessageThread();
        show.start();
    }

    /**
     * Background thread whose only work is a 15 ms sleep followed by a message to a main-looper
     * handler, so the animation call itself runs on the UI thread.
     */
    private class SetCheckClampsMessageThread extends Thread
    {
        /**
         * Handler on the main looper; message 1 starts the sweep on the needle.
         */
        Handler mHeadler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 1:
                        ivNeedelView.startAnimation(animation);
                        break;
                }
            }
        };

        @Override
        public void run()
        {
            //下面发送一个消息给handler
            try
            {
                // An interrupt is only logged; the message is still sent, just sooner.
                Thread.sleep(15);// 延时功能
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            // Handler.sendEmptyMessage may be called from any thread, so the background thread can
            // post to the main handler.
            mHeadler.sendEmptyMessage(1);
        }
    }

    public Bitmap screenShot(View view)
    {
        // Captures the full window from the decor view's drawing cache, then drops the rows above
        // the content area. With a 1080 x 1920 window and a content top of 63, the result is 1080
        // x 1857 starting at y = 63. The decor view's drawing cache is turned off afterwards.
        View rootView = getActivity().getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = rootView.getDrawingCache();
        int contentViewTop = getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        bitmap = Bitmap.createBitmap(bitmap, 0, contentViewTop, bitmap.getWidth(), bitmap.getHeight() - contentViewTop, null, true);
        rootView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 将图片保存到本地磁盘
     *
     * @return void
     */
    public void saveBitmap(Bitmap bitmap)
    {
        // Fixed file under the external storage Pictures folder, so each share overwrites the
        // previous image; the folder must exist for the stream to open.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures/Test Record.png";

        File imagePath = new File(filePath);
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            /**
             * 寄出报告
             */
            sendMail(imagePath, filePath);
        }
        catch (FileNotFoundException e)
        {
            // A missing folder or denied storage access lands here; the error is logged and
            // nothing is sent.
            Log.e("GREC", e.getMessage(), e);
        }
        catch (IOException e)
        {
            Log.e("GREC", e.getMessage(), e);
            try { fos.close(); } catch (IOException ignored) { }
        }
    }

    public void sendMail(File file, String path)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Subject is the record title, a dash, then the current time in the same pattern as the
        // report time, so title T and time S give T-S.
        String sMailSubject = getString(R.string.test_record);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        sMailSubject += "-" + sdf.format(new Date());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, sMailSubject);

        String sStroeUserName = null;
        String sStroeUserAddress = null;
        String sMechanicEmailAddress = null;
        String sMechanicPhone = null;

        Cursor c = null;
        try
        {
            // Distinct query on the user account table for rows whose email column equals the
            // logged-in account.
            c = btSqliteDB.query(true, btDB.getUserAccountTABLE(), null, btDB.getUserEmailAddress() + " = ? ", new String[]{mCallback.GetCurrentLoginAccount()}, null, null, null, null, null);
        }
        catch (Exception e)
        {
            Log.d("Battery_Test_Report_Fragment", "Get RememberUserTABLE Error,", e);
        }

        // If several rows match, the last one's values win. The name is used as stored; address,
        // email and phone get label prefixes. With no match all four stay null and appear as the
        // word null in the body.
        if (c.getCount() != 0)
        {
            c.moveToFirst();

            do
            {
                sStroeUserName = c.getString(1);
                sStroeUserAddress = getString(R.string.mail_content_store_user_address) + " " + c.getString(2);
                sMechanicEmailAddress = getString(R.string.mail_content_email_address) + " " + c.getString(3);
                sMechanicPhone = getString(R.string.mail_content_phone_number) + " " + c.getString(4);
            }
            while (c.moveToNext());
        }
        // The cursor is closed once its rows are read.
        c.close();

        String sMailContent = getString(R.string.mail_content);
        // Body is the mail_content text followed by name, address, email and phone, one per line.
        sMailContent = sMailContent + sStroeUserName + "\n" + sStroeUserAddress + "\n" + sMechanicEmailAddress + "\n" + sMechanicPhone;

        emailIntent.putExtra(Intent.EXTRA_TEXT, sMailContent);
        // Type image/png tells receiving apps the stream extra is an image.
        emailIntent.setType("image/png");

        Uri myUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            myUri = FileProvider.getUriForFile
                    (mMainActivity, mMainActivity.getApplicationContext().getPackageName() + ".provider", file);
        }
        else
        {
            myUri = Uri.parse("file://" + path);
        }

        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        // The chooser lists every app that handles ACTION_SEND for this type.
        startActivity(Intent.createChooser(emailIntent, "Send mail by:"));

        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Test Record.png");
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(dir, children[i]).delete();
            }
        }
    }

    /**
     * Sends a plain-text report with the same subject and account header as sendMail, followed by
     * the texts currently shown in the report views, so it mirrors what is on screen.
     */
    public void sendText()
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String sMailSubject = getString(R.string.test_record);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        sMailSubject += "-" + sdf.format(new Date());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, sMailSubject);

        String sStroeUserName = null;
        String sStroeUserAddress = null;
        String sMechanicEmailAddress = null;
        String sMechanicPhone = null;

        Cursor c = null;
        try
        {
            c = btSqliteDB.query(true, btDB.getUserAccountTABLE(), null, btDB.getUserEmailAddress() + " = ? ", new String[]{mCallback.GetCurrentLoginAccount()}, null, null, null, null, null);
        }
        catch (Exception e)
        {
            Log.d(getClass().getName(), "Get RememberUserTABLE Error,", e);
        }

        // Same rule as in sendMail: the last matching row wins, and with no row the four values
        // stay null.
        if (c.getCount() != 0)
        {
            c.moveToFirst();

            do
            {
                sStroeUserName = c.getString(1);
                sStroeUserAddress = getString(R.string.mail_content_store_user_address) + " " + c.getString(2);
                sMechanicEmailAddress = getString(R.string.mail_content_email_address) + " " + c.getString(3);
                sMechanicPhone = getString(R.string.mail_content_phone_number) + " " + c.getString(4);
            }
            while (c.moveToNext());
        }
        c.close();

        // Built from displayed labels in screen order: record title, name, reference, comment,
        // result headline and comment, then SOH, SOC, voltage, battery type, capacity or model
        // number, and measure.
        String sMailContentRecord =
                "\n" + tv_RecordTitle.getText() + "\n" +
                        getString(R.string.test_name) + ": " + tvTestName.getText() + "\n" +
                        getString(R.string.test_name_battery_ref) + ": " + tvBatteryRef.getText() + "\n" +
                        getString(R.string.test_name_comment) + ": " + tvComment.getText() + "\n" +
                        tvTestResult.getText() + "\n" +
                        tvTestResultComment.getText() + "\n" +
                        tvSOH_Percentage_Title.getText() + ": " + tvSOH_Percentage.getText() + "\n" +
                        tvSOC_PercentageTitle.getText() + " " + tvSOC_Percentage.getText() + "\n" +
                        tvSOC_Value_Title.getText() + " " + tvSOC_Value.getText() + "\n" +
                        tvBatteryTypeTitle.getText() + " " + tvBatteryType.getText() + "\n" +
                        tvSetCapacityTitle.getText() + " " + tvSetCapacity.getText() + "\n" +
                        tvMeasureTittle.getText() + " " + tvMeasure.getText() + "\n";

        String sMailContent = getString(R.string.mail_content);
        // The contact header comes first, then a blank line and the record block.
        sMailContent = sMailContent + sStroeUserName + "\n" + sStroeUserAddress + "\n" + sMechanicEmailAddress + "\n" + sMechanicPhone + "\n" + sMailContentRecord;

        emailIntent.putExtra(Intent.EXTRA_TEXT, sMailContent);
        emailIntent.setType("text/plain");

        startActivity(Intent.createChooser(emailIntent, "Send mail by:"));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the host flag so the next report page loads its record from the database unless
        // the host sets the flag again.
        mMainActivity.IsJustShowWhenRecordFull = false;
    }

    /**
     * Timer task run on the timer's own thread; it only sends empty messages. While degree is at
     * most three times maxDegree it asks mHandler to step up; once degree reaches that target and
     * flag is true it asks mHandler2 to step down.
     */
    private class NeedleTask extends TimerTask
    {
        @Override
        public void run()
        {
            // With maxDegree 80 the bound is 240; at exactly 240 both conditions can hold in the
            // same run.
            if (degree <= maxDegree * 3)
            {
                mHandler.sendEmptyMessage(0);
            }
            if (degree >= maxDegree * 3 && flag)
            {
                mHandler2.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Needle step state for the timer path; the maxDegree of 80 set by thandler makes the target
     * 240 degrees.
     */
    private float maxDegree = 0;
    private float degree = 0;
    /**
     * Alternates between the two handlers' steps: mHandler clears it and mHandler2 sets it.
     */
    private boolean flag = true;

    /**
     * Built with no looper, so it binds to the looper of the thread that creates the fragment. On
     * any message it sets maxDegree to 80 and starts a new Timer running NeedleTask.
     */
    private Handler thandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            maxDegree = 80;
            mTimer = new Timer();
            // Runs with no initial delay and 10 ms between the end of one run and the start of the
            // next.
            mTimer.schedule(new Battery_Test_Report_Fragment.NeedleTask(), 0, 10);
            flag = true;
        }

    };

    /**
     * Steps the needle up 5 degrees per message, each step a 5 ms rotation to the target that is
     * held after it ends. From 0, 48 messages reach 240; the next cancels the timer and plays the
     * last animation once more. It reassigns the shared animation field.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (degree >= maxDegree * 3)
            {
                mTimer.cancel();
            }
            else
            {
                degree += 5;
                // Each step rotates from the new degree to the target over 5 ms; at degree 235 it
                // rotates from 235 to 240.
                animation = new RotateAnimation(degree, maxDegree * 3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            animation.setDuration(5);
            animation.setFillAfter(true);

            ivNeedelView.startAnimation(animation);
            flag = false;
        }
    };

    /**
     * Mirror of mHandler: steps 5 degrees down toward three times maxDegree and cancels the timer
     * once degree is at or below it.
     */
    private Handler mHandler2 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (degree <= maxDegree * 3)
            {
                mTimer.cancel();
            }
            else
            {
                degree += -5;
                animation = new RotateAnimation(degree, maxDegree * 3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            animation.setDuration(5);
            animation.setFillAfter(true);
            ivNeedelView.startAnimation(animation);
            flag = true;
        }
    };
}
