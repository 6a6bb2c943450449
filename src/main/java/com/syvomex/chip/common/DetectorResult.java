package com.syvomex.chip.common;

import com.syvomex.chip.BitMatrix;

/** The modules sampled from an image, one bit per module. */
public final class DetectorResult {

    private final BitMatrix bits;

    public DetectorResult(BitMatrix bits) {
        this.bits = bits;
    }

    public BitMatrix getBits() {
        return bits;
    }
}
