/*
 * Builds a filter-style button from an inflated layout that holds a label and an icon. At
 * construction it fills these from styled attributes: the label text, a selected and an unselected
 * drawable, and whether the icon shows. The two drawables are kept in fields so the selection
 * methods can swap between them later, and the icon starts in its unselected form. Callers switch
 * state through setSelectText or setSelectImgText, which differ in what they change.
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

public class Custom_GoodsTypeClickBtn extends RelativeLayout {

	private View selfView;
	private TextView txt_filter_name;
	private ImageView img_filter;
	private LayoutInflater inflater;
	private Drawable img_icon_select;
	private Drawable img_icon_unselect;

	public Custom_GoodsTypeClickBtn(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the children here, and initView must run before any
		// setter touches them.
		selfView = inflater.inflate(R.layout.custom_goodstype_clickbtn, this);
		initView(selfView);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_GoodsTypeClickBtn, defStyleAttr, 0);
		// Indexes follow the Custom_GoodsTypeClickBtn styleable order; the icon stays hidden when
		// its visibility attribute is absent.
		String text = array.getString(3);
		img_icon_select = array.getDrawable(0);
		img_icon_unselect = array.getDrawable(1);
		boolean showImg = array.getBoolean(2, false);
		array.recycle();
		
		setCustomText(text);
		setCustomImg(img_icon_unselect);
		showCustomImg(showImg);
	}
	
	private void showCustomImg(boolean b) {
		if(b)
			img_filter.setVisibility(View.VISIBLE);
		else
			img_filter.setVisibility(View.GONE);
	}

	/**
	 * True only recolors the label and keeps the current icon; false restores both the black label
	 * and the unselected icon.
	 */
	public void setSelectText(boolean b){
		if(b)
			txt_filter_name.setTextColor(getResources().getColor(R.color.red_tint));
		else {
			txt_filter_name.setTextColor(getResources().getColor(R.color.black));
			img_filter.setImageDrawable(img_icon_unselect);
		}
	}
	
	public void setSelectImgText(boolean b){
		if(b){
			img_filter.setImageDrawable(img_icon_select);
		}else {
			img_filter.setImageDrawable(img_icon_unselect);
		}
		// Runs in both branches, so the label always ends up tinted whatever the argument.
		txt_filter_name.setTextColor(getResources().getColor(R.color.red_tint));
	}

	public Custom_GoodsTypeClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public Custom_GoodsTypeClickBtn(Context context) {
		this(context, null);
	}

	private void initView(View view) {
		txt_filter_name = (TextView) view.findViewById(R.id.txt_filter_name);
		img_filter = (ImageView) view.findViewById(R.id.img_filter);

	}

	public void setCustomImg(Drawable res) {
		img_filter.setImageDrawable(res);
	}

	public void setCustomText(String text) {
		txt_filter_name.setText(text);
	}
}
