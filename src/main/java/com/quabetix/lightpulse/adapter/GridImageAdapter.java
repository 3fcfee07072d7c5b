/*
 * Backs an ImageGridAdapter with the caller's list of image strings, stored by reference rather
 * than copied.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 图片网格（门店照片、代表作品、个人图片）：ImageGridAdapter 直接使用调用方的列表
 */
public class GridImageAdapter extends ImageGridAdapter {

    public GridImageAdapter(Context context, ArrayList<String> list) {
        super(context);
        datas = list;
    }
}
