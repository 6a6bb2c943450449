package com.dalnoto.seal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dalnoto.data.data.UniCodeResult;
import com.dalnoto.seal.xxtea.Hash;
import com.syvomex.chip.UniCodeHintType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UniCodeUtilsTest {
    private static final String TEXT = "Meet at gate 7, call 555-0012 on arrival. 见面地点不变";
    private static final String NOTE = "@aa@bb@cc13800000000@A1B2C3@dd@eeTrip@ff@gg@hhb@ii1766000000000@jjc";
    private static final String KEY = Hash.getSHA256("@A1B2C3");

    private UniCodeResult write() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "codes");
        return UniCodeUtils.writeRncrygramCode("", TEXT, KEY, NOTE, dir.getAbsolutePath(), context, "Trip");
    }

    @Test
    public void writtenCodeReadsBackWithItsKey() {
        UniCodeResult result = write();
        assertTrue(new File(result.getPicPath()).length() > 0);

        Map<UniCodeHintType, ?> read = UniCodeUtils.readUniCode(result.getPicPath(), KEY);

        assertEquals(TEXT, read.get(UniCodeHintType.CONTENT));
        assertEquals(NOTE, read.get(UniCodeHintType.NOTE));
        assertEquals(result.getAesContent(), read.get(UniCodeHintType.SECURE_CONTENT));
    }

    @Test
    public void wrongKeyGivesTheNoteWithoutTheContent() {
        Map<UniCodeHintType, ?> read = UniCodeUtils.readUniCode(write().getPicPath(), Hash.getSHA256("@X9"));

        assertEquals(NOTE, read.get(UniCodeHintType.NOTE));
        assertFalse(read.containsKey(UniCodeHintType.CONTENT));
    }

    @Test
    public void codeWithDamagedModulesStillReads() throws Exception {
        String path = write().getPicPath();
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
        }
        // the symbol is drawn one pixel per module with its top left module at (71, 320)
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        new Canvas(bitmap).drawRect(71 + 170, 320 + 30, 71 + 230, 320 + 45, ink);
        Random random = new Random(7);
        for (int i = 0; i < 500; i++) {
            int x = 71 + random.nextInt(458);
            int y = 320 + random.nextInt(108);
            bitmap.setPixel(x, y, bitmap.getPixel(x, y) == Color.BLACK ? Color.WHITE : Color.BLACK);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Map<UniCodeHintType, ?> read = UniCodeUtils.readUniCode(path, KEY);

        assertNotNull(read);
        assertEquals(TEXT, read.get(UniCodeHintType.CONTENT));
    }
}
