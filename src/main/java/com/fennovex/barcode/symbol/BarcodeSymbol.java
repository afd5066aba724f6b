/*
 * Lays out and paints one barcode symbol as nested boxes: a border holding a quiet zone holding
 * the bar area, with a text area and an optional caption on top. An Encoder supplies everything
 * symbology-specific, so setEncoder must come first; configure and applyQuietZone then fix the
 * options and margins, encodeData and encodeBars fill the bar cells, buildElements links text to
 * those cells, and applySizes with computeSize measures the result. layout grows the symbol toward
 * the region's size, applyColors pushes the colors into the boxes, and drawSymbol paints at a
 * given rectangle and rotation. Several methods read the static BarSegment.altMode flag, which
 * computeSize can flip, so instances affect each other through it.
 */
package com.fennovex.barcode.symbol;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.barcode.sdk.core.data.EncodeParams;
import com.barcode.sdk.core.encoder.Encoder;
import com.fennovex.barcode.android.AndroidColor;
import com.fennovex.barcode.android.AndroidFont;

import layout.BarArea;
import layout.BarCell;
import unnamed.BarcodeRegion;
import layout.BorderBox;
import layout.QuietZone;
import layout.TextArea;

public class BarcodeSymbol
    extends BarcodeRegion
{

    /**
     * Decoded once at class load and shared as the family name of the text, supplement and caption
     * fonts.
     */
    private static final String FONT_NAME;
    /**
     * Not set in this class; applySizes copies it to the bar area on each call.
     */
    public int barFlags;
    private BarArea barArea = new BarArea();
    private QuietZone quietZone = new QuietZone();
    private BorderBox border = new BorderBox();
    private TextArea textArea = new TextArea();
    private Encoder encoder = null;
    /**
     * Both modes start at 0, which applyQuietZone treats as no margins, until configure replaces
     * them with the encoder's choice.
     */
    private int borderMode = 0;
    private int quietZoneMode = 0;
    private boolean checksum = false;
    private boolean showText;
    public AndroidFont textFont;
    public AndroidColor textColor;
    public AndroidFont supplementFont;
    public AndroidColor supplementColor;
    /**
     * Pixels per module. The fit methods multiply it by whole factors only, and applyQuietZone
     * sizes the quiet zone as ten times this value.
     */
    public int moduleWidth;
    public int barHeight;
    /**
     * These margins are not part of the measured size. The fit methods add spare space to them,
     * and drawSymbol offsets the symbol by the left and top ones.
     */
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int bottomMargin;
    public int extraSpace;
    public int extraWidth;
    public int extraHeight;
    /**
     * Used as border margins when the border is on: both sides for width, top and bottom for
     * height.
     */
    public int borderWidth;
    public int borderHeight;
    public AndroidColor barColor;
    public AndroidColor backgroundColor;
    private boolean showCaption;
    private String caption;
    private AndroidFont captionFont;
    private AndroidColor captionColor;
    /**
     * Kept at 1 or above by setCaptionInterval; shouldDrawCaption reads it when deciding whether
     * to draw.
     */
    private int captionInterval;
    private int captionOffset;

    // XOR-decodes the obfuscated literal with a five-character key.
    static
    {
        // Same in-place XOR walk as the exception's strings, with its own five keys picked by
        // position % 5.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if(length <= 1 || length > index)
        {
            do
            {
                int position = index;
                char[] buffer = chars;
                while(true)
                {
                    char ch = buffer[index];
                    int key;
                    switch(position % 5)
                    {
                    case 0:
                        key = 26;
                        break;

                    case 1:
                        key = 80;
                        break;

                    case 2:
                        key = 70;
                        break;

                    case 3:
                        key = 79;
                        break;

                    default:
                        key = 89;
                        break;
                    }
                    buffer[index] = (char)(key ^ ch);
                    index = position + 1;
                    if(length != 0)
                    {
                        break;
                    }
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while(length > index);
        }
        FONT_NAME = (new String(chars)).intern();
    }

    public BarcodeSymbol()
    {
        // The shared flag is read once, so changing it during construction does not affect the
        // counter step below.
        boolean flag = BarSegment.altMode;
        borderMode = 0;
        quietZoneMode = 0;
        showText = true;
        textFont = new AndroidFont(FONT_NAME, 0, 9);
        textColor = AndroidColor.black;
        supplementFont = new AndroidFont(FONT_NAME, 0, 9);
        supplementColor = AndroidColor.black;
        moduleWidth = 1;
        barHeight = 80;
        leftMargin = 0;
        rightMargin = 0;
        topMargin = 0;
        bottomMargin = 0;
        extraSpace = 0;
        extraWidth = 32;
        extraHeight = 80;
        borderWidth = 3;
        borderHeight = 3;
        barColor = AndroidColor.black;
        backgroundColor = AndroidColor.white;
        showCaption = false;
        caption = "";
        captionFont = new AndroidFont(FONT_NAME, 0, 12);
        captionColor = AndroidColor.red;
        captionInterval = 1;
        captionOffset = 0;
        if(flag)
        {
            // The static counter is later read by computeSize to decide whether to flip
            // BarSegment.altMode.
            Encoder.counter++;
        }
    }

    // Places the border at the given point and nests the quiet zone and bars inside it.
    private void placeAt(int x, int y)
    {
        border.setLeft(x);
        border.setTop(y);
        quietZone.setLeft(border.getLeft() + border.marginLeft);
        quietZone.setTop(border.getTop() + border.marginTop);
        barArea.setLeft(quietZone.getLeft() + quietZone.marginLeft);
        barArea.setTop(quietZone.getTop() + quietZone.marginTop);
    }

    private void drawContent(Canvas canvas, Paint paint)
    {
        // Each fill covers the one before it, so the border shows only as the ring between its
        // edge and the quiet zone, and the quiet zone only around the bars.
        color.updatePaint(paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight()), paint);
        if(border.getWidth() > 0 && border.getHeight() > 0)
        {
            border.color.updatePaint(paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new RectF(getLeft() + border.getLeft(), getTop() + border.getTop(), getLeft() + border.getLeft() + border.getWidth(), getTop() + border.getTop() + border.getHeight()), paint);
        }
        if(quietZone.getWidth() > 0 && quietZone.getHeight() > 0)
        {
            quietZone.color.updatePaint(paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new RectF(getLeft() + quietZone.getLeft(), getTop() + quietZone.getTop(), getLeft() + quietZone.getLeft() + quietZone.getWidth(), getTop() + quietZone.getTop() + quietZone.getHeight()), paint);
        }
        // The bar area and text area get the symbol origin and add their own offsets themselves.
        barArea.draw(canvas, paint, getLeft(), getTop());
        if(showText)
        {
            textFont.updatePaint(paint);
            textArea.draw(canvas, paint, getLeft(), getTop());
        }
        if(showCaption && shouldDrawCaption())
        {
            captionColor.updatePaint(paint);
            captionFont.updatePaint(paint);
            // The caption's baseline sits 12 pixels below the bar area's top edge, and it starts
            // at the bar area's left edge.
            canvas.drawText(caption, getLeft() + barArea.getLeft(), getTop() + barArea.getTop() + 12, paint);
        }
    }

    /**
     * Fits a one-row symbol into width by height. With scale, the width grows by the whole factor
     * width / natural width, rounded down, and the height is grown through the bar height.
     * Whatever is left is added to the margins. Example: target 250, natural 100 gives factor 2
     * and width 200; the 50 left over goes all right for alignment 0, all left for 2, or 25 and 25
     * otherwise. Margins are added to, so repeated calls keep adding space.
     */
    private void fitSingleRow(boolean scale, int alignment, int width, int height)
    {
        boolean flag = BarSegment.altMode;
        applySizes();
        computeSize();
label0:
        {
            if(width > getWidth())
            {
                if(scale)
                {
                    int factor = width / getWidth();
                    // The quiet zone is scaled horizontally only, while the border grows on both
                    // axes, so top and bottom quiet margins stay at their original size.
                    quietZone.scale(factor, 1);
                    border.scale(factor, factor);
                    moduleWidth = factor * moduleWidth;
                    applySizes();
                    computeSize();
                }
                int extra = width - getWidth();
                if(alignment == 0)
                {
                    rightMargin += extra;
                    if(!flag)
                    {
                        break label0;
                    }
                }
                if(alignment == 2)
                {
                    leftMargin += extra;
                    if(flag)
                    {
                        leftMargin += extra / 2;
                        rightMargin += extra - extra / 2;
                    }
                } else
                {
                    // When the split is odd, the extra pixel goes right: 51 spare pixels become 25
                    // left and 26 right.
                    leftMargin += extra / 2;
                    rightMargin += extra - extra / 2;
                }
            }
        }
        if(height > getHeight())
        {
            if(scale)
            {
                // Only the bar height grows here, by the full height difference; the size is then
                // measured again and any remainder is split between top and bottom.
                barHeight += height - getHeight();
                applySizes();
                computeSize();
            }
            int extra = height - getHeight();
            topMargin += extra / 2;
            int bottom = bottomMargin;
            bottomMargin = extra - extra / 2 + bottom;
        }
    }

    /**
     * Fits a multi-row symbol. It takes separate whole factors for each axis, rounded down, and
     * applies them to module width, bar height, quiet zone and border, then spreads the spare
     * space as fitSingleRow does. Example: target 300 by 200 and natural 140 by 90 give factors 2
     * and 2, so the symbol becomes about 280 by 180 and the spare 20 pixels are split by
     * alignment. Without scale both factors stay 1 and only the margins change.
     */
    private void fitRows(boolean scale, int alignment, int width, int height)
    {
        int factorY = 1;
        boolean flag = BarSegment.altMode;
        applySizes();
        computeSize();
        int factorX;
        if(scale && width > getWidth())
        {
            factorX = width / getWidth();
        } else
        {
            factorX = 1;
        }
        if(scale && height > getHeight())
        {
            factorY = height / getHeight();
        }
        moduleWidth *= factorX;
        barHeight *= factorY;
        quietZone.scale(factorX, factorY);
        border.scale(factorX, factorY);
        applySizes();
        computeSize();
        int spareWidth = width - getWidth();
label0:
        {
            if(spareWidth > 0)
            {
                if(alignment == 0)
                {
                    rightMargin += spareWidth;
                    if(!flag)
                    {
                        break label0;
                    }
                }
                int right;
                if(alignment == 2)
                {
                    leftMargin += spareWidth;
                    if(flag)
                    {
                        leftMargin += spareWidth / 2;
                        right = rightMargin;
                        rightMargin = spareWidth - spareWidth / 2 + right;
                    }
                } else
                {
                    leftMargin += spareWidth / 2;
                    right = rightMargin;
                    rightMargin = spareWidth - spareWidth / 2 + right;
                }
            }
        }
        int spareHeight = height - getHeight();
        if(spareHeight > 0)
        {
            topMargin += spareHeight / 2;
            int bottom = bottomMargin;
            bottomMargin = spareHeight - spareHeight / 2 + bottom;
        }
    }

    // Draws the caption on every captionInterval-th call on average.
    private boolean shouldDrawCaption()
    {
        // The sample runs from 0 to 999. With interval 3 the test passes for 334 of the 1000
        // values: 0, 3, up to 999.
        int sample = (int)(Math.random() * 1000D);
        return captionInterval < 2 || sample % captionInterval == 0;
    }

    /**
     * Returns 0 on success or 4096 when no encoder is set. The encoder turns the params into
     * codes, optionally with a checksum, then into one flat bar list and a grid of bar rows, and
     * each segment is wrapped in a new BarCell. A null or empty result from either conversion
     * leaves the earlier cells in place. The copy loops run to the end only while
     * BarSegment.altMode is false.
     */
    public int encodeData(EncodeParams encodeparams)
    {
        int status = 0;
        boolean flag = BarSegment.altMode;
        if(encoder == null)
        {
            status = 4096;
        } else
        {
            int codes[] = encoder.encode(encodeparams);
            if(checksum)
            {
                codes = encoder.addChecksum(codes);
            }
            BarSegment segments[] = encoder.toBars(codes);
            if(segments != null && segments.length > 0)
            {
                barArea.bars = new BarCell[segments.length];
                int index = 0;
                do
                {
                    if(index >= segments.length)
                    {
                        break;
                    }
                    barArea.bars[index] = new BarCell();
                    barArea.bars[index].segment = segments[index];
                    index++;
                } while(!flag);
            }
            BarSegment rows[][] = encoder.toBarRows(codes);
            if(rows != null && rows.length > 0)
            {
                // The grid is allocated with the first row's length for every row, so no row may
                // be longer than the first.
                barArea.rows = new BarCell[rows.length][rows[0].length];
                int row = 0;
                while(row < rows.length)
                {
                    int column = 0;
                    while(column < rows[row].length)
                    {
                        barArea.rows[row][column] = new BarCell();
                        barArea.rows[row][column].segment = rows[row][column];
                        column++;
                        if(flag)
                        {
                            break;
                        }
                    }
                    row++;
                    if(flag)
                    {
                        return status;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Builds the supplement bar cells from the given codes, with 1 as the encoder's second
     * argument. It returns 0 on success, 4096 without an encoder, or 256 when the encoder gives no
     * segments; in that last case the earlier supplement cells are kept.
     */
    public int encodeBars(int codes[])
    {
        int status = 0;
        boolean flag = BarSegment.altMode;
        if(encoder == null)
        {
            status = 4096;
        } else
        {
            BarSegment segments[] = encoder.toSupplementBars(codes, 1);
            if(segments != null && segments.length > 0)
            {
                barArea.supplementBars = new BarCell[segments.length];
                int index = 0;
                do
                {
                    if(index >= segments.length)
                    {
                        return status;
                    }
                    barArea.supplementBars[index] = new BarCell();
                    barArea.supplementBars[index].segment = segments[index];
                    index++;
                } while(!flag);
                return status;
            }
            status = 256;
        }
        return status;
    }

    /**
     * The color setters only store values; drawing reads the box colors, so this must run after
     * any color change for it to show. The border is painted with the bar color, and the
     * background color fills the region, the quiet zone, the spaces and the text area.
     */
    public void applyColors()
    {
        color = backgroundColor;
        border.color = barColor;
        quietZone.color = backgroundColor;
        barArea.setBarColor(barColor);
        barArea.setSpaceColor(backgroundColor);
        textArea.color = backgroundColor;
        textArea.textColor = textColor;
        textArea.supplementColor = supplementColor;
    }

    /**
     * Places the symbol at the rectangle's corner plus leftMargin and topMargin, then rotates the
     * canvas about the rectangle's center by 90, 180 or 270 degrees for codes 1, 2 and 3. save and
     * restore keep the rotation from affecting later drawing on the same canvas.
     */
    public void drawSymbol(Canvas canvas, Paint paint, int rotation, RectF rectf)
    {
        boolean flag = BarSegment.altMode;
        setLeft(rectf.left + leftMargin);
        setTop(rectf.top + topMargin);
        float centerX = rectf.centerX();
        float centerY = rectf.centerY();
        canvas.save();
        if(rotation == 1)
        {
            canvas.rotate(90F, centerX, centerY);
            if(!flag)
            {
                drawContent(canvas, paint);
                canvas.restore();
                return;
            }
        }
        if(rotation == 2)
        {
            canvas.rotate(180F, centerX, centerY);
            if(!flag)
            {
                drawContent(canvas, paint);
                canvas.restore();
                return;
            }
        }
        if(rotation == 3)
        {
            canvas.rotate(270F, centerX, centerY);
        }
        drawContent(canvas, paint);
        canvas.restore();
    }

    public void setEncoder(Encoder encoder)
    {
        this.encoder = encoder;
    }

    public void setBarColor(AndroidColor androidcolor)
    {
        barColor = androidcolor;
    }

    public void setCaptionFont(AndroidFont androidfont)
    {
        captionFont = androidfont;
    }

    public void setCaption(String s)
    {
        caption = s;
    }

    public void setShowCaption(boolean flag)
    {
        showCaption = flag;
    }

    /**
     * The target is the width and height the region has when this is called, so the caller must
     * set them first. A symbol with no row grid uses the single-row fit and otherwise the
     * multi-row fit.
     */
    public void layout(boolean scale, int alignment)
    {
        int width = getWidth();
        int height = getHeight();
        if(barArea.rows == null || barArea.rows.length == 0)
        {
            fitSingleRow(scale, alignment, width, height);
            if(!BarSegment.altMode)
            {
                return;
            }
        }
        fitRows(scale, alignment, width, height);
    }

    /**
     * Each requested option goes through the encoder, which decides the value actually used. This
     * dereferences the encoder without a null check, so setEncoder must come first, and
     * applyQuietZone must run afterwards to pick up the resolved modes.
     */
    public void configure(boolean addChecksum, int quietZoneOption, int borderOption, boolean textVisible)
    {
        checksum = encoder.resolveChecksum(addChecksum);
        quietZoneMode = encoder.resolveQuietZoneMode(quietZoneOption);
        borderMode = encoder.resolveBorderMode(borderOption);
        showText = encoder.resolveShowText(textVisible);
    }

    /**
     * With text enabled, gathers the encoder's main texts and its supplement texts into one array.
     * Main texts are linked to the bar cells and supplement texts to the supplement cells, so
     * encodeData and encodeBars must run first. The encoder's own text objects are stored and
     * changed in place. If there are no main texts, the previous array stays as it was.
     */
    public void buildElements(int codes[], int supplementCodes[])
    {
        int index = 0;
        boolean flag = BarSegment.altMode;
        if(showText)
        {
            TextElement texts[] = encoder.toTexts(codes, checksum);
            TextElement supplementTexts[] = encoder.toSupplementTexts(supplementCodes, checksum, 1);
            if(texts != null && texts.length > 0)
            {
                if(supplementTexts != null && supplementTexts.length > 0)
                {
                    textArea.texts = new TextElement[texts.length + supplementTexts.length];
                    int position = 0;
                    while(position < texts.length)
                    {
                        textArea.texts[position] = texts[position];
                        textArea.texts[position].cells = barArea.bars;
                        position++;
                        if(flag)
                        {
                            break;
                        }
                    }
                    int length = texts.length;
                    while(length < textArea.texts.length)
                    {
                        // Supplement entries follow the main ones, so index length maps to
                        // supplementTexts[length - texts.length].
                        textArea.texts[length] = supplementTexts[length - texts.length];
                        textArea.texts[length].cells = barArea.supplementBars;
                        length++;
                        if(flag)
                        {
                            break;
                        }
                    }
                    if(!flag)
                    {
                        return;
                    }
                }
                textArea.texts = new TextElement[texts.length];
                do
                {
                    if(index >= textArea.texts.length)
                    {
                        return;
                    }
                    textArea.texts[index] = texts[index];
                    textArea.texts[index].cells = barArea.bars;
                    index++;
                } while(!flag);
            }
        }
    }

    /**
     * Pushes the current sizes and the encoder's bar geometry into the bar area, and the fonts
     * into the text area. It must run again after moduleWidth or barHeight change, as the fit
     * methods do, before computeSize.
     */
    public void applySizes()
    {
        barArea.setModuleWidth(moduleWidth);
        float heightRatio = encoder.getBarHeightRatio();
        if(heightRatio > 0.0F)
        {
            // A positive ratio makes the bar height follow the module width, truncated: ratio 12.5
            // with module width 2 gives 25. Otherwise the barHeight field is used.
            barArea.setBarHeight((int)(heightRatio * moduleWidth));
            if(BarSegment.altMode)
            {
                barArea.setBarHeight(barHeight);
            }
        } else
        {
            barArea.setBarHeight(barHeight);
        }
        barArea.setBarStyle(encoder.getBarStyle());
        float wideRatio = encoder.getWideToNarrowRatio();
        barArea.setWideToNarrowRatio(wideRatio);
        float gapRatio = encoder.getGapRatio();
        barArea.setGapRatio(gapRatio);
        float guardExtension = encoder.getGuardExtension();
        // The guard extension always scales the barHeight field, even when the bar height came
        // from the ratio: 0.1 times 80 gives 8.
        barArea.setGuardBarHeight((int)(guardExtension * barHeight));
        barArea.setBarFlags(barFlags);
        textArea.textFont = textFont;
        textArea.supplementFont = supplementFont;
    }

    public void setBackgroundColor(AndroidColor androidcolor)
    {
        backgroundColor = androidcolor;
    }

    /**
     * Sets quiet zone and border margins from the resolved modes. The quiet zone is ten modules,
     * so 20 pixels per side at module width 2. Mode 1 covers all four sides, mode 2 covers left
     * and right only, and any other value clears the margins. For the border, mode 1 uses
     * borderWidth and borderHeight on all sides, mode 2 only borderHeight on top and bottom, and
     * anything else clears them.
     */
    public void applyQuietZone(boolean addChecksum, int quietZoneOption, int borderOption, boolean textVisible)
    {
        boolean flag = BarSegment.altMode;
        int horizontal = moduleWidth * 10;
        int vertical = moduleWidth * 10;
label0:
        {
label1:
            {
                switch(quietZoneMode)
                {
                case 1:
                    quietZone.marginLeft = horizontal;
                    quietZone.marginRight = horizontal;
                    quietZone.marginTop = vertical;
                    quietZone.marginBottom = vertical;
                    if(flag)
                    {
                        break;
                    }
                    break label0;

                case 2:
                    break;

                default:
                    break label1;
                }
                quietZone.marginLeft = horizontal;
                quietZone.marginRight = horizontal;
                quietZone.marginTop = 0;
                quietZone.marginBottom = 0;
                if(!flag)
                {
                    break label0;
                }
            }
            quietZone.marginLeft = 0;
            quietZone.marginRight = 0;
            quietZone.marginTop = 0;
            quietZone.marginBottom = 0;
        }
label2:
        {
            switch(borderMode)
            {
            case 1:
                border.marginLeft = borderWidth;
                border.marginRight = borderWidth;
                border.marginTop = borderHeight;
                border.marginBottom = borderHeight;
                if(flag)
                {
                    break;
                }
                return;

            case 2:
                break;

            default:
                break label2;
            }
            border.marginLeft = 0;
            border.marginRight = 0;
            border.marginTop = borderHeight;
            border.marginBottom = borderHeight;
            if(!flag)
            {
                return;
            }
        }
        border.marginLeft = 0;
        border.marginRight = 0;
        border.marginTop = 0;
        border.marginBottom = 0;
    }

    /**
     * Measures the symbol from the inside out: the quiet zone is the bars plus its margins, the
     * border is the quiet zone plus its margins, and the region takes the border's size. Example:
     * 100-pixel bars with 10-pixel quiet margins and 3-pixel border margins give 120, then 126.
     * Text above or below can then push the top down or the bottom further out.
     */
    public void computeSize()
    {
        boolean fallback = false;
        boolean flag = BarSegment.altMode;
        placeAt(0, 0);
        barArea.layoutBars();
        textArea.measureText();
        quietZone.setWidth(quietZone.marginLeft + barArea.getWidth() + quietZone.marginRight);
        quietZone.setHeight(quietZone.marginTop + barArea.getHeight() + quietZone.marginBottom);
        border.setWidth(border.marginLeft + quietZone.getWidth() + border.marginRight);
        border.setHeight(border.marginTop + quietZone.getHeight() + border.marginBottom);
        textArea.positionText();
        setWidth(border.getWidth());
        setHeight(border.getHeight());
        // Text above the bars shifts the whole symbol down.
        if(textArea.bounds != null && textArea.bounds.top < 0.0F)
        {
            // Text starting above the origin by 14 pixels moves the whole stack down by 14, and
            // the height grows by the same amount.
            int offset = (int)(0.0F - textArea.bounds.top);
            placeAt(0, offset);
            barArea.layoutBars();
            textArea.positionText();
            setHeight(offset + border.getHeight());
        }
        if(textArea != null && showText)
        {
            int textBottom;
            if(textArea.texts != null)
            {
                // The height is measured to the bottom of the first text element only.
                textBottom = textArea.texts[0].getTop() + textArea.texts[0].getHeight();
            } else
            {
                textBottom = 0;
            }
            if(getHeight() < textBottom)
            {
                setHeight(textBottom);
            }
            if(Encoder.counter != 0)
            {
                // When the counter is nonzero, the shared altMode flag is inverted from the value
                // read on entry. Every BarcodeSymbol reads that flag, so the loop and branch paths
                // of later calls on any instance depend on how many times computeSize has run.
                BarSegment.altMode = !flag ? true : fallback;
            }
        }
    }

    public void setCaptionBarColor(AndroidColor androidcolor)
    {
        captionColor = androidcolor;
    }

    public Encoder getEncoder()
    {
        return encoder;
    }

    public void setCaptionInterval(int interval)
    {
        // Any value below 2, such as 0 or -5, is stored as 1, which draws the caption on every
        // call.
        if(interval < 2)
        {
            interval = 1;
        }
        captionInterval = interval;
    }

    public void setCaptionOffset(int offset)
    {
        // Stored only; nothing in this class reads the caption offset when drawing.
        captionOffset = offset;
    }
}
