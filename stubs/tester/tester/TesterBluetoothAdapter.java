/*
 * Stand-in for the battery tester, a device: Robolectric shadows of the Android Bluetooth classes
 * that the app calls. This one answers an LE scan with the two testers that Tester describes.
 */
package tester;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;

@Implements(BluetoothAdapter.class)
public class TesterBluetoothAdapter extends ShadowBluetoothAdapter {

	@RealObject
	private BluetoothAdapter adapter;

	@Implementation
	@Override
	protected boolean startLeScan(UUID[] serviceUuids, final BluetoothAdapter.LeScanCallback callback) {
		if (!super.startLeScan(serviceUuids, callback)) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < Tester.ADDRESSES.length; i++) {
					if (!getLeScanCallbacks().contains(callback)) {
						return;
					}
					BluetoothDevice device = adapter.getRemoteDevice(Tester.ADDRESSES[i]);
					((ShadowBluetoothDevice) Shadow.extract(device)).setName(Tester.NAMES[i]);
					// Each tester is reported once, with RSSI -60 and an empty scan record; a real
					// scan passes the advertisement it received.
					callback.onLeScan(device, -60, new byte[0]);
				}
			}
		});
		return true;
	}
}
