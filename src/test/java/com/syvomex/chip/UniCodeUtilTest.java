/*
 * encodeUniCode turns a hint map into a secure-content string and a BitMatrix symbol.
 * decodeSecureContent reads the string back with the key, and decodeUniCode reads the symbol from
 * an ARGB pixel array. hints builds the shared hint set, and readSymbol renders a symbol for the
 * decoder. The tests cover splitting off the module source, long text read back from the symbol at
 * versions "31" and "41", the refusal of text that is too long, and null for a string that is not
 * secure content.
 */
package com.syvomex.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UniCodeUtilTest {
    /**
     * The same key is used to encode and to decode, both for the string and for the symbol.
     */
    private static final String KEY = "secret";

    private static Map<UniCodeHintType, Object> hints(String content) {
        Map<UniCodeHintType, Object> hints = new HashMap<>();
        hints.put(UniCodeHintType.CHARACTER_SET, "utf-8");
        hints.put(UniCodeHintType.MARGIN, 10);
        hints.put(UniCodeHintType.VERSION, "31");
        hints.put(UniCodeHintType.CONTENT, content);
        hints.put(UniCodeHintType.SECURE_KEY, KEY);
        hints.put(UniCodeHintType.NOTE, "note@hhc");
        return hints;
    }

    @Test
    public void storedSecureContentReadsBack() {
        String secureContent = UniCodeUtil.encodeUniCode(hints("Call 555-0012 now")).getSecureContent();

        Map<UniCodeHintType, ?> read = UniCodeUtil.decodeSecureContent(secureContent, KEY);

        assertEquals("Call 555-0012 now", read.get(UniCodeHintType.CONTENT));
        // Without a MODULE_SRC hint, decoding gives an empty string rather than null.
        assertEquals("", read.get(UniCodeHintType.MODULE_SRC));
        assertEquals("note@hhc", read.get(UniCodeHintType.NOTE));
    }

    @Test
    public void moduleSourceIsSplitOffAgain() {
        Map<UniCodeHintType, Object> hints = hints("{\"url\":\"a-00b\"}");
        hints.put(UniCodeHintType.MODULE_SRC, "confidential");

        Map<UniCodeHintType, ?> read = UniCodeUtil.decodeSecureContent(UniCodeUtil.encodeUniCode(hints).getSecureContent(), KEY);

        assertEquals("confidential", read.get(UniCodeHintType.MODULE_SRC));
        assertEquals("{\"url\":\"a-00b\"}", read.get(UniCodeHintType.CONTENT));
    }

    @Test
    public void textThatNeedsTheLowestLevelReadsFromTheSymbol() {
        StringBuilder text = new StringBuilder();
        // The loop builds 3,940 characters: 10 entries of 7, 90 of 8 and 350 of 9.
        for (int i = 0; i < 450; i++) {
            text.append("line ").append(i).append(' ');
        }
        BitMatrix symbol = UniCodeUtil.encodeUniCode(hints(text.toString())).getBitMatrix();

        assertEquals(text.toString(), readSymbol(symbol, "31").get(UniCodeHintType.CONTENT));
    }

    @Test
    public void textThatFillsTheStrongestLevelOfVersion41ReadsFromTheSymbol() {
        StringBuilder text = new StringBuilder();
        // Appending in steps of 10 stops at exactly 2,700 characters.
        while (text.length() < 2700) {
            text.append("0123456789");
        }
        Map<UniCodeHintType, Object> hints = hints(text.toString());
        hints.put(UniCodeHintType.VERSION, "41");
        BitMatrix symbol = UniCodeUtil.encodeUniCode(hints).getBitMatrix();

        assertEquals(text.toString(), readSymbol(symbol, "41").get(UniCodeHintType.CONTENT));
    }

    private static Map<UniCodeHintType, ?> readSymbol(BitMatrix symbol, String version) {
        // Each module becomes a 3×3 block of opaque pixels, black when set; for example pixel x =
        // 7 maps back to module 2.
        int scale = 3;
        int width = symbol.getWidth() * scale;
        int height = symbol.getHeight() * scale;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = symbol.get(x / scale, y / scale) ? 0xff000000 : 0xffffffff;
            }
        }
        Map<UniCodeHintType, Object> readHints = new HashMap<>();
        // The decoder gets only the version and the key; the content must come from the pixels.
        readHints.put(UniCodeHintType.VERSION, version);
        readHints.put(UniCodeHintType.SECURE_KEY, KEY);
        return UniCodeUtil.decodeUniCode(readHints, pixels, width, height);
    }

    @Test(expected = IllegalArgumentException.class)
    public void textTooLongForTheSymbolIsRefused() {
        StringBuilder text = new StringBuilder();
        // 5,000 characters at version "31" must make encodeUniCode throw IllegalArgumentException.
        while (text.length() < 5000) {
            text.append("0123456789");
        }
        UniCodeUtil.encodeUniCode(hints(text.toString()));
    }

    @Test
    public void notASecureContentGivesNull() {
        // Input that is not secure content gives null, not an exception.
        assertNull(UniCodeUtil.decodeSecureContent("not a payload!", KEY));
    }
}
