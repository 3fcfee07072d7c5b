/*
 * Shows a read-only specification sheet for a group item: type, size, power, texture and other
 * notes, each filled by its own setter. initPopView looks up the five text views and registers
 * only the submit button with onClick. Pressing it closes the popup. The setters rely on
 * initPopView having run first.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class PopView_GroupNorms extends BasePopView {

    private TextView txt_type, txt_size, txt_power, txt_texture, txt_else;
    private Button btn_submit;

    public PopView_GroupNorms(Activity activity) {
        super(activity);

    }

    @Override
    protected View initPopView(LayoutInflater infalter) {
        View mMenuView = infalter.inflate(R.layout.popview_group_norms, null);
        btn_submit = (Button) mMenuView.findViewById(R.id.btn_submit);
        txt_type = (TextView) mMenuView.findViewById(R.id.txt_type);
        txt_size = (TextView) mMenuView.findViewById(R.id.txt_size);
        txt_power = (TextView) mMenuView.findViewById(R.id.txt_power);
        txt_texture = (TextView) mMenuView.findViewById(R.id.txt_texture);
        txt_else = (TextView) mMenuView.findViewById(R.id.txt_else);
        btn_submit.setOnClickListener(this);
        return mMenuView;
    }

    public void setGroupType(String type) {
        txt_type.setText(type);
    }

    public void setGroupSize(String size) {
        txt_size.setText(size);
    }

    public void setGroupPower(String power) {
        txt_power.setText(power);
    }

    public void setGroupTexture(String texture) {
        txt_texture.setText(texture);
    }

    public void setGroupElse(String groupElse) {
        txt_else.setText(groupElse);
    }

    /**
     * The view id is not checked because the submit button is the only view wired to this
     * listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
