/*
 * A popup with a save button and a cancel button. Both buttons send their clicks to onClick. Save
 * calls the listener's saveImg, and every click then dismisses the popup.
 */
package com.quabetix.lightpulse.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class AblumsSettingPopView extends BasePopView {

    private TextView bt_save;
    private TextView cancel;
    private IAblumsSettingListener listener;

    public AblumsSettingPopView(Activity activity) {
        super(activity);
    }

    public void setIAblumsSettingListener(IAblumsSettingListener listener) {
        this.listener = listener;
    }

    @Override
    protected View initPopView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.popview_ablums_settting, null);
        this.bt_save = (TextView) view.findViewById(R.id.bt_save);
        this.cancel = (TextView) view.findViewById(R.id.cancel);
        bt_save.setOnClickListener(this);
        cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // saveImg is called without a null check, so setIAblumsSettingListener must be called
        // before save can be tapped.
        if (id == R.id.bt_save) {
            listener.saveImg();
        }
        //移除界面
        dismiss();
    }

    /**
     * The owner implements this to do the actual saving when save is tapped.
     */
    public interface IAblumsSettingListener {
        public void saveImg();
    }


}
