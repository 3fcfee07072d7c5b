/*
 * Drop-down filter list for release messages: initPopView inflates a list, setData fills it with
 * four labels chosen by type and wires row taps, and showPopView shows the existing pop window
 * below an anchor. A row tap marks the row selected, reports a mapped value through chooseType and
 * dismisses. The dismiss listener set in showPopView then calls the listener's dismiss. Call
 * setData after initPopView, since it uses lv_content, and register the listener before the first
 * tap or dismissal.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.ReleaseClassAdapter;

import java.util.ArrayList;

public class PopView_ChooseReleaseMessage extends BasePopView {


    private ListView lv_content;
    private ReleaseClassAdapter adapter;
    private int type;

    public PopView_ChooseReleaseMessage(Activity context)
    {
        super(context);
    }
    public void setData(int type) {//0是找光源  1是找经销商
        this.type = type;
        // Every branch yields four rows: the same first entry followed by three type-specific
        // ones, and any type other than 0, 1 or 20 uses the last set.
        ArrayList<String> data = new ArrayList<>();
        data.add("全部");
        if (type == 0)
        {
            data.add("找灯");
            data.add("找合作厂家");
            data.add("其他信息");
        }
        else if (type == 1)
        {

            data.add("新款、爆款");
            data.add("找经销商");
            data.add("其他信息");

        }else if (type == 20){
            data.add("找配件");
            data.add("找合作");
            data.add("其他信息");
        }
        else{
            data.add("供应配件");
            data.add("找合作");
            data.add("其他信息");
        }
        // Each call builds a new adapter and resets the highlight to the first row.
        adapter = new ReleaseClassAdapter(activity,data);
        lv_content.setAdapter(adapter);
        adapter.setSelect(0);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelect(position);
                // Row position is not passed through directly: positions 0, 1, 2 and 3 report 0,
                // 2, 3 and 1, so tapping the third row (position 2) sends chooseType(3).
                switch (position)
                {
                    case 0:
                        lister.chooseType(0);
                        break;
                    case 1:
                        lister.chooseType(2);
                        break;
                    case 2:
                        lister.chooseType(3);
                        break;
                    case 3:
                        lister.chooseType(1);
                        break;
                }
                dismiss();
            }
        });
    }

    public interface Pop_ChooseReleaseListener{
        void chooseType(int value);
        void dismiss();
    }
    public void setPopChooseReleaseListener(Pop_ChooseReleaseListener pop_chooseReleaseListener)
    {
        this.lister = pop_chooseReleaseListener;
    }
    public Pop_ChooseReleaseListener lister;

    @Override
    protected   View initPopView(LayoutInflater infalter){
         View view =  infalter.inflate(R.layout.popview_choose_release_message,null);
        lv_content = (ListView) view.findViewById(R.id.lv_content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void showPopView(View anchor)
    {
        // The anchor's selected flag is flipped only here and is not restored when the popup
        // closes.
        anchor.setSelected(!anchor.isSelected());
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lister.dismiss();
            }
        });
        pop.showAsDropDown(anchor);
    }



    /**
     * No child view uses this class as a click listener, so there is nothing to handle.
     */
    @Override
    public void onClick(View v) {

    }
}
