/*
 * Shows an About screen with the app version, a firmware version that appears only once it is
 * supplied, and a privacy policy read from the assets into a WebView. The host activity must
 * implement CallbackInterface: onAttach stores it, and onCreateView uses it to show the action
 * bar, hide the drawer list and fetch the MainActivity. On each resume and each orientation
 * change, GetEveryElement rebinds the live views. One of the two ScreenAutoScale methods then
 * copies scaled layout parameters and text sizes onto them, and SetView fills in content and asks
 * for the firmware version. onDestroy clears the activity's IsRequiringFirmwareVersion flag.
 */
package tw.dalnofen.btw300;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class AboutFragment extends Fragment
{
	// 客制Call back
	private CallbackInterface mCallback;
	
	private WebView wv_PravityPolicy;
	private MainActivity		mMainActivity;
	private View PortView, LandView;
	private LinearLayout ll_WholeArea, ll_TitleArea, ll_VersionArea, ll_PrivacyPolicyArea, ll_BottomArea;
	private TextView tv_AboutTitle, tv_AppVersionTitle, tv_AppVersionValue, tv_FW_VersionTitle, tv_FW_VersionValue;
	LinearLayout.LayoutParams LL_Params;
    float getDP;
    
    /**
     * Contract the host activity must fulfil. onCreateView calls ShowActionBar, HideDrawerList and
     * getMainActivity, and SetView calls SetDrawerListBG and SetStartTestInfo, so every method is
     * used by this fragment.
     */
    public interface CallbackInterface
    {
    	public void ShowActionBar();
    	
    	public void HideDrawerList();
    	
    	public void SetDrawerListBG(MainActivity.DrawerListItem drawerListItem);
    	
    	public MainActivity getMainActivity();
    	
    	public void SetStartTestInfo(SetTestParameter.StartTestType StartTestType_Content, byte[] InputMsg);
    }
    
    @Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			// A host that does not implement the interface fails here at attach time rather than
			// later inside onCreateView.
			mCallback = (CallbackInterface)activity;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + "implement ScanDevice.CallbackInterface");
		}
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// mCallback is assigned in onAttach, which the framework runs before onCreateView, so it
		// is set by this point.
		mCallback.ShowActionBar();
		mCallback.HideDrawerList();
		mMainActivity = mCallback.getMainActivity();
		
		// This inflated view becomes getView(), the tree that GetEveryElement searches; the
		// landscape layout is never shown, only read from.
		View v = inflater.inflate(R.layout.about, null);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Must run before the scale methods and SetView, which write to these fields; getView() is
		// only non-null after onCreateView has returned.
		GetEveryElement();
		
		if(mMainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    	{
			ScreenAutoScale_Land();
			SetView();
    	}
		else
		{
			ScreenAutoScale_Port();
			SetView();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
		
		// This callback is delivered only when the activity handles the orientation change itself
		// instead of being recreated, so the views are rescaled in place.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			GetEveryElement();
			ScreenAutoScale_Land();
			SetView();
			Log.e("On Config Change", "LANDSCAPE");
		}
		else
		{
			GetEveryElement();
		    ScreenAutoScale_Port();
		    SetView();
		    Log.e("On Config Change", "PORTRAIT");
		}
	}
	
	/**
	 * All ids here come from the portrait layout, because the visible tree is always
	 * R.layout.about; landscape only changes the parameters applied to it.
	 */
	private void GetEveryElement()
	{	// 創立此頁面會用到的參數物件
		ll_WholeArea 			= (LinearLayout)getView().findViewById(R.id.ll_whole_area);
    	ll_TitleArea 			= (LinearLayout)getView().findViewById(R.id.ll_about_screen_title_area);
    	ll_VersionArea			= (LinearLayout)getView().findViewById(R.id.ll_about_screen_version_area);
    	ll_PrivacyPolicyArea	= (LinearLayout)getView().findViewById(R.id.ll_about_screen_policy_area);
    	ll_BottomArea			= (LinearLayout)getView().findViewById(R.id.ll_about_screen_down_area);
    	tv_AboutTitle 			= (TextView) getView().findViewById(R.id.tv_about_screen_title);
    	tv_AppVersionTitle 		= (TextView) getView().findViewById(R.id.tv_about_screen_app_version_title);
    	tv_AppVersionValue 		= (TextView) getView().findViewById(R.id.tv_about_screen_app_version_value);
    	tv_FW_VersionTitle 		= (TextView) getView().findViewById(R.id.tv_about_screen_fw_version_title);
    	tv_FW_VersionValue 		= (TextView) getView().findViewById(R.id.tv_about_screen_fw_version_value);
    	wv_PravityPolicy		= (WebView)getView().findViewById(R.id.webv_privacy_policy);
	}
	
	private void ScreenAutoScale_Port()
	{
		// A new copy of the layout is inflated on each call, never attached, and used only as a
		// source of declared parameters and text sizes. Because the copy is fresh, scaling starts
		// from the XML values each time instead of compounding across rotations.
		PortView  = getActivity().getLayoutInflater().inflate(R.layout.about, null);
        
        ll_WholeArea.setBackgroundResource(R.color.app_simple_bg_color);
        
        // The params object is taken from the template view and handed to the live view, so the
        // margin scaling done on it before assignment takes effect on screen.
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout)PortView.findViewById(R.id.ll_about_screen_title_area)).getLayoutParams();
        ll_TitleArea.setLayoutParams(LL_Params); 
        
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout)PortView.findViewById(R.id.ll_about_screen_version_area)).getLayoutParams();
        ll_VersionArea.setLayoutParams(LL_Params); 
        
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout)PortView.findViewById(R.id.ll_about_screen_policy_area)).getLayoutParams();
        // The int cast truncates toward zero: a 20 px margin with a factor of 1.33 gives 26.6,
        // stored as 26.
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.rightMargin = (int) (LL_Params.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
        ll_PrivacyPolicyArea.setLayoutParams(LL_Params); 
        
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout)PortView.findViewById(R.id.ll_about_screen_down_area)).getLayoutParams();
        ll_BottomArea.setLayoutParams(LL_Params); 
        
        // 針對字體重來寫
		getDP = MainActivity.pxToDp(((TextView)PortView.findViewById(R.id.tv_about_screen_title)).getTextSize(), mMainActivity);
        // getTextSize reports pixels, and the value passes through MainActivity.pxToDp before
        // scaling, with DIP as the unit. If pxToDp gives 12 for the template size and the factor
        // is 1.5, the title is set to 18 dip.
        tv_AboutTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        
        getDP = MainActivity.pxToDp(((TextView)PortView.findViewById(R.id.tv_about_screen_app_version_title)).getTextSize(), mMainActivity);
        tv_AppVersionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        
        getDP = MainActivity.pxToDp(((TextView)PortView.findViewById(R.id.tv_about_screen_app_version_value)).getTextSize(), mMainActivity);
        tv_AppVersionValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        // Only the value views get a scaled left margin; the title views keep the parameters they
        // were inflated with.
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_about_screen_app_version_value).getLayoutParams();
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tv_AppVersionValue.setLayoutParams(LL_Params); 
        
        getDP = MainActivity.pxToDp(((TextView)PortView.findViewById(R.id.tv_about_screen_fw_version_title)).getTextSize(), mMainActivity);
        tv_FW_VersionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        
        getDP = MainActivity.pxToDp(((TextView)PortView.findViewById(R.id.tv_about_screen_fw_version_value)).getTextSize(), mMainActivity);
        tv_FW_VersionValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) PortView.findViewById(R.id.tv_about_screen_fw_version_value).getLayoutParams();
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tv_FW_VersionValue.setLayoutParams(LL_Params); 
	}
	
	private void ScreenAutoScale_Land()
	{
		// The container ids in the landscape layout carry a _land suffix, but the text view ids
		// are the same names as in portrait. The portrait width factor is applied here as well.
		LandView  = getActivity().getLayoutInflater().inflate(R.layout.about_land, null);
        
        ll_WholeArea.setBackgroundResource(R.color.app_simple_bg_color);
        
        // The casts require these containers to sit inside LinearLayouts in about_land, just as
        // their live counterparts do in about.
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout)LandView.findViewById(R.id.ll_about_screen_title_area_land)).getLayoutParams();
        ll_TitleArea.setLayoutParams(LL_Params); 
        
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout)LandView.findViewById(R.id.ll_about_screen_version_area_land)).getLayoutParams();
        ll_VersionArea.setLayoutParams(LL_Params); 
        
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout)LandView.findViewById(R.id.ll_about_screen_policy_area_land)).getLayoutParams();
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        LL_Params.rightMargin = (int) (LL_Params.rightMargin * MainActivity.mAutoScalePCT_Width_Port);
        ll_PrivacyPolicyArea.setLayoutParams(LL_Params); 
        
        LL_Params = (LinearLayout.LayoutParams) ((LinearLayout)LandView.findViewById(R.id.ll_about_screen_down_area_land)).getLayoutParams();
        ll_BottomArea.setLayoutParams(LL_Params); 
        
        // 針對字體重來寫
		getDP = MainActivity.pxToDp(((TextView)LandView.findViewById(R.id.tv_about_screen_title)).getTextSize(), mMainActivity);
        tv_AboutTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        
        getDP = MainActivity.pxToDp(((TextView)LandView.findViewById(R.id.tv_about_screen_app_version_title)).getTextSize(), mMainActivity);
        tv_AppVersionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        
        getDP = MainActivity.pxToDp(((TextView)LandView.findViewById(R.id.tv_about_screen_app_version_value)).getTextSize(), mMainActivity);
        tv_AppVersionValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_about_screen_app_version_value).getLayoutParams();
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tv_AppVersionValue.setLayoutParams(LL_Params); 
        
        getDP = MainActivity.pxToDp(((TextView)LandView.findViewById(R.id.tv_about_screen_fw_version_title)).getTextSize(), mMainActivity);
        tv_FW_VersionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        
        getDP = MainActivity.pxToDp(((TextView)LandView.findViewById(R.id.tv_about_screen_fw_version_value)).getTextSize(), mMainActivity);
        tv_FW_VersionValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)(getDP * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) LandView.findViewById(R.id.tv_about_screen_fw_version_value).getLayoutParams();
        LL_Params.leftMargin = (int) (LL_Params.leftMargin * MainActivity.mAutoScalePCT_Width_Port);
        tv_FW_VersionValue.setLayoutParams(LL_Params); 
	}
	
	private void SetView()
	{	// 設定一進來就會被執行的功能與狀態
		// Marks ABOUT as the current drawer entry.
		mCallback.SetDrawerListBG(MainActivity.DrawerListItem.ABOUT);
		
		// Hides MainActivity toolbar controls that have no use on this screen.
		mMainActivity.tv_DeleteAll.setVisibility(View.GONE);
    	mMainActivity.ibtn_OpenMenu.setVisibility(View.GONE);
    	mMainActivity.ibtn_AddTester.setVisibility(View.GONE);
    	mMainActivity.tv_ScanText.setVisibility(View.GONE);
    	
		// Each call loads a separate Typeface from the assets, so the fonts are loaded again on
		// every resume and rotation.
		tv_AboutTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf") );
		tv_AppVersionTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 77 Bold Condensed.ttf") );
		tv_AppVersionValue.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 77 Bold Condensed.ttf") );
		tv_FW_VersionTitle.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 77 Bold Condensed.ttf") );
		tv_FW_VersionValue.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 77 Bold Condensed.ttf") );
		
		// The firmware row starts hidden on each SetView pass and becomes visible only when
		// SetFirmwareVersion is called.
		tv_FW_VersionTitle.setVisibility(View.INVISIBLE);
		tv_FW_VersionValue.setVisibility(View.INVISIBLE);
    	
    	// 填上目前APP的版本
    	tv_AppVersionValue.setText(Protocol.Version);
    	
    	// 啟動網頁
		wv_PravityPolicy.setBackgroundColor(Color.TRANSPARENT);
		// The drawable replaces the color background set on the line before, so terms_box is what
		// the WebView shows behind the page.
		wv_PravityPolicy.setBackgroundResource(R.drawable.terms_box);
		try 
		{
			InputStream is;
			
			// Only a German default locale selects the _de asset; every other language gets the
			// default document.
			if(isGerman())
			{
				is = getActivity().getAssets().open("DHC POL_BluetoothBatteryTester-PrivacyPolicy_06242016_de.htm");
			}
			else
			{
				is = getActivity().getAssets().open("DHC POL_BluetoothBatteryTester-PrivacyPolicy_06242016.htm");
			}
			
			// readLine strips line terminators, so the file's lines are joined with no separator
			// between them.
			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) 
			{
			    total.append(line);
			}
			r.close();
			String sTermsContent = total.toString();
			// A null base URL means relative links in the page are not resolved against any
			// location; the text is given as UTF-8 HTML.
			wv_PravityPolicy.loadDataWithBaseURL(null,sTermsContent, "text/html", "UTF-8",null);
		}
		catch (IOException e) 
		{			
			// On a read failure the policy area shows only its background, and the firmware
			// request below still runs.
			e.printStackTrace();
		}
		
		// Asks the host to start a GET_FIRMWARE_VERSION exchange using the
		// Protocol.get_FirmwareVersion bytes; the result is shown only if something later calls
		// SetFirmwareVersion.
		mCallback.SetStartTestInfo(SetTestParameter.StartTestType.GET_FIRMWARE_VERSION, Protocol.get_FirmwareVersion);
	}
	
	/**
	 * Relies on GetEveryElement having run, since the TextView fields are null before the first
	 * resume. As it touches views, it must be called on the UI thread.
	 */
	public void SetFirmwareVersion(String versionValue)
	{
		tv_FW_VersionTitle.setVisibility(View.VISIBLE);
		tv_FW_VersionValue.setVisibility(View.VISIBLE);
		tv_FW_VersionValue.setText(versionValue);
	}
	
	public boolean isGerman()
	{
		Locale locale = Locale.getDefault();
		// Compares the language code only, so any German region variant also matches.
		return locale.getLanguage().equals(Locale.GERMAN.getLanguage());
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// mMainActivity is set in onCreateView, so this line depends on the view having been
		// created before the fragment is destroyed.
		mMainActivity.IsRequiringFirmwareVersion = false;
	}
}
