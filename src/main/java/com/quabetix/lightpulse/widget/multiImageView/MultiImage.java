/*
 * Supplies the URL of one image shown by MultiImageView.
 */
package com.quabetix.lightpulse.widget.multiImageView;

public interface MultiImage {
    String getImageUrl();
}
