/* Plain stand-in of the sign-in service: MobSDK's com.mob.MobSDK (not served). */
package com.mob;

import android.os.Handler;
import android.os.Looper;

public class MobSDK {
    /** Takes the user's privacy-policy answer; the stand-in keeps no data, so it confirms on the main thread. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
    }
}
