/*
 * Shows the attachment files waiting to be submitted in a RecyclerView, picking one of three row
 * kinds from each file's lower-cased extension. getItemViewType sends png/jpeg/jpg to a picture
 * row, mp4/f4v/mov/webm to a video row and everything else to a generic file row.
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. Picture and video
 * rows share one layout and show a Glide thumbnail, while file rows show the name and an icon
 * chosen by extension. Taps on a row and on its delete icon go to the OnItemClickListener, which
 * owns any change to the list.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnoto.R;
import com.dalnoto.utils.TLog;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.FileUtils;

import java.util.ArrayList;

/**
 * 待提交的附件
 */

public class WriteImgAndFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids produced by getItemViewType and switched on in onCreateViewHolder; any id
     * other than PIC_TYPE or VIDEO_TYPE ends up as a file row.
     */
    private final int EMPTYTYPE = 0;
    private final int PIC_TYPE = 1;
    private final int NORMAL_TYPE = 2;
    private final int VIDEO_TYPE = 3;

    /**
     * The caller's list is kept by reference and never edited here, so additions or removals made
     * by the caller show up once the caller notifies the adapter.
     */
    private ArrayList<EssFile> mlist;
    OnItemClickListener listener;
    /**
     * Used as the Glide request scope for every thumbnail load in onBindViewHolder.
     */
    private  Context context;

    public WriteImgAndFileAdapter(ArrayList<EssFile> mlist, OnItemClickListener listener, Context context) {
        this.mlist = mlist;
        this.listener = listener;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType for the same position, so the holder class
        // always matches the branch onBindViewHolder takes for that item.
        switch (viewType) {
            case PIC_TYPE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_item_for_adapter, parent, false);
                return new ImgViewHolder(view);
            case VIDEO_TYPE:


                // Videos reuse the picture layout; only the holder class differs, and that class
                // decides in onBindViewHolder whether the play overlay shows.
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_item_for_adapter, parent, false);
                return  new VideoViewHolder(view1);
            default:
                // NORMAL_TYPE, and any other id, gets the attachment row with a name and a type
                // icon instead of a thumbnail.
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_attachment, parent, false);
                return new FileViewHolder(view2);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The file is read once per bind and captured by the click handlers below, so a tap
        // reports the item that was bound to this holder.
        EssFile file = mlist.get(position);
        if (holder instanceof ImgViewHolder) {

            // Both Glide caches are skipped, so each bind decodes the image from the file again. A
            // file replaced at the same path therefore shows its new content, at the cost of
            // repeated decoding while scrolling. The play overlay is hidden afterwards with
            // INVISIBLE, which keeps its space in the shared layout.
            RequestBuilder requestBuilder = Glide.with(context).load(file.getFile()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE) ;

            requestBuilder.into(((ImgViewHolder) holder).img);
            ((ImgViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row tap hands over only the absolute path, while the delete tap below
                    // hands over the EssFile object itself.
                    listener.onItemClick(file.getAbsolutePath());
                }
            });
            ((ImgViewHolder) holder).delete.setVisibility(View.VISIBLE);
            ((ImgViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelteClick(file);

                }
            });

            ((ImgViewHolder) holder).play.setVisibility(View.INVISIBLE);


        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).play.setVisibility(View.VISIBLE);
            // asBitmap makes Glide decode a still bitmap from the video file to use as its
            // thumbnail; the play overlay set visible just above marks the row as a video.
            RequestBuilder requestBuilder = Glide.with(context).asBitmap().load(file.getFile())
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.into(((VideoViewHolder) holder).img);

            ((VideoViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(file.getAbsolutePath());
                }
            });
            ((VideoViewHolder) holder).delete.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelteClick(file);

                }
            });
        } else if (holder instanceof FileViewHolder) {
            // Lower-casing lets mixed-case names match the switch, e.g. "Report.PDF" gives "pdf"
            // and the PDF icon.
            String extension = FileUtils.getExtension(file.getName()).toLowerCase();
              TLog.d("-------文件类型=" +extension);
            ((FileViewHolder) holder).tv_name.setText(file.getName());
            // Maps the extension to a type icon; unlisted extensions fall to the default and get
            // file_unknown, and so do several listed ones such as apk, ppt, gif and zip.
            switch (extension) {
                case "pdf":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_pdf);
                    break;
                case "png":
                case "jpeg":
                case "jpg":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_img);
                    break;
                case "apk":
                case "exe":
                case "avi":
                case "flv":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "amr":
                case "mp3":   //音频
                case "wav":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_audio);
                    break;
                // Both video groups use a drawable rather than a mipmap resource.
                case "mp4":
                case "f4v":
                    ((FileViewHolder) holder).im_src.setImageResource(R.drawable.file_video);
                    break;
                case "mov":
                case "webm":
                    ((FileViewHolder) holder).im_src.setImageResource(R.drawable.file_video);
                    break;
                case "doc":
                case "docx":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_word);
                    break;
                case "m4a":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_audio);
                    break;
                case "ppt":
                case "pptx":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                case "xls":
                case "xlsx":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_excel);
                    break;
                case "gif":
                case "zip":
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);
                    break;
                default:
                    ((FileViewHolder) holder).im_src.setImageResource(R.mipmap.file_unknown);

            }


            ((FileViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Handlers are set on every bind, replacing those from the holder's previous
                    // item when it is recycled.
                    listener.onItemClick(file.getAbsolutePath());
                }
            });
            ((FileViewHolder) holder).delete.setVisibility(View.VISIBLE);
            ((FileViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelteClick(file);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows no rows.
        return mlist.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Uses the same lower-cased extension as the file-row icon switch, e.g. "clip.MOV" gives
        // "mov" and VIDEO_TYPE, and "notes.txt" gives NORMAL_TYPE.
        switch (FileUtils.getExtension(mlist.get(position).getName()).toLowerCase()) {
            case "png":
            case "jpeg":
            case "jpg":
                return PIC_TYPE;
            case "mp4":
            case "f4v":
            case "mov":
            case "webm":
                return VIDEO_TYPE;
            default:
                return NORMAL_TYPE;
        }
    }

    /**
     * Looks up views in img_item_for_adapter: the thumbnail, the tappable frame, the play overlay
     * and the delete icon.
     */
    private class ImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView img, play, delete;
        private FrameLayout layout;

        public ImgViewHolder(@NonNull View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            layout = (FrameLayout) view.findViewById(R.id.item);
            play = (ImageView) view.findViewById(R.id.play);
            delete = (ImageView) view.findViewById(R.id.delete);
        }
    }

    /**
     * Holds the same views from the same layout as ImgViewHolder; a separate class lets
     * onBindViewHolder tell video rows apart with instanceof.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView img, play,delete;
        private FrameLayout layout;

        public VideoViewHolder(@NonNull View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            layout = (FrameLayout) view.findViewById(R.id.item);
            play = (ImageView) view.findViewById(R.id.play);
            delete = (ImageView) view.findViewById(R.id.delete);
        }
    }

    /**
     * Looks up views in item_read_attachment; here the view with id img holds the file-type icon,
     * not a thumbnail.
     */
    private class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView im_src;
        private LinearLayout layout;
        private ImageView delete;

        public FileViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.name);
            im_src = (ImageView) view.findViewById(R.id.img);
            layout = (LinearLayout) view.findViewById(R.id.item);
            delete = (ImageView) view.findViewById(R.id.delete);

        }
    }


    /**
     * Callbacks for the host screen; both are called on the main thread from view click handlers.
     */
    public interface OnItemClickListener {
        void onItemClick(String path);
        /**
         * The adapter does not remove the file itself, so the implementer must change the list and
         * notify the adapter for the row to disappear.
         */
        void onDelteClick(EssFile file);

    }
}
