/*
 * Shows a confirmation popup with a title, cancel and confirm buttons, and a selectable image that
 * switches a stored "show notification" preference. setGone picks which buttons are visible.
 * Confirm passes the title text to the listener and closes. showPopView attaches a dismiss hook,
 * so the listener's dismiss() also runs whenever the window closes, whether by cancel, confirm or
 * other means.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.AppDataUtils;

public class PopView_Notification extends BasePopView {
    /**
     * Argument values for setGone, naming the button to hide. NONE keeps both.
     */
    public static final int CANCEL = 0;
    public static final int SURE = 1;
    public static final int NONE = 2;
    public TextView txt_title, txt_cancel, txt_sure;
    public View line_center;
    public OnPop_CancelOrSureLister lister;
    private ImageView img_select;

    public void setOnPop_CancelOrSureLister(
            OnPop_CancelOrSureLister lister) {
        this.lister = lister;
    }

    public PopView_Notification(Activity activity) {
        super(activity);

    }

    public void showPopView() {
        super.showPopView();
        // Attached after super.showPopView, which leaves pop set for this call. The hook runs on
        // every close, including the ones started by cancel and confirm in onClick.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lister.dismiss();
            }
        });

    }

    protected View initPopView(LayoutInflater infalter) {
        View mMenuView = infalter.inflate(R.layout.dh_pop_notification, null);
        txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
        txt_cancel = (TextView) mMenuView.findViewById(R.id.txt_cancel);
        txt_sure = (TextView) mMenuView.findViewById(R.id.txt_sure);
        line_center = mMenuView.findViewById(R.id.line_center);
        img_select = (ImageView) mMenuView.findViewById(R.id.img_select);
        img_select.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
        txt_sure.setOnClickListener(this);
        return mMenuView;
    }

    public void setTitle(String txt) {
        txt_title.setText(txt);

    }

    public void setTxtSure(String txt) {
        txt_sure.setText(txt);
    }

    public void setTxtCancel(String txt) {
        txt_cancel.setText(txt);
    }

    /**
     * Same effect as setTxtSure: both set the confirm button's text.
     */
    public void setPositive(String txt) {
        txt_sure.setText(txt);
    }

    public void setGone(int i) {
        switch (i) {
            case CANCEL:
                txt_cancel.setVisibility(View.GONE);
                txt_sure.setVisibility(View.VISIBLE);
                break;
            case SURE:
                txt_sure.setVisibility(View.GONE);
                txt_cancel.setVisibility(View.VISIBLE);

                break;
            case NONE:
                txt_sure.setVisibility(View.VISIBLE);
                txt_cancel.setVisibility(View.VISIBLE);
                break;
        }
        // The centre divider is hidden after every call, whichever case (or none) matched.
        line_center.setVisibility(View.GONE);


    }

    public void onClick(View v) {
        // Any exception in the handlers, for example from calling an unset listener, is printed
        // and dropped, so a click never throws out of onClick.
        try {
            switch (v.getId()) {
                case R.id.txt_cancel:
                    dismiss();
                    break;
                case R.id.txt_sure:
                    // Hands over the current title text, then closes. Closing then also fires the
                    // dismiss hook from showPopView.
                    lister.choose4Sure(txt_title.getText().toString());
                    dismiss();
                    break;
                case R.id.img_select:
                    img_select.setSelected(!img_select.isSelected());
                    // The stored flag is the inverse of the image's selected state: selecting the
                    // image stores false, and unselecting it stores true.
                    AppDataUtils.setShowNotification(!img_select.isSelected());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * choose4Sure gets the title text on confirm. dismiss() is called from the window's dismiss
     * hook.
     */
    public interface OnPop_CancelOrSureLister {

        void choose4Sure(String digString);

        void dismiss();

    }

}
