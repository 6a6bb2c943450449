/*
 * Stand-in for RWidgetHelper's RImageView (com.ruffian.library:RWidgetHelper, not served): the app
 * uses it only as an ImageView (bound from layouts, a Glide target), so it is a plain
 * AppCompatImageView.
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RImageView extends AppCompatImageView {

    public RImageView(Context context) {
        super(context);
    }

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
