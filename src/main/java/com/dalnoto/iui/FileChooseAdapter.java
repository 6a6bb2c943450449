/*
 * Binds a list of EssFile entries to RecyclerView rows. getItemViewType sends names ending in m4a
 * to an inline audio-player row, and every other name to a plain row whose icon is picked from its
 * extension. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and
 * attaches this package's click listeners, which call back into listener with the bind-time
 * position. One AudioSensorBinder is shared by all audio rows and is repointed when a row starts
 * playing. setFileSize sets the limit used by the oversize check; rows bound before that call were
 * checked against the default 0.
 */
package com.dalnoto.iui;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.ui.OnItemClickListener;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.TLog;
import com.zenbetro.filepicker.AudioSensorBinder;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.widget.CustomVoicePlayer;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;

public class FileChooseAdapter extends RecyclerView.Adapter {
    /**
     * View type codes. getItemViewType returns only AUDIO_TYPE or NORMAL_TYPE, and
     * onCreateViewHolder maps 0 to the footer layout.
     */
    private final int EMPTYTYPE = 0;
    private final int AUDIO_TYPE = 1;
    private final int NORMAL_TYPE = 2;
    /**
     * Kept by reference, not copied, so every position used in binding indexes straight into the
     * caller's list.
     */
    private ArrayList<EssFile> mlist;
    /**
     * Limit passed with each file to FileUtils.isFileSizeOk; it stays 0 until setFileSize is
     * called.
     */
    private long size = 0;
    private int maxcount = 0;
    /**
     * Package-private so the click listeners can call onItemClick and onItemClickClear on it
     * directly.
     */
    OnItemClickListener listener;
    private Context context;
    public final String TAG = "FileChooseAdapter";
    /**
     * One binder for all audio rows; AudioPlayClickListener gives it the tapped player's audio and
     * media managers.
     */
    AudioSensorBinder audioSensorBinder;

    public FileChooseAdapter(@NonNull ArrayList<EssFile> mlist, OnItemClickListener listener, Context context) {
        super();
        this.mlist = mlist;
        this.listener = listener;
        // The context must be an AppCompatActivity, or this cast throws ClassCastException while
        // the adapter is being built.
        audioSensorBinder = new AudioSensorBinder(((AppCompatActivity) context));
        this.context = context;
    }

    public void setFileSize(long size, int maxcount) {
        this.size = size;
        this.maxcount = maxcount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 falls through to the plain file row.
        switch (viewType) {
            case EMPTYTYPE:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_file_choose_adapter, parent, false);
                return new FooterHolder(view2);
            case AUDIO_TYPE:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_audio_player_item, parent, false);
                return new AudioViewHolder(view3);
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_choose_adapter, parent, false);
                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Read before the holder check, so every row needs an entry at its position in mlist,
        // including one that would use the footer branch.
        final EssFile file = mlist.get(position);

        if (holder instanceof FooterHolder) {


        } else if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Tapping the name reports the bind-time position through onItemClick.
            viewHolder.tv_name.setOnClickListener(new PositionClickListener(this, position));
            // An oversize file shows the error icon and the oversize text instead of its name, and
            // the extension lookup is skipped. The delete icon is still wired below.
            if (!FileUtils.isFileSizeOk(file.getFile(), size)) {
                viewHolder.im_src.setImageResource(R.drawable.ic_folder_err);
                viewHolder.tv_name.setText(R.string.mizhe_file_oversize);
            } else {
                //图片 语音 视频 word ppt excel pdf unknown
                String ext = com.zenbetro.filepicker.util.FileUtils.getExtension(file.getName());
                // Local codes that link the two switches: the extension switch sets one, and the
                // icon switch reads it.
                final int VIDEO = 1;
                final int I_DOC = 2;
                final int I_DOCX = 3;
                final int I_EXE = 4;
                final int I_FLV = 5;
                final int I_GIF = 6;
                final int I_JPG = 7;
                final int I_JPEG = 8;
                final int I_PNG = 9;
                final int I_MP3 = 10;
                final int I_MP4 = 11;
                final int I_F4V = 12;
                final int I_WEBM = 13;

                final int I_PDF = 14;
                final int I_PPT = 15;
                final int I_PPTX = 16;
                final int I_WAV = 17;

                final int I_M4A = 18;
                final int I_AMR = 19;
                final int I_XLS = 20;
                final int I_XLSX = 21;
                final int I_ZIP = 22;
                final int I_EXT = 23;
                // Lowercasing makes the match ignore letter case. An extension PDF becomes pdf,
                // maps to I_PDF (14) and shows file_pdf.
                String im_type = ext.toLowerCase();
                // The name is set here so that the AMR and M4A case below can overwrite it.
                viewHolder.tv_name.setText(file.getName());
                TLog.d("-------文件类型=" + im_type);
                // Stays -1 for any extension not listed, and that value reaches the default
                // unknown icon.
                int type = -1;
                switch (im_type) {
                    case "avi":
                        type = VIDEO;
                        break;
                    case "doc":
                        type = I_DOC;
                        break;
                    case "docx":
                        type = I_DOCX;
                        break;
                    case "exe":
                        type = I_EXE;
                        break;
                    case "flv":
                        type = I_FLV;
                        break;
                    case "gif":
                        type = I_GIF;
                        break;
                    case "jpg":
                        type = I_JPG;
                        break;
                    case "jpeg":
                        type = I_JPEG;
                        break;
                    case "png":
                        type = I_PNG;
                        break;
                    case "mp3":
                        type = I_MP3;
                        break;
                    case "mp4":
                        type = I_MP4;
                        break;
                    case "f4v":
                        type = I_F4V;
                        break;
                    case "webm":
                        type = I_WEBM;
                        break;
                    case "pdf":
                        type = I_PDF;
                        break;
                    case "ppt":
                        type = I_PPT;
                        break;
                    case "pptx":
                        type = I_PPTX;
                        break;
                    case "wav":
                        type = I_WAV;
                        break;
                    case "m4a":
                        type = I_M4A;
                        break;
                    case "amr":
                        type = I_AMR;
                        break;
                    case "xlsx":
                        type = I_XLSX;
                        break;
                    case "xls":
                        type = I_XLS;
                        break;
                    case "zip":
                        type = I_ZIP;
                        break;
                    case "ext":
                        type = I_EXT;
                        break;
                    // apk maps to 0, which the icon switch sends to the unknown icon along with
                    // the default.
                    case "apk":
                        type = 0;
                        break;
                    default:
                        break;

                }
                switch (type) {
                    case I_DOC:
                    case I_DOCX:
                        viewHolder.im_src.setImageResource(R.mipmap.file_word);
                        break;
                    case I_AMR:
                    case I_M4A:
                        String s = file.getName();
                        // Every occurrence of the case-sensitive text voice in the name is
                        // replaced with the localized voice string. For example, voice_01.amr is
                        // shown with that word swapped, while Voice is left unchanged.
                        viewHolder.tv_name.setText(s.replace("voice", context.getResources().getString(R.string.voice)));
                        viewHolder.im_src.setImageResource(R.mipmap.file_audio);
                        break;
                    case I_WAV:
                        viewHolder.im_src.setImageResource(R.mipmap.file_audio);
                        break;
                    case I_MP4:
                    case I_F4V:
                    case I_WEBM:
                        viewHolder.im_src.setImageResource(R.drawable.file_video);
                        break;
                    case I_FLV:
                        viewHolder.im_src.setImageResource(R.mipmap.file_unknown);
                        break;
                    case I_GIF:
                        viewHolder.im_src.setImageResource(R.mipmap.file_unknown);
                        break;
                    case I_JPG:
                    case I_JPEG:
                        viewHolder.im_src.setImageResource(R.mipmap.file_img);
                        break;
                    case I_PNG:
                        // 图片类型
                        viewHolder.im_src.setImageResource(R.mipmap.file_img);
                        break;
                    case I_PDF:
                        viewHolder.im_src.setImageResource(R.mipmap.file_pdf);
                        break;
                    case I_MP3:
                        viewHolder.im_src.setImageResource(R.mipmap.file_audio);
                        break;
                    case I_XLS:
                    case I_XLSX:
                        viewHolder.im_src.setImageResource(R.mipmap.file_excel);
                        break;
                    // These codes share the unknown icon with 0 and with unmatched extensions.
                    case VIDEO:
                    case I_PPT:
                    case I_PPTX:
                    case I_EXE:
                    case I_ZIP:

                    case 0:
                    default:
                        viewHolder.im_src.setImageResource(R.mipmap.file_unknown);
                        break;
                }
            }

            // Wired on both the oversize and the normal path; the tap reaches onItemClickClear
            // with this position and file.
            viewHolder.im_delete.setOnClickListener(new FileDeleteClickListener(this, position, file));
        } else if (holder instanceof AudioViewHolder) {
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            // setDataSource throws if the path cannot be opened, and Integer.parseInt throws
            // NumberFormatException if no duration is returned; either leaves the time empty. The
            // duration is in milliseconds and is formatted for display.
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            // The duration is read from the file synchronously on every bind of an audio row.
            try {
                metadataRetriever.setDataSource(file.getAbsolutePath());

                //音频时长
                String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                //转换为时间格式
                String length = CommonUtil.stringForTime(Integer.parseInt(duration));
                audioViewHolder.tv_time.setText(length);
            } catch (RuntimeException e) {
                // Cleared so that a recycled holder does not keep showing the previous file's
                // time.
                audioViewHolder.tv_time.setText("");
            } finally {
                try {
                    // Release runs whether or not the read succeeded; a failure while releasing is
                    // ignored so binding continues.
                    metadataRetriever.release();
                } catch (Exception ignored) {
                }
            }

            // The playing state is read before setup, so a player already playing this position is
            // not set up again and restarted on rebind.
            boolean isplaying = audioViewHolder.voicePlayer.getCurrentPlayer().isInPlayingState()
                    && audioViewHolder.voicePlayer.getPlayPosition() == position;

            // Set only after the playing check above, which compared against the position the
            // holder had before.
            audioViewHolder.voicePlayer.setPlayPosition(position);
            audioViewHolder.voicePlayer.setTag(TAG);
            audioViewHolder.voicePlayer.setTimeCountSize(14);
            if (!isplaying) {
                audioViewHolder.voicePlayer.setUpLazy("file://" + file.getAbsolutePath(), false, null, null, file.getName());
            }
            // Tapping the normal layout swaps in the player and starts or resumes it.
            audioViewHolder.layout.setOnClickListener(new AudioPlayClickListener(this, holder));
            // Undoes AudioPlayClickListener's swap: when playback ends, the player is hidden and
            // the normal layout is shown again.
            audioViewHolder.voicePlayer.setOnPlayCompleteListener(new CustomVoicePlayer.OnPlayCompleteListener() {
                @Override
                public void oncomplete() {
                    ((AudioViewHolder) holder).voicePlayer.setVisibility(View.GONE);
                    ((AudioViewHolder) holder).layout.setVisibility(View.VISIBLE);
                }
            });
            // Same delete callback as on plain rows, routed through the audio row's own listener.
            audioViewHolder.im_delete.setOnClickListener(new AudioDeleteClickListener(this, position, file));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extension decides the type. m4a in any letter case gives AUDIO_TYPE, and
        // everything else, amr and mp3 included, gives NORMAL_TYPE.
        EssFile file = mlist.get(position);
        String im_type = com.zenbetro.filepicker.util.FileUtils.getExtension(file.getName());
        im_type = im_type.toLowerCase();
        int type = -1;
        switch (im_type) {
            case "m4a":
                type = AUDIO_TYPE;
                break;

            default:
                type = NORMAL_TYPE;
                break;

        }
        return type;
    }


    @Override
    public int getItemCount() {
        // Every list entry is one row; no extra row is added to the count.
        return mlist.size();
    }

    /**
     * Plain row holding the name text, the type icon and the delete icon.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView im_delete, im_src;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.name);
            im_delete = (ImageView) view.findViewById(R.id.delete);
            im_src = (ImageView) view.findViewById(R.id.img);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;

        public FooterHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.add_layout);
        }
    }

    /**
     * Its voicePlayer and layout fields are package-private because AudioPlayClickListener casts
     * the holder and uses them directly.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {
        CustomVoicePlayer voicePlayer;
        LinearLayout layout;
        private ImageView im_delete;
        private TextView tv_time;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            im_delete = itemView.findViewById(R.id.delete);
            tv_time = itemView.findViewById(R.id.time_count);
            layout = itemView.findViewById(R.id.normal_layout);
            voicePlayer = itemView.findViewById(R.id.voice_player);
        }
    }
}
