/*
 * Subclass of ListImageAdapter with no behaviour of its own; it passes the context and image URL
 * list straight through.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 商家资质图片列表：与 ListImageAdapter 相同（通栏图片，点击看大图）
 */
public class AptitudeImgAdapter extends ListImageAdapter {

    public AptitudeImgAdapter(Context context, ArrayList<String> images) {
        super(context, images);
    }
}
