/*
 * Phone-number picker popup: initPopView inflates a layout with a contacts row, an empty container
 * and a cancel button, and setTexts fills the container with one tappable row per number. A number
 * row reports its string through chooseItem without closing the popup. The contacts row calls
 * choose and dismisses, and cancel only dismisses.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

import java.util.ArrayList;
import java.util.List;

public class PopView_ChooseTel extends BasePopView {

    public LinearLayout ll_contacts;
    public LinearLayout ll_tels;
    public TextView cancel;
    public interface OnPop_ChooseAvatarLister{
        void choose();

        void chooseItem(String tel);
    }
    public void setPopAvatarLister(OnPop_ChooseAvatarLister lister){
        this.lister = lister;
    }
    public OnPop_ChooseAvatarLister lister;
    public PopView_ChooseTel(Activity context){
        super(context);
    }

    protected   View initPopView(LayoutInflater infalter){
         View view =  infalter.inflate(R.layout.popview_choose_tel,null);
        ll_contacts= (LinearLayout) view.findViewById(R.id.ll_contacts);
        ll_tels= (LinearLayout) view.findViewById(R.id.ll_tels);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ll_contacts.setVisibility(View.VISIBLE);
        ll_contacts.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return view;
    }

    /**
     * A null list is treated as empty, and existing rows are removed first so repeated calls do
     * not stack up; with two numbers the container ends with exactly two rows.
     */
    public void setTexts(List<String> t){
        values = t;
        if (values == null){
            values = new ArrayList<>();
        }
        ll_tels.removeAllViews();
        for (String s:values){
            View v =  infalter.inflate(R.layout.lv_choose_item, null);
            ll_tels.addView(v);
            TextView tel = (TextView) v.findViewById(R.id.tel);
            tel.setText(s);
            // The tag carries the number so the shared onItemClick can read it back without a
            // listener per row.
            tel.setTag(s);
            tel.setOnClickListener(onItemClick);
        }
    }
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String s = (String) v.getTag();
            // Unlike onClick, this path checks for a null listener and never dismisses.
            if (lister != null){
                lister.chooseItem(s);
            }
        }
    };

    public void setContactGone(){
        ll_contacts.setVisibility(View.GONE);
    }
    private List<String> values;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_contacts:
                lister.choose();
                dismiss();
                break;
            // Only ll_contacts and cancel register this handler, so the default branch is the
            // cancel tap.
            default:
                dismiss();
                break;
        }
    }
}
