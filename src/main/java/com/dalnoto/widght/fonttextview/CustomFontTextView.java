/*
 * A CustomTextView whose three constructors only pass their arguments on. setFont has an empty
 * body, so calling it here does nothing.
 */
package com.dalnoto.widght.fonttextview;

import android.content.Context;
import android.util.AttributeSet;

public class CustomFontTextView extends CustomTextView {
    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void setFont() {
    }


}
