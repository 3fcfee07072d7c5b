/*
 * Shows a signature pad popup with clear, confirm and undo controls around a DrawPenView. Confirm
 * renders the pen view to a Bitmap through BitMapUtils, passes it to the listener with a fixed 0,
 * then closes. Undo works on the save and delete point lists held by the OperationUtils singleton.
 * It moves the newest saved entry to the delete list before asking the pen view to undo. Tapping
 * outside the controls, on the root view, closes the popup.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.Utils.bitmap.BitMapUtils;
import com.quabetix.lightpulse.widget.ClearEditText;
import com.quabetix.lightpulse.widget.drawboard.DrawPenView;
import com.quabetix.lightpulse.widget.drawboard.Utils.OperationUtils;

public class PopView_Sign extends BasePopView {
    public OnPop_ChooseLister lister;
    public DrawPenView mDtView;
    private TextView no, yes, undo;
    private ClearEditText edit_search;

    public void setOnPop_ChooseLister(OnPop_ChooseLister lister) {
        this.lister = lister;
    }

    public PopView_Sign(Activity activity) {
        super(activity);

    }

    protected View initPopView(LayoutInflater infalter) {
        View mMenuView = infalter.inflate(R.layout.dh_pop_sign, null);
        mDtView = (DrawPenView) mMenuView.findViewById(R.id.penView);
        no = (TextView) mMenuView.findViewById(R.id.no);
        yes = (TextView) mMenuView.findViewById(R.id.yes);
        undo = (TextView) mMenuView.findViewById(R.id.undo);
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
        undo.setOnClickListener(this);
        mMenuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return mMenuView;

    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.no:
                clearBitmap();
                break;
            case R.id.yes:
                // Without a listener no bitmap is captured, but the popup still closes below.
                if (lister != null) {
                    Bitmap bitmap = BitMapUtils.getBitmapFromView2(mDtView);
                    lister.chooseResone(bitmap, 0);
                }
                dismiss();
                break;
            case R.id.undo:

                undo();
                break;

        }

    }

    private void clearBitmap() {
        mDtView.clearImage();
    }

    /**
     * 撤销上一笔
     */
    public void undo() {
        //画笔撤销
        int totalSize = OperationUtils.getInstance().getSavePoints().size();

        if (totalSize == 0) {
            return;
        }

        // Moves the newest entry: with 3 saved entries, index 2 is appended to the delete list and
        // then removed, leaving 2.
        OperationUtils.getInstance().getDeletePoints().add(OperationUtils.getInstance().getSavePoints().get(totalSize - 1));

        OperationUtils.getInstance().getSavePoints().remove(totalSize - 1);
        int size = OperationUtils.getInstance().getDeletePoints().size();
        // Reads back the entry just appended. The view is undone only for types 1 and 2, and any
        // other type changes the lists but not the drawing.
        if (OperationUtils.getInstance().getDeletePoints().get(size - 1).getType() == 1) {
            mDtView.undo();
        } else if (OperationUtils.getInstance().getDeletePoints().get(size - 1).getType() == 2) {
            mDtView.undo();
        }
    }

    /**
     * The int argument is always 0 from this class.
     */
    public interface OnPop_ChooseLister {

        void chooseResone(Bitmap bitmap, int i);

    }

}
