/*
 * Stand-in for the battery tester, a device: the two testers it plays, each advertising one of
 * the names the app looks for, and the answers it gives to the app's commands, computed from them
 * and laid out as Protocol describes.
 */
package tester;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import tw.dalnofen.btw300.Protocol;

public final class Tester {

	public static final String[] ADDRESSES = {"00:11:22:33:44:01", "00:11:22:33:44:02"};
	public static final String[] NAMES = {Protocol.availableDeviceName, Protocol.availableDeviceName_2};

	public static final String FIRMWARE_VERSION = "FW 1.02";

	private Tester() {
	}

	/** The answer to a command: its first byte, the results separated by commas, endSignal. */
	static byte[] answer(byte[] command) {
		String results;
		switch (command[0]) {
		case Protocol.TestType_BatteryTest:
		case Protocol.TestType_StartStopTest:
			// capacity as four ASCII digits
			results = batteryResults(Integer.parseInt(new String(command, 2, 4, StandardCharsets.US_ASCII)));
			break;
		case Protocol.TestType_EV_BatteryTest:
			// CCA, high byte first
			results = batteryResults(((command[4] & 0xFF) << 8) | (command[5] & 0xFF));
			break;
		case Protocol.TestType_SystemTest:
			// cranking, idle, load ripple and load volts with judgments, category, no-load ripple
			results = "9.86,1,14.12,1,0.35,2,13.71,1,12V,0.08,1";
			break;
		case Protocol.TestType_QuickTest:
			results = "12.48,5.6";
			break;
		case Protocol.FirmwareVersion:
			results = FIRMWARE_VERSION;
			break;
		default:
			return null;
		}
		byte[] text = results.getBytes(StandardCharsets.US_ASCII);
		byte[] answer = new byte[text.length + 2];
		answer[0] = command[0];
		System.arraycopy(text, 0, answer, 1, text.length);
		answer[answer.length - 1] = Protocol.endSignal;
		return answer;
	}

	/**
	 * The battery it tests has 88 % of the capacity it was rated with, and 75 % charge: result
	 * code, SOH, SOC, voltage, measured capacity.
	 */
	private static String batteryResults(int ratedCapacity) {
		int measured = ratedCapacity * 88 / 100;
		int soh = ratedCapacity == 0 ? 0 : Math.round(measured * 100f / ratedCapacity);
		int soc = 75;
		int result = soh >= 80 ? 1 : soh >= 50 ? 3 : 4;
		return result + "," + soh + "," + soc + "," + String.format(Locale.ROOT, "%.2f", 11.9 + soc * 0.008) + "," + measured;
	}
}
