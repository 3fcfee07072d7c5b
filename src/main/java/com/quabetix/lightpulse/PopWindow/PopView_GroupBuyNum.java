/*
 * Shows a purchase-quantity popup for a group item, with icon, price and model text, and a counter
 * the user steps up or down. initPopView finds the views and routes clicks on plus, minus, close
 * and submit to onClick. The current count lives only as text in txt_num and is re-parsed on every
 * click. The stock limit from setGroupMaxNum is checked only on submit, and the listener then
 * receives the chosen number.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mykar.framework.ui.view.image.RoundImageView;
import com.quabetix.lightpulse.R;

public class PopView_GroupBuyNum extends BasePopView {

    private RoundImageView img_group_icon;
    private ImageView img_close;
    private TextView txt_group_price, txt_type, txt_subtract, txt_num, txt_plus;
    private Button btn_submit;
    private OnChooseGroupBuyNumberListener onChooseGroupBuyNumberListener;
    /**
     * Upper limit checked on submit. It stays 0 until setGroupMaxNum is called, so any count above
     * 0 is then rejected.
     */
    private int maxNum;

    public void setOnChooseGroupBuyNumberListener(OnChooseGroupBuyNumberListener onChooseGroupBuyNumberListener) {
        this.onChooseGroupBuyNumberListener = onChooseGroupBuyNumberListener;
    }

    public interface OnChooseGroupBuyNumberListener {
        void chooseGroupBuyNumber(int number);
    }

    public PopView_GroupBuyNum(Activity activity) {
        super(activity);

    }

    @Override
    protected View initPopView(LayoutInflater infalter) {
        View mMenuView = infalter.inflate(R.layout.popview_group_buynum, null);
        btn_submit = (Button) mMenuView.findViewById(R.id.btn_submit);
        img_close = (ImageView) mMenuView.findViewById(R.id.img_close);
        img_group_icon = (RoundImageView) mMenuView.findViewById(R.id.img_group_icon);
        txt_group_price = (TextView) mMenuView.findViewById(R.id.txt_group_price);
        txt_type = (TextView) mMenuView.findViewById(R.id.txt_type);
        txt_plus = (TextView) mMenuView.findViewById(R.id.txt_plus);
        txt_num = (TextView) mMenuView.findViewById(R.id.txt_num);
        txt_subtract = (TextView) mMenuView.findViewById(R.id.txt_subtract);
        txt_plus.setOnClickListener(this);
        txt_subtract.setOnClickListener(this);
        img_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        return mMenuView;
    }

    /**
     * Like the other setters, this writes into a view found in initPopView, so initPopView must
     * already have run.
     */
    public void setGroupIcon(String imgStr) {
        img_group_icon.setImageWithURL(activity, imgStr);
    }

    public void setGroupPrice(String price) {
        txt_group_price.setText(price);
    }

    public void setGroupType(String type) {
        // Adds the fixed prefix "型号：" (model) in front of the given type.
        txt_type.setText("型号：" + type);
    }

    public void setGroupMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                int num = Integer.parseInt(txt_num.getText().toString());
                // Only a count strictly greater than maxNum is refused: with maxNum 5, a count of
                // 5 passes and 6 shows the toast.
                if (num > maxNum) {
                    Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                } else {
                    // Expects a listener to have been set. The popup closes only after it has been
                    // notified.
                    onChooseGroupBuyNumberListener.chooseGroupBuyNumber(Integer.parseInt(txt_num.getText().toString()));
                    dismiss();
                }
                break;
            case R.id.img_close:
                dismiss();
                break;
            case R.id.txt_plus:
                int num1 = Integer.parseInt(txt_num.getText().toString());
                // Plus has no upper bound here, so the count can pass maxNum and is only caught on
                // submit.
                txt_num.setText(num1 + 1 + "");
                break;
            case R.id.txt_subtract:
                int num2 = Integer.parseInt(txt_num.getText().toString());
                // Keeps the count at 1 or more: 2 becomes 1, and a count of 1 stays 1.
                if (num2 > 1) {
                    txt_num.setText(num2 - 1 + "");
                }
                break;
        }
    }
}
