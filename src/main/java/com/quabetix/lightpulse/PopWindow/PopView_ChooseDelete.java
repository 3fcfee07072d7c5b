/*
 * Single-action delete popup: a tap on the delete text calls the listener's chooseDelete and then
 * dismisses, while a tap elsewhere on the root only dismisses. setTxt_delete relabels the action
 * and depends on initPopView having cached txt_delete.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class PopView_ChooseDelete extends BasePopView {

    public TextView txt_delete;
    public interface OnPop_ChooseDeleteLister{
        void chooseDelete();

    }
    public void setPopDeleteLister(OnPop_ChooseDeleteLister lister){
        this.lister = lister;
    }
    public OnPop_ChooseDeleteLister lister;
    public PopView_ChooseDelete(Activity context){
        super(context);
    }

    protected   View initPopView(LayoutInflater infalter){
         View view =  infalter.inflate(R.layout.popview_choose_delete,null);
        txt_delete = (TextView) view.findViewById(R.id.txt_delete);
        txt_delete.setOnClickListener(this);
        // Clicks on txt_delete are consumed by that view, so this handler only sees taps on the
        // rest of the root.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void setTxt_delete(String text)
    {
        txt_delete.setText(text);
    }

    @Override
    public void onClick(View view) {
        // A throwing or missing listener leaves the popup open, because dismiss is skipped after
        // the exception is printed.
        try{
            switch (view.getId()){
                case  R.id.txt_delete:
                    lister.chooseDelete();
                    dismiss();
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
