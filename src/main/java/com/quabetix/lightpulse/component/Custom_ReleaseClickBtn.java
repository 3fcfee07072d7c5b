/*
 * A settings-style row that inflates a fixed layout into itself and applies five styled
 * attributes: a label, a hint, a right-side text, a bottom divider and one of four right-side
 * modes. The child views are public, and setters let callers change them later. Edits in the input
 * field are forwarded to one optional callback. The constructor must run initView before applying
 * the attributes, because every setter writes to the child views that initView looks up.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class Custom_ReleaseClickBtn extends RelativeLayout {

	/**
	 * These are the modes for showRightArrow. Any other value falls to the default case and
	 * changes no visibility.
	 */
	public static final int MISS = 0x000;// 右边无内容
	public static final int TXT_IMG = 0x001;// 右边显示箭头
	public static final int EDIT_TXT = 0x002;// 有文字+编辑框
	public static final int TXT_TXT=0x003;//纯文字显示

	private LayoutInflater inflater;
	private View selfView;
	public TextView txt_name;
	public EditText edit_desc;
	public TextView txt_desc;
	public ImageView img_arrow_right;
	public TextView txt_arrow_right;
	public View img_line_bottom;
	private CustomTextWatcher litener;

	public Custom_ReleaseClickBtn(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflater = LayoutInflater.from(context);
		selfView = inflater.inflate(R.layout.custom_release_clickbtn, this);
		initView(selfView);

		// Attributes are read by index, not by name: 0 is the hint, 1 the label, 2 the right text,
		// 3 the mode and 4 the divider. The mode defaults to 0 (MISS) and the divider to shown.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.Custom_ReleaseClickBtn, defStyleAttr, 0);
		String text = array.getString(1);
		String value = array.getString(0);
		Boolean show = array.getBoolean(4, true);
		int arrow_type = array.getInt(3, 0);
		String right_value=array.getString(2);
		array.recycle();

		setCustomText(text);
		setValue(value);
		showBottomLine(show);
		showRightArrow(arrow_type);
		setRightValue(right_value);
	}
	public interface CustomTextWatcher{
		public void afterTextChanged(Editable s);
	}
	

	/**
	 * Only one listener is kept, so a later call replaces the earlier one, and null stops
	 * forwarding.
	 */
	public void setCustomTextWatcher(CustomTextWatcher litener) {
		this.litener = litener;
	}

	public void setEditType(int type){
		edit_desc.setInputType(type);
	}
	
	private void setRightValue(String txt) {
		txt_arrow_right.setText(txt);
	}


	/**
	 * MISS and EDIT_TXT change only the right-side views, so which description field shows comes
	 * from the layout or earlier calls. For example, EDIT_TXT after TXT_IMG leaves the input
	 * hidden.
	 */
	public void showRightArrow(int type) {
		switch (type) {
		case MISS:
			img_arrow_right.setVisibility(View.GONE);
			txt_arrow_right.setVisibility(View.GONE);
			break;
		case TXT_IMG:
			img_arrow_right.setVisibility(View.VISIBLE);
			txt_arrow_right.setVisibility(View.GONE);
			txt_desc.setVisibility(View.VISIBLE);
			edit_desc.setVisibility(View.GONE);
			break;
		case EDIT_TXT:
			img_arrow_right.setVisibility(View.GONE);
			txt_arrow_right.setVisibility(View.VISIBLE);
			break;
		case TXT_TXT:
			img_arrow_right.setVisibility(View.GONE);
			txt_arrow_right.setVisibility(View.VISIBLE);
			txt_desc.setVisibility(View.VISIBLE);
			edit_desc.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	public void setTextColor(int color) {
		txt_name.setTextColor(color);
	}
	
	/**
	 * The same string becomes the hint of both description fields, so whichever one is visible
	 * shows it.
	 */
	public void setValue(String value){
		edit_desc.setHint(value);
		txt_desc.setHint(value);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		edit_desc.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	public void setEditText(String text){
		edit_desc.setText(text);
	}

	public void setTxtText(String text){
		txt_desc.setText(text);
	}
	
	/**
	 * The text is trimmed, so "  abc " gives "abc" and whitespace alone gives an empty string.
	 */
	public String getEditValue(){
		return edit_desc.getText().toString().trim();
	}
	
	public String getTxtValue(){
		return txt_desc.getText().toString().trim();
	}


	/**
	 * A null argument throws when it is unboxed in the if.
	 */
	public void showBottomLine(Boolean b) {
		if (b) {
			img_line_bottom.setVisibility(View.VISIBLE);
		} else {
			img_line_bottom.setVisibility(View.GONE);
		}
	}

	public Custom_ReleaseClickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public Custom_ReleaseClickBtn(Context context) {
		this(context, null);
	}

	private void setCustomText(String text) {
		txt_name.setText(text);
	}

	/**
	 * The layout was inflated with this as its root, so lookups on view and on this find the same
	 * children.
	 */
	private void initView(View view) {
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		edit_desc = (EditText) view.findViewById(R.id.edit_desc);
		txt_desc = (TextView) view.findViewById(R.id.txt_desc);
		img_arrow_right = (ImageView) view.findViewById(R.id.img_arrow_right);
		txt_arrow_right = (TextView) findViewById(R.id.txt_arrow_right);
		img_line_bottom = (View) view.findViewById(R.id.img_line_bottom);
		edit_desc.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The listener is checked at each change, so one set after construction still
				// receives events.
				if(litener != null){
					litener.afterTextChanged(s);
				}
			}
		});
	}

}
