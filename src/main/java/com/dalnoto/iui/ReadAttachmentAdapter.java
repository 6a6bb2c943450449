/*
 * Lists attachment files in a RecyclerView, where each row is either a plain row (file name plus
 * an icon chosen by extension) or an inline audio player row. getItemViewType picks the row kind
 * from the lowercased extension, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it in. Plain rows report the file's absolute path to the
 * OnItemClickListener when tapped. Audio rows share one MediaMetadataRetriever for reading
 * durations and one AudioSensorBinder, which gets the audio and media managers of whichever player
 * was tapped last. The constructor casts the context to AppCompatActivity, so a context of any
 * other kind throws ClassCastException.
 */
package com.dalnoto.iui;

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
import com.zenbetro.filepicker.util.FileUtils;
import com.zenbetro.filepicker.widget.CustomVoicePlayer;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.util.ArrayList;

public class ReadAttachmentAdapter extends RecyclerView.Adapter {
    private ArrayList<File> mlist;
    private Context context;
    OnItemClickListener listener;
    private final int NORMAL_TYPE = 0;
    private final int AUDIO_TYPE = 1;
    private MediaMetadataRetriever metadataRetriever;
    AudioSensorBinder audioSensorBinder;
    /**
     * Set as the tag on every audio player this adapter binds.
     */
    public final String TAG = "ReadAttachmentAdapter";
    private long size = 0;
    private int maxcount = 0;
    public ReadAttachmentAdapter(ArrayList<File> mlist, Context context, OnItemClickListener listener) {
        this.mlist = mlist;
        this.context = context;
        this.listener = listener;
        // A single retriever serves all audio rows, so each bind replaces the data source set by
        // the previous one.
        metadataRetriever = new MediaMetadataRetriever();
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) context); //监听传感器
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type other than AUDIO_TYPE gets the plain layout, and onBindViewHolder tells
        // the two apart with instanceof, not by view type.
        if (viewType!=AUDIO_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_read_attachment, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attachment_audio_player_item, viewGroup, false);
            AudioViewHolder viewHolder = new AudioViewHolder(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        File file_data = mlist.get(i);
        // The extension is lowercased so that "PNG" matches the "png" case; getItemViewType
        // computes it the same way, so a row's layout and its binding always agree.
        final String type = FileUtils.getExtension(file_data.getName()).toLowerCase();
        if (viewHolder instanceof ViewHolder)
        {
            ViewHolder holder = (ViewHolder)viewHolder;
            holder.tv_name.setText(file_data.getName());
            // Extensions not listed fall to the default unknown icon. mp3 and amr get an audio
            // icon here but still show as plain rows, because only wav and m4a are routed to the
            // player layout.
            switch (type)
            {
                case "docx":
                case "doc":
                    holder.im_src.setImageResource(R.mipmap.file_word);
                    break;
                case "apk":
                    holder.im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "ppt":
                case "pptx":
                    holder.im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "exe":
                    holder.im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "flv":
                    holder.im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "gif":
                    holder.im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "jpg":
                case "png":
                    holder.im_src.setImageResource(R.mipmap.file_img);
                    break;
                case "jpeg":
                    holder.im_src.setImageResource(R.mipmap.file_img);
                    break;
                case "m4a":
                    holder.im_src.setImageResource(R.mipmap.file_audio);
                    break;
                case "mp3":
                    holder.im_src.setImageResource(R.mipmap.file_audio);
                    break;
                case "mp4":
                    holder.im_src.setImageResource(R.drawable.file_video);
                    break;
                case "f4v":
                    holder.im_src.setImageResource(R.drawable.file_video);
                    break;
                case "webm":
                    holder.im_src.setImageResource(R.drawable.file_video);
                    break;
                case "pdf":
                    holder.im_src.setImageResource(R.mipmap.file_pdf);
                    break;
                case "wav":
                    holder.im_src.setImageResource(R.mipmap.file_audio);
                    break;
                case "amr":
                    holder.im_src.setImageResource(R.mipmap.file_audio);
                    break;
                case "xls":
                case "xlsx":
                    holder.im_src.setImageResource(R.mipmap.file_excel);
                    break;
                case "zip":
                    holder.im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "ext":
                    holder.im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "avi":
                    holder.im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                default:
                    holder.im_src.setImageResource(R.mipmap.file_unknown);//其它格式
                    break;
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file is captured per bind, so a recycled row reports the path for its
                    // current position.
                    listener.onItemClick(file_data.getAbsolutePath());
                }
            });
        }
        else if (viewHolder instanceof AudioViewHolder)
        {
            AudioViewHolder holder = (AudioViewHolder)viewHolder;
            // The player layout has a delete button, which is hidden in this list.
            holder.im_delete.setVisibility(View.GONE);
            // This reads the file on every bind of an audio row; a file that cannot be opened
            // shows no duration.
            String time = null;
            try {
                metadataRetriever.setDataSource(file_data.getAbsolutePath());
                time = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (RuntimeException e) {
                TLog.d("metadataRetriever setDataSource: " + e);
            }
            TLog.d("--------------秒数："+time);
            // The duration comes back as a string of milliseconds, or null when it is missing.
            // Null is treated as 0 and the value is then formatted for display. A non-numeric
            // string would make parseInt throw.
            time = CommonUtil.stringForTime(Integer.parseInt((time == null?"0":time)));
            holder.tv_time.setText(time);
            boolean isPlay = false;
            GSYVideoPlayer player = holder.voicePlayer.getCurrentPlayer();
            // If the recycled player is still playing this row, its source is left alone so
            // playback isn't reset by the rebind.
            isPlay = player.isInPlayingState() && holder.voicePlayer.getPlayPosition() == i;
            // Position and tag identify this row's player to the player manager.
            holder.voicePlayer.setPlayPosition(i);
            holder.voicePlayer.setTag(TAG);
            holder.voicePlayer.setTimeCountSize(14);
            if (!isPlay) {
                holder.voicePlayer.setUpLazy("file://" + file_data.getAbsolutePath(), false, null, null, file_data.getName());
            }
            // Tapping the summary layout swaps it for the player and hands the player's managers
            // to the sensor binder. onpauseExcept is called with this player's key before playback
            // starts.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.voicePlayer.setVisibility(View.VISIBLE);
                    holder.layout.setVisibility(View.GONE);
                    audioSensorBinder.setAudioManager(holder.voicePlayer.getAudioManger());
                    audioSensorBinder.setMediaManager(holder.voicePlayer.getGSYVideoManager());
                    CustomManager.onpauseExcept(holder.voicePlayer.getKey());
                    // 5: 暂停状态，继续播放
                    if (holder.voicePlayer.getCurrentState()== 5)
                    {
                        holder.voicePlayer.clickStart();
                    }
                    else
                        holder.voicePlayer.startPlayLogic();
                }
            });
            // When playback finishes, the row returns to its summary layout, undoing the swap made
            // on tap.
            holder.voicePlayer.setOnPlayCompleteListener(new CustomVoicePlayer.OnPlayCompleteListener() {
                @Override
                public void oncomplete() {
                    holder.voicePlayer.setVisibility(View.GONE);
                    holder.layout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only wav and m4a get the inline player. Every other extension, including other audio
     * formats, uses NORMAL_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        File file = mlist.get(position);
        final String type = FileUtils.getExtension(file.getName()).toLowerCase();
        switch (type)
        {
            case "wav":
                return AUDIO_TYPE;
            case "m4a":
                return AUDIO_TYPE;
        }
        return NORMAL_TYPE;//其它TYPE设置为NORMAL_TYPE
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (metadataRetriever == null) {
            metadataRetriever = new MediaMetadataRetriever();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (metadataRetriever != null) {
            try {
                metadataRetriever.release();
            } catch (Exception e) {
                TLog.d("metadataRetriever release: " + e);
            }
            metadataRetriever = null;
        }
    }

    /**
     * Holder for plain rows: name, type icon, and the clickable container.
     */
    private class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_name;
        private ImageView im_src;
        private LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView)itemView.findViewById(R.id.name);
            im_src = (ImageView)itemView.findViewById(R.id.img);
            layout = (LinearLayout)itemView.findViewById(R.id.item);
        }
    }
    /**
     * Holder for audio rows: the summary layout with its duration text, and the player it is
     * swapped with on tap.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView im_delete;
        private TextView tv_time;
        LinearLayout layout;
        CustomVoicePlayer voicePlayer;
        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            im_delete = (ImageView)itemView.findViewById(R.id.delete);
            tv_time = (TextView)itemView.findViewById(R.id.time_count);
            layout = (LinearLayout)itemView.findViewById(R.id.normal_layout);
            voicePlayer = (CustomVoicePlayer)itemView.findViewById(R.id.voice_player);
        }
    }


    /**
     * Receives the absolute path of a tapped plain row. Audio rows never call it.
     */
    public interface OnItemClickListener
    {
        void onItemClick(String path);
    }


}
