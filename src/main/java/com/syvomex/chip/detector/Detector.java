package com.syvomex.chip.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.DefaultGridSampler;
import com.google.zxing.common.PerspectiveTransform;
import com.syvomex.chip.BitMatrix;
import com.syvomex.chip.DecodeNotFoundException;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.common.DetectorResult;
import com.syvomex.chip.version.Version;

import java.util.Arrays;
import java.util.Map;

/**
 * Finds the symbol in an image cropped around its frame (the one-module line drawn two modules
 * outside the symbol) and samples its modules. The centre of each side of the frame line is taken
 * as the median over many scan lines from the image edge, so a few damaged spots do not move it.
 */
public final class Detector {

    private static final int SCANS = 61;

    private final BitMatrix image;

    public Detector(BitMatrix image) {
        this.image = image;
    }

    public DetectorResult detect(Map<UniCodeHintType, ?> hints) throws DecodeNotFoundException {
        Object key = hints == null ? null : hints.get(UniCodeHintType.VERSION);
        Version version = key == null ? null : Version.getVersionForKey(key.toString());
        if (version == null) {
            throw new DecodeNotFoundException("Unknown version " + key);
        }
        int width = version.getDimensionForVersionWidth();
        int height = version.getDimensionForVersionHeight();

        float left = frameLine(true, false);
        float right = frameLine(true, true);
        float top = frameLine(false, false);
        float bottom = frameLine(false, true);
        if (right - left < width || bottom - top < height) {
            throw new DecodeNotFoundException("No frame found");
        }
        // frame line module centres, in module coordinates of the symbol
        float near = -1.5f;
        float farX = width + 1.5f;
        float farY = height + 1.5f;
        PerspectiveTransform transform = PerspectiveTransform.quadrilateralToQuadrilateral(
                near, near, farX, near, farX, farY, near, farY,
                left, top, right, top, right, bottom, left, bottom);
        try {
            com.google.zxing.common.BitMatrix bits = new DefaultGridSampler()
                    .sampleGrid(image.toZxing(), width, height, transform);
            return new DetectorResult(new BitMatrix(bits));
        } catch (NotFoundException e) {
            throw new DecodeNotFoundException("Symbol outside the image");
        }
    }

    /**
     * Median centre of the first dark run met when scanning from one edge inward, over lines across
     * the middle three fifths of the image.
     */
    private float frameLine(boolean vertical, boolean fromFar) throws DecodeNotFoundException {
        int length = vertical ? image.getWidth() : image.getHeight();
        int across = vertical ? image.getHeight() : image.getWidth();
        float[] centres = new float[SCANS];
        int found = 0;
        for (int s = 0; s < SCANS; s++) {
            int line = across / 5 + (int) ((long) s * (across * 3 / 5) / (SCANS - 1));
            int start = -1;
            int end = -1;
            for (int i = 0; i < length / 2; i++) {
                int pos = fromFar ? length - 1 - i : i;
                boolean dark = vertical ? image.get(pos, line) : image.get(line, pos);
                if (dark && start < 0) {
                    start = pos;
                } else if (!dark && start >= 0) {
                    end = pos;
                    break;
                }
            }
            if (start >= 0 && end >= 0) {
                centres[found++] = (start + end) / 2f + (fromFar ? 1 : 0);
            }
        }
        if (found < SCANS / 2) {
            throw new DecodeNotFoundException("No frame line");
        }
        float[] sorted = Arrays.copyOf(centres, found);
        Arrays.sort(sorted);
        return sorted[found / 2];
    }
}
