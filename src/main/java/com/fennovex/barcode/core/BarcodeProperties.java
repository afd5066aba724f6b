/*
 * Declares the full set of properties a barcode renderer exposes: integer option codes for
 * symbology, fitting, alignment, rotation, quiet zone, border, label placement and status, plus
 * paired getters and setters for sizes, colors, fonts, text, caption and two-dimensional settings.
 * Callers set data and appearance through the setters, then call draw with a Canvas, Paint and
 * target rectangle, and read results back through getStatus and the actual size getters. Several
 * groups reuse the same small values, so a constant is only meaningful together with the setter it
 * is passed to.
 */
package com.fennovex.barcode.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fennovex.barcode.android.AndroidColor;
import com.fennovex.barcode.android.AndroidFont;

public interface BarcodeProperties
{

	/**
	 * Symbology codes are interleaved with the other groups, and their numbers are not contiguous,
	 * so they cannot be treated as a dense index range.
	 */
	public static final int SYMBOLOGY_31 = 31;
	/**
	 * FIT_AUTO shares the value -1 with QUIET_ZONE_AUTO and BORDER_AUTO; each group keeps its own
	 * meaning for it.
	 */
	public static final int FIT_AUTO = -1;
	public static final int SYMBOLOGY_32 = 32;
	/**
	 * LIMIT_MAX is a plain number with no setter tied to it in this interface.
	 */
	public static final int LIMIT_MAX = 999999;
	public static final int SYMBOLOGY_33 = 33;
	/**
	 * FIT_BOTH is 3, which equals FIT_WIDTH | FIT_HEIGHT (1 | 2), so the fit codes can also be
	 * tested bit by bit.
	 */
	public static final int FIT_BOTH = 3;
	public static final int SYMBOLOGY_34 = 34;
	public static final int FIT_NONE = 0;
	public static final int SYMBOLOGY_35 = 35;
	public static final int FIT_WIDTH = 1;
	public static final int SYMBOLOGY_36 = 36;
	public static final int FIT_HEIGHT = 2;
	public static final int SYMBOLOGY_37 = 37;
	public static final int SYMBOLOGY_38 = 38;
	public static final int SYMBOLOGY_39 = 39;
	public static final int SYMBOLOGY_40 = 40;
	public static final int SYMBOLOGY_41 = 41;
	public static final int SYMBOLOGY_42 = 42;
	public static final int SYMBOLOGY_43 = 43;
	public static final int SYMBOLOGY_44 = 44;
	public static final int SYMBOLOGY_45 = 45;
	public static final int SYMBOLOGY_46 = 46;
	public static final int SYMBOLOGY_47 = 47;
	public static final int SYMBOLOGY_48 = 48;
	public static final int SYMBOLOGY_49 = 49;
	public static final int SYMBOLOGY_50 = 50;
	public static final int SYMBOLOGY_51 = 51;
	public static final int SYMBOLOGY_52 = 52;
	public static final int SYMBOLOGY_53 = 53;
	public static final int SYMBOLOGY_101 = 101;
	public static final int SYMBOLOGY_102 = 102;
	public static final int SYMBOLOGY_103 = 103;
	public static final int SYMBOLOGY_0 = 0;
	/**
	 * The alignment values 0 and 2 are the same ones BarcodeSymbol's layout fitting tests: 0 puts
	 * all spare width on the right margin, 2 on the left, and anything else splits it.
	 */
	public static final int ALIGN_LEFT = 0;
	public static final int SYMBOLOGY_1 = 1;
	public static final int ALIGN_CENTER = 1;
	public static final int SYMBOLOGY_2 = 2;
	public static final int ALIGN_RIGHT = 2;
	public static final int SYMBOLOGY_3 = 3;
	/**
	 * Rotation is a step code, not degrees: BarcodeSymbol.drawSymbol turns 1, 2 and 3 into 90, 180
	 * and 270 degree canvas rotations and draws any other value unrotated.
	 */
	public static final int ROTATE_0 = 0;
	public static final int SYMBOLOGY_4 = 4;
	public static final int ROTATE_90 = 1;
	public static final int SYMBOLOGY_5 = 5;
	public static final int ROTATE_180 = 2;
	public static final int SYMBOLOGY_7 = 7;
	public static final int ROTATE_270 = 3;
	public static final int SYMBOLOGY_8 = 8;
	/**
	 * Quiet zone 1 and 2 match BarcodeSymbol.applyQuietZone, which gives 1 margins on all four
	 * sides and 2 only on left and right; every other value yields no margins.
	 */
	public static final int QUIET_ZONE_AUTO = -1;
	public static final int SYMBOLOGY_9 = 9;
	public static final int QUIET_ZONE_NONE = 0;
	public static final int SYMBOLOGY_10 = 10;
	public static final int QUIET_ZONE_ALL = 1;
	public static final int SYMBOLOGY_11 = 11;
	public static final int QUIET_ZONE_SIDES = 2;
	public static final int SYMBOLOGY_12 = 12;
	/**
	 * Border 1 and 2 likewise match applyQuietZone: 1 adds the border width and height on all
	 * sides, 2 only the top and bottom edges.
	 */
	public static final int BORDER_AUTO = -1;
	public static final int SYMBOLOGY_13 = 13;
	public static final int BORDER_NONE = 0;
	public static final int SYMBOLOGY_14 = 14;
	public static final int BORDER_ALL = 1;
	public static final int SYMBOLOGY_15 = 15;
	public static final int BORDER_TOP_BOTTOM = 2;
	public static final int SYMBOLOGY_16 = 16;
	/**
	 * Label placements start at 0 again, so they overlap the alignment and rotation codes
	 * numerically.
	 */
	public static final int LABEL_BELOW = 0;
	public static final int SYMBOLOGY_18 = 18;
	public static final int LABEL_ABOVE = 1;
	public static final int SYMBOLOGY_19 = 19;
	public static final int LABEL_LEFT = 2;
	public static final int SYMBOLOGY_20 = 20;
	public static final int LABEL_RIGHT = 3;
	public static final int SYMBOLOGY_21 = 21;
	/**
	 * The status codes from 16 through 65536 are distinct powers of two, so several can be
	 * combined in one int and tested with a bitwise AND. BarcodeSymbol returns 4096 when no
	 * encoder is set and 256 when no supplement bars are produced.
	 */
	public static final int STATUS_INVALID_DATA = 16;
	public static final int SYMBOLOGY_22 = 22;
	public static final int STATUS_INVALID_LENGTH = 32;
	public static final int SYMBOLOGY_23 = 23;
	public static final int STATUS_NO_SUPPLEMENT = 256;
	public static final int SYMBOLOGY_24 = 24;
	public static final int STATUS_NO_ENCODER = 4096;
	public static final int SYMBOLOGY_25 = 25;
	public static final int STATUS_DRAW_FAILED = 65536;
	public static final int SYMBOLOGY_26 = 26;
	/**
	 * STATUS_SIZE_FAILED is 65536 + 1, so it also carries the STATUS_DRAW_FAILED bit; testing for
	 * 65536 alone matches both codes.
	 */
	public static final int STATUS_SIZE_FAILED = 65537;
	public static final int SYMBOLOGY_30 = 30;
	/**
	 * The mask is 2^30 - 1, covering bits 0 through 29, so AND-ing a status with it clears the two
	 * top bits of an int.
	 */
	public static final int STATUS_MASK = 1073741823;

	/**
	 * Sizes and margins in this interface are floats, while BarcodeSymbol keeps its own module
	 * width, bar height and margins as ints.
	 */
	public abstract float getBarHeight();

	public abstract float getLeftMargin();

	public abstract float getRightMargin();

	public abstract float getTopMargin();

	public abstract float getBottomMargin();

	public abstract float getWideBarRatio();

	public abstract float getGapRatio();

	public abstract float getResolution();

	public abstract float getTextMargin();

	public abstract boolean isAntiAlias();

	public abstract int getSymbology();

	public abstract AndroidColor getBarColor();

	public abstract AndroidColor getBackgroundColor();

	public abstract AndroidColor getTextColor();

	public abstract AndroidFont getTextFont();

	public abstract AndroidColor getSupplementTextColor();

	public abstract int getRotation();

	public abstract String getCaption();

	public abstract AndroidFont getSupplementFont();

	public abstract AndroidColor getCaptionColor();

	public abstract int getQuietZoneMode();

	public abstract int getBorderMode();

	public abstract int getTextAlignment();

	public abstract int getTextSpacing();

	public abstract boolean isReversed();

	public abstract AndroidFont getCaptionFont();

	public abstract String getData();

	/**
	 * The module width is the narrowest bar unit; BarcodeSymbol derives its default quiet zone as
	 * ten modules per side from it.
	 */
	public abstract void setModuleWidth(float moduleWidth);

	public abstract void setSymbology(int symbology);

	/**
	 * Drawing can fail with the checked BarcodeException, so callers of draw must handle it.
	 */
	public abstract void draw(Canvas canvas, Paint paint, RectF bounds)
		throws BarcodeException;

	public abstract void setBarColor(AndroidColor color);

	public abstract void setTextFont(AndroidFont font);

	public abstract void setData(String data);

	public abstract void setChecksumEnabled(boolean enabled);

	/**
	 * The actual width and height getters are separate from the image width and height properties
	 * further down, which have their own setters.
	 */
	public abstract float getActualWidth();

	public abstract String getSupplementData();

	public abstract void setBarHeight(float barHeight);

	public abstract void setRotation(int rotation);

	public abstract void setBackgroundColor(AndroidColor color);

	public abstract void setSupplementFont(AndroidFont font);

	public abstract void setSupplementData(String data);

	public abstract void setTextVisible(boolean visible);

	public abstract float getActualHeight();

	public abstract int getAlignment();

	public abstract void setLeftMargin(float margin);

	public abstract void setAlignment(int alignment);

	public abstract void setTextColor(AndroidColor color);

	public abstract void setCaptionFont(AndroidFont font);

	public abstract void setCaption(String caption);

	public abstract void setCaptionVisible(boolean visible);

	/**
	 * getStatus returns an int built from the STATUS_ codes above.
	 */
	public abstract int getStatus();

	public abstract void setRightMargin(float margin);

	public abstract void setQuietZoneMode(int mode);

	public abstract void setSupplementTextColor(AndroidColor color);

	/**
	 * setAutoResize is a separate switch from the FIT_ constants; this interface does not tie the
	 * two together.
	 */
	public abstract void setAutoResize(boolean autoResize);

	public abstract boolean isChecksumEnabled();

	public abstract int getSymbolCount();

	public abstract void setTopMargin(float margin);

	public abstract void setBorderMode(int mode);

	public abstract void setCaptionColor(AndroidColor color);

	public abstract void setChecksumTextVisible(boolean visible);

	public abstract boolean isTextVisible();

	public abstract int getBorderWidth();

	public abstract void setBottomMargin(float margin);

	public abstract void setBorderWidth(int width);

	public abstract void setAntiAlias(boolean antiAlias);

	public abstract int getBorderHeight();

	public abstract void setWideBarRatio(float ratio);

	public abstract void setBorderHeight(int height);

	public abstract void setReversed(boolean reversed);

	/**
	 * In BarcodeSymbol, caption intervals below 2 are stored as 1, which draws the caption on
	 * every call.
	 */
	public abstract int getCaptionInterval();

	public abstract void setGapRatio(float ratio);

	public abstract void setCaptionInterval(int interval);

	public abstract int getCaptionOffset();

	public abstract void setResolution(float resolution);

	public abstract void setCaptionOffset(int offset);

	public abstract void setTextMargin(float margin);

	public abstract void setTextAlignment(int alignment);

	public abstract boolean isCaptionVisible();

	public abstract void setTextSpacing(int spacing);

	public abstract boolean isAutoResize();

	public abstract int getImageWidth();

	public abstract void setImageWidth(int width);

	public abstract int getImageHeight();

	public abstract void setImageHeight(int height);

	public abstract int getUnit();

	public abstract void setUnit(int unit);

	public abstract int getDpi();

	public abstract void setDpi(int dpi);

	/**
	 * Error correction level, column and row counts, version and encoding mode have no constants
	 * here, so their valid ranges come from the chosen symbology.
	 */
	public abstract void setErrorCorrectionLevel(int level);

	public abstract boolean isChecksumTextVisible();

	public abstract int getColumnCount();

	public abstract void setColumnCount(int count);

	public abstract int getRowCount();

	public abstract void setRowCount(int count);

	public abstract int getVersion();

	public abstract void setVersion(int version);

	public abstract int getEncodingMode();

	public abstract void setEncodingMode(int mode);

	public abstract int getSupplementSpace();

	public abstract void setSupplementSpace(int space);

	public abstract int getSupplementHeight();

	public abstract void setSupplementHeight(int height);

	/**
	 * Bar flags are a plain int; BarcodeSymbol passes its barFlags field to the bar area without
	 * interpreting it.
	 */
	public abstract int getBarFlags();

	public abstract void setBarFlags(int flags);

	/**
	 * Caption position has no constant group of its own.
	 */
	public abstract int getCaptionPosition();

	public abstract void setCaptionPosition(int position);

	public abstract int getErrorCorrectionLevel();

	public abstract float getModuleWidth();
}
