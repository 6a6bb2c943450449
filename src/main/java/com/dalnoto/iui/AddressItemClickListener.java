/*
 * Handles taps on address rows and throttles them: a click is passed on only when enough time has
 * gone by since the last accepted click, and dialog buttons always pass. onClick wraps the clicked
 * view in an AspectJ join point, and filterClick reads the view back from it, checks the time held
 * by ClickFilterHook and calls performClick. That method reports the row's current adapter
 * position and address to the adapter's listener.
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

class AddressItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {

        org.aspectj.runtime.reflect.Factory eventFactory = new org.aspectj.runtime.reflect.Factory("GoogleAdressAdapter.java", AddressItemClickListener.class);
        // Built once in the static initializer, so it exists before any click; it describes an
        // onClick method that takes one View v and returns void.
        clickJoinPoint = eventFactory.makeSJP(JoinPoint.METHOD_EXECUTION, eventFactory.makeMethodSig("1", "onClick", "com.dalnoto.iui.GoogleAdressAdapter$MyViewHolder$1", "android.view.View", "v", "", "void"), 88);
    }
    static {
        initJoinPoints();
    }
    @Override
    public void onClick(View view) {

        // The view goes in as the join point's only argument, which filterClick reads back as
        // args[0].
        JoinPoint event = Factory.makeJP(clickJoinPoint, this, this, view);
        filterClick(this,view,event,ClickFilterHook.aspectOf(),(ProceedingJoinPoint)event);
    }
    // Dialog buttons always pass; other clicks are dropped when they follow the last one too closely.
    private static final void filterClick(AddressItemClickListener addressItemClickListener,View v,JoinPoint event,ClickFilterHook hook,ProceedingJoinPoint jointPoint) {
        Object[] args = jointPoint.getArgs();
        View clickView = (View) args[0];
        boolean isDialogButton = false;
        if (clickView == null) {
            return;
        }
        if (clickView.getId() == R.id.btn_pos) {
            isDialogButton = true;
        }
        if (clickView.getId() == R.id.btn_neg) {
            isDialogButton = true;
        }
        if (isDialogButton) {
            try {
                performClick(addressItemClickListener,v,jointPoint);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Log.e("ClickFilterHook", "不设置重复点击.....");
            return;
        }
        // The last-click time is read and written through static ClickFilterHook accessors, so it
        // belongs to ClickFilterHook rather than to any one listener. With a threshold T, clicks
        // at 0 and T pass but one at T/2 is dropped; a dropped click does not reset the time.
        if (SystemClock.elapsedRealtime() - ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick() >= ClickFilterHook.ajc$inlineAccessFieldGet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$FILTER_TIMEM()) {
            ClickFilterHook.ajc$inlineAccessFieldSet$com_dalnoto_utils_ClickFilterHook$com_dalnoto_utils_ClickFilterHook$sLastclick(SystemClock.elapsedRealtime());
            // Anything thrown while handling the click is printed and swallowed.
            try {
                performClick(addressItemClickListener,v,jointPoint);
            } catch (Throwable e3) {
                e3.printStackTrace();
            }

        } else {
            Log.e("ClickFilterHook", "重复点击,已过滤");
        }
    }

    final GoogleAdressAdapter.MyViewHolder viewHolder;
    final GoogleAdressAdapter adapter;

    AddressItemClickListener(GoogleAdressAdapter.MyViewHolder viewHolder, GoogleAdressAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    private static final void performClick(AddressItemClickListener listener,View v,JoinPoint jp) {
        // With no listener set, an accepted click does nothing.
        if (listener.adapter.mItemClickListener != null) {
            // The position is read when the click happens, not when the row was bound, so it
            // reflects any inserts or removals since then.
            int pos = listener.viewHolder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            listener.adapter.mItemClickListener.onAddressSelectItemClick(listener.adapter.infoList.get(pos), pos);
        }
    }
}
