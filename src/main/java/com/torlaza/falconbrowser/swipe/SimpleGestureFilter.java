/*
 * Wraps a GestureDetector that calls back into this same object, so the owner must forward every
 * touch event through onTouchEvent or no gesture is seen. Flings are sorted into one of four
 * directions, and double taps are passed straight on to the SimpleGestureListener.
 */
package com.torlaza.falconbrowser.swipe;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches the touch events it is given and reports swipes and double taps to its listener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	public final static int SWIPE_UP = 1;
	public final static int SWIPE_DOWN = 2;
	public final static int SWIPE_LEFT = 3;
	public final static int SWIPE_RIGHT = 4;

	/**
	 * Distance is in pixels and velocity in pixels per second; both must be exceeded, not just
	 * met.
	 */
	private final static int SWIPE_MIN_DISTANCE = 100;
	private final static int SWIPE_MIN_VELOCITY = 100;

	private GestureDetector detector;
	private SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		this.detector = new GestureDetector(context, this);
		this.listener = listener;
	}

	public void onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The detector can report a fling without its down event, and then no direction can be
		// measured.
		if (e1 == null)
			return false;
		float xDistance = e2.getX() - e1.getX();
		float yDistance = e2.getY() - e1.getY();
		// The dominant axis decides: a fling of 150 px right and 120 px down counts as horizontal
		// and gives SWIPE_RIGHT, and equal distances go to the vertical branch.
		if (Math.abs(xDistance) > Math.abs(yDistance)) {
			if (Math.abs(xDistance) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
				listener.onSwipe(xDistance > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
				return true;
			}
		} else if (Math.abs(yDistance) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
			listener.onSwipe(yDistance > 0 ? SWIPE_DOWN : SWIPE_UP);
			return true;
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
