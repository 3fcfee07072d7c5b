/*
 * A reduced navigation bar that inflates a search-bar layout and wires only its left area to a
 * listener callback. It reads the NavigationBar attributes into its own NavigationBarStyle, but
 * showViewBarStyle applies only the background colour.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quabetix.lightpulse.R;

public class NavigationSearchBar extends LinearLayout implements View.OnClickListener {

	public static final int MISS = 0;
	public static final int IMG = 1;
	public static final int TXT = 2;

	private View naviView;
	private View layout_left;

	private NavigationBarStyle barStyle;
	private NavigationBarListener mListener;

	public void setNavigationBarListener(NavigationBarListener listener) {
		this.mListener = listener;
	}

	public NavigationSearchBar(Context context) {
		this(context, null);
	}

	public NavigationSearchBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initView(context);
		barStyle = new NavigationBarStyle();
		// This shares the NavigationBar attribute set, so both bars read the same XML attributes
		// at the same indices.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar, defStyleAttr, 0);
		barStyle.left_type = ta.getInt(1, IMG);
		barStyle.left_imgId = ta.getResourceId(0, R.mipmap.navigation_arrow_black);
		barStyle.backgroundColor = ta.getResourceId(7, R.color.white);
		ta.recycle();
		this.showViewBarStyle(barStyle);
	}

	public void showViewBarStyle(NavigationBarStyle barStyle) {
		// backgroundColor is a resource id and is resolved to a colour here; by default it is the
		// white colour resource.
		this.naviView.setBackgroundColor(getResources().getColor(barStyle.backgroundColor));
	}

	public void setNaviTransParent() {
		this.naviView.setBackgroundResource(android.R.color.transparent);
	}

	public void setLeftViewInvisible() {
		this.layout_left.setVisibility(View.INVISIBLE);
	}

	public void setBackgroundAlpha(float alpha) {
		this.naviView.setAlpha(alpha);
	}

	private void initView(Context context) {
		// naviView is this bar itself, because inflating into a parent returns that parent.
		this.naviView = LayoutInflater.from(context).inflate(R.layout.lp_widget_searchbar, this);
		this.layout_left = naviView.findViewById(R.id.topview_left_layout);
		layout_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, taps on the left area do nothing.
		if (this.mListener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.topview_left_layout:
			this.mListener.navigationLeft();
			break;
		}
	}

	public interface NavigationBarListener {
		public void navigationLeft();
	}

	public class NavigationBarStyle {
		public int left_type;
		public int left_imgId;
		public int backgroundColor;
	}
}
