/*
 * Builds a tileable watermark and sets it as a repeating background on a view. The caller's text
 * and a fixed label are each drawn twice, tilted 15 degrees, on a white bitmap sized from their
 * measured widths. sWitchPx and sHigthPx cache the label's footprint on first use and keep it for
 * the rest of the process, while textLength is overwritten on every call. Any exception yields
 * null, which leaves the view with no background.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.view.View;

import com.dalnoto.R;

public class WaterMarkTextUtil {

    private static float rotate = 15;

    private static final int textSize = 14;

    private static int top = 60;
    private static int offset = 80;
    private static int right = 80;

    private static int sWitchPx;
    private static int sHigthPx;

    private static int textLength;
    private static String sText = "Dalnoto";

    public static void setWaterMarkTextBg(View view, Context mContext, String waterMarkText) {
        BitmapDrawable drawable = drawTextToBitmap(mContext, waterMarkText);
        view.setBackground(drawable);
    }

    /**
     * 绘制可平铺的水印背景
     *
     * @return
     */
    private static BitmapDrawable drawTextToBitmap(Context context, String waterMarkStr) {
        try {

            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.density = context.getResources().getDisplayMetrics().density;
            int textSizePx = DensityUtils.sp2px(context, textSize);
            paint.setTextSize(textSizePx);
            textLength = (int) paint.measureText(waterMarkStr);
            int appNameLenght = (int) paint.measureText(sText);
            // Computed only once, since the label text and text size are fixed; a zero value means
            // not yet measured.
            if (sWitchPx == 0) {
                sWitchPx = measurementWitch(appNameLenght);
                sHigthPx = measurementHigth(appNameLenght);
            }

            int witch = measurementWitch(textLength);
            int higth = measurementHigth(textLength);
            // Wide enough for one user-text cell and one label cell side by side, plus margins.
            // Tall enough for two rows, each with its rise plus the text size, and top padding
            // above and below.
            Bitmap bitmap = Bitmap.createBitmap(witch + sWitchPx + textSizePx * 2 + offset + right,
                    (higth + textSizePx) * 2 + (top * 2), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(context.getResources().getColor(R.color.white)); // 清除背景
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.density = context.getResources().getDisplayMetrics().density;

            textPaint.setColor(context.getResources().getColor(R.color.grey_track));
            textPaint.setAlpha(90); // 透明度
            textPaint.setStyle(Paint.Style.FILL); // 设置画笔风格
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.LEFT); // 左对齐
            textPaint.setFakeBoldText(false); // 不加粗
            textPaint.setTextSkewX(0);
            textPaint.setTextSize(textSizePx);

            // Each drawText sits between rotate(-15) and rotate(15) so translations stay
            // axis-aligned. The first row draws the user text, then the label. The second row
            // moves back left and down one row, then draws the label, then the user text, so the
            // tiles alternate like a checkerboard.
            canvas.translate(textSizePx, (top + textSizePx + higth));
            canvas.rotate(-rotate);
            canvas.drawText(waterMarkStr, 0, 0, textPaint);

            canvas.rotate(rotate);

            canvas.translate(witch + textSizePx + offset, 0);
            canvas.rotate(-rotate);
            canvas.drawText(sText, 0, 0, textPaint);

            canvas.rotate(rotate);
            canvas.translate(-(witch + offset + textSizePx), higth + textSizePx);
            canvas.rotate(-rotate);
            canvas.drawText(sText, 0, 0, textPaint);

            canvas.rotate(rotate);
            canvas.translate(sWitchPx + offset + textSizePx, 0);
            canvas.rotate(-rotate);
            canvas.drawText(waterMarkStr, 0, 0, textPaint);

            canvas.save();
            canvas.restore();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            // REPEAT on both axes tiles the bitmap across a view of any size.
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bitmapDrawable.setDither(true);// 设置抖动
            return bitmapDrawable;
        } catch (Exception e) {
            return null;
        }
    }

    private static int measurementWitch(int appNameLenght) {
        // Approximates the horizontal span of tilted text of width L as sqrt(L*L/10*9), about
        // 0.95L, with the integer division done first. For L=100: 10000/10*9 = 9000, sqrt is about
        // 94.9, and the ceiling is 95.
        double v = Math.sqrt(appNameLenght * appNameLenght / 10 * 9);
        return ceilInt(v);
    }


    private static int measurementHigth(int appNameLenght) {
        // Approximates the vertical rise as sqrt(L*L/10), about 0.32L; for L=100 this is
        // sqrt(1000), about 31.6, rounded up to 32.
        double v = Math.sqrt(appNameLenght * appNameLenght / 10);
        return ceilInt(v);
    }

    private static int ceilInt(double v) {

        return (int) Math.ceil(v);
    }

}
