package org.bribero.makeafacelite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class implements the manipulation of the face and all its components.
 */
public class MainView extends ImageView implements View.OnTouchListener
{
	// Properties.
	private int faceResId;
	// Drag position.
	private boolean dragging = false;
	private float downX = 0;
	private float startX = 0;
	private float downY = 0;
	private float startY = 0;
	// Item list.
	private Hashtable<Integer, DragPosition> items = new Hashtable<Integer, DragPosition>();
	private float scale = 2F;
	/**
	 * Ids only increase and are never reused, so a removed item's id cannot be taken by a new one.
	 */
	private int nextItemId = 0;
	private Paint paint;
	/**
	 * -1 means no item is selected.
	 */
	private int selectedId;
	private Typeface regularTypeface, altTypeface;
	private MakeAFace makeAFace;
	/**
	 * Centre of the drag outline. It follows the finger, while the item stays at posX/posY until
	 * ACTION_UP.
	 */
	private Point dragPoint;
	private SoundEffects soundEffects;

	/**
	 * MainView constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public MainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setOnTouchListener(this);
	
		regularTypeface = Typeface.createFromAsset(context.getAssets(),
			"fonts/giant_head_regular_tt.ttf");
		altTypeface = Typeface.createFromAsset(context.getAssets(),
			"fonts/giant_head_two_tt.ttf");

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFD00000);

		selectedId = -1;

		// Drawing points.
		dragPoint = new Point(0, 0);
	}

	/**
	 * This method returns the id of the item at a point. If the selected item
	 * covers the point its id is returned, otherwise the id of the covering
	 * item whose center is closest to the point.
	 * 
	 * @param point
	 *        - The point
	 * @return - The id of the item. -1 if none.
	 */
	private int findItemAt(Point point)
	{
		// Item bounds come from the last onDraw. The tests are strict, so a point exactly on an
		// edge is outside.
		int returnId = -1;
		Enumeration<Integer> itemsEnum = items.keys();
		double distToCenter = 999, dist = 0;

		while (itemsEnum.hasMoreElements())
		{
			Integer itemId = itemsEnum.nextElement();
			DragPosition position = items.get(itemId);
			if (position.startPoint.x < point.x
				&& position.startPoint.y < point.y
				&& position.currentPoint.x > point.x
				&& position.currentPoint.y > point.y) // Inside
			{
				// The selected item wins even when another item's centre is closer.
				if (itemId.intValue() == this.selectedId) // Return the selected
															// one if possible.
				{
					returnId = itemId;
					break;
				}
				else
				{
					// The item whose center is closest to the point is returned.
					int centerX = (position.currentPoint.x - position.startPoint.x)
						/ 2 + position.startPoint.x;
					int centerY = (position.currentPoint.y - position.startPoint.y)
						/ 2 + position.startPoint.y;
					dist = Math.sqrt((centerX - point.x) * (centerX - point.x)
						+ (centerY - point.y) * (centerY - point.y));
					if (dist < distToCenter)
					{
						returnId = itemId;
						distToCenter = dist;
					}
				}
			}
		}
		return returnId;
	}

	/**
	 * The saved image file path. It is set to the full path of the file when a
	 * save is attempted.
	 * 
	 * @return
	 */
	private String lastSavedPath;

	public final String getLastSavedPath()
	{
		return lastSavedPath;
	}

	/**
	 * This method sets the face to work with and clears the items.
	 * 
	 * @param value
	 *        - Resource id of the face image.
	 */
	public final void setFaceResource(int value)
	{
		// clear old items
		items = new Hashtable<Integer, DragPosition>();

		faceResId = value;
		this.setImageResource(faceResId);
	}

	/**
	 * Add an item.
	 * 
	 * @param resId
	 *        - Resource id for the image.
	 * @param x
	 * @param y
	 */
	public final void addItem(int resId, float x, float y)
	{
		// At most 10 items.
		if (items.size() < 10)
		{
			DragPosition dragPos = new DragPosition(resId, x, y);
			items.put(nextItemId, dragPos);
			// A newly placed item becomes the selected one.
			selectedId = nextItemId;
			nextItemId++;
			invalidate();
		}
		else
		{
			String msg = "Sorry, you have too many items on this face (10).";
			Toast toast = Toast.makeText(this.getContext(), msg,
				Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * This method is used to set the link to the calling activity.
	 * 
	 * @param value
	 */
	public final void setMakeAFace(MakeAFace value)
	{
		makeAFace = value;
		// onTouch uses both makeAFace and soundEffects, so this must be called before the first
		// touch.
		soundEffects = makeAFace.getSoundEffects();
	}

	/**
	 * This method resets the scale used to scaling images.
	 */
	public final void resetScale()
	{
		scale = 1F;
	}

	/**
	 * This method clears all items from this face.
	 */
	public final void clearItems()
	{
		items.clear();
		invalidate();
	}

	/**
	 * This method saves the current face to a PNG file and returns whether the
	 * image was written.
	 */
	public final boolean saveImage()
	{
		// Create a Bitmap and create a Canvas to write to it. Be sure to make
		// one big enough for the background.
		int width = this.getWidth();
		int height = this.getHeight();
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		// createBitmap throws when the width or height is 0, which is the case before layout.
		Bitmap bitmap = Bitmap.createBitmap(width, height, conf);
		Canvas canvas = new Canvas(bitmap);

		// Draw the background into the Bitmap (to get transparency right).
		Drawable drawable = this.getBackground();
		// Without a background, the PNG is filled with white rather than left transparent.
		if (drawable != null)
			drawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);

		// Draw the item into the Bitmap.
		this.draw(canvas);

		// Create filename from the current date and time.
		Date now = new Date();
		// Names are precise to the second, so two saves in the same second write to the same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

		// Use the default folder, and make the folder if needed
		File path = new File(Environment.getExternalStorageDirectory()
			+ File.separator + "Pictures" + "/makeaface");
		path.mkdirs();
		// The path is set before the write, so it is kept even when saving fails.
		lastSavedPath = path + File.separator + dateFormat.format(now)
			+ ".png";

		// Export the PNG file.
		FileOutputStream fos = null;
		boolean result = false;
		try
		{
			fos = new FileOutputStream(lastSavedPath);
			// PNG is lossless, so the quality value 100 has no effect. result stays false if
			// opening or compressing throws.
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (fos != null)
					fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/*
	 * This method clears the current item selection.
	 */
	public final void clearSelection()
	{
		dragging = false;
		selectedId = -1;
		invalidate();
	}

	/**
	 * Draw the face, the items on the face and the selected items outline.
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Context context = this.getContext();
		Resources resources = context.getResources();
		float density = getResources().getDisplayMetrics().density;
		int width = getResources().getDisplayMetrics().widthPixels;

		// Draw each item with a rectangle to show that it is selected.
		Enumeration<Integer> itemsEnum = items.keys();
		// Reset on every draw, so any value set by resetScale is replaced before it is used here.
		scale = 0.9F;

		while (itemsEnum.hasMoreElements())
		{
			Integer itemId = itemsEnum.nextElement();
			DragPosition position = items.get(itemId);
			// Decode with no scaling (for best quality). Be careful with
			// memory.
			Bitmap src;
			Bitmap bitmap;

			// At 1280 px and wider, items are decoded at full size and drawn at 90%. Otherwise
			// they are 50 dp squares: density 2 gives (int)(100.5) = 100 px, and noses get 65 px.
			if (width >= 1280)
			{
				src = BitmapFactory.decodeResource(resources, position.resId);
				int widthScaled = (int)(src.getScaledWidth(canvas) * scale);
				int heightScaled = (int)(src.getScaledHeight(canvas) * scale);
				bitmap = Bitmap
					.createScaledBitmap(src, widthScaled, heightScaled, false);
			}
			else
			{

				// set the item image size to be a certain number of dp
				// compensating for differing resolutions
				int imgSize = (int)(50.0f * density + 0.5f);

				// set the size of the noses down
				if (this.makeAFace.isNoseResource(position.resId))
				{
					imgSize = (int)(0.65 * imgSize);
				}

				bitmap = BitmapUtil.decodeScaled(resources, position.resId,
					imgSize, imgSize);

			}

			// Update the item's bounds.
			int bitmapWidth = bitmap.getScaledWidth(canvas);
			int bitmapHeight = bitmap.getScaledHeight(canvas);
			Point start = new Point();
			// Halves use integer division, so a 101 px bitmap at posX 200 spans 150 to 250.
			start.x = (int)(position.posX - bitmapWidth / 2);
			start.y = (int)(position.posY - bitmapHeight / 2);
			position.startPoint = start;
			Point current = new Point();
			current.x = (int)(position.posX + bitmapWidth / 2);
			current.y = (int)(position.posY + bitmapHeight / 2);
			position.currentPoint = current;
			int rWidth = current.x - start.x;
			int rHeight = current.y - start.y;

			// Draw the bitmap.
			canvas.drawBitmap(bitmap, (position.posX - (bitmapWidth / 2)),
				(position.posY - (bitmapHeight / 2)), null);

			// Only draw the outline if being dragged.
			if (dragging && itemId.intValue() == selectedId)
			{
				// Draw the outline around item.
				paint.setColor(0xFFFFAA00);
				// The paint is shared with the title below, so its stroke width is restored.
				float oldStrokeWidth = paint.getStrokeWidth();
				paint.setStrokeWidth(5);
				// Since the point represents the position where the item was
				// dropped we need to offset by the width and height of the item
				// to get the point where the drawing should start.
				canvas
					.drawRect(dragPoint.x - (rWidth / 2), dragPoint.y
						- (rHeight / 2), dragPoint.x + (rWidth / 2),
						dragPoint.y + (rHeight / 2), paint);
				paint.setStrokeWidth(oldStrokeWidth);
			}
		}

		// Draw the title.
		// Draw the shadow.
		int fontSize = 50;
		paint.setTextSize(fontSize);
		// Fixed pixel positions for two width classes, tuned to the two font sizes.
		int fontX = 225; // Adjusted for font size 50.
		int fontY = 740; // Adjusted for font size 50.
		if (width < 1280)
		{ // default width
			fontSize = 40;
			paint.setTextSize(fontSize);
			fontX = 110; // Adjusted for font size 40.
			fontY = 425; // Adjusted for font size 40.
		}
		// The red pass is drawn first so the white text lands on top of it at the same spot.
		paint.setColor(Color.RED);
		paint.setTypeface(altTypeface);
		canvas.drawText("Make  A  Face  Lite", fontX, fontY, paint);
		// Draw the text.
		paint.setTypeface(regularTypeface);
		paint.setColor(Color.WHITE);
		canvas.drawText("Make  A  Face  Lite", fontX, fontY, paint);
	}

	
	/**
	 * See what the user touched. If an item was touched and it has an image the image will be moved with the user drags their finger. If an item is drag off
	 * the face the item is removed.
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 *      android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		super.onTouchEvent(event);

		// Not a social share or an email.
		this.makeAFace.emailTapCount = 0;
		this.makeAFace.facebookTapCount = 0;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:

				downX = event.getX();
				downY = event.getY();

				// Find the item dragged over.
				int resId = makeAFace.getSelectedResource();
				// An item picked in the bar is placed under the finger. Clearing the bar selection
				// makes the next touch drag instead of adding again.
				if (resId != -1) // From the items bar.
				{
					// All items.
					soundEffects.playRandomSplat();
					// Add an element.
					this.addItem(resId, downX, downY);
					// Clear selection in status bar buttons.
					makeAFace.selectItem(-1);
				}
				else
				// Drag item around.
				{
					Point point = new Point();
					point.x = (int)downX;
					point.y = (int)downY;
					int itemId = findItemAt(point);

					// When logged in, any touch removes the item under the finger and ends the
					// selection. The clear sound plays even if no item was there.
					if (makeAFace.isLoggedIn())
					{
						// This will make it so the user can always delete
						// items
						items.remove(itemId);

						// Clear.
						soundEffects.play(SoundEffects.clearSound);
						// Clear item selection.
						clearSelection();
					}
					else if (itemId != -1)
					{
						DragPosition position = items.get(itemId);
						// Either way the drag outline starts at the item centre. Touching a
						// different item moves the selection to it first.
						if (itemId == selectedId)
						{
							dragging = true;
							dragPoint = new Point();
							dragPoint.x = (int)position.posX;
							dragPoint.y = (int)position.posY;
							invalidate();
						}
						else
						{
							clearSelection();
							selectedId = itemId;
							dragging = true;
							dragPoint = new Point();
							dragPoint.x = (int)position.posX;
							dragPoint.y = (int)position.posY;
							invalidate();
						}
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Move the drag-box with the finger.
				dragPoint.x = (int)event.getX();
				dragPoint.y = (int)event.getY();
				invalidate();
				break;

			// Drop the drag.
			case MotionEvent.ACTION_UP:

				if (dragging)
				{
					// The item moves to the lift point before the off-view test.
					DragPosition position = items.get(selectedId);
					position.posX = event.getX();
					position.posY = event.getY();

					// Remove an item if dragged off the image.
					if (event.getX() < 0 || event.getX() > this.getWidth()
						|| event.getY() < 0 || event.getY() > this.getHeight())
					{
						// Remove just the dragged item, not another with the same image.
						items.remove(selectedId);
						soundEffects.play(SoundEffects.clearSound);
					}
					dragging = false;
					invalidate();
				}
				break;
		}
		// Always consuming the touch keeps ACTION_MOVE and ACTION_UP coming to this view.
		return true;
	}
}
