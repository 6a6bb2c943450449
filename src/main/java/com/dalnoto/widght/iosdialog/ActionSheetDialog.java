/*
 * Builds a bottom sheet of rows in a full-width dialog anchored to the bottom-left. Each row comes
 * from SheetItems, which puts a 1 px divider before every row after the first. A row's number is
 * worked out from the child count when it is added; a tap closes the sheet and then passes that
 * number to the listener. builder must run before setCancleBtn, addSheetItem and show.
 */
package com.dalnoto.widght.iosdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.utils.DensityUtils;

/**
 * iOS-style action sheet from the bottom: a list of items and an optional cancel button. A tap on
 * an item closes the sheet and runs its listener with the item's index (from 1).
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private TextView txt_cancel;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        // The minimum width is the screen width, so the sheet spans the screen.
        view.setMinimumWidth(DensityUtils.SCREEN_WIDTH(context));
        lLayout_content = view.findViewById(R.id.lLayout_content);
        txt_cancel = view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(v -> dialog.dismiss());
        // The cancel button is hidden by default and shown only through setCancleBtn(true).
        txt_cancel.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Gravity bottom-left with zero x and y offsets places the sheet flush with the
        // bottom-left corner.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setCancleBtn(boolean show) {
        txt_cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionSheetDialog addSheetItem(int strRes, SheetItemColor color, OnSheetItemClickListener listener) {
        // The content alternates rows and dividers, so n rows make 2n - 1 children. Counting
        // before the add gives 0 children → 1, 1 → 2 and 3 → 3, which is the 1-based number of the
        // new row.
        int index = (lLayout_content.getChildCount() + 1) / 2 + 1;
        TextView item = SheetItems.add(context, lLayout_content, context.getString(strRes), color.colorRes);
        item.setOnClickListener(v -> {
            // The sheet closes before the listener runs.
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

    public enum SheetItemColor {
        Black(R.color.sheet_item_black);

        /**
         * Colour resource used for a row's text.
         */
        final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /** Adds one row of an action sheet; shared with MySheetAlertDialog. */
    static class SheetItems {
        static TextView add(Context context, LinearLayout content, String text, int colorRes) {
            // A divider is added only when the content already has children, so there is no line
            // above the first row.
            if (content.getChildCount() > 0) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.sheet_line));
                content.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            TextView item = new TextView(context);
            item.setText(text);
            item.setTextSize(18);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(context.getResources().getColor(colorRes));
            item.setBackgroundResource(R.drawable.actionsheet_item_bg);
            // Rows are 50 dp high and fill the width, with 18 sp centred text.
            content.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 50)));
            return item;
        }
    }
}
