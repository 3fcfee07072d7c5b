/*
 * Process-wide store of drawing-board strokes: savePoints holds the strokes shown, and
 * deletePoints holds the strokes taken off by undo. Callers change the live lists returned by the
 * getters directly, and DrawPenView redraws from savePoints.
 */
package com.quabetix.lightpulse.widget.drawboard.Utils;

import com.quabetix.lightpulse.widget.drawboard.DrawPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 画板的笔画记录：savePoints 画上的笔画，deletePoints 撤销掉的笔画
 */
public class OperationUtils {

    private static OperationUtils instance;
    private final List<DrawPoint> savePoints = new ArrayList<DrawPoint>();
    private final List<DrawPoint> deletePoints = new ArrayList<DrawPoint>();

    private OperationUtils() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still end up with one shared instance.
     */
    public static synchronized OperationUtils getInstance() {
        if (instance == null) {
            instance = new OperationUtils();
        }
        return instance;
    }

    public List<DrawPoint> getSavePoints() {
        return savePoints;
    }

    public List<DrawPoint> getDeletePoints() {
        return deletePoints;
    }

    /**
     * Empties both lists at once, so after clearing nothing is left to draw or restore.
     */
    public void clear() {
        savePoints.clear();
        deletePoints.clear();
    }
}
