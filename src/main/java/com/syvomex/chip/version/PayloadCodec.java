package com.syvomex.chip.version;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.syvomex.chip.BitMatrix;
import com.syvomex.chip.ByteMatrix;
import com.syvomex.chip.IntegrityException;
import com.syvomex.chip.MalformedDataException;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.format.UniCodeFormat;

import java.util.Arrays;
import java.util.Map;

/**
 * The codeword layout, one for writing and reading. The data codewords (payload, then 0xEC 0x11
 * padding) are split into the blocks of the level's ECBlocks in table order, each block gets its
 * Reed-Solomon codewords (GF(256), QR field), and the blocks are interleaved as in QR: data
 * codeword 0 of every block, then codeword 1, ..., then the error-correction codewords the same
 * way. The codewords fill every module outside the 11x11 squares row by row, left to right, most
 * significant bit first, with the module flipped where (x + y) is even. The squares are solid dark.
 */
public final class PayloadCodec {

    private final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256);

    /** Data codewords of each block of the level, in table order. */
    public static int[] blockSizes(Version version, UniCodeFormat format) {
        Version.ECBlocks ecBlocks = version.getECBlocksForLevel(format);
        int[] sizes = new int[ecBlocks.getNumBlocks()];
        int i = 0;
        for (Version.ECBlock ecBlock : ecBlocks.getECBlocks()) {
            for (int j = 0; j < ecBlock.getCount(); j++) {
                sizes[i++] = ecBlock.getDataCodewords();
            }
        }
        return sizes;
    }

    /** Puts the interleaved codewords into the modules and draws the squares. */
    public static ByteMatrix place(Version version, int[] codewords) {
        BitMatrix function = version.buildFunctionPattern();
        ByteMatrix matrix = new ByteMatrix(function.getWidth(), function.getHeight());
        int bit = 0;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (function.get(x, y)) {
                    matrix.set(x, y, true);
                } else {
                    int i = bit >> 3;
                    boolean dark = i < codewords.length && ((codewords[i] >> (7 - (bit & 7))) & 1) == 1;
                    matrix.set(x, y, dark ^ isMasked(x, y));
                    bit++;
                }
            }
        }
        return matrix;
    }

    private static boolean isMasked(int x, int y) {
        return ((x + y) & 1) == 0;
    }

    /**
     * Reads the payload back from the sampled modules: de-interleaves, corrects each block and
     * returns the payload without its padding.
     */
    public byte[] decode(BitMatrix bits, UniCodeFormat format, Map<UniCodeHintType, ?> hints)
            throws MalformedDataException, IntegrityException {
        Object key = hints == null ? null : hints.get(UniCodeHintType.VERSION);
        Version version = key != null ? Version.getVersionForKey(key.toString())
                : Version.getVersionForDimensions(bits.getWidth(), bits.getHeight());
        if (version == null || version.getDimensionForVersionWidth() != bits.getWidth()
                || version.getDimensionForVersionHeight() != bits.getHeight()) {
            throw new MalformedDataException("Unknown version or size " + bits.getWidth() + "x" + bits.getHeight());
        }
        int[] codewords = new int[version.getTotalCodewords()];
        BitMatrix function = version.buildFunctionPattern();
        int bit = 0;
        int total = codewords.length * 8;
        for (int y = 0; y < bits.getHeight() && bit < total; y++) {
            for (int x = 0; x < bits.getWidth() && bit < total; x++) {
                if (!function.get(x, y)) {
                    if (bits.get(x, y) ^ isMasked(x, y)) {
                        codewords[bit >> 3] |= 1 << (7 - (bit & 7));
                    }
                    bit++;
                }
            }
        }

        int[] sizes = blockSizes(version, format);
        int ec = version.getECBlocksForLevel(format).getECCodewordsPerBlock();
        int[][] blocks = new int[sizes.length][];
        int maxData = 0;
        for (int b = 0; b < sizes.length; b++) {
            blocks[b] = new int[sizes[b] + ec];
            maxData = Math.max(maxData, sizes[b]);
        }
        int next = 0;
        for (int i = 0; i < maxData; i++) {
            for (int b = 0; b < sizes.length; b++) {
                if (i < sizes[b]) {
                    blocks[b][i] = codewords[next++];
                }
            }
        }
        for (int i = 0; i < ec; i++) {
            for (int b = 0; b < sizes.length; b++) {
                blocks[b][sizes[b] + i] = codewords[next++];
            }
        }

        byte[] data = new byte[version.getTotalCodewords() - ec * sizes.length];
        int offset = 0;
        for (int b = 0; b < sizes.length; b++) {
            try {
                rsDecoder.decode(blocks[b], ec);
            } catch (ReedSolomonException e) {
                throw new IntegrityException("Block " + b + " cannot be corrected");
            }
            for (int i = 0; i < sizes[b]; i++) {
                data[offset++] = (byte) blocks[b][i];
            }
        }
        return Arrays.copyOf(data, payloadLength(data));
    }

    /** Header byte, one 16-bit length per part (content, then note and/or image), the parts. */
    private static int payloadLength(byte[] data) throws MalformedDataException {
        int header = data[0] & 0xff;
        if (header > 11) {
            throw new MalformedDataException("Unknown header " + header);
        }
        int parts = header % 4 == 0 ? 1 : header % 4 == 3 ? 3 : 2;
        int length = 1 + 2 * parts;
        for (int i = 0; i < parts && length <= data.length; i++) {
            length += ((data[1 + 2 * i] & 0xff) << 8) | (data[2 + 2 * i] & 0xff);
        }
        if (length > data.length) {
            throw new MalformedDataException("Payload longer than the symbol");
        }
        return length;
    }
}
