// Stand-in for the mykar framework (com.mykar.framework.ui.view.viewpagerindicator): a pager adapter with a dot icon per page.
package com.mykar.framework.ui.view.viewpagerindicator;

public interface IconPagerAdapter {
    /** drawable of page index's dot (drawn selected for the current page); 0 = this page gets no dot */
    int getIconResId(int index);
}
