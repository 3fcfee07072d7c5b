/*
 * Shows a full-screen drop-down list of product categories in a vertical RecyclerView and reports
 * the tapped position. setData and setSelectIndex keep their values in fields and forward them to
 * the adapter only once it exists. initPopView creates the adapter from the current list. An item
 * tap calls listener.select(index) and closes the popup. Tapping the close text or the background
 * also closes it.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.recyclerView.product.ProductCateAdapter;
import com.quabetix.lightpulse.protocol.ProductCate;

import java.util.List;

public class PopView_ProductCateSelect extends BasePopView {
    private RecyclerView   rv_content;
    private TextView  txt_close;
    private List<ProductCate> list;
    /**
     * Returns -1 from getSelectIndex until setSelectIndex is called.
     */
    private int selectIndex =-1;
    private ProductCateAdapter adapter;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Before initPopView creates the adapter, the index is only kept in the field.
        if (adapter!=null)
            adapter.setSelectIndex(selectIndex);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public OnItemSelectListener listener;

    public PopView_ProductCateSelect(Activity activity) {
        super(activity);
    }

    public void setData(List<ProductCate> productCateList){
        this.list = productCateList;

        // If the adapter already exists, the new list is pushed to it. Otherwise initPopView picks
        // the list up from the field.
        if (adapter!=null){
            adapter.setData(this.list);
        }

    }

    protected View initPopView(LayoutInflater inflater) {
        View mView = infalter.inflate(R.layout.lp_popview_product_select, null);
        rv_content = (RecyclerView) mView.findViewById(R.id.rv_content);
        txt_close = (TextView) mView.findViewById(R.id.txt_close);
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Built with whatever list is in the field at this point. A later setData reaches it
        // through adapter.setData.
        adapter= new ProductCateAdapter(list);
        adapter.setClickCallBack(new ProductCateAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int index) {
                // Expects a listener to have been set. The index passed is the adapter's position.
                listener.select(index);
                dismiss();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);

        return mView;
    }

    public void showAsDwon(View anchor){
        // Creates a new window on each call, and the -1 sizes are MATCH_PARENT for both width and
        // height. Focusable plus outside-touchable with a background drawable lets outside taps
        // and back presses close it.
        this.pop = new PopupWindow(this.popView, -1, -1);
        this.pop.setFocusable(true);
        this.pop.setOutsideTouchable(true);
        // The constructor takes an ARGB colour int, used as the backdrop behind the list.
        ColorDrawable dw = new ColorDrawable(-1342177280);
        this.pop.setBackgroundDrawable(dw);
        this.pop.showAsDropDown(anchor);
    }
    /**
     * Left empty: every view here uses its own anonymous listener instead of this one.
     */
    public void onClick(View v) {



    }
    public interface OnItemSelectListener{
        public void select(int index);
    }
}
