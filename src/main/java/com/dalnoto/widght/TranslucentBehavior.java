/*
 * Fades a Toolbar's background in as a TextView sibling in the CoordinatorLayout moves, using the
 * TextView's vertical position to set the opacity.
 */
package com.dalnoto.widght;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class TranslucentBehavior extends CoordinatorLayout.Behavior<Toolbar> {
    private int mToolbarHeight = 0;

    public TranslucentBehavior(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, Toolbar child, View dependency) {
        return dependency instanceof TextView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, Toolbar toolbar, View dependency) {
        // Cached once as twice the toolbar's bottom edge; if that comes out as zero, it is
        // computed again on the next change.
        if (0 == mToolbarHeight) {
            mToolbarHeight = 2 * toolbar.getBottom();
        }

        // Example: a toolbar bottom of 100 gives 200; a TextView at y = 50 gives a ratio of 0.25
        // and an alpha of (int)(255 * 0.25) = 63. At y = 200 or more, the alpha is capped at 255.
        float dependencyViewHeightRatio = dependency.getY() / mToolbarHeight;
        if (dependencyViewHeightRatio >= 1) {
            dependencyViewHeightRatio = 1;
        }
        int color = Color.argb((int)(255 * dependencyViewHeightRatio), 81, 69, 173);
        toolbar.setBackgroundColor(color);
        return true;
    }
}
