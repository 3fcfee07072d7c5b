/*
 * A labelled row view: it reads the delBottomLine, tabName and valueColor XML attributes when
 * constructed, inflates a row layout holding a name text, a value text and a bottom divider,
 * applies those attributes and adds the row as its child. The public setters change the value
 * color, name or value text afterwards, working on the views that initView has already looked up.
 */
package com.quabetix.lightpulse.component.membertable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class TableLine extends RelativeLayout {
    private View tabView;
    private TextView txt_tabName;
    private TextView txt_tabvalue;
    private View img_line;
    private LayoutInflater inflater;
    private String tabName ;
    private boolean delBottomLine;
    private int valueColor;
    private Context mContext;
    public TableLine(Context context) {
        this(context, null);
    }

    public TableLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The one- and two-argument constructors chain here with null attributes and style 0, so the
     * defaults below apply: divider shown, no name, value color 0xFF333333.
     */
    public TableLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        inflater  = LayoutInflater.from(context);
        TypedArray a = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.TableLine,defStyle,0);

        delBottomLine = a.getBoolean(R.styleable.TableLine_delBottomLine,false);
        tabName = a.getString(R.styleable.TableLine_tabName);
        valueColor = a.getColor(R.styleable.TableLine_valueColor, 0xFF333333);

        // initView must run after the three fields are read, because it applies them to the
        // inflated views; the TypedArray is recycled only afterwards.
        initView();
        a.recycle();
    }

    /**
     * INVISIBLE hides the divider but keeps its space, the same effect as setting delBottomLine in
     * XML.
     */
    public void dismissbottomline() {
        img_line.setVisibility(INVISIBLE);
    }

    private void initView() {
        tabView = inflater.inflate(R.layout.customtable_line,null);
        img_line = tabView.findViewById(R.id.img_line);
        txt_tabName = (TextView) tabView.findViewById(R.id.txt_tabName);
        txt_tabvalue = (TextView) tabView.findViewById(R.id.txt_tabvalue);

        if (delBottomLine) {
            img_line.setVisibility(INVISIBLE);
        }
        if (tabName != null) {
            txt_tabName.setText(tabName);
        }
        txt_tabvalue.setTextColor(valueColor);
        txt_tabName.setText(tabName);
        // The row was inflated with a null parent, so its root layout params from XML are not
        // applied; wrap-content params are set here before adding it.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        tabView.setLayoutParams(params);
        addView(tabView);
    }

    public void setValueColor(int color) {
        txt_tabvalue.setTextColor(color);
    }

    public void setTabName(String tab) {
        txt_tabName.setText(tab);
    }

    public void setTabValue(String tabvalue) {
        txt_tabvalue.setText(tabvalue);
    }
}
