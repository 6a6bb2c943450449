package com.dalnoto.im.thirdpush;

import android.os.Build;

/** Tells the phone maker, which decides the vendor push channel. */
public class BrandUtil {

    public static boolean isBrandVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
