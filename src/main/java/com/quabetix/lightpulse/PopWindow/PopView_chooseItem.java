/*
 * Shows a full-screen list popup with four fixed filter labels and reports the picked index to a
 * listener. initPopView inflates the list and makes a tap on the root view close the popup.
 * setData needs that list: it fills the adapter, marks index 0 as selected and handles item taps.
 * Every close goes through the overridden dismiss, which tells the listener first, so a listener
 * must be set before any dismissal.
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
import com.quabetix.lightpulse.adapter.ChooseAdapter;

import java.util.ArrayList;

/**
 * 选择
 */

public class PopView_chooseItem extends BasePopView {
    public Pop_ChooseReleaseListener lister;

    private ChooseAdapter adapter;
    private ListView lv_content;
    private int type;

    public PopView_chooseItem(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * In this class the type argument is only stored; the labels are the same for any value.
     */
    public void setData(int type) {

        this.type = type;

        ArrayList<String> btn = new ArrayList<>();
        btn.add("全部");
        btn.add("灯都卖场");
        btn.add("灯都街铺");
        btn.add("无铺企业");

        adapter = new ChooseAdapter(activity, btn);
        lv_content.setAdapter(adapter);
        adapter.setSelect(0);

        // The selected position, 0 to 3, is passed unchanged to chooseType, so tapping the second
        // row reports 1; the popup then closes.
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelect(position);

                switch (position) {
                    case 0:
                        lister.chooseType(0);//全部
                        break;
                    case 1:
                        lister.chooseType(1);//灯都卖场
                        break;
                    case 2:
                        lister.chooseType(2);//灯都街铺
                        break;
                    case 3:
                        lister.chooseType(3);//无铺企业
                        break;

                }
                dismiss();
            }
        });
    }

    public void setPopChooseReleaseListener(Pop_ChooseReleaseListener listener) {
        this.lister = listener;
    }

    @Override
    protected View initPopView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.popview_choose_item, null);
        lv_content = (ListView) view.findViewById(R.id.lv_content);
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

    public void showPopView(View parent) {
        // Each call creates a new full-screen PopupWindow, replacing any earlier one held in pop.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // Semi-transparent black with alpha 0xb0 dims the screen behind the list.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        pop.setBackgroundDrawable(dw);
        // The popup is anchored just below parent.
        pop.showAsDropDown(parent);
    }

    public interface Pop_ChooseReleaseListener {
        void dismiss();

        void chooseType(int type);
    }
}
