/*
 * Builds a form row from an inflated layout: a required mark, a name, a value shown either as an
 * editable field or as plain text, an optional right-hand element, and a divider. The constructor
 * reads seven styled attributes and fixes two modes that later calls depend on. show_edit picks
 * which value view setEditValue and getEditVaule use, and right_type picks which view getRightTxt
 * reads. Taps on the spinner text are reported to an OnRightClickListener together with the id
 * stored alongside it.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class Custom_ReleaseBtn extends RelativeLayout {

	private LayoutInflater mInflater;
	private TextView txt_mark, txt_name,txt_right;
	public TextView txt_spinner;
	private EditText edit_value;
	private TextView txt_value;
	private ImageView img_right;
	private View line;
	private int right_type;

	/**
	 * The four type constants are matched by equality in switches, not combined as bit flags.
	 */
	public static final int MISS = 0x000;// 0000 0000
	public static final int IMG = 0x001;// 0000 0001
	public static final int TXT = 0x002;// 0000 0010
	public static final int SPINNER = 0x003;// 0000 0011
	private View rl_right;
	private boolean show_edit;
	private OnRightClickListener listener;
	private int id;

	public interface OnRightClickListener {
		void clickRight(int id);
	}

	/**
	 * The id is read on each click, so calling this again with a new id changes what later clicks
	 * report.
	 */
	public void setOnRightClickListener(OnRightClickListener listener, int id) {
		this.listener = listener;
		this.id = id;
	}

	public Custom_ReleaseBtn(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public Custom_ReleaseBtn(Context context) {
		this(context, null);
	}

	public Custom_ReleaseBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.custom_release_btn, this);
		initView(view);
		
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.Custom_ReleaseBtn,defStyle,0);		
		// Indexes follow the Custom_ReleaseBtn styleable order. Defaults are no mark, a plain text
		// value, a shown divider and right type MISS.
		boolean isMark=array.getBoolean(6, false);
		show_edit=array.getBoolean(4, false);
		boolean isLine=array.getBoolean(5, true);
		String name=array.getString(1);
		String hint=array.getString(0);
		String txtRight=array.getString(2);
		right_type=array.getInt(3, 0);
		array.recycle();
		
		setRightType(right_type,txtRight);
		setMark(isMark);
		setLine(isLine);
		// The hint goes only to the visible value view here; setHint later writes it to both.
		setEdit(show_edit, hint);
		setName(name);
	}
	public void setEditType(int type){
		edit_value.setInputType(type);
	}
	/**
	 * Writes into whichever view the constructor made visible, and getEditVaule reads back from
	 * that same view.
	 */
	public void setEditValue(String txt){
		
		if(show_edit){
			edit_value.setText(txt);
		}else{
			txt_value.setText(txt);
		}
	}
	public void setRightTxt(String txt){
		txt_spinner.setText(txt);
	}
	

	/**
	 * TXT reads txt_right and SPINNER reads txt_spinner; MISS, IMG and any other value give an
	 * empty string. setRightTxt only writes txt_spinner, so its text comes back here only in
	 * SPINNER mode.
	 */
	public String getRightTxt() {
		switch (right_type) {
		case MISS:
			return "";
		case IMG:
			break;
		case TXT:
			return txt_right.getText().toString();
		case SPINNER:
			return txt_spinner.getText().toString();
		}
		return "";
	}
	public String getEditVaule(){
		if(show_edit){
			return edit_value.getText().toString();
		}else {
			return txt_value.getText().toString();
		}
	}

	private void setLine(boolean isLine) {
		if(isLine){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}
	}
	/**
	 * Unknown type values match no case and leave the visibilities as inflated. MISS and SPINNER
	 * leave txt_right and img_right untouched and hide only rl_right, and SPINNER also shows the
	 * attribute text in txt_spinner.
	 */
	private void setRightType(int type,String txtRight) {
		switch (type) {
		case MISS:
			rl_right.setVisibility(View.GONE);
			txt_spinner.setVisibility(View.GONE);
			break;
		case IMG:
			rl_right.setVisibility(View.VISIBLE);
			txt_right.setVisibility(View.GONE);
			img_right.setVisibility(View.VISIBLE);
			txt_spinner.setVisibility(View.GONE);
			break;
		case TXT:
			rl_right.setVisibility(View.VISIBLE);
			txt_right.setVisibility(View.VISIBLE);
			img_right.setVisibility(View.GONE);
			txt_spinner.setVisibility(View.GONE);
			txt_right.setText(txtRight);
			break;
		case SPINNER:
			rl_right.setVisibility(View.GONE);
			txt_spinner.setVisibility(View.VISIBLE);
			txt_spinner.setText(txtRight);
			break;
		}
	}

	public void setName(String name){
		txt_name.setText(name);
	}
	public void setHint(String hint){
		txt_value.setHint(hint);
		edit_value.setHint(hint);
	}

	private void setEdit(boolean isEdit,String hint) {
		if (isEdit) {
			edit_value.setVisibility(View.VISIBLE);
			txt_value.setVisibility(View.GONE);
			edit_value.setHint(hint);
		} else {
			edit_value.setVisibility(View.GONE);
			txt_value.setVisibility(View.VISIBLE);
			txt_value.setHint(hint);
		}
	}

	private void setMark(boolean isMark) {
		if(isMark){
			txt_mark.setVisibility(View.VISIBLE);
		}else{
			txt_mark.setVisibility(View.GONE);
		}
	}

	private void initView(View view) {
		rl_right = view.findViewById(R.id.rl_right);
		txt_mark = (TextView) view.findViewById(R.id.txt_mark);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_right = (TextView) view.findViewById(R.id.txt_right);

		edit_value = (EditText) view.findViewById(R.id.edit_value);
		txt_value = (TextView) view.findViewById(R.id.txt_value);
		img_right = (ImageView) view.findViewById(R.id.img_right);
		txt_spinner = (TextView) view.findViewById(R.id.txt_spinner);
		line = (View) view.findViewById(R.id.line);
		// Only txt_spinner gets a click handler, so img_right and txt_right report nothing; with
		// no listener set, the tap is ignored.
		txt_spinner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.clickRight(id);
				}
			}
		});
	}
}
