/*
 * Denial callback for the storage permission request; it takes no action, so the file browser
 * stays closed.
 */
package com.dalnoto.iui;

import com.yanzhenjie.permission.Action;

import java.util.List;

class TypeMessageActivity$26$1 implements Action<List<String>> {
    final TypeMessageActivity$26 outer;

    TypeMessageActivity$26$1(TypeMessageActivity$26 outer) {
        this.outer = outer;
    }

    @Override
    public void onAction(List<String> data) {
    }
}
