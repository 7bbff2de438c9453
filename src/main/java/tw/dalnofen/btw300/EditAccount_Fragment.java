/*
 * Shows a form for the logged-in account's store user name, address, email and phone, and saves it
 * to the SQLite user account table. The host activity must implement CallbackInterface; onAttach
 * casts it, and onCreateView wraps a portrait or landscape layout in a FrameLayout. onResume or
 * onConfigurationChanged then runs GetEveryElement, the matching ScreenAutoScale method and
 * SetView, in that order, on the current view tree. SetView fills the fields from the database the
 * first time, and the Temp strings carry typed text across a rotation. Pressing save validates the
 * fields, updates the row whose email equals the current login account or inserts one, and swaps
 * in Home_Fragment.
 */
package tw.dalnofen.btw300;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EditAccount_Fragment extends Fragment
{
    
    private View ProtView;
    private View LandView;
    
    /**
     * These view references are bound again by GetEveryElement each time a layout is inflated, so
     * after a rotation they point into the new tree.
     */
    private LinearLayout ll_WholeArea;
    private LinearLayout ll_edit_account;
    private TextView tv_RegistrationText;
    private LinearLayout ll_RegistrationContent;
    private EditText etxt_StoreUserName;
    private EditText etxt_StoreUserAddress;
    private EditText etxt_EmailAddress;
    private EditText etxt_PhoneNumber;
    private Button btn_save;
    private ImageButton ibtn_Back;
    private ImageButton ibtn_Continue;
    
    /**
     * Text taken from the four fields just before a rotation replaces the layout; the
     * ScreenAutoScale methods write it back into the new fields. Name, address and email start
     * null and phone starts empty. A non-null name is what tells SetView to skip the database
     * load.
     */
    private String InsertStoreUserName_Temp;
    private String InsertStoreUserAddress_Temp;
    private String InsertEmail_Temp;
    private String InsertPhone_Temp="";
    
    /**
     * This is checked last in check_data_content; it starts true and nothing in this class sets it
     * false, so that check passes here.
     */
    boolean bl_IsTermsChecked = true;
    
    /**
     * Snapshots of the field text taken by check_data_content, used both for validation and for
     * the database write.
     */
    private String sStoreUserName;
    private String sStoreUserAddress;
    private String sEmail_Address;
    private String sPhone_Number;
    
    /**
     * Both are opened in onResume; SetView and check_data_content use them, so they rely on
     * onResume having run first.
     */
    private BatteryTestDB btDB;
    private SQLiteDatabase btSqliteDB;
    /**
     * Taken from the callback in onCreateView. Its configuration decides the orientation, and its
     * public views and dialog builder are shared with this fragment.
     */
    private MainActivity mMainActivity;
    
    /**
     * Set in onAttach; later lifecycle steps call through it, so a host that lacks the interface
     * fails at attach time.
     */
    private CallbackInterface mCallback;
    /**
     * Methods the host activity provides so this fragment can show the action bar, hide the drawer
     * list, highlight its drawer entry and reach the MainActivity instance.
     */
    public interface CallbackInterface
    {
        public void SetDrawerListBG(MainActivity.DrawerListItem
                                    drawerListItem);

        public MainActivity getMainActivity();

        public void ShowActionBar();
        public void ShowActionBar_DrawerList();
        public void HideDrawerList();
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The cast fails at once with a ClassCastException that names the activity, instead of
        // failing at a later callback.
        try
        {
            mCallback = (CallbackInterface) activity;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString()+
                    "implement EditAccount_Fragment.CallbackInterface");
        }
    }
    
    public View onCreateView(LayoutInflater inflater,ViewGroup container,
                             Bundle savedInstanceState){
        
        mCallback.ShowActionBar();
        mCallback.HideDrawerList();
        
        // mMainActivity must be set before inflateLayout, which reads its configuration to pick
        // the layout.
        mMainActivity = mCallback.getMainActivity();
        // The returned FrameLayout becomes getView(); it holds the orientation layout as its
        // single child.
        return inflateLayout();
    }
    
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * The database handle is taken on every resume; the view setup runs once for each layout that
     * onCreateView inflates. The current orientation decides which scale factor applies.
     */
    public void onResume(){
        super.onResume();
        Log.i("onResume():","onResume()");
    
        btDB= BatteryTestDB.getInstance(getActivity());
        btSqliteDB=btDB.getWritableDatabase();
        // A layout already set up keeps its scaled sizes and the user's input.
        if (btn_save == getView().findViewById(R.id.btn_save)) return;
        
        // This point is reached only when btn_save does not match the button in the current view.
        // On the first resume btn_save is still null, so setup runs. After a rotation,
        // onConfigurationChanged has already bound btn_save to the new tree, so the guard returns
        // and the sizes are not scaled twice.
        if(mMainActivity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
            GetEveryElement();
            ScreenAutoScale_Land();
            SetView();
        }
        /*PORTRAIT*/
        else {
            GetEveryElement();
            ScreenAutoScale_Port();
            SetView();
        }
    
    }
    
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    
        // The text is read before the old views are removed, because the new layout starts with
        // the fields as defined in its XML and the ScreenAutoScale methods restore these values
        // into them. This relies on the fields bound by an earlier setup. It also makes
        // InsertStoreUserName_Temp non-null, so SetView does not reload the database over the
        // edits.
        InsertStoreUserName_Temp = etxt_StoreUserName.getText().toString();
        InsertStoreUserAddress_Temp = etxt_StoreUserAddress.getText().toString();
        InsertEmail_Temp = etxt_EmailAddress.getText().toString();
        InsertPhone_Temp = etxt_PhoneNumber.getText().toString();
    
        // The fragment's outer FrameLayout stays in place and only its children are swapped, so
        // the new layout is nested inside it as another FrameLayout from inflateLayout.
        ViewGroup viewGroup = (ViewGroup)getView();
        viewGroup.removeAllViewsInLayout();
        viewGroup.addView(inflateLayout());
    
        // GetEveryElement must come after addView, because it searches getView(); run earlier, it
        // would find no views, since the old ones have been removed.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            GetEveryElement();
            ScreenAutoScale_Land();
            SetView();
            Log.e("On Config Change", "LANDSCAPE");
        }
        else {
            GetEveryElement();
            ScreenAutoScale_Port();
            SetView();
            Log.e("On Config Change", "PORTRAIT");
        }
        
    }
    
    /**
     * Builds a new FrameLayout and inflates either the portrait or the landscape layout into it.
     * The choice comes from mMainActivity's current configuration, so mMainActivity must already
     * be set.
     */
    private View inflateLayout(){
        FrameLayout frameLayout = new FrameLayout(getActivity());
    
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if(mMainActivity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            frameLayout.addView(inflater.inflate(R.layout.edit_account_land,null));
            Log.i("inflateLayout","LANDSCAPE");
        }
        /*PORTRAIT*/
        else {
            frameLayout.addView(inflater.inflate(R.layout.edit_account,null));
            Log.i("inflateLayout","PORTRAIT");
        }
        return frameLayout;
    }
    
    /**
     * Binds every view field from the current getView() tree. Both layouts have to contain these
     * ids with these types, or a cast fails or a null reaches the scaling code.
     */
    private void GetEveryElement() {
        ll_WholeArea = (LinearLayout) getView().findViewById(R.id.ll_whole_area);
        ll_edit_account = (LinearLayout) getView().findViewById(R.id.ll_edit_account);
        tv_RegistrationText = (TextView) getView().findViewById(R.id.tv_registration_text);
        ll_RegistrationContent = (LinearLayout) getView().findViewById(R.id.ll_registration_content);
        etxt_StoreUserName = (EditText) getView().findViewById(R.id.edtx_first_name);
        etxt_StoreUserAddress = (EditText) getView().findViewById(R.id.edtx_address);
        etxt_EmailAddress = (EditText) getView().findViewById(R.id.edtx_email_adreess);
        etxt_PhoneNumber=(EditText)getView().findViewById(R.id.edtx_phone_number);
        btn_save=(Button)getView().findViewById(R.id.btn_save);
    }
    
    /**
     * Multiplies the current heights, widths, margins, left padding and text sizes of the bound
     * views by MainActivity.mAutoScalePCT_Width_Port. Because it multiplies whatever values are
     * present, it must run once per freshly inflated layout; a second run on the same views would
     * apply the factor twice.
     */
    private void ScreenAutoScale_Port(){
        ProtView = getActivity().getLayoutInflater().inflate(R.layout.edit_account,null);
        
        ll_WholeArea.setBackgroundResource(R.color.app_simple_bg_color);
        
        LinearLayout.LayoutParams LL_Params = (LinearLayout.LayoutParams) ll_edit_account.getLayoutParams();
        // The compound assignment casts the product back to int, so any fraction is dropped. With
        // a factor of 1.25, a height of 100 px becomes 125, and 101 px becomes 126.
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Port;
        ll_edit_account.setLayoutParams(LL_Params);
    
        float getDP=0.0f;
        // The text size is read in pixels, converted to dp by MainActivity.pxToDp and set back in
        // dp units after scaling. The new size is therefore the old size times the factor.
        getDP = MainActivity.pxToDp(tv_RegistrationText.getTextSize(), mMainActivity);
        tv_RegistrationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
        LL_Params = (LinearLayout.LayoutParams) tv_RegistrationText.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Port;
        tv_RegistrationText.setLayoutParams(LL_Params);

        LL_Params = (LinearLayout.LayoutParams) ll_RegistrationContent.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Port;
        LL_Params.width *= MainActivity.mAutoScalePCT_Width_Port;
        ll_RegistrationContent.setLayoutParams(LL_Params);
    
        // Restores text taken before a rotation. On the first setup these temps are still null for
        // name, address and email and empty for phone, and SetView then loads the stored values.
        etxt_StoreUserName.setText(InsertStoreUserName_Temp);
        LL_Params = (LinearLayout.LayoutParams) etxt_StoreUserName.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Port;
        LL_Params.bottomMargin *= MainActivity.mAutoScalePCT_Width_Port;
        etxt_StoreUserName.setLayoutParams(LL_Params);
        // Only the left padding is kept and scaled; top, right and bottom padding are set to zero.
        etxt_StoreUserName.setPadding((int) (etxt_StoreUserName.getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);
        getDP = MainActivity.pxToDp(etxt_StoreUserName.getTextSize(), mMainActivity);
        etxt_StoreUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
    
    
        etxt_StoreUserAddress.setText(InsertStoreUserAddress_Temp);
        LL_Params = (LinearLayout.LayoutParams) etxt_StoreUserAddress.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Port;
        LL_Params.bottomMargin *= MainActivity.mAutoScalePCT_Width_Port;
        etxt_StoreUserAddress.setLayoutParams(LL_Params);
        etxt_StoreUserAddress.setPadding((int) (etxt_StoreUserAddress.getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);
        getDP = MainActivity.pxToDp(etxt_StoreUserAddress.getTextSize(), mMainActivity);
        etxt_StoreUserAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
    
        etxt_EmailAddress.setText(InsertEmail_Temp);
        LL_Params = (LinearLayout.LayoutParams) etxt_EmailAddress.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Port;
        LL_Params.bottomMargin *= MainActivity.mAutoScalePCT_Width_Port;
        etxt_EmailAddress.setLayoutParams(LL_Params);
        etxt_EmailAddress.setPadding((int) (etxt_EmailAddress.getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);
        getDP = MainActivity.pxToDp(etxt_EmailAddress.getTextSize(), mMainActivity);
        etxt_EmailAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
    
        etxt_PhoneNumber.setText(InsertPhone_Temp);
        LL_Params = (LinearLayout.LayoutParams) etxt_PhoneNumber.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Port;
        LL_Params.bottomMargin *= MainActivity.mAutoScalePCT_Width_Port;
        etxt_PhoneNumber.setLayoutParams(LL_Params);
        etxt_PhoneNumber.setPadding((int) (etxt_PhoneNumber.getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Port), 0, 0, 0);
        getDP = MainActivity.pxToDp(etxt_PhoneNumber.getTextSize(), mMainActivity);
        etxt_PhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
    
    
        // The save button is scaled in both height and width, while the text fields keep their
        // width.
        LL_Params = (LinearLayout.LayoutParams) btn_save.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Port;
        LL_Params.width *= MainActivity.mAutoScalePCT_Width_Port;
        btn_save.setLayoutParams(LL_Params);
        getDP = MainActivity.pxToDp(btn_save.getTextSize(), mMainActivity);
        btn_save.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Port));
    
    }
    
    /**
     * Follows the same steps as ScreenAutoScale_Port but uses mAutoScalePCT_Width_Land, and it
     * also disables the email field.
     */
    private void ScreenAutoScale_Land(){
    
        LandView = getActivity().getLayoutInflater().inflate(R.layout.edit_account_land,null);
    
        ll_WholeArea.setBackgroundResource(R.color.app_simple_bg_color);
    
        LinearLayout.LayoutParams LL_Params = (LinearLayout.LayoutParams) ll_edit_account.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Land;
        ll_edit_account.setLayoutParams(LL_Params);
    
        float getDP=0.0f;
        getDP = MainActivity.pxToDp(tv_RegistrationText.getTextSize(), mMainActivity);
        tv_RegistrationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
        LL_Params = (LinearLayout.LayoutParams) tv_RegistrationText.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Land;
        tv_RegistrationText.setLayoutParams(LL_Params);

        LL_Params = (LinearLayout.LayoutParams) ll_RegistrationContent.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Land;
        LL_Params.width *= MainActivity.mAutoScalePCT_Width_Land;
        ll_RegistrationContent.setLayoutParams(LL_Params);
    
        etxt_StoreUserName.setText(InsertStoreUserName_Temp);
        LL_Params = (LinearLayout.LayoutParams) etxt_StoreUserName.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Land;
        LL_Params.bottomMargin *= MainActivity.mAutoScalePCT_Width_Land;
        etxt_StoreUserName.setLayoutParams(LL_Params);
        etxt_StoreUserName.setPadding((int) (etxt_StoreUserName.getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);
        getDP = MainActivity.pxToDp(etxt_StoreUserName.getTextSize(), mMainActivity);
        etxt_StoreUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
    
    
        etxt_StoreUserAddress.setText(InsertStoreUserAddress_Temp);
        LL_Params = (LinearLayout.LayoutParams) etxt_StoreUserAddress.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Land;
        LL_Params.bottomMargin *= MainActivity.mAutoScalePCT_Width_Land;
        etxt_StoreUserAddress.setLayoutParams(LL_Params);
        etxt_StoreUserAddress.setPadding((int) (etxt_StoreUserAddress.getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);
        getDP = MainActivity.pxToDp(etxt_StoreUserAddress.getTextSize(), mMainActivity);
        etxt_StoreUserAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
    
        etxt_EmailAddress.setText(InsertEmail_Temp);
        LL_Params = (LinearLayout.LayoutParams) etxt_EmailAddress.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Land;
        LL_Params.bottomMargin *= MainActivity.mAutoScalePCT_Width_Land;
        etxt_EmailAddress.setLayoutParams(LL_Params);
        etxt_EmailAddress.setPadding((int) (etxt_EmailAddress.getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);
        getDP = MainActivity.pxToDp(etxt_EmailAddress.getTextSize(), mMainActivity);
        etxt_EmailAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
    
        // Only this landscape path disables the field. SetView also makes it non-focusable in both
        // orientations, so it takes no keyboard focus either way.
        etxt_EmailAddress.setEnabled(false);
    
        etxt_PhoneNumber.setText(InsertPhone_Temp);
        LL_Params = (LinearLayout.LayoutParams) etxt_PhoneNumber.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Land;
        LL_Params.bottomMargin *= MainActivity.mAutoScalePCT_Width_Land;
        etxt_PhoneNumber.setLayoutParams(LL_Params);
        etxt_PhoneNumber.setPadding((int) (etxt_PhoneNumber.getPaddingLeft() * MainActivity.mAutoScalePCT_Width_Land), 0, 0, 0);
        getDP = MainActivity.pxToDp(etxt_PhoneNumber.getTextSize(), mMainActivity);
        etxt_PhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
    
    
        LL_Params = (LinearLayout.LayoutParams) btn_save.getLayoutParams();
        LL_Params.height *= MainActivity.mAutoScalePCT_Width_Land;
        LL_Params.width *= MainActivity.mAutoScalePCT_Width_Land;
        btn_save.setLayoutParams(LL_Params);
        getDP = MainActivity.pxToDp(btn_save.getTextSize(), mMainActivity);
        btn_save.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (getDP * MainActivity.mAutoScalePCT_Width_Land));
    
    }
    
    /**
     * Applies the setup shared by both orientations that does not involve sizes: the drawer
     * highlight, hiding MainActivity's header controls, input length limits, fonts and the save
     * listener. It then loads the stored account when no rotation text is pending.
     */
    private void SetView(){
      
    
        mCallback.SetDrawerListBG(MainActivity.DrawerListItem.EDIT_ACCOUNT);
        mMainActivity.tv_DeleteAll.setVisibility(View.GONE);
        mMainActivity.ibtn_OpenMenu.setVisibility(View.GONE);
        mMainActivity.ibtn_AddTester.setVisibility(View.GONE);
        mMainActivity.tv_ScanText.setVisibility(View.GONE);
    
        // Each field gets its own one-element filter array, with limits from Protocol; the email
        // field gets none because it cannot be edited here.
        InputFilter[] nameFilterArray=new InputFilter[1];
        InputFilter[] addressFilterArray=new InputFilter[1];
        InputFilter[] PhoneFilterArray=new InputFilter[1];
    
        nameFilterArray[0] =new InputFilter.LengthFilter(Protocol.UserNameLimitLenght);
        etxt_StoreUserName.setFilters(nameFilterArray);
    
        addressFilterArray[0]=new InputFilter.LengthFilter(Protocol.UserAddressLimitLenght);
        etxt_StoreUserAddress.setFilters(addressFilterArray);
    
        // The update in check_data_content never writes email, so this field only displays the
        // value.
        etxt_EmailAddress.setFocusable(false);
        etxt_EmailAddress.setFocusableInTouchMode(false);
    
        PhoneFilterArray[0]=new InputFilter.LengthFilter(Protocol.PhoneNumberLimitLenght);
        etxt_PhoneNumber.setFilters(PhoneFilterArray);
    
        // Each call loads the font file from assets again; all six views get the same face.
        tv_RegistrationText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        etxt_StoreUserName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        etxt_StoreUserAddress.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        etxt_EmailAddress.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        etxt_PhoneNumber.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
        btn_save.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
    
    
    
        btn_save.setOnClickListener(save_OCL);
    
        // Indices 1 to 4 fill name, address, email and phone in that order; index 0 is not shown.
        // After a rotation the fields keep the input captured in onConfigurationChanged instead.
        if (InsertStoreUserName_Temp != null) return;
        // The lookup key is mMainActivity.sCurrentLoginAccount; reading index 4 needs the returned
        // array to have at least five entries.
        String[] queryRecord= btDB.queryUserAccountAll(btSqliteDB,mMainActivity.sCurrentLoginAccount);
        etxt_StoreUserName.setText(queryRecord[1]);
        etxt_StoreUserAddress.setText(queryRecord[2]);
        etxt_EmailAddress.setText(queryRecord[3]);
        etxt_PhoneNumber.setText(queryRecord[4]);
    
    }
    
    /**
     * The listener is kept in a field, so the same instance is attached again each time SetView
     * runs on a new layout.
     */
    private View.OnClickListener save_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            check_data_content();
        }
    };
    
    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public EditAccount_Fragment(){
    
    }
    
    /**
     * Validates the form and, if it passes, writes it to the database and moves to Home_Fragment.
     * On any failure it shows a dialog and stays on this screen.
     */
    private void check_data_content(){
    
        String sErrorMessage = null;
    
        sStoreUserName = etxt_StoreUserName.getText().toString();
        sStoreUserAddress = etxt_StoreUserAddress.getText().toString();
        sEmail_Address = etxt_EmailAddress.getText().toString();
        sPhone_Number = etxt_PhoneNumber.getText().toString();
    
        // The checks run in a fixed order, and only the first failure is reported. With the name
        // filled in but the address and phone empty, the dialog shows only the address message.
        if ((sStoreUserName  == null) || sStoreUserName.isEmpty())
            sErrorMessage = getString(R.string.please_enter_store_user_name);
        else if ((sStoreUserAddress  == null) || sStoreUserAddress.isEmpty())
            sErrorMessage = getString(R.string.please_enter_store_user_address);
        else if ((sEmail_Address  == null) || sEmail_Address.isEmpty())
            sErrorMessage = getString(R.string.please_enter_store_user_email_address);
        else if ((sPhone_Number  == null) || sPhone_Number.isEmpty())
            sErrorMessage = getString(R.string.please_enter_store_user_phone_number);
        else if(!bl_IsTermsChecked)
            sErrorMessage = getString(R.string.please_agree_to_terms_and_contiditions);
    
        // The dialog is built on MainActivity's shared builder and stored in its
        // RegistrationErrorDialog field, replacing whatever dialog that field held.
        if(sErrorMessage != null){
            // pop dialog
        
            mMainActivity.SetCustomAlertDialog();
            mMainActivity.tv_CustomDialogTitle.setText(R.string.Notice);
            mMainActivity.tv_CustomDialogContent.setText(sErrorMessage);
            // The handler is empty, so pressing the button only closes the dialog, which an
            // AlertDialog button does by default.
            mMainActivity.CustomAlertDialogBuilder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        
                        }
                    });
            mMainActivity.RegistrationErrorDialog = mMainActivity.CustomAlertDialogBuilder.create();
            // The positive button exists only once the dialog is shown, which is why its font and
            // size are set in the show listener.
            mMainActivity.RegistrationErrorDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button b = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
                    b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MainActivity.fCustomDialogButtonSize);
                
                }
            });
            mMainActivity.RegistrationErrorDialog.setCancelable(true);
            mMainActivity.RegistrationErrorDialog.show();
        
        }
        else {
        
            // isValidPhoneNumber shows its own dialog when the format check fails, so nothing more
            // happens here on false.
            if (isValidPhoneNumber(sPhone_Number)) {
            
                Cursor mCursor = null;
            
                try {
                    // Selects distinct rows of the user account table whose email column equals
                    // the current login account, passed as a bound argument.
                    mCursor = btSqliteDB.query(true, btDB.getUserAccountTABLE(), null, btDB.getUserEmailAddress() + "=?", new String[]{String.valueOf(mMainActivity.sCurrentLoginAccount)}, null, null, null, null, null);
                } catch (Exception e) {
                    Log.d("Sqlite", "Get all scaned device failure to query,", e);
                }
            
                 if(mCursor.getCount()!=0) {
                
                    mCursor.moveToFirst();
                    do {
                        // Column 0 is taken as the row id and used in the _ID clause; a row with
                        // id 3 is updated with the where clause _ID=3.
                        int recordID=mCursor.getInt(0);
                    
                        // Only name, address and phone are written; the stored email is left
                        // unchanged.
                        ContentValues userInfo = new ContentValues();
                        userInfo.put(btDB.getStroeUserName(), sStoreUserName);
                        userInfo.put(btDB.getStroeUserAddress(), sStoreUserAddress);
                        userInfo.put(btDB.getUserPhoneNumber(), sPhone_Number);
                    
                        btSqliteDB.update(btDB.getUserAccountTABLE(), userInfo, "_ID=" + recordID, null);
                    
                    } while (mCursor.moveToNext());
                
                }
                else {
                    // When no row exists for this account, a new one is inserted, and this insert
                    // includes the email field's text.
                    btDB.saveUserAccount(btSqliteDB,sStoreUserName,sStoreUserAddress,sEmail_Address,sPhone_Number);
                }
                mCursor.close();
            
                // enter home Fragment
                Fragment fragment = new Home_Fragment();
                // Home_Fragment replaces whatever content_frame holds. The back stack pop is
                // requested before the replace is committed, and this transaction is not added to
                // the back stack.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                getFragmentManager().popBackStack();
                ft.commit();
            
            
            }
        }
    
    }
    
    /**
     * Returns false for null without showing a dialog. Otherwise it matches the whole string
     * against android.util.Patterns.PHONE. A value such as abc fails, shows the format dialog and
     * returns false, while 02-1234-5678 passes and returns true.
     */
    public boolean isValidPhoneNumber(CharSequence target) {
        if (target == null) return false;
        else {
            if (!android.util.Patterns.PHONE.matcher(target).matches()){
               
    
                mMainActivity.SetCustomAlertDialog();
                mMainActivity.tv_CustomDialogTitle.setText(R.string.Notice);
                mMainActivity.tv_CustomDialogContent.setText(getString(R.string.phone_number_format_not_correct));
    
                mMainActivity.CustomAlertDialogBuilder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        
                        }
                    });
                mMainActivity.RegistrationErrorDialog = mMainActivity.CustomAlertDialogBuilder.create();
                mMainActivity.RegistrationErrorDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button b = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setTypeface(Typeface.createFromAsset(mMainActivity.getAssets(), "fonts/Neue Helvetica 97 Black Condensed.ttf"));
                        b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MainActivity.fCustomDialogButtonSize);
                    
                    }
                });
                mMainActivity.RegistrationErrorDialog.setCancelable(true);
                mMainActivity.RegistrationErrorDialog.show();
                
                return false;
            
            }
            
            // The match has already succeeded at this point, so this evaluates the same pattern
            // again and returns true.
            return android.util.Patterns.PHONE.matcher(target).matches();
        }
    }
    
    
}
