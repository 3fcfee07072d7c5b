/*
 * Shows a nickname-editing popup with a title, one text field and cancel/confirm buttons, and
 * passes the outcome to a listener set by the caller. It is inflated from its own layout, and
 * unlike the plain edit popup it leaves the field's clear control at its default. onClick trims
 * the text, calls the listener, closes the keyboard and dismisses the popup, except that an empty
 * confirm keeps the popup showing.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.string.StringUtils;
import com.quabetix.lightpulse.widget.ClearEditText;

public class PopView_EditNick extends BasePopView {

    public TextView txt_cancel;
    public TextView txt_title;
    public TextView txt_sure;
    public ClearEditText edit_content;
    public TextView txt_yuan;

    /**
     * chooseEditSure gets the trimmed nickname, chooseEditCancel a cancel tap, and chooseEmpty a
     * confirm tap with nothing left after trimming.
     */
    public interface OnPopEditNickListener {
        void chooseEditSure(String s);

        void chooseEditCancel();

        void chooseEmpty();
    }

    public void setOnPopEditNickListener(OnPopEditNickListener lister) {
        this.lister = lister;
    }

    public OnPopEditNickListener lister;
    private final Activity mActivity;

    public PopView_EditNick(Activity context) {
        super(context);
        this.mActivity = context;
    }

    /**
     * Looks up each child view once and routes both button clicks to onClick; setters called
     * before this runs would find null views.
     */
    protected View initPopView(LayoutInflater infalter) {
        View view = infalter.inflate(R.layout.popview_edit_wechat, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        edit_content = (ClearEditText) view.findViewById(R.id.edit_content);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        txt_yuan = (TextView) view.findViewById(R.id.txt_yuan);
        txt_cancel.setOnClickListener(this);
        txt_sure.setOnClickListener(this);
        return view;
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void setContent(String s) {
        edit_content.setText(s);
        // Places the cursor at the end of the new text; for "Tom" the selection becomes 3.
        edit_content.setSelection(edit_content.getText().length());
    }

    public void setHint(String s) {
        edit_content.setHint(s);
    }

    public void setYuan() {
        txt_yuan.setVisibility(View.VISIBLE);
    }

    /**
     * A false argument changes nothing; only true applies a masked password type.
     */
    public void setInputType(boolean bol) {
        if (bol) {
            edit_content.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
    public void setInputType(int type) {
        edit_content.setInputType(type);
    }


    public void setYuanHide() {
        txt_yuan.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Leading and trailing spaces are removed here, so "  " counts as empty and " Tom " is
        // reported as "Tom".
        String content = edit_content.getText().toString().trim();
        switch (view.getId()) {
            case R.id.txt_cancel:
                closeKeyboard(edit_content);
                // A listener has to be registered first, since it is called without a null check.
                lister.chooseEditCancel();
                break;
            case R.id.txt_sure:
                if (StringUtils.isEmpty(content)) {
                    lister.chooseEmpty();
                    // Skips dismiss so the popup stays open and the user can still type.
                    return;
                }
                closeKeyboard(edit_content);
                lister.chooseEditSure(content);
                break;
        }
        dismiss();
    }

    // 关闭键盘
    public void closeKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only acts when this field holds the input method's focus; flag 0 requests an ordinary
        // hide.
        if (imm.isActive(v)) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
