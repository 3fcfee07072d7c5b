/*
 * Gender picker popup: initPopView inflates the layout and routes clicks from the two option views
 * and cancel to onClick. That method passes the tapped option's displayed text to the matching
 * listener callback and then dismisses. Register the listener with setOnPop_ChooseSexLister before
 * the user can tap.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class PopView_ChooseSex extends BasePopView {


    public interface OnPop_ChooseSexLister{
        void choose4Man(String s);
        void choose4Woman(String s);

    }
    public void setOnPop_ChooseSexLister(OnPop_ChooseSexLister lister){
        this.lister = lister;
    }
    public OnPop_ChooseSexLister lister;

    public TextView txt_man;
    public TextView txt_women;
    public TextView cancel;

    public PopView_ChooseSex(Activity context){
        super(context);
    }

    protected   View initPopView(LayoutInflater infalter){
         View view =  infalter.inflate(R.layout.popview_choose_sex,null);
        txt_man = (TextView) view.findViewById(R.id.txt_man);
        txt_women = (TextView) view.findViewById(R.id.txt_women);
        cancel = (TextView) view.findViewById(R.id.cancel);
        txt_women.setOnClickListener(this);
        txt_man.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return view;
    }



    @Override
    public void onClick(View view) {
        // A null listener or a throwing callback prints the exception and skips dismiss, so the
        // popup stays shown.
        try{
            switch (view.getId()){
                case  R.id.cancel:
                    dismiss();
                    break;
                case  R.id.txt_man:
                    // The label text itself is the value handed back, so changing the layout
                    // string changes what the caller receives.
                    lister.choose4Man(txt_man.getText().toString());
                    dismiss();
                    break;
                case R.id.txt_women:
                    lister.choose4Woman(txt_women.getText().toString());
                    dismiss();
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
