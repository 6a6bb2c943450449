/*
 * Builds anti-aliased text paints and derived bitmaps: a rotated copy of a bitmap, and a new
 * bitmap with the current time in milliseconds drawn centred on it.
 */
package com.dalnoto.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.dalnoto.time.NowTime;

/** Text paints and small bitmaps for the code images. */
public class BitmapUtils {

    public static TextPaint getTextPaint(int textSize, int color, Typeface typeface, Paint.Align align, float letterSpacing) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextAlign(align);
        paint.setLetterSpacing(letterSpacing);
        return paint;
    }

    /**
     * Returns a new, filtered bitmap whose size is the rotated bounding box, so 90 degrees on
     * 200x100 gives 100x200.
     */
    public static Bitmap getRotationBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A width x height bitmap with the current time in ms written across it at textSize. */
    public static Bitmap getMillsBmp(int width, int height, int textSize) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = getTextPaint(textSize, Color.BLACK, Typeface.DEFAULT, Paint.Align.CENTER, 0f);
        String text = String.valueOf(NowTime.now());
        float textWidth = paint.measureText(text);
        // Text wider than the bitmap is squeezed horizontally: 300 px of text in a 200 px bitmap
        // gets a scale of 0.667.
        if (textWidth > width) {
            paint.setTextScaleX(width / textWidth);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this baseline centres the glyphs vertically: height 100, ascent
        // -30 and descent 8 put the baseline at 61. Align.CENTER at width/2 centres them
        // horizontally.
        canvas.drawText(text, width / 2f, (height - fm.ascent - fm.descent) / 2f, paint);
        return bitmap;
    }
}
