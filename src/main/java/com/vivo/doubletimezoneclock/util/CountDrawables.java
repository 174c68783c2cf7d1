/*
 * Draws a count as white bold text centred on a filled, rounded badge in a new bitmap, and wraps
 * that bitmap as a drawable.
 */
package com.vivo.doubletimezoneclock.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Count badges: the number in white on a round badge of the given colour.
 */
public final class CountDrawables {
    private CountDrawables() {
    }

    /**
     * A badge sizeDp high, round for one digit and a pill for more, with the count drawn at
     * fontSizeDp.
     */
    public static Drawable create(int count, Resources resources, int sizeDp, int fontSizeDp, int backgroundColor) {
        float density = resources.getDisplayMetrics().density;
        String text = String.valueOf(count);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(fontSizeDp * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Kept at least 1 pixel, since a bitmap cannot have zero size.
        int height = Math.max(1, Math.round(sizeDp * density));
        // Text width plus half the height as padding, never narrower than the height: at density 2
        // and sizeDp 16 the height is 32, so text 10 wide gives 26 and a 32-wide circle, while
        // text 40 wide gives a 56-wide pill.
        int width = Math.max(height, Math.round(textPaint.measureText(text) + height / 2f));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so shifting by their mean puts the middle of
        // the font box at the badge's middle.
        float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, width / 2f, baseline, textPaint);
        return new BitmapDrawable(resources, bitmap);
    }
}
