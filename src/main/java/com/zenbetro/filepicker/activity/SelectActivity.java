/*
 * Base of the picker screens: a list of files, each ticked when it is in the selection. A tap on a
 * file adds it (refused with a toast when it is over maxLength bytes or the selection already
 * holds maxCount files) or removes it; "done" returns the selection with RESULT_OK under
 * Const.EXTRA_RESULT_SELECTION.
 */
package com.zenbetro.filepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zenbetro.filepicker.FilePicker;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.Const;

import java.io.File;
import java.util.ArrayList;

public abstract class SelectActivity extends BaseActivity {

    /**
     * Starts from the caller's extra and is changed in place by toggle; result() returns this same
     * list.
     */
    protected ArrayList<EssFile> selected;
    protected int maxCount;
    protected long maxLength;
    /**
     * The files on screen, filled by subclasses. The adapter and the click handler both index it
     * by position, so it must match what the grid shows.
     */
    protected final ArrayList<File> items = new ArrayList<>();
    protected GridView gridView;
    protected TextView tv_title;
    protected TextView tv_done;
    protected ItemAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply fp_grid, title, fp_done and back, since the lookups below do not
        // check for null.
        setContentView(R.layout.fp_select_activity);
        Intent intent = getIntent();
        selected = intent.getParcelableArrayListExtra(FilePicker.EXTRA_SELECTED);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // Missing extras fall back to MAX_VALUE, which leaves that limit with no effect.
        maxCount = intent.getIntExtra(FilePicker.EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        maxLength = intent.getLongExtra(FilePicker.EXTRA_MAX_LENGTH, Long.MAX_VALUE);
        gridView = findViewById(R.id.fp_grid);
        tv_title = findViewById(R.id.title);
        tv_done = findViewById(R.id.fp_done);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        tv_done.setOnClickListener(v -> done());
        adapter = new ItemAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(items.get(position)));
        // Shows the count of any preselected files at once.
        updateDone();
    }

    protected abstract void onItemClick(File file);

    /** Shows file in the item's image. */
    protected abstract void bindIcon(File file, ImageView imageView);

    /**
     * Matches by absolute path because the selection holds EssFile objects while the grid holds
     * File objects. It is a linear scan, run for every row bound.
     */
    protected int indexOf(File file) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getAbsolutePath().equals(file.getAbsolutePath())) {
                return i;
            }
        }
        return -1;
    }

    /** Adds file to the selection or takes it out; refuses a file that is too big or one too many. */
    protected void toggle(File file) {
        // Removal comes first, so a ticked file can always be unticked even at the limit. The size
        // check comes before the count check: with maxCount 3 and 3 selected, an untouched
        // oversize file gets the size toast rather than the count toast.
        int index = indexOf(file);
        if (index >= 0) {
            selected.remove(index);
        } else if (file.length() > maxLength) {
            Toast.makeText(this, getString(R.string.fp_file_oversize, file.getName()), Toast.LENGTH_SHORT).show();
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.fp_file_count_limit, String.valueOf(maxCount)), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(new EssFile(file));
        }
        updateDone();
        // Redraws the rows so that the checkboxes follow the selection.
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        tv_done.setText(getString(R.string.fp_done, selected.size()));
    }

    /** The selection as returned to the caller. */
    protected ArrayList<EssFile> result() {
        return selected;
    }

    protected void done() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Const.EXTRA_RESULT_SELECTION, result());
        setResult(RESULT_OK, data);
        finish();
    }

    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.fp_select_item, parent, false);
            File file = items.get(position);
            bindIcon(file, view.findViewById(R.id.fp_icon));
            ((TextView) view.findViewById(R.id.name)).setText(file.getName());
            CheckBox check = view.findViewById(R.id.fp_check);
            // The checkbox is shown only for regular files, so folders carry none.
            check.setVisibility(file.isFile() ? View.VISIBLE : View.GONE);
            // Recomputed on every bind because recycled views keep the previous row's checked
            // state.
            check.setChecked(indexOf(file) >= 0);
            return view;
        }
    }
}
