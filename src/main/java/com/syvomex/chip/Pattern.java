package com.syvomex.chip;

import com.google.zxing.ResultPoint;

/** Centre of a locator square in an image. */
public final class Pattern extends ResultPoint {

    public Pattern(double x, double y) {
        super((float) x, (float) y);
    }
}
