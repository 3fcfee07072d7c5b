/*
 * Chains two sources in one list. The picture URLs, drawn through an inner ListImageAdapter, come
 * first and the comments handled by the parent follow. Each position is mapped to one side by
 * subtracting the image count.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.lightpulse.protocol.ARTICLE_COMMENT;
import com.quabetix.lightpulse.protocol.RELEASE_IMG;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布详情：先是通栏图片（同 ListImageAdapter），后是评论（同 ArticleCommentAdapter）
 */
public class ReleaseImgAdapter extends ArticleCommentAdapter {
    private ListImageAdapter imageAdapter;

    public ReleaseImgAdapter(Context context, List<RELEASE_IMG> pics, List<ARTICLE_COMMENT> comments) {
        super(context, comments);
        // URLs are copied once here, so later changes to pics are not seen.
        ArrayList<String> urls = new ArrayList<String>();
        for (RELEASE_IMG img : pics) {
            urls.add(img.getPictureUrl());
        }
        imageAdapter = new ListImageAdapter(context, urls);
    }

    @Override
    public int getCount() {
        // For example, 3 pictures and 5 comments give 8 rows.
        return imageAdapter.getCount() + super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate types keep a recycled image row from being passed to the comment side, and the
        // reverse.
        return position < imageAdapter.getCount() ? 0 : 1;
    }

    @Override
    public ARTICLE_COMMENT getItem(int i) {// 图片行没有评论
        int n = imageAdapter.getCount();
        // With 3 pictures, index 4 maps to comment 1.
        return i < n ? null : super.getItem(i - n);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int n = imageAdapter.getCount();
        return position < n ? imageAdapter.getView(position, view, viewGroup) : super.getView(position - n, view, viewGroup);
    }
}
