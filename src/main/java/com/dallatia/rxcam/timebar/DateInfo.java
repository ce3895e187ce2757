/*
 * Holds the date range a calendar view is limited to, the selected date, and whether a selection
 * exists. Each Calendar defaults to the moment of construction, and the getters return the stored
 * objects themselves, so changing a returned Calendar changes this holder.
 */
package com.dallatia.rxcam.timebar;

import java.util.Calendar;

/**
 * Function:每个视图日历对象
 */
public class DateInfo {
    /*限制日历时间段（开始时间与结束时间）*/
    private Calendar mStartDate = Calendar.getInstance();
    private Calendar mEndDate = Calendar.getInstance();
    /*选择的时间*/
    private Calendar mSelectDate = Calendar.getInstance();
    /*是否有选中的时间*/
    private boolean hasSelectDate;

    public Calendar getmEndDate() {
        return mEndDate;
    }

    public Calendar getmSelectDate() {
        return mSelectDate;
    }

    public Calendar getmStartDate() {
        return mStartDate;
    }

    /**
     * This flag is false until it is set, even though mSelectDate already holds a value.
     */
    public boolean isHasSelectDate() {
        return hasSelectDate;
    }

    public void setHasSelectDate(boolean hasSelectDate) {
        this.hasSelectDate = hasSelectDate;
    }

    public void setmEndDate(Calendar mEndDate) {
        this.mEndDate = mEndDate;
    }

    public void setmSelectDate(Calendar mSelectDate) {
        this.mSelectDate = mSelectDate;
    }

    public void setmStartDate(Calendar mStartDate) {
        this.mStartDate = mStartDate;
    }
}
