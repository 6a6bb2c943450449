/*
 * TextView base that applies a typeface in every constructor by calling setFont, which subclasses
 * can override. The default is the light sans-serif family.
 */
package com.dalnoto.widght.fonttextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that sets its typeface through setFont() when created; subclasses override setFont().
 */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
        setFont();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    /**
     * Called from the constructors, so an override runs before the subclass's own field
     * initialisers and must not rely on them.
     */
    protected void setFont() {
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
