/*
 * Builds a payment option row from an inflated layout: a selection icon, a method icon, a method
 * name, a description and a bottom divider. The constructor reads five styled attributes and hands
 * each to a setter. Afterwards callers use setSelect to toggle the selection mark and
 * setCustomDesc to change the description. The child views are public fields, so outside code can
 * also change them directly.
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

public class Custom_PayClickBtn extends RelativeLayout {

	private LayoutInflater inflater;
	private View selfView;
	public ImageView img_select;
	public ImageView img_select_mehtod;
	public TextView txt_pay_method;
	public TextView txt_method_desc;
	public View bottomline;

	public Custom_PayClickBtn(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflater = LayoutInflater.from(context);
		selfView = inflater.inflate(R.layout.custom_pay_clickbtn, this);
		initView(selfView);

		// Indexes follow the Custom_PayClickBtn styleable order; index 1 fills the method name and
		// index 0 the description.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_PayClickBtn, defStyleAttr, 0);
		Drawable icon_select = array.getDrawable(2);
		Drawable icon_method = array.getDrawable(3);
		String pay_method = array.getString(1);
		String method = array.getString(0);
		// This value only drives the divider, which stays visible unless the attribute says false.
		Boolean isSelect = array.getBoolean(4, true);
		array.recycle();
		
		setBotoomLine(isSelect);
		setSelectImg(icon_select);
		setSelectMethodImg(icon_method);
		setCustomMethod(pay_method);
		setCustomDesc(method);
	}

	/**
	 * Replaces the drawable the constructor set from attributes with one of two fixed mipmaps, so
	 * the attribute icon is gone after the first call.
	 */
	public void setSelect(boolean select) {
		if (select) {
			img_select.setImageResource(R.mipmap.op_img_select_pay);
		} else {
			img_select.setImageResource(R.mipmap.op_img_unselect_pay);
		}
	}

	public void setCustomDesc(String method) {
		txt_method_desc.setText(method);
	}

	private void setCustomMethod(String method) {
		txt_pay_method.setText(method);
	}

	private void setSelectMethodImg(Drawable res) {
		img_select_mehtod.setImageDrawable(res);
	}

	private void setSelectImg(Drawable res) {
		img_select.setImageDrawable(res);
	}

	private void setBotoomLine(boolean b) {
		if (b)
			bottomline.setVisibility(View.VISIBLE);
		else
			bottomline.setVisibility(View.GONE);
	}

	public Custom_PayClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public Custom_PayClickBtn(Context context) {
		this(context, null);
	}

	private void initView(View view) {
		img_select = (ImageView) view.findViewById(R.id.img_select);
		img_select_mehtod = (ImageView) view
				.findViewById(R.id.img_select_mehtod);
		txt_pay_method = (TextView) view.findViewById(R.id.txt_pay_method);
		txt_method_desc = (TextView) view.findViewById(R.id.txt_method_desc);
		bottomline = (View) view.findViewById(R.id.bottomline);
	}
}
