/*
 * Stands in for the vendor's Code 128 renderer (com.fennovex.barcode.android.Code128), which is not
 * available. zxing core encodes the data; the bars are drawn on the Canvas given.
 */
package com.fennovex.barcode.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.Code128Writer;

import java.util.EnumMap;
import java.util.Map;

public class Code128 {

	private int codeSet;
	private String data = "";
	private boolean autoResize;
	private boolean showText;
	private int barcodeWidth;
	private int barcodeHeight;
	private int resolution;

	/** 1, 2, 3: code set A, B, C; anything else lets the encoder choose. */
	public void setCodeSet(int codeSet) {
		this.codeSet = codeSet;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setAutoResize(boolean autoResize) {
		this.autoResize = autoResize;
	}

	/** Tilde escapes are not supported; only false is accepted. */
	public void setProcessTilde(boolean processTilde) {
		if (processTilde) {
			throw new UnsupportedOperationException("processTilde");
		}
	}

	public void setBarcodeWidth(int barcodeWidth) {
		this.barcodeWidth = barcodeWidth;
	}

	public void setBarcodeHeight(int barcodeHeight) {
		this.barcodeHeight = barcodeHeight;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public void drawBarcode(Canvas canvas, RectF rect) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		if (codeSet >= 1 && codeSet <= 3) {
			hints.put(EncodeHintType.FORCE_CODE_SET, "ABC".substring(codeSet - 1, codeSet));
		}
		boolean[] modules = new Code128Writer().encode(data, hints);

		float width = barcodeWidth > 0 ? Math.min(barcodeWidth, rect.width()) : rect.width();
		float height = barcodeHeight > 0 ? Math.min(barcodeHeight, rect.height()) : rect.height();
		// Without auto resize each module is a whole number of pixels (at least one).
		float module = width / modules.length;
		if (!autoResize) {
			module = Math.max(1, (int) module);
		}
		float left = rect.left + (width - module * modules.length) / 2;

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(false);
		Paint textPaint = null;
		if (showText) {
			textPaint = new Paint(paint);
			textPaint.setTextSize(resolution > 0 ? resolution / 10f : height / 5);
			height -= textPaint.getTextSize();
		}
		for (int i = 0; i < modules.length; i++) {
			if (modules[i]) {
				canvas.drawRect(left + i * module, rect.top, left + (i + 1) * module, rect.top + height, paint);
			}
		}
		if (textPaint != null) {
			float textWidth = textPaint.measureText(data);
			canvas.drawText(data, rect.left + (width - textWidth) / 2, rect.top + height + textPaint.getTextSize(), textPaint);
		}
	}
}
