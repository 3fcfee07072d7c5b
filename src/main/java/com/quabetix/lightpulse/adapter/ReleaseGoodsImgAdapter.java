/*
 * Image grid for released goods that passes its list straight on to ImgAdapter.
 */
package com.quabetix.lightpulse.adapter;

import android.app.Activity;

import com.quabetix.lightpulse.adapter.image.ImgAdapter;
import com.quabetix.lightpulse.widget.topic.IPicture;

import java.util.List;

/**
 * 发布图片选择网格：即 ImgAdapter（RELEASE_IMG 实现了 IPicture）
 */
public class ReleaseGoodsImgAdapter extends ImgAdapter {

    /**
     * The unchecked cast lets a list of any IPicture subtype be passed without copying; the same
     * list object is handed on.
     */
    @SuppressWarnings("unchecked")
    public ReleaseGoodsImgAdapter(Activity context, List<? extends IPicture> list) {
        super(context, (List<IPicture>) list);
    }
}
