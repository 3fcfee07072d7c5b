/*
 * Passes the context and list straight to ChooseAdapter and adds nothing of its own.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 发布类别单选列表：与 ChooseAdapter 相同
 */
public class ReleaseClassAdapter extends ChooseAdapter {

    public ReleaseClassAdapter(Context context, ArrayList<String> l) {
        super(context, l);
    }
}
