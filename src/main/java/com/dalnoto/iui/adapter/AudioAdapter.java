/*
 * Lists audio files in a RecyclerView, where each row shows the file's duration, an optional
 * delete button and an embedded voice player that is hidden until the row is tapped. Binding reads
 * the duration from the file's metadata, passes delete taps to the listener, and prepares the
 * player lazily unless it is already playing this position. A tap swaps the collapsed layout for
 * the player, points the one shared AudioSensorBinder at that player, pauses every other player by
 * key, then resumes or starts. When playback completes, the row swaps back. The list is kept by
 * reference, so callers who change it must notify the adapter.
 */
package com.dalnoto.iui.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.utils.TLog;
import com.zenbetro.filepicker.AudioSensorBinder;
import com.zenbetro.filepicker.CustomManager;
import com.zenbetro.filepicker.widget.CustomVoicePlayer;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter {

    public final String TAG = "AudioAdapter";

    private Context        context;
    private ArrayList<File> mlist;
    private final int               NORMAL_TYPE  = 0;
    private final int               AUDIO_TYPE   = 1;
    private long                    size         = 0;
    private int                     maxcount     = 0;
    /**
     * Created once per adapter and re-pointed at whichever row's player was tapped last, so every
     * row shares it.
     */
    AudioSensorBinder audioSensorBinder;
    OnItemClickListener clickListener;
    private boolean showDelete;

    /**
     * The context must be an AppCompatActivity, because the binder is built from it with a cast
     * that throws ClassCastException otherwise.
     */
    public AudioAdapter(ArrayList<File> mlist, Context context, boolean showDelete,OnItemClickListener clickListener) {
        this.mlist = mlist;
        this.context = context;
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) context);
         this.showDelete = showDelete;
         this.clickListener = clickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_audio_player_item, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The final File is captured by the click listeners below, so each listener reports the
        // file that was bound at this position.
        final File file = mlist.get(position);
        // A retriever is opened for each bind and released once the duration has been read.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        String dura;
        try {
            metadataRetriever.setDataSource(file.getAbsolutePath());
            dura = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            // A file that cannot be opened shows a zero duration instead of crashing the list.
            dura = null;
        } finally {
            try {
                metadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
        TLog.d("--------------\u79d2\u6570\uff1a" + dura);
        // The duration string is in milliseconds and is passed on unchanged. For example, "65000"
        // parses to 65000, while a null duration from an unreadable file becomes 0.
        int second = Integer.parseInt(dura == null ? "0" : dura);
        String time = CommonUtil.stringForTime(second);

        ((AudioViewHolder) holder).tv_time.setText(time);

        // Both branches set visibility because holders are recycled; a row that was bound earlier
        // with a visible button would otherwise keep it.
        if (showDelete){
            ((AudioViewHolder) holder).im_delete.setVisibility(View.VISIBLE);
        }else {
            ((AudioViewHolder) holder).im_delete.setVisibility(View.GONE);
        }

        ((AudioViewHolder) holder).im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (clickListener != null){
                    clickListener.onDelteClick(file);
                }
            }
        });

        // Read before the rebind below, so a recycled holder whose player is still playing this
        // position is not reset.
        boolean inPlayingState = ((AudioViewHolder) holder).voicePlayer.getCurrentPlayer().isInPlayingState()
                && ((AudioViewHolder) holder).voicePlayer.getPlayPosition() == position;//是否播放
        ((AudioViewHolder) holder).voicePlayer.setPlayPosition(position);
        ((AudioViewHolder) holder).voicePlayer.setTag(TAG);
        ((AudioViewHolder) holder).voicePlayer.setTimeCountSize(14.0f);
        //试听音频
        if (!inPlayingState) {
            ((AudioViewHolder) holder).voicePlayer.setUpLazy("file://" + file.getAbsolutePath(), false, null, null, file.getName());
        }
        ((AudioViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((AudioViewHolder) holder).voicePlayer.setVisibility(View.VISIBLE);
                ((AudioViewHolder) holder).layout.setVisibility(View.GONE);

                // The sensor binder is re-pointed before playback, so it controls the audio and
                // media managers of the player that is about to play.
                audioSensorBinder.setAudioManager(((AudioViewHolder) holder).voicePlayer.getAudioManger());
                audioSensorBinder.setMediaManager(((AudioViewHolder) holder).voicePlayer.getGSYVideoManager());
                // Pauses every player except the one with this key, so only one row plays at a
                // time.
                CustomManager.onpauseExcept(((AudioViewHolder) holder).voicePlayer.getKey());
                // state 5: paused, so resume instead of restarting
                if (((AudioViewHolder) holder).voicePlayer.getCurrentState() == 5) {
                    ((AudioViewHolder) holder).voicePlayer.clickStart();
                } else {
                    ((AudioViewHolder) holder).voicePlayer.startPlayLogic();
                }

            }
        });

        ((AudioViewHolder) holder).voicePlayer.setOnPlayCompleteListener(new CustomVoicePlayer.OnPlayCompleteListener() {
            // Restores the collapsed row, which undoes the swap made by the layout tap.
            @Override
            public void oncomplete() {
                ((AudioViewHolder) holder).voicePlayer.setVisibility(View.GONE);
                ((AudioViewHolder) holder).layout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Read straight from the shared list, so additions or removals show up only after the
        // caller notifies the adapter.
        return mlist.size();
    }


    /**
     * Caches the views from attachment_audio_player_item. The player and the collapsed layout are
     * package-visible so the bind listeners can swap their visibility.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder{

        private ImageView im_delete;
        private TextView tv_time;
         CustomVoicePlayer voicePlayer;
         LinearLayout layout;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);

            im_delete = itemView.findViewById(R.id.delete);
            tv_time = itemView.findViewById(R.id.time_count);
            layout = itemView.findViewById(R.id.normal_layout);
            voicePlayer = itemView.findViewById(R.id.voice_player);

        }
    }

    /**
     * The owner implements this to receive the File of a row whose delete button was tapped.
     */
    public interface OnItemClickListener {
        void onDelteClick(File f);
    }
}
