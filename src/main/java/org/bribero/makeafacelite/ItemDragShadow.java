/*
 * Drag shadow that draws the view it was built with through the default builder; it also keeps an
 * ItemBG reference.
 */
package org.bribero.makeafacelite;

import android.graphics.Canvas;
import android.view.View;

final class ItemDragShadow extends View.DragShadowBuilder {
	final ItemBG item;

	public ItemDragShadow(ItemBG itemBG, View view) {
		super(view);
		this.item = itemBG;
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		super.onDrawShadow(canvas);
	}
}
