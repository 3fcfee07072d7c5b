/*
 * Shows a six-digit password entry popup fed by a custom number keyboard instead of the system
 * keyboard. Key presses build up the pwd field, which is mirrored into a disabled GridPasswordView
 * for display. When the sixth digit arrives, the listener gets the full string and the popup
 * closes. showPopView clears both the field and the grid, so each opening starts empty. A tap on
 * the root view also closes it.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.component.Custom_NumberKeyboard;

public class PopView_WritePwd extends BasePopView implements Custom_NumberKeyboard.KeyboardClickListener {
    private TextView txt_title;
    private GridPasswordView grid_pwd;
    private Custom_NumberKeyboard btn_keyboard;
    /**
     * Digits entered so far, from 0 to 6 characters. It is reset on every showPopView.
     */
    private String pwd = "";

    private OnWritePwdListener listener;

    public void setOnWritePwdListener(OnWritePwdListener listener) {
        this.listener = listener;
    }

    public PopView_WritePwd(Activity activity) {
        super(activity);
    }

    @Override
    protected View initPopView(LayoutInflater inflater) {
        View mView = infalter.inflate(R.layout.popview_write_pwd, null);
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        txt_title = (TextView) mView.findViewById(R.id.txt_title);
        grid_pwd = (GridPasswordView) mView.findViewById(R.id.grid_pwd);
        // Disabled so the grid only displays digits and the keyboard below is the only input.
        grid_pwd.setEnabled(false);
        btn_keyboard = (Custom_NumberKeyboard) mView.findViewById(R.id.btn_keyboard);
        btn_keyboard.setOnKeyboardClickListener(this);
        return mView;
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);

    }

    @Override
    public void showPopView() {
        super.showPopView();
        grid_pwd.clearPassword();
        pwd = "";
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickKey(String key) {
        // Once six characters are held, further keys are ignored. With "12345" and key "7", pwd
        // becomes "123457" and completes.
        if (pwd.length() < 6) {
            pwd += key;
        }
        grid_pwd.setPassword(pwd);
        // Completion fires when exactly six are held. Expects a listener to have been set.
        if (pwd.length() == 6) {
            listener.finishPwd(pwd);
            dismiss();
        }
    }

    @Override
    public void deleteKey() {
        // Deleting on an empty entry does nothing. The grid is refreshed either way.
        if (pwd.length() > 0) {
            pwd = pwd.substring(0, pwd.length() - 1);
        }
        grid_pwd.setPassword(pwd);
    }

    public interface OnWritePwdListener {
        void finishPwd(String pwd);
    }
}
