/*
 * Feeds a fixed string array to the choice list adapter.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 发布分类文字列表（点击由调用方处理）
 */
public class ReleaseClassifyAdapter extends ChooseAdapter {

    public ReleaseClassifyAdapter(Context context, String[] content) {
        // Arrays.asList is fixed-size, so copying into an ArrayList lets the list grow or shrink
        // later.
        super(context, new ArrayList<String>(Arrays.asList(content)));
    }
}
