// Stand-in for the barcode SDK internals (layout): lays out and draws the bars, one row or many.
package layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fennovex.barcode.android.AndroidColor;

import unnamed.BarcodeRegion;

public class BarArea extends BarcodeRegion {
    public BarCell[] bars;
    public BarCell[][] rows;
    public BarCell[] supplementBars;
    private AndroidColor barColor = AndroidColor.black, spaceColor = AndroidColor.white;
    private int moduleWidth = 1, barHeight, barStyle, guardBarHeight, barFlags;
    private float wideToNarrow = 1F, gapRatio;

    public void setBarColor(AndroidColor c) { barColor = c; }
    public void setSpaceColor(AndroidColor c) { spaceColor = c; }
    public void setModuleWidth(int w) { moduleWidth = w; }
    public void setBarHeight(int h) { barHeight = h; }
    public void setBarStyle(int style) { barStyle = style; }
    public void setWideToNarrowRatio(float r) { wideToNarrow = r; }
    public void setGapRatio(float r) { gapRatio = r; }
    public void setGuardBarHeight(int h) { guardBarHeight = h; }
    public void setBarFlags(int flags) { barFlags = flags; }

    private int place(BarCell[] cells, int x) {
        if (cells != null)
            for (BarCell c : cells) {
                c.x = x;
                x += c.segment.modules * moduleWidth * (c.segment.modules > 1 ? wideToNarrow : 1F);
            }
        return x;
    }

    public void layoutBars() {
        int w = 0;
        if (rows != null && rows.length > 0) {
            for (BarCell[] row : rows)
                w = Math.max(w, place(row, 0));
            setHeight(barHeight * rows.length);
        } else {
            w = place(supplementBars, place(bars, 0) + (int) (gapRatio * moduleWidth));
            setHeight(barHeight + guardBarHeight);
        }
        setWidth(w);
    }

    private void drawRow(Canvas canvas, Paint paint, BarCell[] cells, float left, float top, float h) {
        if (cells == null)
            return;
        for (BarCell c : cells)
            if (c.segment.bar)
                canvas.drawRect(left + c.x, top, left + c.x + c.segment.modules * moduleWidth, top + h, paint);
    }

    public void draw(Canvas canvas, Paint paint, int x, int y) {
        spaceColor.updatePaint(paint);
        canvas.drawRect(x + getLeft(), y + getTop(), x + getLeft() + getWidth(), y + getTop() + getHeight(), paint);
        barColor.updatePaint(paint);
        if (rows != null && rows.length > 0) {
            for (int i = 0; i < rows.length; i++)
                drawRow(canvas, paint, rows[i], x + getLeft(), y + getTop() + i * barHeight, barHeight);
        } else {
            drawRow(canvas, paint, bars, x + getLeft(), y + getTop(), barHeight);
            drawRow(canvas, paint, supplementBars, x + getLeft(), y + getTop(), barHeight);
        }
    }
}
