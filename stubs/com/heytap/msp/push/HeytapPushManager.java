/* Stand-in for HeyTap push's com.heytap.msp.push.HeytapPushManager (not served): no HeyTap (OPPO) push service here. */
package com.heytap.msp.push;

public class HeytapPushManager {
    /** Whether the device has HeyTap's push service: not on this machine. */
    public static boolean isSupportPush() {
        return false;
    }
}
