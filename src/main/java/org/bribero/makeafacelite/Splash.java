/*
 * Image view that draws a title and a caption on top of its normal image drawing. Fonts are loaded
 * from assets once in the constructor and reused by each onDraw through a single stroke-style
 * Paint. Positions and sizes are fixed pixel values, not derived from the view's size.
 */
package org.bribero.makeafacelite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Splash extends ImageView {
	private Paint paint = new Paint();
	private Typeface regularFont;
	private Typeface boldFont;
	private Typeface captionFont;
	
	public Splash(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/giant_head_regular_tt.ttf");
		boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/giant_head_two_tt.ttf");
		captionFont = Typeface.createFromAsset(context.getAssets(), "fonts/calvinn.ttf");
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		paint.setTextSize(260);
		paint.setColor(Color.RED);
		paint.setTypeface(boldFont);
		// The title is drawn twice at the same spot: first red in the bold face, then white in the
		// regular face over it.
		canvas.drawText("Make  A  Face", 130, 220, paint);
		paint.setTypeface(regularFont);
		paint.setColor(Color.WHITE);
		canvas.drawText("Make  A  Face", 130, 220, paint);
		paint.setTextSize(40);
		paint.setTypeface(captionFont);
		paint.setColor(Color.WHITE);
		canvas.drawText("Acme  Studio", 950, 725, paint);
	}
}
