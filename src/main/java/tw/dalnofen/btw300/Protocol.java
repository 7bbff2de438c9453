/*
 * Holds the fixed values that both sides of the link and the set-up screens depend on: the service
 * and characteristic UUIDs, the type bytes that start each command and answer, the end mark, the
 * battery type and rating byte, the capacity wheel ranges, and the model tables. MainActivity uses
 * the UUIDs, type bytes, endSignal, RESULT_SEPARATOR and TEST_RECORD_LIMIT to connect, send
 * commands, read answers and cap the records. The other tables feed the set-up screen's wheels and
 * packets.
 */
package tw.dalnofen.btw300;

import java.util.UUID;

/**
 * Constants shared by the app and the tester: names, limits, wheel contents and the command and
 * answer layouts of the Bluetooth LE link.
 *
 * Commands: the battery, start-stop and EV tests send the 7-byte packets that SetTestParameter
 * builds (first byte the test type, last byte endSignal); the system test, the quick test and the
 * firmware request send requestCrankingVolt, QuickTestCommand and get_FirmwareVersion.
 *
 * Answers: the command's first byte, then the results as ASCII text separated by
 * RESULT_SEPARATOR, then endSignal. A notification may carry only part of an answer; the parts
 * are joined until endSignal arrives. The fields, by position:
 * - battery, start-stop and EV tests: result code, SOH, SOC, voltage, measured capacity;
 * - system test: cranking volt, judgment, idle volt, judgment, load ripple volt, judgment,
 *   load volt, judgment, voltage category, no-load ripple volt, judgment;
 * - quick test: voltage, IR;
 * - firmware: the version text.
 */
public class Protocol {

	public static final String Version = "1.0";

	// Advertised names of the testers that the scan lists
	public static final String availableDeviceName = "BTW300";
	public static final String availableDeviceName_2 = "BT300";

	public static boolean RestartBLEFlag = false;

	// The tester's service and its characteristic: commands are written to it, answers notified
	public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	/**
	 * The standard Client Characteristic Configuration descriptor; onServicesDiscovered writes it
	 * to turn notifications on.
	 */
	public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	// Records kept before a test is shown without being saved
	public static final int TEST_RECORD_LIMIT = 1000;

	public static final int UserNameLimitLenght = 40;
	public static final int UserAddressLimitLenght = 80;
	public static final int PhoneNumberLimitLenght = 20;

	public static final int WHEEL_VIEW_TEXTSIZE = 20;

	// First byte of each command, repeated as the first byte of its answer
	public static final byte TestType_BatteryTest = 0x42;
	/**
	 * Each value must be distinct, because onTesterData tells answers apart by this byte alone.
	 */
	public static final byte TestType_StartStopTest = 0x53;
	public static final byte TestType_EV_BatteryTest = 0x45;
	public static final byte TestType_SystemTest = 0x59;
	public static final byte TestType_QuickTest = 0x51;
	/**
	 * Answers that start with this byte are sent to the About screen, before any match against a
	 * test command.
	 */
	public static final byte FirmwareVersion = 0x46;

	/**
	 * Answer fields are ASCII text, whose bytes never reach 0xFE, so this mark cannot occur inside
	 * an answer's text.
	 */
	public static final byte endSignal = (byte) 0xFE;
	/**
	 * Split with limit -1 in onTesterData, so empty fields keep their positions.
	 */
	public static final String RESULT_SEPARATOR = ",";

	/**
	 * These commands carry no parameters: only the type byte, then endSignal.
	 */
	public static final byte[] requestCrankingVolt = {TestType_SystemTest, endSignal};
	public static final byte[] QuickTestCommand = {TestType_QuickTest, endSignal};
	public static final byte[] get_FirmwareVersion = {FirmwareVersion, endSignal};

	// Battery type and rating, byte 1 of the battery and start-stop packets
	public static final byte type_rating_AGM_S_EN = 0x00;
	public static final byte type_rating_AGM_S_DIN = 0x01;
	public static final byte type_rating_AGM_S_SAE = 0x02;
	public static final byte type_rating_AGM_S_IEC = 0x03;
	public static final byte type_rating_AGM_S_CA = 0x04;
	/**
	 * In each group of five, the high nibble is the battery type (0 AGM-S, 1 Flooded, 2 AGM-F, 3
	 * VRLA, 4 EFB) and the low nibble is the rating in the order EN, DIN, SAE, IEC, CA; for
	 * example, Flooded_IEC is 0x13. A value can equal a type byte (EFB_SAE and
	 * TestType_BatteryTest are both 0x42), but only byte 0 is matched against answers.
	 */
	public static final byte type_rating_Flooded_EN = 0x10;
	public static final byte type_rating_Flooded_DIN = 0x11;
	public static final byte type_rating_Flooded_SAE = 0x12;
	public static final byte type_rating_Flooded_IEC = 0x13;
	public static final byte type_rating_Flooded_CA = 0x14;
	public static final byte type_rating_AGM_F_EN = 0x20;
	public static final byte type_rating_AGM_F_DIN = 0x21;
	public static final byte type_rating_AGM_F_SAE = 0x22;
	public static final byte type_rating_AGM_F_IEC = 0x23;
	public static final byte type_rating_AGM_F_CA = 0x24;
	public static final byte type_rating_VRLA_EN = 0x30;
	public static final byte type_rating_VRLA_DIN = 0x31;
	public static final byte type_rating_VRLA_SAE = 0x32;
	public static final byte type_rating_VRLA_IEC = 0x33;
	public static final byte type_rating_VRLA_CA = 0x34;
	public static final byte type_rating_EFB_EN = 0x40;
	public static final byte type_rating_EFB_DIN = 0x41;
	public static final byte type_rating_EFB_SAE = 0x42;
	public static final byte type_rating_EFB_IEC = 0x43;
	public static final byte type_rating_EFB_CA = 0x44;

	// Capacity wheels list MIN to MAX in steps of 5; SAE index 92 is 500
	public static final int SAE_MIN_CAPACITY_VALUE = 40;
	/**
	 * At steps of 5, 40 to 2000 gives (2000 − 40) / 5 + 1 = 393 wheel entries.
	 */
	public static final int SAE_MAX_CAPACITY_VALUE = 2000;
	public static final int EN_MIN_CAPACITY_VALUE = 40;
	public static final int EN_MAX_CAPACITY_VALUE = 2000;
	public static final int DIN_MIN_CAPACITY_VALUE = 40;
	/**
	 * 40 to 1200 gives 233 entries.
	 */
	public static final int DIN_MAX_CAPACITY_VALUE = 1200;
	public static final int IEC_MIN_CAPACITY_VALUE = 40;
	public static final int IEC_MAX_CAPACITY_VALUE = 1200;
	public static final int CA_MCA_MIN_CAPACITY_VALUE = 40;
	/**
	 * 40 to 2500 gives 493 entries, the longest wheel.
	 */
	public static final int CA_MCA_MAX_CAPACITY_VALUE = 2500;

	// Powersports batteries
	public static final int PS_SAE_MIN_CAPACITY_VALUE = 40;
	/**
	 * The powersports ranges share the same minimum with lower maximums; for example, SAE 40 to
	 * 1000 gives 193 entries.
	 */
	public static final int PS_SAE_MAX_CAPACITY_VALUE = 1000;
	public static final int PS_EN_MIN_CAPACITY_VALUE = 40;
	public static final int PS_EN_MAX_CAPACITY_VALUE = 1000;
	public static final int PS_DIN_MIN_CAPACITY_VALUE = 40;
	public static final int PS_DIN_MAX_CAPACITY_VALUE = 600;
	public static final int PS_IEC_MIN_CAPACITY_VALUE = 40;
	public static final int PS_IEC_MAX_CAPACITY_VALUE = 600;
	public static final int PS_CA_MCA_MIN_CAPACITY_VALUE = 40;
	public static final int PS_CA_MCA_MAX_CAPACITY_VALUE = 1200;

	// JIS batteries: model name, capacity (CCA)
	public static final String[][] JIS_BatteryTest_List = {
			{"JIS-26B17L", "245"},
			{"JIS-34B19L", "280"},
			{"JIS-46B24L", "325"},
			{"JIS-55B24L", "370"},
			{"JIS-80D26L", "490"}};
	/**
	 * Same layout as the JIS battery list: model name, then CCA.
	 */
	public static final String[][] JIS_StartStopTest_AGM_List = {
			{"JIS-LN1", "395"},
			{"JIS-LN2", "540"},
			{"JIS-LN3", "640"}};
	public static final String[][] JIS_StartStopTest_EFB_List = {
			{"JIS-M-42", "370"},
			{"JIS-N-55", "410"},
			{"JIS-Q-85", "560"}};

	// EV battery brands, in the order of the brand tables below
	public static final String[] GCB_Brand = {"DEKA", "EXIDE", "JCI", "TROJAN", "US BATTERY"};

	// Brand, model, rating (0 EN, 1 SAE, 2 IEC, 3 DIN), CCA, battery type (0 AGM VRLA, 1 AGM-S,
	// 2 AGM-F, 3 Flooded), channel
	public static final String[][] GCB_DEKA = {
			{"DEKA", "GC8", "1", "650", "3", "1"},
			{"DEKA", "GC12", "1", "700", "0", "2"}};
	/**
	 * Each row repeats its brand, and the channel column runs from 1 to 10 across the five tables.
	 */
	public static final String[][] GCB_EXIDE = {
			{"EXIDE", "GC2H", "0", "600", "3", "3"},
			{"EXIDE", "GC8H", "3", "550", "2", "4"}};
	public static final String[][] GCB_JCI = {
			{"JCI", "T875", "2", "500", "1", "5"},
			{"JCI", "T105", "1", "580", "3", "6"}};
	public static final String[][] GCB_TROJAN = {
			{"TROJAN", "T-105", "1", "650", "3", "7"},
			{"TROJAN", "T-875", "0", "620", "0", "8"}};
	/**
	 * As a worked row, DEKA GC12 reads rating 1 (SAE), CCA 700, battery type 0 (AGM VRLA), channel
	 * 2.
	 */
	public static final String[][] GCB_US_BATTERY = {
			{"US BATTERY", "US2200", "1", "690", "3", "9"},
			{"US BATTERY", "US8VGC", "3", "540", "2", "10"}};
}
