/*
 * Mutable holder of a resource id and an x/y position; the constructor leaves startPoint and
 * currentPoint null.
 */
package org.bribero.makeafacelite;

import android.graphics.Point;

public final class DragPosition {

	public int resId;
	public float posX;
	public float posY;
	public Point startPoint;
	public Point currentPoint;
	
	public DragPosition(int resId, float x, float y){
		posX = x;
		posY = y;
		this.resId = resId;
	}
}
