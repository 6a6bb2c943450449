/*
 * The file browser: the folders and files of external storage, folders first. A tap on a folder
 * opens it, back goes up to the parent until the storage root, a tap on a file ticks it.
 */
package com.zenbetro.filepicker.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zenbetro.filepicker.R;

import java.io.File;
import java.util.Arrays;

public class SelectFileByBrowserActivity extends SelectActivity {

    private File root;
    private File current;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView.setNumColumns(1);
        root = Environment.getExternalStorageDirectory();
        open(root);
    }

    private void open(File dir) {
        current = dir;
        tv_title.setText(dir.getAbsolutePath());
        items.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (!file.isHidden()) {
                    items.add(file);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick(File file) {
        if (file.isDirectory()) {
            open(file);
        } else {
            toggle(file);
        }
    }

    @Override
    protected void bindIcon(File file, ImageView imageView) {
        imageView.setImageResource(file.isDirectory() ? R.drawable.fp_folder : R.mipmap.file_unknown);
    }

    @Override
    public void onBackPressed() {
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            open(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
