/*
 * Keeps the app's local records in one SQLite database: battery test results, Bluetooth testers
 * that were found or recently used, user accounts, the last remembered login, and per-tester
 * parameter presets spread over four tables. Table and column names are held in instance string
 * fields. Those fields build the CREATE statements that onCreate runs, and getters expose them so
 * callers can name columns without repeating the text. Each save, query and delete method takes an
 * already opened SQLiteDatabase. Save methods always insert a new row. Query methods copy the
 * first matching row into a String array by column position, so the column order in each CREATE
 * statement is part of their contract.
 */
package tw.dalnofen.btw300;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One helper owns all nine tables. Schema creation and migration happen in the SQLiteOpenHelper
 * callbacks, and the remaining methods are thin wrappers over insert, query and delete.
 */
public class BatteryTestDB extends SQLiteOpenHelper {


    /**
     * File name of the database inside the app's database directory; getDB_Name returns the same
     * value.
     */
    private static final String BatteryDB = "battery.btw300.db";
    /**
     * When the version stored in an existing file is lower than this value, SQLiteOpenHelper calls
     * onUpgrade with the old number. Raising it to 3 would need a new case there, because
     * oldVersion 2 currently falls through to default and changes nothing.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Lazily created shared helper handed out by getInstance.
     */
    private static BatteryTestDB mInstance = null;

    /**
     * Primary-key column name reused by every table, declared INTEGER PRIMARY KEY AUTOINCREMENT,
     * so it is always column 0 in the index-based reads below.
     */
    private String id = "_id";

    // 測試結果紀錄參數設定
    private String TestRecordTABLE = "TEST_RECORD_TEBLE";
    /**
     * Column order in sCreateTableCommand starts here: _id is index 0, test_type index 1, and so
     * on up to commentaries at index 28, which is exactly the layout queryTestRecordAll reads.
     */
    private String TestType = "test_type";
    private String TestResult = "result";
    private String BatteryType = "battery_type";
    private String BatteryModelNum = "battery_model_num";
    /**
     * Declared INTEGER in the table. A numeric string saved here is stored as an integer by
     * SQLite's column affinity, which is why queryTestRecordAll reads this column with getInt.
     */
    private String SetCapacity = "set_capacity";
    private String Measure = "measure";
    private String Rating = "rating";
    private String SOH = "soh";
    private String SOC = "soc";
    private String SOC_Voltage = "soc_voltage";
    /**
     * The stored column name is the literal text of these strings. Editing one would leave
     * existing databases with the old name, because onCreate only runs CREATE TABLE IF NOT EXISTS
     * and onUpgrade renames nothing.
     */
    private String CrankingVolt = "crnaking_volt";
    private String CrankingHighLow = "crnaking_high_low";
    private String AltIdleVolt = "alt_idle_volt";
    private String AltIdleHighLow = "alt_idle_high_low";
    private String RippleVolt_Load = "load_ripple_volt";
    private String RippleHighLow_Load = "load_ripple_high_low";
    private String AltLoadVolt = "alt_load_volt";
    private String AltLoadHighLow = "alt_load_high_low";
    private String VoltageCategory = "v_category";
    private String TestName = "test_name";
    private String Time = "test_time";
    private String TesterName = "tester_name";
    private String TestAccount= "test_account";
    private String RippleVolt_NoLoad = "no_load_ripple_volt";
    private String RippleHighLow_NoLoad = "no_load_ripple_high_low";
    private String IR_Value = "ir_value";
    /**
     * battery_ref and commentaries come last because version 2 appended them. ALTER TABLE ADD
     * COLUMN also appends, so fresh and upgraded databases get the same column indexes.
     */
    private String BatteryRef = "battery_ref";
    private String Commentaries = "commentaries";

    // 測試結果紀錄 SQL 指令
    private String sCreateTableCommand = "CREATE TABLE IF NOT EXISTS "+ TestRecordTABLE +"("+id+" INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                            TestType + " VARCHAR NOT NULL,"+
                                                                            TestResult + " VARCHAR," +
                                                                            BatteryType + " VARCHAR," +
                                                                            BatteryModelNum + " VARCHAR," +
                                                                            SetCapacity + " INTEGER," +
                                                                            Measure + " VARCHAR,"+
                                                                            Rating + " VARCHAR," +
                                                                            SOH + " VARCHAR," +
                                                                            SOC + " VARCHAR," +
                                                                            SOC_Voltage + " VARCHAR," +
                                                                            CrankingVolt + " INTEGER," +
                                                                            CrankingHighLow + " VARCHAR," +
                                                                            AltIdleVolt + " INTEGER," +
                                                                            AltIdleHighLow + " VARCHAR," +
                                                                            RippleVolt_Load + " INTEGER," +
                                                                            RippleHighLow_Load + " VARCHAR," +
                                                                            AltLoadVolt + " INTEGER," +
                                                                            AltLoadHighLow + " VARCHAR," +
                                                                            VoltageCategory + " VARCHAR," +
                                                                            TestName + " VARCHAR," +
                                                                            Time + " VARCHAR,"+
                                                                            TesterName + " VARCHAR,"+
                                                                            TestAccount + " VARCHAR," +
                                                                            RippleVolt_NoLoad + " INTEGER," +
                                                                            RippleHighLow_NoLoad + " VARCHAR," +
                                                                            IR_Value + " INTEGER," +
                                                                            BatteryRef + " TEXT," +
                                                                            Commentaries + " TEXT);";

    //  搜尋到藍芽錶 設備位址
    private String SaveDeviceNameTABLE = "BLE_DEVICE_TABLE";
    /**
     * Rows need a non-null device_name (NOT NULL), while device_address may be null.
     */
    private String SaveDeviceNameAddress = "device_address";
    private String SaveDeviceNameDeviceName = "device_name";
    // 搜尋到藍芽設備位址，儲存名稱命令
    private String sCreateBleDeviceTableCommand= "CREATE TABLE IF NOT EXISTS "+ SaveDeviceNameTABLE+"(" +
                                                                                id+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                                SaveDeviceNameAddress + " VARCHAR," +
                                                                                SaveDeviceNameDeviceName + " VARCHAR NOT NULL);";
    // 紀錄最近連線過的測式器設定
    private String usedDeviceTABLE = "USED_SCANNED_DEVICE_TABLE";
    /**
     * Last-use time is a VARCHAR, so any ordering or comparison on it is text-based and depends on
     * the format callers write.
     */
    private String usedDeviceAddress = "used_device_address";
    private String laseUsedTime = "last_used_time";
    private String usedBleDeviceTableCommand= "CREATE TABLE IF NOT EXISTS "+ usedDeviceTABLE+"(" +
                                                                                id+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                                usedDeviceAddress + " VARCHAR," +
                                                                                laseUsedTime + " VARCHAR);";
    // 儲存使用者帳戶設定
    private String userAcountTABLE = "USER_ACCOUNT_TABLE";
    /**
     * All four account columns are NOT NULL, so saveUserAccount inserts nothing if any argument is
     * null.
     */
    private String Store_User_Name = "store_user_name";
    private String Store_User_Address = "store_user_address";
    private String emailAddress = "email_address";
    private String phoneNumber = "phone_number";
    private String sCreateUserAccountTableCommand = "CREATE TABLE IF NOT EXISTS "+ userAcountTABLE+"(" +
            id+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            Store_User_Name + " VARCHAR NOT NULL," +
            Store_User_Address + " VARCHAR NOT NULL," +
            emailAddress + " VARCHAR NOT NULL," +
            phoneNumber + " VARCHAR NOT NULL);";



    // 記錄上次登入帳號
    private String rememberUserTABLE = "REMEMBER_USER_TABLE";
    /**
     * One-column table. Nothing here limits it to a single row.
     */
    private String rmbEmailAddress = "rmb_email_address";
    private String sCreateRememberUserTableCommand = "CREATE TABLE IF NOT EXISTS "+ rememberUserTABLE+"(" +
            id+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            rmbEmailAddress + " VARCHAR);";

    // 儲存已設定過之測試器參數
    private String TesterSetParameterTABLE = "TESTER_PARAMETER_TABLE";
    /**
     * This text, "test_address", is also the address column name in the BT, SST and EV tables. The
     * query methods for those tables use this field in their WHERE clauses and rely on that match.
     */
    private String TesterAddress = "test_address";
    private String TesterSetTestType = "set_test_type";
    private String TesterSetTestName = "set_test_name";
    private String TesterSetBatteryType = "set_bt_type";
    private String TesterSetRaing = "set_rating";
    /**
     * Same text as the test record's set_capacity column, but declared VARCHAR here, so values
     * keep the exact string that was saved.
     */
    private String TesterSetCapacity = "set_capacity";
    /**
     * This column and set_Commentaries were added in version 2. They sit at indexes 7 and 8, which
     * querySetTesterParameterAll reads.
     */
    private String TesterSetBatteryRef = "set_Battery_ref";
    private String TesterSetCommentaries = "set_Commentaries";
    private String sCreateSetParameterTbleCommand = "CREATE TABLE IF NOT EXISTS "+ TesterSetParameterTABLE+"(" +
            id+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            TesterAddress + " VARCHAR," +
            TesterSetTestType + " VARCHAR," +
            TesterSetTestName + " VARCHAR," +
            TesterSetBatteryType + " VARCHAR," +
            TesterSetRaing + " VARCHAR," +
            TesterSetCapacity + " VARCHAR,"+
            TesterSetBatteryRef + " TEXT," +
            TesterSetCommentaries + " TEXT);";

    // 儲存已設定過之測試器-BT電池類型參數
    private String BT_SetParameterTABLE = "BT_PARAMETER_TABLE";
    /**
     * The BT, SST and EV preset tables have identical shapes: _id, then address, battery type,
     * rating and capacity at indexes 1 to 4. Only the table name differs.
     */
    private String BT_TesterAddress = "test_address";
    private String BT_BatteryType = "set_bt_type";
    private String BT_Rating = "set_rating";
    private String BT_SetCapacity = "set_capacity";
    private String sCreateBT_ParameterTbleCommand = "CREATE TABLE IF NOT EXISTS "+ BT_SetParameterTABLE+"(" +
            id+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            BT_TesterAddress + " VARCHAR," +
            BT_BatteryType + " VARCHAR," +
            BT_Rating + " VARCHAR," +
            BT_SetCapacity + " VARCHAR);";
    // 儲存已設定過之測試器-SST電池類型參數
    private String SST_SetParameterTABLE = "SST_PARAMETER_TABLE";
    /**
     * Same column texts as the BT preset table; see the BT fields.
     */
    private String SST_TesterAddress = "test_address";
    private String SST_BatteryType = "set_bt_type";
    private String SST_Rating = "set_rating";
    private String SST_SetCapacity = "set_capacity";
    private String sCreateSST_ParameterTbleCommand = "CREATE TABLE IF NOT EXISTS "+ SST_SetParameterTABLE+"(" +
            id+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SST_TesterAddress + " VARCHAR," +
            SST_BatteryType + " VARCHAR," +
            SST_Rating + " VARCHAR," +
            SST_SetCapacity + " VARCHAR);";

    // 儲存已設定過之測試器-EV電池類型參數
    private String EV_SetParameterTABLE = "EV_PARAMETER_TABLE";
    /**
     * Same column texts as the BT preset table; see the BT fields.
     */
    private String EV_TesterAddress = "test_address";
    private String EV_BatteryType = "set_bt_type";
    private String EV_Rating = "set_rating";
    private String EV_SetCapacity = "set_capacity";
    private String sCreateEV_ParameterTbleCommand = "CREATE TABLE IF NOT EXISTS "+ EV_SetParameterTABLE+"(" +
            id+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            EV_TesterAddress + " VARCHAR," +
            EV_BatteryType + " VARCHAR," +
            EV_Rating + " VARCHAR," +
            EV_SetCapacity + " VARCHAR);";


    /**
     * SQLiteOpenHelper opens the file, and runs onCreate or onUpgrade, only when a readable or
     * writable database is first requested, not in this constructor.
     */
    public BatteryTestDB(Context context) {
        super(context, BatteryDB, null, DATABASE_VERSION);

    }

    /**
     * The first call creates the helper from the application context, so the shared instance does
     * not hold on to the caller's Activity. Later calls ignore ctx and return that same instance.
     */
    public static BatteryTestDB getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new BatteryTestDB(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Runs once, when the database file is first created. Every statement is CREATE TABLE IF NOT
     * EXISTS, so running it again over existing tables leaves them and their rows unchanged.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // No table references another, so the order of these nine statements does not matter.
        db.execSQL(sCreateTableCommand);
        db.execSQL(sCreateBleDeviceTableCommand);
        db.execSQL(sCreateUserAccountTableCommand);
        db.execSQL(sCreateRememberUserTableCommand);
        db.execSQL(usedBleDeviceTableCommand);

        db.execSQL(sCreateSetParameterTbleCommand);
        db.execSQL(sCreateBT_ParameterTbleCommand);
        db.execSQL(sCreateSST_ParameterTbleCommand);
        db.execSQL(sCreateEV_ParameterTbleCommand);
    }

    /**
     * Only the version 1 to 2 migration is defined. For any other older version the transaction is
     * rolled back and the schema is left as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // 版本升級時，依舊版本調整資料表欄位
        // 否則重新建立資料表
        if (newVersion > oldVersion) {
            boolean success = false;

            // The four ALTER statements run inside one transaction, so a failure partway through
            // cannot leave a file with only some of the new columns.
            db.beginTransaction();
            // case 1 applies only the 1 to 2 step. Any other oldVersion reaches default, leaves
            // success false, and nothing is committed.
            switch (oldVersion) {

                case 1: // 由第一版本 升級至 第二版本
                    // With DEFAULT '', rows that existed before the upgrade read back battery_ref
                    // and commentaries as empty strings instead of null.
                    db.execSQL("ALTER TABLE " + getTestRecordTABLE() + " ADD COLUMN " + getBatteryRef() + " TEXT DEFAULT ''");
                    db.execSQL("ALTER TABLE " + getTestRecordTABLE() + " ADD COLUMN " + getCommentaries() + " TEXT DEFAULT ''");
                    // These two preset columns have no default, so preset rows that predate the
                    // upgrade read back null at indexes 7 and 8.
                    db.execSQL("ALTER TABLE " + getSetParameterTABLE() + " ADD COLUMN " + getSetBatteryRef() + " TEXT");
                    db.execSQL("ALTER TABLE " + getSetParameterTABLE() + " ADD COLUMN " + getSetCommentaries() + " TEXT");
                    success = true;
                    break;
                default:
                    break;
            }
            // 只有成功升級才提交，否則回復
            if (success) {
                // Marks the transaction for commit. Without this call, endTransaction rolls back
                // every ALTER above.
                db.setTransactionSuccessful();
            }
            // Ends the transaction in every branch of the switch. The transaction commits only if
            // setTransactionSuccessful was called.
            db.endTransaction();
        } else {
            // Reached only when newVersion is not above oldVersion. Because onCreate uses IF NOT
            // EXISTS, this just recreates missing tables and touches nothing else.
            onCreate(db);
        }

    }

    // 儲存測試結果
    public void saveTestRecord(SQLiteDatabase db,
                               String saveTestType, String saveResult, String saveBatteryType, String saveBatteryModel, String saveSetCapacity,
                               String saveMeasure, String saveRating, String saveSoh, String saveSoc, String saveSocVoltage,
                               String saveCrankingVolt, String saveCrankingHighLow, String saveAltIdleVolt, String saveIdelHighLow,
                               String saveLoadRippleVolt, String saveLoadRippleHighLow, String saveAltLoadVolt, String saveLoadHighLow,
                               String saveVoltageCategory, String saveTestName, String saveTime,
                               String saveTesterName, String saveAccount, String saveNoLoadRippleVole, String saveNoLoadRippleHighLow, String saveIR_Value,
                               String saveBatteryRef, String saveCommentaries) {
        // Every argument is a String. Columns declared INTEGER (capacity, the voltages, the
        // ripples, IR) convert numeric text to integers on insert, and other text is stored as
        // given. A null argument becomes SQL NULL, and a null test type makes the insert fail
        // because of the NOT NULL constraint.
        ContentValues newRow = new ContentValues();

        newRow.put(TestType, saveTestType);
        newRow.put(TestResult, saveResult);
        newRow.put(BatteryType, saveBatteryType);
        newRow.put(BatteryModelNum, saveBatteryModel);
        newRow.put(SetCapacity, saveSetCapacity);
        newRow.put(Measure, saveMeasure);
        newRow.put(Rating, saveRating);
        newRow.put(SOH, saveSoh);
        newRow.put(SOC, saveSoc);
        newRow.put(SOC_Voltage, saveSocVoltage);
        // Cranking, alternator idle, load ripple, alternator load, no-load ripple and IR values go
        // to INTEGER columns. The matching high/low flags go to VARCHAR columns.
        newRow.put(CrankingVolt, saveCrankingVolt);
        newRow.put(CrankingHighLow, saveCrankingHighLow);
        newRow.put(AltIdleVolt, saveAltIdleVolt);
        newRow.put(AltIdleHighLow, saveIdelHighLow);
        newRow.put(RippleVolt_Load, saveLoadRippleVolt);
        newRow.put(RippleHighLow_Load, saveLoadRippleHighLow);
        newRow.put(AltLoadVolt, saveAltLoadVolt);
        newRow.put(AltLoadHighLow, saveLoadHighLow);
        newRow.put(VoltageCategory, saveVoltageCategory);
        newRow.put(TestName, saveTestName);
        newRow.put(Time, saveTime);
        newRow.put(TesterName, saveTesterName);
        newRow.put(TestAccount, saveAccount);
        newRow.put(RippleVolt_NoLoad, saveNoLoadRippleVole);
        newRow.put(RippleHighLow_NoLoad, saveNoLoadRippleHighLow);
        newRow.put(IR_Value, saveIR_Value);
        newRow.put(BatteryRef, saveBatteryRef);
        newRow.put(Commentaries, saveCommentaries);

        // 將資料填入名為 TEST_RECORD_TEBLE 的 Table
        db.insert(TestRecordTABLE, null, newRow);
    }


    // 儲存測試器位址
    public void saveBleDeviceName(SQLiteDatabase db, String BleDeviceAddress, String BleDeviceName){
        // Adds a new row on every call. Saving the same address twice leaves two rows, and
        // queryBleDeviceAddressAll returns only the first of them.
        ContentValues newRow = new ContentValues();

        newRow.put(SaveDeviceNameAddress,BleDeviceAddress);
        newRow.put(SaveDeviceNameDeviceName, BleDeviceName);

        // 將資料填入名為 BLE_DEVICE_TABLE的 Table
        db.insert(SaveDeviceNameTABLE, null, newRow);
    }

    // 儲存最近測試過的儀器
    public void saveUsedBleDeviceName(SQLiteDatabase db, String BleDeviceAddress, String usedTime){
        // Appends one usage entry per call; earlier entries for the same address stay in the
        // table.
        ContentValues newRow = new ContentValues();

        newRow.put(usedDeviceAddress, BleDeviceAddress);
        newRow.put(laseUsedTime, usedTime);

        db.insert(usedDeviceTABLE, null, newRow);
    }

    // 儲存使用者帳號
    public void saveUserAccount(SQLiteDatabase db, String saveStoreUserName, String saveStoreUserAddress,
                                String saveEmailAddress, String savePhoneNumber){

        // Inserts a fresh account row. emailAddress is not unique, so a repeated email creates a
        // second row, and queryUserAccountAll reads only the first.
        ContentValues newRow = new ContentValues();

        newRow.put(Store_User_Name, saveStoreUserName);
        newRow.put(Store_User_Address, saveStoreUserAddress);
        newRow.put(emailAddress, saveEmailAddress);
        newRow.put(phoneNumber, savePhoneNumber);

        db.insert(userAcountTABLE, null, newRow);
    }

    // 記住 使用者帳號
    public void saveRememberuser(SQLiteDatabase db, String rmb_EmailAddress){

        // Appends the address to the remember table. queryRememberUserAll returns whichever row
        // SQLite yields first, so existing rows affect which address comes back.
        ContentValues newRow = new ContentValues();

        newRow.put(rmbEmailAddress, rmb_EmailAddress);

        db.insert(rememberUserTABLE, null, newRow);


    }


    // 儲存測試器設定參數
    public void saveTesterParameter(SQLiteDatabase db, String BleDeviceAddress, String sTestType, String sTestName,
                                    String sBatteryType,String sSetRating, String sSetCCA, String sBatteryRef, String sCommentaries){

        // The argument order maps to columns 1 to 8 of the preset table. sSetCCA goes into
        // set_capacity.
        ContentValues newRow = new ContentValues();

        newRow.put(TesterAddress, BleDeviceAddress);
        newRow.put(TesterSetTestType, sTestType);
        newRow.put(TesterSetTestName, sTestName);
        newRow.put(TesterSetBatteryType, sBatteryType);
        newRow.put(TesterSetRaing, sSetRating);
        newRow.put(TesterSetCapacity, sSetCCA);
        newRow.put(TesterSetBatteryRef, sBatteryRef);
        newRow.put(TesterSetCommentaries, sCommentaries);

        // Each call inserts a new preset row for the address. querySetTesterParameterAll returns
        // only the first row found for it.
        db.insert(TesterSetParameterTABLE, null, newRow);
    }

    // 儲存測試器設定參數-BT
    public void saveBT_TestParameter(SQLiteDatabase db, String BleDeviceAddress, String sBatteryType,
                                     String sSetRating, String sSetCapacity){

        // Fills BT_PARAMETER_TABLE columns 1 to 4 in the same order that queryBT_SetParameterAll
        // reads them back.
        ContentValues newRow = new ContentValues();

        newRow.put(BT_TesterAddress, BleDeviceAddress);
        newRow.put(BT_BatteryType, sBatteryType);
        newRow.put(BT_Rating, sSetRating);
        newRow.put(BT_SetCapacity, sSetCapacity);

        db.insert(BT_SetParameterTABLE, null, newRow);

    }
    // 儲存測試器設定參數-SST
    public void saveSST_TestParameter(SQLiteDatabase db, String BleDeviceAddress, String sBatteryType,
                                     String sSetRating, String sSetCapacity){

        // Same layout as the BT save, writing to SST_PARAMETER_TABLE.
        ContentValues newRow = new ContentValues();

        newRow.put(SST_TesterAddress, BleDeviceAddress);
        newRow.put(SST_BatteryType, sBatteryType);
        newRow.put(SST_Rating, sSetRating);
        newRow.put(SST_SetCapacity, sSetCapacity);

        db.insert(SST_SetParameterTABLE, null, newRow);

    }
    // 儲存測試器設定參數-EV
    public void saveEV_TestParameter(SQLiteDatabase db, String BleDeviceAddress, String sBatteryType,
                                      String sSetRating, String sSetCapacity){

        // Same layout as the BT save, writing to EV_PARAMETER_TABLE.
        ContentValues newRow = new ContentValues();

        newRow.put(EV_TesterAddress, BleDeviceAddress);
        newRow.put(EV_BatteryType, sBatteryType);
        newRow.put(EV_Rating, sSetRating);
        newRow.put(EV_SetCapacity, sSetCapacity);

        db.insert(EV_SetParameterTABLE, null, newRow);

    }


    // 透過 測試時間 搜尋測試結果
    public String[] queryTestRecordAll(SQLiteDatabase db, String recordTime) {

        // 29 slots: _id plus the 28 data columns in CREATE order.
        String[] temp = new String[29];

        // A null column list selects every column in table order. The time string is bound as an
        // argument and matched exactly. Because _id is selected and unique, distinct=true never
        // merges rows.
        Cursor c = db.query (
                true,
                getTestRecordTABLE(),
                null,
                Time + "=?",
                new String[]{String.valueOf(recordTime)},
                null,
                null,
                null,
                null,
                null
        );

        // Only the first matching row is read. If two tests share the same time text, the later
        // ones are not returned.
        c.moveToFirst();

        // _id is read as an integer and converted back to text, so every slot in the result is a
        // String.
        temp[0] = String.valueOf(c.getInt(0));
        temp[1] = c.getString(1);
        temp[2] = c.getString(2);
        temp[3] = c.getString(3);
        temp[4] = c.getString(4);
        // Index 5 is set_capacity, an INTEGER column. For example, a saved "500" comes back as
        // "500".
        temp[5] = String.valueOf(c.getInt(5));
        temp[6] = c.getString(6);
        temp[7] = c.getString(7);
        temp[8] = c.getString(8);
        temp[9] = c.getString(9);
        temp[10] = c.getString(10);
        temp[11] = c.getString(11);
        temp[12] = c.getString(12);
        temp[13] = c.getString(13);
        temp[14] = c.getString(14);
        temp[15] = c.getString(15);
        temp[16] = c.getString(16);
        temp[17] = c.getString(17);
        temp[18] = c.getString(18);
        temp[19] = c.getString(19);
        temp[20] = c.getString(20);
        temp[21] = c.getString(21);
        temp[22] = c.getString(22);
        temp[23] = c.getString(23);
        temp[24] = c.getString(24);
        temp[25] = c.getString(25);
        temp[26] = c.getString(26);
        temp[27] = c.getString(27);
        // Index 28 is commentaries. In a database upgraded from version 1 it is an empty string
        // for old rows, because of DEFAULT ''.
        temp[28] = c.getString(28);
        c.close();

        return temp;
    }


    // 透過 Address搜尋藍芽設備名稱
    public String[] queryBleDeviceAddressAll(SQLiteDatabase db, String address) {

        // Slots are _id, device_address and device_name.
        String[] temp = new String[3];

        // address is used as the whole WHERE clause with no bound arguments. Callers pass a
        // complete expression such as a column comparison, and null selects every row.
        Cursor c = db.query(
                true,
                getSaveDeviceNameTABLE(),
                null,
                address,
                null,
                null,
                null,
                null,
                null,
                null
        );

        c.moveToFirst();

        temp[0] = String.valueOf(c.getInt(0));
        temp[1] = c.getString(1);
        temp[2] = c.getString(2);
        c.close();

        return temp;
    }

    // 透過 Address搜尋最近測試過之測試器資訊
    public String[] queryUsedBleDeviceAddressAll(SQLiteDatabase db, String address) {

        // Slots are _id, used_device_address and last_used_time.
        String[] temp = new String[3];

        // As in queryBleDeviceAddressAll, address is the full WHERE clause text, not a value bound
        // to a column.
        Cursor c = db.query(
                true,
                getUsedBleDeviceTABLE(),
                null,
                address,
                null,
                null,
                null,
                null,
                null,
                null
        );

        c.moveToFirst();

        temp[0] = String.valueOf(c.getInt(0));
        temp[1] = c.getString(1);
        temp[2] = c.getString(2);
        c.close();

        return temp;
    }

    // 透過 電子信箱搜尋使用者帳戶
    public String[] queryUserAccountAll(SQLiteDatabase db, String userAccount) {

        // Slots are _id, store name, store address, email and phone, in CREATE order.
        String[] temp = new String[5];

        Cursor c = db.query(
                true,
                getUserAccountTABLE(),
                null,
                emailAddress + "=?",
                new String[]{String.valueOf(userAccount)},
                null,
                null,
                null,
                null,
                null
        );
        // getCount forces the query to run. A zero count means no account has that email.
        if (c.getCount() != 0) {
            c.moveToFirst();

            temp[0] = String.valueOf(c.getInt(0));
            temp[1] = c.getString(1);
            temp[2] = c.getString(2);
            temp[3] = c.getString(3);
            temp[4] = c.getString(4);
        } else {
            c.close();
            // No matching email returns null instead of an array, so callers must check the result
            // before indexing it.
            return null;
        }
        c.close();
        return temp;
    }


    // 搜尋上次登入帳號是否有記住
    public String[] queryRememberUserAll(SQLiteDatabase db) {

        // Slots are _id and the remembered email.
        String[] temp = new String[2];

        // No WHERE clause and no ORDER BY, so the first row of the whole table is used, in
        // whatever order SQLite returns rows.
        Cursor c = db.query(
                true,
                getRememberUserTABLE(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        );
        if (c.getCount() != 0) {
            c.moveToFirst();

            temp[0] = String.valueOf(c.getInt(0));
            temp[1] = c.getString(1);
        }
        else {
            c.close();
            // An empty remember table returns null.
            return null;
        }
        c.close();
        return temp;
    }

// 搜尋 已設定過 測試器
    public String[] querySetTesterParameterAll(SQLiteDatabase db, String sTesterAddress) {

        // Slots 0 to 8 follow the preset table's CREATE order, ending with battery ref and
        // commentaries.
        String[] temp = new String[9];

        Cursor c = db.query(
                true,
                getSetParameterTABLE(),
                null,
                TesterAddress+ "=?",
                new String[]{String.valueOf(sTesterAddress)},
                null,
                null,
                null,
                null,
                null
        );
        if (c.getCount() != 0) {
            c.moveToFirst();

            // _id goes to slot 0. Slots 1 to 8 hold address, test type, test name, battery type,
            // rating, capacity, battery ref and commentaries as text.
            temp[0] = String.valueOf(c.getInt(0));
            temp[1] = c.getString(1);
            temp[2] = c.getString(2);
            temp[3] = c.getString(3);
            temp[4] = c.getString(4);
            temp[5] = c.getString(5);
            temp[6] = c.getString(6);
            temp[7] = c.getString(7);
            temp[8] = c.getString(8);

        }
        else {
            c.close();
            // No preset saved for this address returns null.
            return null;
        }
        c.close();
        return temp;
    }

    // 搜尋 已設定過BT設備參數
    public String[] queryBT_SetParameterAll(SQLiteDatabase db, String sTesterAddress) {

        // Slots are _id, address, battery type, rating and capacity.
        String[] temp = new String[5];

        // The WHERE clause uses TesterAddress, whose text "test_address" equals BT_TesterAddress,
        // so the filter matches this table's address column.
        Cursor c = db.query(
                true,
                getBT_SetParameterTABLE(),
                null,
                TesterAddress+ "=?",
                new String[]{String.valueOf(sTesterAddress)},
                null,
                null,
                null,
                null,
                null
        );
        if (c.getCount() != 0) {
            c.moveToFirst();

            temp[0] = String.valueOf(c.getInt(0));
            temp[1] = c.getString(1);
            temp[2] = c.getString(2);
            temp[3] = c.getString(3);
            temp[4] = c.getString(4);

        }
        else {
            c.close();
            return null;
        }
        c.close();
        return temp;
    }


    // 搜尋 已設定過SST設備參數
    public String[] querySST_SetParameterAll(SQLiteDatabase db, String sTesterAddress) {

        // Same five-slot layout and null-on-no-match rule as queryBT_SetParameterAll, applied to
        // SST_PARAMETER_TABLE.
        String[] temp = new String[5];

        Cursor c = db.query(
                true,
                getSST_SetParameterTABLE(),
                null,
                TesterAddress+ "=?",
                new String[]{String.valueOf(sTesterAddress)},
                null,
                null,
                null,
                null,
                null
        );
        if (c.getCount() != 0) {
            c.moveToFirst();

            temp[0] = String.valueOf(c.getInt(0));
            temp[1] = c.getString(1);
            temp[2] = c.getString(2);
            temp[3] = c.getString(3);
            temp[4] = c.getString(4);

        }
        else {
            c.close();
            return null;
        }
        c.close();
        return temp;
    }

    // 搜尋 已設定過EV設備參數
    public String[] queryEV_SetParameterAll(SQLiteDatabase db, String sTesterAddress) {

        // Same five-slot layout and null-on-no-match rule as queryBT_SetParameterAll, applied to
        // EV_PARAMETER_TABLE.
        String[] temp = new String[5];

        Cursor c = db.query(
                true,
                getEV_SetParameterTABLE(),
                null,
                TesterAddress+ "=?",
                new String[]{String.valueOf(sTesterAddress)},
                null,
                null,
                null,
                null,
                null
        );
        if (c.getCount() != 0) {
            c.moveToFirst();

            temp[0] = String.valueOf(c.getInt(0));
            temp[1] = c.getString(1);
            temp[2] = c.getString(2);
            temp[3] = c.getString(3);
            temp[4] = c.getString(4);

        }
        else {
            c.close();
            return null;
        }
        c.close();
        return temp;
    }






    // 計算 TABLE 內容數量
    public int getProfilesCount(String TABLE_NAME) {
        // TABLE_NAME is concatenated into the SQL, so it must be a real table name, such as a
        // value from one of the table getters.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        // Unlike the other methods, this one opens the database itself through the helper rather
        // than taking one from the caller.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count comes from fetching every row and counting them. An empty table gives 0.
        int cnt = cursor.getCount();
        cursor.close();

        return cnt;
    }


    // 刪除指定TABLE內特定資料
    public void deldetRecord(SQLiteDatabase db,String tableName,String columnName, String columnValue) {

        // Deletes every row whose column equals the bound value. A null columnValue becomes the
        // text "null" through String.valueOf, so it matches rows holding that text, not SQL NULL
        // rows.
        db.delete(tableName,columnName + "=?", new String[]{String.valueOf(columnValue)});
    }

    /**
     * Returns the file name passed to the SQLiteOpenHelper constructor.
     */
    public String getDB_Name(){
        return BatteryDB;
    }



    // 刪除整個TABLE All RECORD
    public void deldetALLRecord(SQLiteDatabase db,String tableName) {

        // A null WHERE clause deletes every row. AUTOINCREMENT keeps its counter, so new rows
        // continue from the previous highest _id instead of starting again at 1.
        db.delete(tableName, null, null);
    }




    // 取出資料庫欄位名稱


    public String getId() { return id;
    }
    // 測試結果列表
    public String getTestRecordTABLE() {
        // The getters below return column and table name strings, not stored values, for use in
        // callers' queries and deletes.
        return TestRecordTABLE;
    }

    public String getTestType() {
        return TestType;
    }
    public String getResult() {
        return TestResult;
    }
    public String getBatteryType() {
        return BatteryType;
    }
    public String getBatteryModelNum() {
        return BatteryModelNum;
    }
    public String getSetCapacity() {

        return SetCapacity;
    }
    public String getMeasure() {
        return Measure;
    }
    public String getRating() {
        return Rating;
    }
    public String getSOH() {
        return SOH;
    }
    public String getSOC() {
        return SOC;
    }
    public String getSOC_Voltage() {
        return SOC_Voltage;
    }
    public String getCrankingVolt(){
        return CrankingVolt;
    }
    public String getCrankingHighLow(){
        return CrankingHighLow;
    }
    /**
     * Returns the alternator idle voltage column, alt_idle_volt, even though the getter name omits
     * "Alt".
     */
    public String getIdleVolt() {
        return AltIdleVolt;
    }
    public String getIdleHighLow() {
        return AltIdleHighLow;
    }
    public String getRippleVolt_Load() {
        return RippleVolt_Load;
    }
    public String getRippleHighLow_Load() {
        return RippleHighLow_Load;
    }
    /**
     * Returns the alternator load voltage column, alt_load_volt.
     */
    public String getLoadVolt() {
        return AltLoadVolt;
    }
    public String getLoadHighLow() {
        return AltLoadHighLow;
    }
    public String getVoltageCategory() {
        return VoltageCategory;
    }
    public String getTestName() {
        return TestName;
    }
    public String getTime(){
        return Time;
    }
    public String getTesterName() {
        return TesterName;
    }
    public String getTestAccount() {
        return TestAccount;
    }
    public String getRippleVolt_NoLoad() {
        return RippleVolt_NoLoad;
    }
    public String getRippleHighLow_NoLoad() {
        return RippleHighLow_NoLoad;
    }
    public String getIR_Value() {
        return IR_Value;
    }
    public String getBatteryRef(){ return BatteryRef; }
    public String getCommentaries(){ return Commentaries; }


    // 搜尋到藍芽設備位址，儲存名稱命令
    public String getSaveDeviceNameTABLE(){
        return SaveDeviceNameTABLE;
    }
    public String getSaveDeviceNameAddress(){
        return SaveDeviceNameAddress;
    }
    public String getSaveDeviceNameDeviceName(){
        return SaveDeviceNameDeviceName;
    }

    /**
     * Same "_id" text as getId; every table shares that primary-key name.
     */
    public String getBleRecordID() {
        return id;
    }

    // 最近連線過的測試器資訊
    public String getUsedBleDeviceTABLE(){
        return usedDeviceTABLE;
    }
    public String getUsedBleDeviceAddress(){
        return usedDeviceAddress;
    }
    public String getUsedBleDeviceLastUseTime(){
        return laseUsedTime;
    }
    /**
     * Also returns the shared "_id" column name.
     */
    public String getUsedBleRecordID() {
        return id;
    }

    // 儲存使用者帳號資料
    public String getUserAccountTABLE(){ return userAcountTABLE; }
    /**
     * Account column getters; the column order matches the slots returned by queryUserAccountAll.
     */
    public String getStroeUserName() { return Store_User_Name; }
    public String getStroeUserAddress() { return Store_User_Address; }
    public String getUserEmailAddress() { return emailAddress; }
    public String getUserPhoneNumber() { return phoneNumber; }

    // 記住 上次登入帳號資訊
    public String getRememberUserTABLE(){ return rememberUserTABLE; }
    public String getRmbUserEmailAddress() { return rmbEmailAddress; }

    // 儲存測試器設定參數
    public String getSetParameterTABLE(){ return TesterSetParameterTABLE; }
    /**
     * Returns "test_address", the same text as the BT, SST and EV address getters.
     */
    public String getTesterAddress() { return TesterAddress; }
    public String getSetTestType() { return TesterSetTestType; }
    public String getSetTestName() { return TesterSetTestName; }
    public String getSetParameterBTType() { return TesterSetBatteryType; }
    public String getSetParameterRating() { return TesterSetRaing; }
    /**
     * Returns the preset table's set_capacity column, the one saveTesterParameter fills from
     * sSetCCA.
     */
    public String getSetParameterCCA() { return TesterSetCapacity; }
    public String getSetBatteryRef(){ return TesterSetBatteryRef; }
    public String getSetCommentaries(){ return TesterSetCommentaries; }

    // 儲存測試器BT設定參數
    public String getBT_SetParameterTABLE(){ return BT_SetParameterTABLE; }
    /**
     * Column texts are identical to the SST and EV getters below; only the table getter differs
     * among the three.
     */
    public String getBT_TesterAddress() { return BT_TesterAddress; }
    public String getBT_SetBatteryType() { return BT_BatteryType; }
    public String getBT_SetRating() { return BT_Rating; }
    public String getBT_SetCapacity() { return BT_SetCapacity; }

    // 儲存測試器SST設定參數
    public String getSST_SetParameterTABLE(){ return SST_SetParameterTABLE; }
    /**
     * Same column texts as the BT getters.
     */
    public String getSST_TesterAddress() { return SST_TesterAddress; }
    public String getSST_SetBatteryType() { return SST_BatteryType; }
    public String getSST_SetRating() { return SST_Rating; }
    public String getSST_SetCapacity() { return SST_SetCapacity; }

    // 儲存測試器EV設定參數
    public String getEV_SetParameterTABLE(){ return EV_SetParameterTABLE; }
    /**
     * Same column texts as the BT getters.
     */
    public String getEV_TesterAddress() { return EV_TesterAddress; }
    public String getEV_SetBatteryType() { return EV_BatteryType; }
    public String getEV_SetRating() { return EV_Rating; }
    public String getEV_SetCapacity() { return EV_SetCapacity; }

}
