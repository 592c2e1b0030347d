package org.bribero.makeafacelite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * This class is responsible for a face background.
 */
public class FaceBG extends ImageView implements View.OnClickListener
{

	// Properties
	private MakeAFace makeAFace;
	/**
	 * -1 means no face is assigned; onDraw draws nothing until setFaceIndex is called.
	 */
	private int faceIndex = -1;
	private float scale = 1;
	private boolean selected = false;
	float offsetX = 0;
	float offsetY = 0;
	private Paint paint = new Paint();

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public FaceBG(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		paint.setAntiAlias(true);
		setOnClickListener(this);
	}

	/**
	 * Face index.
	 * 
	 * @param value
	 */
	public final void setFaceIndex(int value)
	{
		faceIndex = value;
	}

	/**
	 * Activity.
	 */
	public final void setMakeAFace(MakeAFace value)
	{
		makeAFace = value;
	}

	/**
	 * The user wants to select this face.
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		// Not a social share or an email.
		makeAFace.emailTapCount = 0;
		makeAFace.facebookTapCount = 0;

		// Indexes 0 to 3 select a face, 4 and above open the purchase dialog. The unset value -1
		// also passes this test.
		if (faceIndex < 4)
		{
			// Select the face.
			makeAFace.selectFace(faceIndex);
			MainView mainView = makeAFace.getMainView();
			mainView.clearSelection();
		}
		else
		{
			// Add trap, these are only for paid item.
			makeAFace.showPurchaseDialog();
		}
	}

	/**
	 * This method is called when a FaceBG is being drawn.
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		float width = getWidth();
		float height = getHeight();

		if (faceIndex != -1)
		{
			// An index past the face list gets a white tile with a red "?". The baseline sits at y
			// = width, so a 300 px tile draws it at (100, 300).
			if (faceIndex >= MakeAFace.faceIds.length)
			{
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawRect(0, 0, width, height, paint);
				paint.setColor(Color.RED);
				paint.setTextSize(150);
				canvas.drawText("?", width / 3, width, paint);
			}

			// Draw the outline.
			int outlineColor = Color.WHITE;
			// The outline is drawn after the placeholder so it stays on top. A stroke is centred
			// on the rect edge, so only about half of the 20 px band falls inside the view.
			paint.setStyle(Paint.Style.STROKE);
			if (selected)
			{
				paint.setStrokeWidth(20F);
				paint.setColor(Color.GREEN);
				canvas.drawRect(0, 0, width, height, paint);
			}
			else
			{
				paint.setStrokeWidth(20F);
				paint.setColor(outlineColor);
				canvas.drawRect(0, 0, width, height, paint);
				// The thin black line also sits on the edge, over the white band.
				paint.setColor(Color.BLACK);
				paint.setStrokeWidth(2F);
				canvas.drawRect(0, 0, width, height, paint);
			}
		}
	}

	/**
	 * When the user touches the item a green line around the item is drawn or
	 * erased.
	 * 
	 * @see android.view.View#setSelected(boolean)
	 */
	@Override
	public void setSelected(boolean value)
	{
		// Redraw so the green selection outline appears or disappears at once.
		selected = value;
		invalidate();
	}
}
