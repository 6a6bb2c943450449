/*
 * Deferred task that starts the location picker for a result with request code 880, using a scene
 * transition made from the activity with no shared elements.
 */
package com.dalnoto.iui;

import android.app.ActivityOptions;
import android.content.Intent;

class TypeMessageActivity$28$2$1 implements Runnable {
    final TypeMessageActivity$28$2 outer;
    final Intent intent;

    TypeMessageActivity$28$2$1(TypeMessageActivity$28$2 outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Runs on the main thread because it is posted through typeBottomView.
        outer.outer.activity.startActivityForResult(intent, 880,
                ActivityOptions.makeSceneTransitionAnimation(outer.outer.activity).toBundle());
    }
}
