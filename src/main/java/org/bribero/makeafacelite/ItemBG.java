package org.bribero.makeafacelite;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * This class is responsible for an item background.
 */
public class ItemBG extends ImageView implements View.OnClickListener,
		View.OnTouchListener
{
	// Properties
	private MakeAFace makeAFace;
	private int resId;
	private int index = -1;
	private boolean selected = false;
	private Paint paint = new Paint();
	// Drag position.
	float offsetX = 0;
	float offsetY = 0;
	private float downX = 0;
	private float lastX = 0;
	private float downY = 0;
	private float lastY = 0;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ItemBG(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setAntiAlias(true);
		setOnClickListener(this);
		setOnTouchListener(this);
	}

	/**
	 * Index.
	 * 
	 * @param value
	 */
	public final void setIndex(int value)
	{
		index = value;
	}

	/**
	 * Activity.
	 */
	public final void setMakeAFace(MakeAFace value)
	{
		makeAFace = value;
	}

	/**
	 * Id of the image to draw in the background.
	 * 
	 * @param value
	 */
	public final void setResId(int value)
	{
		resId = value;
		// -1 means no image. The current bitmap is left in place, but the view is still redrawn.
		if (resId != -1)
		{
			// Before layout, getWidth and getHeight return 0, so the decode falls back to the 100
			// x 72 floor.
			Resources res = getResources();
			// Decode the image scaled to at least 100 x 72 or the view's size.
			Bitmap bitmap = BitmapUtil.decodeScaled(res, resId, Math.max(100,
				this.getWidth()), Math.max(72, this.getHeight()));
			this.setImageBitmap(bitmap);
		}
		invalidate();
	}

	/**
	 * The user wants to select this item.
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		// Not a social share or an email.
		makeAFace.emailTapCount = 0;
		makeAFace.facebookTapCount = 0;

		// Indexes 0 to 7 can be selected, 8 and above lead to the purchase dialog.
		if (index < 8) // 0 - 7
		{
			// Select the item.
			makeAFace.selectItem(index);
			MainView mainView = makeAFace.getMainView();
			mainView.clearSelection();
		}
		else
		{
			// Add trap, ask them to buy this paid item.
			makeAFace.showPurchaseDialog();
		}
	}

	/**
	 * This method is called when an ItemBG is being drawn.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();
		// The outline is drawn after super.onDraw so it covers the item image. The 10 px stroke is
		// centred on the edge, so about 5 px shows.
		paint.setStyle(Paint.Style.STROKE);
		if (selected)
		{
			paint.setStrokeWidth(10F);
			paint.setColor(Color.GREEN);
			canvas.drawRect(0, 0, width, height, paint);
		}
		else
		{
			paint.setStrokeWidth(10F);
			paint.setColor(Color.WHITE);
			canvas.drawRect(0, 0, width, height, paint);

			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(2F);
			canvas.drawRect(0, 0, width, height, paint);
		}
	}

	/**
	 * Start dragging an item from the scroll bar when the user touches it. A
	 * paid item's touch is left to the click, which puts up the dialog.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Not a social share or an email.
		makeAFace.emailTapCount = 0;
		makeAFace.facebookTapCount = 0;

		// Add trap.
		if (index < 8) // 0 - 7
		{
			// Returning true consumes the touch, so onClick does not run for a free item that has
			// an image. The drag carries resId as text, and the touched view as local state.
			if (resId != -1)
			{
				ClipData data = ClipData.newPlainText("draggable", "" + resId);
				ItemDragShadow shadow = new ItemDragShadow(this, v);
				v.startDrag(data, shadow, v, 0);
				downX = event.getX();
				downY = event.getY();
				return true;
			}
		}
		// Returning false lets normal click handling run, which also reaches onClick.
		return false;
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
		// Redraw so the selection outline changes at once.
		selected = value;
		invalidate();
	}

}
