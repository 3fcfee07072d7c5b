/*
 * Lays out an adapter's item views as a grid: this view stacks horizontal LinearLayout rows
 * vertically, with numColumns items per row. setAdapter registers an observer, so every data
 * change rebuilds the whole grid through bindView. A rebuild fills the rows, adds the gaps either
 * as views painted spacingColor or as margins, and pads the last row with blank cells. The item
 * views it builds are kept per view type and offered to the adapter as convertView on the next
 * rebuild. The setters only store values, so they take effect at the next setAdapter or data
 * change.
 */
package com.quabetix.lightpulse.widget.adapterView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutFroGridView extends LinearLayout {
    private BaseAdapter adapter;
    private int numColumns=4;
    private int horizontalSpacing=0;
    private int verticalSpacing=0;
    private int spacingColor=0;
    private boolean fillWeight=true;
    private DataSetObserver dataSetObserver;
    /**
     * Reusable item views indexed by the adapter's getItemViewType; each rebuild replaces it with
     * the views that rebuild created.
     */
    private ArrayList<View>[] views;
    private List<LinearLayout> linearLayouts;
    /**
     * When true, gaps are separate views painted spacingColor; when false, gaps are margins on
     * rows and cells.
     */
    private boolean drawSpacing=false;
    public LinearLayoutFroGridView(Context context) {
        super(context);
        init(null);
    }

    public LinearLayoutFroGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LinearLayoutFroGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    private void init(AttributeSet attrs){
        setOrientation(LinearLayout.VERTICAL);
    }
    /**
     * The observer is created once and moved from the old adapter to the new one. The cache is
     * sized to getViewTypeCount. With a null adapter, bindView only clears the children.
     */
    public void setAdapter(BaseAdapter adapter){
        if(this.adapter!=null&&dataSetObserver!=null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        if(dataSetObserver==null)
            dataSetObserver=new ListDataSetObserver();
        this.adapter=adapter;
        if(adapter!=null){
            views=new ArrayList[adapter.getViewTypeCount()];
            for(int i=0;i<views.length;i++)
                views[i]=new ArrayList<>();
            linearLayouts=new ArrayList<>();
            adapter.registerDataSetObserver(dataSetObserver);
        }
        bindView();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }
    /**
     * Removes the view it returns, so each cached view is handed out at most once per rebuild. It
     * returns null when the type is out of range or none are left, which lets the adapter create a
     * new view.
     */
    private View getCacheView(int type){
        if(type>-1&&type<views.length){
            List<View> cacheViews=views[type];
            if(cacheViews.size()>0)
                return cacheViews.remove(0);
        }
        return null;
    }
    private void bindView(){
        removeAllViews();
        if(adapter==null)
            return;
        // Emptying the old rows detaches the cached item views from their parents. A view that
        // still has a parent cannot be added to another layout.
        for(LinearLayout linearLayout:linearLayouts){
            linearLayout.removeAllViews();
        }
        linearLayouts.clear();
        ArrayList<View>[] tmpViews=new ArrayList[adapter.getViewTypeCount()];
        for(int i=0;i<tmpViews.length;i++)
            tmpViews[i]=new ArrayList<>();
        LinearLayout linearLayout=new LinearLayout(getContext());
        int count=adapter.getCount();
        for(int i=0;i<count;i++){
            // A new row starts whenever i reaches a multiple of numColumns. With 4 columns, the
            // finished row is added at i=4, 8 and so on, before its replacement is created.
            if(i>0&&i%numColumns==0){
                addView(linearLayout);
                linearLayouts.add(linearLayout);
                if(verticalSpacing>0&&i<count){
                    if(drawSpacing){
                        View view=new View(getContext());
                        view.setBackgroundColor(spacingColor);
                        addView(view,new LayoutParams(LayoutParams.MATCH_PARENT,verticalSpacing));
                    }else{
                        LayoutParams linearLayoutParams= new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                        // In margin mode, the vertical gap is a bottom margin on the row that was
                        // just finished.
                        linearLayoutParams.setMargins(0,0,0,verticalSpacing);
                        linearLayout.setLayoutParams(linearLayoutParams);
                    }
                }
                linearLayout=new LinearLayout(getContext());
            }
            // A horizontal gap goes before every cell except the first in a row. In margin mode,
            // it is a right margin on the previous cell.
            if(horizontalSpacing>0&&linearLayout.getChildCount()>0){
                if(drawSpacing){
                    View view=new View(getContext());
                    view.setBackgroundColor(spacingColor);
                    linearLayout.addView(view,new LayoutParams(horizontalSpacing,LayoutParams.MATCH_PARENT));
                }else{
                    LayoutParams linearLayoutParams= (LayoutParams) linearLayout.getChildAt(linearLayout.getChildCount()-1).getLayoutParams();
                    linearLayoutParams.setMargins(0,0,horizontalSpacing,0);
                }
            }
            int type=adapter.getItemViewType(i);
            View view=getCacheView(type);
            view=adapter.getView(i,view,this);
            final int tmp=i;
            adapter.getItem(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null)
                        onItemClickListener.onItemClick(LinearLayoutFroGridView.this,v,tmp,tmp);
                }
            });
            // With fillWeight, every cell has weight 1, so the cells in a row share its width
            // equally.
            LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            if(fillWeight)
                layoutParams.weight=1;
            layoutParams.setMargins(0, 0, 0, 0);
            linearLayout.addView(view,layoutParams);
            // Recording the view under its type makes it available as a convertView on the next
            // rebuild.
            tmpViews[type].add(view);
        }
        // With zero items the first row stays empty, so no row is added.
        if(linearLayout.getChildCount()>0){
            // With 10 items and 4 columns, itemCount is 2, so blank cells fill columns 2 and 3.
            // With 8 items, itemCount is 4 and no padding is added.
            int itemCount=count%numColumns==0?numColumns:count%numColumns;
            for(int i=itemCount;i<numColumns;i++){
                if(horizontalSpacing>0&&drawSpacing){
                    View spacer=new View(getContext());
                    linearLayout.addView(spacer,new LayoutParams(horizontalSpacing,LayoutParams.MATCH_PARENT));
                }
                View view=new View(getContext());
                LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                if(fillWeight)
                    layoutParams.weight=1;
                linearLayout.addView(view,layoutParams);
            }
            addView(linearLayout);
            linearLayouts.add(linearLayout);
        }
        views=tmpViews;
    }
    class ListDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Any data change rebuilds every row rather than updating single cells.
            bindView();
        }
    }
    public interface OnItemClickListener{
         void onItemClick(LinearLayoutFroGridView parent, View view, int position, long id);
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public Object getItemAtPosition(int position){
        return getAdapter().getItem(position);
    }

    public int getNumColumns() {
        return numColumns;
    }

    /**
     * numColumns must be positive, because bindView takes i modulo it.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public boolean isFillWeight() {
        return fillWeight;
    }

    public void setFillWeight(boolean fillWeight) {
        this.fillWeight = fillWeight;
    }

    public boolean isDrawSpacing() {
        return drawSpacing;
    }

    public void setDrawSpacing(boolean drawSpacing) {
        this.drawSpacing = drawSpacing;
    }
}
