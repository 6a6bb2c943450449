/*
 * Opens a file with an ACTION_VIEW intent. The file is shared through the app's FileProvider
 * authority with read permission granted, and FLAG_ACTIVITY_NEW_TASK lets any Context start it.
 * When no app can handle it, only an error is logged.
 */
package com.dalnoto.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/** Opens a file in another app chosen by its MIME type. */
public class OpenFileUtils {

    public static void openFile(Context context, File file) {
        String name = file.getName();
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(context, "com.dalnoto.file_provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TLog.e("no app opens " + name);
        }
    }
}
