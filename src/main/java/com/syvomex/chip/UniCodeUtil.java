package com.syvomex.chip;

import com.syvomex.chip.format.UniCodeFormat;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Front door of the code. A symbol carries no level information: the writer uses the strongest
 * error-correction level the payload fits in (H, Q, M, then L), and the reader tries the levels in
 * the same order until every block passes its Reed-Solomon check.
 */
public final class UniCodeUtil {

    private static final UniCodeFormat[] LEVELS = {UniCodeFormat.H, UniCodeFormat.Q, UniCodeFormat.M, UniCodeFormat.L};

    private UniCodeUtil() {
    }

    /** Encrypts CONTENT with SECURE_KEY, stores NOTE beside it, and builds the symbol image. */
    public static UniCode encodeUniCode(Map<UniCodeHintType, Object> hints) {
        UniCodeEncoder encoder = new UniCodeEncoder();
        UniCodeException tooLong = null;
        for (UniCodeFormat format : LEVELS) {
            try {
                return encoder.encode(format, hints);
            } catch (UniCodeException e) {
                tooLong = e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(tooLong.getMessage(), tooLong);
    }

    /** Builds the symbol image of a stored secure content (the Base64 payload). */
    public static UniCode encodeUniCodeWithSecureContent(Map<UniCodeHintType, Object> hints, String secureContent) {
        UniCodeEncoder encoder = new UniCodeEncoder();
        UniCodeException tooLong = null;
        for (UniCodeFormat format : LEVELS) {
            try {
                return encoder.decodeToCode(format, hints, secureContent);
            } catch (UniCodeException e) {
                tooLong = e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(tooLong.getMessage(), tooLong);
    }

    /**
     * Reads the symbol from an image cropped around its frame (VERSION and SECURE_KEY in hints).
     * Null when no symbol can be read; without CONTENT when the key is wrong.
     */
    public static Map<UniCodeHintType, ?> decodeUniCode(Map<UniCodeHintType, Object> hints, int[] argb, int width, int height) {
        BinaryBitmap bitmap = new BinaryBitmap(argb, width, height);
        UniCodeDecoder decoder = new UniCodeDecoder();
        for (UniCodeFormat format : LEVELS) {
            try {
                byte[] payload = decoder.readPayload(bitmap, format, hints);
                return decoder.parseHeader(payload, (String) hints.get(UniCodeHintType.SECURE_KEY));
            } catch (IntegrityException | MalformedDataException e) {
                // not this level
            } catch (DecodeNotFoundException | UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    /** Reads a stored secure content (the Base64 payload) with a key; null when it is not one. */
    public static Map<UniCodeHintType, ?> decodeSecureContent(String secureContent, String secureKey) {
        try {
            return new UniCodeDecoder().parseHeader(Base64.decode(secureContent), secureKey);
        } catch (UnsupportedEncodingException | IllegalArgumentException | IndexOutOfBoundsException e) {
            return null;
        }
    }
}
