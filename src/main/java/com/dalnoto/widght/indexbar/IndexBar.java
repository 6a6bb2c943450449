/*
 * Draws a column of index letters and maps a touch to one of them. The touched letter appears in
 * an optional hint view, and the linked list scrolls to the first entry carrying that tag.
 * setmSourceDatas tags every entry that lacks a tag from the pinyin of its target: the first
 * letter if it is A-Z, otherwise "#". In real-index mode the letter list is rebuilt from those
 * tags. Drawing and touch share gapHeight, so each letter takes an equal slice of the padded
 * height.
 */
package com.dalnoto.widght.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Side bar of index letters for a list of BaseIndexPinyinBean. Touching a letter shows it in the
 * hint view and scrolls the list to the first entry with that tag. Entries given without a tag are
 * tagged here from the pinyin of their target (first letter A-Z, else "#").
 */
public class IndexBar extends View {
    public static final int COLOR_TITLE_FONT_BLACK = Color.parseColor("#FF333333");
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Defaults to the full A-Z plus "#" list. It is replaced only by setmSourceDatas when
     * real-index mode is on.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /** true: show only the letters the data has; false: the whole A-Z#. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        // Takes effect only if called before setmSourceDatas, because that method is the only
        // place the letter list is rebuilt.
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        // Beans are modified in place. Entries that already have a tag keep it and get no pinyin
        // string.
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            if (bean.getBaseIndexTag() == null) {
                StringBuilder pySb = new StringBuilder();
                String target = bean.getTarget() == null ? "" : bean.getTarget();
                for (int i = 0; i < target.length(); i++) {
                    // Each character is converted separately and upper-cased. For example, a
                    // target whose first character converts to "ZHANG" gives a pinyin string
                    // starting with "ZHANG" and the tag "Z".
                    pySb.append(Pinyin.toPinyin(target.charAt(i)).toUpperCase());
                }
                bean.setBaseIndexPinyin(pySb.toString());
                // An empty or null target yields "#".
                String first = pySb.length() > 0 ? pySb.substring(0, 1) : "#";
                // Any first character that is not a single letter A-Z, such as a digit, is tagged
                // "#".
                bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
            }
        }
        if (isNeedRealIndex) {
            // The real index lists tags in the order they first appear in the data, with no
            // sorting. The bar reads A to Z only if the source list is already in that order.
            mIndexDatas = new ArrayList<>();
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                if (!mIndexDatas.contains(bean.getBaseIndexTag())) {
                    mIndexDatas.add(bean.getBaseIndexTag());
                }
            }
        }
        requestLayout();
        invalidate();
        return this;
    }

    private float gapHeight() {
        int count = Math.max(mIndexDatas.size(), 1);
        // max(…, 1) prevents division by zero when the letter list is empty. Each letter's cell is
        // the padded height divided by the number of letters.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = gapHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // Centres the text vertically in its cell. fm.top is negative and fm.bottom positive,
            // so with gap 40, top -30 and bottom 8 the baseline is (40 - 8 + 30) / 2 = 31 px into
            // the cell.
            float baseline = getPaddingTop() + gap * i + (gap - fm.bottom - fm.top) / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With no letters there is nothing to select, but the event is still consumed.
                if (mIndexDatas.isEmpty()) {
                    return true;
                }
                // The touched cell is y over cell height: with no padding, gap 20 and y 45 this
                // gives index 2, which is "C". Clamping keeps drags above or below the bar on the
                // first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / gapHeight());
                index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                String tag = mIndexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                // When no entry has this tag, which can happen with the full A-Z list, the hint
                // still shows but the list does not move.
                int position = getPosByTag(tag);
                if (mLayoutManager != null && position != -1) {
                    // An offset of 0 puts the matching entry at the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Release, cancel and any other action hide the hint. Every event is consumed so the
            // bar keeps receiving the gesture.
            default:
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private int getPosByTag(String tag) {
        if (mSourceDatas == null) {
            return -1;
        }
        // Linear scan that returns the first index whose tag equals the given tag exactly.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }
}
