/*
 * Full-screen category picker: initPopView inflates a layout holding a list, and showPopView
 * builds a new PopupWindow around popView and drops it below the anchor. Closing goes through the
 * overridden dismiss, which notifies the registered listener before the base class dismisses, so
 * the listener must be set before the popup can close.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ChooseAdapter;

public class PopView_ChooseCategory extends BasePopView {
    public interface ChooseListener {
        void onChoose(int position, String data);
    }


    private ListView lv_content;
    private ChooseAdapter adapter;
    private int type;

    public PopView_ChooseCategory(Activity context) {
        super(context);
    }

    public void setData(int type) {
        this.type = type;
    }


    public interface Pop_ChooseReleaseListener {
        void chooseType(int value);

        void dismiss();
    }

    public void setPopChooseReleaseListener(Pop_ChooseReleaseListener pop_chooseReleaseListener) {
        this.lister = pop_chooseReleaseListener;
    }

    public Pop_ChooseReleaseListener lister;

    @Override
    protected View initPopView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.popview_category_choose, null);
        lv_content = (ListView) view.findViewById(R.id.lv_content);
        // Any click that reaches the root, such as a tap on the dimmed area, closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void dismiss() {
        lister.dismiss();
        super.dismiss();
    }

    public void showPopView(View view) {
        // A fresh window is created on every call and replaces the previous pop reference.
        pop = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // The ARGB value has alpha 0xB0, about 69 percent opaque black, which dims the screen
        // behind the popup.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        pop.setBackgroundDrawable(dw);
        pop.showAsDropDown(view);
    }

    /**
     * Left empty because no child view registers this class as its click listener.
     */
    @Override
    public void onClick(View view) {

    }
}
