/*
 * Shows one battery quick-test result (test name, time, voltage and IR value) and lets the user
 * retest or email a screenshot of the screen. onResume and onConfigurationChanged run the same
 * steps in the same order. GetEveryElement looks up the views. A scaling method then copies sizes
 * from a freshly inflated reference layout and multiplies them by the host's scale factor. SetView
 * sets up the host toolbar, fonts and listeners. Finally formatAllTextView clears the values and
 * readyToShowReport fills them. The email button runs screenShot, then saveBitmap, then sendMail.
 */
package tw.dalnofen.btw300;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QuickTestReport_Fragment extends Fragment {

	/**
	 * Writable database opened on every resume. readyToShowReport reads saved records through it,
	 * and sendMail reads the mail signature fields through it.
	 */
	private SQLiteDatabase btSqliteDB;
	private BatteryTestDB btDB;

	/**
	 * Set to match the orientation handled by the most recent onResume or configuration change.
	 */
	private boolean IsLandscape = false;

	/**
	 * Containers whose layout params are replaced on every orientation pass. GetEveryElement looks
	 * them up through the activity.
	 */
	private LinearLayout LL_TestTimeAndNameArea, LL_TestNameArea,
			LL_TestTimeArea, LL_VoltageArea, LL_IR_Area, LL_EmailButtonArea;

	private TextView tv_RecordTitle, tvTestName, tvTestTime, tv_VoltageTitle,
			tv_VoltageValue, tv_IR_Title, tv_IR_Value;

	private ImageView ivClockIcon, ivBlueToothIcon;

	private Button btn_RetestBattery, btn_SendEmail;

	/**
	 * Reference layouts inflated without a parent only to read design-time sizes. Each scaling
	 * pass inflates a new one, so the scale factor is applied to the XML values and never builds
	 * up across rotations.
	 */
	private View LandView, PortView;

	/**
	 * Scratch holder reused by every scaling step. The object read from the reference view is
	 * handed straight to the live view rather than copied.
	 */
	LinearLayout.LayoutParams LL_Params;

	RelativeLayout.LayoutParams RL_Params;

	/**
	 * Scratch text size in dp for the current scaling step, overwritten before each use.
	 */
	float getDP;

	/**
	 * Host activity, taken from the callback in onCreateView. onResume and the scaling methods
	 * read fields from it, so it must be set before they run.
	 */
	private MainActivity mMainActivity;

	private CallbackInterface mCallback;

	/**
	 * Key of the record to show, as given by the host. It is passed to the database query when the
	 * record has been saved.
	 */
	private String recordsTime;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 確認是否有實現 Interface
		try {
			// Throws at attach time if the host does not implement the callback, so later calls
			// through mCallback can rely on the cast.
			mCallback = (CallbackInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "implement System_Test_Report_Fragment.CallbackInterface");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host shows the action bar and hides its drawer before this view exists. The fragment
		// always inflates the portrait layout; onResume applies the sizes for the current
		// orientation.
		mCallback.ShowActionBar();

		mCallback.HideDrawerList();

		mMainActivity = mCallback.getMainActivity();

		return inflater.inflate(R.layout.quick_test_report, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Gets the shared database helper and opens the database each time the fragment resumes.
		btDB = BatteryTestDB.getInstance(getActivity());
		btSqliteDB = btDB.getWritableDatabase();

		// The two branches differ only in the flag and the scaling method. GetEveryElement must
		// come first because the scaling methods and SetView dereference the fields it fills.
		if (mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			IsLandscape = true;
			GetEveryElement();
			ScreenAutoScale_Land();
			SetView();
		} else {
			IsLandscape = false;
			GetEveryElement();
			ScreenAutoScale_Port();
			SetView();
		}

		// Values are cleared first and then refilled, so nothing from an earlier pass stays on
		// screen.
		formatAllTextView();

		readyToShowReport();
	}

	/**
	 * Called when the activity handles the rotation itself instead of being recreated. It repeats
	 * the onResume steps so the same views take the other orientation's sizes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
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

		formatAllTextView();

		readyToShowReport();
	}

	/**
	 * Lookups through getActivity() search the whole window, so they find these views only while
	 * the fragment's view is attached. Lookups through getView() are limited to this fragment.
	 */
	private void GetEveryElement() {
		LL_TestTimeAndNameArea = (LinearLayout) getActivity().findViewById(
				R.id.ll_qt_report_screen_test_name_and_time_area);
		LL_TestNameArea = (LinearLayout) getActivity().findViewById(
				R.id.ll_qt_report_screen_test_name_area);
		LL_TestTimeArea = (LinearLayout) getActivity().findViewById(
				R.id.ll_qt_report_screen_test_time_area);
		LL_VoltageArea = (LinearLayout) getActivity().findViewById(
				R.id.ll_qt_voltage_area);
		LL_IR_Area = (LinearLayout) getActivity().findViewById(
				R.id.ll_qt_ir_area);
		LL_EmailButtonArea = (LinearLayout) getActivity().findViewById(
				R.id.ll_qt_report_screen_email_button_area);

		ivClockIcon = (ImageView) getView().findViewById(
				R.id.iv_qt_report_clock_icon);
		tv_RecordTitle = (TextView) getView().findViewById(R.id.tv_qt_record_title);
		tvTestName = (TextView) getView().findViewById(R.id.tv_qt_test_name);
		tvTestTime = (TextView) getView().findViewById(R.id.tv_qt_test_time);
		ivBlueToothIcon = (ImageView) getActivity().findViewById(
				R.id.iv_qt_bluetooth_icon);
		tv_VoltageTitle = (TextView) getView().findViewById(
				R.id.tv_qt_screen_voltage_title);
		tv_VoltageValue = (TextView) getView().findViewById(
				R.id.tv_qt_screen_voltage_value);
		tv_IR_Title = (TextView) getView().findViewById(
				R.id.tv_qt_screen_ir_title);
		tv_IR_Value = (TextView) getView().findViewById(
				R.id.tv_qt_screen_ir_value);
		btn_RetestBattery = (Button) getView().findViewById(
				R.id.btn_qt_screen_retest_battery);
		btn_SendEmail = (Button) getView().findViewById(
				R.id.btn_qt_screen_email_result);
	}

	@SuppressWarnings("deprecation")
	private void ScreenAutoScale_Port() {
		// Inflated only as a size reference. Its children keep the layout params from XML, and
		// those params are then reused below.
		PortView = getActivity().getLayoutInflater().inflate(
				R.layout.quick_test_report, null);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView
				.findViewById(R.id.ll_qt_report_screen_test_name_and_time_area))
				.getLayoutParams();
		LL_TestTimeAndNameArea.setLayoutParams(LL_Params);
		// Portrait stacks the name and time areas vertically; the landscape pass sets the same
		// container horizontal.
		LL_TestTimeAndNameArea.setOrientation(LinearLayout.VERTICAL);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView
				.findViewById(R.id.ll_qt_report_screen_test_name_area))
				.getLayoutParams();
		LL_TestNameArea.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView
				.findViewById(R.id.ll_qt_report_screen_test_time_area))
				.getLayoutParams();
		LL_TestTimeArea.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView
				.findViewById(R.id.ll_qt_voltage_area)).getLayoutParams();
		// Only the voltage and IR area heights are scaled; the other containers keep the reference
		// size. For example, a height of 120 px with a factor of 0.9 becomes 108. This assumes the
		// XML gives a fixed pixel height, since the value is multiplied directly.
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		LL_VoltageArea.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView
				.findViewById(R.id.ll_qt_ir_area)).getLayoutParams();
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		LL_IR_Area.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) PortView
				.findViewById(R.id.ll_qt_report_screen_email_button_area))
				.getLayoutParams();
		LL_EmailButtonArea.setLayoutParams(LL_Params);
		LL_EmailButtonArea.setOrientation(LinearLayout.VERTICAL);

		// 抓出目標元件
		LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(
				R.id.iv_qt_report_clock_icon).getLayoutParams();
		// 修改LayoutParams的值
		LL_Params.width = (int) (LL_Params.width * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		// 寫回去
		ivClockIcon.setLayoutParams(LL_Params);

		// getTextSize returns pixels, and MainActivity.pxToDp converts them. The result is scaled
		// and applied in dip units; for example, 16 dp times a factor of 0.9 sets 14.4 dp.
		getDP = MainActivity
				.pxToDp(((TextView) PortView.findViewById(R.id.tv_qt_record_title))
						.getTextSize(), mMainActivity);
		tv_RecordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(
				R.id.tv_qt_record_title).getLayoutParams();
		// Scales only the right margin; the other margins keep their reference values.
		LL_Params.rightMargin = (int) (LL_Params.rightMargin * mMainActivity.mAutoScalePCT_Width_Port);
		tv_RecordTitle.setLayoutParams(LL_Params);

		getDP = MainActivity.pxToDp(
				((TextView) PortView.findViewById(R.id.tv_qt_test_name)).getTextSize(),
				mMainActivity);
		tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(
				((TextView) PortView.findViewById(R.id.tv_qt_test_time)).getTextSize(),
				mMainActivity);
		tvTestTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(
				R.id.tv_qt_test_time).getLayoutParams();
		LL_Params.rightMargin = (int) (LL_Params.rightMargin * mMainActivity.mAutoScalePCT_Width_Port);
		tvTestTime.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(
				R.id.iv_qt_bluetooth_icon).getLayoutParams();
		LL_Params.width = (int) (LL_Params.width * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		ivBlueToothIcon.setLayoutParams(LL_Params);

		getDP = MainActivity.pxToDp(((TextView) PortView
				.findViewById(R.id.tv_qt_screen_voltage_title)).getTextSize(),
				mMainActivity);
		tv_VoltageTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		// Only the left padding is taken from the reference and scaled; the top, right and bottom
		// padding are set to zero.
		tv_VoltageTitle
				.setPadding(
						(int) (((TextView) PortView
								.findViewById(R.id.tv_qt_screen_voltage_title))
								.getPaddingLeft() * mMainActivity.mAutoScalePCT_Width_Port),
						0, 0, 0);

		getDP = MainActivity.pxToDp(((TextView) PortView
				.findViewById(R.id.tv_qt_screen_voltage_value)).getTextSize(),
				mMainActivity);
		tv_VoltageValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		// Mirrors the title: only the right padding is kept and scaled, and the other sides become
		// zero.
		tv_VoltageValue
				.setPadding(
						0,
						0,
						(int) (((TextView) PortView
								.findViewById(R.id.tv_qt_screen_voltage_value))
								.getPaddingRight() * mMainActivity.mAutoScalePCT_Width_Port),
						0);

		getDP = MainActivity.pxToDp(((TextView) PortView
				.findViewById(R.id.tv_qt_screen_ir_title)).getTextSize(),
				mMainActivity);
		tv_IR_Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		tv_IR_Title
				.setPadding(
						(int) (((TextView) PortView.findViewById(R.id.tv_qt_screen_ir_title))
								.getPaddingLeft() * mMainActivity.mAutoScalePCT_Width_Port),
						0, 0, 0);

		getDP = MainActivity.pxToDp(((TextView) PortView
				.findViewById(R.id.tv_qt_screen_ir_value)).getTextSize(),
				mMainActivity);
		tv_IR_Value.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		tv_IR_Value
				.setPadding(
						0,
						0,
						(int) (((TextView) PortView
								.findViewById(R.id.tv_qt_screen_ir_value))
								.getPaddingRight() * mMainActivity.mAutoScalePCT_Width_Port),
						0);

		// The cast to TextView works because Button extends TextView, so the same text-size
		// scaling applies to buttons.
		getDP = MainActivity.pxToDp(((TextView) PortView
				.findViewById(R.id.btn_qt_screen_retest_battery)).getTextSize(),
				mMainActivity);
		btn_RetestBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(
				R.id.btn_qt_screen_retest_battery).getLayoutParams();
		// The retest button's width, height and right margin are scaled together, so it shrinks or
		// grows in proportion.
		LL_Params.width = (int) (LL_Params.width * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.rightMargin = (int) (LL_Params.rightMargin * mMainActivity.mAutoScalePCT_Width_Port);
		btn_RetestBattery.setLayoutParams(LL_Params);

		getDP = MainActivity.pxToDp(((TextView) PortView
				.findViewById(R.id.btn_qt_screen_email_result)).getTextSize(),
				mMainActivity);
		btn_SendEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(
				R.id.btn_qt_screen_email_result).getLayoutParams();
		LL_Params.width = (int) (LL_Params.width * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		// The email button scales its left and top margins instead of the right margin used by the
		// retest button.
		LL_Params.leftMargin = (int) (LL_Params.leftMargin * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.topMargin = (int) (LL_Params.topMargin * mMainActivity.mAutoScalePCT_Width_Port);
		btn_SendEmail.setLayoutParams(LL_Params);
	}

	@SuppressWarnings("deprecation")
	private void ScreenAutoScale_Land() {
		// Follows the same steps as the portrait pass but reads from the landscape layout. Both
		// passes multiply by mAutoScalePCT_Width_Port.
		LandView = getActivity().getLayoutInflater().inflate(
				R.layout.quick_test_report_land, null);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView
				.findViewById(R.id.ll_qt_report_screen_test_name_and_time_area))
				.getLayoutParams();
		LL_TestTimeAndNameArea.setLayoutParams(LL_Params);
		// In landscape the name and time areas sit side by side.
		LL_TestTimeAndNameArea.setOrientation(LinearLayout.HORIZONTAL);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView
				.findViewById(R.id.ll_qt_report_screen_test_name_area))
				.getLayoutParams();
		LL_TestNameArea.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView
				.findViewById(R.id.ll_qt_report_screen_test_time_area))
				.getLayoutParams();
		LL_TestTimeArea.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView
				.findViewById(R.id.ll_qt_voltage_area)).getLayoutParams();
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		LL_VoltageArea.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView
				.findViewById(R.id.ll_qt_ir_area)).getLayoutParams();
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		LL_IR_Area.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) ((LinearLayout) LandView
				.findViewById(R.id.ll_qt_report_screen_email_button_area))
				.getLayoutParams();
		LL_EmailButtonArea.setLayoutParams(LL_Params);
		// The two action buttons are laid out in a row in landscape.
		LL_EmailButtonArea.setOrientation(LinearLayout.HORIZONTAL);

		// 抓出目標元件
		LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(
				R.id.iv_qt_report_clock_icon).getLayoutParams();
		// 修改LayoutParams的值
		LL_Params.width = (int) (LL_Params.width * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		// 寫回去
		ivClockIcon.setLayoutParams(LL_Params);

		getDP = MainActivity
				.pxToDp(((TextView) LandView.findViewById(R.id.tv_qt_record_title))
						.getTextSize(), mMainActivity);
		tv_RecordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(
				R.id.tv_qt_record_title).getLayoutParams();
		LL_Params.rightMargin = (int) (LL_Params.rightMargin * mMainActivity.mAutoScalePCT_Width_Port);
		tv_RecordTitle.setLayoutParams(LL_Params);

		getDP = MainActivity.pxToDp(
				((TextView) LandView.findViewById(R.id.tv_qt_test_name)).getTextSize(),
				mMainActivity);
		tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(
				((TextView) LandView.findViewById(R.id.tv_qt_test_time)).getTextSize(),
				mMainActivity);
		tvTestTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(
				R.id.tv_qt_test_time).getLayoutParams();
		LL_Params.rightMargin = (int) (LL_Params.rightMargin * mMainActivity.mAutoScalePCT_Width_Port);
		tvTestTime.setLayoutParams(LL_Params);

		LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(
				R.id.iv_qt_bluetooth_icon).getLayoutParams();
		LL_Params.width = (int) (LL_Params.width * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		ivBlueToothIcon.setLayoutParams(LL_Params);

		getDP = MainActivity.pxToDp(((TextView) LandView
				.findViewById(R.id.tv_qt_screen_voltage_title)).getTextSize(),
				mMainActivity);
		tv_VoltageTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		tv_VoltageTitle
				.setPadding(
						(int) (((TextView) LandView
								.findViewById(R.id.tv_qt_screen_voltage_title))
								.getPaddingLeft() * mMainActivity.mAutoScalePCT_Width_Port),
						0, 0, 0);

		getDP = MainActivity.pxToDp(((TextView) LandView
				.findViewById(R.id.tv_qt_screen_voltage_value)).getTextSize(),
				mMainActivity);
		tv_VoltageValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		tv_VoltageValue
				.setPadding(
						0,
						0,
						(int) (((TextView) LandView
								.findViewById(R.id.tv_qt_screen_voltage_value))
								.getPaddingRight() * mMainActivity.mAutoScalePCT_Width_Port),
						0);

		getDP = MainActivity.pxToDp(((TextView) LandView
				.findViewById(R.id.tv_qt_screen_ir_title)).getTextSize(),
				mMainActivity);
		tv_IR_Title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		tv_IR_Title
				.setPadding(
						(int) (((TextView) LandView.findViewById(R.id.tv_qt_screen_ir_title))
								.getPaddingLeft() * mMainActivity.mAutoScalePCT_Width_Port),
						0, 0, 0);

		getDP = MainActivity.pxToDp(((TextView) LandView
				.findViewById(R.id.tv_qt_screen_ir_value)).getTextSize(),
				mMainActivity);
		tv_IR_Value.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		tv_IR_Value
				.setPadding(
						0,
						0,
						(int) (((TextView) LandView
								.findViewById(R.id.tv_qt_screen_ir_value))
								.getPaddingRight() * mMainActivity.mAutoScalePCT_Width_Port),
						0);

		getDP = MainActivity.pxToDp(((TextView) LandView
				.findViewById(R.id.btn_qt_screen_retest_battery)).getTextSize(),
				mMainActivity);
		btn_RetestBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(
				R.id.btn_qt_screen_retest_battery).getLayoutParams();
		LL_Params.width = (int) (LL_Params.width * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.rightMargin = (int) (LL_Params.rightMargin * mMainActivity.mAutoScalePCT_Width_Port);
		btn_RetestBattery.setLayoutParams(LL_Params);

		getDP = MainActivity.pxToDp(((TextView) LandView
				.findViewById(R.id.btn_qt_screen_email_result)).getTextSize(),
				mMainActivity);
		btn_SendEmail.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(float) (getDP * mMainActivity.mAutoScalePCT_Width_Port));
		LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(
				R.id.btn_qt_screen_email_result).getLayoutParams();
		LL_Params.width = (int) (LL_Params.width * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.height = (int) (LL_Params.height * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.leftMargin = (int) (LL_Params.leftMargin * mMainActivity.mAutoScalePCT_Width_Port);
		LL_Params.topMargin = (int) (LL_Params.topMargin * mMainActivity.mAutoScalePCT_Width_Port);
		btn_SendEmail.setLayoutParams(LL_Params);

	}

	private void SetView() {
		// Sets the host toolbar for the report screen. The drawer opener uses INVISIBLE, so it
		// keeps its space; the other hidden items use GONE; back and home are shown.
		mMainActivity.tv_OpenDrawer.setVisibility(View.INVISIBLE);
		mMainActivity.ibtn_AddTester.setVisibility(View.GONE);
		mMainActivity.tv_ScanText.setVisibility(View.GONE);
		mMainActivity.ibtn_BackArrow.setVisibility(View.VISIBLE);
		mMainActivity.ibtn_GoToHome.setVisibility(View.VISIBLE);
		mMainActivity.tv_DeleteAll.setVisibility(View.GONE);
		mMainActivity.ibtn_OpenMenu.setVisibility(View.GONE);

		// Each call loads a new Typeface from the app's font assets. One condensed face is used
		// everywhere except the test time.
		tv_RecordTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(),
				"fonts/Neue Helvetica 97 Black Condensed.ttf"));
		tvTestName.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(),
				"fonts/Neue Helvetica 97 Black Condensed.ttf"));
		tvTestTime.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(),
				"fonts/Neue Helvetica 57 Condensed.ttf"));
		tv_VoltageTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(),
				"fonts/Neue Helvetica 97 Black Condensed.ttf"));
		tv_VoltageValue.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(),
				"fonts/Neue Helvetica 97 Black Condensed.ttf"));
		tv_IR_Title.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(),
				"fonts/Neue Helvetica 97 Black Condensed.ttf"));
		tv_IR_Value.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(),
				"fonts/Neue Helvetica 97 Black Condensed.ttf"));
		btn_RetestBattery.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(),
				"fonts/Neue Helvetica 97 Black Condensed.ttf"));
		btn_SendEmail.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(),
				"fonts/Neue Helvetica 97 Black Condensed.ttf"));

		// Listeners are set again on each pass; each reassignment replaces the previous one.
		btn_RetestBattery.setOnClickListener(RetestBattery_OCL);
		btn_SendEmail.setOnClickListener(EmailResult_OCL);

		// True when the report is shown for a saved record. In that case the Bluetooth icon and
		// the retest button are hidden.
		if (mCallback.getReportShowingPage()) {
			ivBlueToothIcon.setVisibility(View.INVISIBLE);
			btn_RetestBattery.setVisibility(View.INVISIBLE);
		} else {
			ivBlueToothIcon.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener RetestBattery_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Pops this fragment and returns to the entry below it on the back stack.
			getFragmentManager().popBackStack();
		}
	};

	private View.OnClickListener EmailResult_OCL = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides both buttons so they are left out of the capture, because screenShot draws the
			// window synchronously with their current visibility.
			btn_SendEmail.setVisibility(View.INVISIBLE);
			btn_RetestBattery.setVisibility(View.INVISIBLE);

			screenShot(getView());

			// Restores the buttons to match SetView: in records mode only email comes back,
			// because retest stays hidden there.
			if (mCallback.getReportShowingPage()) {
				btn_SendEmail.setVisibility(View.VISIBLE);
			} else {
				btn_RetestBattery.setVisibility(View.VISIBLE);
				btn_SendEmail.setVisibility(View.VISIBLE);
			}
		}
	};

	private void readyToShowReport() {
		// Read on each call, so a rotation re-queries with whatever record the host holds at that
		// point.
		recordsTime = mCallback.getSelectedRecordTime();

		String[] queryRecord;
		// 如果沒有儲存資料，將 NonSave String 裡的資料抄給陣列
		if (mMainActivity.IsJustShowWhenRecordFull) {
			queryRecord = mMainActivity.ParameterListForNonsaveData
					.toArray(new String[mMainActivity.ParameterListForNonsaveData
							.size()]);
		} else {
			// 使用查詢後的Cursor，將欄位的值存入陣列。
			queryRecord = btDB.queryTestRecordAll(btSqliteDB, recordsTime);
		}

		// Both branches pass the same fields: index 20 is the test name, 21 is the time in
		// milliseconds, 10 is the voltage and 26 is the IR value. Only the mode label differs. The
		// array must hold at least 27 entries.
		if (!mCallback.getReportShowingPage()) {
			showQuickTestReport(queryRecord[20], queryRecord[21],
					queryRecord[10], queryRecord[26], "START TEST");
		} else {
			showQuickTestReport(queryRecord[20], queryRecord[21],
					queryRecord[10], queryRecord[26], "SYSTEM_RECORDS");
		}
	}

	/**
	 * Fills the four value views. The mode argument is not read in this method.
	 */
	public void showQuickTestReport(String sTestName, String time,
			String Voltage, String IR, String mode) {
		// Test Name
		tvTestName.setText(sTestName);

		// Time
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss a");
		// The time string must be decimal epoch milliseconds; otherwise Long.parseLong throws
		// NumberFormatException.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.parseLong(time));
		// 將時間字串以 " " 為間隔拆開，並放入陣列
		String[] RecordArray = formatter.format(calendar.getTime()).split(" ");
		// The formatted text splits into date, 12-hour time and AM/PM marker. It is shown as
		// "yyyy-MM-dd | hh:mm:ss AM".
		tvTestTime.setText(RecordArray[0] + " | " + RecordArray[1] + " "
				+ RecordArray[2]);

		// Voltage
		tv_VoltageValue.setText(Voltage + " V");

		// IR
		tv_IR_Value.setText(IR + " \u03A9");
	}

	/**
	 * Clears the name, time, voltage and IR views so an earlier record never shows while the next
	 * one loads.
	 */
	private void formatAllTextView() {
		tv_VoltageValue.setText("");
		tv_IR_Value.setText("");

		tvTestName.setText("");
		tvTestTime.setText("");
	}

	/**
	 * Captures the activity's whole decor view, not just the fragment, and always returns true.
	 * The drawing cache is turned off once the capture is saved.
	 */
	public boolean screenShot(View view) {
		// saveBitmap runs before the cache is turned off, because turning it off releases the
		// cached bitmap.
		View rootview = getActivity().getWindow().getDecorView().getRootView();
		rootview.setDrawingCacheEnabled(true);
		Bitmap bitmap = rootview.getDrawingCache();
		saveBitmap(bitmap);
		rootview.setDrawingCacheEnabled(false);
		return true;
	}

	public void saveBitmap(Bitmap bitmap) {
		// Fixed file name under the external Pictures folder, so each capture overwrites the
		// previous one.
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + "Pictures/Test Record.png";
		File imagePath = new File(filePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imagePath);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// Mail is sent only after the image has been written and closed. On an exception the
			// error is logged and no mail is sent.
			sendMail(filePath);
		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
			try { fos.close(); } catch (IOException ignored) { }
		}
	}

	public void sendMail(String path) {
		// The subject is the test-record string, then "-", then the current local time in the same
		// 12-hour format as the report.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String sMailSubject = getString(R.string.test_record);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
		sMailSubject = sMailSubject + "-" + sdf.format(new Date());
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, sMailSubject);
		String sStroeUserName = null;
		String sStroeUserAddress = null;
		String sMechanicEmailAddress = null;
		String sMechanicPhone = null;
		Cursor c = null;
		try {
			// Distinct query on the account table for rows whose email column matches the
			// logged-in account.
			c = btSqliteDB.query(true, btDB.getUserAccountTABLE(), null,
					btDB.getUserEmailAddress() + " = ? ",
					new String[] { mCallback.GetCurrentLoginAccount() }, null,
					null, null, null, null);
		} catch (Exception e) {
			Log.d("Battery_Test_Report_Fragment", "Get RememberUserTABLE Error,", e);
		}
		// Columns 1 to 4 are read as name, address, email and phone, each with its label. With
		// several matching rows, the last row's values remain.
		if (c.getCount() != 0) {
			c.moveToFirst();
			while (true) {
				sStroeUserName = c.getString(1);
				sStroeUserAddress = this.getString(R.string.mail_content_store_user_address) + " "
						+ c.getString(2);
				sMechanicEmailAddress = this.getString(R.string.mail_content_email_address) + " " + c.getString(3);
				sMechanicPhone = this.getString(R.string.mail_content_phone_number) + " "
						+ c.getString(4);

				if (!c.moveToNext()) {
					break;
				}
			}
		}
		c.close();
		// If no account row matched, the four fields are still null, and string concatenation
		// writes the text "null" for each.
		String sMailContent = this.getString(R.string.mail_content);
		sMailContent = sMailContent + sStroeUserName + "\n" + sStroeUserAddress
				+ "\n" + sMechanicEmailAddress + "\n" + sMechanicPhone;
		emailIntent.putExtra(Intent.EXTRA_TEXT, sMailContent);
		emailIntent.setType("image/png");

		// Attaches the saved PNG as a file URI stream and lets the user pick the app through a
		// chooser.
		Uri myUri = Uri.parse("file://" + path);
		emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		startActivity(Intent.createChooser(emailIntent, "Send mail by:"));

		File dir = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "Pictures/Test Record.png");
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				new File(dir, children[i]).delete();
			}
		}
	}

	/**
	 * Contract the host activity must implement; onAttach enforces it. getReportShowingPage is
	 * true for records mode, which hides the retest controls and uses the SYSTEM_RECORDS label.
	 */
	public interface CallbackInterface {
		void HideDrawerList();

		void ShowActionBar();

		MainActivity getMainActivity();

		String GetCurrentLoginAccount();

		void getBackAction();

		String getSelectedRecordTime();
		
		boolean getReportShowingPage();
	}
}
