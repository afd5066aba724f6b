/*
 * Holds a rectangle and a fill color, keeping the rectangle in a RectF and reading it back as
 * truncated ints. The left and top setters move the rectangle without resizing it, while the width
 * and height setters move only the right or bottom edge.
 */
package unnamed;

import android.graphics.RectF;

import com.fennovex.barcode.android.AndroidColor;

public class BarcodeRegion {

	private RectF bounds = new RectF(0, 0, 0, 0);
	public AndroidColor color = AndroidColor.white;

	public BarcodeRegion() {
	}

	public BarcodeRegion(int left, int top, int width, int height) {
		// Width and height become the right and bottom edges, so (10, 20, 30, 40) gives a
		// rectangle from (10, 20) to (40, 60).
		bounds = new RectF(left, top, left + width, top + height);
	}

	public BarcodeRegion(AndroidColor color) {
		this.color = color;
	}

	public int getLeft() {
		return (int) bounds.left;
	}

	public void setLeft(float left) {
		float width = bounds.width();
		bounds.left = left;
		bounds.right = left + width;
	}

	public void setLeft(int left) {
		float width = bounds.width();
		bounds.left = left;
		bounds.right = left + width;
	}

	public int getTop() {
		return (int) bounds.top;
	}

	public void setTop(float top) {
		float height = bounds.height();
		bounds.top = top;
		bounds.bottom = top + height;
	}

	public void setTop(int top) {
		float height = bounds.height();
		bounds.top = top;
		bounds.bottom = top + height;
	}

	public int getWidth() {
		return (int) bounds.width();
	}

	public void setWidth(float width) {
		bounds.right = bounds.left + width;
	}

	public void setWidth(int width) {
		bounds.right = bounds.left + width;
	}

	public int getHeight() {
		return (int) bounds.height();
	}

	public void setHeight(float height) {
		bounds.bottom = bounds.top + height;
	}

	public void setHeight(int height) {
		bounds.bottom = bounds.top + height;
	}

	public RectF getBounds() {
		// The live RectF is returned, so changing it changes this region.
		return bounds;
	}
}
