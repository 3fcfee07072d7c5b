/*
 * Derives thumbnail URLs and image sizes from how image URLs are named.
 */
package com.quabetix.lightpulse.Utils;

import com.quabetix.lightpulse.protocol.Size;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片地址约定：缩略图为原图名加 "_thumb"（a/b.jpg → a/b_thumb.jpg），
 * 文件名中带 "_宽x高" 时（如 b_800x600.jpg）可直接得到尺寸
 */
public class ImageUtils {
    /**
     * Groups 1 and 2 are width and height; an optional _thumb may sit before the extension, so
     * b_800x600_thumb.jpg still gives 800 by 600.
     */
    private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)(_thumb)?\\.\\w+$");

    public static String buildThumbnailsName(String url) {
        int dot = url.lastIndexOf('.');
        // A dot counts as the extension dot only if it comes after the last slash; otherwise
        // _thumb is added at the very end.
        if (dot <= url.lastIndexOf('/')) {
            return url + "_thumb";
        }
        return url.substring(0, dot) + "_thumb" + url.substring(dot);
    }

    // 尺寸未知时宽高为 0
    public static Size getImageSize(String url) {
        Size size = new Size();
        if (url != null) {
            Matcher m = SIZE.matcher(url);
            if (m.find()) {
                // Digit runs too long for an int make parseInt throw.
                size.width = Integer.parseInt(m.group(1));
                size.height = Integer.parseInt(m.group(2));
            }
        }
        return size;
    }
}
