/*
 * Stand-in for the kankan wheel widget library, which no package registry serves: the members
 * that this app calls, written here from its callers.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/** The items of a wheel, shown as text. */
public class ArrayWheelAdapter<T> {

	private final T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	/** The items' text size, in scaled pixels. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// An out-of-range index throws here, while the library's adapter returns null.
		return String.valueOf(items[index]);
	}

	public int getTextSize() {
		return textSize;
	}
}
