// Stand-in for the image picker (io.valuesfeng.picker.engine): thumbnails through the Glide stand-in.
package io.valuesfeng.picker.engine;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideEngine implements LoadEngine {
    @Override
    public void displayImage(String path, ImageView imageView) {
        Glide.with(imageView).load(path).into(imageView);
    }
}
