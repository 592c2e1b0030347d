/*
 * A custom view whose draw pass reads its current size and switches its one reused paint to fill
 * style, without drawing any shapes itself.
 */
package org.bribero.makeafacelite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorView extends View
{

	// Properties.
	private Paint paint = new Paint();

	/* Constructor.
	 *
	 */
	public ColorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/* Prepare the paint for the view content.
	 *
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		
		// The paint is a field, so this fill style carries over to every later draw pass.
		paint.setStyle(Paint.Style.FILL);
	}
}
