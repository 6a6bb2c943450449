/*
 * Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player view. It
 * inflates getLayoutId() and looks up the views by their GSY ids (all optional): surface_container,
 * thumb, start, title, back, current, total, progress, layout_top, layout_bottom, fullscreen.
 * setUp names the file or URL; startPlayLogic prepares it through the manager's MediaPlayer and
 * plays; the state drives the changeUiTo... methods and updateStartImage. While playing, the
 * progress is reported to setProgressAndTime and the controls hide after mDismissControlTime; a
 * tap shows them again. With setIsTouchWiget(true) a drag on the surface seeks (horizontal) or
 * sets volume (right half) or brightness (left half), as touchSurfaceMoveFullLogic decides.
 * startWindowFullscreen / showSmallVideo put a copy of the same class (built with (Context,
 * Boolean)) over the activity's content; clearFullscreenLayout / backToNormal bring playback back.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnoto.R;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * No code here ever moves a player into this state, because nothing listens for the media
     * player's buffering info. GSYVideoPlayer enters this state when buffering starts and leaves
     * it when buffering ends.
     */
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    /** Drag distance (px) before a gesture is taken as seek, volume or brightness. */
    protected static final int THRESHOLD = 80;

    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected long mCurrentPosition;
    protected boolean mIsTouchWiget = true;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mShowFullAnimation = true;
    protected boolean mFullAnimEnd = true;
    protected boolean mIfCurrentIsFullscreen;
    protected int mDismissControlTime = 2500;
    protected OrientationUtils mOrientationUtils;
    protected AudioManager mAudioManager;
    protected VideoAllCallBack mVideoAllCallBack;

    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected View mStartButton;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected View mFullscreenButton;

    private final Runnable progressTask = this::updateProgress;
    private final Runnable dismissTask = this::hideAllWidget;
    private float mDownX;
    private float mDownY;
    private long mSeekTimePosition;
    private boolean mMoved;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    /** The manager whose MediaPlayer this player uses. */
    public abstract GSYVideoBaseManager getGSYVideoManager();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mStartButton = findViewById(R.id.start);
        mTitleTextView = findViewById(R.id.title);
        mBackButton = findViewById(R.id.back);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mProgressBar = findViewById(R.id.progress);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mFullscreenButton = findViewById(R.id.fullscreen);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), true, true));
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(new SeekListener());
        }
        View surface = mTextureViewContainer != null ? mTextureViewContainer : this;
        surface.setOnTouchListener(this::onSurfaceTouch);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        // cacheWithPlay is only stored here, and playback always reads the file or URL directly.
        // GSYVideoPlayer plays through a local cache when this flag is true.
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Names the file without touching the player (playback starts with startPlayLogic anyway). */
    public boolean setUpLazy(String url, boolean cacheWithPlay, java.io.File cachePath, java.util.Map<String, String> mapHeadData, String title) {
        // cachePath and mapHeadData are dropped here. GSYVideoPlayer uses the folder for that
        // cache and sends the header map with the media request.
        return setUp(url, cacheWithPlay, title);
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        getGSYVideoManager().prepare(getContext(), this, mUrl);
    }

    /** Play / pause / resume, as the start button does. */
    public void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) {
            startPlayLogic();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().pause();
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && getGSYVideoManager().listener() == this) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** The manager's MediaPlayer is prepared: play. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /** Played to the end. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        getGSYVideoManager().releaseMediaPlayer();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    /** Stopped from outside (another player took the manager, or all were released). */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        getGSYVideoManager().releaseMediaPlayer();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        removeCallbacks(progressTask);
        removeCallbacks(dismissTask);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                post(progressTask);
                postDelayed(dismissTask, mDismissControlTime);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                setProgressAndTime(100, 100, (int) getGSYVideoManager().getDuration(), (int) getGSYVideoManager().getDuration(), true);
                break;
            default:
                changeUiToError();
                break;
        }
        updateStartImage();
    }

    private void updateProgress() {
        GSYVideoBaseManager manager = getGSYVideoManager();
        if (mCurrentState != CURRENT_STATE_PLAYING || manager.listener() != this) {
            return;
        }
        int total = (int) manager.getDuration();
        int current = (int) manager.getCurrentPosition();
        // Secondary (buffered) progress is always 0 here. GSYVideoPlayer fills it from the
        // player's buffering updates.
        setProgressAndTime(total > 0 ? (int) (current * 100L / total) : 0, 0, current, total, false);
        postDelayed(progressTask, 300);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mProgressBar != null && (forceChange || !mProgressBar.isPressed())) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
    }

    /** The controls hide (the ...Clear state of the UI) after mDismissControlTime. */
    private void hideAllWidget() {
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPrepareingClear();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingClear();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseClear();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingClear();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteClear();
                break;
            default:
                changeUiToClear();
                break;
        }
    }

    /** A tap on the surface shows the hidden controls, or hides the shown ones. */
    private void onClickUiToggle() {
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            removeCallbacks(dismissTask);
            hideAllWidget();
        } else if (mCurrentState >= 0) {
            setStateAndUi(mCurrentState);
        }
    }

    private boolean onSurfaceTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - mDownX;
                float deltaY = event.getY() - mDownY;
                mMoved |= Math.abs(deltaX) >= THRESHOLD || Math.abs(deltaY) >= THRESHOLD;
                if (!mIsTouchWiget) {
                    break;
                }
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                touchSurfaceMove(deltaX, deltaY, v.getWidth(), v.getHeight());
                break;
            case MotionEvent.ACTION_UP:
                if (mChangePosition && isInPlayingState()) {
                    getGSYVideoManager().seekTo(mSeekTimePosition);
                } else if (!mMoved) {
                    onClickUiToggle();
                }
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** Decides what a drag does: horizontal seeks, vertical sets brightness (left) or volume (right). */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= THRESHOLD) {
            mChangePosition = isInPlayingState();
        } else if (absDeltaY >= THRESHOLD) {
            if (mDownX < getWidth() * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
            }
        }
    }

    private void touchSurfaceMove(float deltaX, float deltaY, int width, int height) {
        if (mChangePosition && width > 0) {
            long duration = getGSYVideoManager().getDuration();
            mSeekTimePosition = Math.max(0, Math.min(duration, getGSYVideoManager().getCurrentPosition() + (long) (deltaX * duration / width)));
            setProgressAndTime(duration > 0 ? (int) (mSeekTimePosition * 100 / duration) : 0, 0, (int) mSeekTimePosition, (int) duration, true);
        } else if (mChangeVolume && height > 0) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) (deltaY * max / height);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
            mDownY += deltaY;
        } else if (mBrightness && height > 0) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                float current = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, current - deltaY / height));
                activity.getWindow().setAttributes(lp);
            }
            mDownY += deltaY;
        }
    }

    /** A new drawing surface for the video in mTextureViewContainer. */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        mTextureViewContainer.removeAllViews();
        // The video is drawn on a SurfaceView here. GSYVideoPlayer renders on a TextureView by
        // default.
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        mTextureViewContainer.addView(surfaceView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToPrepareingClear();

    protected abstract void changeUiToPlayingClear();

    protected abstract void changeUiToPauseClear();

    protected abstract void changeUiToPlayingBufferingClear();

    protected abstract void changeUiToClear();

    protected abstract void changeUiToCompleteClear();

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getFullId() {
        return R.id.full_id;
    }

    /** Plays on in a full screen copy of this player over the activity's content. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here. GSYVideoPlayer hides the activity's action bar
        // or status bar for the full screen player when these are true.
        Activity activity = CommonUtil.scanForActivity(context);
        GSYBaseVideoPlayer full = copyInto(activity, getFullId(), new FrameLayout.LayoutParams(-1, -1));
        full.mIfCurrentIsFullscreen = true;
        for (View exit : new View[]{full.mBackButton, full.mFullscreenButton}) {
            if (exit != null) {
                exit.setOnClickListener(v -> clearFullscreenLayout());
            }
        }
        full.mOrientationUtils = new OrientationUtils(activity);
        full.mOrientationUtils.resolveByClick();
        mOrientationUtils = full.mOrientationUtils;
        return full;
    }

    /** Plays on in a small copy of this player (size) at the bottom end of the activity's content. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return copyInto(CommonUtil.scanForActivity(getContext()), R.id.small_id, new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
    }

    private GSYBaseVideoPlayer copyInto(Activity activity, int id, FrameLayout.LayoutParams lp) {
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View old = content.findViewById(id);
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        copy.setId(id);
        cloneParams(this, copy);
        content.addView(copy, lp);
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().setListener(copy);
            copy.addTextureView();
        }
        if (mCurrentState >= 0) {
            copy.setStateAndUi(mCurrentState);
        }
        return copy;
    }

    /** Copies what is played, and how, from one player to another. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mCurrentState = from.mCurrentState;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
    }

    /** Leaves full screen: back to portrait, then back to this player. */
    protected void clearFullscreenLayout() {
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.releaseListener();
            mOrientationUtils = null;
        }
        if (!mShowFullAnimation) {
            delay = 0;
        }
        postDelayed(this::backToNormal, delay);
    }

    /** Removes the full screen (or small) copy and plays on in this player. */
    protected void backToNormal() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        for (int id : new int[]{getFullId(), R.id.small_id}) {
            View old = content.findViewById(id);
            if (old instanceof GSYBaseVideoPlayer) {
                GSYBaseVideoPlayer copy = (GSYBaseVideoPlayer) old;
                content.removeView(copy);
                copy.removeCallbacks(copy.progressTask);
                copy.removeCallbacks(copy.dismissTask);
                mCurrentState = copy.mCurrentState;
                if (getGSYVideoManager().listener() == copy) {
                    getGSYVideoManager().setListener(this);
                    addTextureView();
                }
            }
        }
        if (mCurrentState >= 0) {
            setStateAndUi(mCurrentState);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressTask);
        removeCallbacks(dismissTask);
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            removeCallbacks(dismissTask);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isInPlayingState() && getGSYVideoManager().listener() == GSYBaseVideoPlayer.this) {
                getGSYVideoManager().seekTo(getGSYVideoManager().getDuration() * seekBar.getProgress() / 100);
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                postDelayed(dismissTask, mDismissControlTime);
            }
        }
    }

    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (getGSYVideoManager().listener() == GSYBaseVideoPlayer.this) {
                getGSYVideoManager().setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (getGSYVideoManager().listener() == GSYBaseVideoPlayer.this) {
                getGSYVideoManager().setDisplay(null);
            }
        }
    }
}
