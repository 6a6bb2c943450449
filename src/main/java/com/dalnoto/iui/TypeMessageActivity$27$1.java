/*
 * Denial callback for the media storage request; it takes no action, so the picker is not opened.
 */
package com.dalnoto.iui;

import com.yanzhenjie.permission.Action;

import java.util.List;

class TypeMessageActivity$27$1 implements Action<List<String>> {
    final TypeMessageActivity$27 outer;

    TypeMessageActivity$27$1(TypeMessageActivity$27 outer) {
        this.outer = outer;
    }

    @Override
    public void onAction(List<String> data) {
    }
}
