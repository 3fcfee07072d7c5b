/*
 * A date-and-time picker popup with five wheels for year, month, day, hour and minute. The item
 * lists for the wheels come from the shared TimeUtils singleton. setDateType chooses the range of
 * years. showAtLocation seeds the current fields from a Date, recomputes the day list and fills
 * each wheel at the matching index. Picking a year or a month refreshes the dependent month and
 * day lists through notifyTime. On submit, the code reads each wheel's centre item, builds a Date
 * and passes it to the listener. The *_current fields and the lists in TimeUtils are the state
 * that all of these steps share.
 */
package com.quabetix.lightpulse.PopWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatro.Utils.TimeUtils;
import com.talvatro.listener.OnTimeSelectListener;
import com.talvatro.picker.PickerUI;
import com.quabetix.lightpulse.R;

import java.util.Calendar;
import java.util.Date;

public class MonthTimePopupWindow extends PopupWindow implements View.OnClickListener{
	/**
	 * onClick tells the two buttons apart by these tags.
	 */
	private static final String TAG_CANCEL = "cancel";
	private static final String TAG_SUBMIT = "submit";
	private OnTimeSelectListener timeSelectListener;
	private TextView txtTitle;
	private Button btnSubmit,btnCancel;
	private PickerUI mPickerYear,mPickerMonth,mPickerDay,mPickerHour,mPickerMinute;
	/**
	 * month_current is 1-based, because it is filled from Calendar.MONTH + 1 or from monthsValue.
	 */
	public int year_current,month_current,day_current,hour_current,minute_current;
	private Context mContext;
	private View rootView;
	/**
	 * This holds the value set in setDateType (0, 1 or 2). Any other value leaves the year range
	 * unchanged and makes notifyTime do nothing.
	 */
	private int type;

	public MonthTimePopupWindow(Context context) {
		super(context);
		this.mContext =context;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow only closes on outside touches when a background drawable is set, so an
		// empty one is given here.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		
		rootView = LayoutInflater.from(mContext).inflate(R.layout.pickerui_month_time, null);
		mPickerYear = (PickerUI)rootView.findViewById(R.id.pickerui_year);
		mPickerMonth = (PickerUI)rootView.findViewById(R.id.pickerui_month);
		mPickerDay = (PickerUI)rootView.findViewById(R.id.pickerui_day);
		mPickerHour = (PickerUI)rootView.findViewById(R.id.pickerui_hour);
		mPickerMinute = (PickerUI)rootView.findViewById(R.id.pickerui_minute);
		
		txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
		setPickerUiListener();

		btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);


		/* 设置弹出窗口特征 */
		this.setContentView(rootView);

	}

	/** 
	 * 设置选择的类型
	 * @param DateType 0：过去和未来，1：过去，2：未来
	 * @param intervalYear 间隔多少年
	 * 
	 */
	public void setDateType(int DateType,int intervalYear){
		// type also decides which day calculation notifyTime runs later. Call this before
		// showAtLocation so that the wheels are built from the intended year range. TimeUtils is a
		// singleton, so the range is shared with every other user of it.
		type=DateType;
		//决定滑轮上的时间是什么
		switch (type) {
		case 0:
			TimeUtils.shareInstance().setPastAndFutureYears(intervalYear);
			break;
		case 1:
			TimeUtils.shareInstance().setPastYeas(intervalYear);
			break;
		case 2:
			TimeUtils.shareInstance().setFutureYeas(intervalYear);
			break;
		}

	}


	public void setTitle(String title){
		txtTitle.setText(title);
	}
	public void setBtnSubmit(String text){
		btnSubmit.setText(text);
	}

	/**
	 * 滑轮刷新
	 */
	private void setAdapter(int yearIndex,int monthIndex,int dayIndex,int hourIndex,int minuteIndex){
		// Each index comes from indexOf in showAtLocation, which returns -1 when the seeded value
		// is not in that list.
		mPickerYear.setItems(mContext, TimeUtils.shareInstance().years, yearIndex);
		mPickerMonth.setItems(mContext, TimeUtils.shareInstance().months, monthIndex);
		mPickerDay.setItems(mContext, TimeUtils.shareInstance().days, dayIndex);
		mPickerHour.setItems(mContext, TimeUtils.shareInstance().hours, hourIndex);
		mPickerMinute.setItems(mContext, TimeUtils.shareInstance().minutes, minuteIndex);
	}
	private void setPickerUiListener(){
		mPickerYear.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {

			@Override
			public void onItemClickPickerUI(int id, int position, String showConetent) {
				// A new year can change which months are valid, so the month list is recomputed.
				// The month is then re-read from the month wheel's centre item. If that read
				// fails, the previous month is kept.
				year_current=TimeUtils.shareInstance().yearsValue.get(position);
				TimeUtils.shareInstance().notifyMonth(year_current,type);
				try{
					month_current = TimeUtils.shareInstance().monthsValue.get(mPickerMonth.getCenterPosition());
				}catch(Exception e){
					e.printStackTrace();
				}
				notifyTime();
				mPickerMonth.notifyDataChanged(TimeUtils.shareInstance().months);
				mPickerDay.notifyDataChanged(TimeUtils.shareInstance().days);
			}
		});
		mPickerMonth.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
			
			@Override
			public void onItemClickPickerUI(int id, int position, String showConetent) {
				// A new month only changes the day list. The year and the month list stay as they
				// are.
				month_current = TimeUtils.shareInstance().monthsValue.get(position);
				notifyTime();
				mPickerDay.notifyDataChanged(TimeUtils.shareInstance().days);
			}
		});
		mPickerDay.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
			
			@Override
			public void onItemClickPickerUI(int id, int position, String showConetent) {
				// Day, hour and minute clicks only record the value, because no other list depends
				// on them.
				day_current = TimeUtils.shareInstance().daysValue.get(position);

			}
		});

		mPickerHour.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
			@Override
			public void onItemClickPickerUI(int i, int position, String s) {
				hour_current =TimeUtils.shareInstance().hoursValue.get(position);
			}
		});

		mPickerMinute.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
			@Override
			public void onItemClickPickerUI(int i, int position, String s) {
				minute_current = TimeUtils.shareInstance().minutesValue.get(position);
			}
		});


	}

	/**
	 比如说在一个确定的年月情况下，会有不同的天数，31，30，29，28或者其他，所以在改变的时候要刷新天数
	 */
	private void notifyTime(){
		// Type 0 passes the full date and time. Types 1 and 2 pass only the year and the month.
		switch (type) {
		case 0:
			TimeUtils.shareInstance().daysInPastAndrFuture(year_current, month_current,
					day_current,hour_current,minute_current);
			break;
		case 1:
			TimeUtils.shareInstance().daysInPast(year_current, month_current);
			break;
		case 2:
			TimeUtils.shareInstance().daysInFuture(year_current, month_current);
			break;
		}
	}


	public void showAtLocation(View parent, int gravity, int x, int y,Date date) {
		Calendar c = Calendar.getInstance();
		// A null date, or a date at epoch zero, is treated as "now".
		if(date==null||date.getTime()==0){
			c.setTimeInMillis(System.currentTimeMillis());
		}else{
			c.setTime(date);
		}
		year_current = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so March gives 2 here plus 1, which is 3, the form that is
		// looked up in monthsValue.
		month_current=c.get(Calendar.MONTH)+1;
		day_current = c.get(Calendar.DAY_OF_MONTH);
		hour_current = c.get(Calendar.HOUR_OF_DAY);
		minute_current = c.get(Calendar.MINUTE);
		// The day list is recomputed before setAdapter so that the seeded year and month decide
		// which days exist before the day index is looked up.
		notifyTime();
		setAdapter(TimeUtils.shareInstance().yearsValue.indexOf(year_current), 
				TimeUtils.shareInstance().monthsValue.indexOf(month_current), 
				TimeUtils.shareInstance().daysValue.indexOf(day_current), 
				TimeUtils.shareInstance().hoursValue.indexOf(hour_current),
				TimeUtils.shareInstance().minutesValue.indexOf(minute_current));

		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons use this listener, and both were given String tags in the
		// constructor.
		if(((String)v.getTag()).equals(TAG_CANCEL)) {
			this.dismiss();
			return;
		}
		else{
			if(timeSelectListener!=null){
				try{
					// The result is taken from each wheel's centre position instead of from the
					// fields set by item clicks. If any lookup or the Date build throws, the stack
					// trace is printed and the listener is skipped, but the popup still closes.
					day_current = TimeUtils.shareInstance().daysValue.get(mPickerDay.getCenterPosition());
					month_current =  TimeUtils.shareInstance().monthsValue.get(mPickerMonth.getCenterPosition());
					year_current =  TimeUtils.shareInstance().yearsValue.get(mPickerYear.getCenterPosition());
					hour_current = TimeUtils.shareInstance().hoursValue.get(mPickerHour.getCenterPosition());
					minute_current = TimeUtils.shareInstance().minutesValue.get(mPickerMinute.getCenterPosition());
					Date time =TimeUtils.getTime(year_current,month_current,day_current,hour_current,minute_current);
					timeSelectListener.onTimeSelect(time);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		// Submit reaches this line whether or not a listener is set.
		this.dismiss();
	}
	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}
}
