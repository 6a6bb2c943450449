/*
 * Shows a list of files where pictures get a thumbnail, videos get a frame thumbnail with a play
 * icon, and every other file gets a type icon beside its name. getItemViewType sorts each file by
 * its lowercased extension, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills that holder by checking its class. Each kind of row reports a tap by
 * passing the file's absolute path to the listener given at construction.
 */
package com.dalnoto.iui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnoto.R;
import com.zenbetro.filepicker.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ShowImgAndFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int EMPTYTYPE = 0;
    private final int PIC_TYPE = 1;
    private final int NORMAL_TYPE = 2;
    private final int VIDEO_TYPE = 3;
    /**
     * Stored as the caller's own list; count, view type and binding all read it by position, so it
     * must not change between those calls without the adapter being notified.
     */
    private ArrayList<File> mlist;
    OnItemClickListener listener;
    private Context context;
    /**
     * Receives the absolute path of the tapped file, the same way for pictures, videos and other
     * files.
     */
    public interface OnItemClickListener {
        void onItemClick(String path);
    }
    /**
     * The context is used only to start Glide loads; holders are inflated with the parent view's
     * context instead.
     */
    public ShowImgAndFileAdapter(ArrayList<File> mlist, OnItemClickListener listener, Context context) {
        this.mlist = mlist;
        this.listener = listener;
        this.context = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // Pictures and videos share one thumbnail layout and differ only in holder class; any
        // other view type, NORMAL_TYPE included, falls to the default branch and gets the
        // attachment row layout.
        switch (viewType){
            case PIC_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.img_item_for_adapter, viewGroup, false);
                return new ImgViewHolder(view);
            case VIDEO_TYPE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.img_item_for_adapter, viewGroup, false);
                return new VideoViewHolder(view);
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_read_attachment, viewGroup, false);
                return new FileViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not a fresh extension check, picks the branch below, so it relies on
        // onCreateViewHolder having built the holder that matches getItemViewType for this
        // position.
        final File file = mlist.get(position);
        // With memory and disk caching both off, Glide reads the file again on every bind. The
        // click listener is replaced on each bind, so a recycled holder reports the file now at
        // its position, not the one it showed before.
        if (holder instanceof ImgViewHolder) {
            // 加载普通格式的图片
            Glide.with(context)
                    .load(file)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(((ImgViewHolder) holder).img);
            ((ImgViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(file.getAbsolutePath());
                }
            });
            ((ImgViewHolder) holder).play.setVisibility(View.INVISIBLE);
            return;
        }

        // The play icon is set visible on every bind because the layout is shared with pictures,
        // where it is hidden.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).play.setVisibility(View.VISIBLE);

            // asBitmap makes Glide decode a still frame from the video file, which becomes the
            // thumbnail under the play icon.
            Glide.with(context)
                    .asBitmap()
                    .load(file)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 不缓存到SD卡
                    .into(((VideoViewHolder) holder).img);
            ((VideoViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(file.getAbsolutePath());
                }
            });
            return;
        }
        // The name shown is the full file name, extension included, while the icon comes only from
        // the lowercased extension.
        if (holder instanceof FileViewHolder) {
            // Example: "Report.DOCX" gives "docx", which selects the Word icon.
            String temp = FileUtils.getExtension(file.getName()).toLowerCase();
            ((FileViewHolder) holder).tv_name.setText(file.getName());
            /**
             * 设置文件图标
             */
            switch (temp) {
                // Many extensions here map to the same unknown icon as the default branch; the own
                // icons are Word, picture, audio, video, PDF and Excel, and the video one comes
                // from a drawable rather than a mipmap resource.
                case "avi":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "doc":
                case "docx":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_word);
                    break;
                case "apk":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "exe":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "flv":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                // gif is not in getItemViewType's picture list, so a GIF file reaches this row and
                // shows the unknown icon instead of a thumbnail.
                case "gif":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "jpg":
                case "jpeg":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_img);
                    break;
                case "png":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_img);
                    break;
                case "mp3":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_audio);
                    break;
                case "mp4":
                case "f4v":
                case "webm":
                case "mov":
                    ((FileViewHolder) holder).im_src.setImageResource(R.drawable.file_video);
                    break;
                case "pdf":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_pdf);
                    break;
                case "pptx":
                case "ppt":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "wav":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_audio);
                    break;
                case "m4a":
                case "amr":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_audio);
                    break;
                case "xlsx":
                case "xls":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_excel);
                    break;
                case "zip":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "ext":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                //etc file
                default:
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
            }
            ((FileViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(file.getAbsolutePath());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so no view type or bind call is made.
        return mlist.size();
    }
    @Override
    public int getItemViewType(int position) {
        File file = mlist.get(position);
        // Uses the same lowercased-extension rule as the icon switch: "clip.MOV" gives "mov" and
        // VIDEO_TYPE, "photo.JPG" gives PIC_TYPE, "a.gif" gives NORMAL_TYPE.
        String temp = FileUtils.getExtension(file.getName()).toLowerCase();
        switch (temp){
            case "png":
            case "jpeg":
            case "jpg":
                return PIC_TYPE;
            case "mp4":
            case "f4v":
            case "webm":
            case "mov":
                return VIDEO_TYPE;
            //etc file
            default:
                return NORMAL_TYPE;
        }
    }

    /**
     * Views are looked up once when the holder is created and reused on each bind;
     * item_read_attachment's item view must be a LinearLayout or the cast fails.
     */
    private class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView im_src;
        private LinearLayout layout;
        public FileViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.name);
            im_src = (ImageView) view.findViewById(R.id.img);
            layout = (LinearLayout) view.findViewById(R.id.item);
        }
    }

    /**
     * Uses the same ids as ImgViewHolder because both inflate img_item_for_adapter, whose item
     * view must be a FrameLayout.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private FrameLayout layout;
        private ImageView play;
        public VideoViewHolder(@NonNull View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            layout = (FrameLayout) view.findViewById(R.id.item);
            play = (ImageView) view.findViewById(R.id.play);
        }
    }

    /**
     * Keeps a reference to the play icon only so binding can hide it for still pictures.
     */
    private class ImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private FrameLayout layout;
        private ImageView play;
        public ImgViewHolder(@NonNull View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            layout = (FrameLayout) view.findViewById(R.id.item);
            play = (ImageView) view.findViewById(R.id.play);
        }
    }
}
