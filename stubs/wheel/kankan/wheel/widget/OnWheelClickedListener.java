/*
 * Stand-in for the kankan wheel widget library, which no package registry serves: the members
 * that this app calls, written here from its callers.
 */
package kankan.wheel.widget;

/** Told when an item of a wheel is tapped. */
public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
