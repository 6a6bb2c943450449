/*
 * Closes the feedback screen when the toolbar's close icon is tapped, with throttling applied in
 * front of the close. onClick wraps the call in an AspectJ join point whose static part is created
 * once in the static initializer. onClick_aroundBody1$advice checks the view and the elapsed time
 * before calling onClick_aroundBody0, which finishes the activity. The last-click timestamp lives
 * in ClickFilterHook and is shared with FeedbackActivity$1, so a navigation tap and an icon tap
 * close together count against one window.
 */
package com.dalnoto.iui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.utils.ClickFilterHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Toolbar close-icon click that closes the screen, wrapped by the ClickFilterHook advice.
class  FeedbackActivity$2 implements View.OnClickListener {

    /**
     * Join point description for onClick. The static block sets it before any instance can exist.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * Screen that the click body closes.
     */
    final  FeedbackActivity activity;

    FeedbackActivity$2 (FeedbackActivity activity){
        this.activity = activity;
    }

    public void onClick(View v){
        // Packs v as the sole argument, and the advice reads it back through getArgs.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, joinPoint, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static void ajc$preClinit(){
        Factory factory = new Factory("FeedbackActivity.java", FeedbackActivity$2.class);
        // Signature for a public onClick(View v) returning void on this class.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.FeedbackActivity$2", "android.view.View", "v", "", "void"), 90);
    }

    static {
        ajc$preClinit();
    }

    private static final void onClick_aroundBody0(FeedbackActivity$2 listener, View v, JoinPoint joinPoint){
        listener.activity.finish();
    }

    private static final void onClick_aroundBody1$advice(FeedbackActivity$2 thiz, View v, JoinPoint thisJoinPoint, ClickFilterHook aspect, ProceedingJoinPoint joinPoint){
        Object[] annotation = joinPoint.getArgs();
        View clickedView = (View) annotation[0];
        // Returns early on a null view without finishing.
        boolean spec = clickedView == null;
        if(spec){
            return;
        }else{
            // Dialog buttons are never filtered; other clicks are dropped within the filter interval.
            boolean isNotFilter = false;
            // Both comparisons always run because of the bitwise |. A match on either id skips the
            // time check.
            isNotFilter = isNotFilter | (clickedView.getId() == R.id.btn_pos);
            isNotFilter = isNotFilter | (clickedView.getId() == R.id.btn_neg);
            if(isNotFilter){
                try{
                    // Exceptions from finish are caught and printed, and are never rethrown to the
                    // caller.
                    onClick_aroundBody0(thiz, v, joinPoint);
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
                Log.e("ClickFilterHook", "不设置重复点击.....");
            }else{
                long currentTimem = SystemClock.elapsedRealtime();
                // Elapsed time since the shared last click. For example, a last click at 10000,
                // now 10800 and an interval of 500 give 800, which passes.
                long timeD = currentTimem - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick();
                if(timeD >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()){
                    // Updates the shared timestamp first, so any later tap on either listener is
                    // measured from now.
                    ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
                    try{
                        onClick_aroundBody0(thiz, v, joinPoint);
                    }
                    catch (Throwable e) {
                        e.printStackTrace();
                    }
                }else{
                    // The click is dropped with only a log entry.
                    Log.e("ClickFilterHook", "重复点击,已过滤");
                }
            }
        }
    }
}
