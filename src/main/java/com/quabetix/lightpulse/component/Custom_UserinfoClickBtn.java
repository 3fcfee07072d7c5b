/*
 * Builds a row from an inflated layout that holds a name label, a value label, a right arrow and a
 * bottom line, then applies XML attributes for the name text, value text, name colour, line
 * visibility, name left margin and value right margin. The labels and the line are public fields,
 * so callers can change them directly as well as through the setters. The margin setters rewrite
 * each label's existing params cast to RelativeLayout.LayoutParams, so they rely on the inflated
 * layout placing those labels in a RelativeLayout.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mykar.framework.utils.DensityUtil;
import com.quabetix.lightpulse.R;

public class Custom_UserinfoClickBtn extends RelativeLayout 
{
	private LayoutInflater inflater;
	private View selfView;
	public TextView txt_name;
	public TextView txt_desc;
	private ImageView img_arrow_right;
	public View img_line_bottom;
	
	public Custom_UserinfoClickBtn(Context context) 
	{
		this(context, null);
	}
	
	public Custom_UserinfoClickBtn(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	
	public Custom_UserinfoClickBtn(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.inflater = LayoutInflater.from(context);
		this.selfView = inflater.inflate(R.layout.custom_userinfo_clickbtn, this);
		this.initView(selfView);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Custom_UserinfoClickBtn, defStyle, 0);
		
		String custom_text = ta.getString(1);
		String custom_value = ta.getString(0);
		Boolean showLine = ta.getBoolean(5, true);
		int custom_namepadding = ta.getDimensionPixelSize(4, 0);
		// When the attribute is absent, the right margin falls back to DensityUtil.dip2px(15.0F).
		int custom_namepadding_right = ta.getDimensionPixelSize(2, DensityUtil.dip2px(15.0F));
		int custom_textcolor = ta.getColor(3, Color.parseColor("#333333"));
		ta.recycle();
		
		this.setCustomText(custom_text);
		this.setValue(custom_value);
		this.setTextColor(custom_textcolor);
		this.showBottomLine(showLine);
		// A left margin of 0 counts as unset, so the layout's own leftMargin is kept.
		if(custom_namepadding!=0){
			this.setNameTextPaddingLeft(custom_namepadding);
		}
		// Both branches call setNameTextMarginR, so the value label's right margin is always
		// rewritten; the else branch passes the context-based conversion of 15 instead of the
		// value read above.
		if(custom_namepadding_right!=DensityUtil.dip2px(context,15)){
			this.setNameTextMarginR(custom_namepadding_right);
		}else{
			this.setNameTextMarginR(DensityUtil.dip2px(context,15));
		}
		
	}
	
	public void setTextColor(int textcolor)
	{
		this.txt_name.setTextColor(textcolor);
	}
	
	
	public void setValue(String value)
	{
		this.txt_desc.setText(value);
	}
	
	public String getValue(){
		// Leading and trailing whitespace is stripped, so the result can differ from the string
		// given to setValue.
		return this.txt_desc.getText().toString().trim();
	}
	
	public void showBottomLine(Boolean showLine)
	{
		if(showLine) {
			this.img_line_bottom.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the line's space from the layout, so the row becomes shorter by the
			// line's height.
			this.img_line_bottom.setVisibility(View.GONE);
		}
	}
	
	 private void setCustomText(String customText)
	{
		 this.txt_name .setText(customText);
	}
	 
	 private void initView(View selfView)
	 {
		 this.txt_name = (TextView) selfView.findViewById(R.id.txt_name);
		 this.txt_desc = (TextView) selfView.findViewById(R.id.txt_desc);
		 this.img_arrow_right = (ImageView) selfView.findViewById(R.id.img_arrow_right);
		 this.img_line_bottom = selfView.findViewById(R.id.img_line_bottom);		 
	 }

	public void setRightImgGone() {


		// INVISIBLE hides the arrow but its slot still takes up room in the layout.
		this.img_arrow_right.setVisibility(View.INVISIBLE);
	}

	public void setNameTextPaddingLeft(int padding_left)
	{
		RelativeLayout.LayoutParams params = (LayoutParams) this.txt_name.getLayoutParams();
		params.leftMargin = padding_left;
		this.txt_name.setLayoutParams(params);
	}
	/**
	 * Despite the parameter name, this sets the right margin of the value label, not the name
	 * label.
	 */
	public void setNameTextMarginR(int padding_left)
	{
		RelativeLayout.LayoutParams params = (LayoutParams) this.txt_desc.getLayoutParams();
		params.rightMargin = padding_left;
		this.txt_desc.setLayoutParams(params);
	}

	
}
