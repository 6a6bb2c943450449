/*
 * Inflates a bar of seven tool icons into this LinearLayout and lets callers attach click
 * listeners and switch each icon between normal, grey, filled and done images. ButterKnife binds
 * the icon fields in initView(), which every constructor calls, so the fields are ready once
 * construction ends. setEnableForAll() recomputes all seven icons at once from per-icon flags, the
 * network flag, the stored offline preference and runtime permissions. The single-icon style
 * methods then override individual icons until the next setEnableForAll() call overwrites them.
 * setInputStyle() toggles the round grey backgrounds of six icons and leaves location untouched.
 */
package com.dalnoto.widght;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnoto.R;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;

public class TypeBottomView extends LinearLayout {

    private boolean isNet = true;
    @BindView(R.id.iv_record)
    ImageView mic;
    @BindView(R.id.iv_img)
    ImageView img;
    @BindView(R.id.iv_file)
    ImageView file;
    @BindView(R.id.iv_user)
    ImageView user;
    @BindView(R.id.iv_psw)
    ImageView lock;
    @BindView(R.id.iv_time)
    ImageView time;
    @BindView(R.id.iv_address)
    ImageView location;


    public TypeBottomView(Context context) {
        super(context);
        initView(context);
    }


    public TypeBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public TypeBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflating with this as the root and attachToRoot set to true adds the views as children,
        // which ButterKnife.bind(this) then searches for the annotated ids.
        LayoutInflater.from(context).inflate(R.layout.type_bottom_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Each setter replaces the single listener on one icon and depends on initView() having bound
     * the fields.
     */
    public void setMicClickListener(View.OnClickListener listener) {
        mic.setOnClickListener(listener);
    }

    public void setImgcClickListener(View.OnClickListener listener) {
        img.setOnClickListener(listener);
    }

    public void setFileClickListener(View.OnClickListener listener) {
        file.setOnClickListener(listener);
    }

    public void setLockClickListener(View.OnClickListener listener) {
        lock.setOnClickListener(listener);
    }

    public void setTimeClickListener(View.OnClickListener listener) {
        time.setOnClickListener(listener);
    }

    public void setUserClickListener(View.OnClickListener listener) {
        user.setOnClickListener(listener);
    }

    public void setLocationClickListener(View.OnClickListener listener) {
        location.setOnClickListener(listener);
    }

    /**
     * The flags micState, imgState, fileState, locaState, pswState, usrState and timeState enable
     * the mic, image, file, location, lock, user and time icons, and isClocationok selects the
     * done location image. A false flag always gives that icon its grey image, whatever the
     * network or permission state.
     */
    public void setEnableForAll(boolean isNet, Context context, boolean isClocationok, boolean micState, boolean imgState, boolean fileState, boolean locaState, boolean pswState, boolean usrState, boolean timeState) {
        this.isNet = isNet;
        // Only the no-network branch below consults this value.
        boolean isOffline = (Boolean) PrefrenceUtils.get(context,"off_model",false);
        if (isNet) {
            if (micState) {
                // An enabled mic still shows grey while the RECORD_AUDIO permission is denied.
                if(lacksPermission(context, Manifest.permission.RECORD_AUDIO)){
                    mic.setImageResource(R.drawable.mic_filled_grey);
                }else{
                    mic.setImageResource(R.drawable.mic_normal);
                }

            } else {
                mic.setImageResource(R.drawable.mic_filled_grey);
            }

            if (imgState) {
                img.setImageResource(R.drawable.photo_normal);
            } else {
                img.setImageResource(R.drawable.photos_filled_grey);
            }

            if (fileState) {
                file.setImageResource(R.drawable.file_normal);
            } else {
                file.setImageResource(R.drawable.file_filled_grey);
            }

            if (locaState) {
                // Location also needs the fine-location permission; once it is granted,
                // isClocationok chooses done over filled. Example: locaState true, permission
                // granted and isClocationok false give location_filled.
                if(lacksPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)){
                    location.setImageResource(R.drawable.location_grey);
                }else{
                    if (isClocationok){
                        location.setImageResource(R.drawable.location_done);
                    }else{
                        location.setImageResource(R.drawable.location_filled);
                    }
                }

            } else {
                location.setImageResource(R.drawable.location_grey);
            }

            if (pswState) {
                lock.setImageResource(R.drawable.lock_normal);
            } else {
                lock.setImageResource(R.drawable.lock_filled_grey);
            }

            if (usrState) {
                user.setImageResource(R.drawable.user_normal);
            } else {
                user.setImageResource(R.drawable.users_filled_grey);
            }

            if (timeState) {
                time.setImageResource(R.drawable.time_normal);
            } else {
                time.setImageResource(R.drawable.time_filled_grey);
            }

        } else {

            // Without network, the off_model preference greys out the mic, image, file, lock and
            // time icons even when they are enabled.
            if (micState) {
                if (isOffline){
                    mic.setImageResource(R.drawable.mic_filled_grey);
                }else{
                    // Here only the mic checks its permission, and only when off_model is false.
                    if(lacksPermission(context, Manifest.permission.RECORD_AUDIO)){
                        mic.setImageResource(R.drawable.mic_filled_grey);
                    }else{
                        mic.setImageResource(R.drawable.mic_normal);
                    }
                }

            } else {
                mic.setImageResource(R.drawable.mic_filled_grey);
            }

            if (imgState) {
                if (isOffline){
                    img.setImageResource(R.drawable.photos_filled_grey);
                }else{
                    img.setImageResource(R.drawable.photo_normal);
                }
            } else {
                img.setImageResource(R.drawable.photos_filled_grey);
            }

            if (fileState) {
                if (isOffline){
                    file.setImageResource(R.drawable.file_filled_grey);
                }else{
                    file.setImageResource(R.drawable.file_normal);
                }

            } else {
                file.setImageResource(R.drawable.file_filled_grey);
            }

            if (locaState) {
                // Offline, location skips the permission check and shows either done or grey,
                // never filled. For example, locaState true with isClocationok false gives
                // location_grey.
                if (isClocationok) {
                    location.setImageResource(R.drawable.location_done);
                }else{
                    location.setImageResource(R.drawable.location_grey);
                }

            } else {
                location.setImageResource(R.drawable.location_grey);
            }

            if (pswState) {
                if (isOffline){
                    lock.setImageResource(R.drawable.lock_filled_grey);
                }else{
                    lock.setImageResource(R.drawable.lock_normal);
                }

            } else {
                lock.setImageResource(R.drawable.lock_filled_grey);
            }

            // The user icon follows usrState alone in both branches and ignores off_model.
            if (usrState) {
                user.setImageResource(R.drawable.user_normal);
            } else {
                user.setImageResource(R.drawable.users_filled_grey);
            }

            if (timeState) {
                if (isOffline){
                    time.setImageResource(R.drawable.time_filled_grey);
                }else{
                    time.setImageResource(R.drawable.time_normal);
                }

            } else {
                time.setImageResource(R.drawable.time_filled_grey);
            }
        }
    }

    /**
     * These are the same backgrounds the lock, user and time highlight methods add or remove, so a
     * later call here overrides their highlight background.
     */
    public void setInputStyle(boolean ishide) {
        if (ishide) {
            time.setBackground(null);
            user.setBackground(null);
            lock.setBackground(null);
            mic.setBackground(null);
            img.setBackground(null);
            file.setBackground(null);

        } else {
            time.setBackgroundResource(R.drawable.rund_circle_grey_bg);
            user.setBackgroundResource(R.drawable.rund_circle_grey_bg);
            lock.setBackgroundResource(R.drawable.rund_circle_grey_bg);
            mic.setBackgroundResource(R.drawable.rund_circle_grey_bg);
            img.setBackgroundResource(R.drawable.rund_circle_grey_bg);
            file.setBackgroundResource(R.drawable.rund_circle_grey_bg);
        }

    }


    /**
     * Highlighted means the filled lock image on the grey circle. Turning it off restores the
     * normal image and drops the background, which also clears any background set by
     * setInputStyle(false).
     */
    public void pswLightStyle(boolean islighting) {
        if (islighting) {
            TLog.e("-----------设置背景");
            lock.setImageResource(R.drawable.lock_filled);
            lock.setBackgroundResource(R.drawable.rund_circle_grey_bg);

        } else {
            lock.setImageResource(R.drawable.lock_normal);
            lock.setBackground(null);
        }
    }
    /**
     * Changes only the image, never the background, using the same done/filled pair that
     * setEnableForAll() picks when network and permission are present.
     */
    public void locationStyle(boolean done) {
        if (done) {
            location.setImageResource(R.drawable.location_done);
        } else {
            location.setImageResource(R.drawable.location_filled);
        }
    }

    /**
     * When isHeShow is false, the user icon is grey with no background whatever isOpen is. When it
     * is true, isOpen chooses between the filled image on the grey circle and the normal image
     * with no background.
     */
    public void userLightStyle(boolean isOpen, boolean isHeShow) {
        if (isHeShow) {
            if (isOpen) {
                user.setBackgroundResource(R.drawable.rund_circle_grey_bg);
                user.setImageResource(R.drawable.users_filled);
            } else {
                user.setBackground(null);
                user.setImageResource(R.drawable.user_normal);
            }
        }else{
            user.setBackground(null);
            user.setImageResource(R.drawable.users_filled_grey);
        }

    }

    /**
     * Follows the same highlight pattern as pswLightStyle(), applied to the time icon.
     */
    public void timeLightStyle(boolean islighting) {

        if (islighting) {
            time.setImageResource(R.drawable.time_filled);
            time.setBackgroundResource(R.drawable.rund_circle_grey_bg);
        } else {
            time.setImageResource(R.drawable.time_normal);
            time.setBackground(null);
        }
    }

    /**
     * Returns true only for PERMISSION_DENIED. The check reads the current runtime state, so
     * results change once the user grants or revokes the permission.
     */
    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts,
                permission) == PackageManager.PERMISSION_DENIED;
    }


}
