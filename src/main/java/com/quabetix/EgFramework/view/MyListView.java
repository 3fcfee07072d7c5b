/*
 * List view with pull-to-refresh and load-more behaviour that comes entirely from XListView; it
 * adds only the constructors for code and XML inflation.
 */
package com.quabetix.EgFramework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mykar.framework.ui.view.listview.XListView;

/**
 * 下拉刷新 / 上拉加载列表
 */
public class MyListView extends XListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
