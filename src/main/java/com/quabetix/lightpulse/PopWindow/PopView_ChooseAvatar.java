/*
 * Offers a photo-source chooser popup: initPopView inflates the layout, caches its four clickable
 * views and routes every click to this class's onClick, which maps each to one listener callback
 * and then dismisses. A caller registers the listener with setPopAvatarLister and may change
 * labels with setTexts or hide the contacts row with setContactGone. Both of those touch views
 * cached by initPopView, so it must have run first.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class PopView_ChooseAvatar extends BasePopView {

    public LinearLayout ll_contacts;
    public TextView putPhoto;
    public TextView takePhoto;
    public TextView cancel;
    public interface OnPop_ChooseAvatarLister{
        void choose();
        void choose4Carma();
        void choose4Ablums();

    }
    public void setPopAvatarLister(OnPop_ChooseAvatarLister lister){
        this.lister = lister;
    }
    public OnPop_ChooseAvatarLister lister;
    public PopView_ChooseAvatar(Activity context){
        super(context);
    }

    protected   View initPopView(LayoutInflater infalter){
         View view =  infalter.inflate(R.layout.popview_choose_avatar,null);
        putPhoto = (TextView) view.findViewById(R.id.putPhoto);
        ll_contacts= (LinearLayout) view.findViewById(R.id.ll_contacts);
        takePhoto = (TextView) view.findViewById(R.id.takePhoto);
        cancel = (TextView) view.findViewById(R.id.cancel);
        // The contacts row starts visible; setContactGone is the only path here that hides it.
        ll_contacts.setVisibility(View.VISIBLE);
        ll_contacts.setOnClickListener(this);
        putPhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return view;
    }

    /**
     * An empty or null putPhotoTxt hides that row, while takePhotoTxt is applied as given even
     * when empty.
     */
    public void setTexts(String takePhotoTxt,String putPhotoTxt){
        if (!TextUtils.isEmpty(putPhotoTxt))
        {
            putPhoto.setVisibility(View.VISIBLE);
        }else
        {
            putPhoto.setVisibility(View.GONE);
        }
        putPhoto.setText(putPhotoTxt);
        takePhoto.setText(takePhotoTxt);
    }

    public void setContactGone(){
        ll_contacts.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // If the listener is null or a callback throws, the exception is printed and the dismiss
        // after it is skipped, so the popup stays open.
        try{
            switch (view.getId()){
                case  R.id.cancel:
                    dismiss();
                    break;
                case  R.id.putPhoto:
                    lister.choose4Ablums();
                    dismiss();
                    break;
                case R.id.takePhoto:
                    lister.choose4Carma();
                    dismiss();
                    break;
                case R.id.ll_contacts:
                    lister.choose();
                    dismiss();
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
