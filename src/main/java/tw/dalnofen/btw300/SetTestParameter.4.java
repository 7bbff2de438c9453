package tw.dalnofen.btw300;

import android.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rescales the layouts, margins, paddings and text sizes of the test parameter screen
 * for the portrait and landscape inflated views, using the main activity's width scale.
 */
public class SetTestParameter extends Fragment 
{

	private static MainActivity mMainActivity;
	private View ProtView;
	private View LandView;
	private String InsertTestName_Temp;
	private String InsertBatteryRef_Temp;
	private String InsertCommentaries_Temp;

	private ImageView iv_DeviceIcon;
	private LinearLayout layout_WheelTitle;
	private LinearLayout layout_Wheel;
	private CustomEditText edtxTestName;
	private CustomEditText edtxBatteryRef;
	private CustomEditText edtxComment;
	private TextView tvDeviceParameter;
	private TextView tvDeviceName;
	private TextView tvTestName;
	private ImageButton ib_clear;
	private ImageButton ib_done;
	private TextView tvSelectBattery;
	private TextView tvSelectRating;
	private TextView tvSetCapacity;
	private Button ibtnStartTest;
	private LinearLayout LL_TestNameArea;
	private LinearLayout LL_TestName;
	private LinearLayout LL_TestTypeAndName;
	private LinearLayout LL_TestTypeArea;
	private LinearLayout LL_BottomArea;


	/**
	 * Copies the portrait sizes from a freshly inflated set_test_parameter layout onto the live
	 * views, scaled by the width factor. The fields bound to the live views, getActivity() and
	 * mMainActivity must all be set before this runs.
	 */
	private void ScreenAutoScale_Port()
	{
		// A new reference tree is inflated on every call, so each pass scales the layout's own
		// values rather than results left by an earlier pass. Repeated rotations therefore never
		// compound the factor. The tree is only read and is never attached to a window.
		ProtView = getActivity().getLayoutInflater().inflate(R.layout.set_test_parameter, null);
		
		// With a null root only the root view lacks LayoutParams. Children such as this one still
		// get params from their parent. Every looked-up reference view must sit inside a
		// LinearLayout, or this cast throws ClassCastException.
		LinearLayout.LayoutParams param= (LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_setup_screen_TestNameAndType)) .getLayoutParams();
		// The params object is taken from the reference view and handed over as is, with no copy.
		// It replaces all of the live view's width, height, weight and margins.
		LL_TestTypeAndName.setLayoutParams(param);
		LL_TestTypeAndName.setOrientation(LinearLayout.VERTICAL);
		
		param= (LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_setup_screen_testtype_area)) .getLayoutParams();
		LL_TestTypeArea.setLayoutParams(param);
		
		param= (LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_setup_screen_test_name_area)) .getLayoutParams();
		LL_TestNameArea.setLayoutParams(param);

		// Here only the weight comes from the reference view. The live view keeps its own size and
		// margins, so the weight split follows the portrait layout.
		param = (LinearLayout.LayoutParams) layout_WheelTitle.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_wheeltitle)).getLayoutParams()).weight;
		layout_WheelTitle.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) layout_Wheel.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_wheel)).getLayoutParams()).weight;
		layout_Wheel.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) LL_BottomArea.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) ProtView.findViewById(R.id.ll_setup_screen_bottom_area))
						.getLayoutParams()).weight;
		LL_BottomArea.setLayoutParams(param);
		
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.iv_setup_screen_device_icon).getLayoutParams();
		// The int cast truncates. For example, a 45px icon at factor 1.3 gives 58.5, which becomes
		// 58. Wrap_content and match_parent are negative constants, and multiplying them would
		// corrupt them. Only fixed sizes can be scaled this way.
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		iv_DeviceIcon.setLayoutParams(param);

		// ------------------- textview setting -------------------

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.tv_tester_set_parameter) .getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		// setLayoutParams is needed after changing the fields so the view is laid out again.
		tvDeviceParameter.setLayoutParams(param);

		// getTextSize returns pixels. The value is turned back into dp and then set with
		// COMPLEX_UNIT_DIP, so the density is applied once and the width factor once. For example,
		// 20dp at factor 1.5 becomes 30dp.
		float getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_tester_set_parameter)).getTextSize(), mMainActivity);
		tvDeviceParameter.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		
		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_testing_tester_name)).getTextSize(), mMainActivity);
		tvDeviceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.tv_testing_tester_name) .getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		tvDeviceName.setLayoutParams(param);

		// ------------------- edtx setting -------------------
		
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.ll_setup_screen_test_name)
				.getLayoutParams();
		param.topMargin = (int) (param.topMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.rightMargin = (int) (param.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		LL_TestName.setLayoutParams(param);
		

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_test_name_title)).getTextSize(), mMainActivity);
		tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		// Only the left padding is kept and scaled. Top, right and bottom padding are set to 0.
		tvTestName.setPadding((int) (((TextView) ProtView.findViewById(R.id.tv_test_name_title)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);


		// Puts back the stored text for this field, replacing whatever the live field currently
		// shows.
		edtxTestName.setText(InsertTestName_Temp);
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.edtx_test_name).getLayoutParams();
		// Height and bottom margin are taken from the portrait reference each time. The landscape
		// pass never resets them, so it relies on these values staying in place.
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		edtxTestName.setLayoutParams(param);
		

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.edtx_test_name)).getTextSize(), mMainActivity);
		edtxTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxTestName.setPadding((int) (((TextView) ProtView.findViewById(R.id.edtx_test_name)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),0, 0, 0);

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.ib_clear) .getLayoutParams();
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ib_clear.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.ib_done).getLayoutParams();
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ib_done.setLayoutParams(param);


		edtxBatteryRef.setText(InsertBatteryRef_Temp);
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.edtx_battery_ref) .getLayoutParams();
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		edtxBatteryRef.setLayoutParams(param);
		

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.edtx_battery_ref)).getTextSize(), mMainActivity);
		edtxBatteryRef.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxBatteryRef.setPadding((int) (((TextView) ProtView.findViewById(R.id.edtx_test_name)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),0, 0, 0);


		edtxComment.setText(InsertCommentaries_Temp);
		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.edtx_comment) .getLayoutParams();
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		edtxComment.setLayoutParams(param);		

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.edtx_comment)).getTextSize(), mMainActivity);
		edtxComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxComment.setPadding((int) (((TextView) ProtView.findViewById(R.id.edtx_comment)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),0, 0, 0);
		
		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_select_battery_type)).getTextSize(), mMainActivity);
		tvSelectBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_select_rating)).getTextSize(), mMainActivity);
		tvSelectRating.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.tv_set_capacity)).getTextSize(), mMainActivity);
		tvSetCapacity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(((TextView) ProtView.findViewById(R.id.ibtn_start_test)).getTextSize(), mMainActivity);
		ibtnStartTest.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		param = (LinearLayout.LayoutParams) ProtView.findViewById(R.id.ibtn_start_test) .getLayoutParams();
		// The start button's width and height are scaled from its layout values together with its
		// text size. This keeps the label in proportion to the button.
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ibtnStartTest.setLayoutParams(param);
		
	}

	/**
	 * Copies the landscape sizes from a fresh set_test_parameter_land tree onto the same live
	 * views. It uses the same width factor as the portrait pass, and has the same preconditions.
	 */
	private void ScreenAutoScale_Land()
	{
		LandView = getActivity().getLayoutInflater().inflate(R.layout.set_test_parameter_land, null);

		// Unlike the portrait pass, this keeps the live params and copies only the weight. It then
		// switches the row to horizontal so the test type and test name areas sit side by side.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) LL_TestTypeAndName.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_setup_screen_TestNameAndType)).getLayoutParams()).weight;
		LL_TestTypeAndName.setLayoutParams(param);
		LL_TestTypeAndName.setOrientation(LinearLayout.HORIZONTAL);

		// The reference params are scaled in place and then given to the live view, replacing its
		// params entirely. Width and both side margins grow or shrink with the factor.
		param = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_setup_screen_testtype_area)).getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.rightMargin = (int) (param.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		LL_TestTypeArea.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_setup_screen_test_name_area)).getLayoutParams();
		// The name area takes the landscape params unscaled, so its size comes from weight or wrap
		// rules rather than the factor.
		LL_TestNameArea.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) layout_WheelTitle.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_wheeltitle)).getLayoutParams()).weight;
		layout_WheelTitle.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) layout_Wheel.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_wheel)).getLayoutParams()).weight;
		layout_Wheel.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) LL_BottomArea.getLayoutParams();
		param.weight = ((LinearLayout.LayoutParams) ((LinearLayout) LandView.findViewById(R.id.ll_setup_screen_bottom_area))
						.getLayoutParams()).weight;
		LL_BottomArea.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.iv_setup_screen_device_icon) .getLayoutParams();
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		iv_DeviceIcon.setLayoutParams(param);
		

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_tester_set_parameter) .getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		tvDeviceParameter.setLayoutParams(param);


		float getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_tester_set_parameter)).getTextSize(), mMainActivity);
		tvDeviceParameter.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		
		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ll_setup_screen_test_name)
				.getLayoutParams();
		// Landscape also scales this container's height, which the portrait pass leaves at its
		// layout value.
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.topMargin = (int) (param.topMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.rightMargin = (int) (param.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		param.bottomMargin = (int) (param.bottomMargin * MainActivity.mAutoScalePCT_Width_Port);
		LL_TestName.setLayoutParams(param);
		

		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_testing_tester_name)).getTextSize(), mMainActivity);
		tvDeviceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_testing_tester_name) .getLayoutParams();
		param.leftMargin = (int) (param.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
		tvDeviceName.setLayoutParams(param);

		// ------------------- edtx setting -------------------
		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_test_name_title)).getTextSize(), mMainActivity);
		tvTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		tvTestName.setPadding((int) (((TextView) LandView.findViewById(R.id.tv_test_name_title)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);

		// The edit texts get only text, text size and left padding here. Their heights and margins
		// stay as the last setLayoutParams left them.
		edtxTestName.setText(InsertTestName_Temp);


		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.edtx_test_name)).getTextSize(), mMainActivity);
		edtxTestName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxTestName.setPadding((int) (((TextView) LandView.findViewById(R.id.edtx_test_name)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port),0, 0, 0);

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ib_clear) .getLayoutParams();
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ib_clear.setLayoutParams(param);

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ib_done).getLayoutParams();
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		ib_done.setLayoutParams(param);

		edtxBatteryRef.setText(InsertBatteryRef_Temp);

		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.edtx_battery_ref)).getTextSize(), mMainActivity);
		edtxBatteryRef.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		// Top, right and bottom padding are zeroed here too, as in every setPadding call in this
		// class.
		edtxBatteryRef.setPadding((int) (((TextView) LandView.findViewById(R.id.edtx_battery_ref)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0,0, 0);

		edtxComment.setText(InsertCommentaries_Temp);

		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.edtx_comment)).getTextSize(), mMainActivity);
		edtxComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
		edtxComment.setPadding((int) (((TextView) LandView.findViewById(R.id.edtx_comment)).getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0,0, 0);


		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_select_battery_type)).getTextSize(), mMainActivity);
		tvSelectBattery.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_select_rating)).getTextSize(), mMainActivity);
		tvSelectRating.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));


		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.tv_set_capacity)).getTextSize(), mMainActivity);
		tvSetCapacity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));


		getDP = MainActivity.pxToDp(((TextView) LandView.findViewById(R.id.ibtn_start_test)).getTextSize(), mMainActivity);
		ibtnStartTest.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));

		param = (LinearLayout.LayoutParams) LandView.findViewById(R.id.ibtn_start_test) .getLayoutParams();
		// Width and height are both taken from the landscape button and truncated to whole pixels
		// after scaling.
		param.height = (int) (param.height * MainActivity.mAutoScalePCT_Width_Port);
		param.width = (int) (param.width * MainActivity.mAutoScalePCT_Width_Port);
		ibtnStartTest.setLayoutParams(param);

	}

}
