// Stand-in for the barcode SDK internals (layout): the human-readable texts under the bars.
package layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fennovex.barcode.android.AndroidColor;
import com.fennovex.barcode.android.AndroidFont;
import com.fennovex.barcode.symbol.TextElement;

import unnamed.BarcodeRegion;

public class TextArea extends BarcodeRegion {
    public AndroidColor textColor, supplementColor;
    public AndroidFont textFont, supplementFont;
    public TextElement[] texts;
    public RectF bounds;

    public void measureText() {
        if (texts == null)
            return;
        Paint paint = new Paint();
        (textFont != null ? textFont : new AndroidFont(null, 0, 9)).updatePaint(paint);
        for (TextElement t : texts) {
            t.setWidth(paint.measureText(t.text));
            t.setHeight(paint.getFontSpacing());
        }
    }

    public void positionText() {
        bounds = null;
        if (texts == null)
            return;
        for (TextElement t : texts) {
            BarCell first = t.cells != null && t.cells.length > 0 ? t.cells[0] : null;
            t.setLeft(first == null ? 0F : first.x);
            t.setTop(getTop());
            if (bounds == null)
                bounds = new RectF(t.getBounds());
            else
                bounds.union(t.getBounds());
        }
    }

    public void draw(Canvas canvas, Paint paint, int x, int y) {
        if (texts == null)
            return;
        textColor.updatePaint(paint);
        for (TextElement t : texts) {
            canvas.drawText(t.text, x + t.getLeft(), y + t.getTop() + t.getHeight(), paint);
        }
    }
}
