// Stand-in for the image picker (io.valuesfeng.picker.engine): how the picker shows its thumbnails.
package io.valuesfeng.picker.engine;

import android.widget.ImageView;

import java.io.Serializable;

public interface LoadEngine extends Serializable {
    void displayImage(String path, ImageView imageView);
}
