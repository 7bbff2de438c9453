/*
 * Stand-in for the battery tester, a device: the two testers it plays, each advertising one of
 * the names the app looks for.
 */
package tester;

import tw.dalnofen.btw300.Protocol;

public final class Tester {

	public static final String[] ADDRESSES = {"00:11:22:33:44:01", "00:11:22:33:44:02"};
	public static final String[] NAMES = {Protocol.availableDeviceName, Protocol.availableDeviceName_2};

	private Tester() {
	}
}
