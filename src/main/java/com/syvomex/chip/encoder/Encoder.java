/*
 * Builds the module matrix for a payload at one version and error-correction level. The payload is
 * padded with alternating 0xEC and 0x11 bytes and split into the level's blocks, and each block
 * gets its Reed-Solomon codewords. The blocks are then interleaved and handed to
 * PayloadCodec.place. The result also carries the unpadded payload as Base64 secure content. A
 * null or unknown version key, or a payload longer than the level's data capacity, ends in
 * UniCodeException.
 */
package com.syvomex.chip.encoder;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.syvomex.chip.Base64;
import com.syvomex.chip.UniCode;
import com.syvomex.chip.UniCodeException;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.format.UniCodeFormat;
import com.syvomex.chip.version.PayloadCodec;
import com.syvomex.chip.version.Version;

import java.util.Map;

/** Builds the symbol for a payload in the layout of PayloadCodec. */
public final class Encoder {

    private Encoder() {
    }

    /**
     * @param fromSecureContent the payload is a stored secure content rather than a new one; both
     *                          are laid out the same way
     */
    public static UniCode encode(byte[] payload, String versionKey, UniCodeFormat format,
                                 Map<UniCodeHintType, Object> hints, boolean fromSecureContent) throws UniCodeException {
        Version version = versionKey == null ? null : Version.getVersionForKey(versionKey);
        if (version == null) {
            throw new UniCodeException("Unknown version " + versionKey);
        }
        int[] sizes = PayloadCodec.blockSizes(version, format);
        int ec = version.getECBlocksForLevel(format).getECCodewordsPerBlock();
        // The blocks of a level may hold fewer codewords than the symbol; the rest stays unused.
        int capacity = 0;
        for (int size : sizes) {
            capacity += size;
        }
        // Capacity is the sum of the block data sizes, so blocks of 15, 15 and 16 codewords take
        // at most 46 bytes and refuse a 47-byte payload.
        if (payload.length > capacity) {
            throw new UniCodeException("Payload of " + payload.length + " bytes exceeds " + capacity);
        }

        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256);
        int[][] blocks = new int[sizes.length][];
        int offset = 0;
        int maxData = 0;
        for (int b = 0; b < sizes.length; b++) {
            int[] block = new int[sizes[b] + ec];
            for (int i = 0; i < sizes[b]; i++, offset++) {
                // The offset runs across block boundaries, so padding alternates over the whole
                // data stream. A 10-byte payload puts 0xEC at offset 10, 0x11 at 11 and 0xEC at
                // 12. The & 0xff turns signed bytes into 0..255.
                block[i] = offset < payload.length ? payload[offset] & 0xff
                        : ((offset - payload.length) % 2 == 0 ? 0xEC : 0x11);
            }
            // The encoder writes the error-correction codewords into the last ec slots of the
            // block, which is why the block holds sizes[b] + ec entries.
            rs.encode(block, ec);
            blocks[b] = block;
            maxData = Math.max(maxData, sizes[b]);
        }

        // Codewords the blocks do not fill stay 0.
        int[] codewords = new int[version.getTotalCodewords()];
        int next = 0;
        // Interleaving skips a block once its data runs out. Sizes 2 and 3 give b0[0], b1[0],
        // b0[1], b1[1], b1[2].
        for (int i = 0; i < maxData; i++) {
            for (int b = 0; b < sizes.length; b++) {
                if (i < sizes[b]) {
                    codewords[next++] = blocks[b][i];
                }
            }
        }
        // Every block has the same ec count, so no skipping is needed here.
        for (int i = 0; i < ec; i++) {
            for (int b = 0; b < sizes.length; b++) {
                codewords[next++] = blocks[b][sizes[b] + i];
            }
        }

        UniCode uniCode = new UniCode();
        uniCode.setMatrix(PayloadCodec.place(version, codewords));
        uniCode.setSecureContent(Base64.encode(payload));
        return uniCode;
    }
}
