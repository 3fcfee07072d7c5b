/*
 * Shows a list of IPicture items in a fixed-column grid inside a FrameLayout, and opens a
 * big-image viewer when an item is tapped. init builds the grid from XML attributes and resource
 * defaults. The first setList call then creates a PictureAdapter, and later calls hand their lists
 * to that same adapter. The list, the adapter and maxCount are shared state. setMaxCount may run
 * before or after setList, because the value is kept and copied into the adapter when it is
 * created.
 */
package com.quabetix.lightpulse.widget.topic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.LinkUtils;
import com.quabetix.lightpulse.adapter.topic.PictureAdapter;
import com.quabetix.lightpulse.widget.adapterView.AdapterViewBase;
import com.quabetix.lightpulse.widget.adapterView.InScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示使用的网格：GridView
 */
public class PictureGridShowView extends FrameLayout {

    private InScrollGridView gridView;
    protected PictureAdapter<IPicture> adapter;
    protected List<IPicture> list;
    /**
     * Zero only until init, which replaces it with the XML value, or with the picture_size
     * dimension when the attribute is absent or negative.
     */
    private int pictureWidth = 0;// 图片宽度
    private int pictrueHeight = 0;// 图片高度
    private int onePictureMaxHeight = 0;
    private int verticalSpacing = 6;
    private int horizontalSpacing = 6;
    private int numColumns = 4;
    private int maxCount = 0;

    public PictureGridShowView(Context context) {
        super(context);
        init(null);
    }

    public PictureGridShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PictureGridShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        if (adapter != null) {
            adapter.setMaxCount(maxCount);
        }
    }

    protected void init(AttributeSet attrs) {

        // Attributes are read by index in the PictureGridView styleable, with -1 marking an absent
        // value. A negative size falls back to picture_size, and a column count of 0 or less keeps
        // the default of 4. Example: 3 in XML gives a 3-column grid, while 0 leaves 4.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PictureGridView);
        pictureWidth = a.getDimensionPixelSize(1, -1);
        if (pictureWidth < 0) {
            pictureWidth = getContext().getResources().getDimensionPixelSize(R.dimen.picture_size);
        }
        pictrueHeight = a.getDimensionPixelSize(0, -1);
        if (pictrueHeight < 0) {
            pictrueHeight = getContext().getResources().getDimensionPixelSize(R.dimen.picture_size);
        }
        int tmp = a.getInteger(2, -1);
        if (tmp > 0) {
            numColumns = tmp;
        }
        onePictureMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.picture_one_maxheight);
        // Starts empty; setList replaces this reference rather than adding to it.
        list = new ArrayList<>();

        gridView = new InScrollGridView(getContext());
        gridView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setNumColumns(numColumns);
        addView(gridView);

    }

    /**
     * A null argument becomes a fresh empty list, so the adapter and the viewer get a non-null
     * list. Otherwise the caller's list object itself is kept, not a copy.
     */
    public void setList(List<IPicture> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }

        gridView.setOnItemClickListener(onItemClickListener);
        // The first call builds and attaches the adapter with square fill, the sizes from init and
        // the stored maxCount. Later calls only pass the new list to updateList, so those settings
        // are not applied again.
        if (adapter == null) {
            adapter = new PictureAdapter<IPicture>(getContext(), this.list);
            adapter.setFillSquare(true);
            adapter.setPicSize(pictureWidth, pictrueHeight);
            adapter.setMaxCount(maxCount);
            gridView.setAdapter(adapter);
        } else {
            adapter.updateList(this.list);
        }
    }


    private AdapterViewBase.OnItemClickListener onItemClickListener = new AdapterViewBase.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterViewBase parent, View view, int position, long id) {
            // The tapped item is looked up through the adapter by position. showPicture then
            // passes this view's whole list and the same position to the big-image viewer.
            IPicture pic = adapter.getItem(position);
            showPicture(pic.getPictureUrl(), position);
        }

    };

    private void showPicture(String url, int pos) {
        LinkUtils.toBigImagWatch(getContext(), list, pos);
    }

    public int getOnePictureMaxHeight() {
        return onePictureMaxHeight;
    }

    public void setOnePictureMaxHeight(int onePictureMaxHeight) {
        this.onePictureMaxHeight = onePictureMaxHeight;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        // The field and the grid are updated together, so the getter reports the spacing in use.
        this.horizontalSpacing = horizontalSpacing;
        gridView.setHorizontalSpacing(horizontalSpacing);
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        gridView.setVerticalSpacing(verticalSpacing);
    }

    public void setNumColumns(int numColumns) {
        // Changes the column count on the live grid; the picture size given to the adapter stays
        // as set in init.
        this.numColumns = numColumns;
        gridView.setNumColumns(numColumns);
    }
}
