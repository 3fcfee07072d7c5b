// Stand-in for Glide 4 (com.bumptech.glide.load.resource.bitmap): how far a decoded image may be scaled down.
package com.bumptech.glide.load.resource.bitmap;

public abstract class DownsampleStrategy {
    public enum SampleSizeRounding { MEMORY, QUALITY }

    public abstract float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);

    public abstract SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);
}
