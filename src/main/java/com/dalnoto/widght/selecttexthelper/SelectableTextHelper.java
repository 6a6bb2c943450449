/*
 * Makes a TextView's text selectable and copyable. A touch listener records where the finger is,
 * and the long click that follows selects the word at that point by attaching one
 * BackgroundColorSpan over mStart..mEnd. showAll then places two handle popups at the ends of the
 * range and a Copy / Select all menu above its start. Dragging a handle reselects and repositions
 * everything. Copy or a plain click removes the span, resets the range and dismisses all popups.
 */
package com.dalnoto.widght.selecttexthelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnoto.R;

import java.text.BreakIterator;

/**
 * Lets the text of a TextView be selected and copied: a long press selects the word under the
 * finger, two handles move the ends of the selection, and a small menu offers Copy and Select all.
 * A tap on the text clears the selection.
 */
public class SelectableTextHelper {
    private final TextView mTextView;
    private final int mSelectedColor;
    private final int mCursorHandleColor;
    /** The handle's radius: half the size given in dp. */
    private final int mCursorHandleSize;
    private final CursorHandle mStartHandle;
    private final CursorHandle mEndHandle;
    private final PopupWindow mOperateWindow;
    private BackgroundColorSpan mSpan;
    /**
     * Selected range, start inclusive and end exclusive; both are -1 while nothing is selected.
     */
    private int mStart = -1;
    private int mEnd = -1;
    /**
     * Last touch point in view coordinates, kept because the long-click callback receives no
     * position.
     */
    private int mTouchX;
    private int mTouchY;

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
        mCursorHandleSize = (int) (builder.mCursorHandleSizeInDp
                * mTextView.getResources().getDisplayMetrics().density / 2);
        mStartHandle = new CursorHandle(true);
        mEndHandle = new CursorHandle(false);
        View menu = LayoutInflater.from(mTextView.getContext()).inflate(R.layout.layout_operate_windows, null);
        mOperateWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            copy();
            resetSelection();
        });
        menu.findViewById(R.id.tv_select_all).setOnClickListener(v -> {
            select(0, mTextView.getText().length());
            showAll();
        });
        mTextView.setOnTouchListener((v, event) -> {
            mTouchX = (int) event.getX();
            mTouchY = (int) event.getY();
            // Returning false lets the TextView go on handling the event, so the long-click and
            // click listeners below still fire.
            return false;
        });
        mTextView.setOnLongClickListener(v -> {
            showSelectView(mTouchX, mTouchY);
            return true;
        });
        mTextView.setOnClickListener(v -> resetSelection());
    }

    private int offsetAt(int x, int y) {
        Layout layout = mTextView.getLayout();
        if (layout == null) {
            return 0;
        }
        // Turns view coordinates into layout coordinates by removing padding and adding scroll,
        // then asks the layout for the line and the character offset; with no layout yet the
        // offset is 0.
        int line = layout.getLineForVertical(y - mTextView.getTotalPaddingTop() + mTextView.getScrollY());
        return layout.getOffsetForHorizontal(line, x - mTextView.getTotalPaddingLeft() + mTextView.getScrollX());
    }

    private void showSelectView(int x, int y) {
        CharSequence text = mTextView.getText();
        if (text.length() == 0) {
            return;
        }
        // Clamped to the last character so the word search starts on a character. Example: in
        // "hello world" offset 7 gives following 11 and previous 6, so "world" is selected.
        int offset = Math.min(offsetAt(x, y), text.length() - 1);
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text.toString());
        int end = words.following(offset);
        int start = words.previous();
        // If no word boundary is found around the offset, the single character there is selected
        // instead.
        if (end == BreakIterator.DONE || start == BreakIterator.DONE || start >= end) {
            start = offset;
            end = offset + 1;
        }
        select(start, end);
        showAll();
    }

    private void select(int start, int end) {
        // Plain text is set again as spannable so the highlight span can be attached.
        if (!(mTextView.getText() instanceof Spannable)) {
            mTextView.setText(mTextView.getText(), TextView.BufferType.SPANNABLE);
        }
        Spannable spannable = (Spannable) mTextView.getText();
        // One span object is reused, so setting it again moves the highlight rather than adding a
        // second one.
        if (mSpan == null) {
            mSpan = new BackgroundColorSpan(mSelectedColor);
        }
        // Orders and clamps the range, e.g. select(5, 2) stores 2..5.
        mStart = Math.max(0, Math.min(start, end));
        mEnd = Math.min(spannable.length(), Math.max(start, end));
        spannable.setSpan(mSpan, mStart, mEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void showAll() {
        mStartHandle.show();
        mEndHandle.show();
        Layout layout = mTextView.getLayout();
        if (layout == null) {
            return;
        }
        int[] location = new int[2];
        mTextView.getLocationInWindow(location);
        int x = (int) layout.getPrimaryHorizontal(mStart) + mTextView.getPaddingLeft() + location[0];
        // The menu sits above the start line, one handle diameter higher, and is kept from going
        // above the window top.
        int y = layout.getLineTop(layout.getLineForOffset(mStart)) + mTextView.getPaddingTop() + location[1]
                - 2 * mCursorHandleSize;
        if (mOperateWindow.isShowing()) {
            mOperateWindow.update(x, Math.max(y, 0), -1, -1);
        } else {
            mOperateWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, Math.max(y, 0));
        }
    }

    private void copy() {
        // Nothing is copied when there is no selection or it is empty.
        if (mStart < 0 || mEnd <= mStart) {
            return;
        }
        ClipboardManager clip = (ClipboardManager) mTextView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, mTextView.getText().subSequence(mStart, mEnd).toString()));
    }

    private void resetSelection() {
        if (mSpan != null && mTextView.getText() instanceof Spannable) {
            ((Spannable) mTextView.getText()).removeSpan(mSpan);
        }
        mStart = -1;
        mEnd = -1;
        mStartHandle.dismiss();
        mEndHandle.dismiss();
        mOperateWindow.dismiss();
    }

    /**
     * A handle at one end of the selection, drawn as a circle in its own popup; dragging it moves
     * that end.
     */
    private class CursorHandle extends View {
        private final PopupWindow mPopupWindow;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean isLeft;

        CursorHandle(boolean isLeft) {
            super(mTextView.getContext());
            this.isLeft = isLeft;
            mPaint.setColor(mCursorHandleColor);
            mPopupWindow = new PopupWindow(this, mCursorHandleSize * 2, mCursorHandleSize * 2);
            // With clipping off, the handle popup may extend past the window edges.
            mPopupWindow.setClippingEnabled(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int r = mCursorHandleSize;
            canvas.drawCircle(r, r, r, mPaint);
            // The filled quarter square gives the circle a point at one top corner: top-right for
            // the start handle and top-left for the end handle. show() places that corner on the
            // text position.
            if (isLeft) {
                canvas.drawRect(r, 0, 2 * r, r, mPaint);
            } else {
                canvas.drawRect(0, 0, r, r, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int[] location = new int[2];
                mTextView.getLocationOnScreen(location);
                // Converts the finger position into the text view's coordinates. y is lifted by
                // the radius so the point aimed at lies above the finger, toward the line the
                // handle hangs under.
                int x = (int) event.getRawX() - location[0];
                int y = (int) event.getRawY() - location[1] - mCursorHandleSize;
                int offset = offsetAt(x, y);
                // A move is accepted only if start stays before end, so the selection never
                // becomes empty or inverted; the popups are repositioned either way.
                if (isLeft && offset < mEnd) {
                    select(offset, mEnd);
                } else if (!isLeft && offset > mStart) {
                    select(mStart, offset);
                }
                showAll();
            }
            // Consumes every event so the whole drag reaches this handle.
            return true;
        }

        void show() {
            Layout layout = mTextView.getLayout();
            if (layout == null) {
                return;
            }
            int offset = isLeft ? mStart : mEnd;
            int[] location = new int[2];
            mTextView.getLocationInWindow(location);
            // The start handle is shifted left by its width so its right edge, where its point is,
            // meets the character; the end handle's left edge meets it unshifted.
            int x = (int) layout.getPrimaryHorizontal(offset) + mTextView.getPaddingLeft() + location[0]
                    - (isLeft ? 2 * mCursorHandleSize : 0);
            // Both handles hang just below the line that holds their offset.
            int y = layout.getLineBottom(layout.getLineForOffset(offset)) + mTextView.getPaddingTop() + location[1];
            if (mPopupWindow.isShowing()) {
                mPopupWindow.update(x, y, -1, -1);
            } else {
                mPopupWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, x, y);
            }
        }

        void dismiss() {
            mPopupWindow.dismiss();
        }
    }

    public static class Builder {
        private final TextView mTextView;
        private int mCursorHandleColor = 0xFF1379D6;
        private int mSelectedColor = 0xFFAFE1F4;
        private float mCursorHandleSizeInDp = 24;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            mCursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            mCursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setSelectedColor(int selectedBgColor) {
            mSelectedColor = selectedBgColor;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
