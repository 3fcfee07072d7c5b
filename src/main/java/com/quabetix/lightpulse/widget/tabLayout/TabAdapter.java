/*
 * Builds the tab strip for a MagicIndicator CommonNavigator, with one text title per string in the
 * list and a red underline under the selected tab. The navigator asks getCount for the number of
 * tabs, then getTitleView for each index and getIndicator once. A tap on a title is passed, with
 * its index, to the optional OnTabItemClickListener. The constructor stores the given list
 * reference without copying it.
 */
package com.quabetix.lightpulse.widget.tabLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.quabetix.lightpulse.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabAdapter extends CommonNavigatorAdapter {

    private List<String> mTitleDataList;
    private OnTabItemClickListener onTabItemClickListener;

    public TabAdapter(List<String> mTitleDataList) {
        this.mTitleDataList = mTitleDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs rather than failing.
        return mTitleDataList == null ? 0 : mTitleDataList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        // The index must be a valid position in the list; the title text is taken straight from
        // it.
        simplePagerTitleView.setText(mTitleDataList.get(index));
        simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.btn_red));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        context.getResources().getDimensionPixelOffset(R.dimen.tab_padding_top);
        context.getResources().getDimensionPixelOffset(R.dimen.tab_padding_bottom);
        int left = context.getResources().getDimensionPixelOffset(R.dimen.tab_padding_left);
        // Only horizontal padding is applied, using the same left dimension on both sides; top and
        // bottom stay 0.
        simplePagerTitleView.setPadding(left, 0, left, 0);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after the title views
                // are built still receives taps; with none set, taps do nothing.
                if (onTabItemClickListener != null) {
                    onTabItemClickListener.onTabItemClick(index);
                }
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // In wrap-content mode the line is as wide as the title text rather than the whole tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        int bottom = context.getResources().getDimensionPixelOffset(R.dimen.tab_indicator_bottom);
        // Lifts the line from the bottom edge by the tab_indicator_bottom dimension.
        indicator.setYOffset(bottom);
        indicator.setColors(context.getResources().getColor(R.color.btn_red));
        return indicator;
    }

    public OnTabItemClickListener getOnTabItemClickListener() {
        return onTabItemClickListener;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.onTabItemClickListener = onTabItemClickListener;
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }
}
