/*
 * Draws a letter header above the first item of each run of equal index tags in a RecyclerView.
 * titleAt decides from the shared data list whether an adapter position starts a run.
 * getItemOffsets pushes such items down by the header height, and onDraw paints a background bar
 * and the tag text into that gap. The list must stay in step with the adapter, because adapter
 * positions index straight into it.
 */
package com.dalnoto.iui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.widght.indexbar.BaseIndexPinyinBean;

import java.util.List;

/**
 * Draws the index letter as a title bar above the first row of each letter group of the list.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private final List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mTextPadding;
    private final int mBgColor;
    private final int mTextColor;

    public TitleItemDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        // dp and sp are converted to pixels here: on a density-3 screen the header is 90 px high
        // and the text starts 48 px from the left edge.
        mTitleHeight = (int) (30 * context.getResources().getDisplayMetrics().density);
        mTextPadding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        mBgColor = context.getResources().getColor(R.color.title_decoration_bg);
        mTextColor = context.getResources().getColor(R.color.title_decoration_text);
    }

    /**
     * Returns the tag only where a new run begins, at position 0 or where the tag differs from the
     * previous item's. Positions outside the list, such as RecyclerView.NO_POSITION (-1) for a
     * child being removed, and null tags give null, so that item gets no header.
     */
    private String titleAt(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        String tag = mDatas.get(position).getBaseIndexTag();
        if (tag == null) {
            return null;
        }
        if (position == 0 || !tag.equals(mDatas.get(position - 1).getBaseIndexTag())) {
            return tag;
        }
        return null;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titleAt(parent.getChildAdapterPosition(child));
            if (title == null) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar's lower edge sits above the child's top margin, inside the offset added by
            // getItemOffsets.
            int bottom = child.getTop() - params.topMargin;
            mPaint.setColor(mBgColor);
            c.drawRect(left, bottom - mTitleHeight, right, bottom, mPaint);
            mPaint.setColor(mTextColor);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Centres the text vertically. fm.top is negative, so with a 90 px bar, top -40 and
            // bottom 10, the baseline is bottom - (90 - 40 + 10) / 2 = bottom - 30, which puts the
            // glyph middle at bottom - 45.
            c.drawText(title, left + mTextPadding, bottom - (mTitleHeight + fm.top + fm.bottom) / 2, mPaint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, titleAt(parent.getChildAdapterPosition(view)) != null ? mTitleHeight : 0, 0, 0);
    }
}
