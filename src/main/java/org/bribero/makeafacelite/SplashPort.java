/*
 * Image view that draws, over its normal image, the title split over two lines, "Make  A" and
 * "Face". Each line is drawn twice at the same spot, first red in the bold face and then white in
 * the regular face over it. A 40 px caption follows, and only its position depends on the display
 * width. Fonts are loaded from assets once in the constructor and reused by each onDraw through a
 * single stroke-style Paint.
 */
package org.bribero.makeafacelite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SplashPort extends ImageView {
	private Paint paint = new Paint();
	private Typeface regularFont;
	private Typeface boldFont;
	private Typeface captionFont;
	
	public SplashPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		regularFont = Typeface.createFromAsset(context.getAssets(), 
				"fonts/giant_head_regular_tt.ttf");
		boldFont = Typeface.createFromAsset(context.getAssets(), 
				"fonts/giant_head_two_tt.ttf");
		captionFont = Typeface.createFromAsset(context.getAssets(), 
				"fonts/calvinn.ttf");
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		int captionFontX = 300;
		int captionFontY = 1200;
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		paint.setTextSize(260);
		paint.setColor(Color.RED);
		paint.setTypeface(boldFont);
		canvas.drawText("Make  A", 100, 180, paint);
		paint.setTypeface(regularFont);
		paint.setColor(Color.WHITE);
		canvas.drawText("Make  A", 100, 180, paint);
		paint.setColor(Color.RED);
		paint.setTypeface(boldFont);
		canvas.drawText("Face", 225, 380, paint);
		paint.setTypeface(regularFont);
		paint.setColor(Color.WHITE);
		canvas.drawText("Face", 225, 380, paint);
		paint.setTextSize(40);
		// Displays narrower than 1280 px put the caption at (540, 430), just below the "Face" line
		// at y 380; wider ones keep (300, 1200).
		if (screenWidth < 1280) {
			captionFontX = 540;
			captionFontY = 430;
		}
		paint.setTypeface(captionFont);
		paint.setColor(Color.WHITE);
		canvas.drawText("Acme  Studio", captionFontX, captionFontY, paint);
	}
}
