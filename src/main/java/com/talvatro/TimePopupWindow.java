/*
 * Shows a popup window with three PickerUI wheels for year, month and day, all backed by the
 * shared lists in the TimeUtils singleton. The constructor fills those lists with the last 100
 * years, 12 months and 31 days, and wires the wheels and the two buttons. showAtLocation seeds the
 * current selection from a date and positions the wheels before showing. Picking a year or month
 * rebuilds the day list for that month and clamps the chosen day, and Submit turns the three
 * stored numbers into a Date for the listener. Because the lists live in a process-wide singleton,
 * any other code that refills them changes what this popup shows and looks up.
 */
package com.talvatro;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talvatro.Utils.TimeUtils;
import com.talvatro.listener.OnTimeSelectListener;
import com.talvatro.picker.PickerUI;

import java.util.Calendar;
import java.util.Date;

public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Tags set on the two buttons so that the single onClick can tell them apart.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private Context mContext;
    private View rootView;
    private View btnSubmit, btnCancel;
    private PickerUI mPickerYear;
    private PickerUI mPickerMouth;
    private PickerUI mPickerDay;
    private OnTimeSelectListener timeSelectListener;

    /**
     * The selected year, month and day, stored as the actual numbers (month 1 to 12) rather than
     * wheel positions.
     */
    public int year_current;
    public int mouth_current;
    public int day_current;

    public TimePopupWindow(final Context context) {
        super(context);
        this.mContext = context;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background is set together with outside-touchable and focusable so that the popup can
        // be dismissed by touching outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        // Resets the shared lists: years from current minus 100 up to current (101 entries),
        // months 1 to 12, days 1 to 31. This must run before getDefaultTime and the indexOf
        // lookups in showAtLocation.
        TimeUtils.shareInstance().setPastYeas(100);

        rootView = LayoutInflater.from(context).inflate(R.layout.pickerui_choosetime, null);
        mPickerYear = (PickerUI) rootView.findViewById(R.id.pickerui_year);
        mPickerMouth = (PickerUI) rootView.findViewById(R.id.pickerui_mouth);
        mPickerDay = (PickerUI) rootView.findViewById(R.id.pickerui_day);
        setPickerUiListener();

        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setContentView(rootView);
        // With the lists just built, getDefaultTime picks the middle entries: year index 50
        // (current minus 50), month index 6 (July), day index 15 (16). showAtLocation overwrites
        // all three.
        getDefaultTime();
    }

    private void getDefaultTime() {
        year_current = TimeUtils.shareInstance().yearsValue.get(TimeUtils.shareInstance().yearsValue.size() / 2);
        mouth_current = TimeUtils.shareInstance().monthsValue.get(TimeUtils.shareInstance().monthsValue.size() / 2);
        day_current = TimeUtils.shareInstance().daysValue.get(TimeUtils.shareInstance().daysValue.size() / 2);
    }

    /**
     * Indexes are positions in the value lists, which line up one-for-one with the label lists
     * passed to the wheels.
     */
    private void setAdapter(int yearIndex, int mouthIndex, int dayIndex) {
        mPickerYear.setItems(mContext, TimeUtils.shareInstance().years, yearIndex);
        mPickerMouth.setItems(mContext, TimeUtils.shareInstance().months, mouthIndex);
        mPickerDay.setItems(mContext, TimeUtils.shareInstance().days, dayIndex);
    }

    private void setPickerUiListener() {
        mPickerYear.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int pickerId, int position, String selectedText) {
                year_current = TimeUtils.shareInstance().yearsValue.get(position);
                // Rebuilds the shared day list for the new year and month. For example, with day
                // 31 selected and February of a non-leap year chosen, the days become 1 to 28, 31
                // is absent, and day_current drops to 28.
                TimeUtils.shareInstance().daysInYearAndMonth(year_current, mouth_current);
                if (!TimeUtils.shareInstance().daysValue.contains(day_current)) {
                    day_current = TimeUtils.shareInstance().daysValue.get(TimeUtils.shareInstance().daysValue.size() - 1);
                }
                mPickerDay.notifyDataChanged(TimeUtils.shareInstance().days);
            }
        });
        mPickerMouth.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int pickerId, int position, String selectedText) {
                mouth_current = TimeUtils.shareInstance().monthsValue.get(position);
                TimeUtils.shareInstance().daysInYearAndMonth(year_current, mouth_current);
                if (!TimeUtils.shareInstance().daysValue.contains(day_current)) {
                    day_current = TimeUtils.shareInstance().daysValue.get(TimeUtils.shareInstance().daysValue.size() - 1);
                }
                mPickerDay.notifyDataChanged(TimeUtils.shareInstance().days);
            }
        });
        mPickerDay.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int pickerId, int position, String selectedText) {
                // The day list is not rebuilt here, because changing the day does not change the
                // length of the month.
                day_current = TimeUtils.shareInstance().daysValue.get(position);
            }
        });
    }

    /**
     * The wheels are repopulated on every show. A null date means the current time.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, the picker values run from 1 to 12
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        year_current = year;
        mouth_current = month;
        day_current = day;
        // indexOf returns -1 when a value is not in its list, for example a year more than 100
        // years back.
        setAdapter(TimeUtils.shareInstance().yearsValue.indexOf(year),
                TimeUtils.shareInstance().monthsValue.indexOf(month),
                TimeUtils.shareInstance().daysValue.indexOf(day));
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Any other tag is treated as Submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            if (timeSelectListener != null) {
                try {
                    // getTime returns null when parsing fails, so the listener can receive null.
                    Date date = TimeUtils.getTime(year_current, mouth_current, day_current);
                    timeSelectListener.onTimeSelect(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The popup is dismissed after Submit whether or not a listener is set.
            dismiss();
            return;
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

}
