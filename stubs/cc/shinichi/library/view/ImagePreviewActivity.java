/*
 * Stand-in for BigImageViewPager's preview screen (not served): pages through the image list
 * (paths or URLs, loaded with Glide) starting at the index; a tap closes it when click-close is
 * on; the download icon, when given, copies the shown image into the public Pictures folder.
 */
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends Activity {
    public static final String EXTRA_IMAGES = "preview_images";
    public static final String EXTRA_INDEX = "preview_index";
    public static final String EXTRA_CLICK_CLOSE = "preview_click_close";
    public static final String EXTRA_DOWN_ICON = "preview_down_icon";

    ViewPager pager;
    List<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setAdapter(new ImagesAdapter(getIntent().getBooleanExtra(EXTRA_CLICK_CLOSE, false)));
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        int downIcon = getIntent().getIntExtra(EXTRA_DOWN_ICON, 0);
        if (downIcon != 0) {
            ImageView down = new ImageView(this);
            down.setImageResource(downIcon);
            down.setOnClickListener(v -> saveCurrent());
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            root.addView(down, new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);
    }

    /** Copies the shown image (a local file) into Pictures and lets the media scanner know. */
    void saveCurrent() {
        // Only a local path can be copied. An http URL in the list becomes a File path that
        // FileInputStream cannot open, so the toast shows the exception message and nothing is
        // saved, whereas the library's own screen also saves network images.
        File src = new File(images.get(pager.getCurrentItem()));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dst = new File(dir, src.getName());
        dir.mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{dst.getAbsolutePath()}, null, null);
        Toast.makeText(this, dst.getAbsolutePath(), Toast.LENGTH_SHORT).show();
    }

    class ImagesAdapter extends PagerAdapter {
        final boolean clickClose;

        ImagesAdapter(boolean clickClose) {
            this.clickClose = clickClose;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a plain ImageView fitted to the page, so the image cannot be
            // pinch-zoomed or panned as it can in the library's own preview pages.
            ImageView image = new ImageView(ImagePreviewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (clickClose) {
                image.setOnClickListener(v -> finish());
            }
            Glide.with(ImagePreviewActivity.this).load(images.get(position)).into(image);
            container.addView(image, -1, -1);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
