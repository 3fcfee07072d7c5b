/*
 * Builds a top navigation bar from an inflated layout with a left area, a right area, a title and
 * a divider line. The constructor reads XML attributes into a NavigationBarStyle, and
 * showViewBarStyle applies it: the left and right type codes choose hidden, image or text, and the
 * colour fields are resource ids resolved through getResources. Taps on the left and right areas
 * go through onClick to a NavigationBarListener and are dropped while no listener is set. Setters
 * such as setRightText change the views directly without updating the stored style, so a later
 * showViewBarStyle call can undo them.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class NavigationBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Type codes for the left_type and right_type style fields, matched against the integers read
	 * from XML.
	 */
	public static final int MISS = 0;
	public static final int IMG = 1;
	public static final int TXT = 2;

	private View naviView;
	private View layout_left;
	private View layout_right;
	private TextView txt_middle;
	private TextView txt_right;
	private ImageView img_left;
	private ImageView img_right;

	/**
	 * The style last applied by the constructor or setViewBarStyle; getViewBarStryle returns this
	 * same object.
	 */
	private NavigationBarStyle barStyle;
	private NavigationBarListener mListener;
	private View v_line;

	public void setNavigationBarListener(NavigationBarListener listener) {
		this.mListener = listener;
	}

	public NavigationBar(Context context) {
		this(context, null);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initView(context);
		barStyle = new NavigationBarStyle();
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar, defStyleAttr, 0);
		// When the attributes are absent, the left side defaults to an image and the right side to
		// hidden.
		barStyle.left_type = ta.getInt(1, IMG);
		barStyle.right_type = ta.getInt(5, MISS);
		// Image and colour fields store resource ids, not colour values; showViewBarStyle resolves
		// the colours with getColor.
		barStyle.right_imgId = ta.getResourceId(2, R.color.green);
		barStyle.right_txt = ta.getString(3);
		barStyle.right_txt_color = ta.getResourceId(4, R.color.black);
		barStyle.left_imgId = ta.getResourceId(0, R.mipmap.navigation_arrow_black);
		barStyle.strTitle = ta.getString(6);
		barStyle.backgroundColor = ta.getResourceId(7, R.color.white);
		barStyle.tet_color = ta.getResourceId(9, R.color.black);
		barStyle.line_color = ta.getResourceId(8, R.color.linecolor);
		ta.recycle();
		this.showViewBarStyle(barStyle);
	}

	public void setRightGone() {
		this.layout_right.setVisibility(View.GONE);
	}

	public void setRightVisible() {
		this.layout_right.setVisibility(View.VISIBLE);
	}

	public NavigationBarStyle getViewBarStryle() {
		return barStyle;
	}

	/**
	 * The style is kept by reference, so later edits to its fields show only on the next
	 * showViewBarStyle call.
	 */
	public void setViewBarStyle(NavigationBarStyle barStyle) {
		this.barStyle = barStyle;
		this.showViewBarStyle(barStyle);
	}

	public void showViewBarStyle(NavigationBarStyle barStyle) {
		// For TXT or an unknown code the left image is not touched and keeps its current
		// visibility.
		switch (barStyle.left_type) {
		case MISS:
			this.img_left.setVisibility(View.GONE);
			break;
		case IMG:
			this.img_left.setVisibility(View.VISIBLE);
			this.img_left.setImageResource(barStyle.left_imgId);
			break;
		case TXT:
			break;
		default:
			break;
		}

		// Each known right-side case sets both the image and the text visibility, so at most one
		// of them shows; an unknown code changes neither.
		switch (barStyle.right_type) {
		case MISS:
			this.img_right.setVisibility(View.GONE);
			this.txt_right.setVisibility(View.GONE);
			break;
		case IMG:
			this.img_right.setVisibility(View.VISIBLE);
			this.txt_right.setVisibility(View.GONE);
			this.img_right.setImageResource(barStyle.right_imgId);
			break;
		case TXT:
			this.img_right.setVisibility(View.GONE);
			this.txt_right.setVisibility(View.VISIBLE);
			this.txt_right.setText(barStyle.right_txt);
			// getColor takes a resource id here, so right_txt_color must name a colour resource,
			// not a packed ARGB value.
			this.txt_right.setTextColor(getResources().getColor(barStyle.right_txt_color));
			break;
		default:
			break;
		}

		this.setNaviTitle(barStyle.strTitle);
		// Title, background and divider colours are applied whatever the slot types are.
		this.naviView.setBackgroundColor(getResources().getColor(barStyle.backgroundColor));
		this.v_line.setBackgroundColor(getResources().getColor(barStyle.line_color));
		this.txt_middle.setTextColor(getResources().getColor(barStyle.tet_color));
	}

	public void setNaviTransParent() {
		// A later showViewBarStyle call replaces this transparent background with the style's
		// colour again.
		this.naviView.setBackgroundResource(android.R.color.transparent);
	}

	public void setLeftViewInvisible() {
		this.layout_left.setVisibility(View.INVISIBLE);
	}

	public void setNaviTitle(String naviTitle) {
		this.txt_middle.setText(naviTitle);
	}

	/**
	 * Forces text mode on the right whatever right_type says, and also makes the right area
	 * visible in case setRightGone hid it.
	 */
	public void setRightText(String txt) {
		this.layout_right.setVisibility(View.VISIBLE);
		this.txt_right.setVisibility(View.VISIBLE);
		this.img_right.setVisibility(View.GONE);
		this.txt_right.setText(txt);
	}

	/**
	 * Takes a colour value, unlike the style's right_txt_color, which is a resource id.
	 */
	public void setRightTextColor(int color) {
		this.txt_right.setTextColor(color);
	}

	public void setRightTextVisible() {
		this.layout_right.setVisibility(View.VISIBLE);
		this.txt_right.setVisibility(View.VISIBLE);
	}

	public void setBackgroundAlpha(float alpha) {
		// Because naviView is this bar, the alpha fades the title and buttons too, not just the
		// background.
		this.naviView.setAlpha(alpha);
	}

	private void initView(Context context) {
		// Inflating with this as the parent returns this, so naviView is the bar itself and colour
		// changes on it apply to the whole bar.
		this.naviView = LayoutInflater.from(context).inflate(R.layout.navigationbar, this);
		this.layout_left = naviView.findViewById(R.id.topview_left_layout);
		this.layout_right = naviView.findViewById(R.id.topview_right_layout);
		this.img_left = (ImageView) naviView.findViewById(R.id.top_view_back);
		this.img_right = (ImageView) naviView.findViewById(R.id.top_view_right);
		this.txt_middle = (TextView) naviView.findViewById(R.id.navigationbar_title);
		this.txt_right = (TextView) naviView.findViewById(R.id.delete_text);
		layout_left.setOnClickListener(this);
		layout_right.setOnClickListener(this);
		v_line = naviView.findViewById(R.id.v_line);
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are ignored, not queued.
		if (this.mListener == null) {
			return;
		}
		// Clicks on any other view id fall through with no callback.
		switch (v.getId()) {
		case R.id.topview_left_layout:
			this.mListener.navigationLeft();
			break;
		case R.id.topview_right_layout:
			this.mListener.navigationRight();
			break;
		}
	}

	public interface NavigationBarListener {
		public void navigationLeft();

		public void navigationRight();
	}

	public class NavigationBarStyle {
		public int left_type;
		public int right_type;
		public int left_imgId;
		public int right_imgId;
		public int right_txt_color;
		public int tet_color;
		public String strTitle = "";
		public String right_txt = "";
		public int backgroundColor;
		public int line_color;
	}
}
