/*
 * Reuses CitySelectAdapter's rows with the letter headers switched off, so the cities show as one
 * flat list.
 */
package com.quabetix.lightpulse.adapter;

import android.content.Context;

import com.quabetix.lightpulse.protocol.CITY;

import java.util.ArrayList;

/**
 * 热门城市：城市名称，不分组
 */
public class CityGridAdapter extends CitySelectAdapter {

    public CityGridAdapter(Context context, ArrayList<CITY> l) {
        super(context, l);
        showLetter = false;
    }
}
