/*
 * Handles taps on the favorites toolbar's navigation icon by closing the activity, with each tap
 * passed through a click filter first. onClick builds a join point from the static part, which is
 * prepared once when the class loads. It hands that join point to onClickAdvice. The advice uses
 * the clicked view's id and the last-click time held in ClickFilterHook to decide whether
 * onClickBody runs.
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

class FavoritesListActivity$1 implements View.OnClickListener {
   final FavoritesListActivity this$0;
   /**
    * Built once when the class loads, so each click only wraps the current view into a new join
    * point.
    */
   private static JoinPoint.StaticPart clickJoinPoint = null;

   static {
      initJoinPoints();
   }

   FavoritesListActivity$1(FavoritesListActivity activity) {
      this.this$0 = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("FavoritesListActivity.java", FavoritesListActivity$1.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dalnoto.iui.FavoritesListActivity$1", "android.view.View", "v", "", "void"), 78);
   }

   // Dialog buttons always pass; other clicks are dropped when repeated within the filter time
   private static final void onClickAdvice(FavoritesListActivity$1 listener, View view, JoinPoint point, ClickFilterHook hook, ProceedingJoinPoint proceedingPoint) {
      // The clicked view is read from the join point's arguments rather than from the view
      // parameter, and a click with no view is ignored.
      Object[] args = proceedingPoint.getArgs();
      View clicked = (View) args[0];
      if (clicked == null) {
         return;
      }

      if ((clicked.getId() == R.id.btn_pos) | (clicked.getId() == R.id.btn_neg)) {
         try {
            onClickBody(listener, view, proceedingPoint);
         } catch (Throwable e) {
            e.printStackTrace();
         }
         Log.e("ClickFilterHook", "不设置重复点击.....");
      } else if (SystemClock.elapsedRealtime()
            - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick()
            >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
         // Example with a filter time of 1000 ms: a click 1500 ms after the last accepted one
         // passes and records the new time, while a click 400 ms after falls to the else branch
         // and is only logged. The timestamp is read and written through ClickFilterHook's static
         // accessors.
         ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
         try {
            // Exceptions from the click body are printed and swallowed, so a failing click does
            // not propagate to the view.
            onClickBody(listener, view, proceedingPoint);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      } else {
         Log.e("ClickFilterHook", "重复点击,已过滤");
      }
   }

   private static final void onClickBody(FavoritesListActivity$1 listener, View view, JoinPoint point) {
      // Finishing the activity is the whole click action.
      listener.this$0.finish();
   }

   @Override
   public void onClick(View view) {
      JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
      onClickAdvice(this, view, point, ClickFilterHook.aspectOf(), (ProceedingJoinPoint) point);
   }
}
