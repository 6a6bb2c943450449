package com.dalnoto.widght;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal box of one tag (text and delete cross) in TagsEditText.
 */
public class MyLayout extends LinearLayout {
    public MyLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
