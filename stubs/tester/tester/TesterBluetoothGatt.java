/*
 * Stand-in for the battery tester, a device: Robolectric shadows of the Android Bluetooth classes
 * that the app calls. This one is the tester's end of the GATT link: it offers the tester's
 * service and characteristic, and notifies its answer to each command written to it, in parts
 * of at most 20 bytes as a notification carries.
 */
package tester;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;

import tw.dalnofen.btw300.Protocol;

@Implements(BluetoothGatt.class)
public class TesterBluetoothGatt extends ShadowBluetoothGatt {

	private static final int NOTIFICATION_SIZE = 20;

	@RealObject
	private BluetoothGatt realGatt;

	/** The tester accepts the connection and offers its service for discovery. */
	void acceptConnection() {
		BluetoothGattService service = new BluetoothGattService(Protocol.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(Protocol.CHARACTERISTIC_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
		characteristic.addDescriptor(new BluetoothGattDescriptor(Protocol.CLIENT_CHARACTERISTIC_CONFIG,
				BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
		service.addCharacteristic(characteristic);
		addDiscoverableService(service);
		allowCharacteristicNotification(characteristic);
		connect();
	}

	@Implementation
	@Override
	protected boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic) {
		if (!super.writeCharacteristic(characteristic)) {
			return false;
		}
		byte[] answer = Tester.answer(characteristic.getValue());
		// A notification carries at most 20 bytes, so a longer answer arrives in parts
		for (int start = 0; answer != null && start < answer.length; start += NOTIFICATION_SIZE) {
			final byte[] part = Arrays.copyOfRange(answer, start, Math.min(answer.length, start + NOTIFICATION_SIZE));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Only the link is checked here, whereas a real GATT server notifies only
					// after the client has enabled notifications in the configuration descriptor.
					if (isConnected()) {
						characteristic.setValue(part);
						getGattCallback().onCharacteristicChanged(realGatt, characteristic, part);
					}
				}
			});
		}
		return true;
	}
}
