/*
 * Draws a watermark sized to the view itself on a white bitmap and sets it as the view's
 * background. Up to three copies of the text go along the top edge, a column runs down the right
 * edge in a rotated frame, and up to three copies go along the bottom. The view must already be
 * laid out, because the bitmap takes its size from getWidth and getHeight. Bitmap.createBitmap
 * rejects zero sizes, and that exception is caught here, giving a null background.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.view.View;

import com.dalnoto.R;

public class WaterMarkUtil {

    private static float rotate = 15;

    private static final int textSize = 14;

    private static int top = 100;
    private static int offset = 80;
    private static int right = 80;

    private static int sWitchPx;
    private static int sHigthPx;

    private static int textLength;
    private static String sText = "";

    public static void setWaterMarkTextBg(View view, Context mContext, String waterMarkText) {
        BitmapDrawable drawable = drawTextToBitmap(view, mContext, waterMarkText);
        view.setBackground(drawable);
    }

    /**
     * 按控件大小绘制水印背景
     *
     * @return
     */
    private static BitmapDrawable drawTextToBitmap(View view, Context context, String waterMarkStr) {
        try {

            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.density = context.getResources().getDisplayMetrics().density;
            int textSizePx = DensityUtils.sp2px(context, textSize);
            paint.setTextSize(textSizePx);
            textLength = (int) paint.measureText(waterMarkStr);
            paint.measureText(sText);

            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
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

            textPaint.setTextSize(textSizePx);
            int space = 0;
            //底部一行已画的个数
            int line = 0;
            //顶部一行已画的个数
            int sline = 0;
            space = textSizePx;
            // The step is the text width plus offset. The loop keeps advancing past three
            // positions, but only the first three draw, at baseline y 60.
            for (float i = 0; i < view.getWidth(); i += textLength + offset) {
                // 宽
                TLog.d("每次画的 起点x坐标：" + i);
                if (sline < 3) {
                    canvas.drawText(waterMarkStr, i, 60, textPaint);
                }
                sline++;
            }

            //把画布y坐标系 旋转90度
            float j = 60 - space;
            for (; j < view.getHeight(); j += textLength + offset) {
                TLog.d("竖着画 y坐标起点：" + j);
                // A clockwise 90-degree rotation maps a point (x, y) to screen (-y, x). Drawing at
                // (j, -(width - space - 10)) therefore puts the text at screen x = width - space -
                // 10 and y = j, reading downward. Rotating back restores the frame for the next
                // pass.
                canvas.rotate(90);
                float x = j;
                //打印一列水印
                canvas.drawText(waterMarkStr, x, -(view.getWidth() - space - 10), textPaint);
                canvas.rotate(-90);
            }


            for (float k = 0; k < view.getWidth(); k += textLength + offset) {
                TLog.d("每次画的 起点x坐标：" + k);
                if (line < 3) {
                    // The bottom row's baseline sits offset pixels above the view's bottom edge,
                    // and at most three copies are drawn.
                    canvas.drawText(waterMarkStr, k, view.getHeight() - offset, textPaint);
                }
                line++;
            }


            canvas.save();
            canvas.restore();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            return bitmapDrawable;
        } catch (Exception e) {
            return null;
        }
    }

    private static int measurementWitch(int appNameLenght) {
        double v = Math.sqrt(appNameLenght * appNameLenght / 10 * 9);
        return ceilInt(v);
    }


    private static int measurementHigth(int appNameLenght) {
        double v = Math.sqrt(appNameLenght * appNameLenght / 10);
        return ceilInt(v);
    }

    private static int ceilInt(double v) {

        return (int) Math.ceil(v);
    }

}
