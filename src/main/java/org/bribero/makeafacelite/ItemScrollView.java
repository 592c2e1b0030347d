package org.bribero.makeafacelite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Vertical ScrollView that stops claiming a gesture once it has moved more sideways than up and
 * down.
 */
public class ItemScrollView extends ScrollView
{
	private float lastX = 0;
	private float lastY = 0;
	private float totalDx = 0;
	private float totalDy = 0;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ItemScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Intercept horizontal scrolls and don't scroll. This way the hosting view
	 * can get them.
	 * 
	 * @see android.widget.ScrollView#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Reset.
				totalDx = totalDy = 0;
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				// Absolute distances are summed, so moves of (+5, +1) then (-5, +1) give totalDx
				// 10 and totalDy 2, and the gesture counts as horizontal.
				totalDx += (Math.abs(x - lastX));
				totalDy += (Math.abs(y - lastY));
				lastX = x;
				lastY = y;
				// Returning false leaves the gesture with the child view under the finger.
				if (totalDx > totalDy)
					return false;
		}
		return super.onInterceptTouchEvent(event);
	}
}
