package com.dalnoto.ui;

import com.zenbetro.filepicker.model.EssFile;

/** Row callbacks of the attachment list: open a row, remove a row. */
public interface OnItemClickListener {
    void onItemClick(int position);

    void onItemClickClear(int position, EssFile essFile);
}
