package com.dalnoto.widght;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.data.data.Country;
import com.dalnoto.data.data.UpdateInfo;
import com.dalnoto.iui.decoration.DividerItemDecoration;
import com.dalnoto.iui.decoration.TitleItemDecoration;
import com.dalnoto.iui.fragment.BaseFullBottomSheetFragment;
import com.dalnoto.widght.indexbar.IndexBar;
import com.dalnoto.widght.iosdialog.ActionSheetDialog;
import com.dalnoto.widght.iosdialog.LoadingDialog;
import com.dalnoto.widght.iosdialog.MyAlertDialog;
import com.dalnoto.widght.iosdialog.MySheetAlertDialog;
import com.dalnoto.widght.numberprogressbar.NumberProgressBar;
import com.dalnoto.widght.selecttexthelper.SelectableTextHelper;
import com.dalnoto.widght.switchview.SwitchView;
import com.dalnoto.widght.toasty.Toasty;
import com.dalnoto.widght.voice.SoundDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsScratchTest {
    @Test
    public void all() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        a.setContentView(root);
        Toasty.error(a, "err").show();
        assertEquals("err", ShadowToast.getTextOfLatestToast());
        Toasty.success(a, com.dalnoto.R.string.ok).show();
        new AlterDialog(a).builder().setTile("t").setSubject("s").setSuerText("o").setNegText("n").show();
        new BottomSheetDiolog(a).builder().setTitle("x").setOKString("ok").show();
        new TipMsgDialog(a).builder().setMsg("m").setOKMsg("o").setCheckboxStatus(true).show();
        new Tip_Dialog(a).builder().setImgPath("/nonexist.png").show();
        new UserTipDialog(a).builder().showTitle(true).setContent("c").show();
        new CheckFaceDialog(a).builder().show(false, null);
        CreatedProgressDialog cp = new CreatedProgressDialog(a, () -> {}).Builder();
        cp.show(); cp.setProgress(40); cp.setActionName("x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40%", cp.getTv_progress().getText().toString());
        LoadingDialog ld = new LoadingDialog(a).builder(); ld.show(); assertTrue(ld.isShowing()); ld.dismiss();
        new MyAlertDialog(a).builder(100).setTitle("t").setMsg("m", com.dalnoto.R.color.colorAccent).setCancelable(false).setPositiveButton("ok", com.dalnoto.R.color.colorAccent, v -> {}).show();
        int[] which = {0};
        MySheetAlertDialog ms = new MySheetAlertDialog(a).builder();
        ms.addSheetItem("a", null, w -> {}).addSheetItem("b", null, w -> which[0] = w).show();
        ActionSheetDialog as = new ActionSheetDialog(a).builder().setCancleBtn(true);
        as.addSheetItem(com.dalnoto.R.string.ok, ActionSheetDialog.SheetItemColor.Black, w -> {}).show();
        UpdateInfo info = new com.google.gson.Gson().fromJson("{\"versionCode\":2,\"description\":\"desc\",\"time\":\"2026\"}", UpdateInfo.class);
        new UpdateDialog(a).builder(info, true).show();
        MSGWindow w = new MSGWindow(a); w.init(); w.setOnclickListener(v -> {}); w.show(); w.showHeader(new File("/x")); w.dismiss();
        SwitchView sw = new SwitchView(a); root.addView(sw); boolean[] c = {false};
        sw.setOnClickCheckedListener(() -> c[0] = true); sw.performClick(); assertTrue(sw.isChecked() && c[0]);
        NumberProgressBar np = new NumberProgressBar(a); np.setProgress(30); root.addView(np);
        root.addView(new CustomCircleProgressBar(a)); root.addView(new RippleBackground(a));
        RippleBackground rb = new RippleBackground(a); rb.startRippleAnimation(); assertTrue(rb.isRippleAnimationRunning()); rb.stopRippleAnimation();
        EditTextWithDel et = new EditTextWithDel(a); root.addView(et); et.setText("abc");
        new TypeBottomView(a, null, 0);
        SoundDialogManager sdm = new SoundDialogManager(a);
        ArrayList<Country> list = new ArrayList<>(); list.add(new Country("86", "China")); list.add(new Country("1", "Canada"));
        RecyclerView rv = new RecyclerView(a); LinearLayoutManager lm = new LinearLayoutManager(a); rv.setLayoutManager(lm);
        rv.addItemDecoration(new TitleItemDecoration(a, list)); rv.addItemDecoration(new DividerItemDecoration(a, 1)); root.addView(rv);
        IndexBar ib = new IndexBar(a); TextView hint = new TextView(a);
        ib.setmPressedShowTextView(hint).setNeedRealIndex(true).setmLayoutManager(lm).setmSourceDatas(list);
        assertEquals("C", list.get(0).getBaseIndexTag());
        TextView tv = new TextView(a); tv.setText("hello world"); root.addView(tv);
        new SelectableTextHelper.Builder(tv).setSelectedColor(0xff0000ff).setCursorHandleSizeInDp(20).setCursorHandleColor(0xff00ff00).build();
        shadowOf(Looper.getMainLooper()).idle();
        tv.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseFullBottomSheetFragment f = new BaseFullBottomSheetFragment();
        f.show(a.getSupportFragmentManager(), "x");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG added=" + f.isAdded() + " dialog=" + f.getDialog() + " showing=" + (f.getDialog()!=null && f.getDialog().isShowing()));
        if (f.getDialog()!=null) System.out.println("DBG sheet=" + ((com.google.android.material.bottomsheet.BottomSheetDialog) f.getDialog()).getDelegate().findViewById(com.dalnoto.R.id.design_bottom_sheet) + " mat=" + f.getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet) + " ids " + com.dalnoto.R.id.design_bottom_sheet + " " + com.google.android.material.R.id.design_bottom_sheet);
        assertNotNull(f.getContanir());
        System.out.println("SHEET h=" + f.getContanir().getLayoutParams().height);
    }
}
