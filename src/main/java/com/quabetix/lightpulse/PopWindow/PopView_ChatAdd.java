/*
 * A full-screen, translucent menu whose rows come from ChatPopAdapter. Tapping a row reports its
 * position to the listener and dismisses the menu. Tapping the root view around the list also
 * dismisses it. showAsDwon replaces the window the base class built with a new one and anchors it
 * below a given view.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ChatPopAdapter;

public class PopView_ChatAdd extends BasePopView {

    private ListView lv_content;
    private ChatPopAdapter adapter;

    public PopView_ChatAdd(Activity activity) {
        super(activity);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * This is set only through setOnItemSelectListener after construction, because initPopView
     * runs inside the base constructor.
     */
    public OnItemSelectListener listener;

    @Override
    protected View initPopView(LayoutInflater inflater) {
        // this.infalter is the same inflater that the base constructor passes in as the parameter.
        View view = this.infalter.inflate(R.layout.dh_popview_chat_add, null);
        this.lv_content = (ListView) view.findViewById(R.id.lv_content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // select is called without a null check, so a listener must be set before the menu
                // is shown.
                listener.select(position);
                dismiss();
            }
        });
        this.adapter = new ChatPopAdapter(this.activity);
        lv_content.setAdapter(adapter);
        return view;
    }

    public void showAsDwon(View view) {
        // Each call builds a new window with the base settings and overwrites pop, so dismiss acts
        // only on the window created most recently.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
//        黑色半透明
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        pop.setBackgroundDrawable(dw);
        // The window is placed so that its top-left corner sits just below the anchor view.
        pop.showAsDropDown(view);
    }


    @Override
    public void onClick(View v) {

    }

    public interface OnItemSelectListener {
        public void select(int pos);
    }
}
