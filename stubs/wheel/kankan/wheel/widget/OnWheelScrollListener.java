/*
 * Stand-in for the kankan wheel widget library, which no package registry serves: the members
 * that this app calls, written here from its callers.
 */
package kankan.wheel.widget;

/** Told when a wheel starts and stops scrolling. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
