/*
 * Stand-in for the battery tester, a device: Robolectric shadows of the Android Bluetooth classes
 * that the app calls. This one is the tester's end of the GATT link: it offers the tester's
 * service and characteristic.
 */
package tester;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

import tw.dalnofen.btw300.Protocol;

@Implements(BluetoothGatt.class)
public class TesterBluetoothGatt extends ShadowBluetoothGatt {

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
}
