package com.dalnoto.seal.xxtea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FileDecodeTest {

    @Test
    public void fileEncryptedWithARandomKeyDecryptsWithItOnly() {
        byte[] file = new byte[10001];
        new Random(1).nextBytes(file);
        String key = XXTEA.getBitRandom(16);

        byte[] sealed = FileDecode.encryptFile(file, key);

        assertFalse(Arrays.equals(file, Arrays.copyOf(sealed, file.length)));
        assertArrayEquals(file, FileDecode.decryptFile(sealed, key));
        assertFalse(Arrays.equals(file, FileDecode.decryptFile(sealed, "wrong-key")));
    }

    @Test
    public void base64StringsFollowStandardXxtea() {
        String sealed = XXTEA.encryptToBase64String("Hello World! 你好，中国！", "1234567890");

        assertEquals("QncB1C0rHQoZ1eRiPM4dsZtRi9pNrp7sqvX76cFXvrrIHXL6", sealed);
        assertEquals("Hello World! 你好，中国！", XXTEA.decryptBase64StringToString(sealed, "1234567890"));
        assertNull(XXTEA.decryptBase64StringToString(sealed, "0987654321"));
    }
}
