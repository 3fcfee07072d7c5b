/*
 * Wraps a ViewPager and a page indicator, inflated from a layout, into a looping banner that
 * advances by itself. The adapter's count includes one padding page at each end: paging starts at
 * position 1, and onPageScrolled jumps without animation from a padding page to the real page it
 * mirrors. A Handler-posted runnable moves one page forward every two seconds and then reposts
 * itself. The timer is cancelled while a page is moving and rescheduled when scrolling settles.
 * The host calls onPause and onResume to stop and restart it, and calls setAdapter only after
 * initView has run.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mykar.framework.ui.view.viewpagerindicator.IconPageIndicator;
import com.mykar.framework.ui.view.viewpagerindicator.PageIndicator;
import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.AutoPlayAdapter;

public class AutoPlayScrollView extends FrameLayout implements OnPageChangeListener{

	private static final int TIME_ANIM = 1000;
	private static final long TIME = 2000;
	private ViewPager mViewPager;
	private PageIndicator mIndicator;
	private AutoPlayAdapter mPageAdapter;
	/**
	 * Derived from the page count in setAdapter and checked only when scrolling goes idle, while
	 * autoPlay, set by the caller, gates every scheduling.
	 */
	private boolean isAutoPaly = true;
	private ViewGroup selfView;
	private ViewGroup v_autopage;
	private OnPageChangeListener mListener;
	private boolean autoPlay = true;
	/**
	 * Created on the constructing thread, so the runnable runs on that thread's looper, normally
	 * the UI thread.
	 */
	private Handler mHandler = new Handler();
	private boolean inited = false;
	
	public AutoPlayScrollView(Context context) {
		super(context);
		initView(context);
		
	}

	/**
	 * Nothing is inflated here; onFinishInflate builds the children for views created from XML.
	 */
	public AutoPlayScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoPlayScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAdapter(AutoPlayAdapter mPageAdapter){
		this.mPageAdapter = mPageAdapter;
		mViewPager.setAdapter(mPageAdapter);
		mIndicator.setViewPager(mViewPager);
		mIndicator.notifyDataSetChanged();
		setCurrentItem(1);
		// The count includes both padding pages: 5 gives 3 real pages and auto-play, while 3 gives
		// one real page and none.
		isAutoPaly = mPageAdapter.getCount() - 2 > 1;
	}
	
	protected void initView(Context context) {
		// The inited flag stops a second inflation when both the one-argument constructor and
		// onFinishInflate reach this method.
		if(!inited){
			selfView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
					R.layout.autoviewpager, this);
			v_autopage = (ViewGroup) selfView.findViewById(R.id.v_autopage);
			mViewPager = ((ViewPager)selfView.findViewById(R.id.viewpager));
			mIndicator = ((IconPageIndicator)selfView.findViewById(R.id.indicator));
			setOnPageChangeListener(this);
			inited = true;
		}
	}
	
	public void setIndicatorMarginBottom(int bottomMargin){
		// The cast assumes the indicator sits in a RelativeLayout; any other parent type throws
		// ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
		layoutParams.bottomMargin = bottomMargin;
		this.mIndicator.setLayoutParams(layoutParams);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView(getContext());
	}

	public void setMsg(String msg){
	}
	
	public void setTitle(String title){
	}
	
	public void setCurrentItem(int  page){
		this.mIndicator.setCurrentItem(page);
	}
	
	public void onPause() {
		removeRunnable();
	}

	public void onResume() {
		addRunnable();
	}
	
	/**
	 * initView passes this view, so the wrap and auto-play callbacks arrive through the indicator;
	 * mListener is kept so setPageIndicator can reattach it.
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener){
		this.mListener = listener;
		this.mIndicator.setOnPageChangeListener(listener);
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(state == ViewPager.SCROLL_STATE_IDLE && isAutoPaly && autoPlay){
			addRunnable();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// A nonzero offset means a page is moving, so the pending advance is cancelled until the
		// idle state posts it again.
		if(positionOffset > 0){
			removeRunnable();
		}
		
		// wrap around between the padding pages at both ends
		if(mPageAdapter.getCount() > 1){
			// With count 5 (pages 0–4, real pages 1–3), settling on 0 jumps to 3, and reaching 4
			// jumps to 1.
			if(position == 0 && positionOffset == 0){
				int page = mPageAdapter.getCount() - 2;
				mViewPager.setCurrentItem(page, false);
			}else if (position > mPageAdapter.getCount() - 2){
				mViewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageSelected(int arg0) {}
	
	private void autoPlay(){
		// This is an animated one-page step; when it lands on the end padding page, onPageScrolled
		// turns that into the jump back to page 1.
		mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
	}
	
	private Runnable mAutoPlay = new Runnable() {
		
		@Override
		public void run() {
			// Checked at run time, so turning autoPlay off ends the self-reposting chain at its
			// next tick.
			if(autoPlay){
				autoPlay();
				addRunnable();
			}
		}
	};
	
	private void removeRunnable() {
		this.mHandler.removeCallbacks(mAutoPlay);
	}

	private void addRunnable() {
		if(autoPlay){
			this.mHandler.postDelayed(mAutoPlay, TIME);
		}
	}

	public void setPageIndicator(PageIndicator indicator){
		if(mIndicator != null){
			// The old indicator leaves the container before the new one is added and given the
			// stored listener.
			v_autopage.removeView((View) mIndicator);
		}
		mIndicator = indicator;
		v_autopage.addView((View)indicator);
		this.mIndicator.setOnPageChangeListener(mListener);
	}
	public void setAutoPaly(boolean  flag){
		this.autoPlay=flag;
	}
}
