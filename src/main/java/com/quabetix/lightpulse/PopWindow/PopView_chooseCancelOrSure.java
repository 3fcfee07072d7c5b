/*
 * Shows a confirm dialog with a title and two buttons, built on BasePopView. initPopView inflates
 * the layout and sends clicks on both buttons to onClick. The cancel button only closes the popup,
 * while the sure button first hands the current title text to the listener and then closes it.
 * showPopView adds a dismiss hook, so the listener's dismiss runs after every close, whichever
 * button caused it. The listener must be set before the popup is shown or clicked.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

/**
 * @Filename: PopView_chooseCancelOrSure
 * @Description: 选择取消或确定
 */
public class PopView_chooseCancelOrSure extends BasePopView {

    public static final int CANCEL = 0;// 隐藏取消
    public static final int SURE = 1;// 隐藏确定
    public static final int NONE = 2;// 都显示

    public TextView txt_title, txt_cancel, txt_sure;
    public View line_center;
    public OnPop_CancelOrSureLister lister;

    public void setOnPop_CancelOrSureLister(OnPop_CancelOrSureLister lister) {
        this.lister = lister;
    }

    /**
     * 各种初始化
     */
    public PopView_chooseCancelOrSure(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {


        // Any exception in a branch is printed and swallowed; if choose4Sure throws, the dismiss
        // after it is skipped and the popup stays open.
        try {
            switch (v.getId()) {
                case R.id.txt_cancel:// 取消
                    dismiss();
                    break;
                case R.id.txt_sure:// 确定
                    // The title is read before dismiss, so the listener gets the text shown in the
                    // dialog.
                    lister.choose4Sure(txt_title.getText().toString());
                    dismiss();

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化pop
     */
    @Override
    protected View initPopView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.op_circular_dialog, null);
        txt_title = (TextView) v.findViewById(R.id.txt_title);
        txt_cancel = (TextView) v.findViewById(R.id.txt_cancel);
        txt_sure = (TextView) v.findViewById(R.id.txt_sure);
        line_center = v.findViewById(R.id.line_center);

        txt_cancel.setOnClickListener(this);
        txt_sure.setOnClickListener(this);

        return v;
    }

    /**
     * 设置pop标题
     */
    public void setTitle(String str) {
        // These setters use views assigned in initPopView, so they only work after it has run.
        txt_title.setText(str);
    }

    public void setTxtSure(String str) {
        txt_sure.setText(str);
    }

    public void setTxtCancel(String str) {
        txt_cancel.setText(str);
    }

    /**
     * Same effect as setTxtSure: both write the sure button's text.
     */
    public void setPositive(String str) {
        txt_sure.setText(str);
    }

    public void setGone(int GoneWhat) {
        switch (GoneWhat) {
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
        // The centre divider is hidden in every case, even for NONE or for a value outside the
        // three constants, which changes no button.
        line_center.setVisibility(View.GONE);
    }

    /**
     * 确定/取消监听器
     */
    public interface OnPop_CancelOrSureLister {
        void choose4Sure(String title);

        void dismiss();
    }

    @Override
    public void showPopView() {
        // super runs first because the dismiss listener is attached to the popup held in pop,
        // which must be non-null after this call.
        super.showPopView();

        // pop 消失回调
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lister.dismiss();

            }
        });
    }
}
