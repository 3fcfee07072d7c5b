/*
 * Builds a profile menu row from an inflated layout with an icon, a name, a description text and a
 * bottom divider. The constructor reads four styled attributes and sets the text and icon through
 * the public setters. It also decides once whether the divider and the description are shown,
 * since only the constructor calls the two private show methods.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class Custom_ProfileClickBtn extends RelativeLayout {

	private LayoutInflater inflater;
	private View selfView;
	public ImageView img_icon;
	public TextView txt_name;
	public View img_line_bottom;
	public TextView txt_desc;

	public Custom_ProfileClickBtn(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflater = LayoutInflater.from(context);
		selfView = inflater.inflate(R.layout.custom_profile_clickbtn, this);
		initView(selfView);
		
		// Indexes follow the Custom_ProfileClickBtn styleable order. The divider defaults to shown
		// and the description to hidden when the layout omits them.
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.Custom_ProfileClickBtn,defStyleAttr,0);
		String text=array.getString(1);
		Drawable drawable=array.getDrawable(0);
		// getBoolean returns a primitive, so these boxed values are never null when the show
		// methods unbox them.
		Boolean showLine=array.getBoolean(2, true);
		Boolean showDesc=array.getBoolean(3, false);
		array.recycle();
		
		setCustomText(text);
		setCustomSrc(drawable);
		showBottomLine(showLine);
		showTxtDesc(showDesc);
	}
	private void showTxtDesc(Boolean b) {
		if(b){
			txt_desc.setVisibility(View.VISIBLE);
		}else{
			txt_desc.setVisibility(View.GONE);
		}
	}

	private void showBottomLine(Boolean b) {
		if(b){
			img_line_bottom.setVisibility(View.VISIBLE);
		}else {
			img_line_bottom.setVisibility(View.GONE);
		}
	}


	public Custom_ProfileClickBtn(Context context, AttributeSet attrs) {
		this(context,attrs,0);
		
		
	}
	
	public Custom_ProfileClickBtn(Context context) {
		this(context,null);
	}

	public void setCustomSrc(Drawable res){
		img_icon.setImageDrawable(res);
		
	}
	public void setCustomText(String text){
		txt_name.setText(text);
	}

	private void initView(View view) {
		img_icon=(ImageView) view.findViewById(R.id.img_icon);
		txt_name=(TextView) view.findViewById(R.id.txt_name);
		txt_desc=(TextView) view.findViewById(R.id.txt_desc);
		img_line_bottom=view.findViewById(R.id.img_line_bottom);
	}
}
