// Stand-in for MagicIndicator (commonnavigator.abs): a mark drawn under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    /** the row holding the title views, one child per tab */
    void onTitlesProvide(ViewGroup titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
