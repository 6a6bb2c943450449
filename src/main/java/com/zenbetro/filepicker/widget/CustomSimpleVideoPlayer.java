/*
 * A GSY standard video player with a custom layout that adds a small play button and a
 * remaining-time label. The small button calls clickStartIcon through a click-filtered listener.
 * updateStartImage keeps both buttons' icons in step with the playback state. setProgressAndTime
 * rewrites the label on each progress update after the parent has refreshed the bar. The large
 * start button hides while playing and shows again in the normal state.
 */
package com.zenbetro.filepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetro.filepicker.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/*
 * 自定义的视频播放器，带小播放按钮和剩余时间显示
 */
public class CustomSimpleVideoPlayer extends StandardGSYVideoPlayer {
    ImageView mCoverImage;
    ImageView smallPlaybtn;
    TextView tv_timeCount;

    public CustomSimpleVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomSimpleVideoPlayer(Context context) {
        super(context);
    }

    public CustomSimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_simple_video_layout;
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
        // The thumbnail layout is shown at setup when the state is -1, normal or error.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 ||
                        mCurrentState == CURRENT_STATE_NORMAL ||
                        mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // The small button toggles playback through the same clickStartIcon as the large one,
        // after the click filter allows it.
        smallPlaybtn.setOnClickListener(new VideoPlayButtonClickListener(this));
    }

    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        ImageView imageView = (ImageView) mStartButton;
        // Playing shows the pause icons, error shows the error selector, and any other state shows
        // the play icons on both buttons.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.drawable.pause);
            smallPlaybtn.setImageResource(R.drawable.pause_lite);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            imageView.setImageResource(R.drawable.video_click_error_selector);
            smallPlaybtn.setImageResource(R.drawable.pause_lite);
        } else {
            imageView.setImageResource(R.drawable.play);
            smallPlaybtn.setImageResource(R.drawable.play_lite);
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(mStartButton, VISIBLE);
    }


    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // The large button hides during playback, so the small button is the visible control for
        // pausing.
        setViewShowState(mStartButton, INVISIBLE);
    }

    /**
     * 调用父类的方法，更新播放进度条等等UI，并显示剩余时间
     *
     * @param progress    当前进度
     * @param secProgress 播放时当前缓冲的进度
     * @param currentTime 当前播放的时间
     * @param totalTime   当前播放总共的时间
     */
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        // For example, totalTime 60000 and currentTime 15000 leave 45000, shown as a minus sign
        // before stringForTime(45000); zero or less shows "00:00".
        int total = totalTime - currentTime;
        if (total > 0) {
            tv_timeCount.setText("-" + CommonUtil.stringForTime(total));
        } else {
            tv_timeCount.setText("00:00");
        }
    }
}
