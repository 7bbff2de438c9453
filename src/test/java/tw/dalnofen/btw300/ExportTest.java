/*
 * Robolectric test of exporting test records to a spreadsheet. It stores four records of different
 * types, triggers export from the drawer and checks that a send chooser with a stream is started.
 * It then reads the single written workbook back with Apache POI and checks cell texts on its two
 * sheets.
 */
package tw.dalnofen.btw300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

	private void record(SQLiteDatabase db, String type, String time, String name) {
		// Type "1" is the system test: it fills only the system columns and leaves the battery
		// ones null, while every other type does the opposite; type "2" also gets the model "GC8".
		boolean system = type.equals("1");
		TestSupport.helper().saveTestRecord(db, type, system ? null : "1", system ? null : "1", type.equals("2") ? "GC8" : null,
				system ? null : "540", system ? null : "475", system ? null : "2", system ? null : "88", system ? null : "75",
				system ? null : "12.5", system ? "9.86" : null, system ? "1" : null, system ? "14.12" : null, system ? "1" : null,
				system ? "0.35" : null, system ? "2" : null, system ? "13.71" : null, system ? "1" : null, system ? "12V" : null,
				name, time, "BTW300", TestSupport.ACCOUNT, null, null, null, "ref", "note");
	}

	private String cell(HSSFSheet sheet, int row, int column) {
		return sheet.getRow(row).getCell(column).getStringCellValue();
	}

	@Test
	public void exportWritesBothSheetsAndSendsTheWorkbook() throws Exception {
		SQLiteDatabase db = TestSupport.freshDatabase();
		TestSupport.storeAccount(db);
		record(db, "0", "1700000000000", "battery");
		record(db, "3", "1700000001000", "Van 3, rear");
		record(db, "2", "1700000002000", "ev");
		record(db, "1", "1700000003000", "system");
		MainActivity activity = TestSupport.launch();

		activity.findViewById(R.id.tv_OpenDrawer).performClick();
		TestSupport.idle();
		ListView drawer = (ListView) activity.findViewById(R.id.lv_drawer);
		// Drawer position 3 runs the export.
		drawer.performItemClick(drawer.getChildAt(3), 3, 3);
		TestSupport.idle();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));

		File[] workbooks = Environment.getExternalStorageDirectory().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith("Test Records-") && name.endsWith(".xls");
			}
		});
		// Only one workbook whose name matches "Test Records-" and ".xls" may be written to
		// external storage.
		assertEquals(1, workbooks.length);
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(workbooks[0]));
		assertEquals(2, workbook.getNumberOfSheets());

		HSSFSheet battery = workbook.getSheetAt(0);
		// Last row index 3 means a header row plus the three battery-type records; the system
		// record goes to the second sheet.
		assertEquals(3, battery.getLastRowNum());
		// Newest first
		assertEquals(activity.getString(R.string.ev_battery_test), cell(battery, 1, 1));
		// Column 3 holds the battery model, which only the EV record has.
		assertEquals("GC8", cell(battery, 1, 3));
		assertEquals(activity.getString(R.string.start_stop_test), cell(battery, 2, 1));
		// A name containing a comma stays whole in column 12.
		assertEquals("Van 3, rear", cell(battery, 2, 12));
		assertEquals("ref", cell(battery, 2, 13));
		assertEquals(activity.getString(R.string.battery_test), cell(battery, 3, 1));
		assertEquals(activity.getString(R.string.good_and_pass), cell(battery, 3, 10));
		assertEquals("battery", cell(battery, 3, 12));

		HSSFSheet system = workbook.getSheetAt(1);
		// The system sheet has the header and the one system record.
		assertEquals(1, system.getLastRowNum());
		// The stored "9.86" is shown with " V" appended.
		assertEquals("9.86 V", cell(system, 1, 1));
		assertEquals(activity.getString(R.string.pass), cell(system, 1, 2));
		assertEquals(activity.getString(R.string.high), cell(system, 1, 8));
		assertEquals("system", cell(system, 1, 10));
	}
}
