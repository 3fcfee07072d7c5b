/*
 * Builds a clickable row widget by inflating its layout into itself, binding the icon, name text
 * and bottom divider, then applying the icon, text and divider visibility from XML attributes.
 * Every constructor chains to the three-argument one, which does all setup, and the public setters
 * can change icon and text later.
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

public class Custom_FindClickBtn extends RelativeLayout
{
	
	private LayoutInflater inflater;
	private View selfView;
	public ImageView img_icon;
	public TextView txt_name;
	public TextView txt_desc;
	public View img_line_bottom;
	public Custom_FindClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_FindClickBtn(Context context) {
		this(context, null);
	}

	public Custom_FindClickBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater=LayoutInflater.from(context);
		selfView=inflater.inflate(R.layout.custom_find_clickbtn, this);
		// Views must be bound before the setters below run, or those setters would dereference
		// null fields.
		initView(selfView);
		// With null attrs from the one-argument constructor, text and icon read as null and the
		// divider stays visible by default.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.Custom_FindClickBtn, defStyle, 0);
		String custom_text = a.getString(1);
		Drawable custom_src = a.getDrawable(0);
		Boolean custom_bb=a.getBoolean(2, true);
		// Values are read before recycling because the array is returned to a shared pool.
		a.recycle();
		setCustomText(custom_text);
		setCustomSrc(custom_src);
		showBottomLine(custom_bb);
	}
	/**
	 * 设置底部分割线是否显示
	 * @param lineshow
	 */
	private void showBottomLine(Boolean lineshow){
		if (lineshow) {
			img_line_bottom.setVisibility(View.VISIBLE);
		}else {
			img_line_bottom.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置ICON图标
	 */
	public void setCustomSrc(Drawable custom_src){
		img_icon.setImageDrawable(custom_src);

	}
	/**
	 * 设置显示的文字
	 * @param custom_text
	 */
	public void setCustomText(String custom_text){
		txt_name.setText(custom_text);
	}
	
	private void initView(View view){
		img_icon= (ImageView) view.findViewById(R.id.img_icon);
		txt_name= (TextView) view.findViewById(R.id.txt_name);
		img_line_bottom= view.findViewById(R.id.img_line_bottom);
	}

}
