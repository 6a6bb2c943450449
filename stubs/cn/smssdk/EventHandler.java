/* Plain stand-in of the sign-in service: SMSSDK's cn.smssdk.EventHandler (not served), told the outcome of each request. */
package cn.smssdk;

public class EventHandler {
    /** event: 2 = verification code requested; result: -1 = done, 0 = failed (data is then the Throwable). */
    public void afterEvent(int event, int result, Object data) {
    }
}
