/*
 * A GSY standard player adapted for audio. addTextureView adds no render surface, and every
 * UI-state override forces the thumbnail layout visible, so a cover always shows in place of a
 * picture. A small play button calls clickStartIcon through a click-filtered listener, and a
 * remaining-time label is rewritten on every progress update. Fullscreen and small-window copies
 * are patched so the cover values and the animation flag carry over. clearFullscreenLayout returns
 * to the normal layout, either at once or after the orientation delay.
 */
package com.zenbetro.filepicker.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetro.filepicker.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/*
 * 自定义的只显示暂停/开始按钮和进度条
 * 并非真的只是显示，而是默认没有画面，但是可以拖动进度，以及暂停等等一些功能
 */
public class AudioSimplePlayer extends StandardGSYVideoPlayer {
    ImageView mCoverImage;
    /**
     * This is only stored by loadCoverImage and forwarded to fullscreen copies; nothing here draws
     * it.
     */
    int mCoverOriginUrl;
    int mDefaultRes;
    ImageView smallPlaybtn;
    TextView tv_timeCount;
    public AudioSimplePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AudioSimplePlayer(Context context) {
        super(context);
    }

    public AudioSimplePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_simple_palyer_layout;
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        // The start button is rebound to this layout's view, which updateStartImage later casts to
        // ImageView.
        mStartButton = findViewById(R.id.start);
        smallPlaybtn = findViewById(R.id.play_lite);
        tv_timeCount = findViewById(R.id.timeCount);
        // The cover is shown at setup when the state is -1, normal or error.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 ||
                        mCurrentState == CURRENT_STATE_NORMAL ||
                        mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // The small button toggles playback through the same clickStartIcon as the main start
        // button, but only after the click filter allows it.
        smallPlaybtn.setOnClickListener(new AudioPlayButtonClickListener(this));
    }

    @Override
    protected void addTextureView() {
        //音频播放不添加画面
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The parent runs first and may set these flags, so clearing them afterward means a drag
        // never seeks or changes volume or brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进
        mChangePosition = false;

        //不给触摸音量
        mChangeVolume = false;

        //不给触摸亮度
        mBrightness = false;
    }

    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        ImageView imageView = (ImageView) mStartButton;
        // Playing shows the pause icons, error shows the error selector, and every other state
        // shows the play icons on both buttons.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (imageView != null) imageView.setImageResource(R.drawable.pause);
            smallPlaybtn.setImageResource(R.drawable.pause_lite);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            if (imageView != null) imageView.setImageResource(R.drawable.video_click_error_selector);
            smallPlaybtn.setImageResource(R.drawable.pause_lite);
        } else {
            if (imageView != null) imageView.setImageResource(R.drawable.play);
            smallPlaybtn.setImageResource(R.drawable.play_lite);
        }
    }

    /**
     * 调用父类的方法，更新播放进度条等等UI，并显示剩余时间
     *
     * @param progress     当前进度
     * @param secProgress  播放时当前缓冲的进度
     * @param currentTime  当前播放的时间
     * @param totalTime    当前播放总共的时间
     */
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);

        //延长控制栏显示时间
        mDismissControlTime = 1000 * 60 + 1000;

        // For example, totalTime 180000 and currentTime 45000 leave 135000, shown as a minus sign
        // before stringForTime(135000); a zero or negative remainder shows "00:00".
        int total = totalTime - currentTime;
        if (total > 0) {
            tv_timeCount.setText("-" + CommonUtil.stringForTime(total));
        } else {
            tv_timeCount.setText("00:00");
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Each changeUiTo override re-shows the thumbnail layout after the parent runs, because
        // the parent may hide it, which keeps the cover visible in every state.
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        // The large start button hides during playback, while the small button can still pause.
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    /**
     * 保存封面参数，全屏时传给新的播放器
     */
    public void loadCoverImage(int url, int defaultRes) {
        this.mCoverOriginUrl = url;
        this.mDefaultRes = defaultRes;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // This cast relies on the parent building the fullscreen player as an instance of this
        // same class.
        AudioSimplePlayer pickaPlayer = (AudioSimplePlayer) gsyBaseVideoPlayer;

        pickaPlayer.loadCoverImage(mCoverOriginUrl, mDefaultRes);

        return gsyBaseVideoPlayer;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        AudioSimplePlayer mpickaPlayer = (AudioSimplePlayer) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window copy hides its start button and drops its reference to it.
        mpickaPlayer.mStartButton.setVisibility(GONE);
        mpickaPlayer.mStartButton = null;
        return mpickaPlayer;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        AudioSimplePlayer sf = (AudioSimplePlayer) from;
        AudioSimplePlayer st = (AudioSimplePlayer) to;
        // The animation flag is copied because clearFullscreenLayout on the copy reads it to
        // decide whether to wait.
        st.mShowFullAnimation = sf.mShowFullAnimation;
    }

    @Override
    protected void clearFullscreenLayout() {
        // Exit requests made before the fullscreen animation has ended are ignored.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // backToProtVideo returns how long to wait for the return to portrait; the orientation
            // helper is then disabled, released and dropped.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }

        // Without the fullscreen animation the layout returns at once, whatever rotation delay was
        // reported.
        if (!mShowFullAnimation) {
            delay = 0;
        }

        // The fullscreen view is found by getFullId under the hosting activity's content root.
        final ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);

        final View oldF = vp.findViewById(getFullId());

        if (oldF != null) {
            //去将当前控件置为非全屏
            AudioSimplePlayer gsyVideoPlayer = (AudioSimplePlayer) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }

        // A delay of 0 restores the layout now, while a delay of 300, for example, posts
        // backToNormal to run 300 later on this view.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }
}
