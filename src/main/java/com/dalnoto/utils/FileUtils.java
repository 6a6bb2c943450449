package com.dalnoto.utils;

import android.content.Context;

import com.dalnoto.AppPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/** File copy/delete helpers and the logout clean-up. */
public class FileUtils {

    /** Writes bytes to dir/fileName (dir created when missing); null on failure. */
    public static File createFileWithByte(byte[] bytes, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean copyFile(String oldPath, String newPath) {
        File from = new File(oldPath);
        if (!from.isFile()) {
            return false;
        }
        File to = new File(newPath);
        if (to.getParentFile() != null && !to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            deleteTemplates(path);
        }
        return file.delete();
    }

    /** Empties a folder (the folder itself stays). */
    public static void deleteTemplates(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteFile(f.getAbsolutePath());
        }
    }

    /** A size as text: bytes, or K/M/G with two decimals. */
    public static String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "M";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "G";
    }

    /** Whether the file is within maxSize bytes (maxSize 0 or less: no limit). */
    public static boolean isFileSizeOk(File file, long maxSize) {
        return maxSize <= 0 || file == null || file.length() <= maxSize;
    }

    /** Signs out: drops the user's stored data. */
    public static void logout(Context context) {
        PrefrenceUtils.clear(context);
    }

    /** Signs out and removes the user's temporary files. */
    public static void logoutDeleteData(Context context) {
        logout(context);
        deleteTemplates(new AppPaths().getCacheDirFile().getAbsolutePath());
    }
}
