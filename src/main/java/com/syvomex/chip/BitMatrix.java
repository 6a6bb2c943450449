package com.syvomex.chip;

/**
 * A grid of bits, (x, y) with x the column. Held in a ZXing BitMatrix so the binariser and the
 * grid sampler can work on it.
 */
public final class BitMatrix {

    private final com.google.zxing.common.BitMatrix bits;

    public BitMatrix(int width, int height) {
        this(new com.google.zxing.common.BitMatrix(width, height));
    }

    public BitMatrix(com.google.zxing.common.BitMatrix bits) {
        this.bits = bits;
    }

    public boolean get(int x, int y) {
        return bits.get(x, y);
    }

    public void setRegion(int left, int top, int width, int height) {
        bits.setRegion(left, top, width, height);
    }

    public int getWidth() {
        return bits.getWidth();
    }

    public int getHeight() {
        return bits.getHeight();
    }

    public com.google.zxing.common.BitMatrix toZxing() {
        return bits;
    }
}
