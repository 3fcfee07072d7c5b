/*
 * Hands row building to ArticleCommentAdapter.commentRow, passing each comment's avatar, name,
 * content and time, plus whether the row is the last one.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quabetix.lightpulse.protocol.DYNAMIC_COMMENT;

import java.util.ArrayList;

/**
 * 店铺动态的评论列表（行同 ArticleCommentAdapter，名字不打码、不可点）
 */
public class DynamicCommentAdapter extends MyBaseAdapter<DYNAMIC_COMMENT> {

    public DynamicCommentAdapter(Context context, ArrayList<DYNAMIC_COMMENT> l) {
        super(context);
        datas = l;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        DYNAMIC_COMMENT item = datas.get(position);
        // The last-row flag is true only for the final position, for example position 4 of 5
        // items.
        return ArticleCommentAdapter.commentRow(mContext, view, position == datas.size() - 1, item.user_avatar,
                item.user_name, item.dynamic_comment_content, item.dynamic_comment_time);
    }
}
