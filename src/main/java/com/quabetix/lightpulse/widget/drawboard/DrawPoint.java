/*
 * Holds one stored stroke: a type code and its Path, which DrawPenView draws again on each
 * repaint.
 */
package com.quabetix.lightpulse.widget.drawboard;

import android.graphics.Path;

/**
 * 一笔：类型 1 画笔（2 橡皮擦，未用）+ 路径
 */
public class DrawPoint {

    /**
     * The only type this code creates, used for every stroke DrawPenView stores.
     */
    public static final int TYPE_PEN = 1;

    private int type;
    private Path path;

    public DrawPoint(int type, Path path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public Path getPath() {
        return path;
    }
}
