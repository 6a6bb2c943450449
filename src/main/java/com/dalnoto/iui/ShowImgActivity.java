/*
 * Displays an image file and lets the user flip to a second image file, share the one shown, save
 * it to the album, or leave. onApplyData reads both paths and the message metadata from the
 * launching intent. The switch listener keeps path pointing at the displayed file, and share()
 * sends that path. Saving records a history entry unless a share round-trip already reported a
 * save through onActivityResult, which is tracked in hasSave. The save, cancel, home and back
 * routes all delete both image files and restart HomeActivity as a fresh task, while network
 * callbacks decide whether sharing is allowed.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.event.Message;
import com.dalnoto.seal.PayWayUtils;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.RecordLogger;
import com.dalnoto.utils.StatusBarUtil;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.switchview.SwitchView;
import com.dalnoto.widght.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowImgActivity extends BaseActivity {


    @BindView(R.id.img)
    ImageView imageView;
    @BindView(R.id.sw)
    SwitchView switchView;


    /**
     * Second image path, shown while the switch is checked. It stays empty when the extra is
     * absent.
     */
    private String pic_social = "";
    /**
     * Image shown at first and whenever the switch is unchecked.
     */
    private String picPath;
    /**
     * Path currently on screen and passed to ShareActivity by share(). It starts as picPath and
     * follows the switch.
     */
    private String path;
    private boolean isAttach = false;
    private String phoneFromm = "";
    private String subject = "";
    private String keyModel;
    private String aesContent;
    private String time = "";
    /**
     * Becomes true once a history entry exists, set either by createdHistory or by ShareActivity
     * returning result code 2, so save() does not insert a second entry.
     */
    private boolean hasSave = false;
    /**
     * Last state reported by netContent. It starts true, so sharing works before the first network
     * callback arrives.
     */
    private boolean isConect = true;

    @BindView(R.id.share_text)
    TextView share_text;

    @BindView(R.id.send_logo)
    ImageView share_logo;
    private ArrayList<String> listUsers = new ArrayList<>();

    @BindView(R.id.share)
    RelativeLayout share_btn;

    @BindView(R.id.toast)
    RelativeLayout toast_view;


    @Override
    protected int getContentResId() {
        return R.layout.activity_img_show;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);


        // Toggling reloads the image from the file that matches the new checked state and keeps
        // path in step, so a later share sends what is on screen.
        switchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                if (switchView.isChecked()) {
                    File file = new File(pic_social);
                    Glide.with(ShowImgActivity.this).load(file).into(imageView);
                } else {
                    File file = new File(picPath);
                    Glide.with(ShowImgActivity.this).load(file).into(imageView);
                }
                ShowImgActivity.this.path = switchView.isChecked() ? pic_social : picPath;
            }
        });

    }

    @Override

    protected void onApplyData() {
        super.onApplyData();
        Intent intent = getIntent();
        // Without extras nothing is loaded, and picPath stays null.
        if (intent != null && intent.getExtras() != null) {
            picPath = intent.getExtras().getString("pic_confidential");
            isAttach = intent.getExtras().getBoolean("is_attach");
            phoneFromm = intent.getExtras().getString("phoneFrom");
            subject = intent.getExtras().getString("subject");
            // Only pic_social has a default, so the switch gets an empty path rather than null.
            // The other string extras are null when absent.
            pic_social = intent.getExtras().getString("pic_social", "");

            keyModel = intent.getExtras().getString("keyModel");
            aesContent = intent.getExtras().getString("aesContent");
            // createdHistory later passes time to Long.parseLong, so it must hold a decimal long
            // value whenever a save records history.
            time = intent.getExtras().getString("time");
            TLog.d("-----------创建的标题：" + subject);
            ShowImgActivity.this.path = picPath;
            File file = new File(picPath);
            Glide.with(ShowImgActivity.this).load(file).into(imageView);

            // Hides the hint view 3000 ms after the image is loaded.
            toast_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast_view.setVisibility(View.GONE);
                }
            }, 3000);


            RecordLogger.upload(this, "写");


        }

    }


    @OnClick(R.id.share)
    public void share() {
        // When offline, only a toast is shown. netContent greys out the share button in the same
        // state.
        if (isConect) {
            Intent intent = new Intent(ShowImgActivity.this, ShareActivity.class);
            intent.putExtra("pic_path", path);
            intent.putExtra("is_attach", isAttach);
            intent.putExtra("phoneFrom", phoneFromm);
            intent.putExtra("subject", subject);
            // onActivityResult looks for request code 1 to learn that a save happened during
            // sharing.
            startActivityForResult(intent, 1);
        }else {
            Toasty.info(this, getStr(R.string.net_err)).show();
        }

    }

    @OnClick(R.id.save)
    public void save() {

        // Makes the same choice as path: the checked switch saves pic_social, and otherwise
        // picPath is saved.
        String savePath = switchView.isChecked() ? pic_social : picPath;
        if (!hasSave) {
            createdHistory();
        }
        // The album copy is made before the deletes below, which remove both source files.
        UniCodeUtils.saveToAlbum(savePath, this);

        Intent intent = new Intent(ShowImgActivity.this, HomeActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the existing task, so Back from Home does not
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        FileUtils.deleteFile(picPath);
        FileUtils.deleteFile(pic_social);

        finish();

    }


    @OnClick(R.id.cancle)
    public void cancle() {
        Intent intent = new Intent(ShowImgActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        FileUtils.deleteFile(picPath);
        FileUtils.deleteFile(pic_social);
        finish();
    }


    @OnClick(R.id.home)
    public void back() {
        FileUtils.deleteFile(picPath);
        FileUtils.deleteFile(pic_social);



        Intent intent = new Intent(ShowImgActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids a second registration, which EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Deletes only when both paths are non-empty. When pic_social is absent (empty default),
        // deletion is skipped here.
        if (!StringUtils.isEmpty(picPath) && !StringUtils.isEmpty(pic_social)) {
            FileUtils.deleteFile(picPath);
            FileUtils.deleteFile(pic_social);
            TLog.d("----------destory----------删除图片");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes every sticky event on the default bus, not only this subscriber's, so a
        // delivered sticky message is not replayed on the next onStart.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the latest sticky Message posted before registration is
     * delivered as soon as onStart registers. Only the text register opens the payment-way dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(Message msg) {
        if (msg.getMessage().equals("register")) {
            TLog.d("----------注册成功1");
            PayWayUtils.getInstance().showPayWayDioglog(this, true);
        }


    }

    @Override
    public void netContent(boolean aBoolean, int event) {
        super.netContent(aBoolean, event);
        // share() reads this on every tap.
        this.isConect = aBoolean;
        if (aBoolean) {

            share_btn.setBackgroundResource(R.drawable.button_bg);
            share_text.setTextColor(getResources().getColor(R.color.white));
            share_logo.setImageResource(R.drawable.send);
        } else {

            share_btn.setBackgroundResource(R.drawable.button_normal_bg);
            share_text.setTextColor(getResources().getColor(R.color.grey_share));
            share_logo.setImageResource(R.drawable.send_outlined_grey);
        }
    }

    @Override
    public void onBackPressed() {
        FileUtils.deleteFile(picPath);
        FileUtils.deleteFile(pic_social);

        Intent intent = new Intent(ShowImgActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ShareActivity returning result code 2 marks the history as saved, so save() skips
        // createdHistory.
        if (requestCode == 1 && resultCode == 2) {
            TLog.d("分享时，保存了");
            hasSave = true;
        }

    }

    private void createdHistory() {
        // Defaults to true when the preference is unset. The cast assumes the stored value is a
        // Boolean.
        Object check = PrefrenceUtils.get(ShowImgActivity.this, "auto_save_history", true);

        boolean isSave = (boolean) check;

        // When auto-save is off, returns without setting hasSave or finishing.
        if (!isSave) {
            return;
        }

        MsgHistory data = new MsgHistory();
        String name = (String) PrefrenceUtils.get(ShowImgActivity.this, "user_name", "");
        String shortNo = (String) PrefrenceUtils.get(ShowImgActivity.this, "shortNo", "");
        String userNote = (String) PrefrenceUtils.get(ShowImgActivity.this, "user_note", "");


        data.setAttach(isAttach);
        // parseLong throws NumberFormatException when time is null or not numeric.
        data.setTime(Long.parseLong(time));

        data.setSubject(subject);
        // The entry is marked as created here with source create, its image counted as downloaded,
        // and a read count of 1.
        data.setCreated(true);
        data.setSource("create");
        data.setDownPic(true);
        data.setReadTimes(1);
        data.setKeyModel(keyModel);
        data.setCodeContent(aesContent);
        data.setShortNo(shortNo);
        data.setUserName(name);
        data.setUserNote(userNote);

        TLog.e("------------创建历史（非站内发）："+data.toString());
        MsgHistoryHelper.getInstance().insertHistory(data);


        // Also closes this screen. On the save path, save() still goes on to copy to the album,
        // start HomeActivity and finish.
        finish();
        hasSave = true;
    }
}
