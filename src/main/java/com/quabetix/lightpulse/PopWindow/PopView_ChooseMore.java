/*
 * Two-action popup for an existing item: initPopView inflates the layout and sends clicks from its
 * three text views to onClick, which calls the matching listener method and then dismisses. The
 * view named putPhoto triggers choose4Delete and takePhoto triggers choose4Change, while cancel
 * only dismisses.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class PopView_ChooseMore extends BasePopView {

    public TextView putPhoto;
    public TextView takePhoto;
    public TextView cancel;
    public interface OnPop_ChooseMoreLister{
        void choose4Change();
        void choose4Delete();

    }
    public void setPopMoreLister(OnPop_ChooseMoreLister lister){
        this.lister = lister;
    }
    public OnPop_ChooseMoreLister lister;
    public PopView_ChooseMore(Activity context){
        super(context);
    }

    protected   View initPopView(LayoutInflater infalter){
         View view =  infalter.inflate(R.layout.popview_choose_more,null);
        putPhoto = (TextView) view.findViewById(R.id.putPhoto);
        takePhoto = (TextView) view.findViewById(R.id.takePhoto);
        // Hidden at creation, so the choose4Change branch is reached only if a caller makes
        // takePhoto visible through the public field.
        takePhoto.setVisibility(View.GONE);
        cancel = (TextView) view.findViewById(R.id.cancel);
        putPhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Exceptions from the listener are printed and skip dismiss, leaving the popup shown.
        try{
            switch (view.getId()){
                case  R.id.cancel:
                    dismiss();
                    break;
                case  R.id.putPhoto:
                    lister.choose4Delete();
                    dismiss();
                    break;
                case R.id.takePhoto:
                    lister.choose4Change();
                    dismiss();
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
