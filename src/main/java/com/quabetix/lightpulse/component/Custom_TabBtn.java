/*
 * Builds a tab button by inflating a layout into this RelativeLayout, then reading styled XML
 * attributes for a label, a right-side drawable, an initial selected flag, a line-visibility flag
 * and a background colour, and pushing each one through its public setter. Selection is mirrored
 * onto both the label and the line view so both can change look together.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class Custom_TabBtn extends RelativeLayout {


	private TextView txt_name;
	private View line_four;
	private LayoutInflater mInflater;
	private RelativeLayout layout_btn;
	
	public Custom_TabBtn(Context context) 
	{
		this(context, null);
	}
	
	public Custom_TabBtn(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public Custom_TabBtn(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mInflater = LayoutInflater.from(context);
		// Inflating with this as the parent attaches the layout's children here and returns this
		// view, so initView searches this view itself.
		View btn = mInflater.inflate(R.layout.custom_tabbtn, this);
		initView(btn);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Custom_TabBtn, defStyle, 0);
		
		// Missing attributes fall back to no drawable, no text, unselected, the line shown and a
		// white background.
		Drawable customImgDrawable = ta.getDrawable(1);
		String custom_text = ta.getString(4);
		Boolean selected = ta.getBoolean(2, false);
		Boolean isShowLine = ta.getBoolean(3, true);
		int bgcolor = ta.getColor(0,Color.WHITE);
		ta.recycle();
		
		setStatusText(custom_text);
		setDrawRight(customImgDrawable);
		setItemSelected(selected);		
		setBgColor(bgcolor);
		showLine(isShowLine);

	}

	
	public void setBgColor(int iscolor)
	{
		layout_btn.setBackgroundColor(iscolor);
	}
	
	
	public void showLine(Boolean show)
	{
		// INVISIBLE keeps the line's space in the layout, so hiding it does not shift the label.
		line_four.setVisibility(show?VISIBLE:INVISIBLE);
	}
	
	public void setItemSelected(Boolean selected)
	{
		txt_name.setSelected(selected);
		line_four.setSelected(selected);
	}

	
	/**
	 * Unlike setItemSelected, this also shows the line only while selected and hides it otherwise.
	 */
	public void setItemSelected2(Boolean selected)
	{
		txt_name.setSelected(selected);
		showLine(selected);
		line_four.setSelected(selected);
	}
	
	
	private void initView(View btn)
	{
		layout_btn = (RelativeLayout) btn.findViewById(R.id.layout_btn);
		txt_name = (TextView) btn.findViewById(R.id.txt_name);
		line_four  = btn.findViewById(R.id.line_four);
	}
	
	public void setStatusText(String str)
	{
		txt_name.setText(str);
	}
	
	public String getStatusText()
	{
	  return txt_name.getText().toString();
	}
	
	public void setDrawRight(Drawable customDrawable)
	{
		// A null drawable leaves any existing compound drawable in place rather than clearing it.
		if (customDrawable != null) 
		{
			txt_name.setCompoundDrawablesWithIntrinsicBounds(null, null, customDrawable, null);
		}
	}
	
	/**
	 * Reads the label's state, which both selection setters keep in step, instead of this
	 * container's own flag.
	 */
	@Override
	public boolean isSelected()
	{
		return txt_name.isSelected();
	}

}
