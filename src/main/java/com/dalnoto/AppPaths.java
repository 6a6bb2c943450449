package com.dalnoto;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** The app's folders under its external (else internal) files dir; each folder is created when asked for. */
public class AppPaths {
    /** Album folder that saved code images are copied to. */
    public static String PIC_PATH = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dalnoto").getAbsolutePath();

    public File getAppFile() {
        Context context = App.getAPPContext;
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return dir(new File(root, "dalnoto"));
    }

    public File getCacheDirFile() {
        return dir(new File(getAppFile(), "cache"));
    }

    /** Contact avatars, named SHA256(shortNo). */
    public File getContactsFile() {
        return dir(new File(getAppFile(), "contacts"));
    }

    public File getDownloadFile() {
        return dir(new File(getAppFile(), "download"));
    }

    /** Licence certificates. */
    public File getCerFile() {
        return dir(new File(getAppFile(), "cer"));
    }

    /** Downloaded share images. */
    public File getHistoryFile() {
        return dir(new File(getAppFile(), "history"));
    }

    public File getFavoriteFile() {
        return dir(new File(getAppFile(), "favorite"));
    }

    public File getImgFile() {
        return dir(new File(getAppFile(), "img"));
    }

    /** Audio recordings. */
    public File getRecordFile() {
        return dir(new File(getAppFile(), "record"));
    }

    /** Temp file that BPG data is written to before decoding. */
    public File getBPGTempFile() {
        return new File(getCacheDirFile(), "temp.bpg");
    }

    private static File dir(File f) {
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }
}
