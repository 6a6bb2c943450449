/*
 * Wraps ARGB pixels in ZXing's RGBLuminanceSource and HybridBinarizer, and returns the thresholded
 * grid as this package's BitMatrix, turning ZXing's NotFoundException into
 * DecodeNotFoundException.
 */
package com.syvomex.chip;

import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/** An ARGB image, binarised on demand by ZXing's HybridBinarizer. */
public final class BinaryBitmap {

    private final com.google.zxing.BinaryBitmap bitmap;

    public BinaryBitmap(int[] argb, int width, int height) {
        // argb holds width × height pixels, row by row.
        bitmap = new com.google.zxing.BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb)));
    }

    public BitMatrix getBlackMatrix() throws DecodeNotFoundException {
        try {
            return new BitMatrix(bitmap.getBlackMatrix());
        } catch (NotFoundException e) {
            throw new DecodeNotFoundException("Image cannot be binarised");
        }
    }
}
