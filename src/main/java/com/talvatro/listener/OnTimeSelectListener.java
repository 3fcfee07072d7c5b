/*
 * Callback that receives the selected value as a Date.
 */
package com.talvatro.listener;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date);
}
