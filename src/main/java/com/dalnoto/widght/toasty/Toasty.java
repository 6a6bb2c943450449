/*
 * Builds toasts with a coloured, rounded view that holds an icon and the message. Every public
 * method leads to custom(): the int overloads resolve a string resource, the two-argument ones
 * default to LENGTH_SHORT, and each kind fixes a system icon and a colour resource. The returned
 * Toast is not shown yet.
 */
package com.dalnoto.widght.toasty;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoto.R;
import com.dalnoto.utils.DensityUtils;

/**
 * Coloured toasts with an icon: error, warning, info and success. Each call returns the Toast; the
 * caller shows it.
 */
public class Toasty {

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, int message) {
        // The int is a string resource id, not a number to print.
        return error(context, context.getString(message));
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, android.R.drawable.ic_delete, R.color.toasty_error, duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, int message) {
        return warning(context, context.getString(message));
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, android.R.drawable.ic_dialog_alert, R.color.toasty_warning, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, int message) {
        return info(context, context.getString(message));
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, android.R.drawable.ic_dialog_info, R.color.toasty_info, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, int message) {
        return success(context, context.getString(message));
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, android.R.drawable.checkbox_on_background, R.color.toasty_success, duration);
    }

    private static Toast custom(Context context, CharSequence message, int icon, int color, int duration) {
        // Uses the application context when there is one, so the toast holds no reference to the
        // caller's Activity; otherwise it uses the given context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // makeText keeps the text on the toast itself; the coloured view then replaces its look
        Toast toast = Toast.makeText(app, message, duration);
        // Inflated without a parent, because the toast takes the view through setView.
        View view = LayoutInflater.from(app).inflate(R.layout.toasty_layout, null);
        GradientDrawable bg = new GradientDrawable();
        // A new drawable on each call gives 20 dp rounded corners in the kind's colour, set as the
        // layout's background.
        bg.setCornerRadius(DensityUtils.dp2px(app, 20));
        bg.setColor(app.getResources().getColor(color));
        view.setBackground(bg);
        ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.toast_text)).setText(message);
        // The coloured view replaces makeText's standard look; the duration passed to makeText
        // still applies.
        toast.setView(view);
        return toast;
    }
}
