/*
 * Bottom sheet built on the same layout and row helper as ActionSheetDialog. Rows carry any text
 * and take an optional colour resource. A row's 1-based number is worked out when it is added, and
 * a tap closes the sheet before passing that number to the listener. builder must run before
 * addSheetItem and show.
 */
package com.dalnoto.widght.iosdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.utils.DensityUtils;

/**
 * iOS-style sheet from the bottom with items and a cancel button. A tap on an item closes the
 * sheet and runs its listener with the item's index (from 1).
 */
public class MySheetAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;

    public MySheetAlertDialog(Context context) {
        this.context = context;
    }

    public MySheetAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        view.setMinimumWidth(DensityUtils.SCREEN_WIDTH(context));
        lLayout_content = view.findViewById(R.id.lLayout_content);
        // The cancel view's visibility is left as the layout defines it; a tap only closes the
        // sheet.
        view.findViewById(R.id.txt_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Only gravity is set here. The window's x and y offsets are left unchanged.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        return this;
    }

    /**
     * @param colorRes the text colour resource, or null for the default blue
     */
    public MySheetAlertDialog addSheetItem(String text, Integer colorRes, OnSheetItemClickListener listener) {
        // Rows and 1 px dividers alternate, so the number of the row about to be added is
        // (children + 1) / 2 + 1: 0 → 1, 1 → 2, 3 → 3.
        int index = (lLayout_content.getChildCount() + 1) / 2 + 1;
        // A null colour falls back to the sheet's blue item colour.
        TextView item = ActionSheetDialog.SheetItems.add(context, lLayout_content, text,
                colorRes == null ? R.color.sheet_item_blue : colorRes);
        item.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(index);
            }
        });
        return this;
    }

    public void show() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
