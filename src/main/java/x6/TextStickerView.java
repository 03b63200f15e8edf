/*
 * Builds a text sticker from the editor's extras and draws its text in place of a bitmap. The
 * constructor copies colours, alphas and a shadow into fields and paints, then passes a TEXT info
 * with the given place and size to setComponentInfo. The overridden drawContent fits the text to
 * whatever box the base view hands it, so resizing with the handles resizes the text. The base
 * view's alpha, hue and tint go into its own paint, which this drawing doesn't use.
 */
package x6;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;

import w6.StickerComponentInfo;
import w6.StickerView;

/**
 * A text sticker: the text that TextActivity returns, drawn over its background colour, with the
 * sticker's handles. Alphas run 0-100 (100 opaque).
 */
public class TextStickerView extends StickerView implements BorderableView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    public final String text;
    private int textColor, textAlpha, bgColor, bgAlpha;

    /** Builds the sticker from TextActivity's result extras (the ones the editor sends it). */
    public TextStickerView(Context context, Bundle extras) {
        super(context);
        text = extras.getString("text", "");
        textColor = extras.getInt("tColor", Color.WHITE);
        textAlpha = extras.getInt("tAlpha", 100);
        bgColor = extras.getInt("bgColor", Color.BLACK);
        // The background alpha defaults to 0, so without bgAlpha the background is fully
        // transparent.
        bgAlpha = extras.getInt("bgAlpha", 0);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The shadow's blur radius is half the shadow progress in dp, with no offset, so it
        // spreads evenly around the glyphs.
        textPaint.setShadowLayer(extras.getInt("shadowProg", 0) * density / 2, 0, 0, extras.getInt("shadowColor", Color.BLACK));
        StickerComponentInfo info = new StickerComponentInfo();
        info.x = extras.getInt("X");
        info.y = extras.getInt("Y");
        info.width = extras.getInt("wi");
        info.height = extras.getInt("he");
        info.rotation = extras.getFloat("rotation");
        info.type = "TEXT";
        setComponentInfo(info);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int alpha) {
        bgAlpha = alpha;
        invalidate();
    }

    /** The background fills the box; the text's lines are sized to fit it and centred. */
    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        bgPaint.setColor(bgColor);
        bgPaint.setAlpha(bgAlpha * 255 / 100);
        canvas.drawRect(box, bgPaint);
        // split drops trailing empty strings, so text that ends in a newline adds no line.
        String[] lines = text.split("\n");
        textPaint.setTextSize(100);
        // Starting at 1 keeps the division below finite when every line measures zero.
        float widest = 1;
        for (String line : lines) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        float size = Math.min(100 * box.width() / widest, box.height() / lines.length / 1.2f);
        textPaint.setTextSize(size);
        textPaint.setColor(textColor);
        textPaint.setAlpha(textAlpha * 255 / 100);
        // Starts half the total line spacing, (n-1)*1.2*size/2, above the centre, and subtracts
        // the midpoint of ascent and descent so the glyphs, not the baseline, are centred.
        float y = box.centerY() - (lines.length - 1) * size * 0.6f - (textPaint.ascent() + textPaint.descent()) / 2;
        for (String line : lines) {
            canvas.drawText(line, box.centerX(), y, textPaint);
            y += size * 1.2f;
        }
    }
}
