/*
 * Renders a Code 128 barcode with its spaced-out number printed underneath, saves it as a PNG in
 * app-private storage, and hands back the bitmap. Both getters first look for a saved file named
 * by the size prefix plus the barcode number, and render a new one through createBarcodeImage only
 * when none exists. Both getters share cachedBitmap, so once either has filled it, every later
 * call returns that same bitmap, whatever number or size is asked for. Call recycle() to clear it
 * before requesting another.
 */
package com.braretra.util.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.braretra.util.common.StringUtil;
import com.braretra.util.log.CJLog;
import com.fennovex.barcode.android.Code128;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BarcodeUtil {

	private Bitmap previewBitmap;
	/**
	 * Single cached result shared by both getters; null means the next getter call loads from file
	 * or renders again.
	 */
	private Bitmap cachedBitmap;
	private String logTag = "BarcodeUtil";

	private String smallFileName = "bardcode_small.png";
	private String largeFileName = "bardcode_large.png";
	private String xlargeFileName = "barcode_xlarge.png";

	/**
	 * Passed by the large getter as the text placement mode; the xlarge getter always passes 1
	 * instead.
	 */
	private int mode = 0;
	/**
	 * Applied with setDensity to every bitmap the getters return, whether decoded from file or
	 * freshly rendered.
	 */
	private int density = 240;

	public BarcodeUtil() {

	}

	public Bitmap getBarcodeLargeImage(Context context, String barcodeNo) {

		CJLog.d(logTag, "getBarcodeLargeImage..");
		float screeHeight = context.getResources().getDisplayMetrics().heightPixels;
		float screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		int widthReal = 600;
		int heightReal = 150;
		int fontsize = 30;

		// mode=0: 텍스트를 바코드 아래 8px 위치에 표시
		// mode=1: 텍스트를 바코드 아래 3px 위치에 표시

		if (cachedBitmap == null) {
			// Cleared when openFileInput throws because no PNG has been saved yet for this number,
			// which sends control to rendering.
			boolean existFile = true;
			FileInputStream in = null;
			try {
				in = context.openFileInput(largeFileName + barcodeNo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				existFile = false;
			}
			CJLog.d(logTag, "getBarcodeLargeImage existFile : " + existFile);
			try {

				// A null decode or null render makes setDensity throw; the catch below turns that
				// into a null result.
				if (existFile) {
					cachedBitmap = BitmapFactory.decodeStream(in);
					cachedBitmap.setDensity(density);
				} else {
					cachedBitmap = createBarcodeImage(context, largeFileName
							+ barcodeNo, widthReal, heightReal, fontsize,
							barcodeNo, mode);
					cachedBitmap.setDensity(density);

				}

			} catch (Exception e) {
				cachedBitmap = null;
			}
		}
		return cachedBitmap;
	}

	public Bitmap getBarcodeXLargeImage(Context context, String barcodeNo) {

		CJLog.d(logTag, "getBarcodeXLargeImage..");
		float screeHeight = context.getResources().getDisplayMetrics().heightPixels;
		float screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		int widthReal = 600;
		int heightReal = 150;
		int fontsize = 36;
		if (cachedBitmap == null) {
			boolean existFile = true;
			FileInputStream in = null;
			try {

				in = context.openFileInput(xlargeFileName + barcodeNo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				existFile = false;
			}
			CJLog.d(logTag, "getBarcodeXLargeImage existFile : " + existFile);
			try {

				if (existFile) {
					cachedBitmap = BitmapFactory.decodeStream(in);
					cachedBitmap.setDensity(density);
				} else {
					cachedBitmap = createBarcodeImage(context, xlargeFileName
							+ barcodeNo, widthReal, heightReal, fontsize,
							barcodeNo, 1);
					cachedBitmap.setDensity(density);

				}
			} catch (Exception e) {
				cachedBitmap = null;
			}
		}
		return cachedBitmap;
	}

	/**
	 * Any existing file under this name is deleted first, so each call redraws and rewrites the
	 * PNG. It returns null if drawing or writing throws.
	 */
	public Bitmap createBarcodeImage(Context context, String filename,
			int barcodeWidth, int barcodeHeight, int textSize, String barcodeNo,
			int mode) {
		File file;
		FileOutputStream out = null;
		file = context.getFileStreamPath(filename);
		Bitmap bm = null;
		if (file.exists()) {
			file.delete();
		}

		if (!file.exists()) {

			try {
				out = context.openFileOutput(filename, Context.MODE_PRIVATE);
				Paint paintText = new Paint();
				paintText.setColor(Color.BLACK);
				paintText.setTextSize(textSize);
				paintText.setAntiAlias(true);
				int padCount = 0;

				// The printed text goes through addSpaceforCardNo, while the bars below encode the
				// unspaced barcodeNo.
				String barcodeNoDisplay = StringUtil.addSpaceforCardNo(barcodeNo).trim();

				/* for padding string */
				Rect bounds = new Rect();
				paintText.getTextBounds(barcodeNoDisplay, 0, barcodeNoDisplay.length(), bounds);
				// Text height reserves space for the number. With a 150 px bitmap and text 22 px
				// tall, the bars fill the top 150 - 44 = 106 px.
				padCount = bounds.height();

				Code128 barcode = new Code128();
				barcode.setCodeSet(3);
				barcode.setData(barcodeNo);
				barcode.setAutoResize(true);
				barcode.setProcessTilde(false);

				Bitmap barcodeImage = Bitmap.createBitmap(barcodeWidth,
						barcodeHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(barcodeImage);
				Paint paintBG = new Paint();
				paintBG.setColor(Color.TRANSPARENT);
				canvas.drawRect(canvas.getClipBounds(), paintBG);
				barcode.setBarcodeWidth(barcodeWidth);
				barcode.setBarcodeHeight(barcodeHeight - padCount * 2);
				barcode.setShowText(false);
				barcode.drawBarcode(canvas, new RectF(0, 0, barcodeWidth, barcodeHeight - padCount * 2));
				barcode.setResolution(density);

				if (mode == 0) {
					// Centres the text horizontally; in a 600 px image text 200 px wide starts at
					// x = 300 - 100 = 200, baseline at 142.
					canvas.drawText(barcodeNoDisplay, barcodeWidth / 2 - bounds.width() / 2, barcodeHeight - 8, paintText);
				} else {
					canvas.drawText(barcodeNoDisplay, barcodeWidth / 2 - bounds.width() / 2, barcodeHeight - 3, paintText);
				}

				// The PNG is written before returning, so a later getter call can decode it
				// instead of redrawing.
				if (out != null) {
					barcodeImage.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				bm = barcodeImage;

			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				try {

					if (out != null) {
						out.close();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
			return bm;
		} else {
			return bm;
		}
	}

	public void deleteBarcodeImage(Context context) {
		// Cached bitmaps are released first, then the files stored under the bare small and large
		// names are removed.
		recycle();
		File file;
		file = context.getFileStreamPath(smallFileName);
		if (file.exists()) {
			file.delete();
		}

		file = context.getFileStreamPath(largeFileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * The isRecycled checks avoid recycling twice, and nulling both fields makes the next getter
	 * call reload or redraw.
	 */
	public void recycle() {
		if (previewBitmap != null) {
			if (!previewBitmap.isRecycled())
				previewBitmap.recycle();
			previewBitmap = null;
		}

		if (cachedBitmap != null) {
			if (!cachedBitmap.isRecycled())
				cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}

}
