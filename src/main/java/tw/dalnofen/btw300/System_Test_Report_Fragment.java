/*
 * Displays one stored or just-finished test report, with four voltage readings each paired with a
 * verdict plus test name, time and user details, and lets the user share it by email as text or as
 * a screenshot image. The host activity must implement CallbackInterface, which onAttach enforces
 * and every other method relies on. On each resume, and on each orientation change delivered to
 * onConfigurationChanged, the same chain runs: set IsLandscape, bind views in GetEveryElement,
 * rescale them from a detached layout template, apply fonts and listeners in SetView, clear the
 * result texts, then load and write the record through readyToShowReport and showSystemReport. The
 * email button's popup leads either to sendText, built from the filled views, or to screenShot,
 * saveBitmap and sendMail, both adding the logged-in account's details read from the user account
 * table.
 */
package tw.dalnofen.btw300;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

/**
 * Extends the android.app Fragment, so it uses the Activity-based onAttach and getFragmentManager
 * of that API. View fields are rebound on every resume and every handled rotation, so a field that
 * points at a view is only valid for the layout inflated most recently, until GetEveryElement runs
 * again.
 */
public class System_Test_Report_Fragment extends Fragment {
    // 初始化物件
    private MainActivity mMainActivity;
    /**
     * Obtained through BatteryTestDB.getInstance in onResume; readyToShowReport uses it for the
     * record and user queries, and the mail methods use it for the table and column names.
     */
    private BatteryTestDB btDB;
    /**
     * Writable handle taken in onResume; sendMail and sendText query it directly, so they depend
     * on onResume having run before the email button can be used.
     */
    private SQLiteDatabase btSqliteDB;
    // 物件
    private LinearLayout LL_TestTimeAndNameArea, LL_TestNameArea, LL_TestTimeArea, LL_ResultInfo, LL_UserInfoArea, LL_IdleVoltArea, LL_RetestButton,
            LL_CrankingVoltArea, LL_LoadVoltArea, LL_AllInfoArea, LL_EmailButtonArea, LL_RippleArea, LL_UserName, LL_UserPhone, LL_UserEmail, LL_UserAddress, LL_EmailButtonArea_Land;
    /**
     * Scratch holder shared by both scaling methods: each block reads a template view's params
     * into it, scales some fields and hands the same object to a live view, so its value only
     * matters for the next few statements.
     */
    LinearLayout.LayoutParams LL_Params;
    RelativeLayout.LayoutParams RL_Params;
    private ImageView ivClockIcon, ivBlueToothIcon, ivUserName, ivUserPhone, ivUserEmail, ivUserAddress;
    private TextView tv_RecordTitle, tvTestTime, tvTestNameTittle, tvTestName, tvBatteryRef, tvComment, tvUserName, tvUserPhone, tvUserEmail, tvUserAddress;
    private TextView CrankingVoltTitle, AltIdleVoltTitle, AltLoadVoltTitle, RippleVoltTitle;
    private TextView crankingVoltTextview, crankingVoltHighLow, altIdleVoltTextview, altIdleVoltHighLow, altLoadVoltTextview, altLoadVoltHighLow, LoadRippleVoltTextview, LoadRippleVoltHighLow;
    /**
     * Detached inflations of the portrait and landscape layouts that serve as unscaled templates
     * for the scaling methods; they are never added to the screen.
     */
    private View PortView, LandView;
    /**
     * Record key returned by the host's getSelectedRecordTime; readyToShowReport passes it to
     * queryTestRecordAll unless the in-memory list is used instead.
     */
    private String recordsTime;
    protected Button btn_RetestBattery, btn_SendEmail;

    /**
     * Decides which email button container GetEveryElement binds, so it has to be set before that
     * call in both onResume and onConfigurationChanged.
     */
    private boolean IsLandscape = false;

    /**
     * Set once in onAttach; the other methods call through it without a null check, so they rely
     * on the fragment being attached.
     */
    private CallbackInterface mCallback;

    //----------Callback 介面 -----------------------------------------
    public interface CallbackInterface {
        void ShowActionBar();

        void getBackAction();

        MainActivity getMainActivity();

        /**
         * Read by SetView, readyToShowReport and the email listener: true hides the retest row and
         * one icon, switches the mode string passed to showSystemReport, and leaves only the email
         * button restored after a screenshot.
         */
        boolean getReportShowingPage();

        String getTestSystemStatus();

        /**
         * Called only from closeBtn, before the host is asked to navigate back.
         */
        void cancelReportShowing();

        /**
         * Supplies the key that readyToShowReport stores in recordsTime and uses for the database
         * lookup.
         */
        String getSelectedRecordTime();

        void HideDrawerList();

        /**
         * Its value is matched against the user account email column in the sendMail and sendText
         * queries.
         */
        String GetCurrentLoginAccount();
    }

    //----------Callback 介面結束 -----------------------------------------

    //----------Auto Scale 比例 -----------------------------------------
    float getDP;
    //----------Auto Scale 比例 -----------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting the host here makes a host without CallbackInterface fail at attach time, with a
        // message naming the interface, rather than later on the first callback.
        try {
            mCallback = (CallbackInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "implement System_Test_Report_Fragment.CallbackInterface");

        }
    } // onAttach

    /**
     * Shows the action bar, hides the drawer list and caches the host activity before any view
     * work, since the later steps read mMainActivity. The orientation-specific layout is wrapped
     * in a FrameLayout so that onConfigurationChanged can later swap the content inside it; for an
     * orientation that is neither portrait nor landscape nothing is added and the frame stays
     * empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCallback.ShowActionBar();
        mCallback.HideDrawerList();

        mMainActivity = mCallback.getMainActivity();

        FrameLayout frameLayout = new FrameLayout(getActivity());
        // Inflating with a null parent means the root's layout attributes from the XML are not
        // applied; the FrameLayout gives the child default params when it is added.
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (mMainActivity.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                frameLayout.addView(inflater1.inflate(R.layout.system_test_report, null));
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                frameLayout.addView(inflater1.inflate(R.layout.system_test_report_land, null));
                break;
        } // switch
        return frameLayout;
    } // onCreateView

    /**
     * Adds nothing to the base behaviour; all view setup happens in onResume so that it is redone
     * whenever the fragment returns to the foreground.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Rebuilds the whole screen each time the fragment resumes. The two branches differ only in
     * the orientation flag and the scaling method. The order matters: the flag must be set before
     * GetEveryElement picks the email container, the bind must come before scaling and SetView,
     * which use the bound fields, and formatAllTextView must run before readyToShowReport so that
     * new data is written over cleared fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The database handle is fetched again on every resume and kept in btSqliteDB for the
        // queries that follow in this call and in the mail methods.
        btDB = BatteryTestDB.getInstance(getActivity());
        btSqliteDB = btDB.getWritableDatabase();
        if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)  //此畫面是否為橫式顯示
        {
            IsLandscape = true;
            GetEveryElement();
            ScreenAutoScale_Land();
            SetView();
        } else {
            IsLandscape = false;
            GetEveryElement();
            ScreenAutoScale_Port();
            SetView();
        } // else
        formatAllTextView();
        readyToShowReport();
    } // onResume

    //----------偵測螢幕旋轉 -----------------------------------------
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reached only when the host activity handles orientation changes itself; otherwise the
        // platform recreates the activity and onCreateView and onResume do the work. getView
        // returns the FrameLayout built in onCreateView, so its old content is removed and the
        // layout for the new orientation is inflated directly into it before the same bind, scale,
        // SetView, clear and fill chain runs.
        super.onConfigurationChanged(newConfig);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup viewGroup = (ViewGroup) getView();
        // removeAllViewsInLayout drops the children without requesting a layout pass; adding the
        // newly inflated layout right after does request one.
        viewGroup.removeAllViewsInLayout();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inflater.inflate(R.layout.system_test_report_land, viewGroup);
            IsLandscape = true;
            GetEveryElement();
            ScreenAutoScale_Land();
            SetView();
            Log.e("On Config Change", "LANDSCAPE");
        } else {
            inflater.inflate(R.layout.system_test_report, viewGroup);
            IsLandscape = false;
            GetEveryElement();
            ScreenAutoScale_Port();
            SetView();
            Log.e("On Config Change", "PORTRAIT");
        } // else
        formatAllTextView();
        readyToShowReport();
    } // onConfigurationChanged

    //----------偵測螢幕旋轉 -----------------------------------------
    //----------取得所有物件 -----------------------------------------
    private void GetEveryElement() {
        // LinearLayout
        LL_TestTimeAndNameArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_test_name_and_time_area);
        // Binds every field to the views of the layout currently in the fragment. Containers are
        // found through the activity and most leaf views through getView; both searches cover the
        // fragment's content. Only one email container is bound, the landscape one when
        // IsLandscape is true and the portrait one otherwise, which is why the matching scaling
        // method must follow this call. An id absent from the current layout leaves its field
        // null, and the later calls on it would then throw.
        LL_TestNameArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_test_name_area);
        LL_TestTimeArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_test_time_area);
        LL_ResultInfo = (LinearLayout) getActivity().findViewById(R.id.ll_sys_result_info_area);
        LL_CrankingVoltArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_cranking_volt_area);
        LL_IdleVoltArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_idle_volt_area);
        LL_LoadVoltArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_load_volt_area);
        LL_RippleArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_ripple_area);
        LL_RetestButton = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_retest);
        LL_UserInfoArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_user_info);
        LL_UserName = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_user_name);
        LL_UserPhone = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_user_phone);
        LL_UserEmail = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_user_email);
        LL_UserAddress = (LinearLayout) getActivity().findViewById(R.id.ll_bt_report_screen_user_address);
        LL_AllInfoArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_all_result);
        // Each layout defines only its own email container id, so looking up the other one would
        // return null.
        if (IsLandscape) {
            LL_EmailButtonArea_Land = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_email_button_area_land);
        } else {
            LL_EmailButtonArea = (LinearLayout) getActivity().findViewById(R.id.ll_st_report_screen_email_button_area);
        }
        // ImageView
        ivClockIcon = (ImageView) getView().findViewById(R.id.iv_sys_small_battery_icon);
        // TextView
        tv_RecordTitle = (TextView) getView().findViewById(R.id.tv_sys_record_title);
        tvTestNameTittle = (TextView) getView().findViewById(R.id.tv_test_name_tittle);
        tvTestName = (TextView) getView().findViewById(R.id.tv_sys_test_name);
        tvBatteryRef = (TextView) getView().findViewById(R.id.tv_sys_battery_ref);
        tvComment = (TextView) getView().findViewById(R.id.tv_sys_comment);

        tvTestTime = (TextView) getView().findViewById(R.id.tv_sys_test_time);
        // This icon is the one SetView hides when the host reports that a saved report is showing.
        ivBlueToothIcon = (ImageView) getActivity().findViewById(R.id.iv_sys_clock_icon);
        // 畫面結果比較
        CrankingVoltTitle = (TextView) getView().findViewById(R.id.cranking_volt_title);
        crankingVoltTextview = (TextView) getView().findViewById(R.id.cranking_volt_textview); //系統Cranking Voltage測試結果
        crankingVoltHighLow = (TextView) getView().findViewById(R.id.crankling_high_low); //設定Cranking Voltage的結果

        AltIdleVoltTitle = (TextView) getView().findViewById(R.id.idle_volt_title);
        altIdleVoltTextview = (TextView) getView().findViewById(R.id.alt_idle_volt_textview); //系統AlternatorVoltage IDLE的的測試結果
        altIdleVoltHighLow = (TextView) getView().findViewById(R.id.alt_idle_highlow_textview); //系統設定AlternatorVoltageIDLE判別為High or Low.F

        AltLoadVoltTitle = (TextView) getView().findViewById(R.id.alt_load_title);
        altLoadVoltTextview = (TextView) getView().findViewById(R.id.alt_load_volt_textview); //系統AlternatorVoltage LOAD的的測試結果
        altLoadVoltHighLow = (TextView) getView().findViewById(R.id.alt_load_highlow_textview); //系統設定AlternatorVoltage LOAD判別為High or Low.F

        RippleVoltTitle = (TextView) getView().findViewById(R.id.ripple_volt_title);
        LoadRippleVoltTextview = (TextView) getView().findViewById(R.id.tv_ripple_volt_value_load); //系統AlternatorVoltage Ripple後的的測試結果
        LoadRippleVoltHighLow = (TextView) getView().findViewById(R.id.tv_ripple_highlow_value_load); //系統設定AlternatorVoltageRipple判別為High or Low.F

        //get button instance
        btn_RetestBattery = (Button) getView().findViewById(R.id.btn_sys_retest_battery);
        btn_SendEmail = (Button) getView().findViewById(R.id.btn_sys_email_result);

        //get ImageView
        ivUserName = (ImageView) getView().findViewById(R.id.iv_user_name_icon);
        ivUserPhone = (ImageView) getView().findViewById(R.id.iv_user_phone_icon);
        ivUserEmail = (ImageView) getView().findViewById(R.id.iv_user_email_icon);
        ivUserAddress = (ImageView) getView().findViewById(R.id.iv_user_address_icon);
        //get detail information
        tvUserName = (TextView) getView().findViewById(R.id.tv_user_name);
        tvUserPhone = (TextView) getView().findViewById(R.id.tv_user_phone);
        tvUserEmail = (TextView) getView().findViewById(R.id.tv_user_email);
        tvUserAddress = (TextView) getView().findViewById(R.id.tv_user_address);
    }//get all elements finish

    //---------- 比例自動調整(Port)-----------------------------------------
    private void ScreenAutoScale_Port() {
        // Scales the portrait layout by MainActivity.mAutoScalePCT_Width_Port. A detached copy of
        // the portrait layout is inflated on every call and each size, margin, padding and text
        // size is read from that copy, multiplied, and set on the live view; reading from the copy
        // instead of the live view keeps repeated calls on resume and rotation from compounding
        // the factor. Example: a template height of 90 px with factor 1.5 becomes 135, and 45 px
        // becomes 67 because the int cast truncates 67.5.
        PortView = getActivity().getLayoutInflater().inflate(R.layout.system_test_report, null);
        //LinearLayout
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_st_report_screen_test_name_and_time_area)).getLayoutParams();
        // Params that are copied without scaling still come from the template, so the live view
        // gets the XML values back even if a landscape pass had changed them earlier.
        LL_TestTimeAndNameArea.setLayoutParams(LL_Params);
        // Portrait stacks the test name and time areas vertically; the landscape pass sets
        // HORIZONTAL on the same container.
        LL_TestTimeAndNameArea.setOrientation(LinearLayout.VERTICAL);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_st_report_screen_test_name_area)).getLayoutParams();
        LL_TestNameArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_st_report_screen_test_time_area)).getLayoutParams();
        LL_TestTimeArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_sys_result_info_area)).getLayoutParams();
        // Only the height of the result info area is scaled; its width and margins keep the
        // template values.
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_ResultInfo.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_st_report_screen_cranking_volt_area)).getLayoutParams();
        LL_CrankingVoltArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_st_report_screen_idle_volt_area)).getLayoutParams();
        LL_IdleVoltArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_st_report_screen_load_volt_area)).getLayoutParams();
        LL_LoadVoltArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_st_report_screen_ripple_area)).getLayoutParams();
        LL_RippleArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_st_report_screen_email_button_area)).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_EmailButtonArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_st_report_screen_user_info)).getLayoutParams();
        // For the user info block only the bottom margin is scaled, not its size.
        LL_Params.bottomMargin = (int) (LL_Params.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserInfoArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_user_name)).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserName.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_user_phone)).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserPhone.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_user_email)).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserEmail.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView.findViewById(R.id.ll_bt_report_screen_user_address)).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_UserAddress.setLayoutParams(LL_Params);
        //ImageView
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_sys_small_battery_icon).getLayoutParams();
        // Width and height use the same factor, so the icon keeps its aspect ratio: 40x40 px with
        // factor 1.25 becomes 50x50.
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        ivClockIcon.setLayoutParams(LL_Params);
        //TextView
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_sys_record_title)).getTextSize(), mMainActivity);
        tv_RecordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_sys_record_title).getLayoutParams();
        LL_Params.rightMargin = (int) (LL_Params.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
        tv_RecordTitle.setLayoutParams(LL_Params);
        //tvTestNameTittle
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_test_name_tittle).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        tvTestNameTittle.setLayoutParams(LL_Params);
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_test_name_tittle)).getTextSize(), mMainActivity);
        tvTestNameTittle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        // Only the left padding is scaled; top, right and bottom are set to 0 whatever the
        // template holds.
        tvTestNameTittle.setPadding((int) (((TextView) PortView.findViewById(R.id.tv_test_name_tittle)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);
        //tvTestName
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_sys_test_name)).getTextSize(), mMainActivity);
        tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        // All four paddings are read from the template view, scaled independently and truncated to
        // whole pixels.
        tvTestName.setPadding(
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_test_name)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_test_name)).getPaddingTop() * MainActivity.mAutoScalePCT_Width_Port),
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_test_name)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Port),
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_test_name)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_sys_test_name).getLayoutParams();
        tvTestName.setLayoutParams(LL_Params);
        //tvBatteryRef
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_sys_battery_ref)).getTextSize(), mMainActivity);
        tvBatteryRef.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        tvBatteryRef.setPadding(
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_battery_ref)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_battery_ref)).getPaddingTop() * MainActivity.mAutoScalePCT_Width_Port),
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_battery_ref)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Port),
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_battery_ref)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_sys_battery_ref).getLayoutParams();
        tvBatteryRef.setLayoutParams(LL_Params);
        //tvComment
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_sys_comment)).getTextSize(), mMainActivity);
        tvComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        tvComment.setPadding(
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_comment)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_comment)).getPaddingTop() * MainActivity.mAutoScalePCT_Width_Port),
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_comment)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Port),
                (int) (((TextView) PortView.findViewById(R.id.tv_sys_comment)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_sys_comment).getLayoutParams();
        tvComment.setLayoutParams(LL_Params);
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_sys_test_time)).getTextSize(), mMainActivity);
        tvTestTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_sys_test_time).getLayoutParams();
        LL_Params.rightMargin = (int) (LL_Params.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvTestTime.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_sys_clock_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        ivBlueToothIcon.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.ll_st_report_all_result).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_AllInfoArea.setLayoutParams(LL_Params);
        //TextView
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.cranking_volt_title)).getTextSize(), mMainActivity);
        CrankingVoltTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.cranking_volt_textview)).getTextSize(), mMainActivity);
        crankingVoltTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.crankling_high_low)).getTextSize(), mMainActivity);
        crankingVoltHighLow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.idle_volt_title)).getTextSize(), mMainActivity);
        AltIdleVoltTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.alt_idle_volt_textview)).getTextSize(), mMainActivity);
        altIdleVoltTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.alt_idle_highlow_textview)).getTextSize(), mMainActivity);
        altIdleVoltHighLow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.alt_load_title)).getTextSize(), mMainActivity);
        AltLoadVoltTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.alt_load_volt_textview)).getTextSize(), mMainActivity);
        altLoadVoltTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.alt_load_highlow_textview)).getTextSize(), mMainActivity);
        altLoadVoltHighLow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.ripple_volt_title)).getTextSize(), mMainActivity);
        RippleVoltTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_ripple_volt_value_load)).getTextSize(), mMainActivity);
        LoadRippleVoltTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_ripple_highlow_value_load)).getTextSize(), mMainActivity);
        LoadRippleVoltHighLow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        //ivUser
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_user_name_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        ivUserName.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_user_phone_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        ivUserPhone.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_user_email_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        ivUserEmail.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.iv_user_address_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        ivUserAddress.setLayoutParams(LL_Params);
        //TextView
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_user_name)).getTextSize(), mMainActivity);
        tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_user_phone)).getTextSize(), mMainActivity);
        tvUserPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_user_email)).getTextSize(), mMainActivity);
        tvUserEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.tv_user_address)).getTextSize(), mMainActivity);
        tvUserAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        //Button
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.btn_sys_retest_battery)).getTextSize(), mMainActivity);
        btn_RetestBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        // Both button dimensions are scaled with the same factor as the button text set just
        // above.
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.btn_sys_retest_battery).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        btn_RetestBattery.setLayoutParams(LL_Params);
        getDP = MainActivity.pxToDp(((TextView) PortView.findViewById(R.id.btn_sys_email_result)).getTextSize(), mMainActivity);
        btn_SendEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.btn_sys_email_result).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        btn_SendEmail.setLayoutParams(LL_Params);
    }

    //---------- 比例自動調整(Land)-----------------------------------------
    private void ScreenAutoScale_Land() {
        // Landscape counterpart of ScreenAutoScale_Port that reads every template value from a
        // detached landscape inflation in LandView. Each block multiplies by the factor written on
        // it, and both mAutoScalePCT_Width_Land and mAutoScalePCT_Width_Port appear, so a change
        // to either factor in MainActivity affects this layout. It expects GetEveryElement to have
        // bound LL_EmailButtonArea_Land, which happens only with IsLandscape true.
        PortView = getActivity().getLayoutInflater().inflate(R.layout.system_test_report, null);
        LandView = getActivity().getLayoutInflater().inflate(R.layout.system_test_report_land, null);
        //LinearLayout
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_st_report_screen_test_name_and_time_area)).getLayoutParams();
        LL_TestTimeAndNameArea.setLayoutParams(LL_Params);
        // Landscape places the test name and time areas side by side on the same container that
        // portrait stacks.
        LL_TestTimeAndNameArea.setOrientation(LinearLayout.HORIZONTAL);
        // In landscape the all-result container has its height and all four margins scaled;
        // portrait scales only its height.
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ll_st_report_all_result).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.rightMargin = (int) (LL_Params.rightMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.topMargin = (int) (LL_Params.topMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.bottomMargin = (int) (LL_Params.bottomMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_AllInfoArea.setLayoutParams(LL_Params);
        // The test name area gets its left and bottom margins scaled here, while portrait copies
        // its params unchanged.
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_st_report_screen_test_name_area)).getLayoutParams();
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.bottomMargin = (int) (LL_Params.bottomMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_TestNameArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_st_report_screen_test_time_area)).getLayoutParams();
        LL_TestTimeArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_st_report_screen_user_info)).getLayoutParams();
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        LL_UserInfoArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_sys_result_info_area)).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_ResultInfo.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_st_report_screen_cranking_volt_area)).getLayoutParams();
        LL_CrankingVoltArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_st_report_screen_idle_volt_area)).getLayoutParams();
        LL_IdleVoltArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_st_report_screen_load_volt_area)).getLayoutParams();
        LL_LoadVoltArea.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_st_report_screen_ripple_area)).getLayoutParams();
        LL_RippleArea.setLayoutParams(LL_Params);
        // Uses the landscape-only email container, the one GetEveryElement binds when IsLandscape
        // is true.
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_st_report_screen_email_button_area_land)).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_EmailButtonArea_Land.setLayoutParams(LL_Params);
        //ImageView
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_sys_small_battery_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        ivClockIcon.setLayoutParams(LL_Params);
        //TextView
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_sys_record_title)).getTextSize(), mMainActivity);
        tv_RecordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_sys_record_title).getLayoutParams();
        LL_Params.rightMargin = (int) (LL_Params.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
        tv_RecordTitle.setLayoutParams(LL_Params);
        //tvTestNameTittle
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_test_name_tittle).getLayoutParams();
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        tvTestNameTittle.setLayoutParams(LL_Params);
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_test_name_tittle)).getTextSize(), mMainActivity);
        tvTestNameTittle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        tvTestNameTittle.setPadding((int) (((TextView) LandView.findViewById(R.id.tv_test_name_tittle)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);
        //tvTestName
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_sys_test_name)).getTextSize(), mMainActivity);
        tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        // tvTestName and the two texts after it get scaled padding but, unlike the portrait pass,
        // no params copied from the template, so they keep the params the inflated layout gave
        // them.
        tvTestName.setPadding(
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_test_name)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land),
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_test_name)).getPaddingTop() * MainActivity.mAutoScalePCT_Width_Land),
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_test_name)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Land),
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_test_name)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Land));
        //tvBatteryRef
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_sys_battery_ref)).getTextSize(), mMainActivity);
        tvBatteryRef.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        tvBatteryRef.setPadding(
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_battery_ref)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land),
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_battery_ref)).getPaddingTop() * MainActivity.mAutoScalePCT_Width_Land),
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_battery_ref)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Land),
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_battery_ref)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Land));
        //tvComment
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_sys_comment)).getTextSize(), mMainActivity);
        tvComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        tvComment.setPadding(
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_comment)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land),
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_comment)).getPaddingTop() * MainActivity.mAutoScalePCT_Width_Land),
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_comment)).getPaddingRight() * MainActivity.mAutoScalePCT_Width_Land),
                (int) (((TextView) LandView.findViewById(R.id.tv_sys_comment)).getPaddingBottom() * MainActivity.mAutoScalePCT_Width_Land));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_sys_test_time)).getTextSize(), mMainActivity);
        tvTestTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_sys_test_time).getLayoutParams();
        LL_Params.rightMargin = (int) (LL_Params.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
        tvTestTime.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_sys_clock_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Port);
        ivBlueToothIcon.setLayoutParams(LL_Params);
        //TextView
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.cranking_volt_title)).getTextSize(), mMainActivity);
        CrankingVoltTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.cranking_volt_textview)).getTextSize(), mMainActivity);
        crankingVoltTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.crankling_high_low)).getTextSize(), mMainActivity);
        crankingVoltHighLow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.idle_volt_title)).getTextSize(), mMainActivity);
        AltIdleVoltTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.alt_idle_volt_textview)).getTextSize(), mMainActivity);
        altIdleVoltTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.alt_idle_highlow_textview)).getTextSize(), mMainActivity);
        altIdleVoltHighLow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.alt_load_title)).getTextSize(), mMainActivity);
        AltLoadVoltTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.alt_load_volt_textview)).getTextSize(), mMainActivity);
        altLoadVoltTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.alt_load_highlow_textview)).getTextSize(), mMainActivity);
        altLoadVoltHighLow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.ripple_volt_title)).getTextSize(), mMainActivity);
        RippleVoltTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_ripple_volt_value_load)).getTextSize(), mMainActivity);
        LoadRippleVoltTextview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_ripple_highlow_value_load)).getTextSize(), mMainActivity);
        LoadRippleVoltHighLow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        //ivUser
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_user_name_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        ivUserName.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_user_phone_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        ivUserPhone.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_user_email_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        ivUserEmail.setLayoutParams(LL_Params);
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_user_address_icon).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Land);
        ivUserAddress.setLayoutParams(LL_Params);
        //TextView
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_user_name)).getTextSize(), mMainActivity);
        tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_user_phone)).getTextSize(), mMainActivity);
        tvUserPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_user_email)).getTextSize(), mMainActivity);
        tvUserEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_user_address)).getTextSize(), mMainActivity);
        tvUserAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        //Button
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.btn_sys_retest_battery)).getTextSize(), mMainActivity);
        btn_RetestBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.btn_sys_retest_battery).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        btn_RetestBattery.setLayoutParams(LL_Params);
        getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.btn_sys_email_result)).getTextSize(), mMainActivity);
        btn_SendEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.btn_sys_email_result).getLayoutParams();
        LL_Params.width = (int) (LL_Params.width * MainActivity.mAutoScalePCT_Width_Land);
        LL_Params.height = (int) (LL_Params.height * MainActivity.mAutoScalePCT_Width_Land);
        btn_SendEmail.setLayoutParams(LL_Params);
    }

    //---------- 程式編輯畫面 -----------------------------------------
    private void SetView() {
        // Adjusts the host's title bar for a report screen, hiding the drawer label, add, scan,
        // delete and menu controls and showing the back and home buttons. It then loads a typeface
        // from the app's assets for each text view and button; Typeface.createFromAsset throws if
        // a named asset is not present. Listeners are set again on every call because each
        // rotation produces new button instances.
        mMainActivity.tv_OpenDrawer.setVisibility(View.INVISIBLE);      //OPEN MENU的字眼設定隱藏
        mMainActivity.ibtn_AddTester.setVisibility(View.GONE);           //新增使用者按鈕
        mMainActivity.tv_ScanText.setVisibility(View.GONE);              //SCAN文字顯示
        mMainActivity.ibtn_BackArrow.setVisibility(View.VISIBLE);      //返回鈕
        mMainActivity.ibtn_GoToHome.setVisibility(View.VISIBLE);        //GoToHome Icon
        mMainActivity.tv_DeleteAll.setVisibility(View.GONE);            //刪除文字顯示
        mMainActivity.ibtn_OpenMenu.setVisibility(View.GONE);           //開啟Drawer

        // Set font
        tv_RecordTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        tvTestNameTittle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        tvTestName.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvBatteryRef.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvComment.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        CrankingVoltTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        crankingVoltTextview.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        crankingVoltHighLow.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        AltIdleVoltTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        altIdleVoltTextview.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        altIdleVoltHighLow.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        AltLoadVoltTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        altLoadVoltTextview.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        altLoadVoltHighLow.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        RippleVoltTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        LoadRippleVoltTextview.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        LoadRippleVoltHighLow.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        btn_RetestBattery.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));           //RETEST BATTERY按鈕文字
        btn_SendEmail.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));                //SEND EMAIL按鈕文字

        // Retest pops the back stack; email opens the text or image choice.
        btn_RetestBattery.setOnClickListener(RetestBattery_OCL);                //返回上一頁重新測試
        btn_SendEmail.setOnClickListener(EmailResult_OCL);                      //選擇以圖片或文字寄出報告

        // A saved report hides the retest row entirely (GONE frees its space) and makes the icon
        // INVISIBLE so it still occupies its place.
        if (mCallback.getReportShowingPage()) {
            ivBlueToothIcon.setVisibility(View.INVISIBLE);
            LL_RetestButton.setVisibility(View.GONE);
        } else {
            ivBlueToothIcon.setVisibility(View.VISIBLE);
            LL_RetestButton.setVisibility(View.VISIBLE);
        }
    }
    //---------- 程式編輯畫面結束 -----------------------------------------

    //----------進入畫面讀取Record -----------------------------------------
    private void readyToShowReport() {
        // 第一步: 取得測試的時間
        recordsTime = mCallback.getSelectedRecordTime();
        // 第二步: 查詢這筆資料的所有內容
        String[] queryRecord;
        // Picks the data source: when the host's IsJustShowWhenRecordFull is set, values come from
        // its in-memory ParameterListForNonsaveData instead of the database, otherwise from
        // queryTestRecordAll keyed by recordsTime. The record array must hold at least 29 entries
        // and the user array at least 5, or the index reads below throw.
        if (mMainActivity.IsJustShowWhenRecordFull) {
            // toArray with a presized array copies the list into a new String array in list order,
            // and its positions are read with the same indexes as a database row.
            queryRecord = mMainActivity.ParameterListForNonsaveData.toArray(new String[mMainActivity.ParameterListForNonsaveData.size()]);
        } else {
            queryRecord = btDB.queryTestRecordAll(btSqliteDB, recordsTime);
        } // else
        // The user row is keyed by the host's sCurrentLoginAccount field, while the mail methods
        // use the GetCurrentLoginAccount callback.
        String[] queryUserRecord = btDB.queryUserAccountAll(btSqliteDB, mMainActivity.sCurrentLoginAccount);
        // 第三步: 依顯示來源填入報告
        if (!mCallback.getReportShowingPage()) {
            // Index map: 1 test type, 11/12 cranking value and code, 13/14 idle value and code,
            // 15/16 load ripple value and code, 17/18 load value and code, 19 category, 20 test
            // name, 21 time in milliseconds, 24/25 no-load ripple pair, 27 reference, 28 comment;
            // user entries 1 to 4 fill name, address, email and phone in parameter order. The two
            // calls differ only in the mode string.
            showSystemReport(queryRecord[1], queryRecord[11], queryRecord[12], queryRecord[13],
                    queryRecord[14], queryRecord[15], queryRecord[16],
                    queryRecord[17], queryRecord[18], queryRecord[19],
                    queryRecord[20], queryRecord[21], queryRecord[24], queryRecord[25], "START TEST",
                    queryUserRecord[1], queryUserRecord[2], queryUserRecord[3], queryUserRecord[4], queryRecord[27], queryRecord[28]);
        } else {
            showSystemReport(queryRecord[1], queryRecord[11], queryRecord[12], queryRecord[13],
                    queryRecord[14], queryRecord[15], queryRecord[16],
                    queryRecord[17], queryRecord[18], queryRecord[19],
                    queryRecord[20], queryRecord[21], queryRecord[24], queryRecord[25], "SYSTEM_RECORDS",
                    queryUserRecord[1], queryUserRecord[2], queryUserRecord[3], queryUserRecord[4], queryRecord[27], queryRecord[28]);
        }
    } // readyToShowReport()

    //---------- 填滿Report資料 -----------------------------------------
    public void showSystemReport(String testType, String crankingVolt, String crankingHighLow,
                                 String altIdleVolt, String altIdleHighLow,
                                 String LoadRippleVolt, String LoadRippleHighLow,
                                 String altLoadVolt, String altLoadHighLow,
                                 String V_category, String sTestName, String time,
                                 String NoLoadRippleVolt, String NoLoadRippleHighLow, String mode,
                                 String userName, String userAddress, String userEmail, String userPhone, String batteryRef, String commentaries) {


        // Writes one record into the bound views. A voltage value gets a trailing " V" unless it
        // is null, in which case null is set, which TextView shows as empty. Each verdict code is
        // parsed with Integer.valueOf, so a null or non-numeric code throws NumberFormatException
        // and the views after it keep their cleared text.
        tvTestName.setText(sTestName);
        tvBatteryRef.setText(batteryRef);
        tvComment.setText(commentaries);
        if (crankingVolt != null) {
            crankingVoltTextview.setText(crankingVolt + " V");
        } else {
            crankingVoltTextview.setText(crankingVolt);
        }
        // Codes 1, 0 and 3 map to pass in green, low in orange and fail in red; any other value
        // leaves the text cleared by formatAllTextView and the colour from the layout. Example:
        // "3" shows the fail string in red.
        int icrankingHighLow = Integer.valueOf(crankingHighLow);
        if (icrankingHighLow == 1) {
            crankingVoltHighLow.setText(getString(R.string.pass));
            crankingVoltHighLow.setTextColor(getResources().getColor(R.color.color_green));
        } else if (icrankingHighLow == 0) {
            crankingVoltHighLow.setText(getString(R.string.low));
            crankingVoltHighLow.setTextColor(getResources().getColor(R.color.color_orange));
        } else if (icrankingHighLow == 3) {
            crankingVoltHighLow.setText(getString(R.string.fail));
            crankingVoltHighLow.setTextColor(getResources().getColor(R.color.color_red));
        }
        if (altIdleVolt != null) {
            altIdleVoltTextview.setText(altIdleVolt + " V");
        } else {
            altIdleVoltTextview.setText(altIdleVolt);
        }
        // Same 1/0/3 mapping as the cranking verdict, applied to the idle result.
        int ialtIdleHighLow = Integer.valueOf(altIdleHighLow);
        if (ialtIdleHighLow == 1) {
            altIdleVoltHighLow.setText(getString(R.string.pass));
            altIdleVoltHighLow.setTextColor(getResources().getColor(R.color.color_green));
        } else if (ialtIdleHighLow == 0) {
            altIdleVoltHighLow.setText(getString(R.string.low));
            altIdleVoltHighLow.setTextColor(getResources().getColor(R.color.color_orange));
        } else if (ialtIdleHighLow == 3) {
            altIdleVoltHighLow.setText(getString(R.string.fail));
            altIdleVoltHighLow.setTextColor(getResources().getColor(R.color.color_red));
        }
        if (altLoadVolt != null) {
            altLoadVoltTextview.setText(altLoadVolt + " V");
        } else {
            altLoadVoltTextview.setText(altLoadVolt);
        }
        // Same 1/0/3 mapping again, applied to the load result.
        int ialtLoadHighLow = Integer.valueOf(altLoadHighLow);
        if (ialtLoadHighLow == 1) {
            altLoadVoltHighLow.setText(getString(R.string.pass));
            altLoadVoltHighLow.setTextColor(getResources().getColor(R.color.color_green));
        } else if (ialtLoadHighLow == 0) {
            altLoadVoltHighLow.setText(getString(R.string.low));
            altLoadVoltHighLow.setTextColor(getResources().getColor(R.color.color_orange));
        } else if (ialtLoadHighLow == 3) {
            altLoadVoltHighLow.setText(getString(R.string.fail));
            altLoadVoltHighLow.setTextColor(getResources().getColor(R.color.color_red));
        }
        if (LoadRippleVolt != null) {
            LoadRippleVoltTextview.setText(LoadRippleVolt + " V");
        } else {
            LoadRippleVoltTextview.setText(LoadRippleVolt);
        }
        // The ripple verdict uses 2 for high in orange where the others use 0 for low; a 0 here
        // matches no branch and leaves the verdict empty.
        int iLoadRippleHighLow = Integer.valueOf(LoadRippleHighLow);
        if (iLoadRippleHighLow == 1) {
            LoadRippleVoltHighLow.setText(getString(R.string.pass));
            LoadRippleVoltHighLow.setTextColor(getResources().getColor(R.color.color_green));
        } else if (iLoadRippleHighLow == 2) {
            LoadRippleVoltHighLow.setText(getString(R.string.high));
            LoadRippleVoltHighLow.setTextColor(getResources().getColor(R.color.color_orange));
        } else if (iLoadRippleHighLow == 3) {
            LoadRippleVoltHighLow.setText(getString(R.string.fail));
            LoadRippleVoltHighLow.setTextColor(getResources().getColor(R.color.color_red));
        }
        // The time text gets its own typeface here rather than in SetView.
        tvTestTime.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 57 Condensed.ttf"));
        // The pattern uses 12-hour hh with an AM/PM marker; the month digits, separators and
        // marker text follow the device default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        Calendar calendar = Calendar.getInstance();
        // time must be a decimal string of epoch milliseconds; Long.parseLong throws on null or
        // any other text.
        calendar.setTimeInMillis(Long.parseLong(time));

        // Splitting on spaces yields the date, the time and the marker; the date and time are
        // joined with " | " and every remaining piece is appended after a space, so the result
        // reads date | time marker. If the locale's marker itself contains a space, the loop keeps
        // all of its pieces.
        String[] RecordArray = formatter.format(calendar.getTime()).split(" ");
        String recordTime = RecordArray[0] + " | " + RecordArray[1];
        for (int a = 2; a < RecordArray.length; a++) {
            recordTime += " " + RecordArray[a];
        }
        tvTestTime.setText(recordTime);
        if (mode.equals("SYSTEM_RECORDS")) {
        }

        //get user information
        tvUserName.setText(userName);
        // Each user text view also gets its typeface each time the report is filled.
        tvUserName.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvUserPhone.setText(userPhone);
        tvUserPhone.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvUserEmail.setText(userEmail);
        tvUserEmail.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
        tvUserAddress.setText(userAddress);
        tvUserAddress.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 67 Medium Condensed.ttf"));
    } // showReport

    /**
     * Captures the whole window from the decor view's drawing cache, then crops away the rows
     * above the top offset of the android.R.id.content view. Example: a 1080x1920 capture with a
     * content top of 210 yields a 1080x1710 bitmap starting at row 210.
     */
    public Bitmap screenShot(View view) {
        // Constructs a binary image of the entire window
        View rootView = getActivity().getWindow().getDecorView().getRootView(); //get whole window layout.
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = rootView.getDrawingCache();

        // Crop off everything above the content view
        int contentViewTop = getActivity().getWindow().findViewById(android.R.id.content).getTop();

        //layout start point ,layout width ,layout height ,null ,null
        bitmap = Bitmap.createBitmap(bitmap, 0, contentViewTop, bitmap.getWidth(), bitmap.getHeight() - contentViewTop, null, true);

        // The cache is switched off only after createBitmap has taken its crop from it, because
        // disabling the drawing cache releases the cached bitmap.
        rootView.setDrawingCacheEnabled(false);

        return bitmap;
    }// screenShot

    // 將截圖存檔後以郵件寄出
    public void saveBitmap(Bitmap bitmap) {
        // 圖片的地址
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures/Test Record.png";
        // Writes the bitmap as PNG to Pictures/Test Record.png under external storage, replacing
        // any earlier file of that name. PNG is lossless, so the quality argument 100 has no
        // effect. A FileNotFoundException, for instance when the folder is absent or storage
        // access is denied, is logged and no mail is started.
        Log.e("systemTest", "saveBitmap_fileAddress: " + filePath);
        File imagePath = new File(filePath);
        FileOutputStream fos = null;

        try {
            // 用FileOutputStream將圖片建立起來
            fos = new FileOutputStream(imagePath);
            // 直接將圖片壓縮並且儲存到指定的路徑位置
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // 將FileOutputStream裡面的內容清空
            fos.flush();
            // 將FileOutputStream這個物件關閉,節省記憶體
            fos.close();

            // sendMail runs only after flush and close succeed, so the chooser is given a complete
            // file.
            sendMail(imagePath, filePath);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            try { fos.close(); } catch (IOException ignored) { }
        } // catch
    } // saveBitmap

    /**
     * Builds an ACTION_SEND intent with a subject made of the test_record string, a hyphen and the
     * current time, a body holding the logged-in account's details, and the saved PNG as
     * EXTRA_STREAM, then opens a chooser. The file argument is used for the content URI and the
     * path argument for the file URI.
     */
    public void sendMail(File file, String path) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Set mail subject
        String sMailSubject = getString(R.string.test_record);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        sMailSubject = sMailSubject + "-" + sdf.format(new Date());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, sMailSubject);

        // Set mail content
        Cursor c = null;
        String sStroeUserName = null, sStroeUserAddress = null,
                sMechanicEmailAddress = null, sMechanicPhone = null;
        try {
            // Distinct query over all columns of the user account table, filtered on the email
            // column equal to the host's current login account; the value is bound through the ?
            // placeholder, not concatenated into the SQL.
            c = btSqliteDB.query(true, btDB.getUserAccountTABLE(),
                    null, btDB.getUserEmailAddress() + " = ? ", new String[]{mCallback.GetCurrentLoginAccount()}, null, null,
                    null, null, null);
        } catch (Exception e) {
            Log.d("Battery_Test_Report_Fragment", "Get RememberUserTABLE Error,", e);
        } // catch

        // When several rows match, the loop overwrites the four strings each time, so the last row
        // wins. Columns 1 to 4 are read by position, so the table's column order has to stay name,
        // address, email, phone. With no match all four stay null and string concatenation puts
        // the word null in the body for each.
        if (c.getCount() != 0) { // 有找到資料
            // 將指標移至第一筆資料
            c.moveToFirst();
            do {
                sStroeUserName = c.getString(1); // Get store name
                sStroeUserAddress = getString(R.string.mail_content_store_user_address) + " " + c.getString(2); // Get store_user_address
                sMechanicEmailAddress = getString(R.string.mail_content_email_address) + " " + c.getString(3); // Get MechanicEmailAddress
                sMechanicPhone = getString(R.string.mail_content_phone_number) + " " + c.getString(4); // Get phone number
            }
            while (c.moveToNext());
        } // if
        c.close();

        String sMailContent = getString(R.string.mail_content);
        sMailContent = sMailContent
                + sStroeUserName + "\n"
                + sStroeUserAddress + "\n"
                + sMechanicEmailAddress + "\n"
                + sMechanicPhone;

        emailIntent.putExtra(Intent.EXTRA_TEXT, sMailContent);
        // The image/png type tells receiving apps what the attached stream holds, while EXTRA_TEXT
        // still carries the account lines.
        emailIntent.setType("image/png");
        // <file://storage/emulated/0/Pictures/Test Record.png>
        Uri myUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            myUri = FileProvider.getUriForFile(mMainActivity, mMainActivity.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            myUri = Uri.parse("file://" + path);
        }
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);

        // createChooser shows the share target list with this title each time, even when the user
        // has a default app for the action.
        startActivity(Intent.createChooser(emailIntent, "Send mail by:"));

        // This path names the PNG itself; its entries are deleted only when it is a directory, so
        // a regular file written by saveBitmap stays in place and is overwritten on the next save.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Test Record.png");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }//sendMail

    /**
     * Plain-text counterpart of sendMail: same subject and account lookup, then the report as
     * currently shown, one line each for the title, test name, reference, comment and the four
     * result rows. It reads the views' present text, so it depends on showSystemReport having
     * filled them; no attachment is added.
     */
    public void sendText() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Set mail subject
        String sMailSubject = getString(R.string.test_record);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        sMailSubject = sMailSubject + "-" + sdf.format(new Date());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, sMailSubject);

        // Set mail content
        Cursor c = null;
        String sStroeUserName = null, sStroeUserAddress = null,
                sMechanicEmailAddress = null, sMechanicPhone = null;
        try {
            c = btSqliteDB.query(true, btDB.getUserAccountTABLE(),
                    null, btDB.getUserEmailAddress() + " = ? ", new String[]{mCallback.GetCurrentLoginAccount()}, null, null,
                    null, null, null);
        } catch (Exception e) {
            Log.d(getClass().getName(), "Get RememberUserTABLE Error,", e);
        } // catch

        if (c.getCount() != 0) { // 有找到資料
            // 將指標移至第一筆資料
            c.moveToFirst();
            do {
                sStroeUserName = c.getString(1); // Get store name
                sStroeUserAddress = getString(R.string.mail_content_store_user_address) + " " + c.getString(2); // Get store_user_address
                sMechanicEmailAddress = getString(R.string.mail_content_email_address) + " " + c.getString(3); // Get MechanicEmailAddress
                sMechanicPhone = getString(R.string.mail_content_phone_number) + " " + c.getString(4); // Get phone number
            }
            while (c.moveToNext());
        } // if
        c.close();

        // Each result line is title, value and verdict separated by single spaces, for example the
        // cranking title, then "12.6 V", then the pass string.
        String sMailContentRecord = "\n"
                + tv_RecordTitle.getText() + "\n"
                + getString(R.string.test_name) + ": " + tvTestName.getText() + "\n"
                + getString(R.string.test_name_battery_ref) + ": " + tvBatteryRef.getText() + "\n"
                + getString(R.string.test_name_comment) + ": " + tvComment.getText() + "\n"
                + CrankingVoltTitle.getText() + " " + crankingVoltTextview.getText() + " " + crankingVoltHighLow.getText() + "\n"
                + AltIdleVoltTitle.getText() + " " + altIdleVoltTextview.getText() + " " + altIdleVoltHighLow.getText() + "\n"
                + AltLoadVoltTitle.getText() + " " + altLoadVoltTextview.getText() + " " + altLoadVoltHighLow.getText() + "\n"
                + RippleVoltTitle.getText() + " " + LoadRippleVoltTextview.getText() + " " + LoadRippleVoltHighLow.getText() + "\n";

        String sMailContent = getString(R.string.mail_content);
        sMailContent = sMailContent
                + sStroeUserName + "\n"
                + sStroeUserAddress + "\n"
                + sMechanicEmailAddress + "\n"
                + sMechanicPhone + "\n"
                + sMailContentRecord;

        emailIntent.putExtra(Intent.EXTRA_TEXT, sMailContent);
        // The text/plain type lets the chooser offer apps that accept plain text, not only mail
        // clients.
        emailIntent.setType("text/plain");

        startActivity(Intent.createChooser(emailIntent, "Send mail by:"));
    }

    /**
     * Clears the report-showing state on the host and then asks it to navigate back; both branches
     * make the same call.
     */
    private View.OnClickListener closeBtn = new View.OnClickListener() {
        public void onClick(View v) {

            mCallback.cancelReportShowing();
            if (!mCallback.getReportShowingPage()) {
                mCallback.getBackAction();
            } else {
                mCallback.getBackAction();
            }
        } // onClick
    }; // closeBtn
    /**
     * Pops the fragment manager's back stack; it only has an effect if a transaction was added to
     * that stack earlier.
     */
    private View.OnClickListener RetestBattery_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //點擊RETEST 返回上一頁
            getFragmentManager().popBackStack();
        }
    };
    /**
     * Hides both buttons before taking the screenshot so they are absent from the image, then
     * shows a popup to choose text or image. The screenshot is taken once, on click, and kept in
     * snap, so the image shows the screen at that moment, not at the time a menu item is picked.
     */
    private View.OnClickListener EmailResult_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btn_SendEmail.setVisibility(View.INVISIBLE);
            btn_RetestBattery.setVisibility(View.INVISIBLE);

            final Bitmap snap = screenShot(getView());
            PopupMenu popup = new PopupMenu(mMainActivity, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.create_post_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    boolean permission;
                    switch (item.getItemId()) {
                        case R.id.item_text:
                            sendText();
                            break;
                        case R.id.item_image:
                            // The image path first asks MainActivity.checkPermission with the
                            // argument 4 and only saves and sends when that returns true;
                            // otherwise the choice does nothing.
                            permission = mMainActivity.checkPermission(4);
                            if (permission == true)
                                saveBitmap(snap);
                            break;
                        default:
                            break;
                    }
                    // Returning false tells PopupMenu the click was not consumed by this listener.
                    return false;
                }
            });
            popup.show();

            // The buttons come back right after show, without waiting for a menu choice; on a
            // saved report only the email button reappears, matching the retest row that SetView
            // hid.
            if (mCallback.getReportShowingPage()) {
                btn_SendEmail.setVisibility(View.VISIBLE);
            } else {
                btn_RetestBattery.setVisibility(View.VISIBLE);
                btn_SendEmail.setVisibility(View.VISIBLE);
            }
        } // onClick
    };

    /**
     * Clears the voltage, verdict and time texts so that anything showSystemReport leaves unset,
     * such as a verdict with an unrecognised code, shows nothing rather than the layout's default
     * text. Test name, reference, comment and user texts are not cleared because showSystemReport
     * sets them on every call.
     */
    private void formatAllTextView() {
        crankingVoltTextview.setText("");
        crankingVoltHighLow.setText("");
        altIdleVoltTextview.setText("");
        altIdleVoltHighLow.setText("");
        altLoadVoltTextview.setText("");
        altLoadVoltHighLow.setText("");
        LoadRippleVoltTextview.setText("");
        LoadRippleVoltHighLow.setText("");
        tvTestTime.setText("");
    }

    /**
     * Returns the display width in pixels. It starts from DisplayMetrics.widthPixels, then on API
     * 14 to 16 replaces it with getRawWidth and from API 17 with getRealSize, both called by
     * reflection; a failed reflective call is swallowed and the previous value kept. The real size
     * includes areas such as the navigation bar that widthPixels can exclude.
     */
    private int GetCurrentScreenDisplayWidth() {
        int mWidthPixels;
        WindowManager windowManager = mMainActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        mWidthPixels = displayMetrics.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                mWidthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            } catch (Exception e) {
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                mWidthPixels = realSize.x;
            } catch (Exception e) {
            }
        }
        return mWidthPixels;
    }

    /**
     * Resets the host's IsJustShowWhenRecordFull so that later reports read from the database
     * again rather than from the in-memory list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMainActivity.IsJustShowWhenRecordFull = false;
    }
}
