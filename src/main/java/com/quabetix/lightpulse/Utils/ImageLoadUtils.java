/*
 * Hands out Glide request options and a downsampling rule. A lazily created single instance caches
 * one RequestOptions per drawable id, using that drawable as both placeholder and error image.
 * AtMost shrinks decoded images by a power-of-two factor so that neither side exceeds the size
 * given to its constructor.
 */
package com.quabetix.lightpulse.Utils;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quabetix.lightpulse.R;

import java.util.HashMap;

public class ImageLoadUtils {
    private static ImageLoadUtils instance;
    public HashMap<Integer, RequestOptions> opts = new HashMap<Integer, RequestOptions>();

    public static ImageLoadUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoadUtils();
        }
        return instance;
    }

    private ImageLoadUtils() {
    }

    public RequestOptions getOpt(int resID) {
        // A repeated id returns the same cached object.
        if (opts.containsKey(resID)) {
            return opts.get(resID);
        }
        RequestOptions opt = new RequestOptions().placeholder(resID).error(resID);
        opts.put(resID, opt);
        return opt;
    }

    public RequestOptions getPicOpt() {
        return getOpt(R.mipmap.lp_img_shop_album_default);
    }

    public RequestOptions getUserOpt() {
        return getOpt(R.mipmap.img_user_default_avatar);
    }

    /**
     * 按2的幂次采样，使结果不超过请求的宽高
     */
    public static class AtMost extends DownsampleStrategy {
        private int requestedWidth;
        private int requestedHeight;
        public AtMost(int requestedWidth, int requestedHeight) {
            this.requestedWidth = requestedWidth;
            this.requestedHeight = requestedHeight;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int targetWidth,
                                    int targetHeight) {
            // Target sizes are ignored; the factor comes from the constructor sizes and is rounded
            // up to a power of two. For a 2500x1000 source with 1000x1000 requested, ceil(2.5) is
            // 3 and highestOneBit gives 2. Since 2 is less than 3 it doubles to 4, so the scale is
            // 0.25 and the result is 625x250. A smaller source gives factor 1, so images are never
            // enlarged.
            int factor = (int) Math.ceil(Math.max((float) sourceHeight / requestedHeight,
                    (float) sourceWidth / requestedWidth));
            int lesserOrEqualSampleSize = Math.max(1, Integer.highestOneBit(factor));
            int greaterOrEqualSampleSize = lesserOrEqualSampleSize << (lesserOrEqualSampleSize < factor ? 1 : 0);
            return 1f / greaterOrEqualSampleSize;
        }

        @Override
        public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int targetWidth,
                                                        int targetHeight) {
            // MEMORY rounding tells Glide to round toward the smaller image to save memory.
            return DownsampleStrategy.SampleSizeRounding.MEMORY;
        }
    }


}
