/*
 * Stand-in for the battery tester, a device: Robolectric shadows of the Android Bluetooth classes
 * that the app calls. This one lets a tester accept a GATT connection.
 */
package tester;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;

@Implements(BluetoothDevice.class)
public class TesterBluetoothDevice extends ShadowBluetoothDevice {

	@RealObject
	private BluetoothDevice device;

	@Implementation
	@Override
	protected BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
		final BluetoothGatt gatt = super.connectGatt(context, autoConnect, callback);
		if (Arrays.asList(Tester.ADDRESSES).contains(device.getAddress())) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					((TesterBluetoothGatt) Shadow.extract(gatt)).acceptConnection();
				}
			});
		}
		return gatt;
	}
}
