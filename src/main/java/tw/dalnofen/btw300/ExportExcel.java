/*
 * Turns the stored test records into an .xls workbook and hands it to an email chooser. createCSV
 * queries the test-record table with the newest time first and writes every column to a CSV in the
 * external storage root. ConvertCSVToExcel reads that CSV back and puts the rows in time order
 * under the header. TestTypeClassify sends each row to a battery-type or a system-type list:
 * RenameColumnName and ExtractData pick and reorder columns, and DecodeEachColumn turns codes into
 * localized text. The two lists become two styled sheets, and sendMail attaches the saved file.
 * The row lists are instance fields filled during the conversion, and the static activity set by
 * the constructor supplies every localized string.
 */
package tw.dalnofen.btw300;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class ExportExcel {

    /**
     * Static, so each new ExportExcel replaces it for all instances; getString and sendMail read
     * it, so a constructor must have run before any conversion.
     */
    private static MainActivity mMainActivity;
    private static Bitmap mPicBitmap = null;
    private static String TAG = "ExportExcel";

    private BatteryTestDB btDB;
    private SQLiteDatabase btSqliteDB;

    /**
     * Holds the fields of one CSV line while ConvertCSVToExcel is splitting it; a fresh list is
     * made for each line.
     */
    ArrayList al_EachRowTemp;
    /**
     * Every CSV line as a list of quoted fields, header first once ConvertCSVToExcel has reordered
     * it.
     */
    ArrayList al_WholeData;

    /**
     * Rows for the first sheet (test types 0, 2 and 3): the renamed header, then the decoded rows.
     * TestTypeClassify replaces the list on every conversion.
     */
    ArrayList al_BatteryTestTypeWholeData;
    ArrayList al_CombineTestTypeWholeData;
    /**
     * Rows for the "System Test" sheet (test type 1), built the same way as the battery list but
     * with the 14-column system layout.
     */
    ArrayList al_SystemTestTypeWholeData;

    /**
     * Only stores the activity, the open database and the table/column-name helper; nothing is
     * queried until createCSV runs.
     */
    public ExportExcel(MainActivity context, SQLiteDatabase mSQLiteDatabase, BatteryTestDB mBatteryTestDB){
        mMainActivity = context;
        btSqliteDB = mSQLiteDatabase;
        btDB = mBatteryTestDB;
    }

    /**
     * Entry point of the export: CSV, then workbook, then mail. If the directory cannot be
     * created, or writing the CSV fails, it returns without building a workbook or opening the
     * chooser.
     */
    protected void createCSV ()  {
        //Generate CSV File
        File exportDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
        Log.e(TAG, "createCSV exportDir: "+exportDir);
        boolean success = true;
        if (!exportDir.exists()) {
            success = exportDir.mkdirs();
        }
        if (success) {
            // A fixed name, so each export overwrites the previous file.csv. FileWriter without
            // append truncates an existing file, and createNewFile just returns false in that
            // case.
            File file = new File(exportDir, "file.csv");
            Log.e(TAG, "csvPath: "+file.getPath());
            try {
                file.createNewFile();
                CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

                Cursor curCSV;
                // Both the default case and option 0 run the same query: distinct rows, every
                // column, ordered by the time column descending. The CSV therefore starts with the
                // newest record.
                switch (MainActivity.iCurrentRecordSortingOption){
                    default:
                        curCSV = btSqliteDB.query(true, btDB.getTestRecordTABLE(), null, null, null, null, null, btDB.getTime() + " DESC", null, null);
                        break;
                    case 0:
                        curCSV = btSqliteDB.query(true, btDB.getTestRecordTABLE(), null, null, null, null, null, btDB.getTime() + " DESC", null, null);
                        break;
                }

                // The cursor's column names become the first CSV line. RenameColumnName later maps
                // them by position only.
                csvWrite.writeNext(curCSV.getColumnNames());

                while(curCSV.moveToNext()) {
                    // One slot per cursor column, so the CSV keeps the database's column
                    // positions. ExtractData depends on those positions (for example 21 for time
                    // and 27 and 28 for the last two fields).
                    String mySecondStringArray[] = new String[curCSV.getColumnNames().length];
                    for(int i = 0;i<curCSV.getColumnNames().length;i++){
                        // Column 21 holds epoch milliseconds. It is formatted in English as date,
                        // 12-hour time and AM/PM, split on the two spaces, and rejoined as "date |
                        // time AM". A null or non-numeric value makes Long.parseLong throw
                        // NumberFormatException, which the IOException handler below does not
                        // catch.
                        if (i == 21){
                            //Long type data
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a",Locale.ENGLISH);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(Long.parseLong(curCSV.getString(i)));
                            String recordTime = formatter.format(calendar.getTime());
                            String[] RecordArray = recordTime.split(" ");
                            mySecondStringArray[i] = RecordArray[0]+" | "+RecordArray[1]+" "+RecordArray[2];
                        }else{
                            //String type data
                            mySecondStringArray[i] = curCSV.getString(i);
                        }
                    }
                    // opencsv's default writer wraps every field in double quotes. That is why
                    // later steps strip quote characters and why the split regex counts quotes.
                    csvWrite.writeNext(mySecondStringArray);
                }

                // Closing flushes the writer. This must happen before ConvertCSVToExcel reopens
                // the same file, or the tail of the data may be missing.
                csvWrite.close();
                curCSV.close();
            }
            catch(IOException e) {
                // An IOException while creating or writing the CSV ends the export here, so no
                // workbook is built and no mail is offered.
                Log.e(TAG, e.getMessage(), e);
                return;
            }

            //Convert CSV to Excel
            String excelfile =ConvertCSVToExcel(file.getPath(), exportDir.getPath());
            Log.e(TAG, "excelfile: "+excelfile);
            // A null path means the conversion logged a failure, so the chooser is only shown when
            // an .xls was written.
            if (excelfile != null) sendMail(mMainActivity, excelfile);
        }
    }

    /**
     * Reads the CSV at csvPath, splits its rows into the two sheet lists and writes "Test
     * Records-<time>.xls" into destinationPath. Returns that path, or null if reading,
     * classifying, building or writing throws.
     */
    private String ConvertCSVToExcel(String csvPath, String destinationPath) {

        // "hh" is the 12-hour clock plus an AM/PM marker, and resolution is one second. Two
        // exports in the same second produce the same name, and the second overwrites the first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd - hhmmss a", Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());
        // The workbook goes into the same directory as the CSV, for example ".../Test
        // Records-<yyyyMMdd - hhmmss AM>.xls".
        String outFilePath = destinationPath + "/Test Records-" + currentDateandTime + ".xls";

        try {
            FileInputStream fis = new FileInputStream(csvPath);
            // Reads with the platform default charset, one line per row. A quoted value containing
            // a line break is therefore split into two rows.
            BufferedReader myInput = new BufferedReader(new InputStreamReader(fis));
            al_WholeData = new ArrayList();

            String thisLine = "";
            // Each line becomes one list of raw fields, still quoted. The header line is handled
            // exactly like data here.
            while ((thisLine = myInput.readLine()) != null) {
                al_EachRowTemp = new ArrayList();
                // Splitting on the commas outside quotes (those followed by an even number of
                // quotes) leaves each field wrapped in the quotes CSVWriter adds; later steps strip
                // them. A comma inside a quoted value stays in its field.
                String strar[] = thisLine.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");

                for (int j = 0; j < strar.length; j++) {
                    al_EachRowTemp.add(strar[j]);
                }
                al_WholeData.add(al_EachRowTemp);
                System.out.println();
            }
            myInput.close();

            //reverse list, then move the header row back to the top
            Collections.reverse(al_WholeData);
            // Example: CSV lines [H, r3, r2, r1] (newest first) reverse to [r1, r2, r3, H], and
            // moving the last entry to the front gives [H, r1, r2, r3]. An empty CSV makes
            // get(size-1) throw, which the catch below turns into null.
            ArrayList al_FirstRowTemp = (ArrayList) al_WholeData.get(al_WholeData.size()-1);
            al_WholeData.remove(al_WholeData.size()-1);
            al_WholeData.add(0,al_FirstRowTemp);

            // Fills al_BatteryTestTypeWholeData and al_SystemTestTypeWholeData. Decoding errors
            // such as a non-numeric code propagate out of it into the catch below.
            TestTypeClassify(al_WholeData);
        } catch (Exception e) {
            // Logged, and no workbook is built from lists this call did not fill.
            Log.e("ConvertCSVToExcel1:", e.getMessage());
            return null;
        }

        try {
            // The whole workbook is built in memory and only written to disk at the end. An
            // exception anywhere in between leaves no file and returns null.
            HSSFWorkbook hssWorkbook = new HSSFWorkbook();
            // The first sheet takes its rows from al_BatteryTestTypeWholeData, and its column
            // widths below assume that list's 16-column layout.
            HSSFSheet sheetBatteryTestType = hssWorkbook.createSheet("Battery Test, Start Stop Test & EV Battery Test");

            HSSFRow hsRow;
            HSSFCell cell;

            // Create a new style for first title
            HSSFCellStyle TitleCellStyle = hssWorkbook.createCellStyle();
            //Set background color
            TitleCellStyle.setFillForegroundColor(HSSFColor.BLACK.index);
            // Without the solid-foreground pattern the fill color set above would not be painted.
            TitleCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            //set font
            HSSFFont TitleRowfont = hssWorkbook.createFont();
            TitleRowfont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            // White bold 12-pt text on the black fill; used only for row 0 of each sheet.
            TitleRowfont.setColor(HSSFColor.WHITE.index);
            TitleRowfont.setFontHeightInPoints((short) 12);
            TitleCellStyle.setFont(TitleRowfont);
            //Horizontal Aligment
            TitleCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

            // Create a new style for second row(odd row)
            HSSFCellStyle OddCellStyle = hssWorkbook.createCellStyle();
            //Set background color
            OddCellStyle.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
            // Rows 1, 3, 5 and so on get this light grey fill.
            OddCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            //set font
            HSSFFont OddRowfont = hssWorkbook.createFont();
            OddRowfont.setFontHeightInPoints((short) 12);
            OddCellStyle.setFont(OddRowfont);
            //Horizontal Aligment
            OddCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

            // Create a new style for second row(even row)
            HSSFCellStyle EvenCellStyle = hssWorkbook.createCellStyle();
            //Set background color
            setColor(hssWorkbook, (byte) 233, (byte) 233, (byte) 233);
            EvenCellStyle.setFillForegroundColor(HSSFColor.WHITE.index);
            EvenCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            //set font
            HSSFFont EvenRowfont = hssWorkbook.createFont();
            EvenRowfont.setFontHeightInPoints((short) 12);
            EvenCellStyle.setFont(EvenRowfont);
            //Horizontal Aligment
            EvenCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);

            //Data of test result for battery test, EV battery test and start stop test
            for (int iRow = 0; iRow < al_BatteryTestTypeWholeData.size(); iRow++) {
                ArrayList ardata = (ArrayList) al_BatteryTestTypeWholeData.get(iRow);
                // Sheet row index equals list index, so the header is row 0 and data starts at row
                // 1.
                hsRow = sheetBatteryTestType.createRow((short) 0 + iRow);
                for (int iColumn = 0; iColumn < ardata.size(); iColumn++) {

                    cell = hsRow.createCell((short) iColumn);
                    // A null entry, such as a column that ExtractData found no value for, makes
                    // toString throw and the whole conversion return null. The number column holds
                    // an Integer here and prints as digits.
                    String data = ardata.get(iColumn).toString();

                    // A leading "=" strips every quote and every "=" in the value, so "=\"12\""
                    // becomes 12. A leading quote only strips quotes. Quotes were already removed
                    // in RenameColumnName and ExtractData, so most values reach the last branch.
                    // In every branch the value is handed over as a String.
                    if (data.startsWith("=")) {
                        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                        data = data.replaceAll("\"", "");
                        data = data.replaceAll("=", "");
                        cell.setCellValue(data);
                    } else if (data.startsWith("\"")) {
                        data = data.replaceAll("\"", "");
                        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                        cell.setCellValue(data);
                    } else {
                        data = data.replaceAll("\"", "");
                        cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                        cell.setCellValue(data);
                    }

                    //set cell style per row
                    if (iRow == 0) {
                        cell.setCellStyle(TitleCellStyle);
                    } else {
                        if (iRow % 2 == 0) {
                            cell.setCellStyle(EvenCellStyle);
                        } else {
                            cell.setCellStyle(OddCellStyle);
                        }
                    }
                }
                System.out.println();
            }

            //set column width
            sheetBatteryTestType.setColumnWidth(0, 1200);//number
            sheetBatteryTestType.setColumnWidth(1, 7000);//test type
            sheetBatteryTestType.setColumnWidth(2, 7000);//Battery type
            sheetBatteryTestType.setColumnWidth(3, 5500);//Battery model no
            sheetBatteryTestType.setColumnWidth(4, 3000);//SOC Voltage
            sheetBatteryTestType.setColumnWidth(5, 4500);//rating
            sheetBatteryTestType.setColumnWidth(6, 4500);//set capacity
            sheetBatteryTestType.setColumnWidth(7, 6000);//measure capacity
            sheetBatteryTestType.setColumnWidth(8, 6000);//SOH(%)
            sheetBatteryTestType.setColumnWidth(9, 5500);//SOC(%)
            sheetBatteryTestType.setColumnWidth(10, 7000);//test result
            sheetBatteryTestType.setColumnWidth(11, 3000);//tester
            sheetBatteryTestType.setColumnWidth(12, 5000);//test name
            sheetBatteryTestType.setColumnWidth(13, 5000);//Battery ref
            sheetBatteryTestType.setColumnWidth(14, 5000);//comment
            sheetBatteryTestType.setColumnWidth(15, 10000);//time

            // The second sheet is built with the same cell and style rules as the first, from
            // al_SystemTestTypeWholeData.
            HSSFSheet sheetSystemTestType = hssWorkbook.createSheet("System Test");

            //Data of test result for system test
            for (int iRow = 0; iRow < al_SystemTestTypeWholeData.size(); iRow++) {
                ArrayList ardata = (ArrayList) al_SystemTestTypeWholeData.get(iRow);
                hsRow = sheetSystemTestType.createRow((short) 0 + iRow);
                for (int iColumn = 0; iColumn < ardata.size(); iColumn++) {

                    cell = hsRow.createCell((short) iColumn);
                    String data = ardata.get(iColumn).toString();

                    if (data.startsWith("=")) {
                        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                        data = data.replaceAll("\"", "");
                        data = data.replaceAll("=", "");
                        cell.setCellValue(data);
                    } else if (data.startsWith("\"")) {
                        data = data.replaceAll("\"", "");
                        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                        cell.setCellValue(data);
                    } else {
                        data = data.replaceAll("\"", "");
                        cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                        cell.setCellValue(data);
                    }

                    //set cell style per row
                    if (iRow == 0) {
                        cell.setCellStyle(TitleCellStyle);
                    } else {
                        if (iRow % 2 == 0) {
                            cell.setCellStyle(EvenCellStyle);
                        } else {
                            cell.setCellStyle(OddCellStyle);
                        }
                    }
                }
                System.out.println();
            }

            //set column width
            sheetSystemTestType.setColumnWidth(0, 1200);//number
            sheetSystemTestType.setColumnWidth(1, 7500);//Crank Voltage
            sheetSystemTestType.setColumnWidth(2, 8000);//Crank Judgement
            sheetSystemTestType.setColumnWidth(3, 7500);//Alt Idle Voltage
            sheetSystemTestType.setColumnWidth(4, 8000);//Alt Idle Judgment
            sheetSystemTestType.setColumnWidth(5, 7500);//Alt Load Voltage
            sheetSystemTestType.setColumnWidth(6, 8000);//Alt Load Judgment
            sheetSystemTestType.setColumnWidth(7, 6000);//Ripple Voltage
            sheetSystemTestType.setColumnWidth(8, 6500);//Ripple Voltage Judgment
            sheetSystemTestType.setColumnWidth(9, 3000);//tester
            sheetSystemTestType.setColumnWidth(10, 5000);//test name
            sheetSystemTestType.setColumnWidth(11, 5000);//Battery ref
            sheetSystemTestType.setColumnWidth(12, 5000);//comment
            sheetSystemTestType.setColumnWidth(13, 10000);//time

            // Creates or truncates the .xls file. An exception from opening or writing it is
            // caught below and turns the result into null.
            FileOutputStream fileOut = new FileOutputStream(outFilePath);
            hssWorkbook.write(fileOut);

            fileOut.close();
            System.out.println("Your excel file has been generated");

        } catch (Exception e) {
            Log.e("ConvertCSVToExcel2:", e.getMessage());
            // Null tells createCSV not to open the mail chooser.
            outFilePath = null;
        }

        return outFilePath;
    }

    /**
     * Looks for an exact RGB match in the workbook's palette. If there is none, it overwrites the
     * LAVENDER slot, so lavender anywhere in this workbook shows the new color, and a second call
     * with another color replaces the first. It returns the palette color, or null if the palette
     * throws.
     */
    public HSSFColor setColor(HSSFWorkbook workbook, byte r,byte g, byte b){
        HSSFPalette palette = workbook.getCustomPalette();
        HSSFColor hssfColor = null;
        try {
            hssfColor= palette.findColor(r, g, b);
            if (hssfColor == null ){
                palette.setColorAtIndex(HSSFColor.LAVENDER.index, r, g, b);
                hssfColor = palette.getColor(HSSFColor.LAVENDER.index);
            }
        } catch (Exception e) {
            Log.e(TAG, "setColor Error");
        }

        return hssfColor;
    }

    /**
     * Resets both sheet lists on every call. Row 0 is renamed once per layout. Every other row is
     * routed by field 1 (test type) with its quotes removed: "1" goes to the system list, and "0",
     * "2" and "3" go to the battery list. Any other value is dropped from both sheets. A row with
     * fewer than two fields throws IndexOutOfBoundsException. Both lists are then decoded, which
     * also reverses their data rows.
     */
    private void TestTypeClassify(ArrayList al_WholeData){

        al_BatteryTestTypeWholeData = new ArrayList();
        al_SystemTestTypeWholeData = new ArrayList();

        for (int iRow = 0; iRow < al_WholeData.size(); iRow++){
            ArrayList al_RowData = (ArrayList) al_WholeData.get(iRow);
            if(iRow == 0){//Title for all data
                al_BatteryTestTypeWholeData.add(RenameColumnName(al_RowData, 0));
                al_SystemTestTypeWholeData.add(RenameColumnName(al_RowData, 1));
            } else {
                // Example: the raw field "\"2\"" becomes "2", so the row is treated as the type
                // whose code is 2 and goes to the battery list.
                String Temp = al_RowData.get(1).toString().replace("\"", "");
                if (Temp.equals(String.valueOf(1))){//System test
                    al_SystemTestTypeWholeData.add(ExtractData(al_RowData, 1));
                }else if (Temp.equals(String.valueOf(0))||Temp.equals(String.valueOf(2))||Temp.equals(String.valueOf(3))){//Battery test, ev battery test, start stop test
                    al_BatteryTestTypeWholeData.add(ExtractData(al_RowData, 0));
                }
            }
        }
        al_BatteryTestTypeWholeData = DecodeEachColumn(al_BatteryTestTypeWholeData, 0);
        al_SystemTestTypeWholeData = DecodeEachColumn(al_SystemTestTypeWholeData, 1);
    }

    /**
     * Produces the header row for one sheet. Each title comes from the column's position, not from
     * the CSV header text: position 0 always gets the number title, and so on. Positions 19 and 23
     * to 26 get no title. Positions missing from the input leave their variable null, and that
     * null later makes the sheet build fail.
     */
    private ArrayList RenameColumnName(ArrayList ar_EachColumnName, int iTestTypeIndex){

        ArrayList al_RenamedColumn = new ArrayList();

        String sNumber = null;
        String sTestType = null;
        String sTestResult = null;
        String sBatteryType = null;
        String sBatteryModelNum = null;
        String sSetCapacity = null;
        String sMeasure = null;
        String sRating = null;
        String sSOH = null;
        String sSOC = null;
        String sSOC_Voltage = null;
        String sCrankingVolt = null;
        String sCrankingHighLow = null;
        String sAltIdleVolt = null;
        String sAltIdleHighLow = null;
        String sRippleVolt_Load = null;
        String sRippleHighLow_Load = null;
        String sAltLoadVolt = null;
        String sAltLoadHighLow = null;
        String sTestName = null;
        String sTime = null;
        String sTesterName = null;
        String sBatteryRef = null;
        String sCommentaries = null;

        for (int iColumn = 0; iColumn < ar_EachColumnName.size(); iColumn++) {


            String sNameTemp = ar_EachColumnName.get(iColumn).toString();
            sNameTemp = sNameTemp.replace("\"", "");

            //localized title for each database column
            if (iColumn == 0) {
                // Titles come from the activity's resources, so the header language follows the
                // device locale at export time.
                sNumber = getString(R.string.number);
            }else if(iColumn == 1) {
                sTestType = getString(R.string.test_type);
            }else if(iColumn == 2) {
                sTestResult = getString(R.string.test_result);
            }else if(iColumn == 3) {
                sBatteryType = getString(R.string.battery_type);
            }else if(iColumn == 4) {
                sBatteryModelNum = getString(R.string.battery_model_no);
            }else if(iColumn == 5) {
                sSetCapacity = getString(R.string.set_capacity);
            }else if(iColumn == 6) {
                sMeasure = getString(R.string.measure_capacity);
            }else if(iColumn == 7) {
                sRating = getString(R.string.select_rating);
            }else if(iColumn == 8) {
                // The ":" appended here and to the tester title is part of the cell text.
                sSOH = getString(R.string.state_of_health_title)+":";
            }else if(iColumn == 9) {
                sSOC = getString(R.string.state_of_charge);
            }else if(iColumn == 10) {
                sSOC_Voltage = getString(R.string.voltage);
            }else if(iColumn == 11) {
                sCrankingVolt = getString(R.string.crinking_voltage);
            }else if(iColumn == 12) {
                sCrankingHighLow = getString(R.string.cranking_volt_judgment);
            }else if(iColumn == 13) {
                sAltIdleVolt = getString(R.string.alt_idle_voltage);
            }else if(iColumn == 14) {
                sAltIdleHighLow = getString(R.string.alt_idle_volt_judgment);
            }else if(iColumn == 15) {
                sRippleVolt_Load = getString(R.string.ripple_volts);
            }else if(iColumn == 16) {
                sRippleHighLow_Load = getString(R.string.ripple_volt_judgment);
            }else if(iColumn == 17) {
                sAltLoadVolt = getString(R.string.alt_loads_voltage);
            }else if(iColumn == 18) {
                sAltLoadHighLow = getString(R.string.alt_load_volt_judgment);
            }else if(iColumn == 19) {

            }else if(iColumn == 20) {
                sTestName = getString(R.string.test_name_for_excel);
            }else if(iColumn == 21) {
                sTime = getString(R.string.test_time);
            }else if(iColumn == 22) {
                sTesterName = getString(R.string.tester)+":";
            }else if(iColumn == 23) {
                getString(R.string.account);
            }else if(iColumn == 27) {
                sBatteryRef = getString(R.string.test_name_battery_ref);
            }else if(iColumn == 28) {
                sCommentaries = getString(R.string.test_name_comment);
            }
        }

        // Layout 0 has 16 titles in the same order that ExtractData uses for battery rows, so each
        // title sits above its value.
        if (iTestTypeIndex == 0){
            //rename for battery test, EV battery test, start stop test
            al_RenamedColumn.add(sNumber);
            al_RenamedColumn.add(sTestType);
            al_RenamedColumn.add(sBatteryType);
            al_RenamedColumn.add(sBatteryModelNum);
            al_RenamedColumn.add(sSOC_Voltage);
            al_RenamedColumn.add(sRating);
            al_RenamedColumn.add(sSetCapacity);
            al_RenamedColumn.add(sMeasure);
            al_RenamedColumn.add(sSOH);
            al_RenamedColumn.add(sSOC);
            al_RenamedColumn.add(sTestResult);
            al_RenamedColumn.add(sTesterName);
            al_RenamedColumn.add(sTestName);
            al_RenamedColumn.add(sBatteryRef);
            al_RenamedColumn.add(sCommentaries);
            al_RenamedColumn.add(sTime);

        } else if(iTestTypeIndex == 1){
            //rename for system test
            al_RenamedColumn.add(sNumber);
            al_RenamedColumn.add(sCrankingVolt);
            al_RenamedColumn.add(sCrankingHighLow);
            al_RenamedColumn.add(sAltIdleVolt);
            al_RenamedColumn.add(sAltIdleHighLow);
            al_RenamedColumn.add(sAltLoadVolt);
            al_RenamedColumn.add(sAltLoadHighLow);
            al_RenamedColumn.add(sRippleVolt_Load);
            al_RenamedColumn.add(sRippleHighLow_Load);
            al_RenamedColumn.add(sTesterName);
            al_RenamedColumn.add(sTestName);
            al_RenamedColumn.add(sBatteryRef);
            al_RenamedColumn.add(sCommentaries);
            al_RenamedColumn.add(sTime);

        }

        return al_RenamedColumn;
    }

    /**
     * Picks the values of one data row by the same database positions as RenameColumnName and
     * reorders them into the sheet layout, with all quote characters removed. Example for layout
     * 0: output column 4 is input 10 (voltage) and output column 10 is input 2 (result). Positions
     * 19 and 23 to 26 are discarded. A row shorter than position 28 leaves trailing fields null.
     */
    private ArrayList ExtractData(ArrayList ar_EachColumnName, int iTestTypeIndex){

        ArrayList al_RenamedColumn = new ArrayList();

        String sNumber = null;
        String sTestType = null;
        String sTestResult = null;
        String sBatteryType = null;
        String sBatteryModelNum = null;
        String sSetCapacity = null;
        String sMeasure = null;
        String sRating = null;
        String sSOH = null;
        String sSOC = null;
        String sSOC_Voltage = null;
        String sCrankingVolt = null;
        String sCrankingHighLow = null;
        String sAltIdleVolt = null;
        String sAltIdleHighLow = null;
        String sRippleVolt_Load = null;
        String sRippleHighLow_Load = null;
        String sAltLoadVolt = null;
        String sAltLoadHighLow = null;
        String sTestName = null;
        String sTime = null;
        String sTesterName = null;
        String sBatteryRef = null;
        String sCommentaries = null;


        for (int iColumn = 0; iColumn < ar_EachColumnName.size(); iColumn++) {


            String sNameTemp = ar_EachColumnName.get(iColumn).toString();
            sNameTemp = sNameTemp.replace("\"", "");

            //pick the value of each database column
            if (iColumn == 0) {
                sNumber = sNameTemp;
            }else if(iColumn == 1) {
                sTestType = sNameTemp;
            }else if(iColumn == 2) {
                sTestResult = sNameTemp;
            }else if(iColumn == 3) {
                sBatteryType = sNameTemp;
            }else if(iColumn == 4) {
                sBatteryModelNum = sNameTemp;
            }else if(iColumn == 5) {
                sSetCapacity = sNameTemp;
            }else if(iColumn == 6) {
                sMeasure = sNameTemp;
            }else if(iColumn == 7) {
                sRating = sNameTemp;
            }else if(iColumn == 8) {
                sSOH = sNameTemp;
            }else if(iColumn == 9) {
                sSOC = sNameTemp;
            }else if(iColumn == 10) {
                sSOC_Voltage = sNameTemp;
            }else if(iColumn == 11) {
                sCrankingVolt = sNameTemp;
            }else if(iColumn == 12) {
                sCrankingHighLow = sNameTemp;
            }else if(iColumn == 13) {
                sAltIdleVolt = sNameTemp;
            }else if(iColumn == 14) {
                sAltIdleHighLow = sNameTemp;
            }else if(iColumn == 15) {
                sRippleVolt_Load = sNameTemp;
            }else if(iColumn == 16) {
                sRippleHighLow_Load = sNameTemp;
            }else if(iColumn == 17) {
                sAltLoadVolt = sNameTemp;
            }else if(iColumn == 18) {
                sAltLoadHighLow = sNameTemp;
            }else if(iColumn == 20) {
                sTestName = sNameTemp;
            }else if(iColumn == 21) {
                sTime = sNameTemp;
            }else if(iColumn == 22) {
                sTesterName = sNameTemp;
            }else if(iColumn == 27) {
                sBatteryRef = sNameTemp;
            }else if(iColumn == 28) {
                sCommentaries = sNameTemp;
            }
        }

        // The battery order here must stay in step with the layout 0 titles and with the 16 column
        // widths set on the first sheet.
        if (iTestTypeIndex == 0){
            //rename for battery test, EV battery test, start stop test
            al_RenamedColumn.add(sNumber);
            al_RenamedColumn.add(sTestType);
            al_RenamedColumn.add(sBatteryType);
            al_RenamedColumn.add(sBatteryModelNum);
            al_RenamedColumn.add(sSOC_Voltage);
            al_RenamedColumn.add(sRating);
            al_RenamedColumn.add(sSetCapacity);
            al_RenamedColumn.add(sMeasure);
            al_RenamedColumn.add(sSOH);
            al_RenamedColumn.add(sSOC);
            al_RenamedColumn.add(sTestResult);
            al_RenamedColumn.add(sTesterName);
            al_RenamedColumn.add(sTestName);
            al_RenamedColumn.add(sBatteryRef);
            al_RenamedColumn.add(sCommentaries);
            al_RenamedColumn.add(sTime);

        } else if(iTestTypeIndex == 1){
            //rename for system test
            al_RenamedColumn.add(sNumber);
            al_RenamedColumn.add(sCrankingVolt);
            al_RenamedColumn.add(sCrankingHighLow);
            al_RenamedColumn.add(sAltIdleVolt);
            al_RenamedColumn.add(sAltIdleHighLow);
            al_RenamedColumn.add(sAltLoadVolt);
            al_RenamedColumn.add(sAltLoadHighLow);
            al_RenamedColumn.add(sRippleVolt_Load);
            al_RenamedColumn.add(sRippleHighLow_Load);
            al_RenamedColumn.add(sTesterName);
            al_RenamedColumn.add(sTestName);
            al_RenamedColumn.add(sBatteryRef);
            al_RenamedColumn.add(sCommentaries);
            al_RenamedColumn.add(sTime);
        }

        return al_RenamedColumn;
    }

    /**
     * Detaches the header, reverses the data rows back to newest first, rewrites coded columns of
     * each row in place, and returns a new list with the header first. It changes the caller's
     * list by removing element 0, and it changes each row list. The header row is never decoded.
     */
    private ArrayList DecodeEachColumn(ArrayList ar_EachColumnValue, int iTestTypeIndex){

        ArrayList al_RenamedColumn = new ArrayList();
        al_RenamedColumn.add(ar_EachColumnValue.get(0));
        ar_EachColumnValue.remove(0);

        // The rows arrive oldest first from TestTypeClassify, so this puts the newest record at
        // the top of the sheet.
        Collections.reverse(ar_EachColumnValue);

        for (int iRow = 0; iRow < ar_EachColumnValue.size(); iRow++) {

            ArrayList al_RowData = (ArrayList) ar_EachColumnValue.get(iRow);

            for (int iColumn = 0; iColumn < al_RowData.size(); iColumn++) {
                if (iTestTypeIndex == 0){
                    if (iColumn ==0){ //number
                        // Numbers count down from the row count. With 3 rows, the newest gets 3
                        // and the oldest gets 1, so a record's number is its position in time
                        // order within its own sheet.
                        al_RowData.set(iColumn, ar_EachColumnValue.size()-iRow);
                    } else if (iColumn ==1) {//test type
                        // Integer.valueOf throws NumberFormatException on non-numeric text. That
                        // ends the whole conversion, which then returns null.
                        int iTestTypeTemp = Integer.valueOf(al_RowData.get(iColumn).toString());
                        switch (iTestTypeTemp){
                            case 0:
                                al_RowData.set(iColumn, getString(R.string.battery_test));
                                break;
                            case 1:
                                al_RowData.set(iColumn, getString(R.string.system_test));
                                break;
                            case 2:
                                al_RowData.set(iColumn, getString(R.string.ev_battery_test));
                                break;
                            case 3:
                                al_RowData.set(iColumn, getString(R.string.start_stop_test));
                                break;
                            default:
                                al_RowData.set(iColumn, getString(R.string.error));
                                break;
                        }
                    } else if (iColumn ==2) {//Battery type
                        int iBatteryTypeTemp = Integer.valueOf(al_RowData.get(iColumn).toString());
                        String sBatteryType;
                        // Column 1 has already been replaced by its label earlier in this same row
                        // loop, so the test is against localized labels. Battery and EV battery
                        // tests use the six-entry type list. Other types, which here means
                        // start-stop tests, use the two-entry list.
                        if (!al_RowData.get(1).toString().equals(getString(R.string.battery_test)) && !al_RowData.get(1).toString().equals(getString(R.string.ev_battery_test))) {
                            switch (iBatteryTypeTemp){
                                case 0:
                                    sBatteryType = getString(R.string.battery_type_agm);
                                    break;
                                case 1:
                                    sBatteryType = getString(R.string.battery_type_efb);
                                    break;
                                default:
                                    sBatteryType = getString(R.string.error);
                                    break;
                            }
                        }else{
                            switch (iBatteryTypeTemp){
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
                                default:
                                    sBatteryType = getString(R.string.error);
                                    break;
                            }
                        }
                        al_RowData.set(iColumn, sBatteryType);
                    } else if (iColumn ==4) {//SOC voltage
                        // Appends the unit to the stored text, for example "12.6" becomes "12.6
                        // V". No numeric check is made here.
                        String sTemp = al_RowData.get(iColumn).toString();
                        al_RowData.set(iColumn, sTemp+" V");
                    } else if (iColumn ==5) {//rating
                        String sSetRating;
                        // Rating codes 0 to 5 map to six rating standards, and any other code maps
                        // to the error label. This calls the activity directly, which has the same
                        // effect as the getString helper.
                        switch (Integer.valueOf(al_RowData.get(iColumn).toString())) {
                            case 0:
                                sSetRating = mMainActivity.getString(R.string.rating_en);
                                break;
                            case 1:
                                sSetRating = mMainActivity.getString(R.string.rating_din);
                                break;
                            case 2:
                                sSetRating = mMainActivity.getString(R.string.rating_sae);
                                break;
                            case 3:
                                sSetRating = mMainActivity.getString(R.string.rating_iec);
                                break;
                            case 4:
                                sSetRating = mMainActivity.getString(R.string.rating_ca);
                                break;
                            case 5:
                                sSetRating = mMainActivity.getString(R.string.rating_jis);
                                break;
                            default:
                                sSetRating = mMainActivity.getString(R.string.error);
                                break;
                        }
                        al_RowData.set(iColumn, sSetRating);
                    } else if (iColumn ==8) {//SOH(%)
                        String sTemp = al_RowData.get(iColumn).toString();
                        // For example, "85" becomes "85%". The stored value is not checked or
                        // rounded.
                        al_RowData.set(iColumn, sTemp+"%");
                    } else if (iColumn ==9) {//SOC(%)
                        String sTemp = al_RowData.get(iColumn).toString();
                        al_RowData.set(iColumn, sTemp+"%");
                    } else if (iColumn ==10) {//test result
                        String sTestResult;
                        // Codes 1 to 5 have their own labels. Every other code, including 0, is
                        // shown as the caution label rather than as an error.
                        switch (Integer.valueOf(al_RowData.get(iColumn).toString())) {
                            case 1:
                                sTestResult = getString(R.string.good_and_pass);
                                break;
                            case 2:
                                sTestResult = getString(R.string.good_and_recharge);
                                break;
                            case 3:
                                sTestResult = getString(R.string.recharge_and_retest);
                                break;
                            case 4:
                                sTestResult = getString(R.string.bad_and_replace);
                                break;
                            case 5:
                                sTestResult = getString(R.string.bad_cell_replace);
                                break;
                            default:
                                sTestResult = getString(R.string.caution);
                                break;
                        }
                        al_RowData.set(iColumn, sTestResult);
                    }

                } else if (iTestTypeIndex == 1){
                    if (iColumn ==0){ //number
                        // Same count-down numbering as the battery sheet, computed only over the
                        // system rows.
                        al_RowData.set(iColumn, ar_EachColumnValue.size()-iRow);
                    } else if (iColumn ==1) {//Crank Voltage
                        String sTemp = al_RowData.get(iColumn).toString();
                        al_RowData.set(iColumn, sTemp+" V");
                    } else if (iColumn ==2) {//Crank Judgement
                        String sCrankingJudgment;
                        // Cranking accepts codes 0, 1 and 3. Code 2, or anything else, shows as
                        // the error label.
                        switch (Integer.valueOf(al_RowData.get(iColumn).toString())) {
                            case 0:
                                sCrankingJudgment = getString(R.string.low);
                                break;
                            case 1:
                                sCrankingJudgment = getString(R.string.pass);
                                break;
                            case 3:
                                sCrankingJudgment = getString(R.string.fail);
                                break;
                            default:
                                sCrankingJudgment = getString(R.string.error);
                                break;
                        }
                        al_RowData.set(iColumn, sCrankingJudgment);
                    } else if (iColumn ==3) {//Alt - Idle Voltage
                        String sTemp = al_RowData.get(iColumn).toString();
                        al_RowData.set(iColumn, sTemp+" V");
                    } else if (iColumn ==4) {//Alt - Idle Judgement
                        String sAltIdleVoltJudgment;
                        // Only 1 (pass) and 3 (fail) are recognized for alternator idle. The load
                        // and ripple judgments below follow the same pattern, and ripple also
                        // accepts 2 (high).
                        switch (Integer.valueOf(al_RowData.get(iColumn).toString())) {
                            case 1:
                                sAltIdleVoltJudgment = getString(R.string.pass);
                                break;
                            case 3:
                                sAltIdleVoltJudgment = getString(R.string.fail);
                                break;
                            default:
                                sAltIdleVoltJudgment = getString(R.string.error);
                                break;
                        }
                        al_RowData.set(iColumn, sAltIdleVoltJudgment);
                    } else if (iColumn ==5) {//Alt - Load Voltage
                        String sTemp = al_RowData.get(iColumn).toString();
                        al_RowData.set(iColumn, sTemp+" V");
                    } else if (iColumn ==6) {//Alt - Load Judgement
                        String sAltLoadVoltJudgment;
                        switch (Integer.valueOf(al_RowData.get(iColumn).toString())) {
                            case 1:
                                sAltLoadVoltJudgment = getString(R.string.pass);
                                break;
                            case 3:
                                sAltLoadVoltJudgment = getString(R.string.fail);
                                break;
                            default:
                                sAltLoadVoltJudgment = getString(R.string.error);
                                break;
                        }
                        al_RowData.set(iColumn, sAltLoadVoltJudgment);
                    } else if (iColumn ==7) {//Ripple Voltage
                        String sTemp = al_RowData.get(iColumn).toString();
                        al_RowData.set(iColumn, sTemp+" V");
                    } else if (iColumn ==8) {//Ripple Judgement
                        String sRippleVoltJudgment;
                        switch (Integer.valueOf(al_RowData.get(iColumn).toString())) {
                            case 1:
                                sRippleVoltJudgment = getString(R.string.pass);
                                break;
                            case 2:
                                sRippleVoltJudgment = getString(R.string.high);
                                break;
                            case 3:
                                sRippleVoltJudgment = getString(R.string.fail);
                                break;
                            default:
                                sRippleVoltJudgment = getString(R.string.error);
                                break;
                        }
                        al_RowData.set(iColumn, sRippleVoltJudgment);
                    }
                }
            }
            // The same row object, now decoded, is appended. The list order follows the reversed
            // order.
            al_RenamedColumn.add(al_RowData);
        }

        return al_RenamedColumn;
    }

    /**
     * Resolves a string resource through the static activity, so it needs the constructor to have
     * run first.
     */
    private String getString (int number){
        return (mMainActivity.getString(number));
    }

    /**
     * Builds an ACTION_SEND intent: the subject is a localized title plus a timestamp, the body
     * holds the logged-in account's store and contact details, and the stream is the given file.
     * It then shows a chooser titled "Send mail by:". The context parameter only starts the
     * chooser, and URI creation uses the stored activity.
     */
    public void sendMail(Context context, String path){

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String sMailSubject = getString(R.string.test_record);
        // Unlike the other formatters in this class, this one uses the default locale, so the
        // AM/PM marker in the subject follows the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");

        sMailSubject = sMailSubject + "-" + sdf.format(new Date());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, sMailSubject);

        Cursor c = null;
        String sStroeUserName = null;
        String sStroeUserAddress = null;
        String sMechanicEmailAddress = null;
        String sMechanicPhone = null;

        //Load the store and contact details of the logged-in account
        try {
            // Selects distinct account rows whose email column equals the current login account,
            // passed as a bound argument rather than concatenated into the SQL.
            c = btSqliteDB.query(true,btDB.getUserAccountTABLE(), null, btDB.getUserEmailAddress() + " = ? ", new String[]{mMainActivity.GetCurrentLoginAccount()}, null, null, null, null, null);
        }catch (Exception e) {
            Log.d(TAG, "Get RememberUserTABLE Error,", e);
        }

        // If several rows match, the last one wins. Columns 1 to 4 are read as store name,
        // address, email and phone, each with a localized prefix. With no match all four stay
        // null, and string concatenation prints them as the text "null".
        if (c.getCount() != 0) {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                sStroeUserName = c.getString(1);
                sStroeUserAddress =  getString(R.string.mail_content_store_user_address)+" " + c.getString(2);
                sMechanicEmailAddress =  getString(R.string.mail_content_email_address)+" " + c.getString(3);
                sMechanicPhone =  getString(R.string.mail_content_phone_number)+" " + c.getString(4);
            }
        }
        c.close();

        String sMailContent = getString(R.string.mail_content);
        sMailContent = sMailContent + sStroeUserName + "\n" + sStroeUserAddress + "\n" + sMechanicEmailAddress + "\n" + sMechanicPhone;
        emailIntent.putExtra(Intent.EXTRA_TEXT, sMailContent);

        // The MIME type determines which apps the chooser offers. The attachment itself is
        // supplied through EXTRA_STREAM.
        emailIntent.setType("application/excel");

        Uri myUri;

        File newFile = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // file:// URIs are not allowed to be shared from API 24 on
            emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".provider" and has to match a FileProvider
            // declared by the app. getUriForFile throws IllegalArgumentException for a file
            // outside that provider's configured paths.
            myUri = FileProvider.getUriForFile(mMainActivity, mMainActivity.getApplicationContext().getPackageName() + ".provider", newFile);
        } else{
            // Below API 24 the attachment is a plain file URI built from the absolute path.
            myUri = Uri.parse("file://" + path);
        }

        emailIntent.putExtra(Intent.EXTRA_STREAM,myUri);
        context.startActivity(Intent.createChooser(emailIntent, "Send mail by:"));
    }


}
